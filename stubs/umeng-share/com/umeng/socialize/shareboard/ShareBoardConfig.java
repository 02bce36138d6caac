// Stand-in for the Umeng share SDK (com.umeng.socialize, share-board), which the registry does not serve.
// Looks of the share board; the stand-in shows no board, so it only keeps the settings.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    private boolean indicatorVisible = true;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }
}

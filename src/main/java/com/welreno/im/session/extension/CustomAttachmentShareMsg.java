/*
 * Builds a share card from a url, a price and a share-type enum value, and packs only those three
 * into JSON. parseData restores them from the same keys, turning the stored type back into a plain
 * int.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.welreno.im.session.enums.ShareMsgTypeEnum;

/**
 * 分享消息的卡片
 */

public class CustomAttachmentShareMsg extends CustomAttachment {

    private final String KEY_SHARETYPE = "shareType";
    private final String KEY_SHAREPICURL = "sharePicUrl";
    private final String KEY_SHARETITLE = "shareTitle";
    private final String KEY_SHAREAUTHOR = "shareAuthor";
    private final String KEY_SHAREREADED = "shareReaded";
    private final String KEY_SHARETESTED = "shareTested";
    private final String KEY_PRICE = "price";
    private final String KEY_THEWAY = "theWay";
    private final String KEY_DURATION = "duration";
    private final String KEY_SHAREPOPULAR = "sharePopular";
    private final String KEY_SHARE_JUMP_URL = "url";


    private String sharePrice;
    private String shareUrl;
    private int    shareType;

    public CustomAttachmentShareMsg() {
        super(30);
    }

    public CustomAttachmentShareMsg(String shareUrl,String sharePrice,ShareMsgTypeEnum smte) {
        super(30);
        this.shareUrl = shareUrl;
        this.sharePrice = sharePrice;
        // The enum is stored as its int value, so a parsed card holds an int, not the enum.
        this.shareType = smte.value();
    }

    public String getSharePrice() {
        return sharePrice;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_SHARE_JUMP_URL, shareUrl);
        object.put(KEY_PRICE, sharePrice);
        // shareType is written as a number, while the jump url uses the short key url.
        object.put(KEY_SHARETYPE, shareType);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        shareUrl = object.getString(KEY_SHARE_JUMP_URL);
        sharePrice = object.getString(KEY_PRICE);
        // The shareType key must exist: getInteger returns null for a missing key, and unboxing
        // that into the int field throws.
        shareType = object.getInteger(KEY_SHARETYPE);
    }
}

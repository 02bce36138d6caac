package app.emoji;

/** Where the stickers are: one folder per catalog in the app's assets, one PNG per sticker. */
public class StickerManager {
    private static final StickerManager instance = new StickerManager();

    public static StickerManager getInstance() {
        return instance;
    }

    public String getStickerUri(String catalog, String chartlet) {
        return "file:///android_asset/sticker/" + catalog + "/" + chartlet + ".png";
    }
}

/*
 * Receives an emoji's key and description on pick, and a key on delete.
 */
package app.emoji;

public interface EmojiCallback {
    void onEmojiSelected(String key, String description);

    void onEmojiDeleted(String key);
}

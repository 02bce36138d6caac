package im.message.item;

import app.util.ScreenUtils;

/** The sizes of the pictures in the chat's rows. */
public class ChatMessageItem {
    /** The longest edge of a picture in a row: about half the screen's width. */
    public static int getImageMaxEdge() {
        return (int) (0.515 * ScreenUtils.getScreenWidth());
    }
}

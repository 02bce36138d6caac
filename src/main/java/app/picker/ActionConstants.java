/*
 * Holds a single constant action string, named for deleting a preview position.
 */
package app.picker;

public class ActionConstants {

    public final static String DELETE_PREVIEW_POSITION_ACTION = "com.luck.picture.lib.action.delete_preview_position";
}

/*
 * Shows a popup holding a MoreClickView wired to the given click actions, centred over the parent
 * view, and returns the window so the caller keeps a handle to it.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obtenia.view.MoreClickView;

import app.link.ItemClickActions;

public class PopupHelper {
    public static PopupWindow showPopup(Context mContext, View mParentView, ItemClickActions clickActions) {
        MoreClickView mMoreClickView = new MoreClickView(mContext, clickActions);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The popup is sized to the full default display, so it covers the screen rather than
        // wrapping its content.
        int xywidth = windowManager.getDefaultDisplay().getWidth();
        int xyheight = windowManager.getDefaultDisplay().getHeight();
        PopupWindow popupMoreWindow = new PopupWindow(mMoreClickView, xywidth, xyheight);
        mMoreClickView.setPopupWindow(popupMoreWindow);
        popupMoreWindow.setFocusable(false);
        popupMoreWindow.setOutsideTouchable(true);
        // PopupWindow needs a non-null background drawable, together with outside-touchable, for
        // touches outside its content to close it.
        popupMoreWindow.setBackgroundDrawable(new BitmapDrawable());
        popupMoreWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        return popupMoreWindow;
    }
}

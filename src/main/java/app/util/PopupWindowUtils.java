/*
 * Shows popups that take no focus and close on an outside touch. One drops a caller-built view at
 * full size below an anchor. The other wraps a new MoreClickView at the display's full size and
 * centres it over the anchor's window. Each returns the shown popup so the caller can dismiss it.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obtenia.ydlcommon.view.MoreClickView;

public class PopupWindowUtils {
    public static PopupWindow showPopupDropDown(Context context, View contentView, View anchorView) {
        PopupWindow popupWindow = null;
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // An empty drawable is set next to setOutsideTouchable(true) because a popup without a
        // background may ignore outside touches and stay open.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView, 0, 0);
        return popupWindow;
    }

    public static PopupWindow showPopupCentered(Context context, View anchorView, int widthRes, int heightRes) {
        PopupWindow popupWindow = null;
        MoreClickView moreClickView = new MoreClickView(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The size comes from the default display in pixels, so the popup covers the whole screen
        // and not just the anchor's area.
        popupWindow = new PopupWindow(moreClickView, windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        // The view gets a reference to the window that holds it before the popup is shown.
        moreClickView.setPopupWindow(popupWindow);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}

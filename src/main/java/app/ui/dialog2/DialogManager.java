/*
 * Tracks at most one LoadingDialog through a static weak reference, so the manager by itself never
 * keeps a dialog alive. showDialog reuses the tracked dialog when its Context matches and
 * otherwise dismisses it and builds a new one. dismiss, isShowing and the message methods act on
 * whichever dialog is still tracked, and do nothing once it is gone.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class DialogManager {

    /**
     * Null before the first show; after dismiss it is cleared, so get() returns null.
     */
    private static WeakReference<LoadingDialog> currentDialog;

    public static void dismiss() {
        Dialog dialog = getCurrentDialog();
        if (dialog == null) {
            return;
        }
        // Cleared before dismissing, so a later show builds a fresh dialog even if dismissing
        // throws.
        currentDialog.clear();
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }

    private static LoadingDialog getCurrentDialog() {
        return DialogManager.currentDialog == null ? null : DialogManager.currentDialog.get();
    }

    public static boolean isShowing() {
        final Dialog dialog = getCurrentDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Only stores non-empty text on a showing dialog; LoadingDialog.setMessage does not touch the
     * view, unlike updateMessage below.
     */
    public static void setMessage(String message) {
        LoadingDialog dialog = getCurrentDialog();
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing() && !TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
    }

    /**
     * Cancelable by default, with no title and no cancel listener.
     */
    public static LoadingDialog show(Context context, String message) {
        return showDialog(context, null, message, true, null);
    }
    public static LoadingDialog showDialogWithCancelable(Context context, String message, boolean cancelable) {
        return showDialog(context, null, message, cancelable, null);
    }

    @Deprecated
    public static LoadingDialog showDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = getCurrentDialog();
        // A current dialog is reused only for the same Context. With a different Context it is
        // dismissed, and a new one is created.
        if (dialog != null && dialog.getContext() != context) {
            dismiss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context, message);
            currentDialog = new WeakReference<>(dialog);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }


    /**
     * Pushes non-empty text straight into the message view of a showing dialog.
     */
    public static void updateMessage(String message) {
        LoadingDialog dialog = getCurrentDialog();
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                dialog.updateMessage(message);
            }
        }
    }
}

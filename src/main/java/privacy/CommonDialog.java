/*
 * Dialog set up through a fluent Builder that collects settings in a DialogHelper.DialogParams and
 * applies them only when show is called. Each dialog owns a DialogHelper bound to its window.
 * create builds the dialog and lets the params inflate or attach the content, bind texts and click
 * listeners, and set gravity, animation and size. It then copies the cancel, dismiss and key
 * listeners. Once the dialog is shown, callers reach its child views through findView,
 * findEditText and setOnClickListener2, which delegate to the helper's ViewHolder.
 */
package privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.welreno.user.R;

public class CommonDialog extends Dialog {

    private DialogHelper mDialogHelper;

    public CommonDialog(Context context) {
        super(context, R.style.user_ZDialogDefaultStyle);
        initHelper();
    }

    private void initHelper() {
        // getWindow is read during construction, so the helper keeps the dialog's window for the
        // layout changes made later in DialogParams.apply.
        mDialogHelper = new DialogHelper(this, getWindow());
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initHelper();
    }

    public static class Builder {
        /**
         * Holds every setting until create runs; no dialog exists before then.
         */
        private DialogHelper.DialogParams mDialogParams;

        public Builder(Context context) {
            this(context, R.style.user_ZDialogDefaultStyle);
        }

        public Builder(Context context, int themeResId) {
            this.mDialogParams = new DialogHelper.DialogParams(context, themeResId);
            // The default animation is set here, so setAnimation only replaces it; passing 0 to
            // setAnimation makes apply leave the theme's window animation in place.
            this.mDialogParams.animation = R.style.user_ZDialogDefaultAnimation;
        }

        private CommonDialog create() {
            // The context comes from a weak reference and is used as is; create is reached only
            // through show.
            CommonDialog commonDialog = new CommonDialog(this.mDialogParams.context.get(),
                    this.mDialogParams.themeResId);
            // apply throws IllegalArgumentException when neither a layout id nor a view was set,
            // so show fails before anything appears.
            this.mDialogParams.apply(commonDialog.mDialogHelper);
            commonDialog.setCancelable(this.mDialogParams.cancelable);
            commonDialog.setOnCancelListener(this.mDialogParams.onCancelListener);
            commonDialog.setOnDismissListener(this.mDialogParams.onDismissListener);
            // A key listener is installed only if one was given, while the cancel and dismiss
            // listeners are set even when null.
            if (this.mDialogParams.onKeyListener != null) {
                commonDialog.setOnKeyListener(this.mDialogParams.onKeyListener);
            }
            return commonDialog;
        }

        //点击按钮之外区域，能否取消啊,键盘各种事件也是
        public Builder setCancelAble(boolean cancelAble) {
            this.mDialogParams.cancelable = cancelAble;
            return this;
        }

        public Builder setContentView(View view) {
            this.mDialogParams.contentView = view;
            // Setting a view clears any layout id, and the int overload below does the reverse, so
            // whichever call comes last decides the content.
            this.mDialogParams.contentResId = 0;
            return this;
        }

        public Builder setContentView(int contentLayoutId) {
            this.mDialogParams.contentResId = contentLayoutId;
            this.mDialogParams.contentView = null;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mDialogParams.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.mDialogParams.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.mDialogParams.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
            // Keyed by view id; a second listener for the same id replaces the first, and ids
            // missing from the content are skipped when bound.
            this.mDialogParams.clickViewArray.put(viewId, onClickListener);
            return this;
        }

        /****************** 下面的基本属性只能在 create() 前调用 不然不起作用 ***************************************/

        public Builder setFullScreen() {
            mDialogParams.defaultWidth = WindowManager.LayoutParams.MATCH_PARENT;
            return this;
        }

        // 0 顶部出现, 1 底部出现, 默认中间
        public Builder setGravity(int gravity) {
            // Values other than 0 or 1 leave direction as it was, which is centred unless an
            // earlier call changed it.
            switch (gravity) {
                case 0:
                    mDialogParams.direction = Gravity.TOP;
                    break;
                case 1:
                    mDialogParams.direction = Gravity.BOTTOM;
                    break;
            }
            return this;
        }

        public Builder setText(int viewId, int resId) {
            // The string is looked up at once through the builder's context, not when the dialog
            // is created.
            this.mDialogParams.textArray.put(viewId, mDialogParams.context.get().getResources().getString(resId));
            return this;
        }

        public Builder setText(int viewId, CharSequence charSequence) {
            this.mDialogParams.textArray.put(viewId, charSequence);
            return this;
        }

        public Builder setAnimation(int animationResId) {
            this.mDialogParams.animation = animationResId;
            return this;
        }

        public CommonDialog show() {
            // Every call builds a new dialog from the same params.
            CommonDialog commonDialog = create();
            commonDialog.show();
            return commonDialog;
        }
    }


    // 通过id 获取控件
    public View findView(int id) {
        // Works only after show, because the helper gets its ViewHolder during apply.
        return mDialogHelper.findView(id);
    }

    public EditText findEditText(int id) {
        return mDialogHelper.findEditText(id);
    }

    // 设置 onClickListener
    public void setOnClickListener2(int id, View.OnClickListener onClickListener) {
        mDialogHelper.setOnClickListener(id, onClickListener);
    }
}

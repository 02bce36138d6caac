/*
 * Links a CommonDialog, its window and the ViewHolder for its content, and DialogParams carries
 * the Builder's settings onto them in one apply pass. View lookups, texts and click listeners are
 * passed on to the ViewHolder, which exists only after apply has run. Unless the Builder changes
 * them, the window is wrap-content in both directions, centred and has no animation.
 */
package privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class DialogHelper {

    private CommonDialog dialog;
    private ViewHolder viewHolder;
    private Window window;

    public DialogHelper(CommonDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public View findView(int id) {
        // viewHolder starts null and is set only by setViewHolder, so this and the other
        // delegating methods need apply to have run.
        return viewHolder.findView(id);
    }

    public EditText findEditText(int id) {
        return viewHolder.findEditText(id);
    }

    public Window getWindow() {
        return window;
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        viewHolder.setOnClickListener(id, onClickListener);
    }

    public void setText(int id, CharSequence charSequence) {
        viewHolder.setText(id, charSequence);
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static class DialogParams {

        /**
         * Held weakly so the params do not keep the context alive; apply and the Builder read it
         * with get.
         */
        public WeakReference<Context> context;
        public int themeResId;
        public int contentResId;
        public View contentView;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        // 以下是默认配置
        public int defaultWidth = ViewGroup.LayoutParams.WRAP_CONTENT;   //宽度
        public int defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;  //高度
        public int direction = Gravity.CENTER;                           //方向，作为对齐属性（中间，底部出现）
        public int animation = 0;
        public SparseArray<CharSequence> textArray = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickViewArray = new SparseArray<>();

        public DialogParams(Context ctx, int themeResId) {
            this.context = new WeakReference<>(ctx);
            this.themeResId = themeResId;

        }


        public void apply(DialogHelper dialogHelper) {
            ViewHolder viewHolder = null;

            // If both a layout id and a view were set, the view wins because it is checked second;
            // the Builder's setters clear the other field, so normally only one is set.
            if (contentResId != 0) {
                viewHolder = new ViewHolder(this.context.get(), contentResId);
            }

            if (contentView != null) {
                viewHolder = new ViewHolder();
                viewHolder.setRootView(contentView);
            }

            if (viewHolder == null) {
                throw new IllegalArgumentException("please do setContentView() first");
            }

            // Content is attached before texts and listeners are bound, so each later lookup
            // searches the root view installed here.
            if (viewHolder.getRootView() != null) {
                dialogHelper.getDialog().setContentView(viewHolder.getRootView());
            }

            // 界面绑定数据
            dialogHelper.setViewHolder(viewHolder);

            // Each entry goes to ViewHolder.setText, which ignores null or empty text and treats
            // the found view as a TextView.
            for (int i = 0; i < textArray.size(); i++) {
                dialogHelper.setText(textArray.keyAt(i), textArray.valueAt(i));
            }

            // ViewHolder skips listener ids that are not found in the content.
            for (int i = 0; i < clickViewArray.size(); i++) {
                dialogHelper.setOnClickListener(clickViewArray.keyAt(i), clickViewArray.valueAt(i));
            }

            Window dialogWindow = dialogHelper.getWindow();
            dialogWindow.setGravity(direction);

            // 0 means keep the theme's window animation.
            if (animation != 0) {
                dialogWindow.setWindowAnimations(animation);
            }


            // Size is applied last through the window attributes; setFullScreen changes only the
            // width, so the height stays wrap-content.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = defaultWidth;
            lp.height = defaultHeight;
            dialogWindow.setAttributes(lp);

        }


    }

}

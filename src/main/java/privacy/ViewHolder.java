/*
 * Wraps a dialog's content root, which is either inflated from a layout or supplied directly, and
 * finds child views by id. Found views are cached as weak references. A miss, whether the id was
 * never looked up or its view was collected, falls back to findViewById on the root and stores the
 * result. Ids that are not found are not cached, so each later lookup searches again.
 */
package privacy;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolder {

    private SparseArray<WeakReference<View>> viewCache = new SparseArray<>();

    // 指定根视图，不需要 context
    public ViewHolder() {
    }

    private Context context;

    public ViewHolder(Context context, int contentViewId) {
        this();
        this.context = context;
        // Inflated with no parent, so the layout root's own layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(contentViewId, null);
    }

    private View rootView;


    private <T extends View> T findViewCached(int viewId) {
        WeakReference<View> cacheView = viewCache.get(viewId);
        View targetView = cacheView != null ? cacheView.get() : null;
        if (targetView == null) {
            // 说明需要查找， gc 或者没有加入缓存
            targetView = rootView.findViewById(viewId);
            if (targetView != null) {
                viewCache.put(viewId, new WeakReference<>(targetView));
            }
        }
        // The cast is unchecked, so findEditText on an id that belongs to another view type fails
        // with ClassCastException in findEditText.
        return (T) targetView;
    }


    public View findView(int viewId) {
        return findViewCached(viewId);
    }

    public View getRootView() {
        return rootView;
    }

    public EditText findEditText(int viewId) {
        return findViewCached(viewId);
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        View view = findViewCached(id);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setTextById(int viewId, int resId) {
        // Needs the context from the inflating constructor; a holder made with the no-argument
        // constructor has none.
        setText(viewId, context.getResources().getString(resId));
    }

    public void setText(int viewId, CharSequence charSequence) {
        TextView tv = (TextView) findViewCached(viewId);
        // Null or empty text leaves the view's current text alone; non-empty text for an id
        // missing from the root fails at tv.setText because tv is null.
        if (charSequence == null || charSequence.length() <= 0) {
            return;
        }
        tv.setText(charSequence);
    }
}

/*
 * Supplies a default tag and click handlers for an item: each getter returns null or an empty
 * string, and subclasses override only those they give behaviour.
 */
package app.link

import android.view.View

open class ItemClickActions {
    public open fun getMoreClickListener(): View.OnClickListener? {
        return null
    }
    public open fun getTag():String{
        return ""
    }

    public open fun getLeftClickListener(): View.OnClickListener? {
        return null
    }

    public open fun getRightClickListener(): View.OnClickListener? {
        return null
    }

    public open fun getTitleClickListener(): View.OnClickListener? {
        return null

    }
}

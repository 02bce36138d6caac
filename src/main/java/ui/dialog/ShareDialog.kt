/*
 * Full-width share dialog with four fixed platform buttons and an optional grid of extra actions.
 * setShareData and setActions must be called before the dialog is first shown, because onCreate
 * builds the grid from shareItems only once. The platform buttons read the lateinit share fields
 * when they are clicked. Platform clicks go through ShareHelper.shareTo with the stored title,
 * URL, content and head, while grid clicks run the item's own action. Both paths then dismiss the
 * dialog.
 */
package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import app.adapter.BaseListAdapter
import app.share.ShareHelper
import app.share.ShareMenuItem
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.R.id as ViewIds
import com.obtenia.ydlcommon.view.BaseGridView
import com.obtenia.ydlcommon.view.BaseViewHolder

class ShareDialog(private val activity: Activity) : Dialog(
    activity,
    R.style.platform_transparentFrameWindowStyle
), View.OnClickListener {
    /**
     * These fields stay unset until setShareData runs. Clicking a platform button before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var shareTitle: String
    private lateinit var shareUrl: String
    private lateinit var shareContent: String
    private lateinit var shareHead: String
    /**
     * A null or empty list hides the grid entirely, leaving only the four fixed buttons.
     */
    private var shareItems: List<ShareMenuItem>? = null

    fun setActions(items: List<ShareMenuItem>) {
        shareItems = items
    }

    fun setShareData(
        share_title: String, share_url: String,
        share_context: String, share_head: String
    ) {
        shareTitle = share_title
        shareUrl = share_url
        shareContent = share_context
        shareHead = share_head
    }

    private var adapter: BaseListAdapter<ShareMenuItem>? = null

    private fun setupGridView() {
        findViewById<LinearLayout>(ViewIds.share_weichat).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.share_pyq).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.share_qqzone).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.share_qq).setOnClickListener(this)

        if (shareItems != null && !shareItems!!.isEmpty()) {
            findViewById<BaseGridView>(ViewIds.grid_view).visibility = View.VISIBLE
            adapter = object : BaseListAdapter<ShareMenuItem>() {
                override fun getView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    var view: View?
                    val holder: BaseViewHolder

                    // Standard view recycling: a new cell is inflated and its BaseViewHolder is
                    // stored in the tag. A reused convertView gets its holder back from the tag,
                    // so the cast relies on every recycled view having come from the first branch.
                    if (convertView == null) {
                        view = layoutInflater
                            .inflate(R.layout.platform_item_custom_share_ui, null)
                        holder = BaseViewHolder(view!!)
                        view.tag = holder
                    } else {
                        view = convertView
                        holder = view.tag as BaseViewHolder
                    }
                    (holder.findView<View>(ViewIds.share_img) as ImageView)
                        .setImageResource(items[position].imageResId)
                    holder.setText(ViewIds.text_title, items[position].actionName)
                    return view
                }
            }
            findViewById<BaseGridView>(ViewIds.grid_view).adapter = adapter
            findViewById<BaseGridView>(ViewIds.grid_view)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?, view: View?, position: Int,
                        id: Long
                    ) {
                        // Runs the tapped item's shareMoreAction when it has one. The dialog is
                        // dismissed either way.
                        val action = adapter!!.items
                            .get(position)
                            .shareMoreAction
                        if (action != null) {
                            action.perform()
                        }
                        dismiss()
                    }
                })
            // The items are handed to the adapter after the adapter and the click listener are
            // attached. The click handler reads them back from adapter.items.
            adapter!!.setItems(shareItems)
        } else {
            findViewById<BaseGridView>(ViewIds.grid_view).visibility = View.GONE
        }
    }

    /**
     * Each fixed button maps to one SHARE_MEDIA target: share_weichat to WEIXIN, share_pyq to
     * WEIXIN_CIRCLE, share_qq to QQ and share_qqzone to QZONE. Any other view id is ignored.
     */
    override fun onClick(v: View) {
        if (v.id == ViewIds.share_weichat) {
            ShareHelper.shareTo(SHARE_MEDIA.WEIXIN, activity, shareTitle, shareUrl,
                shareContent, shareHead)
            dismiss()
        } else if (v.id == ViewIds.share_pyq) {
            ShareHelper.shareTo(
                SHARE_MEDIA.WEIXIN_CIRCLE, activity, shareTitle,
                shareUrl, shareContent, shareHead
            )
            dismiss()
        } else if (v.id == ViewIds.share_qq) {
            ShareHelper.shareTo(SHARE_MEDIA.QQ, activity, shareTitle, shareUrl,
                shareContent, shareHead)
            dismiss()
        } else if (v.id == ViewIds.share_qqzone) {
            ShareHelper.shareTo(
                SHARE_MEDIA.QZONE, activity, shareTitle,
                shareUrl, shareContent, shareHead
            )
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.platform_share_custom_ui)
        setupGridView()
        val window = window!!
        window.setWindowAnimations(R.style.platform_main_menu_animstyle)
        // The window's attributes object is changed in place: x 0, y set to the display height,
        // full width and content height. It is then passed to onWindowAttributesChanged.
        val wl = window.attributes
        wl.x = 0
        val d: Display = activity.getWindowManager().getDefaultDisplay()
        wl.y = d.getHeight()
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onWindowAttributesChanged(wl)
        // A touch outside the dialog window cancels the dialog.
        setCanceledOnTouchOutside(true)
    }

    /**
     * Showing is skipped while the activity is finishing, so no dialog window is attached to an
     * activity that is going away.
     */
    override fun show() {
        if (activity == null) return
        if (activity is Activity && activity.isFinishing()) {
            return
        }
        super.show()
    }
}

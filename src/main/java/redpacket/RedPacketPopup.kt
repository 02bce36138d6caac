/*
 * Shows a list of red packet beans in a popup two thirds of the screen high, with one
 * RedPacketView per bean plus an rl_notUse row. The constructor copies the beans into dataList.
 * setUpPopup then inflates the layout, adds the item views and binds them through refreshChecks.
 * Tapping an item or the rl_notUse row goes through selectItem, which passes the bean (or null) to
 * the listener, stores the position and dismisses the popup.
 */
package redpacket

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.popup.PopupHelper
import com.welreno.ydl_pay.R
import com.welreno.ydl_pay.pay.redpacket.RedPacketBean
import com.welreno.ydl_pay.pay.redpacket.RedPacketView
import app.util.ScreenUtils
import app.util.ScreenUtils as DensityUtils

class RedPacketPopup(mActivity: Activity,dataSource: ArrayList<RedPacketBean>?, onSelectListener: OnSelectListener) : PopupHelper(mActivity) {

    private fun updateItemViews(view: View) {
        // Child 0 of ll_content is not an item view, so item views sit at indexes 1..n and both
        // counts subtract one.
        val container = view.findViewById<LinearLayout>(R.id.ll_content)
        // 目前的
        val currentCount = container.childCount - 1
        // 数据量
        val tobeCount:Int = dataList!!.size
        if (currentCount < tobeCount) {
            for ((i, _) in dataList!!.withIndex()) {
                var padding = 0
                if (i == 0){
                    padding = DensityUtils.dp2px(20f)
                }
                // A view is added only where no child exists yet for i. With one child and three
                // beans, i = 0, 1 and 2 each add a view, and only the first gets the 20dp padding.
                if ((i + 1) > (container.childCount - 1)) container.addView(RedPacketView(getActivity()!!,padding))
            }
        }
        else {
            val dif = currentCount - tobeCount
            if (dif == 0) return
            val needReserverIndex = container.childCount -1 - dif
            for (i in container.childCount -1 - 1 .. needReserverIndex) {
                container.removeViewAt(i)
            }
        }
    }

    private fun selectItem(bean: RedPacketBean?, position: Int) {
        onSelectListener?.onSelected(bean)
        // The check marks are not redrawn here; they follow selectedPosition only when
        // refreshChecks runs again.
        selectedPosition = position
        dismissPopup()
    }

    interface OnSelectListener {
        fun onSelected(data: RedPacketBean?)
    }

    var dataList: ArrayList<RedPacketBean>? = null

    var onSelectListener: OnSelectListener? = null

    /**
     * Runs after dataList's initialiser and before selectedPosition's. dataList must be filled
     * before setUpPopup, because updateItemViews and refreshChecks read it with !!.
     */
    init {
        if (dataList == null) dataList = ArrayList()
        else dataList?.clear()
        // The elements are copied into a separate list, so later changes to the caller's list
        // don't reach the popup; a null source leaves it empty.
        dataSource?.let { dataList?.addAll(it)}
        setUpPopup()
        this.onSelectListener = onSelectListener
    }

    /**
     * Initialization views
     */
    @SuppressLint("InflateParams")
    override fun setUpPopup() {
        super.setUpPopup()
        setAnchorView(LayoutInflater.from(getActivity()).inflate(R.layout.pay_redpacket_pop_layout, null, false))
        getPopupWindow()!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        val screenHeight = ScreenUtils.getScreenHeight(getActivity())
        // For example, a 1920 px screen gives a height of 1267 px.
        val height = (screenHeight * 0.66).toInt()
        getPopupWindow()!!.height = height
        getPopupWindow()!!.setBackgroundDrawable(BitmapDrawable())
        getPopupWindow()!!.setOnDismissListener(this)
        getPopupWindow()!!.contentView = getAnchorView()
        // Item views must exist before refreshChecks binds the children at index + 1.
        updateItemViews(getAnchorView()!!)
        refreshChecks()
        getAnchorView()?.findViewById<RelativeLayout>(R.id.rl_notUse)?.setOnClickListener {
            // Position -1 marks the rl_notUse row as the selection.
            this@RedPacketPopup.selectItem(null, -1)
        }
    }

    /**
     * 0 checks the first bean by default, and -1 means the rl_notUse row.
     */
    private var selectedPosition:Int = 0

    fun refreshChecks() {
        if (selectedPosition == -1) getAnchorView()!!.findViewById<ImageView>(R.id.imgCheck).visibility = View.VISIBLE
        else getAnchorView()!!.findViewById<ImageView>(R.id.imgCheck).visibility = View.INVISIBLE
        val container = getAnchorView()!!.findViewById<LinearLayout>(R.id.ll_content)
        for ((index, data) in dataList!!.withIndex()) {
            val itemView = container.getChildAt(index + 1)
            if (itemView is RedPacketView) {
                itemView.bind(data,index, object : RedPacketView.CheckListener {
                    override fun checked(item: RedPacketBean, index: Int) {
                        this@RedPacketPopup.selectItem(item,index)
                    }
                })
                if (selectedPosition == index)itemView.setChecked(true)
                else itemView.setChecked(false)
            }
        }
    }
}

/*
 * Shows one consult service as a horizontal row: the view inflates its row layout when built, and
 * setData fills that row from an ExpertServiceBean. setData toggles the package badge and the
 * package-count text, shows the cheapest spec price, shows the feedback rate only when it is
 * positive, and shows the sales count. A tap on the row passes the bean to the optional listener,
 * while the list button opens an H5 order page for the product.
 */
package com.welreno.uikit.custom.widget.expertConsultService.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.R
import app.config2.HttpConfig
import md.ExpertService
import pd.ConsultServiceListener

class ExpertConsultServiceItemView(context: Context, private var listener: ConsultServiceListener?) : LinearLayout(context) {
    /**
     * Kept so that both the inflate call and the H5 launch use the context the row was built with.
     */
    private var itemContext: Context = context

    // Orders specs by descending price, so the last entry is the cheapest one
    private object PriceComparator : Comparator<ExpertService.ExpertServiceBean.ProductSpec> {
        override fun compare(o1: ExpertService.ExpertServiceBean.ProductSpec, o2: ExpertService.ExpertServiceBean.ProductSpec): Int {
            // Double.compare gives a total order, and the sign is flipped below, so prices 99, 49
            // and 199 sort to 199, 99, 49.
            val result = java.lang.Double.compare(o1.price, o2.price)
            return when {
                result == 0 -> 0
                result > 0 -> -1
                else -> 1
            }
        }
    }


    init {
        initView()
    }

    /**
     * Fills the parent's width, sizes the height to the content, and inflates the row layout
     * directly into this view.
     */
    private fun initView() {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams = params
        orientation = LinearLayout.HORIZONTAL
        View.inflate(itemContext, R.layout.im_expert_consult_service_item_view, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(bean: ExpertService.ExpertServiceBean) {
        // Only an isPackage value of 2 takes the package branch; any other value hides the badge
        // and the count text.
        if (bean.productDto.isPackage == 2) {
            findViewById<TextView>(R.id.service_item_package).visibility = View.VISIBLE
            findViewById<TextView>(R.id.service_item_title).text = "       ${bean.productDto.name}"
            findViewById<TextView>(R.id.service_item_low_buy_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.service_item_low_buy_time).text = "(${bean.productDto.packageNum}次起售)"
        } else {
            findViewById<TextView>(R.id.service_item_package).visibility = View.GONE
            findViewById<TextView>(R.id.service_item_title).text = bean.productDto.name ?: ""
            findViewById<TextView>(R.id.service_item_low_buy_time).visibility = View.GONE
        }
        // Elvis binds tighter than the comparison, so a null or empty spec list skips this block
        // and leaves the price text unchanged.
        if (bean.productSpecDtos?.size ?: 0 > 0) {
            // With specs priced 199, 99 and 49, the last entry is 49, and %.0f prints it with no
            // decimals, rounding half up, so 49.5 would show as 50.
            val spec = bean.productSpecDtos.sortedWith(PriceComparator).last()
            findViewById<TextView>(R.id.service_item_price).text = "${String.format("%.0f", spec.price)}"
        }

        findViewById<TextView>(R.id.service_item_feddbackrate).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_feedbackRate).visibility = View.VISIBLE
        // A null rate counts as 0, so a null, zero or negative rate hides both rate views.
        if (bean.productDto.feedbackRate ?: 0F > 0) {
            findViewById<TextView>(R.id.service_item_feddbackrate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_feedbackRate).visibility = View.VISIBLE
            // The rate is held as a fraction: 0.953 becomes 95.3 and shows as 95.3%.
            findViewById<TextView>(R.id.service_item_feddbackrate).text = "${String.format("%.1f", bean.productDto.feedbackRate * 100)}%"
        } else {
            findViewById<TextView>(R.id.service_item_feddbackrate).visibility = View.GONE
            findViewById<TextView>(R.id.tv_feedbackRate).visibility = View.GONE
        }
        findViewById<TextView>(R.id.service_item_saleout_num).text = "销量${bean.productDto.saleAmount}"
        // Each call to setData replaces this handler; with a null listener a tap does nothing.
        this.setOnClickListener {
            listener?.onServiceClick(bean)
        }
        findViewById<TextView>(R.id.im_expert_service_list_btn).setOnClickListener{
            NewH5Activity.launch(itemContext, H5Params("${HttpConfig.apiRoot}consult/#/pages/jieyou/DownOrder?product_id=${bean.productDto.id}", null))
        }
    }
}

/*
 * Builds a screen-wide detail panel for one expert consultation service. The constructor inflates
 * the layout and routes the back button to the listener. bindBean then fills in the price, unit,
 * package, duration and service-type texts from one ExpertServiceBean, and makes the order button
 * open an H5 page for that product. The shown price is the cheapest spec: PriceComparator sorts
 * from high to low and the last entry is taken. Durations and types are distinct spec2 and spec1
 * values joined with "/".
 */
package com.welreno.uikit.custom.widget.expertConsultService.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.R
import consult.ExpertService
import listener.ConsultServiceListener
import app.config2.HttpConfig
import util.ScreenUtils
import java.util.Comparator

class ExpertConsultServiceDetailView constructor(context: Context, listener: ConsultServiceListener) : RelativeLayout(context) {
    /**
     * Holds the constructor's context. It is used for inflation, for the screen width and for
     * launching the order page.
     */
    private var context: Context = context
    private var listener: ConsultServiceListener? = listener

    init {
        initView()
    }

    private fun initView() {
        // Fixes the width to the screen width from ScreenUtils, so the panel spans the screen
        // whatever its parent's width is.
        layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT).apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Inflating with this as the root attaches the layout's children to this RelativeLayout.
        // That is why the later findViewById calls, including those in bindBean, find them.
        View.inflate(context, R.layout.im_expert_consult_service_detail_view, this)
        findViewById<ImageView>(R.id.im_expert_service_list_left_back_btn).setOnClickListener {
            listener?.onBackClick()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindBean(bean: ExpertService.ExpertServiceBean) {
        //获取最低价格的服务
        val productSpecDtos = bean.productSpecDtos
        // When the spec list is null or empty, the price and unit texts keep whatever they showed
        // before.
        if (null != productSpecDtos && 0 < productSpecDtos.size) {
            val minProductSpec = productSpecDtos.sortedWith(PriceComparator)
            // Example: prices 300, 100 and 200 sort to 300, 200, 100, so last() gives 100.
            // sortedWith returns a new list and leaves the bean's list unchanged.
            val min = minProductSpec.last()
            // "%.0f" drops the decimals with half-up rounding, so 99.5 shows as "100".
            findViewById<TextView>(R.id.consult_service_service_price).text = String.format("%.0f", min.price)
            val productBean = bean.productDto
            //套餐
            if (productBean.isPackage == 2) {
                // For a package (isPackage 2) the unit is the cheapest spec's minutes, for example
                // "/50分钟". Otherwise it reads "/次".
                findViewById<TextView>(R.id.consult_service_price_right).text = "/" + min.spec2 + "分钟"
            } else {
                findViewById<TextView>(R.id.consult_service_price_right).text = "/次"
            }
        }

        //设置标题
        findViewById<TextView>(R.id.consult_service_title).text = bean.productDto.name
                ?: ""

        //设置描述
        findViewById<TextView>(R.id.consult_service_desc).text = bean.productDto.desc
                ?: ""

        // The minimum-purchase note is made visible only for packages and set to GONE otherwise.
        // This way, binding a single service after a package hides it again.
        if (bean.productDto.isPackage == 2) {
            findViewById<TextView>(R.id.consult_service_is_package).text = "套餐"
            findViewById<TextView>(R.id.consult_service_times).text = bean.productDto.packageNum.toString() + "次"
            findViewById<TextView>(R.id.consult_service_low_buy_time).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.consult_service_low_buy_time).text = "(" + bean.productDto.packageNum.toString() + "次起售)"
        } else {
            findViewById<TextView>(R.id.consult_service_is_package).text = "单次"
            findViewById<TextView>(R.id.consult_service_times).text = "1次"
            findViewById<TextView>(R.id.consult_service_low_buy_time).setVisibility(View.GONE)
        }
        val consultNum = StringBuffer("")
        val cTeIds = ArrayList<String>()
        var cTeIndex = 0
        // orEmpty turns a null spec list into an empty loop, so the duration text becomes empty
        // instead of failing.
        for (productSpec in productSpecDtos.orEmpty()) {
            cTeIds.add(productSpec.spec2)
        }
        // distinct keeps the first occurrence of each value in order. Example: spec2 values 30,
        // 50, 30 give "30分钟/50分钟".
        cTeIds.distinct().forEach{
            if (cTeIndex == 0) {
                consultNum.append(it + "分钟")
            } else {
                consultNum.append("/" + it + "分钟")
            }
            cTeIndex++
        }


        findViewById<TextView>(R.id.consult_service_once_time_type).text = consultNum.toString()


        val consultType = StringBuffer("")
        //存放所有的服务类型id
        val cId = ArrayList<String>()
        var cCIndex = 0
        for (productSpec in productSpecDtos.orEmpty()) {
            cId.add(productSpec.spec1)
        }
        // Each distinct spec1 id is mapped through serviceTypeLabel, and labels equal to "未知" are
        // not appended. Example: ids "1", "2", "1" give "文字/电话".
        cId.distinct().forEach{
            var type = serviceTypeLabel(it)
            if (type != "未知") {
                if (cCIndex == 0) {
                    consultType.append("$type")
                } else {
                    consultType.append("/" + type)
                }
            }
            cCIndex++
        }

        findViewById<TextView>(R.id.consult_service_service_type).text = consultType.toString()
        findViewById<TextView>(R.id.consult_service_btn).setOnClickListener {
            // Example: with product id 12, the launched URL is apiRoot followed by
            // "consult/#/pages/DownOrder/DownOrder?product_id=12".
            NewH5Activity.launch(context, H5Params(HttpConfig.apiRoot + "consult/#/pages/DownOrder/DownOrder?" + "product_id=" + "${bean.productDto.id}", null))

        }
    }

    // 按价格从高到低排序
    internal object PriceComparator : Comparator<ExpertService.ExpertServiceBean.ProductSpec> {
        /**
         * Reverses the natural price order, so higher prices come first and equal prices compare
         * as 0.
         */
        override fun compare(o1: ExpertService.ExpertServiceBean.ProductSpec, o2: ExpertService.ExpertServiceBean.ProductSpec): Int {
            val price1: Double = o1.price
            val price2: Double = o2.price
            val com = price1.compareTo(price2)
            return if (com == 0) {
                0
            } else if (com > 0) {
                -1
            } else {
                1
            }
        }
    }

    //根据id获取对应显示的字符串
    private fun serviceTypeLabel(id: String): String {
        // Ids "1" to "4" map to display labels. Any other id returns "未知", which bindBean skips.
        return when (id) {
            "1" -> "文字"
            "2" -> "电话"
            "3" -> "当面"
            "4" -> "视频"
            else -> "未知"
        }
    }
}

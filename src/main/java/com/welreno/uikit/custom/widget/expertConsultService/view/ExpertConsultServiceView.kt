/*
 * Shows expert consultation services as a row of category tabs above a list of service items,
 * filtered by the selected tab. showServices must be called after construction: it stores the
 * listener, builds one tab per type name, resets the selection to the first tab and rebuilds the
 * service list. Tapping a tab goes through TypeClickListener, which updates selectedIndex and then
 * redraws the tab styles and the list. Index 0 applies no filter, and the list is ordered by
 * sortOrder descending, with sortIndex ascending breaking ties.
 */
package com.welreno.uikit.custom.widget.expertConsultService.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import bean.ExpertService
import com.welreno.im.R
import kotlinx.android.synthetic.main.im_expert_consult_service_view.view.*
import listener.ConsultServiceListener
import utils.ScreenUtils

/**
 * 全部分类视图
 *
 */
class ExpertConsultServiceView: LinearLayout{

    /**
     * Holds the context given to whichever constructor ran; initView and the item views built
     * later read it from here.
     */
    private var context: Context? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initView()
    }

    private var listener: ConsultServiceListener? = null
    private fun initView(){
        val width: Int = ScreenUtils.getScreenWidth(context)
        // Width is set to the full screen width from ScreenUtils, and height fills the parent.
        layoutParams = LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT).apply {
            this.height = LayoutParams.MATCH_PARENT
        }
        orientation = VERTICAL
        inflate(context, R.layout.im_expert_consult_service_view, this)
    }

    private val typeNames: ArrayList<String> = arrayListOf()

    /**
     * Index into typeNames; 0 shows services from every category.
     */
    private var selectedIndex = 0


    private fun updateTypeViews(){
        (0 until expert_consult_service_type_list.childCount).forEach {
            val view = expert_consult_service_type_list.getChildAt(it)
            if(view is ExpertConsultServiceTypeItemView){

                view.applySelectedStyle(it == selectedIndex)
            }
        }
    }

    private val serviceBeans: ArrayList<ExpertService> = ArrayList()
    val mCompare: Comparator<ExpertService.ExpertServiceBean> = SortOrderComparator.SORT_ORDER_COMPARATOR
    private fun updateServiceViews(){
        expert_consult_service_service_list.removeAllViews()
        // With no services the list stays empty after the removal above.
        if(serviceBeans.size == 0){
            // 如果没有，不让添加操作
            return
        }
        val resultList = ArrayList<ExpertService.ExpertServiceBean>()
        // Index 0 short-circuits the name check, so typeNames is never read when no types were
        // given, since the selection then stays 0.
        serviceBeans.forEachIndexed { index, expertService ->
            if(selectedIndex == 0
                || expertService.cateName == typeNames[selectedIndex]){
                expertService.products.forEach {productsInfo ->
                    resultList.add(productsInfo)
                }
            }
        }
        // Sorts in two passes, first by sortIndex ascending and then by sortOrder descending.
        // Kotlin's sortedWith is stable, so items with equal sortOrder keep their sortIndex order.
        // For example, orders 5 and 3 put 5 first, and two items with order 2 and indexes 4 and 1
        // come out as 1, 4.
        val indexList = resultList.sortedWith(SortIndexComparator())
        val resultSortList = indexList.sortedWith(mCompare)
        resultSortList.forEach {
            val serviceView = ExpertConsultServiceItemView(context!!,listener)
            serviceView.setData(it)
            expert_consult_service_service_list.addView(serviceView)
        }
    }
    private class SortIndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val a = o1 as ExpertService.ExpertServiceBean
            val b = o2 as ExpertService.ExpertServiceBean
            return compareValues(a.productDto.sortIndex, b.productDto.sortIndex)
        }

    }


    private class SortOrderComparator : Comparator<ExpertService.ExpertServiceBean> {

        override fun compare(o1: ExpertService.ExpertServiceBean, o2: ExpertService.ExpertServiceBean): Int {
            val result: Int = o1.productDto.sortOrder.compareTo(o2.productDto.sortOrder)
            // Reverses the natural order so a larger sortOrder sorts first: 5 against 3 gives
            // compareTo 1, which is returned as -1.
            return if (result == 0) 0 else if (result > 0) -1 else 1
        }

        companion object {

            val SORT_ORDER_COMPARATOR = SortOrderComparator()
        }
    }


    // 类型点击监听
    private class TypeClickListener(private val index: Int, private val outer: ExpertConsultServiceView): View.OnClickListener{
        override fun onClick(view: View?) {
            outer.selectedIndex = index
            // Tab styles are refreshed before the list is rebuilt; both read the updated
            // selectedIndex.
            outer.updateTypeViews()
            outer.updateServiceViews()
        }
    }

    /**
     * 展示服务
     * */
    fun showServices(typeList: ArrayList<String>, allServiceList: List<ExpertService>, listener: ConsultServiceListener?){

        this.listener = listener
        consult_service_dialog_close.setOnClickListener {
            this.listener?.onClose()
        }

        // 展示类型
        if(typeList.size == 0){
            // 如果没有，不让添加操作
            expert_consult_service_top_scroll.visibility = View.GONE
        }else{

            // The type names are replaced, and then one tab view per name is added with a click
            // listener that carries its index.
            typeNames.clear()
            typeNames.addAll(typeList)
            if (context != null) {
                typeNames.forEachIndexed { index, s ->
                    val view = ExpertConsultServiceTypeItemView(context!!)
                    view.bindType(s, index == selectedIndex)
                    view.setOnClickListener(TypeClickListener(index, this))
                    expert_consult_service_type_list.addView(view)
                }
            }

        }
        // Reset after the tabs are bound, so each call starts the service list on the unfiltered
        // first tab.
        selectedIndex = 0

        // 展示服务
        serviceBeans.clear()
        serviceBeans.addAll(allServiceList)
        updateServiceViews()
    }
}

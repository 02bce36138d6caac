/*
 * Shows the consult services as a bottom-anchored dialog that holds a two-page pager. Page 0 is
 * the service list and page 1 is a service detail. onCreate sizes the window, builds the labels,
 * creates both pages, and only then installs the adapter. Tapping a service binds it into the
 * detail page and switches to page 1. The detail page's back callback returns to page 0, and the
 * list's close callback dismisses the dialog.
 */
package com.welreno.uikit.custom.widget.expertConsultService.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obtenia.ydlcommon.view.NoScrollViewPager
import com.welreno.im.R
import md.ExpertService
import pd.ConsultServiceListener
import y7.DensityUtils
import y7.ScreenUtils

class ExpertConsultServiceListDialog(mContext: Context, mList: List<ExpertService>) : Dialog(mContext, R.style.dialog_default_style) {
    private var pageViews: ArrayList<View> = ArrayList()
    private var allLabel: String = "全部"
    private var serviceView: ExpertConsultServiceView? = null
    private var detailView: ExpertConsultServiceDetailView? = null
    val dialogContext: Context = mContext
    val serviceList: List<ExpertService> = mList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_expert_consult_service_list_dialog_layout)
        val windowManager = window.attributes
        windowManager.width = WindowManager.LayoutParams.MATCH_PARENT
        windowManager.height = ScreenUtils.getScreenHeight(dialogContext) - DensityUtils.dpToPx(100f)
        windowManager.gravity = Gravity.BOTTOM
        window.setWindowAnimations(R.style.bottom_to_top_dialog_style)
        window.attributes = windowManager
        val labels = ArrayList<String>()
        // The all label comes first, so label i + 1 pairs with serviceList[i]; an empty service
        // list yields only that one label.
        labels.add(allLabel)

        for (item in serviceList) {
            labels.add(item.cateName)
        }
        serviceView = ExpertConsultServiceView(dialogContext)
        serviceView?.showServices(labels, serviceList, object : ConsultServiceListener {
            override fun onServiceClick(serviceBean: ExpertService.ExpertServiceBean) {
                // detailView is created after this listener, so it is checked at tap time; the
                // detail is bound before the page switch, so page 1 opens already showing the
                // tapped service.
                if (detailView != null) {
                    detailView?.bindBean(serviceBean)
                    findViewById<NoScrollViewPager>(R.id.dialog_bottom_scroll_view).setCurrentItem(1)
                }
            }

            override fun onClose() {
                dismiss()
            }
        })

        pageViews.add(serviceView as ExpertConsultServiceView)
        detailView = ExpertConsultServiceDetailView(dialogContext, object : ConsultServiceListener {
            override fun onBack() {
                findViewById<NoScrollViewPager>(R.id.dialog_bottom_scroll_view).setCurrentItem(0)
            }
        })
        pageViews.add(detailView as ExpertConsultServiceDetailView)
        // The adapter is set only after both pages are in pageViews, because getCount and
        // instantiateItem read that list.
        findViewById<ViewPager>(R.id.dialog_bottom_scroll_view).adapter = ConsultServicePagerAdapter()
        findViewById<NoScrollViewPager>(R.id.dialog_bottom_scroll_view).setCurrentItem(0)
        setCanceledOnTouchOutside(true)

    }

    /**
     * Serves the two prebuilt views instead of creating new pages, so each position always maps to
     * the same view instance.
     */
    inner class ConsultServicePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pageViews.size
        }

        /**
         * The identity check works because instantiateItem returns the page view itself as its
         * key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            (container).addView(pageViews[position])
            return pageViews[position]
        }

        /**
         * Only detaches the view: it stays in pageViews and is added back when the pager
         * instantiates that position again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container).removeView(`object` as View)
        }
    }
}

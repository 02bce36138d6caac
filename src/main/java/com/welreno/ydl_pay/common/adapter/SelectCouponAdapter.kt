/*
 * Feeds a RecyclerView with a coupon picker built from one CouponListBean. The rows are an
 * optional header view, an "available" title with its coupons, then an "unavailable" title with
 * its coupons. getItemCount and getItemViewType derive the row layout from the two counts and
 * headCount, and onBindViewHolder reverses that mapping to find each coupon's list index. Tapping
 * an available coupon toggles its hasSelected flag, clearing the others when selecting, then
 * rebinds every row, logs the tap with ActionCountUtils and hands the result to the event
 * callback.
 */
package com.welreno.ydl_pay.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ActionCountUtils
import session.SessionManager
import com.welreno.ydl_pay.R
import com.welreno.ydl_pay.common.widget.CouponInfoDetailView
import model.coupon.CouponBean
import model.coupon.CouponListBean

class SelectCouponAdapter (var couponListBean: CouponListBean, var context: Context, var event: (CouponBean?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_TITLE_AVAILABLE = 0// 可用卷title
        const val TYPE_COUPON_AVAILABLE = 1// 可用卷
        const val TYPE_TITLE_UNAVAILABLE = 2// 不可用卷title
        const val TYPE_COUPON_UNAVAILABLE = 3// 不可用卷
        /**
         * This value is kept apart from 0..3 so the header never shares a view type with title or
         * coupon rows.
         */
        const val TYPE_HEAD = 1024          // head

    }

    private var headView : View? = null

    fun setHeadView(headView: View) {
        this.headView = headView
    }

    /**
     * This is the shift, 0 or 1, that the optional header adds to every position.
     */
    private fun headCount(): Int {
        return if (headView == null) 0 else 1
    }

    /**
     * Example: with a header, 3 available and 2 unavailable coupons, the count is 3 + 2 + 2 titles
     * + 1 = 8. With no available coupons the available title is dropped, and with none at all only
     * the header, if set, remains.
     */
    override fun getItemCount() =
            when {
                couponListBean.availableCount + couponListBean.unAvailableCount > 0 ->
                    when {
                        couponListBean.availableCount == 0 -> couponListBean.unAvailableCount + 1 + headCount()
                        else -> couponListBean.availableCount + couponListBean.unAvailableCount + 2 + headCount()
                    }
                else -> 0 + headCount()
            }

    /**
     * Continuing the example: 0 is the header, 1 the available title, 2 to 4 the available
     * coupons, 5 the unavailable title, and 6 and 7 the unavailable coupons. Without a header
     * every position is one less.
     */
    override fun getItemViewType(position: Int): Int {
        return if (headCount() > 0) {
            when (position) {
                0 -> {
                    TYPE_HEAD
                }
                else -> {
                    when {
                        couponListBean.availableCount == 0 -> when {
                            position == 1 -> TYPE_TITLE_UNAVAILABLE
                            else -> TYPE_COUPON_UNAVAILABLE
                        }
                        else -> when {
                            position == 1 -> TYPE_TITLE_AVAILABLE
                            position > 1 && position <= couponListBean.availableCount + 1 -> TYPE_COUPON_AVAILABLE
                            position == couponListBean.availableCount + 2 -> TYPE_TITLE_UNAVAILABLE
                            else -> TYPE_COUPON_UNAVAILABLE
                        }
                    }
                }
            }
        } else {
            when {
                couponListBean.availableCount == 0 -> when {
                    position == 0 -> TYPE_TITLE_UNAVAILABLE
                    else -> TYPE_COUPON_UNAVAILABLE
                }
                else -> when {
                    position == 0 -> TYPE_TITLE_AVAILABLE
                    position > 0 && position <= couponListBean.availableCount -> TYPE_COUPON_AVAILABLE
                    position == couponListBean.availableCount + 1 -> TYPE_TITLE_UNAVAILABLE
                    else -> TYPE_COUPON_UNAVAILABLE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_TITLE_AVAILABLE -> {
                (holder as TitleViewHolder).titleView!!.text = "可用券(${couponListBean.availableCount})"
            }
            TYPE_COUPON_AVAILABLE -> {
                // realPosition removes the header shift, and the further -1 below skips the
                // available title, so with a header position 2 maps to available[0].
                var realPosition =
                if (headCount() != 0) {
                    position - 1
                } else {
                    position
                }
                (holder as CouponViewHolder).couponView.apply {
                    setData(couponListBean!!.available[realPosition - 1], true)
                    //初始化  来消除复用带来的错误
                }
                (holder as CouponViewHolder).couponView.setOnClickListener {
                    // Selecting first clears every flag so only the tapped coupon is marked.
                    // notifyDataSetChanged rebinds all rows so the previous choice redraws
                    // unselected before event receives the new coupon.
                    if (couponListBean!!.available[realPosition - 1].hasSelected != 1) {
                        for (i in couponListBean!!.available.indices) {
                            couponListBean!!.available[i].hasSelected = 0
                        }
                        couponListBean!!.available[realPosition - 1].hasSelected = 1

                        ActionCountUtils.helper.reportAction(SessionManager.session.id(), "course_coupon_page", "course_coupon_click", "", "", couponListBean!!.available[realPosition - 1].couponId)

                        notifyDataSetChanged()
                        event(couponListBean!!.available[realPosition - 1])
                    } else {
                        couponListBean!!.available[realPosition - 1].hasSelected = 0

                        ActionCountUtils.helper.reportAction(SessionManager.session.id(), "course_coupon_page", "course_coupon_click", "", "", "")

                        notifyDataSetChanged()
                        event(null)
                    }

                }
            }
            TYPE_TITLE_UNAVAILABLE -> {
                (holder as TitleViewHolder).titleView!!.text = "不可用券(${couponListBean.unAvailableCount})"
            }
            TYPE_COUPON_UNAVAILABLE -> {
                var realPosition =
                if (headCount() != 0) {
                    position - 1
                } else {
                    position
                }
                // The index offset depends on whether the available section exists. Without it,
                // only the unavailable title comes first; otherwise both titles and every
                // available coupon precede. Example: with a header and 3 available, position 6
                // gives realPosition 5 and index 5 - 3 - 2 = 0.
                if (couponListBean.unAvailableCount > 0) {
                    when {
                        couponListBean.availableCount == 0 -> (holder as CouponViewHolder).couponView.apply {
                            setData(couponListBean!!.unAvailable[realPosition - 1], false)
                            //初始化  来消除复用带来的错误
                        }
                        else -> (holder as CouponViewHolder).couponView.apply {
                            setData(couponListBean!!.unAvailable[realPosition - couponListBean!!.availableCount - 2], false)
                            //初始化  来消除复用带来的错误

                        }
                    }
                }
            }
            // The header view is supplied whole by setHeadView, so nothing is bound here.
            TYPE_HEAD -> {

            }
        }
    }

    /**
     * Both coupon types build a CouponInfoDetailView and both titles inflate item_coupon_title;
     * the two coupon types differ only in the flag passed to setData at bind time. TYPE_HEAD wraps
     * the single headView instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COUPON_AVAILABLE -> {
                val view = CouponInfoDetailView(context)
                CouponViewHolder(view)
            }
            TYPE_COUPON_UNAVAILABLE -> {
                val view = CouponInfoDetailView(context)
                CouponViewHolder(view)
            }
            TYPE_TITLE_AVAILABLE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_coupon_title, null)
                TitleViewHolder(view)
            }
            TYPE_TITLE_UNAVAILABLE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_coupon_title, null)
                TitleViewHolder(view)
            }
            TYPE_HEAD ->{
                HeadViewHolder(headView!!)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_coupon_title, null)
                TitleViewHolder(view)
            }
        }
    }

    inner class CouponViewHolder(view: CouponInfoDetailView) : RecyclerView.ViewHolder(view) {
        var couponView = view


    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val view = view
        var titleView: TextView? = null

        /**
         * tv_title is looked up once per holder so that binding only has to set its text.
         */
        init {
            titleView = view.findViewById(R.id.tv_title)
        }
    }

    inner class HeadViewHolder(view : View) : RecyclerView.ViewHolder(view){
        var view = view
    }
}

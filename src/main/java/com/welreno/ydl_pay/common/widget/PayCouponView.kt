/*
 * Presents the coupon picker: a vertical list of coupons through SelectCouponAdapter, plus, for
 * course payments, a header where an 8-character code can be checked with the server.
 * setCouponData must run before anything is shown, and setListener must run before callbacks can
 * arrive, because calls made without a listener are dropped. Tapping a list item, applying a
 * verified code and cancelling it all update the shared selectedCoupon and couponApplied state.
 * Taps and verified codes reach the listener after a 300 ms delay, while the back button reports
 * whatever selectedCoupon holds at that moment.
 */
package com.welreno.ydl_pay.common.widget

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welreno.ydl_pay.R
import com.welreno.ydl_pay.common.adapter.SelectCouponAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import toast.ToastUtils
import kotlinx.android.synthetic.main.view_pay_coupon.view.*
import we.CouponCheckRequest
import xe.ActionRepository
import ve.CouponBean
import ve.CouponListBean
import ze.NetworkUtils

/**
 * description：选择优惠券页面
 */
class PayCouponView constructor(context: Context) : LinearLayout(context) {

    /**
     * Created anew on each setCouponData call; it is null until then.
     */
    private var adapter: SelectCouponAdapter? = null
    private var goodsId: String? = null
    private var listener: CouponActionListener? = null
    private var couponList: CouponListBean? = null
    private var selectedCoupon: CouponBean? = null
    private var headerView: View? = null
    /**
     * Both stay null unless the course-code header has been built.
     */
    private var couponCodeEdit: EditText? = null
    private var ensureButton:TextView? = null
    //优惠券码是否已被应用
    private var couponApplied:Boolean = false
    init {
        initView()
    }

    private fun verifyCoupon(couponCode: String?) {
        hideKeyboard()
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.net_error))
            return
        }
        CouponCheckRequest().apply {
            this.couponCode=couponCode
            this.courseId=goodsId
        }
             .let {
                 // Runs the request on the IO scheduler and handles the result on the main thread,
                 // which the view updates and the Handler below need.
                 ActionRepository
                     .checkCourseCoupon(it)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(Consumer {
                            if (it.code == 200) {
                                // A 200 code alone is not enough: missing data shows the response
                                // msg, and data without couponInfo shows the msg carried in data.
                                it.data?.let {resultBean ->
                                    resultBean.couponInfo?.let { couponInfo ->
                                        //该优惠券可用
                                        couponApplied=true
                                        selectedCoupon=couponInfo
                                        ensureButton?.text="取消使用"
                                        // Clears the ticks in the list so that no list coupon
                                        // still shows as chosen next to the applied code.
                                        resetCouponSelection()
                                        Handler().postDelayed({
                                            listener?.onSelectCoupon(selectedCoupon)
                                        }, 300)
                                    }?:ToastUtils.showToast(context,resultBean.msg)
                                }?:ToastUtils.showToast(context,it.msg)
                            } else {
                                ToastUtils.showToast(context, it.msg)
                            }
                     }, Consumer {
                         // A throwable without a message falls back to the network error text.
                         ToastUtils.showToast(context, it.message ?: context.getString(R.string.net_error))
                     })
             }
    }

    private fun resetCouponSelection() {
        // couponList must already be set by setCouponData or this throws; a null available list
        // leaves the adapter unrefreshed.
        couponList!!.available?.let {
            for (item in it){
                item.hasSelected = 0
            }
            adapter!!.notifyDataSetChanged()
        }
    }
    //收起软键盘
    private fun hideKeyboard() {
        // Does nothing when no header exists, since there is then no code field to hold focus.
        val editView=couponCodeEdit
        if(editView!=null){
            editView.clearFocus()
            val mgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.hideSoftInputFromWindow(editView.windowToken, 0)
        }
    }

    private fun initView() {
        orientation=LinearLayout.VERTICAL
        layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.view_pay_coupon, this)
        // Reports the current choice, which may be null, without any delay.
        rl_back.setOnClickListener {
            hideKeyboard()
            listener?.onBackClick(selectedCoupon)
        }
        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_content).layoutManager=layoutManager
    }

    private fun initHeaderView() {
        headerView=View.inflate(context,R.layout.head_course_code_view,null)
        // The header is inflated without a parent, so it gets RecyclerView layout params
        // explicitly, full width and wrapping height.
        headerView!!.layoutParams=RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT)
        couponCodeEdit = headerView!!.findViewById(R.id.rt_coupon_code)
        ensureButton = headerView!!.findViewById(R.id.tv_ensure)
        couponCodeEdit!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only for exactly 8 characters; for example, 7 or 9
                // characters leave it disabled.
                ensureButton!!.isEnabled=!TextUtils.isEmpty(s)&&s!!.length==8
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
           }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        ensureButton!!.setOnClickListener {
            // The same button toggles. When a code is applied, tapping cancels it locally by
            // clearing the selection and resetting the label, with no request and no listener
            // call. Otherwise it verifies the typed code.
            if(couponApplied){
                selectedCoupon=null
                ensureButton!!.text="使用"
                couponApplied=false
            }else{
                verifyCoupon(couponCodeEdit!!.text.toString())
            }
        }
    }

    /**
     * @param couponListBean 该张页面所有优惠券
     * @param isCoursePay 是否为课程支付
     * @param selectedCouponBean 外部传入的已选择参与支付的优惠券，如果为空，则默认选择第一张可用优惠券
     * @param goodsId 课程id
     */
    fun setCouponData(couponListBean: CouponListBean, isCoursePay: Boolean, selectedCouponBean: CouponBean?, goodsId: String) {
        // The header is built once and reused on later calls; without course payment it is never
        // built and no code entry appears.
        if (isCoursePay&&headerView==null) {
           initHeaderView()
        }
        couponList = couponListBean
        selectedCoupon=selectedCouponBean
        this.goodsId=goodsId
        if (couponListBean.availableCount == 0 && couponListBean.unAvailableCount == 0) {//没有优惠券啦
            rl_empty.visibility = View.VISIBLE
        } else if (selectedCouponBean == null && couponListBean.availableCount != 0) {//未选择优惠券，默认选择第一张可用优惠券
            couponListBean.available[0].hasSelected=1
            selectedCoupon=couponListBean.available[0]
        }
        // Each list tap replaces the selection, drops any applied code and resets the button label
        // before the delayed callback.
        adapter = SelectCouponAdapter(couponListBean, context) {
            selectedCoupon=it
            //使用优惠券之后切换文案为使用
            couponApplied=false
            ensureButton?.text = "使用"
            hideKeyboard()
            //延迟回调选择结果
            Handler().postDelayed({
                listener?.onSelectCoupon(it)
            },300)
        }
        // The same header view instance is added to every new adapter.
        headerView?.let {
            adapter!!.addHeaderView(it)
        }
        findViewById<RecyclerView>(R.id.rv_content).adapter=adapter

    }


    fun setListener(listener: CouponActionListener) {
        this.listener = listener
    }

    interface CouponActionListener {
        /**
         * 优惠券选择成功之后的回调
         */
        fun onSelectCoupon(selectedCouponBean:CouponBean?)

        /**
         * 点击导航栏返回按钮回调
         */
        fun onBackClick(selectedCouponBean:CouponBean?)
    }
}

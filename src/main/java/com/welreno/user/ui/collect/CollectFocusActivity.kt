/*
 * Shows a screen where the user picks focus categories and then moves on to an H5 page. The
 * category list is fetched from the server and laid out two per row. Each tap flips that item's
 * isFocus flag and adjusts focusCount, which controls the submit button's look and gates
 * submitting. Submitting uploads the chosen ids, fetches a page address, then opens it with the
 * ids and the status bar height and finishes. The back key is swallowed, so the page can only be
 * left through submit or the exit dialog.
 */
package com.welreno.user.ui.collect

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.http.request.UserInfoCollectParam
import com.welreno.user.http.request.UserInfoCollectUploadParam
import com.welreno.user.ui.collect.widget.CollectFocusView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.user_activity_focus_layout.*

import app.util.ActivityHelper
import app.net.common.RxHelper
import app.user.api.UserRepository
import app.ui.dialog2.LoadingDialog
import ui.dialog.CommonDialog2 as WxPayOption
import app.response.ExpertCategory as FocusCategoryItem
import app.util.ScreenUtils
import toast.ToastUtils

class CollectFocusActivity :BaseActivity(){
    companion object {
        private val EXTRA_IS_YFD = "is_yfd"

        /**
         * The flag is stored as an extra and read back in initDataAndEvent.
         */
        fun start(context: Context,isYFD:Boolean) {
            val intent = Intent(context, CollectFocusActivity::class.java)
            intent.putExtra(EXTRA_IS_YFD, isYFD)
            context.startActivity(intent)
        }
    }

    /**
     * Created on the first submit that has a selection. It is dismissed when a request fails or
     * just before the H5 page opens.
     */
    private var loadingDialog:LoadingDialog?=null
    private var exitDialog:WxPayOption?=null
    /**
     * Counts the items currently selected. Every select sets the active background; only a drop to
     * zero restores the inactive one.
     */
    private var focusCount = 0;
    private var isYfd = false

    /**
     * 更新focus btn的状态
     */
    private fun updateFocusButton(isFocus:Boolean){
        // Example: selecting two items gives 2. Deselecting one gives 1 and the button stays
        // active. Deselecting the other gives 0 and the button turns inactive.
        if (isFocus){
            focusCount++
            upload_focus_info_btn.setBackgroundResource(R.drawable.user_collect_bottom_btn_bg)
        }else{
            focusCount--
            if (focusCount==0){
                upload_focus_info_btn.setBackgroundResource(R.drawable.user_collect_bottom_btn_un_bg)
            }
        }
    }

    /**
     * 关注类别列表
     */
    private var items:ArrayList<FocusCategoryItem> = ArrayList()

    @SuppressLint("CheckResult")
    /**
     * 调取接口加载列表
     */
    private fun loadFocusCategories(){
        // The request runs on a new thread and the result is handled on the main thread. An empty
        // list or an error adds no rows.
        UserRepository.api
            .getOptions()
            .compose(RxHelper.resultJavaData())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isEmpty()) {
                } else {
                    // Only categories with a non-empty description are kept and shown.
                    val filterList = it.filter { it.des.isNotEmpty() }
                    items.addAll(filterList)
                    buildFocusRows()
                }
            }, Consumer<Throwable> {

            })
    }

    private fun createRowLayout(mContext:Context):LinearLayout{
        val defParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val linearLayout = LinearLayout(mContext)
        linearLayout.layoutParams = defParams
        // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams, so the 20dp
        // top margin can be set on it.
        val mrgParams = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
        mrgParams.setMargins(0, ScreenUtils.dp2px( 20.0f),  0, 0)
        linearLayout.layoutParams = mrgParams
        linearLayout.orientation = LinearLayout.HORIZONTAL
        return linearLayout;
    }

    private fun createLeftFocusView():CollectFocusView{
        // 创建左侧的view
        val focusLeft = CollectFocusView(this)
        val mrgParams = focusLeft.layoutParams as ViewGroup.MarginLayoutParams
        // The left cell gets a 20dp start margin; the right cell uses 19dp.
        mrgParams.setMargins(ScreenUtils.dp2px(20.0f).toInt(), 0, 0, 0)
        focusLeft.layoutParams = mrgParams
        return focusLeft
    }

    private fun createRightFocusView():CollectFocusView{
        // 创建右侧的View
        val focusRight = CollectFocusView(this)
        val mrgParams = focusRight.layoutParams as ViewGroup.MarginLayoutParams
        mrgParams.setMargins(ScreenUtils.dp2px(19.0f).toInt(), 0, 0, 0)
        focusRight.layoutParams = mrgParams
        return focusRight
    }


    /**
     * 构建数据列表
     */
    private fun buildFocusRows(){
        // The response can arrive after the activity has started finishing, so no views are built
        // then.
        if (isFinishing){
            return
        }
        // Only even indices start a row: items[i] goes on the left and items[i+1] on the right.
        // With 5 items, the rows are (0,1), (2,3) and (4).
        items.forEachIndexed { i, focusCategoryItem ->
            if (i % 2 == 0) {
                // 创建一行layout
                val linearLayout = createRowLayout(this)
                // 创建左侧的View
                val focusLeft = createLeftFocusView()
                focusLeft.setTitleAndDesc(focusCategoryItem.cateName, focusCategoryItem.des)
                focusLeft.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The flag is kept on the item itself, so both the upload and
                        // openH5WithSelection read the selection from items.
                        focusCategoryItem.isFocus=!focusCategoryItem.isFocus
                        focusLeft.setFocus(focusCategoryItem.isFocus)
                        updateFocusButton(focusCategoryItem.isFocus)
                    }
                })
                linearLayout.addView(focusLeft)
                // Only true when a right partner exists. For a list of odd length, the last row
                // holds a single view.
                if (items.lastIndex>=i+1) {
                    // 创建右侧的View
                    val focusRight = createRightFocusView()
                    focusRight.setTitleAndDesc(items[i + 1].cateName, items[i + 1].des)
                    focusRight.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The index i+1 captured here ties this listener to the right-hand
                            // item of the row.
                            items[i+1].isFocus=!items[i+1].isFocus
                            focusRight.setFocus(items[i+1].isFocus)
                            updateFocusButton(items[i+1].isFocus)
                        }
                    })
                    linearLayout.addView(focusRight)
                }
                // 将创建好的layout写入到scroll view中
                focus_scrollview_ll.addView(linearLayout)
            }
        }
    }

    @SuppressLint("CheckResult")
    /**
     * 获取页面地址并带上已选类别打开H5页
     */
    private fun openH5WithSelection() {
        // The selected ids joined by commas, for example "3,7". From the exit dialog this can be
        // an empty string.
        val cateIds = items.filter { it.isFocus }.map { it.id }.joinToString(separator = ",")
        UserRepository.api
            .getLoginToken()
            .compose(RxHelper.resultJavaData())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!isFinishing){
                    // The launch waits 1000 ms, posted on the button. isFinishing is checked again
                    // because the activity may finish during the delay.
                    upload_focus_info_btn.postDelayed({
                        loadingDialog?.dismiss()
                        if (!isFinishing) {
                            // The response is used as the base address, then cateIds and barHeight
                            // are appended as query parameters, for example
                            // "?cateIds=3,7&barHeight=72".
                            val params = H5Params(it + "?cateIds=$cateIds&barHeight="
                                    +ActivityHelper.getStatusBarHeight(this).toString(), H5Params.BackLimit.NEW_USER_PAGE,true)
                            NewH5Activity.launch(this, params)
                            finish()
                        }
                    }, 1000)
                }
            }, Consumer<Throwable> {
                // On failure the page stays open. On the exit path loadingDialog may still be
                // null, so the safe call skips the dismiss.
                loadingDialog?.dismiss()
            })
    }

    @SuppressLint("CheckResult")
    /**
     * 提交数据并打开问诊页
     */
    private fun submitFocusSelection() {
        // Submitting needs at least one selected item; otherwise a toast asks the user to pick
        // one.
        if (focusCount>0){
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this).apply { show() }
            }
            //构在提交数据
            val param = UserInfoCollectUploadParam()
            param.userInfoList = ArrayList()
            val cateIds = items.filter { it.isFocus }.map { it.id }.joinToString(separator = ",")
            // All chosen ids travel as one comma-joined entry under the "consultAttention" key.
            param.userInfoList.add(UserInfoCollectParam(cateIds, "consultAttention"))
            UserRepository.api
                .uploadUserInfo(param)
                .compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!isFinishing) {
                        // The loading dialog stays open through the token request and is dismissed
                        // just before launch.
                        openH5WithSelection()
                    }
                }, Consumer<Throwable> {
                    loadingDialog?.dismiss()
                })
        }else{
            ToastUtils.showToast("至少选择1项")
        }
    }

    override fun initDataAndEvent() {
        // Defaults to false when the extra is missing.
        isYfd = intent.getBooleanExtra(EXTRA_IS_YFD, false)

        //加载关注类别按钮
        loadFocusCategories()
        //提交收集的数据
        upload_focus_info_btn.setOnClickListener {
            submitFocusSelection()
        }

        //退出按钮
        collect_focus_out_btn.setOnClickListener {
            if (exitDialog == null) {
                // The dialog is built once on the first tap and reused after that.
                exitDialog = WxPayOption(this, object :WxPayOption.DialogListener{
                    // Only the cancel button keeps the user here. It just closes the dialog.
                    override fun onCancel() {
                        exitDialog?.dismiss()
                    }

                    // The confirm button leaves the page. It opens the H5 page with the current
                    // selection and finishes this activity, so it has the same outcome as
                    // submitting but without uploading.
                    override fun onSure() {
                        exitDialog?.dismiss()
                        openH5WithSelection()
                    }
                })
                    .setDesc("确定要退出吗？\n很多人在这里得到了帮助哦").setSureText("确定").setCancelText("取消")
            }
            exitDialog?.show()
        }
    }

    override fun layoutResId(): Int {
        return R.layout.user_activity_focus_layout
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 拦截返回键
        return if (keyCode == KeyEvent.KEYCODE_BACK)
            // Returning true consumes the back press, so the default handling does not finish the
            // page.
            true
        else
            super.onKeyDown(keyCode, event)
    }
}

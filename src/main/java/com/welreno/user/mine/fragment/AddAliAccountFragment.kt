/*
 * Reads a payout account and a real name from two text fields, rejects the submit if either is
 * blank after trimming, and posts them as an AddAccountParam through
 * DataProvider.http.addAccount2. RxHelper.resultData unwraps the response, and the result is
 * handled on the main thread. A non-null result is cached, and the hosting activity finishes with
 * RESULT_OK. A null result or an HTTP error only shows a toast and leaves the fragment open for
 * another try.
 */
package com.welreno.user.mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.util.ObjectCache
import com.obtenia.ydlcommon.base.BaseFragment
import com.welreno.user.R
import com.welreno.user.mine.ChooseAccountActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.user_mine_fragment_add_ali_account.*
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import app.store.DataProvider
import toast.ToastUtils
import wallet.AddAccountParam

class AddAliAccountFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.user_mine_fragment_add_ali_account

    }

    override fun initView() {
        btn_ensure.setOnClickListener {
            submitAccount()
        }
    }

    override fun lazyLoad() {
    }

    @SuppressLint("CheckResult")
    private fun submitAccount() {
        // Trimming first means input made only of whitespace counts as empty and is rejected like
        // a blank field.
        val account = et_account.text.trim().toString()
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("支付宝帐号不能为空")
            return
        }
        val realName = et_name.text.trim().toString()
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("姓名不能为空")
            return
        }
        // The name goes first and the account second, followed by the fixed string "1"; swapping
        // the two text values would still compile.
        val addAccountParam = AddAccountParam(realName, account, "1")
        DataProvider.http.addAccount2(addAccountParam)
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A successful call whose unwrapped data is null is reported as a data error,
                    // and neither the cache nor the activity result is touched.
                    if (it == null) {
                        ToastUtils.showToast("返回数据错误")
                    } else {
                        ToastUtils.showToast("添加帐号成功")
                        // This Intent carries no extras; it only pairs with RESULT_OK as a signal.
                        val data= Intent()
                        // The added account is handed back through ObjectCache under the key
                        // ChooseAccountActivity.REQUEST_ADD_ACCOUNT, not through the Intent; the
                        // caller must read the same key after RESULT_OK.
                        ObjectCache.put(ChooseAccountActivity.REQUEST_ADD_ACCOUNT,it)
                        // The safe calls skip this if the fragment is detached when the response
                        // arrives, since the subscription is not disposed with the view.
                        activity?.setResult(Activity.RESULT_OK,data)
                        activity?.finish()
                    }
                }, object : HttpErrorConsumer() {
                    // HttpErrorConsumer supplies the message text, and it is shown as is; nothing
                    // is reset, so the user can resubmit.
                    override fun accept(msg: String) {
                        ToastUtils.showToast(msg)
                    }
                })

    }
}

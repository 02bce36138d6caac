/*
 * Edits one account passed in through ObjectCache under "intent_data". start stores it,
 * initDataAndEvent takes and removes it, and saveAccount checks that both fields are filled, then
 * sends EditAccountParam. On success it copies the returned account and cashName into the held
 * object, stores it back under "intent_data" and finishes with RESULT_OK, which
 * ChooseAccountActivity merges into its list.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import app.store.DataProvider
import app.util.ObjectCache
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import wallet.BankAccount as AccountBean
import wallet.EditAccountParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.user_mine_activity_edit_account.*
import toast.ToastUtils

class EditAccountActivity : BaseActivity() {

    companion object {

        fun start(activity: Activity, bean: AccountBean, requestCode: Int) {
            val intent = Intent(activity, EditAccountActivity::class.java)
            ObjectCache.put("intent_data", bean)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var account: AccountBean? = null

    override fun initDataAndEvent() {
        // The nullable cast yields null instead of throwing when no entry exists; saveAccount
        // later dereferences it with !!.
        account = ObjectCache.get("intent_data") as AccountBean?
        ObjectCache.remove("intent_data")
        // Both fields start blank rather than showing the current values, so the user must retype
        // both before saving.
        et_account.setText("")
        et_name.setText("")
        btn_ensure.setOnClickListener {
            saveAccount()
        }
    }

    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_edit_account
    }

    @SuppressLint("CheckResult")
    private fun saveAccount() {
        // Trimming before the emptiness check makes whitespace-only input count as empty.
        val accNum = et_account.text.trim().toString()
        if (TextUtils.isEmpty(accNum)) {
            ToastUtils.showToast("支付宝帐号不能为空")
            return
        }

        val accNameStr = et_name.text.trim().toString()
        if (TextUtils.isEmpty(accNameStr)) {
            ToastUtils.showToast("姓名不能为空")
            return
        }
        val id = account!!.id
        // The name is passed before the account number in this constructor.
        val param = EditAccountParam(id, accNameStr, "1", accNum)
        showProgressDialog("")
        DataProvider.http.editAccount2(param)
                .compose(RxHelper.resultData<AccountBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<AccountBean> {
                    override fun accept(bean: AccountBean) {
                        ToastUtils.showToast("编辑帐号成功")
                        // Only account and cashName are copied, the same two fields
                        // ChooseAccountActivity copies when it merges the result.
                        account!!.account =bean.account
                        account!!.cashName =bean.cashName
                        val intent = Intent()
                        ObjectCache.put("intent_data", account)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }, object : HttpErrorConsumer() {
                    // On failure the progress dialog is dismissed and the screen stays open, so
                    // the user can correct the input and retry.
                    override fun accept(msg: String) {
                        dismissProgressDialog()
                        ToastUtils.showToast(msg)
                    }
                })
    }
}

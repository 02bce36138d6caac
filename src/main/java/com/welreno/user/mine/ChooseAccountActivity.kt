/*
 * Shows a list of accounts handed over by the caller and lets the user choose, add, edit or delete
 * entries. Data moves through ObjectCache instead of intent extras. start stores the list under
 * EXTRA_LIST, initDataAndEvent reads and removes it, and results go back under
 * "intent_account_data", either when the adapter reports a choice or on back press. A long press
 * opens a two-entry menu that starts EditAccountActivity or a delete request. onActivityResult
 * merges edited or added accounts into accountList and refreshes the adapter; adapter and
 * accountList are set in initDataAndEvent and used with !! everywhere after.
 */
package com.welreno.user.mine

import adapters.AccountAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import app.config5.StatusBarConfig
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import app.store.DataProvider
import app.util.ObjectCache
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R
import wallet.BankAccount as AccountBean
import wallet.AccountIdParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.user_mine_activity_choose_account.*
import toast.ToastUtils
import ui.dialog.ListDialog

class ChooseAccountActivity : BaseActivity() {

    companion object {
        const val EXTRA_LIST: String = "intent_list"
        /**
         * Same key string that EditAccountActivity writes the edited account under, so
         * onActivityResult can read it back.
         */
        const val EXTRA_DATA: String = "intent_data"

        const val REQUEST_EDIT_ACCOUNT = 1024
        const val REQUEST_ADD_ACCOUNT = 1025

        fun start(activity: Activity, list: List<AccountBean>, requestCode: Int) {

            val intent = Intent(activity, ChooseAccountActivity::class.java)
            // The list is parked in ObjectCache under EXTRA_LIST rather than in the intent, and
            // initDataAndEvent reads and removes it, so the caller must go through start.
            ObjectCache.put(EXTRA_LIST, list)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var adapter: AccountAdapter? = null
    private var accountList: MutableList<AccountBean>? = null

    override fun initDataAndEvent() {
        title_bar.setOnLeftTextClick(object :TitleBar.TitleBarClickListener{
            override fun onClick(view: View?, type: Boolean) {
                onBackPressed()
            }
        })
        // Precondition: a list must be stored under EXTRA_LIST; a null entry makes this non-null
        // cast throw.
        accountList = ObjectCache.get(EXTRA_LIST) as MutableList<AccountBean>
        ObjectCache.remove(EXTRA_LIST)
        adapter = AccountAdapter(this, object : AccountAdapter.OnChooseItemClickListener {
            override fun onChooseItemClick(list: List<AccountBean>) {
                val intent = Intent()
                // The returned intent is empty; the caller reads the chosen list from ObjectCache
                // under "intent_account_data", the same key onBackPressed uses.
                ObjectCache.put("intent_account_data", list)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        btn_add.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                AddAccountActivity.start(this@ChooseAccountActivity,REQUEST_ADD_ACCOUNT)
            }
        })
        adapter!!.setData(accountList)
        lv_content.adapter = adapter

        lv_content.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                // The click only forwards the row index; the adapter decides when to call
                // onChooseItemClick.
                adapter!!.chooseItem(pos)
            }
        }

        lv_content.onItemLongClickListener = ItemLongClickListener()
    }

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_choose_account
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_EDIT_ACCOUNT -> {
                // EditAccountActivity's success path stores the edited account under
                // "intent_data", which is EXTRA_DATA.
                val bean = ObjectCache.get(EXTRA_DATA) as AccountBean
                // Matches by id and copies only account and cashName into the listed object; if no
                // id matches, the list stays unchanged.
                for (item in accountList!!) {
                    if (TextUtils.equals(item.id, bean.id)) {
                        item.account = bean.account
                        item.cashName = bean.cashName
                    }
                }
                adapter!!.notifyDataSetChanged()
                ObjectCache.remove(EXTRA_DATA)
            }
            REQUEST_ADD_ACCOUNT -> {
                // Read with the Int key REQUEST_ADD_ACCOUNT, not a string key, and not removed
                // afterwards.
                val bean = ObjectCache.get(REQUEST_ADD_ACCOUNT) as AccountBean
                // The new bean goes at index 1, or at index 0 when accountList is empty.
                accountList!!.add(1.coerceAtMost(accountList!!.size),bean)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Back press always reports RESULT_OK with the adapter's current chosen list, so leaving
        // without tapping a row still returns a result.
        ObjectCache.put("intent_account_data", adapter!!.getChosenList())
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    inner class ItemLongClickListener : AdapterView.OnItemLongClickListener {
        /**
         * Returning true consumes the long press, so no ordinary item click follows it.
         */
        override fun onItemLongClick(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long): Boolean {
            val menuList = ArrayList<String>()
            // These two labels are also the strings DialogItemClickListener matches on, so a
            // change to one must be made to both.
            menuList.add("编辑")
            menuList.add("删除")
            val dialog = ListDialog.ListBuilder(this@ChooseAccountActivity, menuList, 0)
            dialog.SetOnItemClickLister(DialogItemClickListener(menuList, pos))
            // The dialog is shown only while the activity is not finishing.
            if (!isFinishing){
                dialog.create().show()

            }
            return true
        }

        /**
         * position is the long-pressed row; inside onItemClick the parameter of the same name is
         * the menu index, so the row is read as this.position.
         */
        inner class DialogItemClickListener(private val list: List<String>, private val position: Int) : ListDialog.ListBuilder.ItemClickListener {
            override fun onItemClick(dialog: Dialog?, view: View?, position: Int) {
                when (list[position]) {
                    "编辑" -> {
                        // The edited account comes back through onActivityResult with
                        // REQUEST_EDIT_ACCOUNT.
                        EditAccountActivity.start(this@ChooseAccountActivity, accountList!![this.position], REQUEST_EDIT_ACCOUNT)
                        dialog!!.dismiss()
                    }
                    "删除" -> {
                        deleteAccount(accountList!![this.position])
                        dialog!!.dismiss()
                    }
                }
            }

            override fun onItemLongClick(dialog: Dialog?, view: View?, position: Int) {

            }
        }
    }

    @SuppressLint("CheckResult")
    private fun deleteAccount(bank: AccountBean) {
        showProgressDialog()
        val param = AccountIdParam(bank.id)
        DataProvider.http.deleteAccount2(param)
                .compose(RxHelper.resultData<Any>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    override fun accept(t: Any?) {
                        dismissProgressDialog()
                        ToastUtils.showToast("帐号删除成功")
                        adapter!!.remove(bank)
                    }

                }, object : HttpErrorConsumer() {
                    override fun accept(msg: String) {
                        dismissProgressDialog()
                        ToastUtils.showToast(msg)
                    }
                })
    }

}

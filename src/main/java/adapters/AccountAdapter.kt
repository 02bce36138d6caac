/*
 * Backs a list view of BankAccount rows. setData keeps the caller's list object itself rather than
 * a copy, so chooseItem and remove change that same list, and getChosenList hands it back.
 * chooseItem rewrites every row's isDefault so only the chosen row holds 1, redraws, then passes
 * the whole list to the listener.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welreno.user.R
import wallet.BankAccount

/**
 * The withdrawal accounts to choose from; the default one (isDefault == 1) carries the check mark.
 * Choosing a row makes it the only default and reports the whole list.
 */
class AccountAdapter(private val context: Context, private val listener: OnChooseItemClickListener) : BaseAdapter() {

    interface OnChooseItemClickListener {
        fun onChooseItemClick(list: List<BankAccount>)
    }

    private var list: MutableList<BankAccount> = ArrayList()

    fun setData(data: MutableList<BankAccount>?) {
        // Null becomes a fresh empty list, so getCount and getView never meet null.
        list = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun chooseItem(position: Int) {
        for ((index, account) in list.withIndex()) {
            // A position outside the list sets every row to 0, so no row stays default.
            account.isDefault = if (index == position) 1 else 0
        }
        notifyDataSetChanged()
        listener.onChooseItemClick(list)
    }

    fun getChosenList(): List<BankAccount> = list

    fun remove(account: BankAccount) {
        list.remove(account)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): BankAccount = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.user_mine_item_account, parent, false)
        val account = list[position]
        view.findViewById<TextView>(R.id.tv_account_name).text = if (account.type == 3) account.bankName else "支付宝"
        view.findViewById<TextView>(R.id.tv_account_num).text = account.account + " " + account.cashName
        view.findViewById<ImageView>(R.id.iv_check).visibility = if (account.isDefault == 1) View.VISIBLE else View.INVISIBLE
        return view
    }
}

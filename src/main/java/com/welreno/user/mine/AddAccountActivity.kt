/*
 * Hosts two tabs, 支付宝 and 银行卡, each backed by its own fragment in a ViewPager. The screen is
 * opened for a result through start. The top tab bar and the pager mirror each other: a tab click
 * sets the pager's page, and a swipe sets the tab's selected index.
 */
package com.welreno.user.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obtenia.ydlcommon.adapter.FragmentWithTabPagerAdapter
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.widgets.TopTabSelectLayout
import com.welreno.user.R
import com.welreno.user.mine.fragment.AddAliAccountFragment
import com.welreno.user.mine.fragment.AddBankAccountFragment
import app.config5.StatusBarConfig
import kotlinx.android.synthetic.main.user_mine_activity_add_account.*

class AddAccountActivity : BaseActivity() {

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_add_account
    }

    override fun initDataAndEvent() {
        // Titles, fragments and the setTabTexts labels must stay in the same order, because tab
        // index i selects pager page i.
        val listTitle: ArrayList<String> = ArrayList()
        listTitle.add("支付宝")
        listTitle.add("银行卡")
        val listFragment: ArrayList<Fragment> = ArrayList()
        listFragment.add(AddAliAccountFragment())
        listFragment.add(AddBankAccountFragment())
        // The adapter takes the fragment manager plus the matching title and fragment lists, two
        // entries each.
        val mFragmentPagerAdapter = FragmentWithTabPagerAdapter(supportFragmentManager, listTitle, listFragment)
        top_layout.setTabTexts("支付宝", "银行卡")
        // Index 0 highlights 支付宝, matching the pager's first page.
        top_layout.setSelectIndex(0)
        top_layout.setLineViewVisible(View.GONE)
        top_layout.setOnSelectTabClickListener(object : TopTabSelectLayout.TabSelectListener {
            override fun selectTabClickListener(index: Int) {
                // Moving the pager fires onPageSelected, which writes the same index back to the
                // tab bar.
                viewpager.currentItem = index
            }

            // The tab bar's return click has no action on this screen.
            override fun onReturnClickListener() {

            }

        })
        viewpager.currentItem = 0
        // Attaching the adapter fills the pager with the two fragments, starting on page 0.
        viewpager.adapter = mFragmentPagerAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in step with swipes.
                top_layout.setSelectIndex(position)
            }

        })

    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // Uses startActivityForResult, so the caller receives any result in onActivityResult
            // under the requestCode it passed.
            activity.startActivityForResult(Intent(activity, AddAccountActivity::class.java), requestCode)
        }
    }
}

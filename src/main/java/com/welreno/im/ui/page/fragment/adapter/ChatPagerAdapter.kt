/*
 * Serves a fixed list of fragments to a pager by index, and the list's size is the page count.
 */
package com.welreno.im.ui.page.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class ChatPagerAdapter(fm: FragmentManager, fragmentList: List<Fragment>) : androidx.fragment.app.FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment>? = fragmentList

    override fun getItem(index: Int): Fragment {
        return fragments!![index]
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

}

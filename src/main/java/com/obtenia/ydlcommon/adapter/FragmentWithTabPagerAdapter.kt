/*
 * Page i shows fragments[i] under tab titles[i]. The count follows fragments alone, so titles
 * needs at least as many entries. Only the visible page's fragment is resumed, and the rest stop
 * at STARTED.
 */
package com.obtenia.ydlcommon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments, each with the tab title at the same index.
 */
class FragmentWithTabPagerAdapter(
        fm: FragmentManager,
        private val titles: List<String>,
        private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

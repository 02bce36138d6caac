/*
 * Only supplies the bank-account layout: initView and lazyLoad are empty, so nothing is read,
 * checked or submitted here.
 */
package com.welreno.user.mine.fragment

import com.obtenia.ydlcommon.base.BaseFragment
import com.welreno.user.R

class AddBankAccountFragment : BaseFragment() {
    override fun lazyLoad() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_mine_fragment_add_bank_account
    }

    override fun initView() {
    }

}

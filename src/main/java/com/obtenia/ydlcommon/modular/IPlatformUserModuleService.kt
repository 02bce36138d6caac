/*
 * Service contract, discoverable as an ARouter IProvider, exposing one nullable UserInfo2 lookup.
 */
package com.obtenia.ydlcommon.modular

import com.alibaba.android.arouter.facade.template.IProvider
import common.api.UserInfo2

interface IPlatformUserModuleService : IProvider {

    fun getUser(): UserInfo2?
}

/*
 * ARouter provider contract that records a click under a class name and a click name.
 */
package com.obtenia.ydl_router.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface YDLRouterBurryPointProvider : IProvider {
    abstract fun burryPoint(className: String?, clickName: String?);
}

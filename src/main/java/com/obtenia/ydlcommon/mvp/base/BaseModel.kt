/*
 * Model base that, once added as a lifecycle observer, removes itself from the owner's lifecycle
 * when that lifecycle reaches ON_DESTROY.
 */
package com.obtenia.ydlcommon.mvp.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import mvp.MvpModel

abstract class BaseModel : MvpModel, LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

}

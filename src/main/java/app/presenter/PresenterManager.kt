/*
 * Keeps presenters per activity across configuration changes by giving each activity a random id
 * with one PresenterStore per id. getOrCreateStore assigns the id and registers the lifecycle
 * callbacks when the first id appears. The callbacks then write the id into the saved-state bundle
 * and read it back when the recreated activity is created, so the new instance maps to the same
 * store. When an activity is destroyed without a configuration change, its store is cleared and
 * removed. Both maps are shared companion state, and the lookup methods are marked for the main
 * thread.
 */
package app.presenter

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.MainThread
import androidx.collection.ArrayMap
import app.mvp.BasePresenter2
import app.mvp.MvpView
import java.util.UUID

class PresenterManager private constructor() {

    companion object accessor {
        /**
         * Bundle key under which an activity's id is saved and restored.
         */
        var activityIdKey = "com.obtenia.ydlcommon.core.MvpPresenterManagerActivityId"
            private set
        private val activityIds = ArrayMap<Activity, String>()
        private val presenterStores = ArrayMap<String, PresenterStore>()

        val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                savedInstanceState?.let {
                    val activityId = it.getString(activityIdKey)
                    if (activityId != null) {
                        activityIds[activity] = activityId
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) { }

            override fun onActivityResumed(activity: Activity) { }

            override fun onActivityPaused(activity: Activity) { }

            override fun onActivityStopped(activity: Activity) { }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                activityIds[activity]?.let {
                    outState.putString(activityIdKey, it)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // On a configuration change the id and store are kept for the recreated instance,
                // and only this instance's mapping is dropped below.
                if (!activity.isChangingConfigurations) {
                    activityIds[activity]?.let { activityId ->
                        presenterStores[activityId]?.let {
                            it.clearAll()
                            presenterStores.remove(activityId)
                        }
                        // The callbacks are unregistered once no store remains.
                        if (presenterStores.isEmpty()) {
                            activity.application.unregisterActivityLifecycleCallbacks(this)
                        }
                    }
                }
                // The entry is removed for every destroyed instance so the map does not hold
                // finished activity objects; a recreated instance gets its id back from the saved
                // bundle.
                activityIds.remove(activity)
            }
        }

        @MainThread
        fun getStore(activity: Activity): PresenterStore? {
            val activityId = activityIds[activity]
            return if (activityId != null) {
                presenterStores[activityId]
            } else {
                null
            }
        }

        @MainThread
        fun getOrCreateStore(activity: Activity): PresenterStore {
            var activityId = activityIds[activity]
            if (activityId == null) {
                activityId = UUID.randomUUID().toString()
                activityIds[activity] = activityId
                // Registration happens only when this is the first tracked activity; with one
                // activity already mapped, the size becomes 2 and no second registration occurs.
                if (activityIds.size == 1) {
                    activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                }
            }
            var store = presenterStores[activityId]
            if (store == null) {
                store = PresenterStore()
                presenterStores[activityId] = store
            }
            return store
        }

        fun <T> getPresenter(activity: Activity, viewId: String): T? {
            return getStore(activity)?.getPresenter(viewId)
        }

        fun bindPresenter(activity: Activity, viewId: String, presenter: BasePresenter2<out MvpView>) {
            getOrCreateStore(activity).bindPresenter(viewId, presenter)
        }

        fun unbindPresenter(activity: Activity, viewId: String) {
            getStore(activity)?.removePresenter(viewId)
        }

        /**
         * Clears every store and both maps, but leaves the lifecycle callbacks registered.
         */
        fun clearAll() {
            activityIds.clear()
            presenterStores.values.forEach {
                it.clearAll()
            }
            presenterStores.clear()
        }
    }
}

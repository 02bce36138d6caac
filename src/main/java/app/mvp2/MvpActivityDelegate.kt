/*
 * Keeps an activity's presenter alive across recreation. onCreate either looks up a presenter in
 * PresenterManager by an id saved in the Bundle, or asks the callback for a new one and registers
 * it under a fresh UUID when keepPresenterInstance is true. The callback holds the presenter, and
 * the delegate reads it back through its presenter and view getters. The host should call onCreate
 * first, onSaveInstanceState when state is saved, and onDestroy last, where shouldKeepPresenter
 * decides whether the presenter is destroyed and unbound.
 */
package app.mvp2

import android.app.Activity
import android.os.Bundle
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.presenter.PresenterManager
import java.util.Objects
import java.util.UUID

/**
 * keepPresenterInstance controls two things: whether new presenters are registered with
 * PresenterManager, and whether onCreate tries to restore one.
 */
class MvpActivityDelegate<V : MvpView, P : BasePresenter2<V>>(
    private var activity: Activity, private val delegateCallback: MvpDelegateCallback<V, P>,
    private var keepPresenterInstance: Boolean
) {
    /**
     * 当前的presenterId
     */
    private var presenterId: String? = null

    /**
     * When keeping is enabled, each call makes a new UUID, replaces presenterId and binds the
     * presenter to the current activity under it.
     */
    private fun createPresenter(): P {
        val presenter = delegateCallback.createPresenter()
        if (keepPresenterInstance) {
            presenterId = UUID.randomUUID().toString()
            PresenterManager.accessor.bindPresenter(activity, presenterId!!, presenter)
        }
        return presenter
    }

    /**
     * Read through the callback on each access, so it returns whatever view the callback gives at
     * that moment.
     */
    private val view: V
        get() = delegateCallback.getView2()

    /**
     * Returns whatever the callback last stored, which onCreate sets through setPresenter.
     */
    private val presenter: P
        get() = delegateCallback.getPresenter()

    fun getActivity(): Activity {
        return activity
    }

    fun isKeepPresenterInstance(): Boolean {
        return keepPresenterInstance
    }

    fun getPresenterId(): String? {
        return presenterId
    }

    /**
     * 设置需要操作的Activity
     *
     * @param activity
     */
    fun setActivity(activity: Activity) {
        // Later PresenterManager lookups, binds and unbinds use this activity.
        this.activity = activity
    }

    /**
     * 设置是否保留Presenter实例
     *
     * @param keepPresenterInstance
     */
    fun setKeepPresenterInstance(keepPresenterInstance: Boolean) {
        this.keepPresenterInstance = keepPresenterInstance
    }

    /**
     * 设置Presenter的id
     *
     * @param presenterId
     */
    fun setPresenterId(presenterId: String?) {
        this.presenterId = presenterId
    }

    /**
     * 恢复或创建Presenter，并绑定View
     *
     * @param savedInstanceState
     */
    fun onCreate(savedInstanceState: Bundle?) {
        val presenter: P
        // Restores only when there is saved state and keeping is on; on a first launch
        // savedInstanceState is null, so a new presenter is created.
        if (savedInstanceState != null && keepPresenterInstance) {
            presenterId = savedInstanceState.getString(PRESENTER_ID_KEY)
            // If the Bundle has no id, or the manager has no presenter under it, a new presenter
            // is created and bound under a new id.
            presenter = if (presenterId != null) {
                if (PresenterManager.accessor.getPresenter<BasePresenter2<V>>(
                        activity,
                        presenterId!!
                    ) != null
                ) {
                    PresenterManager.accessor.getPresenter<BasePresenter2<V>>(
                        activity,
                        presenterId!!
                    ) as P
                } else {
                    createPresenter()
                }
            } else {
                createPresenter()
            }
        } else {
            presenter = createPresenter()
        }
        // Checked at runtime because the callback may return null when called from Java, even
        // though the type is non-null.
        if (Objects.isNull(presenter)) {
            throw IllegalStateException("Presenter 为空，请检查Presenter是否初始化.")
        }
        // The presenter is stored in the callback before attachView, so the presenter getter
        // returns it from here on.
        delegateCallback.setPresenter(presenter)
        presenter.attachView(view)
    }

    /**
     * 该方法会将该Presenter解绑
     */
    fun onDestroy() {
        // Example: on rotation with keep=true, isChangingConfigurations is true, so the presenter
        // survives; on a back press (finishing, no config change) the result is false and it is
        // destroyed.
        val keepPresenterInstance2 = shouldKeepPresenter(keepPresenterInstance, activity)
        // The view is detached on every destroy, even when the presenter itself is kept.
        presenter.detachView()
        if (!keepPresenterInstance2) {
            presenter.destroy()
        }
        // Unbinds only when an id was assigned, which happens only when keeping is enabled.
        if (!keepPresenterInstance2 && presenterId != null) {
            PresenterManager.accessor.unbindPresenter(activity, presenterId!!)
        }
    }

    /**
     * 该方法会记录该Presenter的Id
     *
     * @param outState
     */
    fun onSaveInstanceState(outState: Bundle?) {
        // Writes the id only when keeping is enabled; onCreate reads it back under the same key.
        if (keepPresenterInstance && outState != null) {
            outState.putString(PRESENTER_ID_KEY, presenterId)
        }
    }

    companion object {
        const val PRESENTER_ID_KEY = "com.obtenia.ydlcommon.core.activity.mvp.id"
        fun shouldKeepPresenter(
            keepPresenterInstance: Boolean,
            activity: Activity
        ): Boolean {
            // Keeps the presenter only when the flag is set and either the configuration is
            // changing or the activity is not finishing; keep=true, finishing=true, changing=false
            // gives false.
            return keepPresenterInstance && (activity.isChangingConfigurations || !activity.isFinishing)
        }
    }
}

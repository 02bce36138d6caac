/*
 * Does the fragment version of the presenter keep-alive. Presenters are bound in PresenterManager
 * under the host activity, with ids saved in the fragment's Bundle. onCreate restores or creates
 * the presenter, onViewCreated attaches the view, onPause detaches it, and onDestroy destroys and
 * unbinds it unless shouldKeepPresenter says to keep it. Unlike the activity delegate, the keep
 * flag is fixed at construction, and the view is not attached during onCreate.
 */
package app.mvp2

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.presenter.PresenterManager
import java.util.Objects
import java.util.UUID

open class MvpFragmentDelegate<V : MvpView, P : BasePresenter2<V>>(
    /**
     * 需要操作的Fragment
     */
    private var fragment: Fragment, private val delegateCallback: MvpDelegateCallback<V, P>,
    /**
     * 是否缓存Presenter，否则页面被回收的时候，presenter将会被销毁
     */
    private val keepPresenterInstance: Boolean
) {
    /**
     * 当前的presenterId
     */
    private var presenterId: String? = null
    private fun createPresenter(): P {
        val presenter = delegateCallback.createPresenter()
        if (keepPresenterInstance) {
            presenterId = UUID.randomUUID().toString()
            PresenterManager.accessor.bindPresenter(activity, presenterId!!, presenter)
        }
        return presenter
    }

    /**
     * Every PresenterManager call goes through this getter, so those calls need the fragment to be
     * attached to an activity.
     */
    private val activity: Activity
        private get() {
            val activity: Activity? = fragment.getActivity()
            // requireNonNull throws a NullPointerException with this message when the fragment has
            // no activity.
            return Objects.requireNonNull<Activity?>(activity, "Fragment.getActivity() is null")!!
        }

    private val view: V
        private get() = delegateCallback.getView2()

    private val presenter: P
        private get() = delegateCallback.getPresenter()

    fun getFragment(): Fragment {
        return fragment
    }

    fun isKeepPresenterInstance(): Boolean {
        return keepPresenterInstance
    }

    /**
     * 获取PresenterId
     *
     * @return 当前的PresenterId
     */
    fun getPresenterId(): String? {
        return presenterId
    }

    /**
     * 设置需要操作的Fragment
     *
     * @param fragment
     */
    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * 设置当前的presenterId
     *
     * @param presenterId
     */
    fun setPresenterId(presenterId: String?) {
        this.presenterId = presenterId
    }

    /**
     * 恢复或创建Presenter
     *
     * @param savedInstanceState
     */
    fun onCreate(savedInstanceState: Bundle?) {
        val presenter: P
        if (savedInstanceState != null && keepPresenterInstance) {
            // Reads the id that onSaveInstanceState stored under FRAGMENT_PRESENTER_ID_KEY.
            presenterId =
                savedInstanceState.getString(FRAGMENT_PRESENTER_ID_KEY)
            // If the id is missing, or the manager has no presenter for it, a new presenter is
            // created and bound under a new id.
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
        if (Objects.isNull(presenter)) {
            throw IllegalStateException("Presenter 为空，请检查Presenter是否初始化.")
        }
        // The presenter is only stored here; attaching the view waits for onViewCreated.
        delegateCallback.setPresenter(presenter)
    }

    /**
     * 会将当前的presenter与该fragment的activity解绑
     */
    fun onDestroy() {
        // Reading the activity first means a detached fragment throws before anything is
        // destroyed.
        val activity = activity
        val keepPresenterInstance2 =
            shouldKeepPresenter(activity, fragment, keepPresenterInstance)
        val presenter = presenter
        // No detach here: the view is detached in onPause.
        if (!keepPresenterInstance2) {
            presenter.destroy()
        }
        if (!keepPresenterInstance2 && presenterId != null) {
            PresenterManager.accessor.unbindPresenter(activity, presenterId!!)
        }
    }

    fun onPause() {
        // Detaches on each pause; onViewCreated is where the view is attached again.
        presenter.detachView()
    }

    /**
     * 记录当前Presenter的Id
     *
     * @param outState
     */
    fun onSaveInstanceState(outState: Bundle?) {
        if (keepPresenterInstance && outState != null) {
            outState.putString(FRAGMENT_PRESENTER_ID_KEY, presenterId)
        }
    }

    /**
     * 需要在onViewCreated中使用
     *
     * @param view
     * @param savedInstanceState
     */
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaches the callback's view; the view parameter is not used.
        presenter.attachView(this.view)
    }

    companion object {
        const val FRAGMENT_PRESENTER_ID_KEY = "com.obtenia.ydlcommon.core.fragment.mvp.id"
        /**
         * 是否保存该Presenter
         *
         * @param activity
         * @param fragment
         * @param keepPresenterInstance
         * @return
         */
        fun shouldKeepPresenter(
            activity: Activity, fragment: Fragment,
            keepPresenterInstance: Boolean
        ): Boolean {
            // During a config change the flag decides. Otherwise the presenter is kept unless the
            // activity is finishing or the fragment is being removed, whatever the flag says.
            // Example: keep=false, no config change, not finishing, not removing gives true.
            return if (activity.isChangingConfigurations) {
                keepPresenterInstance
            } else !(activity.isFinishing || fragment.isRemoving())
        }
    }
}

/*
 * DialogFragment base that switches between a content view and a StatusView for the loading, error
 * and empty states. onViewCreated looks up both views in the fragment's root by the ids that
 * subclasses supply. It throws if either view is missing, or if the state view is not a
 * StatusView. onDestroyView clears both fields, so the show methods do nothing outside the view's
 * lifetime. The status view's listener sends onStart to the host activity's back navigation and
 * onStop to retry.
 */
package com.obtenia.ydlcommon.mvp.lce

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.statusview.StatusView
import com.obtenia.ydlcommon.base.BaseMvpDialogFragment
import lce.LceView

abstract class BaseLceDialogFragment<V : MvpView, P : BasePresenter2<V>> : BaseMvpDialogFragment<V, P>(), LceView {


    private var stateView: StatusView? = null
    private var contentView: View? = null


    abstract fun getContentViewId(): Int

    abstract fun getStateViewId(): Int

    private fun findContentView(view: View): View {
        val view = view.findViewById<View>(getContentViewId())
        return if (view != null) {
            view
        } else {
            throw NullPointerException("请检查布局文件中 ContentView 是否设置 , className:" + javaClass.simpleName)
        }

    }

    private fun findStateView(view: View): StatusView {
        val view = view.findViewById<View>(getStateViewId())
        if (view != null && view is StatusView) {
            val tmpView = view
            view.setListener(object : StatusView.Listener {
                override fun onStart() {
                    // The non-null assertion throws if the listener fires after the fragment has
                    // left its activity.
                    activity!!.onBackPressed()
                }

                override fun onStop() {
                    retry()
                }
            })
            return tmpView
        } else {
            throw NullPointerException("请检查布局文件中 StateView 是否设置，StateView 需继承 ILceViewState 接口 , className:" + javaClass.simpleName)
        }
    }


    override fun showError(msg: String) {
        contentView?.visibility = View.INVISIBLE
        stateView?.showError(msg)
    }

    override fun showContent() {
        contentView?.visibility = View.VISIBLE
        stateView?.show()
    }

    override fun showLoading() {
        stateView?.hide()
        contentView?.visibility = View.INVISIBLE
    }

    override fun showEmpty(msg: String) {
        contentView?.visibility = View.INVISIBLE
        stateView?.showToast(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references lets the old view hierarchy be freed while the fragment itself
        // lives on, and a later onViewCreated looks them up again.
        stateView = null
        contentView = null
    }


    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateView = findStateView(view)
        contentView = findContentView(view)
    }
}

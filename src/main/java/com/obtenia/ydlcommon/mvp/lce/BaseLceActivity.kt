/*
 * Activity base that switches between a content view and a StatusView for the loading, error and
 * empty states. onContentChanged looks up both views by the ids that subclasses supply. It throws
 * if either view is missing, or if the state view is not a StatusView. The show methods set the
 * content visibility and pass messages on to the status view. Until that lookup they do nothing,
 * because the fields are still null. The status view's listener maps onStart to back navigation
 * and onStop to retry.
 */
package com.obtenia.ydlcommon.mvp.lce

import android.view.View
import androidx.annotation.CallSuper
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.statusview.StatusView
import com.obtenia.ydlcommon.base.BaseMvpActivity
import lce.LceView

/**
 * @descri ：支持Content页面、Loading页面、Tips页面切换
 *
 */
abstract class BaseLceActivity<V : MvpView, P : BasePresenter2<V>> : BaseMvpActivity<V, P>(), LceView {

    private var stateView: StatusView? = null
    private var contentView: View? = null

    abstract fun getContentViewId(): Int


    abstract fun getStateViewId(): Int


    private fun findContentView(): View {
        val view = findViewById<View>(getContentViewId())
        if (view != null) {
            return view
        } else {
            throw NullPointerException("请检查布局文件中 ContentView 是否设置 , className:" + javaClass.simpleName)
        }
    }

    /**
     * The listener is set on each lookup, replacing any earlier one on the same view.
     */
    private fun findStateView(): StatusView {
        val view = findViewById<View>(getStateViewId())
        if (view != null && view is StatusView) {
            val tmpView = view
            view.setListener(object : StatusView.Listener {
                override fun onStart() {
                    onBackPressed()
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

    @CallSuper
    override fun onContentChanged() {
        super.onContentChanged()
        // Activity calls this after each setContentView, so both views are looked up again
        // whenever the layout is replaced.
        stateView = findStateView()
        contentView = findContentView()
    }
}

/*
 * Maps view ids to holders of presenters for one activity. Binding an id again replaces the
 * presenter inside its existing holder, and lookups cast the stored presenter unchecked to the
 * type the caller asks for.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.mvp.BasePresenter2
import app.mvp.MvpView

class PresenterStore {

    private val presenters = ArrayMap<String, PresenterHolder>()

    fun clearAll() {
        presenters.clear()
    }

    fun <P> getPresenter(viewId: String): P? {
        val holder = presenters[viewId]
        return if (holder != null) {
            // The cast is unchecked, so P is whatever the caller chooses.
            holder.presenter as P
        } else {
            null
        }
    }

    fun bindPresenter(viewId: String, presenter: BasePresenter2<out MvpView>) {
        presenters[viewId].let {
            if (it == null) {
                val holder = PresenterHolder()
                holder.presenter = presenter
                presenters[viewId] = holder
            } else {
                it.presenter = presenter
            }
        }
    }

    fun removePresenter(viewId: String) {
        presenters.remove(viewId)
    }

    class PresenterHolder {

        var presenter: BasePresenter2<*>? = null

    }
}

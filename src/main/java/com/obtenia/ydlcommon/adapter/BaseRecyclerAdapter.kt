/*
 * Every row uses layoutId, so there is one view type. Subclasses fill rows in convert, and
 * replaceAll swaps the contents of the held list in place.
 */
package com.obtenia.ydlcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtenia.ydlcommon.view.BaseViewHolder

/** A list of items, each row inflated from one layout and filled by convert. */
abstract class BaseRecyclerAdapter<T>(private val context: Context, private val items: MutableList<T>, private val layoutId: Int) :
    RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun convert(context: Context, holder: BaseViewHolder, item: T, position: Int)

    fun replaceAll(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Inflating against parent without attaching keeps the layout root's own layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = convert(context, holder, items[position], position)
}

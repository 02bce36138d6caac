/*
 * Binds CommonQuestion items into CommonQuestionItemView rows, highlighting each item's keyword
 * and hiding the divider on the last row. A tap passes the item's title and id to the event
 * callback.
 */
package com.welreno.uikit.business.session.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat2.CommonQuestion

class CommonQuestionAdapter(var mContext: Context, var list:List<CommonQuestion>, var event: (title:String, id: String) ->Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder always wraps a new CommonQuestionItemView in a
        // CommonQuestionViewHolder.
        val itemView = (holder as CommonQuestionViewHolder).itemView as CommonQuestionItemView
        // Last-row check: with 3 items, only position 2 passes true.
        itemView.bindTitle(list[position].title, list[position].keyword, position == list.size-1)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                event.invoke(list[position].title, list[position].id)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommonQuestionViewHolder(CommonQuestionItemView(mContext))
    }

    inner class CommonQuestionViewHolder(view:CommonQuestionItemView): RecyclerView.ViewHolder(view){}
}

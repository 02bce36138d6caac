/*
 * A RecyclerView adapter with one view type: each row inflates the notice layout, and binding
 * copies the NoticeMessage's title, time and content into its three TextViews by id.
 */
package com.welreno.im.ui.page.fragment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.NoticeMessage
import com.welreno.im.R

/** The system and service notices: title, time and content of each. */
class NoticeAdapter(private val context: Context, private val mList: List<NoticeMessage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View.inflate(context, R.layout.im_notice_item, null)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are recycled, so all three texts are set on every bind and nothing from an earlier
        // item stays.
        holder.itemView.findViewById<TextView>(R.id.notice_title).text = mList[position].title
        holder.itemView.findViewById<TextView>(R.id.notice_time).text = mList[position].time
        holder.itemView.findViewById<TextView>(R.id.notice_content).text = mList[position].content
    }
}

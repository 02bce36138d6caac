/*
 * Shows a list of strings in a RecyclerView, one per row, each in the tagsTV text view of
 * im_message_item_single_text. setTags replaces the whole list and redraws every row, and it must
 * be called before the RecyclerView asks for the item count, because tagList is lateinit and
 * throws if read unset.
 */
package com.welreno.im.session.viewholder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welreno.im.R

class AdapterBusinessCard : RecyclerView.Adapter<AdapterBusinessCard.ViewHolder>() {

    private lateinit var tagList: List<String>

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tagsTV.text = tagList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.im_message_item_single_text, parent, false)
        return ViewHolder(view)
    }

    fun setTags(data: List<String>) {
        tagList = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = tagList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagsTV: TextView = itemView.findViewById(R.id.tagsTV)
    }
}

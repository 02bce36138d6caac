/*
 * Lists QuestionItemBean options as tappable labels: a selected item is drawn with a filled blue
 * background and white text, any other with a light blue background and blue text. setTags
 * supplies the list and redraws every row, and setListener registers the receiver of taps. The
 * adapter never changes isSelected itself, so the listener must update the item and refresh the
 * adapter for the style to change.
 */
package com.welreno.im.session.viewholder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welreno.im.R
import app.question.QuestionItemBean as QuestionItem

class AdapterLingxiMultipleChoice : RecyclerView.Adapter<AdapterLingxiMultipleChoice.ViewHolder>() {

    private lateinit var tagList: List<QuestionItem>

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.questionTV.text = tagList[position].name
        // The click closure captures the position it was bound with, so it stays correct only
        // while rows are rebound after each change to the list, as setTags does through
        // notifyDataSetChanged.
        holder.questionTV.setOnClickListener {
            listener?.onItemClick(tagList[position], position)
        }
        if (tagList[position].isSelected) {
            holder.questionTV.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.im_background_18dp_1da1f2)
            holder.questionTV.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        } else {
            holder.questionTV.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.im_background_18dp_e8f5fe)
            holder.questionTV.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.platform_color_1DA1F2))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.im_lingxi_which_question_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = tagList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val questionTV: TextView = itemView.findViewById(R.id.tv_which_question)
    }

    /**
     * Null until setListener is called, so taps before that are ignored.
     */
    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: QuestionItem, position: Int)
    }

    fun setTags(data: List<QuestionItem>) {
        tagList = data
        notifyDataSetChanged()
    }
}

/*
 * Shows QuestionItemBean options as labels coloured by isSelected and forwards each tap to an
 * optional listener with the item and its position. updateData is the only way to set both the
 * list and the isSingleOrMultiple flag, and it must run before the first layout, because reading
 * either property unset throws.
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
import kotlin.properties.Delegates
import app.util.ScreenUtils

class AdapterLingxiWhichQuestion : RecyclerView.Adapter<AdapterLingxiWhichQuestion.ViewHolder>() {

    private lateinit var tagList: List<QuestionItem>

    /**
     * Backed by Delegates.notNull, so reading it before updateData has run throws
     * IllegalStateException.
     */
    private var isSingleOrMultiple: Boolean by Delegates.notNull()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.questionTV.text = tagList[position].name
        if (tagList[position].isSelected) {
            holder.questionTV.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.im_background_18dp_1da1f2)
            holder.questionTV.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        } else {
            holder.questionTV.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.im_background_18dp_e8f5fe)
            holder.questionTV.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.platform_color_1DA1F2))
        }
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still receives the tap.
        holder.questionTV.setOnClickListener {
            listener?.onItemClick(tagList[position], position)
        }
        // When true, sets 62dp horizontal and 8dp vertical padding, converted to pixels by
        // ScreenUtils.dp2px; when false, the padding is left as it already is.
        if (isSingleOrMultiple){
            holder.questionTV.setPadding(ScreenUtils.dp2px(62f),ScreenUtils.dp2px(8f),ScreenUtils.dp2px(62f),ScreenUtils.dp2px(8f))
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

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: QuestionItem, position: Int)
    }


    fun updateData(data: List<QuestionItem>,isSingleOrMultiple: Boolean) {
        this.isSingleOrMultiple = isSingleOrMultiple
        tagList = data
        notifyDataSetChanged()
    }

}

/*
 * Shows at most the first nine strings as clickable title rows and passes the tapped string to the
 * event callback. getItemCount caps the count, onCreateViewHolder inflates each row, and
 * onBindViewHolder sets the text and a click listener that drops fast repeated taps.
 */
package com.welreno.uikit.business.session.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welreno.im.R
import app.util.ClickGuard

class CollectInfoStyleAdapter(var list:List<String>, var event: (String)->Unit): RecyclerView.Adapter<CollectInfoStyleAdapter.InfoStyleHolder>() {
    override fun getItemCount(): Int {
        // Positions past index 8 are never bound; e.g. a 12-item list shows 9 rows and a 5-item
        // list shows 5.
        return if(list.size<=9){
            list.size
        }else{
            9
        }
    }

    override fun onBindViewHolder(holder: CollectInfoStyleAdapter.InfoStyleHolder, position: Int) {
        holder.bindData(list[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                // 防止重复点击
                if (ClickGuard.isFastClick()) return
                event.invoke(list[position])
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectInfoStyleAdapter.InfoStyleHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.im_item_collect_info_question_style, parent, false)
        return InfoStyleHolder(inflate)
    }
    /**
     * The TextView is looked up once when the holder is created, not on every bind.
     */
    inner class InfoStyleHolder(var view: View): RecyclerView.ViewHolder(view){
        private var textView:TextView

        init {
            textView = view.findViewById(R.id.tv_title)
        }

        fun bindData(title: String){
            textView.text = title
        }
    }
}

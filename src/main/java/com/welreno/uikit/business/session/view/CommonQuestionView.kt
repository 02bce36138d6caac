/*
 * A vertical panel that lists common questions in a RecyclerView above a close button and forwards
 * events to a CommonQuestionListener. setData hides the panel for an empty list and fixes the list
 * height above four items. It then installs a fresh layout manager and adapter on each call.
 * Choosing a question calls onQuestionSelected and then close.
 */
package com.welreno.uikit.business.session.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat2.CommonQuestion
import com.obtenia.ydlcommon.view.WrapContentLinearLayoutManager
import com.welreno.im.R
import display.DensityUtils

class CommonQuestionView(var mContext: Context): LinearLayout(mContext) {

    /**
     * Read with !! in every click handler, so it must be set before any row or the close button is
     * tapped.
     */
    var listener: CommonQuestionListener? = null

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        View.inflate(mContext, R.layout.im_view_common_question, this)
        orientation = LinearLayout.VERTICAL
    }

    fun hide(){
        visibility = View.GONE
    }

    fun show(){
        visibility = View.VISIBLE
    }

    interface CommonQuestionListener{
        fun onQuestionSelected(title: String, id: String)
        fun close()
    }

    fun setData(list: List<CommonQuestion>){
        if(list.isEmpty()){
            // An empty list hides the panel and leaves any earlier adapter in place.
            visibility = View.GONE
            return
        }
        if(list.size > 4){
            // With more than four items the list gets a fixed 214 dp height; four or fewer leave
            // the current height unchanged.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(214f))
            findViewById<RecyclerView>(R.id.content_view).layoutParams = params
        }

        val adapter = CommonQuestionAdapter(mContext, list) { title, id -> listener!!.onQuestionSelected(title, id); listener!!.close() }
        val mLayoutManager = WrapContentLinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.content_view).setLayoutManager(mLayoutManager)
        findViewById<RecyclerView>(R.id.content_view).setAdapter(adapter)
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                listener!!.close()
            }
        })
    }
}

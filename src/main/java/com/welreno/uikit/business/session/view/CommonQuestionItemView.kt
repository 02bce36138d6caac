/*
 * A vertical LinearLayout row that inflates its own layout and shows a question title. A non-empty
 * keyword found in the title is colored with the theme color, and a divider line is shown or
 * hidden.
 */
package com.welreno.uikit.business.session.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welreno.im.R

class CommonQuestionItemView(var mContext: Context): LinearLayout(mContext) {

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        View.inflate(mContext, R.layout.im_item_view_common_question, this)
        orientation = LinearLayout.VERTICAL
    }

    fun bindTitle(title:String, keyWords: String?, isLast:Boolean){
        if(TextUtils.isEmpty(keyWords)){
            findViewById<TextView>(R.id.tv_title).text = title
        }else{
            // The !! is reached only after the empty check, so keyWords is non-null here.
            if(title.contains(keyWords!!)){
                // 高亮标题中第一次出现的关键词
                val list = title.split(keyWords)
                val mBuilder = SpannableString(title)
                // The span runs from the end of the text before the first match to the end of the
                // keyword; e.g. title "abcXYd" with keyword "XY" gives list[0] "abc", so
                // characters 3 to 5 are colored.
                mBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.platform_main_theme)), list[0].length,
                        (list[0]+keyWords).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_title).text = mBuilder
            }else{
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
        // Both branches set the visibility explicitly because the adapter reuses row views.
        if(isLast){
            findViewById<View>(R.id.view_line).visibility = View.GONE
        }else{
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }
    }
}

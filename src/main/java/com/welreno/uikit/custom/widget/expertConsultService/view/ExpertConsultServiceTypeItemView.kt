/*
 * Draws one selectable category label. Every constructor stores the context and inflates the label
 * layout before anything else. bindType sets the text and the style together, while
 * applySelectedStyle only restyles a label that is already bound. Selected labels use blue bold
 * text on the selected background, and other labels use grey normal text on the unselected
 * background.
 */
package com.welreno.uikit.custom.widget.expertConsultService.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welreno.im.R

class ExpertConsultServiceTypeItemView : LinearLayout {

    /**
     * Assigned in each constructor before initView runs, because inflation reads it; reading it
     * before assignment would throw.
     */
    private lateinit var itemContext: Context
    constructor(context: Context) : super(context) {
        itemContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        itemContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        itemContext = context
        initView()
    }

    private fun initView() {
        // Wraps both width and height, so each label takes only the space its content needs.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams = params
        View.inflate(itemContext, R.layout.im_expert_consult_service_type_item_view, this)
    }


    /**
     * Sets the text, then applies the same styling as applySelectedStyle, so a label can be filled
     * and marked in a single call.
     */
    fun bindType(typeString: String, isSelected: Boolean) {
        findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).text = typeString
        // The else branch restores the grey color, normal weight and unselected drawable, so
        // toggling a label back fully removes the highlight.
        if (isSelected) {
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).let {
                it.setTextColor(Color.parseColor("#1DA1F2"))
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).setBackgroundResource(R.drawable.im_expert_info_dialog_type_item_selected_bg)
        } else {
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).let {
                it.setTextColor(Color.parseColor("#999999"))
                it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).setBackgroundResource(R.drawable.im_expert_info_dialog_type_item_unselected_bg)
        }
    }


    /**
     * Changes only the color, weight and background and leaves the text as it is, so it suits
     * labels already filled by bindType.
     */
    fun applySelectedStyle(isSelected: Boolean) {
        if (isSelected) {
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).let {
                it.setTextColor(Color.parseColor("#1DA1F2"))
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).setBackgroundResource(R.drawable.im_expert_info_dialog_type_item_selected_bg)
        } else {
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).let {
                it.setTextColor(Color.parseColor("#999999"))
                it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            findViewById<TextView>(R.id.im_expert_info_dialog_type_item_text).setBackgroundResource(R.drawable.im_expert_info_dialog_type_item_unselected_bg)
        }
    }

}

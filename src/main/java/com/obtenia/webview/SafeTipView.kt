/*
 * Horizontal tip banner with a pale background, built by inflating a layout into itself; every
 * constructor calls initView. Closing it fades the banner out and records the dismissal through
 * the user service. Tapping the tip text opens the privacy screen. refreshVisibility shows or
 * hides the banner from the service's stored state.
 */
package com.obtenia.webview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import app.link.ServiceLocator

class SafeTipView : LinearLayout {

    var location: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        orientation = HORIZONTAL
        background = ColorDrawable(Color.parseColor("#fff7e5"))
        LayoutInflater.from(context).inflate(R.layout.platform_ui_private_safe_hint, this, true)
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            // The view is set to GONE only after the 400 ms fade ends, so the animation stays
            // visible until it finishes.
            YoYo.with(Techniques.FadeOut).duration(400).onEnd {
                visibility = View.GONE
            }.playOn(this)
            // The dismissal is stored right away, without waiting for the fade to end.
            ServiceLocator.userService().setTrendsSafeTip(true)
        }

        findViewById<TextView>(R.id.tvTip).setOnClickListener {
            // The view's context must be an Activity, since the cast throws otherwise.
            context.startActivity(ServiceLocator.userService().privacyIntent(context as Activity))
        }
    }

    fun refreshVisibility() {
        // The service's stored answer wins over any visibility set earlier, for example after the
        // fade-out hid the view.
        if (ServiceLocator.userService().safeTipViewGone()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }
}

/*
 * Inflates the scrawl details panel and passes its two controls outward: revoke taps and
 * ColorSeekBar colour changes go to whichever listeners the host has set, and are dropped while a
 * listener is null.
 */
package com.ixlaren.view.imageeditor.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixlaren.view.imageeditor.R

class ScrawlDetailsView(ctx: Context) : FrameLayout(ctx) {
    var onRevokeListener: OnRevokeListener? = null
    var onColorChangeListener: ColorSeekBar.OnColorChangeListener? = null

    init {
        LayoutInflater.from(ctx).inflate(R.layout.scralw_func_details, this, true)
        findViewById<View>(R.id.ivRevoke).setOnClickListener {
            // The listener is always told to undo in ScrawlMode; this panel never reports another
            // mode.
            onRevokeListener?.revoke(EditorMode.ScrawlMode)
        }
        (findViewById<View>(R.id.colorBarScrawl) as ColorSeekBar)
                .setOnColorChangeListener(object : ColorSeekBar.OnColorChangeListener {
                    override fun onColorChangeListener(colorBarPosition: Int, alphaBarPosition: Int, color: Int) {
                        // Relays the bar position, alpha position and resulting colour unchanged
                        // to the outer listener.
                        this@ScrawlDetailsView.onColorChangeListener?.onColorChangeListener(colorBarPosition, alphaBarPosition, color)
                    }
                })
    }

}

/*
 * An ImageView with no behaviour of its own beyond the platform's; its companion holds the two
 * fixed avatar pixel sizes, both 144, so Java and Kotlin callers read them as compile-time
 * constants.
 */
package com.welreno.nimbase.common.ui.imageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A user's avatar; the sizes are those avatars are loaded and cached at.
 */
open class HeadImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    companion object {
        /** Pixel size of avatar bitmaps handed to notifications and the like. */
        const val AVATAR_BITMAP_SIZE = 144

        /** Pixel size avatars are preloaded at, so views find them cached. */
        const val AVATAR_PRELOAD_SIZE = 144
    }
}

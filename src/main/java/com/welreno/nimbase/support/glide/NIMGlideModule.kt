/*
 * Offers Java callers a static way to empty Glide's memory cache; Glide expects this call on the
 * main thread.
 */
package com.welreno.nimbase.support.glide

import android.content.Context
import com.bumptech.glide.Glide

/**
 * Glide settings of the IM layer.
 */
class NIMGlideModule {
    companion object {
        @JvmStatic
        fun clearMemoryCache(context: Context) {
            Glide.get(context).clearMemory()
        }
    }
}

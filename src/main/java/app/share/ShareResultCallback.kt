/*
 * There are two outcomes, and each names the platform shared to; onError also carries the cause.
 */
package app.share

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * One-shot result of a share started through ShareHelper (see ShareHelper.callback).
 */
interface ShareResultCallback {
    fun onResult(share_media: SHARE_MEDIA)

    fun onError(share_media: SHARE_MEDIA, throwable: Throwable)
}

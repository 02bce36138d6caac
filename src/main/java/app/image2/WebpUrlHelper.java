/*
 * toWebpUrl rewrites only addresses that ImageHostUtils recognises. It returns them normalized, so
 * even one it leaves unchanged loses surrounding spaces and a trailing "?".
 */
package app.image2;

import android.text.TextUtils;

/**
 * Asks the image CDN for the WebP form of a picture, e.g. url?x-oss-process=image/format,webp.
 */
public class WebpUrlHelper {

    /**
     * Addresses of other hosts, empty ones and ones that already name a format are returned as they are.
     * Processing already in the address gets /format,webp added.
     */
    public static String toWebpUrl(String url) {
        if (TextUtils.isEmpty(url) || !ImageHostUtils.isKnownHost(url)) {
            return url;
        }
        String normalized = ImageHostUtils.normalizeUrl(url);
        if (normalized.contains("/format,")) {
            return normalized;
        }
        if (normalized.contains("x-oss-process=image")) {
            return normalized + "/format,webp";
        }
        // The parameter joins with "&" when a query already exists: "a.png?v=1" becomes
        // "a.png?v=1&x-oss-process=image/format,webp".
        return normalized + (normalized.contains("?") ? "&" : "?") + "x-oss-process=image/format,webp";
    }
}

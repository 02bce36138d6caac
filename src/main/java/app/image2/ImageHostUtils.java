/*
 * isKnownHost normalizes the url first, so "//host/x" and padded strings match like full https
 * urls. The host must equal a listed one, ignoring case; a subdomain of a listed host does not
 * count.
 */
package app.image2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The image CDN hosts, whose addresses take the OSS processing suffix (x-oss-process=image/...).
 */
public class ImageHostUtils {

    private static final String[] KNOWN_HOSTS = {
            "static.cdn.example",
            "cdn.mindcare.example",
            "static.mindcare.example",
            "static.assets.example"
    };

    /**
     * False for null, "" and any other host.
     */
    public static boolean isKnownHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Uri.parse finds no host in a scheme-less string such as "host/x", which therefore
        // returns false.
        String host = Uri.parse(normalizeUrl(url)).getHost();
        if (host == null) {
            return false;
        }
        for (String known : KNOWN_HOSTS) {
            if (host.equalsIgnoreCase(known)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trimmed, a scheme-less "//host/..." given https, a trailing "?" dropped.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "https:" + result;
        }
        // Only one trailing "?" is dropped: "a??" becomes "a?".
        if (result.endsWith("?")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}

/*
 * Shares one lazily built Gson that pretty-prints and leaves HTML characters unescaped.
 */
package app.net.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    val gson: Gson by lazy {
        GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create()
    }
}

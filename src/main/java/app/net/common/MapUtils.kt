package app.net.common

import com.google.gson.reflect.TypeToken

object MapUtils {

    @JvmStatic
    fun <T> bean2Map(t: T): HashMap<String, String> {
        // Round-trips through JSON; numbers and booleans come back as their JSON text (1, not
        // 1.0), nested objects do not fit a String map.
        return GsonProvider.gson.fromJson<HashMap<String, String>>(GsonProvider.gson.toJson(t),
                object : TypeToken<HashMap<String, String>>() {}.type)
    }

}

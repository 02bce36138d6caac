package app.net.common

object MapUtils {

    @JvmStatic
    fun <T> bean2Map(t: T): HashMap<String, String> {
        // Round-trips through JSON; nested objects or non-string values may not fit a String map.
        return GsonProvider.gson.fromJson<HashMap<String, String>>(GsonProvider.gson.toJson(t),
                HashMap::class.java)
    }

}

/*
 * Converts a value to another class by writing it to JSON with Gson and reading that JSON back,
 * giving null on any exception.
 */
package app.json

import com.google.gson.Gson

object ModelConverter{

    /**
     * 通过Gson先序列化再反序列化，将modelA转换为bClass类型，失败时返回null
     */
    fun <A, B> convert(modelA: A, bClass: Class<B>?) : B? {
        return try {
            val gson = Gson()
            val aJson = gson.toJson(modelA)
            gson.fromJson(aJson, bClass)
        }catch (e: Exception){
            null
        }
    }
}

/*
 * Collects optional settings through chainable setters, each of which returns the builder itself
 * through apply, and turns them into one Retrofit instance in build. Nothing is checked until
 * build runs, so the setters may be called in any order, and passing null to one simply clears
 * that setting.
 */
package http

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit of ClientConfig. Without factories of its own a service gets RxJava 2 calls
 * and Gson bodies; without a client, a plain OkHttp one.
 */
class RetrofitBuilder {
    private var baseUrl: String? = null
    private var callAdapterFactories: Array<out CallAdapter.Factory>? = null
    private var converterFactories: Array<out Converter.Factory>? = null
    private var okHttpClient: OkHttpClient? = null

    fun setBaseUrl(baseUrl: String?) = apply { this.baseUrl = baseUrl }

    fun setCallAdapterFactory(factories: Array<out CallAdapter.Factory>?) = apply { callAdapterFactories = factories }

    fun setConverterFactory(factories: Array<out Converter.Factory>?) = apply { converterFactories = factories }

    fun setOkHttpClient(okHttpClient: OkHttpClient?) = apply { this.okHttpClient = okHttpClient }

    fun build(): Retrofit {
        // The base url is the only required setting: when it is null, build throws
        // IllegalStateException before any factory is added.
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl ?: throw IllegalStateException("No base url: SdkConfig.initEnv has not run"))
            .client(okHttpClient ?: OkHttpClient())
        val adapters = callAdapterFactories
        // An empty array counts as unset, just like null. Factories that are given replace the
        // default rather than being added after it, and they are registered in the order of the
        // array.
        if (adapters.isNullOrEmpty()) builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        else adapters.forEach { builder.addCallAdapterFactory(it) }
        val converters = converterFactories
        if (converters.isNullOrEmpty()) builder.addConverterFactory(GsonConverterFactory.create())
        else converters.forEach { builder.addConverterFactory(it) }
        return builder.build()
    }
}

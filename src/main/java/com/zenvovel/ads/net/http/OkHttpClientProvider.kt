package com.zenvovel.ads.net.http

import com.zenvovel.ads.net.getInterceptor
import okhttp3.OkHttpClient

internal object OkHttpClientProvider {

    /**
     * A new client set up by block, with the interceptor of InterceptorHolder added last when one
     * is set.
     */
    fun build(block: OkHttpClient.Builder.() -> Unit): OkHttpClient =
        OkHttpClient.Builder().apply(block).apply {
            getInterceptor()?.let(::addInterceptor)
        }.build()

    /**
     * The client shared by the ad requests and the image downloads.
     */
    val client by lazy { build { addInterceptor(RequestInterceptor) } }
}

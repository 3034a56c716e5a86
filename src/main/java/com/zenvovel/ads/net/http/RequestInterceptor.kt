package com.zenvovel.ads.net.http

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Adds the headers every library request carries: the device's language and, when the system has
 * one, its user agent.
 */
internal object RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("Accept-Language", Locale.getDefault().toLanguageTag())

        System.getProperty("http.agent")?.let { builder.header("User-Agent", it) }

        return chain.proceed(builder.build())
    }
}

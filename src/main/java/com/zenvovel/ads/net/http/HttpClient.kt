/*
 * Sends JSON POST requests in the background. JsonParser serializes the body, and RequestFactory
 * builds the request with forced network caching. The request then runs on the IO dispatcher in
 * GlobalScope. The shared OkHttp client is created lazily on first use, with RequestInterceptor
 * added and redirects left unfollowed.
 */
package com.zenvovel.ads.net.http

import com.zenvovel.ads.extensions.executeRequest
import com.zenvovel.ads.utils.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.CacheControl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * A singleton HTTP client that provides basic HTTP post functionality.
 */
object HttpClient {

    private val client by lazy {
        OkHttpClientProvider.build {
            addInterceptor(RequestInterceptor)
            // Redirect responses come back as they are instead of being followed.
            followRedirects(false)
            followSslRedirects(false)
        }
    }

    private val mediaType by lazy {
        MediaType.parse("application/json; charset=utf-8")
    }

    fun enqueue(request: Request): Job = GlobalScope.launch(Dispatchers.IO) {
        client.executeRequest(request)
    }

    fun post(
        url: String?,
        body: Any
    ) {
        buildRequest(url) {
            post(body.createRequestBody())
        }?.let(::enqueue)
    }

    private fun Any.createRequestBody(): RequestBody =
        RequestBody.create(mediaType, JsonParser.toJson(this))

    private fun buildRequest(
        url: String?,
        block: (Request.Builder.() -> Unit)?
    ) = runCatching {
        RequestFactory.load(url) {
            cacheControl(CacheControl.FORCE_NETWORK)
            block?.invoke(this)
        }
    }.getOrNull()
}

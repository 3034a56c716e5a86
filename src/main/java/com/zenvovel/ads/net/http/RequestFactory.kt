package com.zenvovel.ads.net.http

import okhttp3.Request

internal object RequestFactory {

    /**
     * Throws when url is null or no http(s) URL.
     */
    fun load(url: String?, block: Request.Builder.() -> Unit): Request =
        Request.Builder().url(requireNotNull(url)).apply(block).build()
}

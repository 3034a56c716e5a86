/*
 * Exposes this file's private OkHttp interceptor value, which is null, through a getter.
 */
package com.zenvovel.ads.net

import okhttp3.Interceptor

private val interceptor: Interceptor? = null

fun getInterceptor(): Interceptor? = interceptor

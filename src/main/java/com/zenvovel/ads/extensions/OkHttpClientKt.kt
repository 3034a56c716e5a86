package com.zenvovel.ads.extensions

import com.zenvovel.ads.ZenvovelLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Returns the body of the answer, whatever its status; a failed call is logged and gives null.
 */
internal suspend fun OkHttpClient.executeRequest(request: Request): String? = try {
    newCall(request).await().use { it.body()?.string() }
} catch (e: IOException) {
    ZenvovelLog.e("Request to ${request.url()} failed", e)
    null
}

/*
 * Turns an OkHttp asynchronous call into a suspending function: the call is enqueued, its callback
 * resumes the coroutine with the response or the I/O error, and cancelling the coroutine cancels
 * the call.
 */
package com.zenvovel.ads.extensions

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Once the coroutine is cancelled, the failure that cancel() triggers is dropped
            // instead of being resumed.
            if (continuation.isCancelled) return
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }
    }

    enqueue(callback)
    continuation.invokeOnCancellation {
        try {
            cancel()
        } catch (_: Throwable) { }
    }
}

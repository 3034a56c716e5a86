/*
 * Adapts a synchronous doWork to WorkManager's future-based startWork, returning a future that
 * completes through setResult or on a thrown exception.
 */
package com.zenvovel.ads.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture

abstract class ZenvovelListenableWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : ListenableWorker(appContext, workerParams) {

    /* PROPERTIES */

    private val future by lazy { SettableFuture.create<Result>() }

    /* PROTECTED */

    protected abstract fun doWork(): Boolean

    /* PUBLIC */

    fun setResult(result: Result) {
        future.set(result)
    }

    /* OVERRIDDEN */

    override fun startWork(): ListenableFuture<Result> {
        try {
            // The returned Boolean is ignored, so the subclass must call setResult itself or the
            // future stays pending.
            doWork()
        } catch (e: Throwable) {
            // Any throwable from doWork completes the future with failure.
            future.set(Result.failure())
        }

        return future
    }

}

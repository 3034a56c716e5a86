/*
 * Requests an ad for the set unit id and size, and reports either the ad or an AdError through
 * Callback. requestAd runs the BannerRequest on the IO dispatcher and turns any thrown exception
 * into a null response. It then switches to Main for handleResponse. A successful result must also
 * wait for AdDeliverer before it counts as success. Both notify paths call cancel() before the
 * listener, so the stored job is cancelled and cleared.
 */
package com.zenvovel.ads

import android.content.Context
import android.graphics.Point
import com.zenvovel.ads.extensions.launch
import com.zenvovel.ads.net.NetworkUtils
import com.zenvovel.ads.request.RequestClient
import com.zenvovel.ads.request.ApiResponse
import com.zenvovel.ads.request.ApiResponse.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class AdLoader(private val context: Context, private val listener: Callback) {
    internal var adUnitId: String? = null
    /**
     * Optional; a null size leaves both request dimensions null.
     */
    internal var size: Point? = null

    private var job: Job? = null

    fun requestAd() {
        // Without an adUnitId, no network check or request happens and INVALID_PARAMS is reported.
        adUnitId?.let { adUnitId ->
            if (!NetworkUtils.isConnected(context)) {
                notifyError(AdError.NO_NETWORK)
                return
            }

            // The job is kept so cancel() can stop the request while it is fetching or waiting for
            // delivery.
            this.job = GlobalScope.launch(Dispatchers.IO) {
                val response: ApiResponse<AdResponse>? =
                    try {
                        val request = BannerRequest(context, adUnitId).apply {
                            this.setSize(size)
                        }

                        RequestClient.service.execute(request)
                    } catch (e: Throwable) {
                        ZenvovelLog.e("Exception caught", e)
                        null
                    }

                withContext(Dispatchers.Main) {
                    handleResponse(response)
                }
            }
        } ?: kotlin.run {
            notifyError(AdError.INVALID_PARAMS)
        }
    }

    fun cancel() {
        job?.cancel()
        // Clearing the reference makes a second cancel() a no-op.
        job = null
    }

    private suspend fun handleResponse(response: ApiResponse<AdResponse>?) {
        // A null response comes from an exception thrown in requestAd and is reported as
        // SERVER_ERROR.
        if (response == null) {
            notifyError(AdError.SERVER_ERROR)
            return
        }

        val ad: AdResponse? = response.result

        // Success needs both the success flag and a non-null result, and then the ad's delivery
        // (an image ad's image must load; a failed delivery is a SERVER_ERROR). Otherwise the
        // error code, possibly null, is mapped through AdError.fromCode.
        if (response.isSuccess && ad != null) {
            if (deliver(ad)) notifySuccess(ad) else notifyError(AdError.SERVER_ERROR)
            return
        }

        val error: ApiError? = response.error
        val adError = AdError.fromCode(error?.code)

        notifyError(adError)
    }

    /**
     * Waits, within the request's job, for AdDeliverer; cancel() drops its answer.
     */
    private suspend fun deliver(ad: AdResponse) = suspendCancellableCoroutine<Boolean> { continuation ->
        AdDeliverer(ad, object : AdDeliverer.DeliveryListener {
            // The deliverer's success flag becomes the return value of deliver().
            override fun onAdDelivered(adResponse: AdResponse, success: Boolean) = continuation.resume(success)
        }).load(context)
    }

    private fun notifySuccess(ad: AdResponse) {
        cancel()

        launch {
            listener.onSuccess(ad)
        }
    }

    private fun notifyError(error: AdError) {
        cancel()

        launch {
            listener.onError(error)
        }
    }

    interface Callback {
        fun onSuccess(ad: AdResponse)
        fun onError(error: AdError)
    }
}

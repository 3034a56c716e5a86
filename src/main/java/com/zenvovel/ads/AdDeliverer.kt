/*
 * Decides whether an ad response can be handed on, and reports the result to a DeliveryListener.
 * Non-image formats pass at once. Image ads pass only when their image loads, through the GIF
 * downloader when the string is a URL and through the bitmap loader otherwise.
 */
package com.zenvovel.ads

import android.content.Context
import com.zenvovel.ads.image.ImageLoader
import com.zenvovel.ads.net.http.ImageDownloader
import com.zenvovel.ads.utils.StringUtils

internal class AdDeliverer(
    private val adResponse: AdResponse,
    private val listener: DeliveryListener
) {

    fun load(context: Context) {
        if (adResponse.getFormat() == AdFormat.IMAGE) {
            loadImage(context)
            return
        }

        deliver(true)
    }

    private fun loadImage(context: Context) {
        val url: String? = adResponse.getImageUrl()
        // A missing or empty image URL fails delivery without any loading.
        if (url.isNullOrEmpty()) {
            deliver(false)
            return
        }

        if (StringUtils.isUrl(url)) {
            ImageDownloader.GifLoader.loadAsync(context, url) { success ->
                deliver(success)
            }

            return
        }

        // Load the image as a bitmap.
        ImageLoader.loadBitmapAsync(context, url) { bitmap ->
            deliver(bitmap != null)
        }
    }

    private fun deliver(success: Boolean) {
        listener.onAdDelivered(adResponse, success)
    }

    internal interface DeliveryListener {
        fun onAdDelivered(adResponse: AdResponse, success: Boolean)
    }

}

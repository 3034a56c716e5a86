package com.zenvovel.ads.net.http

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvovel.ads.ZenvovelLog
import com.zenvovel.ads.extensions.await
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException
import java.io.InputStream

internal object ImageDownloader {

    /**
     * Null unless url is an http(s) URL.
     */
    fun createRequest(url: String?): Request? =
        url?.let(HttpUrl::parse)?.let { RequestFactory.load(it.toString()) {} }

    /**
     * The whole image, read before the answer is closed; null when the server answers with an
     * error status or the call fails.
     */
    suspend fun download(context: Context, request: Request): InputStream? = try {
        OkHttpClientProvider.client.newCall(request).await().use { response ->
            response.body()?.takeIf { response.isSuccessful }?.bytes()?.inputStream()
        }
    } catch (e: IOException) {
        ZenvovelLog.e("Image download from ${request.url()} failed", e)
        null
    }

    /**
     * Loads animated GIFs as well as still images, through Glide.
     */
    object GifLoader {

        /**
         * Loads the image into Glide's cache; the callback, on the main thread, tells whether it
         * loaded.
         */
        fun loadAsync(context: Context, url: String, callback: (Boolean) -> Unit) {
            Glide.with(context.applicationContext)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(true)
                        return false
                    }
                })
                .preload()
        }
    }
}

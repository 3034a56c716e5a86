/*
 * Downloads an image through ImageDownloader and decodes it into a Bitmap, as a suspend call, a
 * blocking wrapper, or a callback form that works on the IO dispatcher and answers on the main
 * thread; loadInto uses the callback form to fill an ImageView.
 */
package com.zenvovel.ads.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.zenvovel.ads.net.http.ImageDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ImageLoader {

    suspend fun loadBitmap(context: Context, url: String?): Bitmap? {
        val request = ImageDownloader.createRequest(url) ?: return null
        val stream = ImageDownloader.download(context, request)
        // use closes the stream after decoding; a null stream or undecodable data yields null.
        return stream?.use(BitmapFactory::decodeStream)
    }

    fun loadBitmapBlocking(context: Context, url: String?) =
        runBlocking { loadBitmap(context, url) }

    fun loadBitmapAsync(context: Context, url: String, callback: ((Bitmap?) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            val bitmap = loadBitmap(context, url)
            withContext(Dispatchers.Main) {
                callback?.invoke(bitmap)
            }
        }
    }

    fun loadInto(view: ImageView, url: String, callback: ((Boolean) -> Unit)?) {
        loadBitmapAsync(view.context, url) { bitmap ->
            view.setImageBitmap(bitmap)
            // A null bitmap clears the view and reports false.
            callback?.invoke(bitmap != null)
        }
    }

}

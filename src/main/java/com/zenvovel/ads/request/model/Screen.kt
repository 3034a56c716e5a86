package com.zenvovel.ads.request.model

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.gson.annotations.SerializedName

internal data class Screen(
    @SerializedName("height")
    val height: Int,

    @SerializedName("width")
    val width: Int
) {

    companion object Factory {

        fun fromContext(context: Context): Screen? {
            // Returns null when there is no window service or default display.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                ?: return null

            val display = windowManager.defaultDisplay
                ?: return null

            return DisplayMetrics().let {
                // On API 17+, real metrics include system bars. Older devices report the smaller
                // usable area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealMetrics(it)
                } else {
                    display.getMetrics(it)
                }
                // Height comes first to match the constructor. For example, a portrait 1080×2340
                // display gives Screen(2340, 1080).
                Screen(it.heightPixels, it.widthPixels)
            }
        }

    }
}

/*
 * Banner ad request body built on ExtendedRequest, with Gson names for the unit id and the
 * optional height and width.
 */
package com.zenvovel.ads

import android.content.Context
import android.graphics.Point
import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.request.ExtendedRequest

internal class BannerRequest(context: Context, @SerializedName("adUnitId") private val adUnitId: String) :
    ExtendedRequest(
        context
    ) {
    @SerializedName("adHeight")
    private var adHeight: Int? = null

    @SerializedName("adWidth")
    private var adWidth: Int? = null

    /**
     * Width comes from x and height from y; a null size sets both to null.
     */
    fun setSize(size: Point?) {
        adHeight = size?.y
        adWidth = size?.x
    }
}

package com.zenvovel.ads.advertising.providers

import android.content.Context
import com.zenvovel.ads.advertising.AdvertisingId

/**
 * One place an advertising ID can come from. fetch may block, throw or yield null when it has
 * none.
 */
interface AdvertisingIdSource {

    fun fetch(context: Context): AdvertisingId?
}

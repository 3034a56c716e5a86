package com.zenvovel.ads.location.source

import com.zenvovel.ads.request.RequestClient

internal object LocationSourceFactory {

    /**
     * The one source there is: the ad server, which needs no location permission.
     */
    fun create() = RequestClient.service
}

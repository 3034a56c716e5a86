package com.zenvovel.ads.push.handlers

import android.content.Context
import android.content.ContextWrapper

import com.zenvovel.ads.AdResponse

/**
 * Wraps a Context so subclasses can pass themselves where one is needed. By default every ad is
 * accepted.
 */
abstract class PushHandler(context: Context) : ContextWrapper(context) {

    /* PUBLIC */

    /**
     * Whether or not the handler can handle the ad.
     */
    open fun canHandle(adResponse: AdResponse): Boolean = true

    /**
     * Releases all the managed resources.
     */
    open fun release() {}

    /**
     * Handles a push ad for the given ad unit.
     */
    abstract fun handle(adResponse: AdResponse, adUnitId: String)

}

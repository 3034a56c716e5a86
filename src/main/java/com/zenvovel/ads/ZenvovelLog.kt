/*
 * Writes info and error lines to Android's log under the library's single tag.
 */
package com.zenvovel.ads

import android.util.Log

/**
 * The library's log, under one tag.
 */
internal object ZenvovelLog {

    private const val TAG = "Zenvovel"

    fun i(message: String) {
        Log.i(TAG, message)
    }

    /**
     * throwable may be null; in that case only the message is logged.
     */
    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}

package com.zenvovel.ads.net

import android.content.Context

internal object NetworkUtils {

    /**
     * A connection that cannot be told counts as none.
     */
    fun isConnected(context: Context) = ConsentChecker.getChecker(context).isConnected() == true
}

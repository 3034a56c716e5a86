package com.zenvovel.ads.dispatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.extensions.startActivity
import com.zenvovel.ads.extensions.toast
import com.zenvovel.ads.net.UriResolver

internal object AdActionDispatcher {

    /**
     * Opens the ad's link, Play links in the store app, with the extras; an ad without a link does
     * nothing, and a toast tells when no app can open it.
     */
    fun startAd(context: Context, adResponse: AdResponse, adExtras: Bundle?) {
        val url = adResponse.clickUrl ?: return
        val intent = Intent(Intent.ACTION_VIEW, UriResolver.parseUri(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        adExtras?.let(intent::putExtras)

        if (!intent.startActivity(context)) context.toast(android.R.string.httpErrorUnsupportedScheme)
    }
}

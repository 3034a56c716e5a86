/*
 * Handles a click broadcast by reading the ad response and optional extras back out of the intent
 * and passing them to the ad dispatcher. createIntent builds that intent.
 */
package com.zenvovel.ads.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.dispatch.AdActionDispatcher

class ClickHandlerReceiver : BroadcastReceiver() {

    /* OVERRIDES */

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast that lacks the "adResponse" extra is ignored silently.
        val adResponse = intent.getParcelableExtra<AdResponse>("adResponse") ?: return
        // This may be null when the sender passed no extras.
        val adExtras = intent.getBundleExtra("adExtras")

        AdActionDispatcher.startAd(context, adResponse, adExtras)
    }

    /* COMPANION */

    companion object {
        /**
         * These extra keys must match the keys read in onReceive, or clicks are dropped.
         */
        fun createIntent(context: Context, adResponse: AdResponse, adExtras: Bundle?): Intent =
                Intent(context, ClickHandlerReceiver::class.java)
                        .putExtra("adResponse", adResponse)
                        .putExtra("adExtras", adExtras)
    }

}

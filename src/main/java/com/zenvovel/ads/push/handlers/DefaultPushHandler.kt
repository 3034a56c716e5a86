/*
 * Shows every ad response as a notification, with this handler acting as the notifier's context.
 */
package com.zenvovel.ads.push.handlers

import android.content.Context

import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.push.PushNotifier

class DefaultPushHandler(context: Context) : PushHandler(context) {

    /* PUBLIC */

    override fun handle(adResponse: AdResponse, adUnitId: String) {
        PushNotifier(this, adResponse).show()
    }

}

package com.zenvovel.ads.models

import android.net.Uri

/**
 * Events an ad's page sends through zenvovel: links, such as zenvovel://close.
 */
enum class AdEvent {
    CLOSE;

    companion object {

        /**
         * The event named by the link's host, in any case; null when it names none.
         */
        fun parse(uri: Uri): AdEvent? = values().firstOrNull { it.name.equals(uri.host, ignoreCase = true) }
    }
}

/*
 * Parses URL strings and rewrites Play Store web links into market details links, leaving other
 * URIs unchanged.
 */
package com.zenvovel.ads.net

import android.net.Uri

internal object UriResolver {

    fun parseUri(url: String): Uri {
        val uri = Uri.parse(url)
        return normalizeUri(uri)
    }

    fun normalizeUri(uri: Uri): Uri = when (uri.host) {
        // Convert Google Play URLs to market URLs
        "play.google.com",
        "market.android.com" -> {
            val id = uri.getQueryParameter("id")
            // A missing id parameter puts the text null into the link.
            Uri.parse("market://details?id=$id")
        }

        else -> uri
    }
}

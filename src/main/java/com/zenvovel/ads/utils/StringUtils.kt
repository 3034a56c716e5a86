package com.zenvovel.ads.utils

import android.util.Patterns

internal object StringUtils {

    /**
     * Web addresses, with or without a scheme ("https://host/a.png", "host.com/a.png").
     */
    fun isUrl(value: String?) = value != null && Patterns.WEB_URL.matcher(value).matches()
}

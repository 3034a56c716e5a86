package com.zenvovel.ads

/**
 * The formats the ad server sends; Gson reads them by name.
 */
enum class AdFormat {
    IMAGE,
    HTML
}

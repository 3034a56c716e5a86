/*
 * Kinds of transport a network connection can run over.
 */
package com.zenvovel.ads.models

enum class NetworkType {
    BLUETOOTH,
    CELLULAR,
    ETHERNET,
    WIFI
}

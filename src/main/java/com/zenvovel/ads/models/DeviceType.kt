/*
 * Device form factors; DeviceCollector chooses between them by smallest screen width.
 */
package com.zenvovel.ads.models

enum class DeviceType {
    PHONE,
    TABLET
}

/*
 * Screen orientations; DeviceCollector leaves orientation null for any other configuration value.
 */
package com.zenvovel.ads.models

enum class ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}

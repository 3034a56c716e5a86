/*
 * Gives an app's version code as a Long on every API level.
 */
package com.zenvovel.ads.extensions

import android.content.pm.PackageInfo
import android.os.Build

/**
 * longVersionCode exists from API 28 on; older levels widen the deprecated int field.
 */
@Suppress("DEPRECATION")
internal val PackageInfo.versionCodeCompat: Long
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode else versionCode.toLong()

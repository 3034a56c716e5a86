/*
 * Context helpers that read this app's package info, check whether a permission is granted to the
 * current process and show a toast.
 */
package com.zenvovel.ads.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Process
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Any failure, such as the package not being found, yields null instead of throwing.
 */
internal fun Context.getPackageInfo(flags: Int): PackageInfo? = try {
    packageManager.getPackageInfo(packageName, flags)
} catch (_: Throwable) {
    null
}

/**
 * True if at least one name is granted; with no names it is false.
 */
internal fun Context.hasAnyPermission(vararg names: String) =
    names.any { hasPermission(it) }

/**
 * The check uses this process's own pid and uid.
 */
internal fun Context.hasPermission(name: String) =
    checkPermission(name, Process.myPid(), Process.myUid()) == PERMISSION_GRANTED

internal fun Context.toast(
    @StringRes textRes: Int,
    length: Int = Toast.LENGTH_LONG
) {
    Toast.makeText(this, textRes, length).show()
}

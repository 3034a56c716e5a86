/*
 * Starts an activity from an intent and returns true, or false if anything is thrown, such as no
 * activity matching.
 */
package com.zenvovel.ads.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent

internal fun Intent.startActivity(context: Context) = try {
    context.startActivity(this)
    true
} catch (_: Throwable) { false }

internal fun Intent.startActivityForResult(activity: Activity, requestCode: Int) = try {
    activity.startActivityForResult(this, requestCode)
    true
} catch (_: Throwable) { false }

/*
 * Requires a network connection for work, except on API levels 19 through 22, where no network
 * requirement is set.
 */
package com.zenvovel.ads.extensions

import android.os.Build
import androidx.work.Constraints
import androidx.work.NetworkType

internal fun Constraints.Builder.setOnlyIfConnected() =
    setRequiredNetworkType(
        if (Build.VERSION_CODES.KITKAT > Build.VERSION.SDK_INT
            || Build.VERSION_CODES.LOLLIPOP_MR1 < Build.VERSION.SDK_INT
        ) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED
    )

package com.zenvovel.ads.config

import android.content.Context
import android.content.pm.PackageManager

internal object AssetKeyProvider {

    /**
     * The app's meta-data that holds its asset key.
     */
    const val META_DATA_KEY = "com.zenvovel.ads.ASSET_KEY"

    /**
     * Null when the app's manifest has no asset key.
     */
    fun getAssetKey(context: Context): String? = runCatching {
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(META_DATA_KEY)
    }.getOrNull()
}

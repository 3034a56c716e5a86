package com.zenvovel.ads.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.advertising.AdvertisingIdManager
import com.zenvovel.ads.config.AssetKeyProvider
import kotlinx.coroutines.runBlocking

/**
 * Requests that only carry the asset key and the advertising ID.
 */
internal open class BaseRequest(context: Context) {

    @SerializedName("assetKey")
    private val assetKey = AssetKeyProvider.getAssetKey(context)

    /**
     * Blocks the calling thread until the advertising ID is fetched. A null ID throws
     * IllegalArgumentException, so construction fails.
     */
    @SerializedName("udid")
    private val udid = runBlocking {
        requireNotNull(AdvertisingIdManager.getAdvertisingIdInfo(context).id)
    }

}

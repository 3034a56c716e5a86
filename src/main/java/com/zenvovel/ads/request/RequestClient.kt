package com.zenvovel.ads.request

import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.BannerRequest
import com.zenvovel.ads.extensions.executeRequest
import com.zenvovel.ads.location.source.LocationResult
import com.zenvovel.ads.net.http.OkHttpClientProvider
import com.zenvovel.ads.net.http.RequestFactory
import com.zenvovel.ads.utils.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

internal object RequestClient {

    /**
     * The setting that holds the ad server's address; without it the ad server on this machine is
     * used.
     */
    const val SERVER_PROPERTY = "zenvovel.ads.server"

    private const val DEFAULT_SERVER = "http://127.0.0.1:8090"

    val serverUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: DEFAULT_SERVER

    val service by lazy {
        Service(OkHttpClientProvider.client)
    }

    class Service(private val client: OkHttpClient) {

        private val mediaType = MediaType.parse("application/json; charset=utf-8")

        /**
         * Null when the server cannot be reached or answers with no body.
         */
        suspend fun execute(request: BannerRequest): ApiResponse<AdResponse>? = call("banner", request)

        /**
         * The device's approximate location, which the ad server tells from the request's address.
         */
        suspend fun requestLocation(): ApiResponse<LocationResult>? = call("location", null)

        /**
         * POSTs body as JSON, or GETs when there is none.
         */
        private suspend inline fun <reified T> call(path: String, body: Any?): T? {
            val request = RequestFactory.load("$serverUrl/$path") {
                body?.let { post(RequestBody.create(mediaType, JsonParser.toJson(it))) }
            }

            return client.executeRequest(request)?.let { JsonParser.fromJson<T>(it) }
        }
    }
}

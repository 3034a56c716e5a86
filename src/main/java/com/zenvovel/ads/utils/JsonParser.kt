package com.zenvovel.ads.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal object JsonParser {

    @PublishedApi
    internal val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * Keeps T's type arguments, so generic types such as ApiResponse<AdResponse> read whole.
     */
    inline fun <reified T> fromJson(json: String): T? = gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
}

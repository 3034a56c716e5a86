package com.zenvovel.ads.request

import com.google.gson.annotations.SerializedName

internal open class ApiResponse<T> {

    @SerializedName("error")
    var error: ApiError? = null
        private set

    @SerializedName("result")
    var result: T? = null
        private set

    /**
     * A body without "success" reads as failure. Absent error or result stay null.
     */
    @SerializedName("success")
    private var success = false

    val isSuccess get() = success

    internal class ApiError {

        @SerializedName("code")
        var code: String? = null
            private set

        @SerializedName("description")
        var description: String? = null
            private set

    }
    
}

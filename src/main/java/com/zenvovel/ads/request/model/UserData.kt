/*
 * Holds optional user profile fields for Gson, each written under its SerializedName key.
 */
package com.zenvovel.ads.request.model

import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.models.Gender

data class UserData(

    @SerializedName("age")
    private val age: Int?,

    @SerializedName("email")
    private val email: String?,

    @SerializedName("gender")
    private val gender: Gender?,

    @SerializedName("phone")
    private val phone: String?

)

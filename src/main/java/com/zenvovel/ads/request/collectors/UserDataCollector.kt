package com.zenvovel.ads.request.collectors

import android.content.Context
import com.zenvovel.ads.models.Gender
import com.zenvovel.ads.preferences.PreferenceStore
import com.zenvovel.ads.request.model.UserData

internal object UserDataCollector {

    /**
     * What the app stored about its user in the library's preferences ("userAge", "userEmail",
     * "userGender" as a Gender name, "userPhone"); null when it stored nothing.
     */
    fun collect(context: Context): UserData? {
        val preferences = PreferenceStore.getPreferences(context)
        val keys = listOf("userAge", "userEmail", "userGender", "userPhone")
        if (keys.none(preferences::contains)) return null

        return UserData(
            age = preferences.getInt("userAge", -1).takeIf { it >= 0 },
            email = preferences.getString("userEmail", null),
            gender = preferences.getString("userGender", null)?.let { name ->
                Gender.values().firstOrNull { it.name == name }
            },
            phone = preferences.getString("userPhone", null)
        )
    }
}

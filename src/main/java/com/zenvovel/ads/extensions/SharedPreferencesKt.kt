package com.zenvovel.ads.extensions

import android.content.SharedPreferences
import com.zenvovel.ads.utils.JsonParser

/**
 * A String is stored as it is; any other value as its JSON.
 */
internal fun SharedPreferences.Editor.put(key: String, value: Any): SharedPreferences.Editor =
    putString(key, value as? String ?: JsonParser.toJson(value))

/*
 * Opens and edits one private preferences file, so every reader and writer in the library goes
 * through the same name.
 */
package com.zenvovel.ads.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The library's own preferences file.
 */
internal object PreferenceStore {

    private const val NAME = "zenvovel_ads"

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * apply() changes memory at once but writes to disk in the background, so a read right after
     * sees the new values.
     */
    fun edit(context: Context, block: SharedPreferences.Editor.() -> Unit) {
        getPreferences(context).edit().apply(block).apply()
    }
}

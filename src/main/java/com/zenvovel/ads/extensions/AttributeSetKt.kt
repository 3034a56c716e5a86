/*
 * Reads styled attributes from an attribute set that may be null, giving null when there is none.
 */
package com.zenvovel.ads.extensions

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

internal fun AttributeSet?.obtainTypedArray(context: Context, attrs: IntArray): TypedArray? {
    return if (this == null) null else {
        context.obtainStyledAttributes(this, attrs)
    }
}

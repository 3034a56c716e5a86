/*
 * Gives the location providers a plain ContextWrapper base around a context.
 */
package com.zenvovel.ads.location

import android.content.Context
import android.content.ContextWrapper

abstract class ContextBase(base: Context) : ContextWrapper(base)

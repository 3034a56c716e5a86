/*
 * Starts coroutines on GlobalScope with the main dispatcher, so they are tied to no lifecycle.
 */
package com.zenvovel.ads.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun launch(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(
    context = Dispatchers.Main,
    block = block
)

/**
 * The block runs on the IO dispatcher, then the optional callback gets its result back on the main
 * thread.
 */
internal fun <T> launch(
    callback: ((T) -> Unit)? = null,
    block: suspend CoroutineScope.() -> T
) = GlobalScope.launch(
    context = Dispatchers.Main,
    block = {
        val result = withContext(Dispatchers.IO, block)
        callback?.invoke(result)
    }
)

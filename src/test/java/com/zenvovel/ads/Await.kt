package com.zenvovel.ads

import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper until condition holds, for up to 10 s, while the library's background
 * work goes on.
 */
fun awaitMain(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

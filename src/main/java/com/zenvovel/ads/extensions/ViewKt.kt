/*
 * Turns a view's raw touch events into confirmed single-tap callbacks by feeding them through a
 * GestureDetector.
 */
package com.zenvovel.ads.extensions

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal fun View.setOnSingleTapListener(listener: (View) -> Boolean) {
    // Forward confirmed single taps to the listener
    val tapListener = object: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
            listener(this@setOnSingleTapListener)
    }
    val gestureDetector = GestureDetector(context, tapListener)
    setOnTouchListener { _, event ->
        gestureDetector.onTouchEvent(event)
        // Consuming every event keeps the whole gesture coming, but it also stops the view's own
        // click and scroll handling.
        return@setOnTouchListener true
    }
}

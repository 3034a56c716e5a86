/*
 * Checks under Robolectric that a broadcast sent with one identifier reaches only a registered
 * receiver built with that identifier, and that an unregistered receiver gets nothing.
 * idleMainLooper runs the queued main-thread delivery before the next step.
 */
package com.zenvovel.ads.utils

import android.content.Context
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActionBroadcastReceiverTest {

    /**
     * Records each action handleAction receives. Both instances use the same filter action, so
     * only the identifier can tell them apart.
     */
    private class Recorder(identifier: Long) : ActionBroadcastReceiver(identifier) {
        val actions = mutableListOf<String>()
        override fun getIntentFilter() = IntentFilter("com.zenvovel.ads.CLOSE")
        override fun handleAction(context: Context, action: String) {
            actions += action
        }
    }

    @Test
    fun broadcastReachesOnlyReceiversWithItsIdentifier() {
        val context = RuntimeEnvironment.getApplication()
        val first = Recorder(1).apply { register(context) }
        val second = Recorder(2).apply { register(context) }

        ActionBroadcastReceiver.sendBroadcast(context, 1, "com.zenvovel.ads.CLOSE")
        ShadowLooper.idleMainLooper()
        // second is unregistered before the id 2 broadcast, so its empty list covers two cases:
        // the id 1 broadcast passing it by, and nothing arriving after unregister.
        second.unregister(context)
        ActionBroadcastReceiver.sendBroadcast(context, 2, "com.zenvovel.ads.CLOSE")
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("com.zenvovel.ads.CLOSE"), first.actions)
        assertEquals(emptyList<String>(), second.actions)
    }
}

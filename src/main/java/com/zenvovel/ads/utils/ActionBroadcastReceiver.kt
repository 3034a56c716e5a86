/*
 * Delivers in-process broadcasts tagged with a numeric identifier, so each receiver reacts only to
 * actions sent with its own identifier. The static sendBroadcast attaches the identifier as an
 * extra, and a subclass supplies the filter and the handler. register and unregister attach the
 * receiver to the shared local broadcast manager.
 */
package com.zenvovel.ads.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

abstract class ActionBroadcastReceiver(
        private val identifier: Long,
) : BroadcastReceiver() {

    companion object {

        /**
         * The application context is used, so every caller reaches the same manager instance
         * whatever context it passes.
         */
        private fun obtainManager(context: Context) =
                LocalBroadcastManager.getInstance(context.applicationContext)

        fun sendBroadcast(context: Context, identifier: Long, action: String) {
            val intent = Intent(action).putExtra("identifier", identifier)
            obtainManager(context).sendBroadcast(intent)
        }

    }

    /* INITIALIZATION */

    fun register(context: Context) {
        obtainManager(context).registerReceiver(this, getIntentFilter())
    }

    fun unregister(context: Context) {
        obtainManager(context).unregisterReceiver(this)
    }

    /* ABSTRACT */

    protected abstract fun getIntentFilter(): IntentFilter

    protected abstract fun handleAction(context: Context, action: String)

    /* OVERRIDDEN */

    override fun onReceive(context: Context, intent: Intent) {
        // Retrieve the action
        val action = intent.action

        // Retrieve the identifier of the sender
        val senderIdentifier = intent.getLongExtra("identifier", -1)

        // A missing extra reads as -1, so a receiver built with identifier -1 also handles
        // broadcasts that carry no identifier.
        if (action != null && senderIdentifier == identifier)
            handleAction(context, action)
    }

}

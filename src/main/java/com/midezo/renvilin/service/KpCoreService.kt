package com.midezo.renvilin.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The keep-alive core service. It runs in its own process (LiveKeepConstants.SERVICE_PROCESS_NAME,
 * set in the manifest) and asks to be restarted when the system stops it, so that the process
 * stays up.
 */
class KpCoreService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, KpCoreService::class.java))
        }
    }
}

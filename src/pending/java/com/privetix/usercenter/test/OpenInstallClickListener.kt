package com.privetix.usercenter.test

import android.view.View
import unnamed.HttpClient

/**
 * Sends the request with a callback that toasts the channel fields.
 */
object OpenInstallClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        HttpClient.send(OpenInstallCallback())
    }
}

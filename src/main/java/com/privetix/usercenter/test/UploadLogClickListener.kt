/*
 * Enables the shared LogManager instance on click; nothing here turns it back off.
 */
package com.privetix.usercenter.test

import android.view.View
import unnamed.LogManager

object UploadLogClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        LogManager.instance.enabled = true
    }
}

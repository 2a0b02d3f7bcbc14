package com.privetix.usercenter.test

import android.view.View
import com.fm.openinstall.OpenInstall

/**
 * Asks OpenInstall for the install data with a callback that toasts the channel fields.
 */
object OpenInstallClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        OpenInstall.getInstall(OpenInstallCallback())
    }
}

/*
 * Stores true under the "isHttps" preference when the attached view is tapped.
 */
package com.privetix.usercenter.test

import android.view.View
import unnamed.SkeletonDI

object EnableHttpsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonDI.appCmp().preferences.put("isHttps", true)
    }
}

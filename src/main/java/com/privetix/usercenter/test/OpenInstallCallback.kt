/*
 * Parses the install data passed to onInstall as JSON and toasts its channel and urlParams fields.
 */
package com.privetix.usercenter.test

import org.json.JSONObject
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import unnamed.SkeletonDI

class OpenInstallCallback : AppInstallAdapter() {
    override fun onInstall(response: AppData?) {
        // A null response or null data becomes "", which JSONObject rejects with a JSONException.
        // Absent keys read as empty strings.
        var body = response?.data ?: ""
        val jsonObject = JSONObject(body)
        val channel = jsonObject.optString("channel")
        val urlParams = jsonObject.optString("urlParams")

        SkeletonDI.appCmp().toast.show("channel = $channel, urlParams = $urlParams")
    }
}

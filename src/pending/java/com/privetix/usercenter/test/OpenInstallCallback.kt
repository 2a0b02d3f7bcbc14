package com.privetix.usercenter.test

import org.json.JSONObject
import unnamed.HttpResponse
import unnamed.JsonCallback
import unnamed.SkeletonDI

class OpenInstallCallback : JsonCallback() {
    override fun onResponse(response: HttpResponse?) {
        // A null response or null body falls back to empty text before parsing.
        var body = response?.body ?: ""
        val jsonObject = JSONObject(body)
        // optString gives an empty string for a missing key, so absent fields show as blank.
        val channel = jsonObject.optString("channel")
        val urlParams = jsonObject.optString("urlParams")

        SkeletonDI.appCmp().toast.show("channel = $channel, urlParams = $urlParams")
    }
}

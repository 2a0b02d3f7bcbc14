package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the app market, where the user can rate it: the five-star button of the
 * market guide, the H5 "storeScore" link, and the home page's test long press call it.
 */
object TestActionLauncher {

    @JvmStatic
    fun launch(context: Context?) {
        if (context == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.d("market", "TestActionLauncher.launch no market app for " + context.packageName)
        }
    }

    /** Whether test actions are on: the same switch (BuildConfigHolder) that attaches the test long press. */
    @JvmStatic
    fun isTestAction(): Boolean = BuildConfigHolder.isEnabled()
}

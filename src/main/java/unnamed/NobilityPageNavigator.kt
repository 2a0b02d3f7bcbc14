/*
 * Opens nobility screens. Three methods start activities directly, and the experience card screen
 * gets its level, resume level and experience flag as intent extras. openNobility instead builds a
 * JSON "from" payload, URL-encodes it and opens the noble H5 page through the web router. No state
 * is kept between calls.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privetix.usercenter.mine.show.activity.NobilityExperienceCardActivity
import com.privetix.usercenter.nobility.activity.AllNobilityRecordActivity
import com.privetix.usercenter.nobility.activity.MyNobilityActivity
import java.net.URLEncoder

class NobilityPageNavigator : NobilityNavigator {
    override fun openExperienceCard(context: Context, level: Int, resumeLevel: Int, isUseExp: Boolean) {
        val intent = Intent(context, NobilityExperienceCardActivity::class.java)
        intent.putExtra(NobilityExperienceCardActivity.levelKey, level)
        intent.putExtra(NobilityExperienceCardActivity.resumeLevelKey, resumeLevel)
        intent.putExtra(NobilityExperienceCardActivity.isUseExpKey, isUseExp)
        context.startActivity(intent)
    }

    override fun openAllNobilityRecords(context: Context) {
        context.startActivity(Intent(context, AllNobilityRecordActivity::class.java))
    }

    override fun openMyNobility(context: Context) {
        context.startActivity(Intent(context, MyNobilityActivity::class.java))
    }

    override fun openNobility(context: Context, from: Int, id: String, name: String, level: Int) {
        // Any caller other than from == 4 must pass a non-empty id and name; otherwise an error is
        // logged and nothing opens.
        if (from != 4 && (TextUtils.isEmpty(id) || TextUtils.isEmpty(name))) {
            Logger2.error("UserCenterPageManager", " you need pass id in " + from)
        } else {
            var levelParam = ""
            // A level of 0 or below adds no parameter; level 3 appends "&level=3".
            if (level > 0) {
                levelParam = "&level=$level";
            }
            // For example, id "7", name "a" and from 2 give {"id":"7","name":"a","from":2}, which
            // is UTF-8 URL-encoded before the level parameter is appended.
            val fromJsonParams = "{\"id\":\"$id\",\"name\":\"$name\",\"from\":$from}"
            SkeletonDI.appCmp().webRouter.openH5Page(context, WebUrls.nobleUrl + "?from=" + URLEncoder.encode(fromJsonParams, "UTF-8") + levelParam,
                    false, false, false, true)
        }
    }
}

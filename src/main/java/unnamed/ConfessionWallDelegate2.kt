/*
 * Binds one confession-wall entry: a background, framed avatars and nicknames for sender and
 * recipient, the confession text and a relative timestamp. isForViewType accepts every entity.
 * Nicknames are shortened through substringByCodePoints, and dayDiff with isSameYear picks one of
 * three lazily built SimpleDateFormat patterns. Avatar taps pass a person's bid, nickname and
 * portrait URL to the StringTripleCallback, but only when listener, sender and recipient are all
 * non-null.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ConfessionWallDelegate2(listener: StringTripleCallback?) : ItemViewDelegate<ProfessInfoDataEntity> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_confession_wall_list
    }

    override fun isForViewType(entity: ProfessInfoDataEntity?, position: Int): Boolean {
        return true
    }

    /**
     * Mutable, so a click reads whichever callback is set at the moment of the tap.
     */
    var listener: StringTripleCallback? = listener


    override fun convert(holder: ViewHolder?, entity: ProfessInfoDataEntity?, position: Int) {
        val sender= entity?.sender
        val accepter= entity?.accepter
        val professInfo= entity?.professInfo

        val iv_bg = holder?.getView<ImageView>(R.id.iv_bg)
        SkeletonDI.appCmp().imageLoader().displayFromUrl(professInfo?.infoBarBackground, iv_bg)


        val iv_left_avatar_bg = holder?.getView<ImageView>(R.id.iv_left_avatar_bg)
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(professInfo?.pictureFrame, iv_left_avatar_bg, ImageOptions.whiteBorderDefaultOptions())

        val iv_left_avatar = holder?.getView<ImageView>(R.id.iv_left_avatar)
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(sender?.portraits?.normal_80, iv_left_avatar, ImageOptions.whiteBorderDefaultOptions())
        val senderNickname = sender?.nickname
        // Nicknames longer than 8 chars become the first 8 code points plus "...". A 10-char name shows
        // 8 chars then "...". A null nickname counts as length 0 and is set as is.
        val nickNameFull = if (senderNickname?.length ?: 0 > 8) {
            senderNickname?.let { substringByCodePoints(it, 0, 8) } + "..."
        } else {
            sender?.nickname
        }
        val tv_left_nickname = holder?.getView<TextView>(R.id.tv_left_nickname)
        tv_left_nickname?.text = nickNameFull

        val iv_right_avatar_bg = holder?.getView<ImageView>(R.id.iv_right_avatar_bg)
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(professInfo?.pictureFrame, iv_right_avatar_bg, ImageOptions.whiteBorderDefaultOptions())


        val iv_right_avatar = holder?.getView<ImageView>(R.id.iv_right_avatar)
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(accepter?.portraits?.normal_80, iv_right_avatar, ImageOptions.whiteBorderDefaultOptions())
        val nameDesc = accepter?.nickname
        // Same eight-code-point truncation as the sender nickname.
        val nickNameFull2 = if (nameDesc?.length ?: 0 > 8) {
            nameDesc?.let { substringByCodePoints(it, 0, 8) } + "..."
        } else {
            accepter?.nickname
        }
        val tv_right_nickname = holder?.getView<TextView>(R.id.tv_right_nickname)
        tv_right_nickname?.text = nickNameFull2

        val content = holder?.getView<TextView>(R.id.content)
        content?.text = professInfo?.professContent



        // A null or zero auditTime blanks the text, so a recycled view shows no stale time.
        if (professInfo?.auditTime == null || professInfo.auditTime == 0L) {
            holder?.getView<TextView>(R.id.tv_time)?.text = ""
        } else {
            val calendarNow = Date(System.currentTimeMillis())
            // auditTime is in seconds; times 1000 gives the milliseconds Date takes.
            val dateTime = Date(professInfo.auditTime * 1000)
            val dayDiff = dayDiff(calendarNow, dateTime)
            // In the same year, two or more days back shows month-day and time, exactly one day
            // back shows the 昨天 prefix plus time, and zero or a negative difference shows time
            // only. For example, an audit on day 100 viewed on day 102 gives 2 and MM-dd HH:mm. A
            // different year shows the full date.
            val timeStr = if (isSameYear(calendarNow, dateTime)) {
                if (dayDiff >= 2) {
                    mdhmDateFormat.format(dateTime.time)
                } else if (dayDiff in 1..2) {
                    "昨天 ${hhMMDateFormat.format(dateTime.time)}"
                } else {
                    hhMMDateFormat.format(dateTime.time)
                }
            } else {
                ymdhmDateFormat.format(dateTime.time)
            }
            holder?.getView<TextView>(R.id.tv_time)?.text = timeStr
        }
        if (listener != null && sender != null && accepter != null) {
            holder?.getView<ImageView>(R.id.iv_left_avatar)?.setOnClickListener {
                listener?.onFirstAction(sender.bid, sender.nickname, sender.getPortraitUrl(2))
            }
            holder?.getView<ImageView>(R.id.iv_right_avatar)?.setOnClickListener {
                listener?.onSecondAction(accepter?.bid ?: "", accepter?.nickname ?: "", accepter?.getPortraitUrl(2) ?: "")
            }
        } else {
            // Clears listeners from an earlier bind so a recycled view no longer fires for the
            // previous entry.
            holder?.getView<ImageView>(R.id.iv_left_avatar)?.setOnClickListener(null)
            holder?.getView<ImageView>(R.id.iv_right_avatar)?.setOnClickListener(null)
        }
    }

    /**
     * Both Calendars use the default time zone. Any exception yields false, which sends the caller
     * to the full-date format.
     */
    private fun isSameYear(date: Date, date1: Date): Boolean {
        return try {
            val calendar1: Calendar = Calendar.getInstance()
            calendar1.setTime(date)
            val calendar2: Calendar = Calendar.getInstance()
            calendar2.setTime(date1)
            val year1 = calendar1.get(Calendar.YEAR)
            val year2 = calendar2.get(Calendar.YEAR)
            year1 == year2
        } catch (e: Exception) {
            false
        }

    }

    /**
     * Compares DAY_OF_YEAR only, so the result is meaningful within one calendar year; convert
     * pairs it with isSameYear. Now on day 45 and an audit on day 44 give 1.
     */
    private fun dayDiff(date: Date, date1: Date): Int {
        return try {
            val calendar1: Calendar = Calendar.getInstance()
            calendar1.setTime(date)
            val calendar2: Calendar = Calendar.getInstance()
            calendar2.setTime(date1)
            val dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR)
            val dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR)
            dayOfYear1 - dayOfYear2
        } catch (e: Exception) {
            0
        }

    }

    /**
     * Start and end count code points, so surrogate pairs are not split. If the string has fewer
     * code points than endIndex, the offset throws and the method falls back to char indices; a
     * 10-char name made of 5 surrogate pairs takes that path.
     */
    fun substringByCodePoints(source: String, startIndex: Int, endIndex: Int): String {
        return try {
            source.substring(
                source.offsetByCodePoints(0, startIndex),
                source.offsetByCodePoints(0, endIndex))
        } catch (e: Exception) {
            source.substring(startIndex, endIndex)
        }
    }

    /**
     * Each is created on first use and kept on the delegate, and formats in the device's default
     * locale and time zone.
     */
    private val ymdhmDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }
    private val hhMMDateFormat by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    private val mdhmDateFormat by lazy { SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()) }
}

/*
 * Derives a zodiac sign name from a millisecond timestamp, and maps sign names, with or without
 * the trailing 座, to icon drawables.
 */
package unnamed

import com.privetix.ui.R
import java.util.Calendar

/**
 * Unmatched names, including empty ones, fall back to the 白羊 icon rather than 0.
 */
fun getZodiacIcon(name: String): Int {
    return when(name) {
        "双子" -> R.drawable.icon_shuangzi
        "双鱼" -> R.drawable.icon_shuangyu
        "处女" -> R.drawable.icon_chunv
        "天秤" -> R.drawable.icon_tiancheng
        "天蝎" -> R.drawable.icon_tianxie
        "射手" -> R.drawable.icon_sheshou
        "巨蟹" -> R.drawable.icon_juxie
        "摩羯" -> R.drawable.icon_mojie
        "水瓶" -> R.drawable.icon_shuiping
        "狮子" -> R.drawable.icon_shizi
        "白羊" -> R.drawable.icon_baiyang
        "金牛" -> R.drawable.icon_jinniu
        "双子座" -> R.drawable.icon_shuangzi
        "双鱼座" -> R.drawable.icon_shuangyu
        "处女座" -> R.drawable.icon_chunv
        "天秤座" -> R.drawable.icon_tiancheng
        "天蝎座" -> R.drawable.icon_tianxie
        "射手座" -> R.drawable.icon_sheshou
        "巨蟹座" -> R.drawable.icon_juxie
        "摩羯座" -> R.drawable.icon_mojie
        "水瓶座" -> R.drawable.icon_shuiping
        "狮子座" -> R.drawable.icon_shizi
        "白羊座" -> R.drawable.icon_baiyang
        "金牛座" -> R.drawable.icon_jinniu
        else -> R.drawable.icon_baiyang
    }
}

fun getZodiacIconByTime(birthday: Long): Int {
    return getZodiacIcon(getZodiacName(birthday))
}

/**
 * Reads the day and month in the device's default time zone. zodiacEnd[m-1] is the first day of
 * month m that belongs to the next sign, so the result is zodiacArr[m-1] or zodiacArr[m]. The
 * repeated last entry covers late December. Example: 25 Dec gives month 12, and 25 ≥ 22, so the
 * result is zodiacArr[12]. Example: 10 Jan gives 10 < 20, so the result is zodiacArr[0].
 */
fun getZodiacName(time: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val month = calendar.get(Calendar.MONTH) + 1

    val zodiacArr = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    val zodiacEnd = intArrayOf(20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22)
    return if (day < zodiacEnd[month -1]) {
        zodiacArr[month -1]
    }
    else {
        zodiacArr[month]
    }
}

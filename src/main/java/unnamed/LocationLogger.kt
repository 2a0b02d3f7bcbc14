package unnamed

import com.amap.api.location.AMapLocation
import io.reactivex.functions.Consumer

/**
 * Logs the toStr() text of each fix before conversion.
 */
object LocationLogger : Consumer<AMapLocation> {
    override fun accept(t: AMapLocation) {
        Logger2.info("输出高德定位信息", t.toStr())
    }
}

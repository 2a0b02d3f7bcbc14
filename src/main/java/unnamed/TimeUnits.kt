/*
 * Holds millisecond units that can be read from outside but only set inside the object.
 */
package unnamed

object TimeUnits {
    //基本单位 1毫秒
    var unit: Long = 1
        private set

    //1000毫秒 1秒
    var millisPerSecond: Long = 1000
        private set

    //60*1000*1  1分
    var millisPerMinute: Long = 60000
        private set

    /**
     * Recomputes from unit, giving 1, 1000 and 60000, the same as the starting values.
     */
    init {
        unit = 1
        millisPerSecond = (1000 * unit)
        millisPerMinute = (60 * millisPerSecond)
    }

}

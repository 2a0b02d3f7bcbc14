package unnamed

/**
 * <p/>
 * 文件作用：守护位置相关数据
 * <p/>
 */
data class GuardSeatInfo(var guardType:String,var seatPos:Int)

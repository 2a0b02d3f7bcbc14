package unnamed

/**
 * Tells the user they were removed from the order queue.
 */
object RoomOpenedQueueNotifierAlt : ((Int, String) -> Unit) {
  override fun invoke(code: Int, msg: String) {
    // Both arguments are ignored, so the same toast shows for every result.
    SkeletonDI.appCmp().toastManager.show("房间开启了新玩法【拍卖】，你已被系统移出点单队列")
  }
}

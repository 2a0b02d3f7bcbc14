/*
 * Two callback actions, each given a user id, a room id and a room name.
 */
package unnamed

/**
 * 带三个字符串参数的回调接口
 */
interface StringTripleCallback {
    fun onFirstAction(userId: String, roomId: String, roomName: String)
    fun onSecondAction(userId: String, roomId: String, roomName: String)
}

/*
 * Channel name strings for the two pay channels, WeChat and Alipay.
 */
package unnamed

object PayChannelKeys {
    val wechatChannel = "wechat"
    val alipayChannel = "alipay"
}

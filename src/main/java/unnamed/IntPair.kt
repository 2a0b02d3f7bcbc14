package unnamed

/**
 * @constructor first和second的getter方法被设置为public，可直接访问
 */
class IntPair(val first: Int, val second: Int) {
}

/*
 * Holds string constants used as keys for label type, label info, coupon info and callback.
 */
package unnamed

object BundleKeys {
    //配置标签类型
    const val CONFIG_LABEL_TYPE = "config_label_type"
    //配置标签信息
    const val CONFIG_LABEL_INFO = "config_label_info"
    //券选择--回调
    const val COUPON_INFO = "coupon_info"
    //回调的key
    const val CALLBACK = "callback"
}

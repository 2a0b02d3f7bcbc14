/*
 * String preference contract; the second putValue takes an Int default and a title.
 */
package unnamed

interface StringPrefs {
    fun getValue(key: String): String
    fun putValue(key: String, value: String?)
    fun putValue(defaultValue: Int, cashShopTitle: String)
}

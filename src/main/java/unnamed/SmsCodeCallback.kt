/*
 * Callback that requests an SMS code by code type and phone number.
 */
package unnamed

interface SmsCodeCallback {
    fun sendSmsCode(smsTye: Int, phoneNo: String)
}

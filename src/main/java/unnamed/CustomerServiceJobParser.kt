/*
 * Decodes a response body into ImCustomerServiceJobEntity through ResponseParser.parseOrThrow.
 * apply forwards to parseCustomerServiceJob, so the parser can be passed to an RxJava map or
 * called directly through the companion's shared instance.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity

class CustomerServiceJobParser : Function<String, ImCustomerServiceJobEntity?> {

    @Throws(Exception::class)
    override fun apply(json: String): ImCustomerServiceJobEntity? {
        return parseCustomerServiceJob(json)
    }

    fun parseCustomerServiceJob(json: String): ImCustomerServiceJobEntity? {
        return ResponseParser.parseOrThrow(json, ImCustomerServiceJobEntity::class.java)
    }


    companion object {

        val instance = CustomerServiceJobParser()
    }
}

package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.ImCustomerServiceJobEntity

/**
 * Holds no state, so the shared instance in the companion can be reused for every call.
 */
class CustomerServiceJobParser : Function<String, ImCustomerServiceJobEntity?> {

    @Throws(Exception::class)
    override fun apply(s: String): ImCustomerServiceJobEntity? {
        return parseCustomerServiceJob(s)
    }

    fun parseCustomerServiceJob(s: String): ImCustomerServiceJobEntity? {
        return ResponseParser.parseOrThrow(s, ImCustomerServiceJobEntity::class.java)
    }


    companion object {

        val instance = CustomerServiceJobParser()
    }
}

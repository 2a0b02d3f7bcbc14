package unnamed

import com.privetix.skeleton.modules.order.entity.OrderEntity

object OrderEntityParser : Function2<String, OrderEntity> {

    override fun apply(json: String): OrderEntity {
        // Returns OrderEntity unwrapped. The anonymous subclass keeps ApiResponse<OrderEntity>
        // available at runtime.
        return ResponseParser.parseOrThrowWithCallback<OrderEntity>(json, object : TypeToken<ApiResponse<OrderEntity>>() {

        })
    }
}

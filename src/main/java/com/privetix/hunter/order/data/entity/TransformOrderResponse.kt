/*
 * Pairs whether dispatch succeeded with the order returned by the transform request.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.order.entity.OrderEntity

data class TransformOrderResponse(val dispatchResult :Boolean,val order:OrderEntity)

package unnamed

import com.privetix.hunter.order.data.entity.ComplainOrder

/**
 * Subclassing keeps ApiResponse<List<ComplainOrder>> in the superclass signature despite erasure.
 */
class ComplainOrderListType : ResponseCallback<ApiResponse<List<ComplainOrder>>>()

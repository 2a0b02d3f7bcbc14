package unnamed

import com.privetix.skeleton.modules.order.entity.TagEntity

/**
 * Subclassing keeps ApiResponse<List<TagEntity>> in the superclass signature despite erasure.
 */
class TagEntityListType : ResponseCallback<ApiResponse<List<TagEntity>>>()

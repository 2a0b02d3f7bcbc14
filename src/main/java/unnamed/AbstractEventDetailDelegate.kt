/*
 * Base for event-detail delegates; holds the callback their click handlers call.
 */
package unnamed

import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean

abstract class AbstractEventDetailDelegate(
    val delegateCallback: EventCommentView
) : ItemViewDelegate<StarPresaleEventDetailShowBean>

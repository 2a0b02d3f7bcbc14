/*
 * Extends TouchFeedbackListener with no members of its own, so it keeps the base behaviour.
 */
package com.privetix.hunter.order.view.activity.im

import unnamed.TouchFeedbackListener

internal class ImTouchFeedbackC : TouchFeedbackListener()

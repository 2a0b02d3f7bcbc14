package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus when the square's guide is shown.
 */
class SquareGuideShowEvent

/*
 * Exposure states: reset restores IDLE, and onExposure and onDismiss choose among the others.
 */
package com.privetix.skeleton.modules.tools.statistics.entity

enum class ExposureState {
    IDLE,
    STANDBY,
    ABANDON,
    EXPOSURE,
    EXPIRED,
}

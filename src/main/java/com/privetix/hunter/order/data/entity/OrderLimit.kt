/*
 * Holds three CountLimit values, one for each limit mode described on its field.
 */
package com.privetix.hunter.order.data.entity

data class OrderLimit(
        /**
         * 以局为单位的时段限制
         */
        val roundMode: CountLimit,
        /**
         * 以小时为单位的接单时段限制
         */
        val timeMode: CountLimit,
        /**
         * 以端位为单位的接单频次限制
         */
        val frequencyMode: CountLimit)

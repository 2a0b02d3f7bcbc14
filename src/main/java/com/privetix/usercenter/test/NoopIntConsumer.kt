/*
 * Accepts an Int result and discards it, such as loadImage's 0 and -1 codes.
 */
package com.privetix.usercenter.test

object NoopIntConsumer : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}

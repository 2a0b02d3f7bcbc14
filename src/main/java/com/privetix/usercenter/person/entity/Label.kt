/*
 * A reassignable label name paired with a fixed integer gender code.
 */
package com.privetix.usercenter.person.entity

data class Label(var labelName: String, val gender: Int)

/*
 * Pairs an Int image value with a text label; both properties can be reassigned.
 */
package com.privetix.usercenter.mine.show.entity

class PersonQualityIDImagesEntity(var image: Int, var text: String)

/*
 * Bundles a time with a width and height as an immutable record.
 */
package com.privetix.medialibrary.video.entity

data class CoverSize(val time: Long, val width: Int, val height: Int)

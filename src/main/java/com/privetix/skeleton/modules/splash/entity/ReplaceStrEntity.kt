/*
 * Pairs a replacement text with a URL; it has the same fields as ReplaceTextEntiy.
 */
package com.privetix.skeleton.modules.splash.entity

data class ReplaceStrEntity(val replaceText: String, val url: String)

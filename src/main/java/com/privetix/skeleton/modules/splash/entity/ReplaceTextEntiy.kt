/*
 * Pairs a replacement text with a URL, as listed in ProtocolContent.replaceTextList.
 */
package com.privetix.skeleton.modules.splash.entity

data class ReplaceTextEntiy(val replaceText: String,
                            val url: String)

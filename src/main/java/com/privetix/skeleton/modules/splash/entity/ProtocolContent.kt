/*
 * Holds a protocol's title, content, text version code and the replacement entries that apply to
 * it.
 */
package com.privetix.skeleton.modules.splash.entity

data class ProtocolContent(val title: String,
                           val content: String,
                           val textVersionCode: String,
                           val replaceTextList: List<ReplaceTextEntiy>)

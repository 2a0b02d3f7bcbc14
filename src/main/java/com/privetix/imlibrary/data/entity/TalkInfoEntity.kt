/*
 * Wraps a map pairing each TalkInfo with its TalkExtraEntity.
 */
package com.privetix.imlibrary.data.entity

import im.coco.sdk.talk.TalkInfo

data class TalkInfoEntity(
    val map: Map<TalkInfo, TalkExtraEntity>
)

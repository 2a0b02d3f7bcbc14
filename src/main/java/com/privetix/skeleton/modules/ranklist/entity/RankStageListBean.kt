/*
 * Wraps a non-null list of RankStageItem entries, which may still be empty.
 */
package com.privetix.skeleton.modules.ranklist.entity

import java.util.ArrayList

data class RankStageListBean(val list: ArrayList<RankStageItem>)

/*
 * Bundles a TruthQuestionEntity with its log id string in one response.
 */
package com.privetix.hunter.order.data.entity

data class TruthQuestionBean(val imTrueWord :TruthQuestionEntity,val logId :String)

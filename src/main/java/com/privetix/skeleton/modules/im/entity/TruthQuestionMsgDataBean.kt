package com.privetix.skeleton.modules.im.entity

/**
 * The data of a truth-question chat message: the question and its answers to choose from.
 */
data class TruthQuestionMsgDataBean(
    var questionId: String = "",
    var questionTitle: String = "",
    var answers: ArrayList<String> = ArrayList()
)

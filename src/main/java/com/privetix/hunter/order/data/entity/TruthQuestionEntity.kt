package com.privetix.hunter.order.data.entity

/**
 * 真情考验-考题
 */
data class TruthQuestionEntity(val id: String,//今日题目ID
                               val problem: String,//问题
                               var type: Int,//类别
                               val optionFormat: ArrayList<String>//选项
)

package com.privetix.skeleton.modules.order.entity

/**
 * 备注名修改成功后的回调
 */
interface IRemarkNameListener {
    fun setRemarkName(remark: String)
}

package com.gallebex.house.ui.dialog.filter

/**
 * 过滤结果回调
 *
 */
interface FilterCallBackInterface {
    /**
     * Every page passes a non-null result.
     */
    fun onSuccess(result : FilterResult )
    fun onChange(type : Int)
    fun onDismiss()
}

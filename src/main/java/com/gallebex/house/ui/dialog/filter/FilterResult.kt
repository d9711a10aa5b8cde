/*
 * Carries a filter selection from a filter page to its listener through
 * FilterCallBackInterface.onSuccess as a holder of mutable fields with defaults. CommunityMore
 * sets only position, typePosition, type, typeValue, value and name, so the other fields keep
 * their defaults.
 */
package com.gallebex.house.ui.dialog.filter

/**
 * 过滤结果对象
 *
 *
 */
class FilterResult {
    // 最小值
    var minValue = ""

    // 最大值
    var maxValue = ""

    // 选中的本身值
    var value = ""

    // 筛选项名称
    var name = ""
    /**
     * 筛选用来提示的，如“不限”
     */
    var result = ""

    /**
     * 哪个类型
     */
    var type = 0

    /**
     * 地图上范围
     */
    var distance = 0

    /**
     * 选中的位置
     */
    var position = -1
    /**
     * 选中的位置
     */
    var typePosition = -1
    /**
     * 选中的id
     */
    var typeValue = ""
    /**
     * 选中的单价位置
     */
    var priceUnit = 2

    var mapType = 0
    /**
     * 选中的商铺类型
     */
    var resultShopsType = ""
    /**
     * 选中的出租类型
     */
    var resultRentType = ""
    /**
     * 选中的商铺特色
     */
    var resultSpecial = ""

    /**
     * Like the other position fields, it starts at -1, the same value CommunityMore writes for a
     * cleared choice.
     */
    var shopsTypeSelectPosition = -1
    /**
     * 选中的出租类型位置
     */
    var rentTypeSelectPosition = -1

    /**
     * 选中的商铺特色位置
     */
    var shopsSpecialSelectPosition = -1


}

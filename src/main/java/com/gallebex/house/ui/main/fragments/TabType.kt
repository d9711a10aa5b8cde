/*
 * Integer tags for TabDialogCallBack.type, identifying which tab dialog posted a result.
 */
package com.gallebex.house.ui.main.fragments

class TabType {
    companion object {
        var TYPE_REGION = 0
        var TYPE_PRICE = 1
        var TYPE_HOUSE = 2
        var TYPE_AREA = 3
        var TYPE_SORT = 4
    }
}

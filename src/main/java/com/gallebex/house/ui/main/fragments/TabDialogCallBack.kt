/*
 * Carries a tab dialog's result over EventBus. type tells which dialog posted it, and the region
 * dialog fills positions, names, codes and page.
 */
package com.gallebex.house.ui.main.fragments

class TabDialogCallBack {
    var leftPosition = 0
    var rightPosition = 0
    var resultName: String? = null
    var regionCode: String? = null
    var districtCode: String? = null
    var page: String? = null
    var type = -1
    var code: String? = null
    var small: String? = null
    var big: String? = null
    var priceUnit: String? = null
}

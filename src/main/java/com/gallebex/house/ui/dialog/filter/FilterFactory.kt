package com.gallebex.house.ui.dialog.filter

import androidx.fragment.app.Fragment

/**
 * Builds the page that FilterDialog shows for a type code and hooks it to the callback. The codes
 * are the ones the screens pass to setType/switchType and read back from FilterResult.type:
 * 1 region (one list), 2 price with unit, 3 house type (rooms), 4 area, 5 new-house region,
 * 6 new-house type, 7 new-house sort, 8 city/district region, 9 second-hand more, 16 average
 * price, 17 house age, 18 community more, 19 map region, 20 rent price, 21 rent area, 22 rent
 * sort, 23 shop/office sort, 24 shop/office rent, 25 office more, 32 shops more, 33 rent/sale
 * type, 34 property type. Any other code has no page.
 */
class FilterFactory {
    companion object {
        fun create(
            type: Int, selectPosition: Int, position: Int, position1: Int, priceUnit: Int,
            mapType: Int, imp: FilterCallBackInterface
        ): Fragment? = when (type) {
            1 -> BuiltUpRegion.getInstant(selectPosition, type).also { it.setImp(imp) }
            2 -> BuiltUpPrice.getInstant(selectPosition, type, priceUnit).also { it.setImp(imp) }
            3 -> BuiltUpType.getInstant(selectPosition, type).also { it.setImp(imp) }
            4 -> BuiltUpArea.getInstant(selectPosition, type).also { it.setImp(imp) }
            5 -> HouseRegion.getInstant(selectPosition, position, type).also { it.setImp(imp) }
            6 -> HouseTypeRegion.getInstant(selectPosition, type).also { it.setImp(imp) }
            7 -> HouseSort.getInstant(selectPosition, type).also { it.setImp(imp) }
            8 -> SecondHouseRegion.getInstant(selectPosition, position, type).also { it.setImp(imp) }
            9 -> SecondHouseMoreRegion.getInstant(selectPosition, position, type).also { it.setImp(imp) }
            16 -> HouseAvePrice.getInstant(selectPosition, type).also { it.setImp(imp) }
            17 -> HouseYears.getInstant(selectPosition, type).also { it.setImp(imp) }
            18 -> CommunityMore.getInstant(selectPosition, position, type).also { it.setImp(imp) }
            19 -> HouseMapCity.getInstant(mapType, selectPosition, position, type).also { it.setImp(imp) }
            20 -> RentPrice.getInstant(selectPosition, type).also { it.setImp(imp) }
            21 -> RentArea.getInstant(selectPosition, type).also { it.setImp(imp) }
            22 -> RentSort.getInstant(selectPosition, type).also { it.setImp(imp) }
            23 -> ShopsOfficeSort.getInstant(selectPosition, type, mapType).also { it.setImp(imp) }
            24 -> RentShopOfficePrice.getInstant(selectPosition, type).also { it.setImp(imp) }
            25 -> OfficeMore.getInstant(selectPosition, position, type).also { it.setImp(imp) }
            32 -> ShopsMore.getInstant(selectPosition, position, position1, mapType, type).also { it.setImp(imp) }
            33 -> RentSaleType.getInstant(selectPosition, type).also { it.setImp(imp) }
            34 -> PropertyType.getInstant(selectPosition, type).also { it.setImp(imp) }
            else -> null
        }
    }
}

/*
 * Provides a "more" filter panel for second-hand housing, with two three-column grids: fixed
 * floor-area ranges and characteristic options loaded from the server. Taps only record a selected
 * index per grid, plus its derived values. The OK button turns both indices into min/max strings
 * and a characteristic name/id, builds a FilterResult and passes it to the callback registered
 * through setImp. The cancel button clears both selections to -1 and empties all values. The
 * initial indices come from the fragment arguments.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.home.adapter.AreaAdapter
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter

class SecondHouseMoreRegion :BaseFragment() {

    companion object{

        private const val EXT_TYPE_POSTITION =  "select_type_position"
        private const val EXT_POSTITION =  "select_position"
        private const val EXT_TYPE =  "select_type"

        /**
         * Packs the two selected indices and the filter type into the arguments Bundle, which
         * initView reads back under the same keys.
         */
        fun getInstant(regionTypePosition:Int,regionPosition:Int,type:Int): SecondHouseMoreRegion {
            val regionFragment = SecondHouseMoreRegion()
            val bundle = Bundle()
            bundle.putInt(EXT_TYPE_POSTITION,regionTypePosition)
            bundle.putInt(EXT_POSTITION,regionPosition)
            bundle.putInt(EXT_TYPE,type)
            regionFragment.arguments = bundle
            return regionFragment
        }
    }

    /**
     * Receiver of the OK result; while it is null, pressing OK builds the result and discards it.
     */
    private var imp: FilterCallBackInterface?=null

    /**
     * Index into the area grid, where -1 means nothing is selected; whichOneArea maps it to
     * min/max.
     */
    private var mPosition = 0
    /**
     * Index into the characteristic grid, where -1 means nothing is selected;
     * whichOneCharacteristic maps it to characteristic/characteristicId.
     */
    private var mTypePosition = 0
    private var type = 0
    private var mCharacteristicAdapter= DecorationAdapter()
    private var mAreaAdapter= AreaAdapter()
    var characteristic = ""
    var characteristicId = ""
    var min = ""
    var max = ""
    var name = StringUtils.getString(R.string.second_hand_more)

    override fun getLayoutId(): Int =R.layout.popup_house_more
    override fun initView(view: View) {
        super.initView(view)
        arguments?.let {
            mTypePosition = it.getInt(EXT_TYPE_POSTITION,0)
            mPosition = it.getInt(EXT_POSTITION,0)
            // A missing type argument becomes -1, while missing positions default to the first
            // item.
            type = it.getInt(EXT_TYPE,-1)
        }
        initAreaView()
        initCharacteristicView()
        // Clears both highlights and every value; the -1 indices later make whichOneArea and
        // whichOneCharacteristic leave the emptied values untouched.
        requireView().findViewById<RTextView>(R.id.cancelTV).setOnClickListener {
            mCharacteristicAdapter.clickView(-1)
            mAreaAdapter.clickView(-1)
            min = ""
            max = ""
            characteristic = ""
            characteristicId = ""
            mPosition = -1
            mTypePosition = -1
        }
        requireView().findViewById<RTextView>(R.id.okTV).setOnClickListener {
            // Recomputes values from the indices, because positions restored from arguments never
            // pass through the tap listeners, so min/max and characteristic would otherwise stay
            // empty.
            whichOneArea(mPosition)
            whichOneCharacteristic(mTypePosition)
            val filterResult = FilterResult()
            filterResult.type = type
            filterResult.typePosition = mTypePosition
            filterResult.position = mPosition
            filterResult.minValue = min
            filterResult.maxValue = max
            filterResult.result = characteristic
            filterResult.value = characteristicId
            // Example: only an area chosen gives min "50" and max "70" with an empty
            // characteristic, so neither the all-empty nor the all-set branch matches and the name
            // is "筛选(1)".
            if (StringUtils.isEmpty(min) && StringUtils.isEmpty(max) && StringUtils.isEmpty(characteristic)){
                filterResult.name = StringUtils.getString(R.string.no_limit)
            }else if (!StringUtils.isEmpty(min) && !StringUtils.isEmpty(max) && !StringUtils.isEmpty(characteristic)){
                filterResult.name = "筛选(2)"
            }else{
                filterResult.name = "筛选(1)"
            }
            imp?.onSuccess(filterResult)
        }

    }

    fun initCharacteristicView(){
        // Lays the characteristic options out in three columns with a dp_12 spacing decoration.
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).layoutManager= GridLayoutManager(ActivityManager.getCurrentActivity(),3)
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(),3))
        // Binds a freshly created adapter, and the highlight, listener and later getLinkMenu
        // results all go to this instance.
        mCharacteristicAdapter= DecorationAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_characteristic_type).adapter = mCharacteristicAdapter
        // Highlights the index restored from arguments, before any data has arrived from
        // getLinkMenu.
        mCharacteristicAdapter.clickView(mTypePosition)
        mCharacteristicAdapter.setOnItemClickListener { adapter, view, position ->
            mCharacteristicAdapter.clickView(position)
            mTypePosition = position
            whichOneCharacteristic(position)
        }
    }

    fun setImp(imp: FilterCallBackInterface){
        this.imp = imp
    }

    /**
     * The order of these labels must match the index-to-range mapping in whichOneArea.
     */
    override fun initData() {
        val list = mutableListOf<String>()
        list.add("50m²以下")
        list.add("50-70m²")
        list.add("70-90m²")
        list.add("90-110m²")
        list.add("100-130m²")
        list.add("130-150m²")
        list.add("150m²以上")
        mAreaAdapter.setList(list)
        getLinkMenu()
    }

    fun initAreaView(){
        requireView().findViewById<RecyclerView>(R.id.rv_area_type).layoutManager= GridLayoutManager(ActivityManager.getCurrentActivity(),3)
        requireView().findViewById<RecyclerView>(R.id.rv_area_type).addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(),3))
        requireView().findViewById<RecyclerView>(R.id.rv_area_type).adapter = mAreaAdapter
        // Highlights the area index restored from arguments, or the first item by default.
        mAreaAdapter.clickView(mPosition)
        mAreaAdapter.setOnItemClickListener { adapter, view, position ->
            mAreaAdapter.clickView(position)
            mPosition = position
            whichOneArea(position)
        }
    }

    /**
     * Maps a grid index to its min/max strings; any index outside 0..6, such as -1 after cancel,
     * leaves the previous values unchanged.
     */
    private fun whichOneArea(position:Int){
        if (position == 0){
            min = "0"
            max = "50"
        }
        if (position == 1){
            min = "50"
            max = "70"
        }
        if (position == 2){
            min = "70"
            max = "90"
        }
        if (position == 3){
            min = "90"
            max = "110"
        }
        if (position == 4){
            min = "100"
            max = "130"
        }
        if (position == 5){
            min = "130"
            max = "150"
        }
        if (position == 6){
            min = "150"
            max = "1000"
        }
    }

    private fun whichOneCharacteristic(position:Int){
        // Until getLinkMenu has filled the adapter, itemCount is 0, so no index matches and the
        // characteristic values stay as they were.
        if (position in 0 until mCharacteristicAdapter.itemCount){
            characteristic = mCharacteristicAdapter.getItem(position).name
            characteristicId = mCharacteristicAdapter.getItem(position).id
        }
    }

    /**
     * Requests the characteristic options for the decoration filter menu; a failure is ignored and
     * leaves the grid empty.
     */
    private fun getLinkMenu() {
        val post =
            PostBean()
        post.menuId =Constants.Filters.FILTER_DECORATION.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getLinkMenu(post),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    if (response.data != null) {
                        mCharacteristicAdapter.setList(response.data)
                    }
                }
                override fun onFailed(state: Int, message: String) {
                }
            }
        )
    }
}

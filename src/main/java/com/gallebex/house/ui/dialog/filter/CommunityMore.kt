/*
 * Filter panel fragment offering two choices: a sort order from four fixed entries in a two-column
 * grid, and a type from a server-loaded list in a three-column grid. Taps record the chosen
 * positions and derive sortId and typeId from them. The cancel button clears both choices. The ok
 * button packs the positions, ids, the type argument and a summary label into a FilterResult and
 * hands it to the callback set by setImp, if one is set.
 */
package com.gallebex.house.ui.dialog.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.home.adapter.AreaAdapter
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter
import kotlinx.android.synthetic.main.popup_communities_more.*

class CommunityMore : BaseFragment() {
    // Argument keys shared by getInstant, which writes them, and initView, which reads them;
    // changing one side alone loses the value.
    companion object {
        private const val EXT_TYPE_POSTITION: String = "select_type_position"
        private const val EXT_SORT_POSTITION: String = "select_sort_position"
        private const val EXT_TYPE: String = "select_type"
        /**
         * Stores the initial sort position, type position and type in the fragment arguments for
         * initView to read back.
         */
        fun getInstant(
            typePosition: Int,
            sortPosition: Int,
            type: Int
        ): CommunityMore {
            val filterFragment = CommunityMore()
            val bundle = Bundle()
            bundle.putInt(EXT_TYPE_POSTITION, typePosition)
            bundle.putInt(EXT_SORT_POSTITION, sortPosition)
            bundle.putInt(EXT_TYPE, type)
            filterFragment.arguments = bundle
            return filterFragment
        }
    }


    var name = StringUtils.getString(R.string.second_hand_more)
    var typeSelectPosition = 0
    private var type = 0
    var sortSelectPosition = 0
    // Both ids stay empty until a selection is resolved, and the ok handler treats an empty id as
    // an unused filter.
    var typeId = ""
    var sortId = ""
    var mSortAdapter = AreaAdapter()
    var mTypeAdapter = DecorationAdapter()
    private var imp: FilterCallBackInterface? = null
    override fun getLayoutId(): Int {
        return R.layout.popup_communities_more
    }

    override fun initView(view: View?) {
        super.initView(view)
        arguments?.run {
            typeSelectPosition = this.getInt(EXT_TYPE_POSTITION, 0)
            sortSelectPosition = this.getInt(EXT_SORT_POSTITION, 0)
            // A missing type key gives -1, while missing arguments leave type at 0.
            type = this.getInt(EXT_TYPE, -1)
        }
        rv_area_type.layoutManager =
            GridLayoutManager(
                ActivityManager.getCurrentActivity(),
                2,
            )
        rv_area_type.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                2
            )
        )
        rv_area_type.adapter = mSortAdapter
        mSortAdapter.clickView(sortSelectPosition)
        mSortAdapter.setOnItemClickListener { _, _, position ->
            mSortAdapter.clickView(position)
            this.sortSelectPosition = position
            whichOneSort(position)
        }
        // sortId starts empty, so this only runs if a caller assigned it before the view was
        // built; it then recomputes sortId from the restored position.
        if (sortId.isNotEmpty()) {
            whichOneSort(sortSelectPosition)
        }
        //初始化类型数据View
        initCharacteristicView()
        // Positions go to -1, which whichOneSort and whichOneType ignore, so both ids stay empty
        // until a new tap.
        cancelTV.setOnClickListener {
            mTypeAdapter.clickView(-1)
            mSortAdapter.clickView(-1)
            typeId = ""
            sortId= ""
            sortSelectPosition = -1
            typeSelectPosition = -1
        }

        okTV.setOnClickListener {

            // Recomputes the ids from the current positions: sort position 1 gives sortId "2",
            // while a type position outside the loaded list keeps the earlier typeId.
            whichOneSort(sortSelectPosition)
            whichOneType(typeSelectPosition)
            val filterResult = FilterResult()
            filterResult.position = sortSelectPosition
            filterResult.typePosition = typeSelectPosition
            filterResult.type = type
            filterResult.typeValue = typeId
            filterResult.value = sortId
            // The label counts active filters; for example, an empty typeId with sortId "3" gives
            // "筛选(1)".
            filterResult.name = when {
                // 都为空则显示一句话
                StringUtils.isEmpty(typeId) && StringUtils.isEmpty(sortId) ->
                    StringUtils.getString(R.string.no_limit)
                !StringUtils.isEmpty(typeId) && !StringUtils.isEmpty(sortId) ->
                    // 显示数量 2
                    "筛选(2)"
                else ->
                    // 显示数量 1
                    "筛选(1)"
            }

            // With no callback set, the result is built and dropped.
            imp?.onSuccess(filterResult)
        }
    }

    //    这个设置回调的方法
    fun setImp(imp: FilterCallBackInterface) {
        this.imp = imp
    }

    override fun initData() {
        // The order of these entries fixes the sort values, since whichOneSort maps indexes 0 to 3
        // onto "1" to "4".
        var dataList: MutableList<String> = mutableListOf()
        dataList.add("均价从低到高")
        dataList.add("均价从高到低")
        dataList.add("热门从低到高")
        dataList.add("热门从高到低")

        mSortAdapter.setList(dataList)

        getLinkMenu()


    }

    /**
     * 根据排序的索引得到排序值
     */
    private fun whichOneSort(position: Int) {
        if (position >= 0) {
            // Converts the zero-based index to a one-based string, so position 0 becomes "1"; a
            // negative position keeps the previous sortId.
            sortId = "${position + 1}"
        }

    }

    /**
     * 根据类型的索引得到类型id
     */
    private fun whichOneType(position: Int) {
        // Bounds the position by the loaded item count, which stays zero until getLinkMenu
        // succeeds.
        if (position >= 0 && position < mTypeAdapter.itemCount) {
            typeId = mTypeAdapter.getItem(position).id

        }

    }

    fun initCharacteristicView() {
        rv_characteristic_type.layoutManager =
            GridLayoutManager(
                ActivityManager.getCurrentActivity(),
                3,
            )
        rv_characteristic_type.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        // Replaces the adapter created with the field; getLinkMenu's success handler fills
        // whichever instance the field holds when the response arrives.
        mTypeAdapter = DecorationAdapter()
        rv_characteristic_type.adapter = mTypeAdapter
        mTypeAdapter.clickView(typeSelectPosition)

        mTypeAdapter.setOnItemClickListener { _, _, position ->
            mTypeAdapter.clickView(position)
            this.typeSelectPosition = position
            whichOneType(position)
        }

        // Runs only if typeId was assigned before the view was built, since it starts empty.
        if (typeId.isNotEmpty()) {
            whichOneType(typeSelectPosition)
        }
    }
    private fun getLinkMenu() {
        val postBean = PostBean()
        postBean.menuId = Constants.Filters.FILTER_SECOND_HAND_TYPE.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(postBean),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    // A null data list leaves the type grid as it is.
                    response.data?.let {
                        mTypeAdapter.setList(it)
                    }
                }

                // Failures are ignored, so the type grid stays empty.
                override fun onFailed(state: Int, message: String) {

                }

            })
    }
}

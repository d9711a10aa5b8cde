/*
 * Shows a house price grid for the HousePriceBean passed in the "item" argument. initData splits
 * its floors into floor titles, which feed the left RecyclerView adapter, and into per-floor cell
 * lists kept at the same index. setItemView then adds one horizontal row per floor to ll_content.
 * init inflates each room cell asynchronously and fills it with area, unit price, total price and
 * sale status. When every row has been added, an EventBus string event is posted.
 */
package com.gallebex.house.ui.house.fragment

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.BaseFragment
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.HousePriceBean
import com.gallebex.house.ui.house.adapter.HousePriceLeftAdapter
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

class HousePriceFragment : BaseFragment() {

    /**
     * Lists one title per floor, in the same order as the rows in ll_content.
     */
    var mLeftAdapter: HousePriceLeftAdapter = HousePriceLeftAdapter()
    private val colTitles: MutableList<String> = mutableListOf()
    /**
     * cells[i] holds the rooms of the floor titled colTitles[i]; setItemView relies on this
     * matching index.
     */
    private val cells: MutableList<MutableList<HousePriceBean.FloorInfo>> = mutableListOf()
    var item: HousePriceBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_price
    }

    override fun initView(view: View) {
        super.initView(view)
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        item = arguments?.getSerializable("item") as HousePriceBean
        if (item != null) {
            for (item in item?.floors!!) {
                colTitles.add("${item.floorNum}层")
                cells.add(item.infos)
            }
            // The adapter gets the same list object that later rows are built from, so both sides
            // show the same number of floors.
            mLeftAdapter.setList(colTitles)
        }
        showLoadingDialog("")
        setItemView()
        closeLoadingDialog()

    }


    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.rv_left).adapter = mLeftAdapter
    }

    private fun setItemView() {
        // Builds one 114dp-high row per floor title; with no floors no rows are added, but the
        // event is still posted.
        for (i in 0..colTitles.size - 1) {
            val row = LinearLayout(activity)
            val rowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(114f))
            row.orientation = LinearLayout.HORIZONTAL
            row.layoutParams = rowParams
            val infoList = cells[i]
            for (item in infoList) {
                // totalPrice is computed only when both price and area are present; otherwise it
                // keeps its earlier value.
                if (!item.price.isNullOrEmpty() && !item.area.isNullOrEmpty()) {
                    val unitPrice=item.price.toDouble()
                    val area=item.area.toDouble()
                    // For example, a price of 15000 and an area of 89.5 give 1342500, which is
                    // shown as 134.25 with the unit suffix.
                    val total = unitPrice*area
                    if (total > 0) {
                        var price = (total/10000).toString()
                        val bd= BigDecimal(price)
                        // ROUND_DOWN cuts extra digits off, e.g. 123.456 becomes 123.45.
                        val truncated: BigDecimal = bd.setScale(2, BigDecimal.ROUND_DOWN)
                        item.totalPrice = truncated.toString() + "万元"
                    } else {
                        // A zero or negative product is shown as the raw double, for example
                        // "0.0", with no unit.
                        item.totalPrice = total.toString()
                    }
                }
                init(row, item)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_content).addView(row)
        }

        // Posted once all rows are in the layout. The cells inside them are added later, from the
        // inflater callbacks.
        EventBus.getDefault().post("house_price_loading_success")

    }

    private fun init(row: LinearLayout, item: HousePriceBean.FloorInfo) {
        val asyncLayoutInflater = AsyncLayoutInflater(mContext)
        // Inflation runs off the main thread. The callback adds the cell to the row, so the row
        // fills in after setItemView has returned.
        asyncLayoutInflater.inflate(R.layout.room_status_normal_cell, null) { itemView: View?, resid: Int, parent: ViewGroup? ->
            itemView!!.layoutParams = ViewGroup.LayoutParams(SizeUtils.dp2px(132f), SizeUtils.dp2px(114f))
            val tv_room_number = itemView.findViewById<TextView>(R.id.tv_room_number)
            val tv_area = itemView.findViewById<TextView>(R.id.tv_area)
            val tv_area_1 = itemView.findViewById<TextView>(R.id.tv_area_1)
            val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
            val tv_total_price = itemView.findViewById<TextView>(R.id.tv_total_price)

            val cl_type = itemView.findViewById<RConstraintLayout>(R.id.cl_type)
            val cl_type_1 = itemView.findViewById<RConstraintLayout>(R.id.cl_type_1)
            val tv_status = itemView.findViewById<RTextView>(R.id.tv_status)

            tv_area_1.text =  if (item.area.isNullOrEmpty()) "" else item.area + "㎡"
            tv_area.text =  if (item.area.isNullOrEmpty()) "" else item.area + "㎡"
            tv_price.text =  if (item.price.isNullOrEmpty()) "" else  item.price + "元/㎡"
            tv_total_price.text = item.totalPrice


            // Status "2" or "3" shows the alternate layout with a status label and leaves the room
            // number text unset. Any other status shows roomNum on the normal layout.
            if (item.saleStatus == "2"||item.saleStatus == "3" ){
                if (item.saleStatus == "2"){
                    tv_status.text = "已出售"
                }else if(item.saleStatus == "3"){
                    tv_status.text = "已认购"
                }
                tv_room_number.setTextColor(itemView.resources.getColor(R.color.color_333333))
                tv_room_number.setBackgroundColor(Color.parseColor("#DFE4F1"))
                cl_type.visibility = View.GONE
                cl_type_1.visibility = View.VISIBLE
            }else{
                tv_room_number.text = item.roomNum
                tv_room_number.setTextColor(itemView.resources.getColor(R.color.white))
                tv_room_number.setBackgroundColor(Color.parseColor("#7C9EF9"))
                cl_type.visibility = View.VISIBLE
                cl_type_1.visibility = View.GONE

            }
            row.addView(itemView)
        }

    }


}

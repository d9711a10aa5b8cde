/*
 * Renders one recharge-history record per row. Each row shows an icon chosen by type, the type and
 * amount, the order number, the account, a formatted creation time and a colored status label.
 */
package com.gallebex.house.ui.recharge_payment.adapters

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallebex.house.R
import com.gallebex.house.model.RechargeHistoryBean
import com.gallebex.house.utils.DateUtils

/**
 * 充值记录 adapter
 *
 * layout
 * layout/item_recharge_history.xml
 */
class RechargeHistoryAdapter :
    BaseQuickAdapter<RechargeHistoryBean, BaseViewHolder>(R.layout.item_recharge_history) {
    override fun convert(holder: BaseViewHolder, item: RechargeHistoryBean) {
        // Only the exact type "话费" gets the telephone icon. Every other value, including null,
        // gets the electricity icon.
        holder.getView<ImageView>(R.id.iv_header)
            .setImageResource(if (item?.type == "话费") R.drawable.rechargerecord_telephone_ico else R.drawable.rechargerecord_electricity_ico)
        holder.setText(R.id.tv_type, item?.type)
        holder.setText(R.id.tv_price, item?.amount)

        holder.setText(R.id.tv_order_num, "订单号 ${item?.order_no}")
        holder.setText(R.id.tv_account, "充值账号 ${item?.num}")
        holder.setText(
            R.id.tv_create_time,
            "创建时间 ${DateUtils.stampToDateS(item?.create_time?.toLong()!!, "yyyy-MM-dd HH:mm:ss")}"
        )
        // The status codes "0" to "3" each set a label and a color, and "0" and "3" share the same
        // orange. For any other value the state view is not touched, so a recycled row keeps the
        // label and color of the record it showed before.
        when (item?.status) {
            "0" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#F59600"))
                holder.setText(R.id.tv_state, "待支付")
            }
            "1" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#527CEA"))
                holder.setText(R.id.tv_state, "已支付")
            }
            "2" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#999999"))
                holder.setText(R.id.tv_state, "已退款")
            }
            "3" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#F59600"))
                holder.setText(R.id.tv_state, "未支付")
            }
        }
    }
}

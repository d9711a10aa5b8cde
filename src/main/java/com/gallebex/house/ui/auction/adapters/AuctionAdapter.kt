/*
 * Binds each AuctionDetailsModel to an item_auction row: cover image, title, start time label, a
 * scaled price and a colored status tag. The adapter is built with no data, and AuctionFragment
 * fills it through setNewInstance for the first page and addData for later pages.
 */
package com.gallebex.house.ui.auction.adapters

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.model.AuctionDetailsModel
import java.math.BigDecimal

class AuctionAdapter : BaseQuickAdapter<AuctionDetailsModel, BaseViewHolder>(R.layout.item_auction, null) {
    override fun convert(holder: BaseViewHolder, item: AuctionDetailsModel) {
        GlideUtils.loadImgDefault1(item?.coverImg, holder.getView<RImageView>(R.id.cover))
        holder.setText(R.id.tv_title, item?.title)
        // The price line divides currentPrice by 10000 as a double and cuts it to two decimals
        // with ROUND_DOWN, so 1234567 gives 123.4567 and shows as 123.45, never 123.46.
        holder.setText(R.id.tv_auction_time, "开拍时间："+item?.startTime)
        // price is shown in units of ten thousand, truncated to two decimals
        holder.setText(R.id.price, BigDecimal((item?.currentPrice!!.toDouble() / 10000).toString()
            ).setScale(2, BigDecimal.ROUND_DOWN).toString()
        )
        var tvStatus : TextView = holder.getView(R.id.auction_status)
        // Statuses 1 and 2 get the blue and red backgrounds, while 3 and 4 share the gray one with
        // different text. Any other status matches no branch, so the tag keeps whatever
        // background, text and visibility the reused holder already had.
        when(item.status){
            1->{
                tvStatus.setBackgroundResource(R.drawable.shape_auction_tag_blue)
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "未开始"
            }
            2->{
                tvStatus.setBackgroundResource(R.drawable.shape_auction_tag_red)
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "进行中"
            }
            3->{
                tvStatus.setBackgroundResource(R.drawable.shape_auction_tag_gray)
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "已结束"
            }
            4->{
                tvStatus.setBackgroundResource(R.drawable.shape_auction_tag_gray)
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "已流拍"
            }
        }
    }
}

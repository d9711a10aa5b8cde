/*
 * Binds each LandAuctionInfo to one row of the item_land_auction layout. BaseQuickAdapter inflates
 * that layout per row and calls convert with the row's holder and item. The row shows the trade
 * date, a "地块"-prefixed plot number, the place, area, total and average price. The winner label
 * and its divider appear only when a winner is present.
 */
package com.gallebex.house.ui.land_auction.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.gallebex.house.R;
import com.gallebex.house.model.LandAuctionInfo;

import org.jetbrains.annotations.NotNull;

public class LandAuctionAdapter extends BaseQuickAdapter<LandAuctionInfo, BaseViewHolder> {

    public LandAuctionAdapter() {
        super(R.layout.item_land_auction);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, LandAuctionInfo item) {
       // The trade timestamp goes through DateUtil and is shown as a "yyyy-MM-dd" date string, so
       // any time of day is dropped.
       helper.setText(R.id.addDate, DateUtil.TimeStamp2Date2(item.getTradeTime(),"yyyy-MM-dd"));
        helper.setText(R.id.yushou_number,"地块"+item.getNumber());
        helper.setText(R.id.yushou_name,item.getPlace());
        // Rows are recycled, so each branch sets visibility explicitly. An empty winner hides the
        // winner label and its divider, and a later row with a winner shows them again. Transfer
        // times are shown in both branches.
        if (item.getWinUser().isEmpty()){
            helper.setText(R.id.yushou_developer_content, item.getTransferTimes());
            helper.setGone(R.id.yushou_developer_region,true);
            helper.setGone(R.id.v_line_1,true);
        }else {
            helper.setText(R.id.yushou_developer_region, item.getWinUser());
            helper.setText(R.id.yushou_developer_content, item.getTransferTimes());
            helper.setVisible(R.id.yushou_developer_region,true);
            helper.setVisible(R.id.v_line_1,true);
        }

        helper.setText(R.id.yushou_time,item.getAreaSize());
        helper.setText(R.id.total_price,item.getTotalPrice());
        helper.setText(R.id.average_price,item.getTradePrice());
    }

}

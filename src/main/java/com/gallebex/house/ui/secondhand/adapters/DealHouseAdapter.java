/*
 * Binds each DealInfo record to an item_deal row as plain text: title, a slash-joined summary of
 * orientation, floor, total floor and area, a signing date, the total price and the unit price.
 */
package com.gallebex.house.ui.secondhand.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.DealInfo;
import com.gallebex.house.utils.DateUtils;

/**
 * 房屋成交记录
 */
public class DealHouseAdapter extends BaseQuickAdapter<DealInfo, BaseViewHolder> {

    public DealHouseAdapter() {
        super(R.layout.item_deal,null);

    }

    @Override
    protected void convert(BaseViewHolder helper, DealInfo item) {
        helper.setText(R.id.tv_name_address, item.getTitle());
        // Values are joined as they stand, so toward "S", floor "5", total_floor "18" and area
        // "89" read S/5/18层/89㎡.
        helper.setText(R.id.tv_base_info, item.getToward() + "/" + item.getFloor() + "/" + item.getTotal_floor() + "层/" + item.getArea()+"㎡");
        // deal_time must be a numeric string, since Long.parseLong throws NumberFormatException
        // otherwise; DateUtils.stampToDateS formats the number.
        helper.setText(R.id.tv_serveral_date, "签约日期："+ DateUtils.stampToDateS(Long.parseLong(item.getDeal_time()),"yyyy.MM.dd"));
        helper.setText(R.id.tv_all_price, item.getTotal_price());
        helper.setText(R.id.tv_unit_price, item.getAverage_price() + "元/平");
    }
}

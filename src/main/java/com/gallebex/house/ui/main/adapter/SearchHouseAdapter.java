/*
 * Binds estate search results to rows: name, address, price text, a status tag coloured by the
 * status code, and a type tag that shows only the first of the comma-separated types.
 */
package com.gallebex.house.ui.main.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseModel;

public class SearchHouseAdapter extends BaseQuickAdapter<NewHouseModel.ListBean, BaseViewHolder> {
    /**
     * 搜索适配器
     */

    public SearchHouseAdapter() {
        super(R.layout.item_search_house, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHouseModel.ListBean item) {
        //楼盘名称
        helper.setText(R.id.tv_name, item.louPanName);
        //楼盘地址
        helper.setText(R.id.tv_address, item.address);
        //楼盘价格
        helper.setText(R.id.tv_price, item.showPrice);
        RTextView status = helper.getView(R.id.tv_tag_status);
        status.setText(item.statusName);
        // Status 1 and status 4 each get their own colour pair, and every other status falls back
        // to the third pair. Because every branch sets both colours, a recycled row never keeps
        // stale colours.
        if (item.status == 1) {
            status.getHelper().setBackgroundColorNormal(Color.parseColor("#F66962"));
            status.setTextColor(Color.parseColor("#ffffff"));
        } else if (item.status == 4) {
            status.getHelper().setBackgroundColorNormal(Color.parseColor("#eeeeee"));
            status.setTextColor(Color.parseColor("#666666"));
        } else  {
            status.getHelper().setBackgroundColorNormal(Color.parseColor("#F59600"));
            status.setTextColor(Color.parseColor("#ffffff"));
        }
        //楼盘类别
        if (TextUtils.isEmpty(item.louPanType)) {
            helper.setText(R.id.tv_tag, item.louPanType);
            helper.setGone(R.id.tv_tag, true);
        } else {
            helper.setText(R.id.tv_tag, item.louPanType.split(",")[0]);
            helper.setVisible(R.id.tv_tag, true);
        }
    }
}

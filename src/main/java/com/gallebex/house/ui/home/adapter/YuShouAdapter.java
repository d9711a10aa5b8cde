/*
 * Binds YuShouInfo items into item_home_house_yushou rows showing post time, a numbered title,
 * name, developer, region and counts.
 */
package com.gallebex.house.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.gallebex.house.R;
import com.gallebex.house.model.YuShouInfo;

public class YuShouAdapter extends BaseQuickAdapter<YuShouInfo, BaseViewHolder> {
    public YuShouAdapter() {
        super(R.layout.item_home_house_yushou, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, YuShouInfo item) {

        helper.setText(R.id.addDate, DateUtil.TimeStamp2Date(item.getAddTime() / 1000 + "", "yyyy-MM-dd HH:mm"));
        // The item number is wrapped in fixed text placed before and after it.
        String number = "厦门预售证第" + item.getNumber() + "号";
        helper.setText(R.id.yushou_number, number);
        helper.setText(R.id.yushou_name, item.getName());
        helper.setText(R.id.yushou_developer, item.getDeveloper());
        helper.setText(R.id.yushou_region, item.getRegion());
        // Numbers are turned into strings so setText does not read them as resource ids.
        helper.setText(R.id.pzArea, item.getPzArea() + "");
        helper.setText(R.id.pzZzTaoshu, item.getPzZzTaoshu() + "");
        // Shown value is pzTaoshu minus pzZzTaoshu, so 120 and 100 give 20.
        int notHouseNum = item.getPzTaoshu() - item.getPzZzTaoshu();
        helper.setText(R.id.nothouseNum, notHouseNum + "");

    }
}

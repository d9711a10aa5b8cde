/*
 * Binds DongTaiResultBean.DataBean items into item_home_house_dongtai rows: post time, a foldable
 * intro text, LouPan name, a price-and-location line, a status badge and a picture. A tap on the
 * intro text reports the row's layout position to the optional ClickInterface set through
 * setOnItemclick. The fold state is read from the item on each bind.
 */
package com.gallebex.house.ui.home.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.DongTaiResultBean;
import com.gallebex.house.witger.SpannableFoldTextView;

public class DongTaiAdapter extends BaseQuickAdapter<DongTaiResultBean.DataBean, BaseViewHolder> {
    private ClickInterface clickInterface;

    public DongTaiAdapter() {
        super(R.layout.item_home_house_dongtai, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, DongTaiResultBean.DataBean item) {
        // The add time is divided by 1000 before formatting, so 12345678 becomes 12345, and the
        // result is handed to TimeStamp2Date as a string.
        long aLong = item.getAddTime() / 1000;
        helper.setText(R.id.addDate, DateUtil.TimeStamp2Date(aLong + "", "yyyy-MM-dd HH:mm"));
        SpannableFoldTextView expandableTextView = helper.getView(R.id.yushou_number);
        // Fold state comes from the item, so a recycled view shows the state stored for its new
        // item rather than the previous one.
        expandableTextView.setExpand(item.isExpand());
        expandableTextView.setText(item.getIntro());
        expandableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onItemClick(helper.getLayoutPosition());
                }
            }
        });
        helper.setText(R.id.loupan_name, item.getLouPanName());
        StringBuffer stringBuffer = new StringBuffer();

        if (item.getRegionName() != null && item.getRegionName().length() > 0) {
            stringBuffer.append(item.getRegionName());
        }
        // The space is added only when a region is already in the buffer and a district follows.
        // Region "A" with district "B" gives "A B"; a lone district gives "B".
        if (!StringUtils.isEmpty(stringBuffer) && item.getDistrictName() != null && item.getDistrictName().length() > 0) {
            stringBuffer.append(" ");
        }
        if (item.getDistrictName() != null && item.getDistrictName().length() > 0) {
            stringBuffer.append(item.getDistrictName());
        }
        helper.setText(R.id.money_address, item.getPriceDes() + " " + stringBuffer);
        RTextView houseState = helper.getView(R.id.houseState);
        RTextView houseStateNuLL = helper.getView(R.id.houseStateNuLL);
        // Only status 1 uses houseState. Every other status shows its name in houseStateNuLL, and
        // exactly one of the two views is visible.
        if (item.getLouPanStatus() == 1) {
            houseState.setVisibility(View.VISIBLE);
            houseStateNuLL.setVisibility(View.GONE);
            houseState.setText(item.getStatusName());
        } else {
            houseStateNuLL.setVisibility(View.VISIBLE);
            houseState.setVisibility(View.GONE);
            houseStateNuLL.setText(item.getStatusName());
        }
        ImageView imageView = helper.getView(R.id.picUrl);
        String picUrl="";
        // Only the last path segment is URI-encoded, so "x/a b.jpg" loads as "x/a%20b.jpg" with
        // the fixed query suffix appended. An address that is empty or has no slash loads nothing.
        if(item.getPicUrl()!=null&&item.getPicUrl().length()>0&&item.getPicUrl().contains("/")){
            picUrl=item.getPicUrl().substring(0,item.getPicUrl().lastIndexOf("/"))+"/"+ Uri.encode(item.getPicUrl().substring(item.getPicUrl().lastIndexOf("/")+1));
            GlideUtils.loadImgDefault1(picUrl+"?imageView2/4/w/650/q/100",imageView);
        }
    }

    public void setOnItemclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClick(int index);

    }
}

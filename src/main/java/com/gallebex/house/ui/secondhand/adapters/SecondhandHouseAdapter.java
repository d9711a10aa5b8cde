/*
 * Binds SecondHandModel items as second-hand listing rows: image, title, address, total price,
 * area, room layout, contact avatar and name, plus a top badge and a user-type tag.
 */
package com.gallebex.house.ui.secondhand.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandModel;

public class SecondhandHouseAdapter extends BaseQuickAdapter<SecondHandModel, BaseViewHolder> {


    public SecondhandHouseAdapter() {
        super(R.layout.item_second_hand_house, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHandModel model) {
        RImageView riv_house = helper.getView(R.id.riv_house);
        GlideUtils.loadImgDefault(model.getImg(), riv_house);
        helper.setText(R.id.tv_house_name, model.getTitle());
        helper.setText(R.id.tv_address, model.getAddress());
        helper.setText(R.id.tv_total_price, model.getPrice() + "万");
        helper.setText(R.id.tv_area, model.getAcreage() + "㎡");
        // Each count must be a numeric string, and only counts above zero are shown; e.g. room
        // "3", living room "2", toilet "0" gives "3室2厅".
        helper.setText(R.id.tv_room, (Integer.parseInt(model.getRoom()) > 0 ? model.getRoom() + "室" : "") + (Integer.parseInt(model.getLiving_room()) > 0 ? model.getLiving_room() + "厅" : "") + (Integer.parseInt(model.getToilet()) > 0 ? model.getToilet() + "卫" : ""));
        RImageView riv_avatar = helper.getView(R.id.riv_avatar);
        GlideUtils.loadImgDefault1(model.getAvatar(), riv_avatar);
        helper.setText(R.id.tv_name, model.getContactsInfo().getContact_name());
        // Both badges are set in each branch because recycled rows keep the previous item's
        // visibility. An isTop of 0 hides the top badge and any other value shows it, while only a
        // user_type of 1 shows the tag.
        if(model.getIsTop() == 0){
            helper.setGone(R.id.tv_top, true);
        }else{
            helper.setVisible(R.id.tv_top,true);
        }
        if (model.getUser_type() == 1) {
            helper.setVisible(R.id.iv_tag,true);
        } else {
            helper.setGone(R.id.iv_tag, true);
        }

    }
}

/*
 * Binds notices into rows that show the formatted add time, title, content and a cover image from
 * the first file. Tapping the details area opens NoticeDetailsActivity with the post id.
 */
package com.gallebex.house.ui.community.adapters;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.base.ActivityManager;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.CommunityTitlesModel;
import com.gallebex.house.ui.community.NoticeDetailsActivity;

public class CommitteeIndexAdapter extends BaseQuickAdapter<CommunityTitlesModel.ListBean, BaseViewHolder> {

    public CommitteeIndexAdapter() {
        super(R.layout.item_committee_index, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityTitlesModel.ListBean bean) {
        // addtime is turned into a String before TimeStamp2Date2 formats it with the given
        // pattern.
        helper.setText(R.id.tv_time, DateUtil.TimeStamp2Date2(bean.getAddtime()+"", "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_activity_title, bean.getTitle());
        helper.setText(R.id.tv_content, bean.getContent());
        helper.setGone(R.id.tv_activity_title,bean.getTitle()==null||bean.getTitle().isEmpty());
        helper.setGone(R.id.tv_content,bean.getContent().isEmpty());


        RImageView riv_house = helper.getView(R.id.riv_house);
        // The pending Glide request is cleared and the default picture is set first, so a recycled
        // row never shows or later receives the previous post's image; posts without files keep
        // the default.
        Glide.with(riv_house).clear(riv_house);
        riv_house.setImageResource(R.drawable.default_pic);
        if (bean.getFileInfo() != null) {
            if (!bean.getFileInfo().isEmpty()) {
                GlideUtils.loadImgDefault1(bean.getFileInfo().get(0).getFengmian(),riv_house);
            }

        }

        helper.getView(R.id.ll_details).setOnClickListener((View v) -> {
            Bundle bundle = new Bundle();
            // The id is passed as a String under "item_id".
            bundle.putString("item_id", bean.getId() + "");
            ActivityManager.JumpActivity(getContext(), NoticeDetailsActivity.class,bundle);
        });
    }
}

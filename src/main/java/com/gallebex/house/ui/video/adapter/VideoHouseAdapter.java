/*
 * Binds HouseVideoModel.ResponseBean items as video rows that show the add time, the title, an
 * optional development name, the view count and a cover image.
 */
package com.gallebex.house.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.HouseVideoModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

public class VideoHouseAdapter extends BaseQuickAdapter<HouseVideoModel.ResponseBean, BaseViewHolder> {
    private Context context;
    HouseNewTagAdapter houseNewTagAdapter= new HouseNewTagAdapter();
    public VideoHouseAdapter(Context context) {
        super(R.layout.item_video_house, null);
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder,  HouseVideoModel.ResponseBean json) {
        baseViewHolder.setText(R.id.addTimeStr, json.getAddTimeStr());
        baseViewHolder.setText(R.id.title, json.getTitle());
        TextView louPanName = baseViewHolder.getView(R.id.louPanName);
        // The name is hidden when empty and made visible again otherwise, since a recycled row may
        // have been hidden for an earlier item.
        if (StringUtils.isEmpty(json.getLouPanName()))
            louPanName.setVisibility(View.GONE);
        else {
            louPanName.setVisibility(View.VISIBLE);
            louPanName.setText(json.getLouPanName());
        }
        // The view count is followed by the text of the persion_look string resource.
        baseViewHolder.setText(R.id.hitCount, json.getHitCount()+StringUtils.getString(R.string.persion_look));

        ImageView fengMian = baseViewHolder.getView(R.id.fengMian);
        // No separate cover field is read: the cover image URL is the video URL with
        // Constants.VIDEO_FENGMIAN appended.
        GlideUtils.loadImgDefault(json.getVideo()+Constants.VIDEO_FENGMIAN,fengMian);

    }
}

/*
 * Shows one media thumbnail in a row's horizontal strip, loading its preview image and showing a
 * play badge for anything that is not an image entry.
 */
package com.gallebex.house.ui.house.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseRealNewList;

import java.util.List;

public class HouseRealNewItemAdapter extends BaseQuickAdapter<HouseRealNewList, BaseViewHolder> {
    public HouseRealNewItemAdapter() {
        super(R.layout.item_home_house_real_new_item, null);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position, List<Object> payloads) {
        // Payload-only updates skip convert, so the thumbnail and badge stay as they were.
        if (payloads.isEmpty()) {
            onBindViewHolder(helper, position);
        } else {
            for (String s : (List<String>) (Object) payloads) {


            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRealNewList item) {

        ImageView videoPlay=(ImageView) helper.getView(R.id.videolist_play_btn);
        ImageView videolist_item_pic=(ImageView) helper.getView(R.id.avatarUrl);



        // Only type 10 hides the play badge; every other type, including any type copied from the
        // video list, shows it.
        if (item.picTpye==10){
            videoPlay.setVisibility(View.GONE);
        }else {
            videoPlay.setVisibility(View.VISIBLE);
        }


       // Both images and videos load from preImageUrl, which holds the cover picture for video
       // entries.
       GlideUtils.loadImgDefault1(item.preImageUrl,videolist_item_pic);

    }
}

/*
 * Renders each photo category as a titled section holding its own three-column grid of thumbnails.
 * Every bind builds a fresh ImagesAdapter, fills it with the category's pictures, and turns on
 * play icons when the title is the video title (视频). Tapping a tile in a video section opens
 * VideoActivity with that item's large-picture path. In any other section it builds preview
 * entries from all of the section's pictures and opens the image selector's preview at the tapped
 * index.
 */
package com.gallebex.house.ui.photo.adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsatec.selectorlargerimage.ImageSelector;
import com.torsatec.selectorlargerimage.bean.LocalMedia;
import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;
import com.gallebex.house.model.PhotoTypeModel;
import com.gallebex.house.model.PicBean;
import com.gallebex.house.ui.home.VideoActivity;

import java.util.ArrayList;

public class ContentAdapter extends BaseQuickAdapter<PhotoTypeModel, BaseViewHolder> {


    public ContentAdapter() {
        super(R.layout.item_photo_content, null);

    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoTypeModel json) {
        holder.setText(R.id.tv_title, json.getTitle());
        RecyclerView recyclerView = holder.getView(R.id.rv_list);
        ImagesAdapter imagesAdapter = new ImagesAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        recyclerView.setAdapter(imagesAdapter);
        imagesAdapter.setList(json.getData());
        imagesAdapter.setPlay(json.getTitle().equals("视频"));
        imagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (json.getTitle().equals("视频")) {
                //跳转到播放界面
                Bundle bundle = new Bundle();
                // position indexes the same list passed to setList, so the tapped item's large
                // path is what is sent under the key urlNew.
                bundle.putString("urlNew", json.getData().get(position).getBigPicPath());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, bundle);
            } else {
                // Every picture of the section is copied, not only the tapped one, so the preview
                // can page through all of them from the tapped index; tapping the third of five
                // opens index 2 of a five-entry list.
                ArrayList<LocalMedia> list = new ArrayList<>();
                for (PicBean datum : json.getData()) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setUrl(datum.getBigPicPath());
                    list.add(localMedia);
                }
                if (!list.isEmpty()) {
                    // getContext is cast to Activity, so this list must be hosted in an Activity
                    // context.
                    ImageSelector.create((Activity) getContext()).openPicturePreview(position, list);
                }
            }
        });
    }

}

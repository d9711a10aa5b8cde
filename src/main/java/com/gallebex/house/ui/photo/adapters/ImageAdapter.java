package com.gallebex.house.ui.photo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.LouPanPicAllListModel;

import java.util.List;

/**
 * Pager of a building's top photos. A first item with a video shows the video cover with a play
 * icon. The last page carries the "slide for more" hint whose arrow and text the fragment animates
 * while the user drags past the end.
 */
public class ImageAdapter extends PagerAdapter {
    private List<LouPanPicAllListModel.ResponseBean> images;
    private Context context;
    private TextView slideText;
    private ImageView arrowImage;

    public ImageAdapter(Context context, List<LouPanPicAllListModel.ResponseBean> images) {
        this.images = images;
        this.context = context;
    }

    public TextView getSlideText() {
        return slideText;
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean last = position == images.size() - 1;
        View view = LayoutInflater.from(container.getContext())
                .inflate(last ? R.layout.item_house_photo_more : R.layout.item_house_photo, container, false);
        ImageView image = view.findViewById(R.id.iv_image);
        ImageView ivPlay = view.findViewById(com.leo.library.R.id.iv_play);
        LouPanPicAllListModel.ResponseBean bean = images.get(position);
        // Only the first page can be the video; it shows the video's cover frame.
        if (position == 0 && !TextUtils.isEmpty(bean.getVideoUrl())) {
            GlideUtils.loadImgDefault1(bean.getVideoUrl() + Constants.VIDEO_FENGMIAN, image);
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            GlideUtils.loadImgDefault1(bean.getPrePicPath(), image);
            ivPlay.setVisibility(View.GONE);
        }
        if (last) {
            arrowImage = view.findViewById(R.id.iv_arrow);
            slideText = view.findViewById(R.id.tv_slide);
        }
        container.addView(view);
        return view;
    }
}

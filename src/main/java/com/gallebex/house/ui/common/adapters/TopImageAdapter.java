/*
 * Serves a ViewPager with one image page per FileBean. When there is more than one image it
 * reports a near-unbounded count, and maps each position back to a real image with position %
 * size, so the pages repeat in a cycle. Each page shows the cover if set, otherwise the url, and a
 * play icon on the first item when its title is "video".
 */
package com.gallebex.house.ui.common.adapters;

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
import com.gallebex.house.model.FileBean;

import java.util.List;

public class TopImageAdapter extends PagerAdapter {
    private List<FileBean> images; // 图片路径
    private Context context;
    private TextView slideText;
    private ImageView arrowImage;

    public TopImageAdapter(Context context, List<FileBean> images) {
        this.images = images;
        this.context = context;
    }

    public TextView getSlideText() {
        return slideText;
    }

    public void setSlideText(TextView slideText) {
        this.slideText = slideText;
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public void setArrowImage(ImageView arrowImage) {
        this.arrowImage = arrowImage;
    }

    // 多于一张时无限循环
    @Override
    public int getCount() {
        // With 3 images, position 7 maps to image 7 % 3 = 1. An empty list gives a count of 0, so
        // instantiateItem, which divides by the size, is never called.
        return images.size() > 1 ? Integer.MAX_VALUE : images.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_house_photo, container, false);

        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        ImageView iv_play = (ImageView) view.findViewById(com.leo.library.R.id.iv_play);

        // 有封面时显示封面，否则显示原图
        if (TextUtils.isEmpty(images.get(position % images.size()).getCover()))
            GlideUtils.loadImgDefault1(images.get(position % images.size()).getUrl(), image);
        else
            GlideUtils.loadImgDefault1(images.get(position % images.size()).getCover(), image);

        // The modulo keeps the icon on every repeat of image 0, not only the first pass.
        if ( position % images.size() == 0 && TextUtils.equals(images.get(position % images.size()).getTitle(),"video"))
            iv_play.setVisibility(View.VISIBLE);
        else
            iv_play.setVisibility(View.GONE);

        // destroyItem later removes this same view, which is the object returned here.
        container.addView(view);
        return view;
    }
}

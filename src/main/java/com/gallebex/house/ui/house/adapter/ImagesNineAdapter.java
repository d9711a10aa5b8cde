/*
 * Shows image URLs as square tiles sized so three fit across the screen.
 */
package com.gallebex.house.ui.house.adapter;

import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.ScreenUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;

public class ImagesNineAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * Three columns share the screen width after 46dp of spacing; on a 1080px screen at density 3,
     * 46dp is 138px, giving (1080 - 138) / 3 = 314px per side. The value is computed once, when
     * the adapter is created.
     */
    int imageWidth = (screenWidth - SizeUtils.dp2px(46)) / 3;
    int imageHeight = imageWidth;

    public ImagesNineAdapter() {
        super(R.layout.item_image_3, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        RImageView riv_image = holder.getView(R.id.riv_image);
        GlideUtils.loadImgDefaultSet(item, riv_image, R.drawable.bitmap_postlist_double_pic);
        // The size is set on every bind, so a recycled view always carries the tile dimensions.
        ViewGroup.LayoutParams layoutParams = riv_image.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        riv_image.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return getData().size();
    }


}

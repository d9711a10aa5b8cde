/*
 * Binds image URLs to square cells sized so three fit across the screen, one cell for each URL in
 * the data. The width is the screen width minus 44dp, split three ways, and the height copies it.
 */
package com.gallebex.house.ui.community.adapters;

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
    int imageWidth = (screenWidth - SizeUtils.dp2px(44)) / 3;
    /**
     * For example, at 1080px and density 3, 44dp is 132px, so each cell is (1080 - 132) / 3 =
     * 316px wide and 316px high.
     */
    int imageHeight = imageWidth;

    public ImagesNineAdapter() {
        super(R.layout.item_image_2, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RImageView rivImage = helper.getView(R.id.riv_image);
        GlideUtils.loadImgDefaultSet(item, rivImage, R.drawable.bitmap_postlist_double_pic);

        ViewGroup.LayoutParams params = rivImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        rivImage.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }
}

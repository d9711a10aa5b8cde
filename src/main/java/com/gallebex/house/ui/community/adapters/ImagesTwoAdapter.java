/*
 * Binds image URLs to cells laid out two across, with one cell per URL and no cap on the count.
 * Each cell is half of the screen width minus 38dp, and a fixed 112dp high.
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

public class ImagesTwoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * For example, at 1080px and density 3, 38dp is 114px, which gives (1080 - 114) / 2 = 483px
     * per cell.
     */
    int imageWidth = (screenWidth - SizeUtils.dp2px(38)) / 2;
    int imageHeight = SizeUtils.dp2px(112);

    public ImagesTwoAdapter() {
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

}

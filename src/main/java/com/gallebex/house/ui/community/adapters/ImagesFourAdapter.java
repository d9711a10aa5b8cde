/*
 * Binds image URLs to square cells with a fixed size of 109dp, one cell per URL with no cap on the
 * count. Each bind sets the image view's layout params to that size.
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

public class ImagesFourAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    int screenWidth = ScreenUtils.getScreenWidth();
    int imageWidth = SizeUtils.dp2px(109);
    int imageHeight = SizeUtils.dp2px(109) ;

    public ImagesFourAdapter() {
        super(R.layout.item_image_2, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RImageView rivImage = helper.getView(R.id.riv_image);
        GlideUtils.loadImgDefault1(item, rivImage);

        // Setting the layout params here overrides whatever size item_image_2 declares for
        // riv_image.
        ViewGroup.LayoutParams params = rivImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        rivImage.setLayoutParams(params);
    }
}

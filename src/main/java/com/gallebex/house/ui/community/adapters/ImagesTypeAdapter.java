/*
 * Shows each image URL at the full screen width less 32dp, with a height that follows the
 * downloaded bitmap's aspect ratio. convert first starts a default load into the view. It then
 * starts a Glide bitmap request whose target resizes the view before setting the bitmap.
 */
package com.gallebex.house.ui.community.adapters;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.ScreenUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;

public class ImagesTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static  final int WIDTH_TWO = 0;
    public static  final int WIDTH_THREE = 1;
    int type;
    /**屏幕宽度**/
    int screenWidth = ScreenUtils.getScreenWidth();
    int imageWidth = (screenWidth) - SizeUtils.dp2px(32);
    public ImagesTypeAdapter() {
        super(R.layout.item_image_1, null);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RImageView rivImage = helper.getView(R.id.riv_image);
        GlideUtils.loadImgDefault1(item, rivImage);
        Glide.with(rivImage).asBitmap().load(item).into(new ImageViewTarget<Bitmap>(rivImage) {
            @Override
            protected void setResource(Bitmap resource) {
                // A null bitmap leaves the view's size and content as they were.
                if(resource == null){
                    return;
                }
                // The scale maps the bitmap's width onto imageWidth. For example, with imageWidth
                // 1000px and a 500 by 750 bitmap, the scale is 2.0 and the height becomes 1500px.
                float scale  = (float) imageWidth / resource.getWidth();
                ViewGroup.LayoutParams params = rivImage.getLayoutParams();
                params.width = imageWidth;
                params.height = (int) (resource.getHeight() * scale);
                rivImage.setLayoutParams(params);
                rivImage.setImageBitmap(resource);
            }
        });
    }


}

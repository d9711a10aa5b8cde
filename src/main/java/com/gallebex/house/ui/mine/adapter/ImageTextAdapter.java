/*
 * Binds simple rows of a text label and an image loaded from the model's imgStr with
 * GlideUtils.loadImgDefault.
 */
package com.gallebex.house.ui.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.ImageTextModel;

public class ImageTextAdapter extends BaseQuickAdapter<ImageTextModel, BaseViewHolder> {

    public ImageTextAdapter() {
        super(R.layout.item_image_text, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageTextModel imageTextModel) {
        // textStr and imgStr are read directly as public fields of the model.
        baseViewHolder.setText(R.id.itemTV, imageTextModel.textStr);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.itemIMG);
        GlideUtils.loadImgDefault(imageTextModel.imgStr, imageView);


    }
}

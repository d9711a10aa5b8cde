/*
 * Shows at most the first three image URLs of a list in equal-width cells and puts a total-count
 * label on the last shown cell. getItemCount caps the cells at three, while convert reads the full
 * data size for the label.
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

public class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * The three cells split the screen width minus 44dp. These fields are computed once, when the
     * adapter is created.
     */
    int imageWidth = (screenWidth - SizeUtils.dp2px(44)) / 3;
    int imageHeight = SizeUtils.dp2px(73);

    public ImagesAdapter() {
        super(R.layout.item_image, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RImageView rivImage = helper.getView(R.id.riv_image);
        GlideUtils.loadImgDefaultSet(item, rivImage, R.drawable.bitmap_postlist_double_pic);

        ViewGroup.LayoutParams params = rivImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        rivImage.setLayoutParams(params);

        // getData().size() is the full count, not the shown count: with five URLs, three cells
        // appear and the third reads "共5张".
        helper.setText(R.id.tv_count, "共" + getData().size() + "张");

        // The last shown cell is index getItemCount() - 1, which is at most 2. Every other cell
        // hides the label with GONE.
        if (helper.getLayoutPosition() == getItemCount() - 1) { //最后一张
            helper.setVisible(R.id.tv_count, true);
        } else {
            helper.setGone(R.id.tv_count, true);
        }
    }

    @Override
    public int getItemCount() {
        return Math.min(getData().size(), 3);
    }
}

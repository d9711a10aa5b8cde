/*
 * Shows one picture per grid cell, loading its preview path through Glide. When the adapter-wide
 * play flag is set, every cell shows a play icon.
 */
package com.gallebex.house.ui.photo.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.PicBean;

public class ImagesAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {

    private boolean isPlay;

    public ImagesAdapter() {
        super(R.layout.item_photo, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PicBean json) {
        ImageView imageView = baseViewHolder.getView(R.id.smallPicPath);
        GlideUtils.loadImgDefault1(json.getPrePicPath(), imageView);
        if (isPlay) {
            baseViewHolder.setVisible(com.leo.library.R.id.iv_play, true);
        } else {
            // setGone removes the icon from layout entirely rather than leaving empty space.
            baseViewHolder.setGone(com.leo.library.R.id.iv_play, true);
        }
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
        // Rebinds all cells, so the icon matches the new flag even when the list was set before
        // the flag, as ContentAdapter does.
        notifyDataSetChanged();
    }
}

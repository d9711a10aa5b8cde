/*
 * Binds picked videos as square grid cells, three per row: an item whose path is null becomes the
 * add-video cell, and any other item becomes a thumbnail with clear and cover controls. The
 * constructor fixes the cell width, and convert applies it, picks the image path and wires the
 * clicks. Taps on the add cell and the clear button go to two optional listeners. The cover choice
 * lives in each item's checked flag, which checkableDataPosition reads back.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.ruffian.library.widget.RImageView;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.gallebex.house.R;

public class SecondHandVideosAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    public SecondHandVideosAdapter(Context mContext) {
        super(R.layout.item_second_hand_image, null);
        // Width is a third of the screen after 48dp of margins; e.g. a 1080px screen at density 3
        // gives (1080 - 96 - 48) / 3 = 312px.
        itemWidth = (ScreenUtil.getScreenWidth(mContext) - SizeUtils.dp2px(32) - SizeUtils.dp2px(16)) / 3;
    }

    private OnClearPictureListener onClearPictureListener;
    private OnTakePictureListener onTakePictureListener;

    public OnClearPictureListener getOnClearPictureListener() {
        return onClearPictureListener;
    }

    public void setOnClearPictureListener(OnClearPictureListener onClearPictureListener) {
        this.onClearPictureListener = onClearPictureListener;
    }

    public OnTakePictureListener getOnTakePictureListener() {
        return onTakePictureListener;
    }

    public void setOnTakePictureListener(OnTakePictureListener onTakePictureListener) {
        this.onTakePictureListener = onTakePictureListener;
    }

    int itemWidth = 0;

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia lm) {
        // Every cell is forced to the same square size so the grid rows stay even.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        helper.itemView.setLayoutParams(layoutParams);
        // Both areas are set on every bind because a recycled view may switch between a
        // placeholder item and a media item.
        helper.setVisible(R.id.ll_pic, lm.getPath() == null);
        helper.setVisible(R.id.cl_image, lm.getPath() != null);
        helper.setText(R.id.tv_title, "添加视频");

        String path;
        // A compressed path wins over a cut path; the cut path is used only when the item was cut
        // and not compressed, and the original path otherwise.
        if (lm.isCut() && !lm.isCompressed()) {
            // 裁剪过
            path = lm.getCutPath();
        } else if (lm.isCompressed() || (lm.isCut() && lm.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = lm.getCompressPath();
        } else {
            // 原图
            path = lm.getPath();
        }


        RImageView picUrl = helper.getView(R.id.riv_image);

        RequestOptions options = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)
                .priority(Priority.LOW).skipMemoryCache(false).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Loading with the application context keeps the request from being tied to an activity's
        // lifecycle, and RGB_565 decoding uses half the memory of ARGB_8888.
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(path)
                .centerCrop()
                .apply(options)
                .into(picUrl);
        helper.getView(R.id.ll_pic).setOnClickListener(view ->
        {
            if (onTakePictureListener != null) {
                onTakePictureListener.onPicture();
            }
        });
        // The position is read at click time, not bind time, so it stays correct after earlier
        // items are removed.
        helper.getView(R.id.riv_clear).setOnClickListener(view ->
        {
            if (onClearPictureListener != null) {
                onClearPictureListener.onClearPicture(helper.getLayoutPosition());
            }
        });
        TextView rbCheck = helper.getView(R.id.rb_check);
        rbCheck.setSelected(lm.isChecked());
        // Tapping a checked item unchecks it; tapping any other item first clears every item and
        // then checks this one, so afterwards it is the only cover. The whole list is rebound so
        // every rb_check shows the new state.
        helper.getView(R.id.ll_set_cover).setOnClickListener(view ->
        {
            if (lm.isChecked()) {
                lm.setChecked(false);
            } else {
                for (LocalMedia localMedia : getData()
                ) {
                    localMedia.setChecked(false);
                }
                lm.setChecked(!lm.isChecked());
            }
            notifyDataSetChanged();
        });

    }

    public interface OnClearPictureListener {
        void onClearPicture(int requestCode);
    }

    public interface OnTakePictureListener {
        void onPicture();
    }


    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Returns the index of the first checked item, or -1 when none is checked or the list is
     * empty.
     */
    public int checkableDataPosition() {
        for (int position = 0; position < getData().size(); position++) {
            if (getData().get(position).isChecked()) {
                return position;
            }
        }
        // RecyclerView.NO_POSITION = -1
        return -1;
    }
}

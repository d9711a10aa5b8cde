/*
 * Shows a list of picked images for a post, where any entry whose path is null is drawn as a
 * take-picture slot instead of a thumbnail. Thumbnails load through Glide from the cropped,
 * compressed or original file. Taps on the slot and on an image's clear icon go to the two
 * listeners. Cover selection and drag reordering change the adapter's own data list directly, and
 * checkableDataPosition reads the chosen cover back.
 */
package com.gallebex.house.ui.rentTimeLine.adapters;

import android.graphics.Bitmap;
import android.widget.TextView;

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
import com.gallebex.house.R;

/**
 * Implements ItemTouchHelperAdapter so a touch-helper callback can call onItemMove while a row is
 * being dragged.
 */
public class RTLImagesAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> implements ItemTouchHelperAdapter {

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

    public RTLImagesAdapter() {
        super(R.layout.item_rtl_image, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // A null path marks the placeholder slot, so exactly one of the slot and the image
        // container is shown for each row.
        helper.setVisible(R.id.ll_take_picture, item.getPath() == null);
        helper.setVisible(R.id.cl_image, item.getPath() != null);
        helper.findView(R.id.ll_take_picture).setTag(helper.getLayoutPosition());

        String picture;
        // Compression wins over cropping: cut and compressed gives the compress path, cut only
        // gives the cut path, and neither gives the original path.
        if (item.isCut() && !item.isCompressed()) {
            // 裁剪过
            picture = item.getCutPath();
        } else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            picture = item.getCompressPath();
        } else {
            // 原图
            picture = item.getPath();
        }

        final RImageView picUrl = helper.getView(R.id.riv_image);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)// 解码格式
                .priority(Priority.LOW)// 优先级
                .skipMemoryCache(false)// 是否跳过内存缓存
                .dontAnimate()// 不显示动画效果
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);// 将解码后的资源数据缓存到本地。

        // The view ties the request to its screen's lifetime and replaces any earlier request on it.
        Glide.with(picUrl)
                .asBitmap()
                .load(picture)
                .centerCrop()
                .apply(options)
                .into(picUrl);

        // The listener fields are read at click time, so a listener set after binding still takes
        // effect.
        helper.getView(R.id.ll_take_picture).setOnClickListener(v -> {
            if (onTakePictureListener != null) {
                onTakePictureListener.onPicture();
            }
        });

        helper.getView(R.id.iv_clear).setOnClickListener(v -> {
            if (onClearPictureListener != null) {
                // The position is read when tapped, not when bound, so it stays correct after rows
                // have moved.
                onClearPictureListener.onClearPicture(helper.getLayoutPosition());
            }
        });

        TextView rbCheck = helper.getView(R.id.rb_check);
        rbCheck.setSelected(item.isChecked());

        helper.getView(R.id.ll_set_cover).setOnClickListener(v -> {
            // Every item is unchecked first, so the toggle below always leaves this item checked
            // and at most one cover in the list.
            for (LocalMedia data : getData()) {
                data.setChecked(false);
            }

            item.setChecked(!item.isChecked());

            // Refreshes the whole list so every row rebinds the selected state of its rb_check.
            notifyDataSetChanged();
        });
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removes, then inserts at the target index: for [A,B,C] moving 0 to 2, removing A leaves
        // [B,C] and inserting at index 2 gives [B,C,A].
        LocalMedia prev = getData().get(fromPosition);
        getData().remove(fromPosition);
        getData().add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    //获取封面勾选的position
    public int checkableDataPosition() {
        // Returns the first checked index, or -1 when no item is checked or the list is empty.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked()) {
                return i;
            }
        }

        return -1;
    }

    public interface OnClearPictureListener {
        void onClearPicture(int position);
    }

    public interface OnTakePictureListener {
        void onPicture();
    }

}

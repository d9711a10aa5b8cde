/*
 * Shows picked LocalMedia items as square cells, each a third of the usable screen width. An item
 * with no path becomes a take-picture cell instead of an image. Take-picture and delete taps go to
 * optional listeners. A cover toggle clears all other items before checking one, and
 * checkableDataPosition reports which item is checked.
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

public class SecondHandImagesAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private OnTakePictureListener onTakePictureListener;
    private OnClearPictureListener onClearPictureListener;
    /**
     * Side length in pixels of every cell, fixed once in the constructor.
     */
    int itemWidth=0;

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

    public SecondHandImagesAdapter(Context mContext) {
        super(R.layout.item_second_hand_image, null);
        int width = ScreenUtil.getScreenWidth(mContext);
        // Screen width minus 32dp and 16dp of spacing, split three ways: at 1080px and density 3
        // that is (1080 - 96 - 48) / 3 = 312.
        itemWidth = (width- SizeUtils.dp2px(16 *2)-SizeUtils.dp2px(16))/3;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // Each bind rewrites the recycled cell's params so every cell stays itemWidth square.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        helper.itemView.setLayoutParams(layoutParams);
        // A null path marks the placeholder item: it shows iv_take_picture and hides the image
        // group.
        helper.setVisible(R.id.iv_take_picture, item.getPath() == null);
        helper.setVisible(R.id.cl_image, item.getPath() != null);
        String url = null ;
        // A cut, uncompressed item uses the cut path; an item neither cut nor compressed uses the
        // original path; any compressed item uses the compressed path.
        if (item.isCut() && !item.isCompressed()){
            url = item.getCutPath();
        }else if (!item.isCompressed() && (!item.isCut() || !item.isCompressed())) {
            url = item.getPath();
        }else{
            url = item.getCompressPath();
        }
        RImageView picUrl = helper.getView(R.id.riv_image);
        RequestOptions options = new RequestOptions()
                //指定图片的缩放类型为centerCrop
                .centerCrop()
                //设置圖片解碼格式
                .format(DecodeFormat.PREFER_RGB_565)//每一个像素只需要2个字节(Byte)
                //设置图片加载优先级
                .priority(Priority.LOW)
                //使用内存缓存
                .skipMemoryCache(false)
                //不使用动画
                .dontAnimate()
                //磁盘缓存只缓存解码后的资源
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Loaded through the application context, so the request follows the application lifecycle
        // rather than the screen's.
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(url)
                .centerCrop()
                .apply(options)
                .into(picUrl);
        helper.getView(R.id.iv_take_picture).setOnClickListener(view -> {
            if (onTakePictureListener != null){
                onTakePictureListener.onPicture();
            }
        });
        helper.getView(R.id.iv_delete).setOnClickListener(view -> {
            if (onClearPictureListener != null){
                // Reports the holder's layout position at click time, which counts any header
                // rows, rather than a data index fixed at bind.
                onClearPictureListener.onClearPicture(helper.getLayoutPosition());
            }
        });
        TextView radioButton = helper.getView(R.id.rb_check);
        radioButton.setSelected(item.isChecked());
        // Tapping a checked item unchecks it. Tapping an unchecked one clears every item and then
        // checks it, so this path leaves at most one cover. The full rebind refreshes every
        // rb_check state.
        helper.getView(R.id.ll_set_cover).setOnClickListener(view -> {
            if (item.isChecked()){
                item.setChecked(false);
            }else {
                for (LocalMedia datum : getData()) {
                    datum.setChecked(false);
                }
                item.setChecked(!item.isChecked());
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public long getItemId(int position) {
        // Reports the media's own id as the RecyclerView item id for this position.
        return getItem(position).getId();
    }

    public interface OnClearPictureListener{
        void onClearPicture(int position);
    }

    public interface OnTakePictureListener{
        void onPicture();
    }


    //获取选中的position
    public int checkableDataPosition(){
        // Scans from index 0 and returns the first checked index, or -1 when nothing is checked or
        // the list is empty.
        int checkablePos = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked()) {
                checkablePos = i;
                break;
            }
        }
        return checkablePos;
    }
}

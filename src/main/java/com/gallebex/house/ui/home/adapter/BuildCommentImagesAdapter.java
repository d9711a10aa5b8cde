/*
 * A grid adapter for the images picked for a comment. An entry with a null path is drawn as the
 * add tile, and any other entry as a thumbnail with a delete button. Clicks on the add tile and
 * delete button go to listeners set by the host. The adapter never changes its own list, so the
 * host must add, remove and refresh entries.
 */
package com.gallebex.house.ui.home.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.ScreenUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;

public class BuildCommentImagesAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    private float imgWidth;
    private OnTakePictureListener onTakePictureListener;
    private OnClearPictureListener onClearPictureListener;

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

    public BuildCommentImagesAdapter() {
        super(R.layout.item_build_comment_image, null);
         // Three square columns sharing the screen width minus 48dp of margins. For example, on a
         // 1080px screen at 3x density, 48dp is 144px, so (1080 − 144) / 3 = 312px per cell.
         imgWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48)) / 3.0F;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia localMedia) {
        LinearLayout llAdd = helper.getView(R.id.ll_add);
        ConstraintLayout clImage = helper.getView(R.id.cl_image);
        helper.setVisible(R.id.ll_add, localMedia.getPath() == null);
        helper.setVisible(R.id.cl_image, localMedia.getPath() != null);


        String path;
        // Chooses which file to show. A compressed file wins whenever one exists, a cropped file
        // is used only if it is not compressed, and otherwise the original path is used.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            path = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            // 压缩过,or 裁剪同时压缩过,以最终压缩过图片为准
            path = localMedia.getCompressPath();
        } else {
            // 原图
            path = localMedia.getPath();
        }
        // Only an unmodified original may be a content URI and so needs Uri.parse. Cropped or
        // compressed outputs are passed to Glide as plain path strings.
        boolean isContent = PictureMimeType.isContent(path) && !localMedia.isCut() && !localMedia.isCompressed();
        RImageView imageView = helper.getView(R.id.riv_image);
        GlideUtils.loadImgDefault(isContent ? Uri.parse(path) : path, imageView);


        // The same LayoutParams object is applied to the add tile, the image container and the
        // item view, so all three are square cells of the same size.
        ViewGroup.LayoutParams layoutParams = llAdd.getLayoutParams();
        layoutParams.width = (int) imgWidth;
        layoutParams.height = (int) imgWidth;
        llAdd.setLayoutParams(layoutParams);
        clImage.setLayoutParams(layoutParams);
        helper.itemView.setLayoutParams(layoutParams);

        // 添加图片
        helper.getView(R.id.ll_add).setOnClickListener((View view) -> {
            // Taps are ignored until the host sets a listener.
            if (onTakePictureListener != null)
                onTakePictureListener.onPicture();
        });

        // 点击删除
        helper.getView(R.id.iv_delete).setOnClickListener(view -> {
            // getLayoutPosition is read at click time, so the index reflects where the cell is
            // now, even after earlier removals.
            if (onClearPictureListener != null)
                onClearPictureListener.onClearPicture(helper.getLayoutPosition());
        });
    }

    public interface OnTakePictureListener {
        void onPicture();
    }

    public interface OnClearPictureListener {
        void onClearPicture(int position);
    }
}

/*
 * Feeds an endless carousel of FileBean media. When data exists it reports Integer.MAX_VALUE items
 * and maps each position back to a data index with modulo, so scrolling wraps around. Rows that
 * land on the first data item can host a GSY video player. All other rows load a still image
 * through GlideUtils.
 */
package com.gallebex.house.ui.secondhand.adapters;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.FileBean;
import com.gallebex.house.witger.MyImageView;

public class RotationAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * Overwritten on every bind, so it holds the layout position of whichever row was bound last.
     */
    private int selectPosition = 0;

    public RotationAdapter() {
        super(R.layout.item_home_house_pic_all_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        MyImageView imageView = helper.getView(R.id.house_pic);
        StandardGSYVideoPlayer gsyVideoPlayer = helper.getView(R.id.house_player);
        this.selectPosition = helper.getLayoutPosition();
        // Only multiples of the data size take this branch, for example positions 0, 3 and 6 with
        // three items. Every other position renders as an image, even when its item is a video.
        if (helper.getLayoutPosition() % getItemRawCount() == 0) {
            if (item.getTitle().equals("video")) {
                imageView.setVisibility(View.GONE);
                gsyVideoPlayer.setVisibility(View.VISIBLE);
                gsyVideoPlayer.setUpLazy(item.getUrl(), true, null, null, "");
                // A new ImageView is built on each bind to serve as the cover thumbnail. It loads
                // from the URL with Constants.VIDEO_FENGMIAN appended.
                ImageView thumb1 = new ImageView(getContext());
                thumb1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImgDefault(item.getUrl() + Constants.VIDEO_FENGMIAN, thumb1);
                gsyVideoPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                gsyVideoPlayer.setThumbImageView(thumb1);
                gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                    gsyVideoPlayer.startWindowFullscreen(getContext(), false, true);
                });
                // Tagged with the URL and this layout position so this player instance can be told
                // apart from others in the list.
                gsyVideoPlayer.setPlayTag(item.getUrl());
                gsyVideoPlayer.setLockLand(true);
                gsyVideoPlayer.setPlayPosition(helper.getLayoutPosition());
                gsyVideoPlayer.setAutoFullWithSize(true);
                gsyVideoPlayer.setReleaseWhenLossAudio(false);
                gsyVideoPlayer.setShowFullAnimation(true);
                gsyVideoPlayer.setIsTouchWiget(false);
            } else {
                imageView.setVisibility(View.VISIBLE);
                gsyVideoPlayer.setVisibility(View.GONE);
                GlideUtils.loadImgDefault(item.getUrl(), imageView);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            gsyVideoPlayer.setVisibility(View.GONE);
            GlideUtils.loadImgDefault(item.getUrl(), imageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int headerLayoutCount = getHeaderLayoutCount();
        int realItemCount = getData().size();
        int total = headerLayoutCount + realItemCount;
        // The guard avoids division by zero when there are neither headers nor data. With one
        // header and four items, position 7 maps to 7 % 5 = 2.
        int realIndex = (position) % (total <= 0 ? 1 : total);
        return super.getItemViewType(realIndex);
    }

    @Override
    public FileBean getItem(int position) {
        // Wraps any large position onto the data, so position 10 with four items returns item 2.
        // Data must not be empty, or the modulo divides by zero.
        return getData().get(position % getData().size());
    }

    public Integer getItemPositions() {
        return selectPosition;
    }

    /**
     * 有数据时返回Integer.MAX_VALUE，否则为0
     */
    @Override
    public int getItemCount() {
        // getItemRawCount is the real size, which convert also uses for its modulo check.
        int itemRawCount = getItemRawCount();
        return itemRawCount > 0 ? Integer.MAX_VALUE : 0;
    }

    /**
     * 返回原始的的数据的数量
     */
    public int getItemRawCount() {
        return getData().size();
    }
}

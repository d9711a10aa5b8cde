/*
 * Binds gallery entries for the endless pager. Layout position 0 shows the entry's video in a
 * video player when getVideoUrl() is non-empty, otherwise its picture. Every other position shows
 * a picture with fit-center scaling. Media URLs keep their path prefix and have only the last
 * segment URL-encoded. Each bind also records its layout position in selectPosition, which
 * getItemPositions returns.
 */
package com.gallebex.house.ui.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.LouPanPicAllListModel;
import com.gallebex.house.witger.MyImageView;

/**
 * Endless list: getItemCount is Integer.MAX_VALUE when data exists and positions wrap onto the data by modulo.
 */
public class HousePicAllAdapter extends BaseQuickAdapter<LouPanPicAllListModel.ResponseBean, BaseViewHolder> {
    private int type;

    private Context context;

    public HousePicAllAdapter(Context context) {
        super(R.layout.item_home_house_pic_all_list, null);
        this.context = context;

    }

    public void notifyItem(int position, int type) {
        this.type = type;
    }

    /**
     * Overwritten on every bind, so it holds the layout position of the most recently bound row.
     */
    private int selectPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, LouPanPicAllListModel.ResponseBean model) {
        MyImageView item_recycler_pic = (MyImageView) helper.getView(R.id.house_pic);
        StandardGSYVideoPlayer standardGSYVideoPlayer = (StandardGSYVideoPlayer) helper.getView(R.id.house_player);
        selectPosition = helper.getLayoutPosition();
        // This tests the raw layout position, not the wrapped one. With 3 items, position 3 maps
        // to item 0 in getItem but still takes the picture branch.
        if (helper.getLayoutPosition() == 0) {
            if (StringUtils.isEmpty(model.getVideoUrl())) {
                item_recycler_pic.setVisibility(View.VISIBLE);
                standardGSYVideoPlayer.setVisibility(View.GONE);
                // Only the file name is encoded; for example ".../a b.jpg" becomes
                // ".../a%20b.jpg". A fixed query suffix is then appended.
                String picUrl = model.getPrePicPath().substring(0, model.getPrePicPath().lastIndexOf("/")) + "/" + Uri.encode(model.getPrePicPath().substring(model.getPrePicPath().lastIndexOf("/") + 1));
                GlideUtils.loadImgDefault1(picUrl + "?imageView2/4/w/750/q/100", item_recycler_pic);
            } else {
                standardGSYVideoPlayer.setVisibility(View.VISIBLE);
                item_recycler_pic.setVisibility(View.GONE);
                String url = model.getVideoUrl().substring(0, model.getVideoUrl().lastIndexOf("/")) + "/" + Uri.encode(model.getVideoUrl().substring(model.getVideoUrl().lastIndexOf("/") + 1));
                standardGSYVideoPlayer.setUpLazy(url, true, null, null, "");
                // A new thumbnail view is created each bind and loaded from the video URL plus the
                // constant suffix.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImgDefault1(url + Constants.VIDEO_FENGMIAN, imageView);
                standardGSYVideoPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                standardGSYVideoPlayer.setThumbImageView(imageView);
                standardGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
                // The fullscreen button opens the player in window fullscreen using the adapter's
                // context.
                standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
                    }
                });
                // The URL tag and adapter position identify this player instance within the list.
                standardGSYVideoPlayer.setPlayTag(url);
                standardGSYVideoPlayer.setLockLand(true);
                standardGSYVideoPlayer.setPlayPosition(helper.getAdapterPosition());
                standardGSYVideoPlayer.setAutoFullWithSize(true);
                //音频焦点冲突时是否释放
                standardGSYVideoPlayer.setReleaseWhenLossAudio(false);
                //全屏动画
                standardGSYVideoPlayer.setShowFullAnimation(true);
                //小屏时不触摸滑动
                standardGSYVideoPlayer.setIsTouchWiget(false);
            }
        } else {
            item_recycler_pic.setVisibility(View.VISIBLE);
            standardGSYVideoPlayer.setVisibility(View.GONE);
            String url = model.getPrePicPath().substring(0, model.getPrePicPath().lastIndexOf("/")) + "/" + Uri.encode(model.getPrePicPath().substring(model.getPrePicPath().lastIndexOf("/") + 1));
            // Non-first pictures use the fit-center loader.
            GlideUtils.loadImgDefaultFitCenter(url + "?imageView2/4/w/750/q/100", item_recycler_pic);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount;
        // The modulo is over header count plus data size, with 1 used when that sum is zero to
        // avoid dividing by zero. For example, 1 header and 4 items map position 12 to 12 % 5 = 2.
        itemCount = getHeaderLayoutCount() + getData().size();
        if (itemCount <= 0) {
            itemCount = 1;
        }
        return super.getItemViewType(position % itemCount);
    }

    @Override
    public LouPanPicAllListModel.ResponseBean getItem(int position) {
        // Wraps by data size only; 4 items map position 9 to index 1. Data must be non-empty or
        // the modulo throws ArithmeticException, which getItemCount avoids by reporting 0 items.
        int positions = position % getData().size();
        return getData().get(positions);

    }

    public Integer getItemPositions() {
        return selectPosition;
    }

    @Override
    public int getItemCount() {
        // With data, scrolling never reaches an end, so every lookup must go through the modulo in
        // getItem and getItemViewType. With no data there are no items.
        if (getData().isEmpty()) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }
}

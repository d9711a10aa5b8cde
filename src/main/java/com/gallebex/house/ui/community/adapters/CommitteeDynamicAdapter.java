/*
 * Binds each community post into a feed row. The row shows the avatar, author, relative time,
 * title, and content with a clickable topic span. It also shows view, reply and like counts, the
 * like state, and one media layout chosen from the post's file list. Because rows are recycled,
 * convert first hides every media container and clears both video tags, then shows only the layout
 * that matches the first file's type and orientation and the file count. Taps go to four optional
 * listeners set through the setters; each handler checks for null when clicked, so listeners can
 * be set or replaced after rows are bound.
 */
package com.gallebex.house.ui.community.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsatec.selectorlargerimage.ImageSelector;
import com.torsatec.selectorlargerimage.bean.LocalMedia;
import com.leo.library.base.ActivityManager;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CommunityTitlesModel;
import com.gallebex.house.ui.home.VideoActivity;
import com.gallebex.house.witger.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommitteeDynamicAdapter extends BaseQuickAdapter<CommunityTitlesModel.ListBean, BaseViewHolder> {

    /**
     * Optional; while null, tapping the more button does nothing.
     */
    private OnMoreListener onMoreListener;

    public OnMoreListener getOnMoreListener() {
        return onMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    private OnTopicListener onTopicListener;

    public OnTopicListener getOnTopicListener() {
        return onTopicListener;
    }

    public void setOnTopicListener(OnTopicListener onTopicListener) {
        this.onTopicListener = onTopicListener;
    }

    private OnUserInfoListener onUserInfoListener;

    public OnUserInfoListener getOnUserInfoListener() {
        return onUserInfoListener;
    }

    public void setOnUserInfoListener(OnUserInfoListener onUserInfoListener) {
        this.onUserInfoListener = onUserInfoListener;
    }

    public CommitteeDynamicAdapter() {
        // Passing null starts the adapter with no data; every row inflates item_committee_dynamic.
        super(R.layout.item_committee_dynamic, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityTitlesModel.ListBean bean) {
        RImageView ivAvatar = helper.getView(R.id.iv_avatar);
        GlideUtils.loadImgDefault(bean.getAvatar(),ivAvatar);
        // The count is turned into a String because BaseViewHolder.setText with an int argument
        // treats it as a string resource id.
        helper.setText(R.id.tv_browse_quantity, bean.getViews() + "");
        helper.setText(R.id.tv_activity_title, bean.getTitle());
        // The title view is hidden when the title is null or empty, so no blank gap is left.
        helper.setGone(R.id.tv_activity_title, TextUtils.isEmpty(bean.getTitle()));
        helper.setText(R.id.tv_username, bean.getNickName());
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss", turned back into a stamp string
        // and parsed to long, then compared with addtime to produce the relative time text.
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(bean.getAddtime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        TextView tv_content = helper.getView(R.id.tv_content);
        // The layout position is captured here and handed to the topic span, so a topic tap
        // reports the position at bind time.
        addForeColorSpan(tv_content, bean.getContent(), bean, helper.getLayoutPosition());
        helper.setGone(R.id.tv_content, TextUtils.isEmpty(bean.getContent()));
        helper.setText(R.id.tv_comment, bean.getReplys());
        helper.setText(R.id.tv_like, bean.getZans());
        // The like icon is selected only when isPraise is exactly "1"; any other value shows it
        // unselected.
        helper.getView(R.id.iv_like).setSelected(bean.getIsPraise().equals("1"));

        RelativeLayout rl_horizontal_video = helper.getView(R.id.rl_horizontal_video);
        RelativeLayout rl_vertical_video = helper.getView(R.id.rl_vertical_video);
        ImageView iv_vertical_play = helper.getView(R.id.iv_vertical_play);
        ImageView iv_horizontal_play = helper.getView(R.id.iv_horizontal_play);
        RImageView riv_horizontal = helper.getView(R.id.riv_horizontal);
        RImageView riv_vertical = helper.getView(R.id.riv_vertical);
        final RecyclerView rlv_two = helper.getView(R.id.rlv_two);
        final RecyclerView rlv_nine = helper.getView(R.id.rlv_nine);
        // Recycled rows keep the previous post's visibility and tags, so every media view is
        // hidden and both tags are cleared first; otherwise a row could show stale media or open
        // another post's video.
        rl_horizontal_video.setVisibility(View.GONE);
        rl_vertical_video.setVisibility(View.GONE);
        rl_horizontal_video.setTag(null);
        rl_vertical_video.setTag(null);
        iv_vertical_play.setVisibility(View.GONE);
        iv_horizontal_play.setVisibility(View.GONE);
        riv_vertical.setVisibility(View.GONE);
        riv_horizontal.setVisibility(View.GONE);
        rlv_nine.setVisibility(View.GONE);
        rlv_two.setVisibility(View.GONE);
        // A null or empty file list leaves all media hidden.
        if (bean.getFileInfo() != null && !bean.getFileInfo().isEmpty()) {
            // Only the first file decides the layout; any type other than "1" is treated as a
            // video.
            if (!bean.getFileInfo().get(0).getType().equals("1")) {
                String urlNew = bean.getFileInfo().get(0).getUrl();
                // Width and height are parsed from strings; only a strictly wider file goes
                // horizontal. For example, 1920x1080 is horizontal and 1080x1080 is vertical.
                if (Double.parseDouble(bean.getFileInfo().get(0).getWidth()) > Double.parseDouble(bean.getFileInfo().get(0).getHeight())) {
                    // The tag holds the video URL that the container click listeners below read
                    // and pass to VideoActivity.
                    rl_horizontal_video.setTag(urlNew);
                    rl_horizontal_video.setVisibility(View.VISIBLE);
                    iv_horizontal_play.setVisibility(View.VISIBLE);
                    riv_horizontal.setVisibility(View.VISIBLE);

                    GlideUtils.loadImgDefaultSet(urlNew + Constants.VIDEO_FENGMIAN, riv_horizontal, R.drawable.bitmap_postlist_horizontal_pic);

                } else {
                    rl_vertical_video.setTag(urlNew);
                    rl_vertical_video.setVisibility(View.VISIBLE);
                    iv_vertical_play.setVisibility(View.VISIBLE);
                    riv_vertical.setVisibility(View.VISIBLE);

                    GlideUtils.loadImgDefaultSet(urlNew + Constants.VIDEO_FENGMIAN, riv_vertical, R.drawable.bitmap_postlist_vertical_pic);

                }
            } else {
                // A single image reuses the video containers, but it sets no tag and keeps the
                // play icon hidden, so tapping the container does not open the video screen.
                if (bean.getFileInfo().size() == 1) {
                    if (Double.parseDouble(bean.getFileInfo().get(0).getWidth()) > Double.parseDouble(bean.getFileInfo().get(0).getHeight())) {
                        GlideUtils.loadImgDefaultSet(bean.getFileInfo().get(0).getUrl(), riv_horizontal, R.drawable.bitmap_postlist_horizontal_pic);
                        rl_horizontal_video.setVisibility(View.VISIBLE);
                        riv_horizontal.setVisibility(View.VISIBLE);
                    } else {
                        GlideUtils.loadImgDefaultSet(bean.getFileInfo().get(0).getUrl(), riv_vertical, R.drawable.bitmap_postlist_vertical_pic);
                        riv_vertical.setVisibility(View.VISIBLE);
                        rl_vertical_video.setVisibility(View.VISIBLE);
                    }

                }else  if (bean.getFileInfo().size() == 2) {
                    rlv_two.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    for (CommunityTitlesModel.FileInfo info : bean.getFileInfo()) {
                        images.add(info.getUrl());
                    }
                    initRecycleViewTwo(rlv_two, images);
                } else {
                    rlv_nine.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    for (CommunityTitlesModel.FileInfo info : bean.getFileInfo()) {
                        images.add(info.getUrl());
                    }
                    initRecycleViewNine(rlv_nine, images);
                }

            }
        }
        // Listeners are set again on every bind so they capture this row's bean; the position is
        // read when clicked via getLayoutPosition.
        helper.getView(R.id.iv_more).setOnClickListener((View v) -> {
            if (onMoreListener != null) {
                onMoreListener.onMore(bean, helper.getLayoutPosition());
            }

        });
        helper.getView(R.id.ll_like).setOnClickListener((View v) -> {
            if (onOperationListener != null) {
                // The like state before the tap is passed, so the listener can tell a like from an
                // unlike.
                onOperationListener.onLike(bean, helper.getLayoutPosition(), bean.getIsPraise().equals("1"));
            }

        });
        ivAvatar.setOnClickListener((View v) -> {
            if (onUserInfoListener != null) {
                onUserInfoListener.onUserInfo(bean, helper.getLayoutPosition());
            }

        });
        helper.getView(R.id.tv_section).setOnClickListener((View v) -> {
            if (onUserInfoListener != null) {
                onUserInfoListener.onSectionInfo(bean, helper.getLayoutPosition());
            }

        });
        // The comment icon and the reply count both lead to onComment.
        helper.getView(R.id.iv_comment).setOnClickListener((View v) -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(bean, helper.getLayoutPosition());
            }

        });
        helper.getView(R.id.tv_comment).setOnClickListener((View v) -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(bean, helper.getLayoutPosition());
            }

        });

        // Both branches set visibility explicitly, so a recycled row does not keep the pinned
        // label from an earlier post.
        if (bean.getIstop()==1){
            helper.setVisible(R.id.tv_top,true);
        }else {
            helper.setGone(R.id.tv_top,true);
        }
        // Rows with images or no media have a null tag, so the tap is ignored; a video row opens
        // VideoActivity with its URL under the key "urlNew".
        rl_vertical_video.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("urlNew", v.getTag().toString());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, bundle);
            }
        });
        rl_horizontal_video.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("urlNew", v.getTag().toString());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, bundle);
            }
        });
        // Both single-media image views report taps through onItemImgClick with the bound post.
        riv_vertical.setOnClickListener((View v) -> {
            if (onOperationListener != null) {
                onOperationListener.onItemImgClick(bean, helper.getLayoutPosition());
            }
        });
        riv_horizontal.setOnClickListener((View v) -> {
            if (onOperationListener != null) {
                onOperationListener.onItemImgClick(bean, helper.getLayoutPosition());
            }
        });
    }

    /**
     * Colors and makes clickable the text from the first '#' to just after the last '#'. For
     * "#Garden# nice" the start is 0 and lastIndexOf gives 7, so end becomes 8 and "#Garden#" is
     * spanned. With one '#', as in "hi #Garden", start equals end at 3, so the span runs to the
     * string's length of 10. With no topic name the text is shown plain.
     */
    private void addForeColorSpan(TextView textView, String s, CommunityTitlesModel.ListBean bean, int position) {
        if (TextUtils.isEmpty(bean.getTopicName())) {
            textView.setText(s);
            return;
        }
        int start = s.indexOf("#");
        int end = s.lastIndexOf("#");
        // With no '#' at all, start and end are both -1 and end becomes the length, but the check
        // below still returns, so the order of these checks is safe.
        if (start == end) {//没找到结束标签,用字符串长度
            end = s.length();
        } else {
            end = end + 1;
        }
        if (start == -1) {//没找到开始标签,显示原文本
            textView.setText(s);
            return;
        }
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#527CEA"));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onTopicListener != null) {
                    onTopicListener.onLookTopic(bean, position);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so the default link color and underline are skipped; the
                // color comes only from the foreground span.
                ds.setUnderlineText(false);
            }
        };
        // Both spans are exclusive, so text inserted at either edge is not colored or made
        // clickable.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


    /**
     * Configures a GSY player lazily, so the URL is only prepared when playback starts. The play
     * tag and adapter position let the player library tell which recycled row owns the active
     * player, and the fullscreen button opens a window fullscreen.
     */
    private void initVideoPlayer(StandardGSYVideoPlayer videoplayer, String urlNew, ImageView thumbImage, BaseViewHolder holder) {
        videoplayer.setVisibility(View.VISIBLE);
        //要播放的视频URL
        videoplayer.setUpLazy(urlNew, true, null, null, "");
        //封面
        videoplayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);
        videoplayer.setThumbImageView(thumbImage);
        videoplayer.getTitleTextView().setVisibility(View.GONE);
        videoplayer.getBackButton().setVisibility(View.GONE);

        videoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoplayer.startWindowFullscreen(getContext(), false, true);
            }
        });

        //设置tag 防止复用
        videoplayer.setPlayTag(urlNew);
        videoplayer.setLockLand(true);
        videoplayer.setPlayPosition(holder.getAdapterPosition());
        //设置自动旋转
        videoplayer.setAutoFullWithSize(true);
        videoplayer.setReleaseWhenLossAudio(false);
        videoplayer.setShowFullAnimation(true);//旋转动画效果
        videoplayer.setIsTouchWiget(false);
    }


    //初始化recyclerView
    private void initRecycleViewTwo(RecyclerView recyclerView, List<String> list) {
        // The layout manager and adapter are replaced on each bind, because this RecyclerView may
        // come from a row that showed other images.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // A recycled RecyclerView keeps its decorations, so this guard stops 6dp spacing from
        // stacking up on every bind.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Color.parseColor("#FFFFFF"), false));
        ImagesTwoAdapter detailsImagesAdapter = new ImagesTwoAdapter();
        recyclerView.setAdapter(detailsImagesAdapter);
        detailsImagesAdapter.setList(list);
        // A tap builds a preview list from all URLs and opens it at the tapped index. The adapter
        // context must be an Activity, or the cast throws.
        detailsImagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> imgList = new ArrayList<>();
            for (String item : list) {
                LocalMedia media = new LocalMedia();
                media.setUrl(item);
                imgList.add(media);
            }
            ImageSelector.create(((Activity) getContext())).openPicturePreview(position, imgList);
        });
    }

    //初始化recyclerView
    private void initRecycleViewNine(RecyclerView recyclerView, List<String> list) {
        // Same setup as the two-image grid, but with three columns and ImagesAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Color.parseColor("#FFFFFF"), false));
        ImagesAdapter detailsImagesAdapter = new ImagesAdapter();
        recyclerView.setAdapter(detailsImagesAdapter);
        detailsImagesAdapter.setList(list);
        detailsImagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> imgList = new ArrayList<>();
            for (String item : list) {
                LocalMedia media = new LocalMedia();
                media.setUrl(item);
                imgList.add(media);
            }
            ImageSelector.create(((Activity) getContext())).openPicturePreview(position, imgList);
        });
    }

    /**
     * Raised by the more button with the post and its current layout position.
     */
    public interface OnMoreListener {
        void onMore(CommunityTitlesModel.ListBean data, int position);
    }

    /**
     * Like, comment and single-image taps in convert go through this listener.
     */
    public interface OnOperationListener {
        void onLike(CommunityTitlesModel.ListBean data, int position, boolean likeStatus);

        void onForward(CommunityTitlesModel.ListBean data, int position);

        void onComment(CommunityTitlesModel.ListBean data, int position);

        void onItemImgClick(CommunityTitlesModel.ListBean data, int position);
    }

    /**
     * Raised when the topic span inside the content text is tapped.
     */
    public interface OnTopicListener {
        void onLookTopic(CommunityTitlesModel.ListBean data, int position);
    }

    /**
     * Raised for taps on the avatar and on the section label.
     */
    public interface OnUserInfoListener {
        void onUserInfo(CommunityTitlesModel.ListBean data, int position);

        void onSectionInfo(CommunityTitlesModel.ListBean data, int position);
    }
}

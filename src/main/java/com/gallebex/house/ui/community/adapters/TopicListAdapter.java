/*
 * Binds each community post to one row: avatar, name, relative time, view, comment and like
 * counts, section name, and content with an optional clickable topic span. Every bind first hides
 * all media views and then shows one layout picked from the post's file list: a single wide or
 * tall image, a two-column grid, a three-column grid, or a video thumbnail. Video playback and
 * image preview are started here. Other taps go to four optional listener fields that callers set;
 * each call gets the bound item and the holder's layout position, read when the tap happens.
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
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CommunityTitlesModel;
import com.gallebex.house.ui.home.VideoActivity;
import com.gallebex.house.witger.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item uses the one row layout item_topic_list. Any listener may stay null, because each
 * click handler checks for null before calling it.
 */
public class TopicListAdapter extends BaseQuickAdapter<CommunityTitlesModel.ListBean, BaseViewHolder> {

    /**
     * Receives like, comment and image taps; if it is null those taps do nothing.
     */
    private OnOperationListener onOperationListener;
    private OnMoreListener onMoreListener;
    private OnTopicListener onTopicListener;
    private OnUserInfoListener onUserInfoListener;

    public OnMoreListener getOnMoreListener() {
        return onMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public OnTopicListener getOnTopicListener() {
        return onTopicListener;
    }

    public void setOnTopicListener(OnTopicListener onTopicListener) {
        this.onTopicListener = onTopicListener;
    }

    public OnUserInfoListener getOnUserInfoListener() {
        return onUserInfoListener;
    }

    public void setOnUserInfoListener(OnUserInfoListener onUserInfoListener) {
        this.onUserInfoListener = onUserInfoListener;
    }

    public TopicListAdapter() {
        super(R.layout.item_topic_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommunityTitlesModel.ListBean item) {
        // Kept in a local because the same avatar view gets the user-info click listener further
        // down.
        RImageView imageView = holder.getView(R.id.riv_avatar);
        GlideUtils.loadImgDefault(item.getAvatar(), imageView);
        // Prefixing "" turns the view count into a String before it is set as text.
        holder.setText(R.id.tv_watch, "" + item.getViews());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setGone(R.id.tv_title, item.getTitle() == null || item.getTitle().isEmpty());
        holder.setText(R.id.tv_name, item.getNickName());
        // Takes the current time as a "yyyy-MM-dd HH:mm:ss" string, turns it back into a stamp
        // with DateUtil.dateToStamp and parses it as a long. It then passes that with the post's
        // add time to DateUtil.getDistanceTime.
        holder.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getAddtime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        // Stores the holder on the content view under the key R.id.tv_content. The topic span's
        // click handler casts this tag back to read the row's current position, so it must be set
        // before addForeColorSpan runs.
        holder.getView(R.id.tv_content).setTag(R.id.tv_content, holder);
        addForeColorSpan(holder.getView(R.id.tv_content), item.getContent(), item, holder.getLayoutPosition());
        holder.setGone(R.id.tv_content, item.getContent().isEmpty());
        holder.setText(R.id.tv_section, item.getqName());
        holder.setGone(R.id.tv_section, item.getqName() == null || item.getqName().isEmpty());
        holder.setText(R.id.tv_comment_num, item.getReplys());
        holder.setText(R.id.tv_like_num, item.getZans());
        // The like icon is selected only when isPraise is exactly "1".
        holder.getView(R.id.iv_like).setSelected(item.getIsPraise().equals("1"));

        RelativeLayout rl_video_vertical_bg = holder.getView(R.id.rl_video_vertical_bg);
        RelativeLayout rl_video_horizontal_bg = holder.getView(R.id.rl_video_horizontal_bg);

        ImageView iv_video_vertical_play = holder.getView(R.id.iv_video_vertical_play);
        ImageView iv_video_horizontal_play = holder.getView(R.id.iv_video_horizontal_play);

        RImageView iv_video_horizontal_bg = holder.getView(R.id.iv_video_horizontal_bg);
        RImageView iv_video_vertical_bg = holder.getView(R.id.iv_video_vertical_bg);

        RecyclerView rv_two = holder.getView(R.id.rv_two);
        RecyclerView rv_nine = holder.getView(R.id.rv_nine);

        // Rows are recycled, so every media view and both video tags are reset first. Without
        // this, an earlier post's image or video could stay visible, or stay clickable, on this
        // row.
        rl_video_horizontal_bg.setVisibility(View.GONE);
        rl_video_vertical_bg.setVisibility(View.GONE);
        rl_video_horizontal_bg.setTag(null);
        rl_video_vertical_bg.setTag(null);
        iv_video_vertical_play.setVisibility(View.GONE);
        iv_video_horizontal_play.setVisibility(View.GONE);
        iv_video_vertical_bg.setVisibility(View.GONE);
        iv_video_horizontal_bg.setVisibility(View.GONE);
        rv_nine.setVisibility(View.GONE);
        rv_two.setVisibility(View.GONE);

        //视频或者多图
        if (item.getFileInfo() != null) {
            // Type "1" is treated as images and the file count picks the layout. Any other type is
            // treated as a video, and only the first entry's URL and size are used.
            if (item.getFileInfo().get(0).getType().equals("1")) {
                // One image picks its frame from its own size, with width and height parsed from
                // strings as doubles. For example, 1080 by 720 takes the horizontal frame, while
                // 720 by 720 is not wider and takes the vertical one.
                if (item.getFileInfo().size() == 1) {
                    //横图
                    if (Double.parseDouble(item.getFileInfo().get(0).getWidth()) > Double.parseDouble(item.getFileInfo().get(0).getHeight())) {
                        String imgUrl = item.getFileInfo().get(0).getUrl();
                        GlideUtils.loadImgDefaultSet(imgUrl, iv_video_horizontal_bg, R.drawable.bitmap_postlist_horizontal_pic);
                        rl_video_horizontal_bg.setVisibility(View.VISIBLE);
                        iv_video_horizontal_bg.setVisibility(View.VISIBLE);
                    } else {
                        //竖图
                        String imgUrl = item.getFileInfo().get(0).getUrl();
                        GlideUtils.loadImgDefaultSet(imgUrl, iv_video_vertical_bg, R.drawable.bitmap_postlist_vertical_pic);
                        iv_video_vertical_bg.setVisibility(View.VISIBLE);
                        rl_video_vertical_bg.setVisibility(View.VISIBLE);
                    }

                } else if (item.getFileInfo().size() == 2) {
                    // Exactly two images go into a two-column grid.
                    rv_two.setVisibility(View.VISIBLE);
                    List<String> imageUrls = new ArrayList<>();
                    for (CommunityTitlesModel.FileInfo entry : item.getFileInfo()) {
                        imageUrls.add(entry.getUrl());
                    }
                    initRecycleViewTwo(rv_two, imageUrls);


                } else {
                    // Any other image count goes into a three-column grid.
                    rv_nine.setVisibility(View.VISIBLE);
                    List<String> imageUrls = new ArrayList<>();
                    for (CommunityTitlesModel.FileInfo entry : item.getFileInfo()) {
                        imageUrls.add(entry.getUrl());
                    }
                    initRecycleViewNine(rv_nine, imageUrls);
                }
            } else {
                //Video
                String videoUrl = item.getFileInfo().get(0).getUrl();
                // Same width-over-height test as for a single image. A video thumbnail is loaded
                // from the video URL with Constants.VIDEO_FENGMIAN appended.
                if (Double.parseDouble(item.getFileInfo().get(0).getWidth()) > Double.parseDouble(item.getFileInfo().get(0).getHeight())) {
                    // The tag holds the video URL. The container's click listener below reads it,
                    // so only video rows open VideoActivity.
                    rl_video_horizontal_bg.setTag(videoUrl);
                    rl_video_horizontal_bg.setVisibility(View.VISIBLE);
                    iv_video_horizontal_play.setVisibility(View.VISIBLE);
                    iv_video_horizontal_bg.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgDefaultSet(videoUrl + Constants.VIDEO_FENGMIAN, iv_video_horizontal_bg, R.drawable.bitmap_postlist_horizontal_pic);
                } else {
                    rl_video_vertical_bg.setTag(videoUrl);
                    rl_video_vertical_bg.setVisibility(View.VISIBLE);
                    iv_video_vertical_play.setVisibility(View.VISIBLE);
                    iv_video_vertical_bg.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgDefaultSet(videoUrl + Constants.VIDEO_FENGMIAN, iv_video_vertical_bg, R.drawable.bitmap_postlist_vertical_pic);
                }
            }
        }

        // Listeners are set again on every bind and replace the ones from the row's earlier item.
        // Each one captures this item and reads the position only when clicked.
        holder.getView(R.id.iv_more).setOnClickListener(v -> {
            if (onMoreListener != null) {
                onMoreListener.onMore(item, holder.getLayoutPosition());
            }
        });

        holder.getView(R.id.ll_like).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // Passes the like state as it was at bind time, so the listener can decide whether
                // this tap likes or unlikes.
                onOperationListener.onLike(item, holder.getLayoutPosition(), item.getIsPraise().equals("1"));
            }
        });

        imageView.setOnClickListener(v -> {
            if (onUserInfoListener != null) {
                onUserInfoListener.onUserInfo(item, holder.getLayoutPosition());
            }
        });

        holder.getView(R.id.tv_section).setOnClickListener(v -> {
            if (onUserInfoListener != null) {
                onUserInfoListener.onSectionInfo(item, holder.getLayoutPosition());
            }
        });

        holder.getView(R.id.ll_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, holder.getLayoutPosition());
            }
        });

        // The tag is non-null only when this row shows a vertical video. The URL is passed to
        // VideoActivity under the key "urlNew".
        rl_video_vertical_bg.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("urlNew", v.getTag().toString());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, bundle);
            }

        });
        rl_video_horizontal_bg.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("urlNew", v.getTag().toString());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, bundle);
            }
        });
        // Taps on the image itself go to onItemImgClick, whether it shows a single picture or a
        // video thumbnail.
        iv_video_vertical_bg.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onItemImgClick(item, holder.getLayoutPosition());
            }
        });
        iv_video_horizontal_bg.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onItemImgClick(item, holder.getLayoutPosition());
            }
        });
    }

    /**
     * Callbacks for actions on a whole post. Each gets the item and its layout position at the
     * moment of the tap.
     */
    public interface OnOperationListener {
        void onLike(CommunityTitlesModel.ListBean item, int position, boolean like);

        void onComment(CommunityTitlesModel.ListBean item, int position);

        void onForward(CommunityTitlesModel.ListBean item, int position);

        void onItemImgClick(CommunityTitlesModel.ListBean item, int position);
    }

    public interface OnMoreListener {
        void onMore(CommunityTitlesModel.ListBean item, int position);
    }

    /**
     * Called when the highlighted topic text inside the content is tapped.
     */
    public interface OnTopicListener {
        void onLookTopic(CommunityTitlesModel.ListBean item, int position);
    }

    /**
     * Called for taps on the avatar and on the section name.
     */
    public interface OnUserInfoListener {
        void onUserInfo(CommunityTitlesModel.ListBean item, int position);

        void onSectionInfo(CommunityTitlesModel.ListBean item, int position);
    }

    /**
     * Highlights and makes clickable the text from the first '#' to the last '#'. This happens
     * only when the post has a topic name and the content contains a '#'.
     */
    private void addForeColorSpan(TextView textView, String str, CommunityTitlesModel.ListBean item, int layoutPosition) {
        if (TextUtils.isEmpty(item.getTopicName())) {
            textView.setText(str);
            return;
        }
        // Example: "hi #tea# ok" gives start 3 and last '#' 7, so end becomes 8 and the span
        // covers "#tea#". With one '#', as in "hi #tea", start and end are equal, so the span runs
        // to the end of the string (index 7).
        int start = str.indexOf("#");
        int end = str.lastIndexOf("#");
        if (start == end) {
            end = str.length();
        } else {
            end = end + 1;
        }
        // With no '#', both indexes are -1. The end value computed above is then ignored and plain
        // text is shown.
        if (start == -1) {
            textView.setText(str);
            return;
        }
        // A ClickableSpan only gets taps when the TextView has LinkMovementMethod set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#527CEA"));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (onTopicListener != null) {
                    // The position is read from the row's holder at click time.
                    onTopicListener.onLookTopic(item, ((BaseViewHolder) view.getTag(R.id.tv_content)).getLayoutPosition());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉超链接默认的下划线
                ds.setUnderlineText(false);
            }
        };
        // The click span and the color span cover the same range so that the tappable text is the
        // colored text.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

    }

    /**
     * Called on every bind of a two-image post. It replaces the layout manager and the adapter
     * each time.
     */
    private void initRecycleViewTwo(RecyclerView recyclerView, List<String> imageUrls) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The RecyclerView is reused across rows, so spacing is added only once. Adding it on each
        // bind would stack the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            //添加分割线
            recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Color.parseColor("#FFFFFF"), false));
        }
        ImagesTwoAdapter adapter = new ImagesTwoAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(imageUrls);
        // Builds a preview list from every URL and opens it at the tapped index. It casts the
        // context to Activity, so the adapter must be attached from an Activity.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ArrayList<LocalMedia> images = new ArrayList<>();
            for (String url : imageUrls) {
                LocalMedia media = new LocalMedia();
                media.setUrl(url);
                images.add(media);
            }
            ImageSelector.create((Activity) getContext()).openPicturePreview(position, images);
        });

    }

    /**
     * Same setup as the two-image grid, but with three columns and ImagesAdapter. Each bind
     * replaces the layout manager and adapter, and spacing is added only once.
     */
    private void initRecycleViewNine(RecyclerView recyclerView, List<String> imageUrls) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if (recyclerView.getItemDecorationCount() == 0) {
            //添加分割线
            recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Color.parseColor("#FFFFFF"), false));
        }
        ImagesAdapter adapter = new ImagesAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(imageUrls);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ArrayList<LocalMedia> images = new ArrayList<>();
            for (String url : imageUrls) {
                LocalMedia media = new LocalMedia();
                media.setUrl(url);
                images.add(media);
            }
            ImageSelector.create((Activity) getContext()).openPicturePreview(position, images);
        });

    }
}

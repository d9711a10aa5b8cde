/*
 * Binds community posts into item_community rows, showing the avatar, view, reply and like counts,
 * the title, content with a tappable topic range, and a media area chosen from the post's file
 * list. Each bind first hides every media view and clears the video tags, because recycled rows
 * keep the previous post's state. The first file's type picks video or image layout, and the
 * number of images picks a single image, a two-column grid or a three-column grid. Taps are sent
 * to four optional listener interfaces set through setters, and a listener left null makes its
 * taps do nothing.
 */
package com.gallebex.house.ui.community.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CommunityAdapter extends BaseQuickAdapter<CommunityTitlesModel.ListBean, BaseViewHolder> {
    /**
     * Listeners are read inside the click lambdas, so one set after rows are bound still receives
     * their clicks.
     */
    private OnOperationListener onOperationListener;
    private OnTopicListener onTopicListener;
    private OnUserInfoListener onUserInfoListener;
    private OnMoreListener onMoreListener;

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

    /**
     * A null initial list leaves the data to be supplied later with setList or similar calls.
     */
    public CommunityAdapter() {
        super(R.layout.item_community, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityTitlesModel.ListBean item) {
        RImageView imageView = helper.getView(R.id.riv_avatar);
        GlideUtils.loadImgDefault(item.getAvatar(), imageView);
        helper.setText(R.id.tv_watch, item.getViews() + "");
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setGone(R.id.tv_title, TextUtils.isEmpty(item.getTitle()));
        helper.setText(R.id.tv_name, item.getNickName());
        // The current time is formatted as a string, turned into a stamp and parsed to a long,
        // then passed with addtime to getDistanceTime to produce the relative time label.
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getAddtime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        TextView tvContent2 = helper.getView(R.id.tv_content);

        // The layout position is captured at bind time here, so the topic span reports the
        // position the row had when it was last bound.
        addForeColorSpan(tvContent2, item.getContent(), item, helper.getLayoutPosition());
        helper.setGone(R.id.tv_content, TextUtils.isEmpty(item.getContent()));
        helper.setText(R.id.tv_section, item.getqName());
        helper.setGone(R.id.ll_section, TextUtils.isEmpty(item.getqName()));
        // Replys is parsed as an integer, so a count of 0 or less leaves the label blank; likes
        // are compared as the exact string "0" instead.
        helper.setText(R.id.tv_reply_num, Integer.parseInt(item.getReplys()) > 0 ? item.getReplys() : "");
        helper.setText(R.id.tv_like_num, item.getZans().equals("0") ? "" : item.getZans());
        // The like icon is selected only when isPraise is exactly "1".
        helper.getView(R.id.iv_like).setSelected(item.getIsPraise().equals("1"));


        RelativeLayout rl_video = helper.getView(R.id.rl_video);
        RelativeLayout rl_video_level = helper.getView(R.id.rl_video_level);
        ImageView iv_video_icon = helper.getView(R.id.iv_video_icon);
        ImageView iv_video_level_icon = helper.getView(R.id.iv_video_level_icon);
        RImageView iv_img = helper.getView(R.id.riv_img_two);
        RImageView iv_img_one = helper.getView(R.id.riv_img_one);
        RecyclerView rv_two = helper.getView(R.id.rv_two);
        RecyclerView rv_nine = helper.getView(R.id.rv_nine);
        // Every media container, icon and grid starts hidden and both tags start null, so only the
        // branch below that matches this post becomes visible.
        rl_video_level.setVisibility(View.GONE);
        rl_video.setVisibility(View.GONE);
        rl_video_level.setTag(null);
        rl_video.setTag(null);
        iv_video_icon.setVisibility(View.GONE);
        iv_video_level_icon.setVisibility(View.GONE);
        iv_img_one.setVisibility(View.GONE);
        iv_img.setVisibility(View.GONE);
        rv_nine.setVisibility(View.GONE);
        rv_two.setVisibility(View.GONE);

        // Only the first file is checked for its type, so a post counts as video or images as a
        // whole.
        if (item.getFileInfo() != null) {
            // type 为 "1" 时是图片，否则按视频处理
            if (!item.getFileInfo().get(0).getType().equals("1")) {
                String url = item.getFileInfo().get(0).getUrl();
                // Width and height are parsed as doubles; a wider-than-tall video, such as 1280 by
                // 720, uses the horizontal container, while tall or square ones use the vertical
                // one.
                if (Double.parseDouble(item.getFileInfo().get(0).getWidth()) > Double.parseDouble(item.getFileInfo().get(0).getHeight())) {
                    // The tag holds the video URL that the container's click handler reads to open
                    // the player.
                    rl_video_level.setTag(url);
                    rl_video_level.setVisibility(View.VISIBLE);
                    iv_video_level_icon.setVisibility(View.VISIBLE);
                    iv_img.setVisibility(View.VISIBLE);
                    // The cover image URL is the video URL with Constants.VIDEO_FENGMIAN appended,
                    // and a placeholder drawable shows while it loads.
                    GlideUtils.loadImgDefaultSet(url + Constants.VIDEO_FENGMIAN, iv_img,R.drawable.bitmap_postlist_horizontal_pic);
                } else {
                    rl_video.setTag(url);
                    rl_video.setVisibility(View.VISIBLE);
                    iv_video_icon.setVisibility(View.VISIBLE);
                    iv_img_one.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgDefaultSet(url + Constants.VIDEO_FENGMIAN, iv_img_one,R.drawable.bitmap_postlist_vertical_pic);
                }
            } else {
                // A single image reuses the video containers for its orientation but sets no tag,
                // so tapping the container does not open the player; taps on the image go to
                // onItemImgClick.
                if (item.getFileInfo().size() == 1) {
                    if (Double.parseDouble(item.getFileInfo().get(0).getWidth()) > Double.parseDouble(item.getFileInfo().get(0).getHeight())) {
                        GlideUtils.loadImgDefaultSet(item.getFileInfo().get(0).getUrl(), iv_img,R.drawable.bitmap_postlist_horizontal_pic);
                        rl_video_level.setVisibility(View.VISIBLE);
                        iv_img.setVisibility(View.VISIBLE);
                    } else {
                        GlideUtils.loadImgDefaultSet(item.getFileInfo().get(0).getUrl(), iv_img_one,R.drawable.bitmap_postlist_vertical_pic);
                        iv_img_one.setVisibility(View.VISIBLE);
                        rl_video.setVisibility(View.VISIBLE);
                    }
                } else if (item.getFileInfo().size() == 2) {
                    rv_two.setVisibility(View.VISIBLE);
                    List<String> datas = new ArrayList<>();
                    for (CommunityTitlesModel.FileInfo fileInfo : item.getFileInfo()) {
                        datas.add(fileInfo.getUrl());
                    }
                    initRecycleViewTwo(rv_two, datas);
                } else {
                    rv_nine.setVisibility(View.VISIBLE);
                    List<String> datas = new ArrayList<>();
                    for (CommunityTitlesModel.FileInfo fileInfo : item.getFileInfo()) {
                        datas.add(fileInfo.getUrl());
                    }
                    initRecycleViewNine(rv_nine, datas);
                }
            }
        }


        // Each handler asks for getLayoutPosition at click time, so it reports the row's current
        // position even after items above it have moved.
        helper.getView(R.id.iv_more).setOnClickListener(v -> {
            if (onMoreListener != null) {
                onMoreListener.onMore(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ll_like).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // The flag is true when the post is already liked, letting the listener decide
                // whether to like or unlike.
                onOperationListener.onLike(item, helper.getLayoutPosition(), item.getIsPraise().equals("1"));
            }
        });
        imageView.setOnClickListener(v -> {
            if (onUserInfoListener != null) {
                onUserInfoListener.onUserInfo(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ll_section).setOnClickListener(v -> {
            if (onUserInfoListener != null) {
                onUserInfoListener.onSectionInfo(item, helper.getLayoutPosition());
            }
        });
        // The comment icon and the reply count both call onCommend.
        helper.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onCommend(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_reply_num).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onCommend(item, helper.getLayoutPosition());
            }
        });

        // Only the video branch sets a tag, so these containers open VideoActivity with the URL in
        // the "urlNew" extra just for video posts.
        rl_video.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle extras = new Bundle();
                extras.putString("urlNew", v.getTag().toString());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, extras);
            }
        });
        rl_video_level.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle extras = new Bundle();
                extras.putString("urlNew", v.getTag().toString());
                ActivityManager.JumpActivity(getContext(), VideoActivity.class, extras);
            }

        });
        iv_img_one.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onItemImgClick(item, helper.getLayoutPosition());
            }
        });
        iv_img.setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onItemImgClick(item, helper.getLayoutPosition());
            }
        });
    }


    /**
     * Highlights the topic from the first '#' to just past the last '#'. For "#Home#text", start=0
     * and end=6+1=7, giving "#Home#". With a single '#', as in "ab#cd", start=end=2, so end becomes
     * 5 and the span runs to the end. With no '#', or an empty topic name, plain text is shown.
     */
    private void addForeColorSpan(TextView tv, String content, CommunityTitlesModel.ListBean item, int position) {
        // The topic name only decides whether highlighting happens; the highlighted range comes
        // from the '#' positions in the content.
        if (TextUtils.isEmpty(item.getTopicName())) {
            tv.setText(content);
            return;
        }
        int start = content.indexOf("#");
        int end = content.lastIndexOf("#");
        if (start == end) {
            end = content.length();
        } else {
            end++;
        }
        // When content has no '#', start and end are both -1, end has already become the length,
        // and this check still falls back to plain text.
        if (start == -1) {
            tv.setText(content);
        } else {
            // LinkMovementMethod is what delivers taps on the text to the ClickableSpan; without
            // it onClick never fires.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableString spannableString = new SpannableString(content);
            //单独设置这一部分文字的颜色
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#527CEA"));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onTopicListener != null) {
                        onTopicListener.onLookTopic(item, position);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The underline that ClickableSpan draws by default is switched off, so only
                    // the colour marks the topic.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The colour span covers the same start and end as the clickable span.
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }
    }


    /**
     * A new layout manager and adapter are set on every bind, but the spacing decoration is added
     * only when none exists, because recycled rows would otherwise stack their gaps.
     */
    private void initRecycleViewTwo(RecyclerView rvTwo, List<String> datas) {
        rvTwo.setLayoutManager(new GridLayoutManager(getContext(), 2));

        if (rvTwo.getItemDecorationCount() == 0) {
            int space = SizeUtils.dp2px(6);
            rvTwo.addItemDecoration(new GridItemDecoration(space, space, Color.parseColor("#FFFFFF"), false));
        }

        ImagesTwoAdapter adapter = new ImagesTwoAdapter();
        rvTwo.setAdapter(adapter);
        adapter.setList(datas);
        // A tap rebuilds a LocalMedia list from every URL and opens the preview at the tapped
        // index, which needs the adapter's context to be an Activity for the cast.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ArrayList<LocalMedia> localMedias = new ArrayList<>();
            for (String url : datas) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setUrl(url);
                localMedias.add(localMedia);
            }
            ImageSelector.create((Activity) getContext()).openPicturePreview(position, localMedias);
        });
    }

    /**
     * Works like the two-image grid but with three columns and ImagesAdapter for three or more
     * images.
     */
    private void initRecycleViewNine(RecyclerView rvNine, List<String> datas) {
        rvNine.setLayoutManager(new GridLayoutManager(getContext(), 3));

        if (rvNine.getItemDecorationCount() == 0) {
            int space = SizeUtils.dp2px(6);
            rvNine.addItemDecoration(new GridItemDecoration(space, space, Color.parseColor("#FFFFFF"), false));
        }

        ImagesAdapter adapter = new ImagesAdapter();
        rvNine.setAdapter(adapter);
        adapter.setList(datas);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ArrayList<LocalMedia> localMedias = new ArrayList<>();
            for (String url : datas) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setUrl(url);
                localMedias.add(localMedia);
            }
            ImageSelector.create((Activity) getContext()).openPicturePreview(position, localMedias);
        });
    }

    public interface OnMoreListener {
        void onMore(CommunityTitlesModel.ListBean item, int position);
    }

    /**
     * Called for likes, comments and image taps on a post, each with the post and its current
     * layout position.
     */
    public interface OnOperationListener {
        /**
         * 点赞
         */
        void onLike(CommunityTitlesModel.ListBean item, int position, boolean flag);

        /**
         * 分享
         */
        void onForward(CommunityTitlesModel.ListBean item, int position);

        /**
         * 评论
         */
        void onCommend(CommunityTitlesModel.ListBean item, int position);

        /**
         * 图片点击
         *
         * @param item
         * @param position
         */
        void onItemImgClick(CommunityTitlesModel.ListBean item, int position);
    }


    public interface OnTopicListener {
        void onLookTopic(CommunityTitlesModel.ListBean item, int position);
    }

    /**
     * Called for taps on the avatar and on the section label.
     */
    public interface OnUserInfoListener {
        void onUserInfo(CommunityTitlesModel.ListBean item, int position);

        void onSectionInfo(CommunityTitlesModel.ListBean item, int position);
    }
}

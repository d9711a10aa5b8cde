/*
 * Binds post search results into list rows. Each row shows the author's avatar, view count, title,
 * nickname, elapsed time, content with a highlighted topic, section, reply count and like count,
 * plus a media block chosen from the post's file list. convert hides every media view before
 * picking the ones to show, because RecyclerView reuses row holders. Taps are passed to four
 * optional listener fields, together with the row's layout position as read at tap time. Video
 * containers open VideoActivity with the URL kept in their tag. Multi-image grids open an
 * ImageSelector preview.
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
import com.gallebex.house.model.FileInfo;
import com.gallebex.house.model.SearchListModel;
import com.gallebex.house.ui.home.VideoActivity;
import com.gallebex.house.witger.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchCommunityAdapter extends BaseQuickAdapter<SearchListModel.ThemeInfoBean, BaseViewHolder> {

    /**
     * Passing null as the data starts the adapter with no rows.
     */
    public SearchCommunityAdapter() {
        super(R.layout.item_search_community_post, null);
    }

    /**
     * Runs on every bind. getContent and getIsPraise are dereferenced without a null check. The
     * first file's width and height are parsed with Double.parseDouble, so they must be present
     * and numeric or binding throws.
     */
    @Override
    protected void convert(BaseViewHolder helper, final SearchListModel.ThemeInfoBean item) {
        RImageView ivHead = helper.getView(R.id.iv_head);
        GlideUtils.loadImgDefault(item.getAvatar(), ivHead);
        // Concatenating with an empty string turns the count into text whatever its type, so the
        // CharSequence overload of setText is used.
        helper.setText(R.id.tv_views, ""+item.getViews());
        helper.setText(R.id.tv_title, item.getTitle());
        // The title is set before it is hidden, so a reused holder never shows an earlier post's
        // title.
        helper.setGone(R.id.tv_title, item.getTitle()==null||item.getTitle().isEmpty());
        helper.setText(R.id.tv_name, item.getNickName());
        // Now is formatted as a "yyyy-MM-dd HH:mm:ss" string, turned back into a stamp string by
        // dateToStamp and parsed to a long. getDistanceTime then compares that value with the
        // post's addtime.
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getAddtime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        TextView tvContent = helper.getView(R.id.tv_content);
        // The bind-time position is a fallback; the topic listener gets the row's current
        // position when the highlighted topic is tapped.
        addForeColorSpan(tvContent,item.getContent(),item, helper.getLayoutPosition());
        // Content is hidden only when it is the empty string. A null content would already have
        // failed inside addForeColorSpan.
        helper.setGone(R.id.tv_content, item.getContent().isEmpty());
        helper.setText(R.id.tv_section_name, item.getqName());
        helper.setGone(R.id.tv_section_name, item.getqName()==null||item.getqName().isEmpty());
        helper.setText(R.id.tv_reply_count, item.getReplys());
        helper.setText(R.id.tv_like_count, item.getZans());
        // Only the exact string "1" counts as liked. The same test is passed to onLike below as
        // the current state.
        helper.getView(R.id.iv_like).setSelected(item.getIsPraise().equals("1")); //是否点过赞
        RelativeLayout relVideo = helper.getView(R.id.rel_video); //视频布局
        RelativeLayout relHorizontal = helper.getView(R.id.rl_horizontal); //横向视频
        ImageView ivVertical = helper.getView(R.id.iv_vertical); //竖向视频播放图标
        ImageView ivHorizontal = helper.getView(R.id.iv_horizontal); //横向视频播放图标
        RImageView ivHorizontalImg = helper.getView(R.id.iv_horizontal_img); //横向视频缩略图
        RImageView ivVerticalImg = helper.getView(R.id.iv_vertical_img); //竖向视频缩略图
        RecyclerView rvTwo = helper.getView(R.id.rv_two_images); //两个图片
        RecyclerView rvNine = helper.getView(R.id.rv_nine_images); //九个图片

        // All eight media views start hidden, because a reused holder may still show the previous
        // post's media. Each branch below turns on just the views it needs.
        relHorizontal.setVisibility(View.GONE);
        relVideo.setVisibility(View.GONE);
        ivVertical.setVisibility(View.GONE);
        ivHorizontal.setVisibility(View.GONE);
        ivVerticalImg.setVisibility(View.GONE);
        ivHorizontalImg.setVisibility(View.GONE);
        rvNine.setVisibility(View.GONE);
        rvTwo.setVisibility(View.GONE);
        // With no files, all media stays hidden. Only the first file's type is checked: any type
        // other than "1" is treated as a video, and only that first file is shown.
        if (item.getFileInfo() != null && !item.getFileInfo().isEmpty()) {
            if (!item.getFileInfo().get(0).getType().equals("1")) { //视频
                final String url = item.getFileInfo().get(0).getUrl();
                // The comparison is strict, so only width greater than height uses the horizontal
                // container. A square file, such as 720 by 720, goes to the vertical one.
                if (Double.parseDouble(item.getFileInfo().get(0).getWidth()) >Double.parseDouble(item.getFileInfo().get(0).getHeight())) { //横向视频
                    // The container click listener below reads this tag to open the player. The
                    // thumbnail is the video URL with Constants.VIDEO_FENGMIAN appended, and the
                    // drawable is the placeholder.
                    relHorizontal.setTag(url);
                    relHorizontal.setVisibility(View.VISIBLE);
                    ivHorizontal.setVisibility(View.VISIBLE);
                    ivHorizontalImg.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgDefaultSet(url + Constants.VIDEO_FENGMIAN, ivHorizontalImg, R.drawable.bitmap_postlist_horizontal_pic);
                } else { //竖向视频
                    relVideo.setTag(url);
                    relVideo.setVisibility(View.VISIBLE);
                    ivVertical.setVisibility(View.VISIBLE);
                    ivVerticalImg.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgDefaultSet(url + Constants.VIDEO_FENGMIAN, ivVerticalImg,R.drawable.bitmap_postlist_vertical_pic);
                }
            } else { //图片
                // A single image reuses the video containers but keeps the play icons hidden and
                // clears any tag.
                if (item.getFileInfo().size() == 1) { //一张图片
                    // Both tags are cleared because a reused holder may still carry a video URL.
                    // With a null tag a container tap does nothing, and the thumbnail's own
                    // listener reports onItemImgClick instead.
                    relHorizontal.setTag(null);
                    relVideo.setTag(null);
                    // Same strict width-over-height test as for videos. Here the file URL itself
                    // is loaded, with no suffix.
                    if (Double.parseDouble(item.getFileInfo().get(0).getWidth()) > Double.parseDouble(item.getFileInfo().get(0).getHeight())) {
                        GlideUtils.loadImgDefaultSet(item.getFileInfo().get(0).getUrl(), ivHorizontalImg,R.drawable.bitmap_postlist_horizontal_pic);
                        relHorizontal.setVisibility(View.VISIBLE);
                        ivHorizontalImg.setVisibility(View.VISIBLE);
                    } else {
                        GlideUtils.loadImgDefaultSet(item.getFileInfo().get(0).getUrl(),ivVerticalImg,R.drawable.bitmap_postlist_vertical_pic);
                        ivVerticalImg.setVisibility(View.VISIBLE);
                        relVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Exactly two files use a two-column grid. Every file's URL is collected,
                    // whatever its type.
                    if (item.getFileInfo().size() == 2) { //两张图片
                        rvTwo.setVisibility(View.VISIBLE);
                        List<String> images = new ArrayList<>();
                        for (FileInfo fileInfo : item.getFileInfo()) {
                            images.add(fileInfo.getUrl());
                        }
                        initRecycleViewTwo(rvTwo, images);
                    } else { //大于两张图片
                        // Three or more files use a three-column grid fed with every file's URL.
                        rvNine.setVisibility(View.VISIBLE);
                        List<String> images = new ArrayList<>();
                        for (FileInfo fileInfo : item.getFileInfo()) {
                            images.add(fileInfo.getUrl());
                        }
                        initRecycleViewNine(rvNine, images);
                    }
                }
            }
        }

        // Listeners are replaced on every bind so that they capture the current item. The position
        // is read when the tap happens, so it reflects moves since binding. Each listener field is
        // checked only at tap time, so a listener set after binding still takes effect.
        helper.getView(R.id.iv_more).setOnClickListener(v -> {
            if (null != onMoreListener) {
                onMoreListener.onMore(item, helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.ll_like).setOnClickListener(v -> {
            if (null != onOperationListener) {
                // The third argument is true when isPraise is "1", so the handler receives the
                // state before the toggle.
                onOperationListener.onLike(item, helper.getLayoutPosition(),item.getIsPraise().equals("1"));
            }
        });

        ivHead.setOnClickListener(v -> {
            if (null != onUserInfoListener) {
                onUserInfoListener.onUserInfo(item, helper.getLayoutPosition());
            }
        });

        // Section taps go to the same listener as avatar taps, through onSectionInfo.
        helper.getView(R.id.tv_section_name).setOnClickListener(v -> {
            if (null != onUserInfoListener) {
                onUserInfoListener.onSectionInfo(item, helper.getLayoutPosition());
            }
        });

        // The comment icon and the reply count both call onComment.
        helper.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (null != onOperationListener) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });

        helper.getView(R.id.tv_reply_count).setOnClickListener(v -> {
            if (null != onOperationListener) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });

        //视频播放界面
        relVideo.setOnClickListener(v -> {
            // A null tag means the container holds a single image, so the tap is ignored. The tag
            // is turned into a string and passed to VideoActivity under the key "urlNew".
            if (v.getTag() != null) {
                Bundle mBundle = new Bundle();
                mBundle.putString("urlNew", v.getTag()+"");
                ActivityManager.JumpActivity(this.getContext(), VideoActivity.class, mBundle);
            }
        });

        // Same as the vertical container, for the horizontal layout.
        relHorizontal.setOnClickListener(v -> {
            if (v.getTag() != null) {
                Bundle mBundle = new Bundle();
                mBundle.putString("urlNew", v.getTag()+"");
                ActivityManager.JumpActivity(this.getContext(), VideoActivity.class, mBundle);
            }
        });

        // Taps on either thumbnail report onItemImgClick, whether the post is a video or a single
        // image.
        ivVerticalImg.setOnClickListener(v -> {
            if (null != onOperationListener) {
                onOperationListener.onItemImgClick(item, helper.getLayoutPosition());
            }
        });

        ivHorizontalImg.setOnClickListener(v -> {
            if (null != onOperationListener) {
                onOperationListener.onItemImgClick(item, helper.getLayoutPosition());
            }
        });
    }

    /**
     * 加载显示前景色
     */
    private void addForeColorSpan(TextView tv, String str,final SearchListModel.ThemeInfoBean item,final int position) {
        // Colours the topic from the first '#' through the last '#' inclusive. Example: "ab#x#cd"
        // gives start=2 and end=4, so end becomes 5 and "#x#" is styled. With a single '#', as in
        // "ab#xy", the span runs from index 2 to the end. Text without a topic name is shown plain.
        if (TextUtils.isEmpty(item.getTopicName())){
            // Only the presence of a topic name turns styling on. The name itself is never
            // searched for in the text; the span is placed by the '#' characters alone.
            tv.setText(str);
        }else {
            int start = str.indexOf("#");
            int end = str.lastIndexOf("#");
            //只有一个#号时话题延伸到末尾，否则到最后一个#号结束
            if (start == end) {
                end = str.length();
            } else {
                end += 1;
            }
            //没有#号时直接显示原文
            if (start == -1) {
                // With no '#', both indexOf and lastIndexOf return -1, so the branch above already
                // set end to the length. Returning here keeps setSpan from getting a start of -1,
                // which would throw.
                tv.setText(str);
                return;
            }
            // LinkMovementMethod sends taps inside the text to ClickableSpan.onClick; without it
            // the span is drawn but cannot be tapped. It stays on the TextView for later binds of
            // this holder.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#527CEA"));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onTopicListener!=null){
                        // getRecyclerView is the list this adapter is attached to.
                        // findContainingViewHolder walks up from the tapped TextView to the row
                        // that holds it now.
                        RecyclerView.ViewHolder holder = getRecyclerView().findContainingViewHolder(widget);
                        onTopicListener.onLookTopic(item, holder != null ? holder.getLayoutPosition() : position);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super is not called, so the default link colour and underline are both
                    // skipped. The colour comes only from the ForegroundColorSpan.
                    ds.setUnderlineText(false);
                }
            };
            // Both spans cover the same range, from start up to but not including end.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            spannableString.setSpan(clickableSpan,start,end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, //前景颜色
                    start, // 起始位置
                    end, // 结束位置
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置样式

            tv.setText(spannableString);
        }

    }

    /**
     * A new layout manager and adapter are set on every bind. The decoration is added only when
     * none exists, because the reused RecyclerView keeps its decorations and the spacing would
     * otherwise stack.
     */
    private void initRecycleViewTwo(RecyclerView recyclerView, List<String> images) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Color.parseColor("#FFFFFF"), false));
        }
        ImagesTwoAdapter imagesAdapter = new ImagesTwoAdapter();
        recyclerView.setAdapter(imagesAdapter);
        imagesAdapter.setList(images);
        // Any tapped cell builds a LocalMedia list from all the URLs and opens the preview at the
        // tapped index. getContext is cast to Activity, so the adapter must be attached inside
        // one.
        imagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> photos = new ArrayList<>();
            for (String s : images) {
                LocalMedia photo = new LocalMedia();
                photo.setUrl(s);
                photos.add(photo);
            }
            ImageSelector.create((Activity) getContext()).openPicturePreview(position, photos);
        });
    }

    /**
     * Same as the two-image grid, but with three columns and ImagesAdapter, for posts with three
     * or more images.
     */
    private void initRecycleViewNine(RecyclerView recyclerView, List<String> images) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration(SizeUtils.dp2px(6), SizeUtils.dp2px(6), Color.parseColor("#FFFFFF"), false));
        }
        ImagesAdapter imagesAdapter = new ImagesAdapter();
        recyclerView.setAdapter(imagesAdapter);
        imagesAdapter.setList(images);
        imagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> photos = new ArrayList<>();
            for (String s : images) {
                LocalMedia photo = new LocalMedia();
                photo.setUrl(s);
                photos.add(photo);
            }
            ImageSelector.create((Activity) getContext()).openPicturePreview(position, photos);
        });
    }

    /**
     * All four listeners are optional. Each click handler checks for null and does nothing when
     * its listener is unset.
     */
    private OnMoreListener onMoreListener;
    private OnOperationListener onOperationListener;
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

    public interface OnMoreListener {
        void onMore(SearchListModel.ThemeInfoBean item, int position);

    }

    public interface OnOperationListener {
        void onLike(SearchListModel.ThemeInfoBean item, int position, boolean isPraised);

        void onForward(SearchListModel.ThemeInfoBean item, int position);

        void onComment(SearchListModel.ThemeInfoBean item, int position);

        void onItemImgClick(SearchListModel.ThemeInfoBean item, int position);

    }

    /**
     * Fired only by the ClickableSpan on the highlighted topic in the content text.
     */
    public interface OnTopicListener {
        void onLookTopic(SearchListModel.ThemeInfoBean item, int position);
    }

    /**
     * Serves both avatar taps and section-name taps.
     */
    public interface OnUserInfoListener {
        void onUserInfo(SearchListModel.ThemeInfoBean item, int position);

        void onSectionInfo(SearchListModel.ThemeInfoBean item, int position);
    }
}

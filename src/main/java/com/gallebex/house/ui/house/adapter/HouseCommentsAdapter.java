/*
 * Binds comment rows: author, like and reply counts, the like icon, collapsible text, relative
 * time and a horizontal strip of images that opens a full preview. notifyItem requests a partial
 * rebind carrying the "newIsLike" payload. The payload override of onBindViewHolder then refreshes
 * only the like count and icon from getData(), skipping a full convert. Like and comment taps are
 * forwarded through the optional ClickInterface, registered with setOnItemclick.
 */
package com.gallebex.house.ui.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsatec.selectorlargerimage.ImageSelector;
import com.torsatec.selectorlargerimage.bean.LocalMedia;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.AreaContentListModel;

import java.util.ArrayList;
import java.util.List;

public class HouseCommentsAdapter extends BaseQuickAdapter<AreaContentListModel.ListBean, BaseViewHolder> {

    /**
     * Used for drawable lookups and the image strip's layout manager; the preview launch uses
     * getContext() instead.
     */
    private Context context;

    public HouseCommentsAdapter(Context context) {
        super(R.layout.item_home_house_comments, null);
        this.context = context;
    }

    /**
     * Only the position is used; the payload string must match the one checked in onBindViewHolder
     * for the partial path to run.
     */
    public void notifyItem(int position, int type) {
        notifyItemChanged(position, "newIsLike");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payload this falls back to the full bind, which ends in convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Every payload is cast to String; only "newIsLike" triggers an update, and it reads
            // the model again by position from getData().
            for (String isLike : (List<String>) (List) payloads) {
                if (isLike.equals("newIsLike")) {
                    List<AreaContentListModel.ListBean> list = getData();
                    // A count of zero shows blank; for example, 3 shows "3".
                    holder.setText(R.id.islike_num, list.get(position).getSupportCount() == 0 ? "" : list.get(position).getSupportCount() + "");
                    ImageView is_like = holder.findView(R.id.is_like);
                    if (list.get(position).isSupport()) {
                        is_like.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like_enable));
                    } else {
                        is_like.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like));
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaContentListModel.ListBean model) {
        helper.setText(R.id.userName, model.getUserInfo().getNickName());
        helper.setText(R.id.islike_num, model.getSupportCount() == 0 ? "" : model.getSupportCount() + "");
        // The reply count is a string, so null and "0" both show blank.
        helper.setText(R.id.comment_num, model.getReplyNum() == null || model.getReplyNum().equals("0") ? "" : model.getReplyNum() + "");
        ImageView is_like = helper.findView(R.id.is_like);
        if (!model.isSupport()) {
            is_like.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like));
        } else {
            is_like.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like_enable));
        }
        TextView content = helper.findView(R.id.commentContent);
        content.setText(model.getCommentContent());
        CheckBox check_zhankai = helper.findView(R.id.check_zhankai);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (content.getLineCount() > 5) {
                    check_zhankai.setVisibility(View.VISIBLE);
                } else {
                    check_zhankai.setVisibility(View.GONE);
                }
            }
        });
        check_zhankai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setCheckZK(isChecked);
                if (isChecked) {
                    check_zhankai.setText(StringUtils.getString(R.string.put_it_away));
                    content.setMaxLines(content.getLineCount());
                    content.postInvalidate();
                } else {
                    content.setMaxLines(5);
                    content.postInvalidate();
                    check_zhankai.setText(StringUtils.getString(R.string.all_comment));
                }

            }
        });
        check_zhankai.setChecked(model.isCheckZK());
        // These two lines apply the saved state directly. Because setChecked fires no callback
        // when a recycled box already has the same state, a row could otherwise keep the previous
        // item's line limit and label. Integer.MAX_VALUE lifts the cap.
        content.setMaxLines(model.isCheckZK() ? Integer.MAX_VALUE : 5);
        check_zhankai.setText(StringUtils.getString(model.isCheckZK() ? R.string.put_it_away : R.string.all_comment));
        // The current time is formatted with the pattern and then converted back through
        // dateToStamp. The result must parse as a long, or Long.parseLong throws
        // NumberFormatException.
        helper.setText(R.id.addTime, DateUtil.getDistanceTime(model.getAddTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        RecyclerView piclist_recycleview = (RecyclerView) helper.getView(R.id.piclist_recycleview);
        // The strip is hidden when the image list is null or empty.
        if (model.getImgArr() == null || model.getImgArr().size() <= 0) {
            piclist_recycleview.setVisibility(View.GONE);
        } else {
            piclist_recycleview.setVisibility(View.VISIBLE);
            // A new layout manager and child adapter are created on every bind of a row that has
            // images.
            piclist_recycleview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            HouseCommentstemAdapter houseCommentstemAdapter = new HouseCommentstemAdapter();
            piclist_recycleview.setAdapter(houseCommentstemAdapter);
            houseCommentstemAdapter.setList(model.getImgArr());
            // Every image URL is wrapped as a LocalMedia, and the preview opens at the tapped
            // index. getContext() must be an Activity or the cast throws.
            houseCommentstemAdapter.setOnItemClickListener((adapter, view, position) -> {
                ArrayList<LocalMedia> mSelectList = new ArrayList<>();
                for (int i = 0; i < model.getImgArr().size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setUrl(model.getImgArr().get(i));
                    mSelectList.add(localMedia);
                }
                ImageSelector.create((Activity) getContext())
                        .openPicturePreview(position, mSelectList);
            });
        }

        // The layout position is read at tap time, not at bind time, so the callback gets the
        // row's current position; the type argument is always 0 here.
        LinearLayout ll_is_like = (LinearLayout) helper.getView(R.id.ll_is_like);
        ll_is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickInterface != null) {
                    clickInterface.onItemClick(model.getCommentId(), helper.getLayoutPosition(), 0);
                }
            }
        });
        ImageView avatarUrl = (ImageView) helper.getView(R.id.avatarUrl);
        GlideUtils.loadImgDefault(model.getUserInfo().getAvatarUrl(), avatarUrl);
        helper.getView(R.id.ll_comment).setOnClickListener(view -> {
            if (clickInterface != null) {
                clickInterface.onItemComment(model.getCommentId(), helper.getLayoutPosition(), 0);
            }
        });
    }

    /**
     * Optional; while it is null, like and comment taps do nothing.
     */
    private ClickInterface clickInterface;

    public void setOnItemclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClick(long commentId, int position, int type);

        void onItemComment(long commentId, int position, int type);
    }
}

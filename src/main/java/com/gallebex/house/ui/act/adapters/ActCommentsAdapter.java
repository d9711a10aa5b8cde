/*
 * Binds comment rows: each shows the commenter's avatar, name and text, a relative posting time,
 * like and reply counts, and a like button whose taps go to the listener set through
 * setOnLikeClickListener.
 */
package com.gallebex.house.ui.act.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.ActCommentModel;

public class ActCommentsAdapter extends BaseQuickAdapter<ActCommentModel, BaseViewHolder> {

    private OnLikeClickListener onLikeClickListener;

    public OnLikeClickListener getOnLikeClickListener() {
        return onLikeClickListener;
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    public ActCommentsAdapter() {
        super(R.layout.item_act_comments, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActCommentModel item) {
        GlideUtils.loadImgDefault(item.getAvatar(), holder.getView(R.id.riv_avatar));
        holder.setText(R.id.tv_nick_name, item.getUsername());
        holder.setText(com.leo.library.R.id.tv_content, item.getContent());
        // The current moment is built by formatting now as yyyy-MM-dd HH:mm:ss, converting that
        // string to a stamp and parsing it as a long; addtime is then measured against it.
        holder.setText(com.leo.library.R.id.tv_time,
                DateUtil.getDistanceTime(item.getAddtime(),
                        Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        // A like count of zero shows as blank text rather than "0".
        holder.setText(R.id.tv_like_num, item.getPraiseNum() == 0 ? "" : item.getPraiseNum() + "");
        holder.setText(R.id.tv_reply_num, item.getReplyNum() + "");
        holder.getView(R.id.iv_like).setSelected(item.getIsPraise() != 0);
        holder.getView(R.id.ll_like).setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets taps; with
            // none set the tap does nothing.
            if (onLikeClickListener == null) {
                return;
            }
            // isLike is the state before the tap, true when already praised.
            onLikeClickListener.onLikeClick(item, holder.getLayoutPosition(), item.getIsPraise() != 0);
        });
        holder.getView(R.id.ll_reply).setOnClickListener(v -> {

        });

    }

    public interface OnLikeClickListener {
        void onLikeClick(ActCommentModel commentModel, int position, boolean isLike);
    }

}

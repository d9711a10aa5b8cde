/*
 * Binds second-level replies into item_community_second_comment rows with avatar, name, content,
 * relative time and like and reply counts, each count left blank when it is the string "0". Taps
 * on the like and comment icons go to a single optional listener along with the reply's layout
 * position. CommunityCommentAdapter creates one of these per parent comment and sets a listener
 * that adds the parent's position.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.CommunityCommentModel;

public class CommunitySecondCommentAdapter extends BaseQuickAdapter<CommunityCommentModel.DataBean, BaseViewHolder> {

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public CommunitySecondCommentAdapter() {
        super(R.layout.item_community_second_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityCommentModel.DataBean item) {
        RImageView imageView = helper.getView(R.id.riv_avatar);
        // The avatar is loaded through loadImgDefault1, unlike the loadImgDefault call used for
        // top-level comments.
        GlideUtils.loadImgDefault1(item.getAvatar(), imageView);
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getDateline(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        helper.setText(R.id.tv_like_num, item.getPraise().equals("0") ? "" : item.getPraise());
        helper.setText(R.id.tv_reply_num, item.getReplys().equals("0") ? "" : item.getReplys());
        // The icon is selected for any isPraise value other than "0", and isPraise must not be
        // null here because equals is called on it directly.
        helper.getView(R.id.iv_like).setSelected(!item.getIsPraise().equals("0"));
        helper.getView(R.id.iv_like).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // The icon's current selected state goes to the listener, which receives the state
                // from before any toggle.
                onOperationListener.onLike(item, helper.getLayoutPosition(), v.isSelected());
            }
        });
        helper.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });

    }


    public interface OnOperationListener {
        /**
         * 点赞
         */
        void onLike(CommunityCommentModel.DataBean item, int position, boolean selected);

        /**
         * 评论
         */
        void onComment(CommunityCommentModel.DataBean item, int position);
    }
}

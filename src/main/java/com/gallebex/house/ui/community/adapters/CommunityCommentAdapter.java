/*
 * Binds top-level comments into item_community_comment rows, each with a nested RecyclerView that
 * lists its second-level replies. Every bind creates a fresh CommunitySecondCommentAdapter for
 * that row and turns its like and comment callbacks into this adapter's child callbacks. The
 * parent row's current layout position is added as groupPosition next to the reply's own position.
 * The like icon, the like count, the content, the comment icon and the reply count all forward to
 * the single optional listener.
 */
package com.gallebex.house.ui.community.adapters;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.CommunityCommentModel;

import java.util.List;

public class CommunityCommentAdapter extends BaseQuickAdapter<CommunityCommentModel.DataBean, BaseViewHolder> {

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public CommunityCommentAdapter() {
        super(R.layout.item_community_comment, null);
    }

    /**
     * Replaced on every bind, so it refers only to the inner adapter of the row bound most
     * recently.
     */
    private CommunitySecondCommentAdapter mAdapter;

    @Override
    protected void convert(BaseViewHolder helper, CommunityCommentModel.DataBean item) {
        RImageView imageView = helper.getView(R.id.riv_avatar);
        GlideUtils.loadImgDefault(item.getAvatar(), imageView);
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getDateline(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        helper.setText(R.id.tv_like_num, item.getPraise().equals("0") ? "" : item.getPraise());
        helper.setText(R.id.tv_reply_num, item.getReplys().equals("0") ? "" : item.getReplys());
        // A null isPraise, like "0", leaves the like icon unselected.
        helper.getView(R.id.iv_like).setSelected(item.getIsPraise() != null && !TextUtils.equals(item.getIsPraise(), "0") );
        helper.getView(R.id.iv_like).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // The icon's selected state at tap time is passed, and the adapter does not change
                // it, so the listener gets the state before any toggle.
                onOperationListener.onLike(item, helper.getLayoutPosition(), v.isSelected());
            }
        });
        helper.getView(R.id.tv_like_num).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // The like count passes the icon's selected state, so it behaves the same as
                // tapping the icon.
                onOperationListener.onLike(item, helper.getLayoutPosition(), helper.getView(R.id.iv_like).isSelected());
            }
        });
        helper.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_content).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_reply_num).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });

        // Each row needs its own inner adapter, because every row shows a different reply list.
        mAdapter = new CommunitySecondCommentAdapter();
        RecyclerView recyclerView = helper.getView(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        List<CommunityCommentModel.DataBean> childrenList = item.getChildren();
        mAdapter.setList(childrenList);
        mAdapter.setOnOperationListener(new CommunitySecondCommentAdapter.OnOperationListener() {
            @Override
            public void onLike(CommunityCommentModel.DataBean item, int position, boolean selected) {
                if (onOperationListener != null) {
                    // Here item is the reply, position is its index in the inner list, and
                    // groupPosition is the parent row's position read at click time.
                    onOperationListener.onChildLike(item, helper.getLayoutPosition(), position, selected);
                }
            }

            @Override
            public void onComment(CommunityCommentModel.DataBean item, int position) {
                if (onOperationListener != null) {
                    onOperationListener.onChildComment(item, helper.getLayoutPosition(), position);
                }
            }
        });

        // The lambda's item is the parent comment, not the reply, so onChildLong gets the parent
        // with both positions; returning false marks the long press as not consumed.
        mAdapter.setOnItemLongClickListener((adapter1, view, position) -> {
            if (onOperationListener != null) {
                onOperationListener.onChildLong(item, helper.getLayoutPosition(), position);
            }
            return false;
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

        /**
         * 子级点赞点击事件
         *
         * @param item
         * @param groupPosition
         * @param position
         */
        void onChildLike(CommunityCommentModel.DataBean item, int groupPosition, int position, boolean selected);

        // 二级评论回复
        void onChildComment(CommunityCommentModel.DataBean item, int groupPosition, int position);

        /**
         *  二级评论长按
         * @param item
         * @param groupPosition
         * @param position
         */
        void onChildLong(CommunityCommentModel.DataBean item, int groupPosition, int position);
    }
}

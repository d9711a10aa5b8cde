/*
 * Binds top-level comments on a post, each with avatar, name, text, a relative time, like and
 * reply counts, and a nested list of replies shown by a second-level adapter. Every tap goes to
 * one OnOperationListener with the row's position at tap time. Events from a reply row are
 * forwarded as child events that carry both the parent position and the reply position. No data is
 * changed here, so like state and counts update only when the caller changes the item and rebinds.
 */
package com.gallebex.house.ui.rentTimeLine.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.RentTimeLineCommentModel;

public class RentTimeLineCommentAdapter extends BaseQuickAdapter<RentTimeLineCommentModel.DataBean, BaseViewHolder> {

    /**
     * Reassigned on every bind, so it refers only to the child adapter of the most recently bound
     * row.
     */
    private RentTimeLineSecondCommentAdapter mAdapter;

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public RentTimeLineCommentAdapter() {
        super(R.layout.item_rent_time_line_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentTimeLineCommentModel.DataBean item) {
        RImageView leftImage = helper.getView(R.id.riv_left_image);
        GlideUtils.loadImgDefault1(item.getAvatar(), leftImage);
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(com.leo.library.R.id.tv_content, item.getContent());
        // Relative time is measured against now, which is found by formatting the current time as
        // yyyy-MM-dd HH:mm:ss and converting that back to a timestamp.
        helper.setText(com.leo.library.R.id.tv_time, DateUtil.getDistanceTime(item.getAddtime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        // A count of 0 shows blank text rather than "0".
        helper.setText(R.id.tv_like, item.getPraise() == 0 ? "" : item.getPraise() + "");
        helper.setText(R.id.tv_comment, item.getReplys() == 0 ? "" : item.getReplys() + "");
        // Any isPraise value other than "0" counts as liked.
        helper.getView(R.id.ll_like).setSelected(!item.getIsPraise().equals("0"));

        helper.getView(R.id.ll_like).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // Passes the current liked state, so the listener can decide whether to like or
                // unlike.
                onOperationListener.onLike(item, helper.getLayoutPosition(), !item.getIsPraise().equals("0"));
            }
        });

        // The comment icon, the text and the reply count all open a reply to this comment.
        helper.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });
        helper.getView(com.leo.library.R.id.tv_content).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });

        // A fresh child adapter and layout manager are attached each time the row binds, with the
        // row's children as their data.
        mAdapter = new RentTimeLineSecondCommentAdapter();
        RecyclerView rvChildRent = helper.getView(R.id.rv_child_rent);
        rvChildRent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChildRent.setAdapter(mAdapter);
        mAdapter.setList(item.getChildren());

        mAdapter.setOnOperationListener(new RentTimeLineSecondCommentAdapter.OnOperationListener() {
            @Override
            public void onLike(RentTimeLineCommentModel.DataBean item, int position, boolean isPraise) {
                if (onOperationListener != null) {
                    // The parent position, read at event time, is sent along with the reply's own
                    // position within the nested list.
                    onOperationListener.onChildLike(item, helper.getLayoutPosition(), position, isPraise);
                }
            }

            @Override
            public void onComment(RentTimeLineCommentModel.DataBean item, int position) {
                if (onOperationListener != null) {
                    onOperationListener.onChildComment(item, helper.getLayoutPosition(), position);
                }
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (onOperationListener != null) {
                onOperationListener.onChildLong(item, helper.getLayoutPosition(), position);
            }
            // Returns false, so the long press is reported as not consumed.
            return false;
        });
    }

    public interface OnOperationListener {
        void onLike(RentTimeLineCommentModel.DataBean item, int position, boolean isPraise);
        void onComment(RentTimeLineCommentModel.DataBean item, int position);
        void onChildLike(RentTimeLineCommentModel.DataBean item, int parentPosition, int position, boolean isPraise);
        void onChildComment(RentTimeLineCommentModel.DataBean item, int parentPosition, int position);
        void onChildLong(RentTimeLineCommentModel.DataBean item, int parentPosition, int position);
    }

}

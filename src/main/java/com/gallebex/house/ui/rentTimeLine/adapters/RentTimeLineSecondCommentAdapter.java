/*
 * Binds reply rows inside a comment's nested list, like the top-level rows but with no reply count
 * and no deeper nesting. Like and reply taps go to one listener with the row's position in this
 * nested list, and the parent adapter pairs that position with its own.
 */
package com.gallebex.house.ui.rentTimeLine.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.RentTimeLineCommentModel;

public class RentTimeLineSecondCommentAdapter extends BaseQuickAdapter<RentTimeLineCommentModel.DataBean, BaseViewHolder> {

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public RentTimeLineSecondCommentAdapter() {
        super(R.layout.item_rent_time_line_second_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentTimeLineCommentModel.DataBean item) {
        RImageView leftImage = helper.getView(R.id.riv_left_image);
        GlideUtils.loadImgDefault1(item.getAvatar(), leftImage);
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(com.leo.library.R.id.tv_content, item.getContent());
        helper.setText(com.leo.library.R.id.tv_time, DateUtil.getDistanceTime(item.getAddtime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        // Zero likes shows blank text.
        helper.setText(R.id.tv_like, item.getPraise() == 0 ? "" : item.getPraise() + "");
        // Any isPraise value other than "0" marks the like button as selected.
        helper.getView(R.id.ll_like).setSelected(!item.getIsPraise().equals("0"));

        helper.getView(R.id.ll_like).setOnClickListener(v -> {
            if (onOperationListener != null) {
                // The current liked state is passed along, and the item itself is not changed
                // here.
                onOperationListener.onLike(item, helper.getLayoutPosition(), !item.getIsPraise().equals("0"));
            }
        });
        helper.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onComment(item, helper.getLayoutPosition());
            }
        });
    }

    public interface OnOperationListener {
        void onLike(RentTimeLineCommentModel.DataBean item, int position, boolean isPraise);
        void onComment(RentTimeLineCommentModel.DataBean item, int position);
    }

}

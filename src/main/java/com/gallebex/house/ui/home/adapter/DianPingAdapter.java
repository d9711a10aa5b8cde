/*
 * Binds each AreaContentListModel.ListBean into an item_comment row: author avatar and nickname,
 * relative post time, comment text, a card with the LouPan cover, name, area and price, and the
 * support and reply counts. Taps on the like, forward and card areas go to the two optional
 * listener fields, which the host sets through the setters. While a listener is null, its taps do
 * nothing. Listeners are re-attached on every bind, so a recycled row always reports the item it
 * currently shows.
 */
package com.gallebex.house.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.AreaContentListModel;

/**
 * 点评 ListAdapter.
 */
public class DianPingAdapter extends BaseQuickAdapter<AreaContentListModel.ListBean, BaseViewHolder> {

    /**
     * One object receives both the like and the forward taps, through the two callbacks of
     * OnItemSupportClick.
     */
    private OnItemSupportClick onItemSupportClick;
    private OnItemDetailsClick onItemDetailsClick;

    public DianPingAdapter() {
        super(R.layout.item_comment);
    }

    public interface OnItemSupportClick {
        void addItemSupportClick(long commentId, int layoutPosition, boolean isSupport);

        void addItemForwardClick(long commentId, long louPanId, String louPanName, String picUrl);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AreaContentListModel.ListBean item) {
        RImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // A missing user still gets an image load with an empty address and an empty name, so a
        // recycled row never keeps the previous author.
        if (item.getUserInfo() == null) {
            GlideUtils.loadImgDefault("", ivAvatar);
            helper.setText(R.id.tvName, "");
        } else {
            GlideUtils.loadImgDefault(item.getUserInfo().getAvatarUrl(), ivAvatar);
            helper.setText(R.id.tvName, item.getUserInfo().getNickName());
        }
        // The current time is built by formatting now as a date string, turning that back into a
        // stamp string and parsing it as a long. The item's add time is then measured against it.
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getAddTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        helper.setText(R.id.tv_content, item.getCommentContent());

        RImageView cover = helper.getView(R.id.rv_house);
        GlideUtils.loadImgDefault1(item.getFengMian(), cover);
        helper.setText(R.id.tv_house_name, item.getLouPanName());
        helper.setText(R.id.tv_addr, item.getAreaName());
        helper.setText(R.id.tv_money, item.getShowPrice());
        // A zero support count or a null reply number leaves the label empty. The + "" turns the
        // number into text, since an int passed to setText would be taken as a string resource id.
        helper.setText(R.id.praiseTV, item.getSupportCount() == 0 ? "" : item.getSupportCount() + "");
        helper.setText(R.id.tv_review_num, item.getReplyNum() == null ? "" : item.getReplyNum() + "");

        ImageView iv_like = helper.getView(R.id.iv_like);
        iv_like.setImageResource(item.getSupport() ? R.drawable.comment_praised_ico : R.drawable.comment_unpraise_black_ico);
        helper.getView(R.id.ll_like).setOnClickListener(v -> {
            if (onItemSupportClick != null) {
                // The position is read at tap time rather than bind time, so it stays correct
                // after rows above are inserted or removed. The item's current support flag is
                // passed along with it.
                onItemSupportClick.addItemSupportClick(item.getCommentId(), helper.getLayoutPosition(), item.getSupport());
            }
        });
        helper.getView(R.id.ll_forward).setOnClickListener(v -> {
            if (onItemSupportClick != null) {
                onItemSupportClick.addItemForwardClick(item.getCommentId(), item.getLouPanId(), item.getLouPanName(), item.getFengMian());
            }
        });
        helper.getView(R.id.rl_subscription_details).setOnClickListener(v -> {
            if (onItemDetailsClick != null) {
                onItemDetailsClick.onItemDetails(item);
            }
        });
    }


    public void setOnItemSupportClick(OnItemSupportClick onItemSupportClick) {
        this.onItemSupportClick = onItemSupportClick;
    }

    public OnItemDetailsClick getOnItemDetailsClick() {
        return onItemDetailsClick;
    }

    public void setOnItemDetailsClick(OnItemDetailsClick onItemDetailsClick) {
        this.onItemDetailsClick = onItemDetailsClick;
    }

    public interface OnItemDetailsClick {
        void onItemDetails(AreaContentListModel.ListBean item);
    }

}

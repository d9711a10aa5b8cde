/*
 * Binds DongTaiResultBean.DataBean items into item_trends_more rows: LouPan cover and name,
 * relative post time, intro, a picture scaled to a fixed width, and reply and praise counts with a
 * praise state. Taps on the phone, forward, like and comment areas go to the optional
 * ClickInterface set through setOnItemclick. Each tap except the phone tap passes the item and its
 * layout position, read at tap time.
 */
package com.gallebex.house.ui.home.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.DongTaiResultBean;

/**
 * 新房 更多动态 ListAdapter.
 */
public class MoreTrendsAdapter extends BaseQuickAdapter<DongTaiResultBean.DataBean, BaseViewHolder> {

    /**
     * Target picture width in pixels, converted from 232 dp in the constructor and used to scale
     * every loaded bitmap.
     */
    int width = 0;
    private ClickInterface clickInterface;


    public MoreTrendsAdapter() {
        super(R.layout.item_trends_more, null);
        width = SizeUtils.dp2px(232);
    }


    @Override
    protected void convert(BaseViewHolder helper, DongTaiResultBean.DataBean item) {
        ImageView coverIv = helper.getView(R.id.house_cover_img);
        GlideUtils.loadImgDefault(item.getFengMian(), coverIv);
        helper.setText(R.id.tv_name, item.getLouPanName());
        helper.setText(R.id.tv_time, DateUtil.getDistanceTime(item.getAddTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        helper.setText(R.id.tv_content, item.getIntro());
        RImageView ivImage = helper.getView(R.id.iv_image);
        // The bitmap is loaded into a custom target so the view can be resized before display,
        // with height = bitmap height × width / bitmap width. For example, a width of 696 px and a
        // 1000×500 bitmap give a ratio of 0.696 and a height of 348 px.
        Glide.with(getContext()).asBitmap().load(item.getPicUrl()).into(new ImageViewTarget<Bitmap>(ivImage) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
                    float widthRatio = (float) width / (float) resource.getWidth();
                    lp.width = width;
                    lp.height = (int) (resource.getHeight() * widthRatio);
                    ivImage.setLayoutParams(lp);
                    ivImage.setImageBitmap(resource);
                }
            }
        });
        // Zero counts show as empty text. The + "" keeps setText from reading the int as a string
        // resource id.
        helper.setText(R.id.tv_review_num, item.getReplyNum() == 0 ? "" : item.getReplyNum() + "");
        helper.setText(R.id.tv_praise_num, item.getPraiseNum() == 0 ? "" : item.getPraiseNum() + "");
        // Only isPraise 1 counts as praised and gets the praised icon and its text color. Any
        // other value gets the unpraised icon and the other color, reset on each bind for recycled
        // rows.
        if (item.getIsPraise() == 1) {
            helper.setImageResource(R.id.iv_like_more, R.drawable.comment_praised_ico_1);
            helper.setTextColor(R.id.tv_praise_num, Color.parseColor("#F59600"));
        } else {
            helper.setImageResource(R.id.iv_like_more, R.drawable.comment_unpraise_black_ico);
            helper.setTextColor(R.id.tv_praise_num, Color.parseColor("#666666"));

        }
        helper.getView(R.id.phoneLL).setOnClickListener(v -> {
            // The phone callback fires only when a listener exists and the sale number is non-null
            // and non-empty.
            if (clickInterface != null && (item.getSaleTel() != null && !item.getSaleTel().isEmpty())) {
                clickInterface.onCallPhone(item.getSaleTel());
            }
        });
        helper.getView(R.id.ll_forward).setOnClickListener(v -> {
            if (clickInterface != null) {
                clickInterface.onForward(item, helper.getLayoutPosition());

            }
        });
        helper.getView(R.id.ll_like).setOnClickListener(v -> {
            if (clickInterface != null) {
                clickInterface.onPraise(item, helper.getLayoutPosition());

            }
        });
        helper.getView(R.id.discussLL).setOnClickListener(v -> {
            if (clickInterface != null) {
                clickInterface.onComment(item, helper.getLayoutPosition());

            }
        });
    }

    public void setOnItemclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onCallPhone(String phone);

        void onForward(DongTaiResultBean.DataBean model, int index);

        void onPraise(DongTaiResultBean.DataBean model, int index);

        void onComment(DongTaiResultBean.DataBean model, int index);
    }
}

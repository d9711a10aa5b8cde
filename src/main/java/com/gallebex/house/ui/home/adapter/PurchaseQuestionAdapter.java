/*
 * Binds PurchaseQuestionModel.QuestionBean items into item_purchase_question rows. Each row shows
 * the question text with a small text tag added to it and, when replies exist, the first reply's
 * avatar, content, author name and date.
 */
package com.gallebex.house.ui.home.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.view.text.TextViewExKt;
import com.view.text.config.TagConfig;
import com.view.text.config.Type;
import com.gallebex.house.R;
import com.gallebex.house.model.PurchaseQuestionModel;
import com.gallebex.house.utils.DateUtils;

/**
 * 购房问答 adapter
 */
public class PurchaseQuestionAdapter extends BaseQuickAdapter<PurchaseQuestionModel.QuestionBean, BaseViewHolder> {
    public PurchaseQuestionAdapter() {
        super(R.layout.item_purchase_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseQuestionModel.QuestionBean item) {
        // The first row gets an 8 dp top padding and every other row 16 dp, with 16 dp sides and a
        // bottom of 0. Both cases are set because rows are recycled.
        if (helper.getLayoutPosition() == 0) {
            helper.itemView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(8), SizeUtils.dp2px(16), 0);
        } else {
            helper.itemView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(16), SizeUtils.dp2px(16), 0);
        }

        RImageView userImg = helper.getView(R.id.userImg);
        TextView question_contentTV = helper.getView(R.id.question_content);
        question_contentTV.setText(item.getQuestionContent());
        // The tag is configured in pixels: paddings, radius, height and right margin come from dp,
        // and text size from sp, with fixed text and colors. It is added after setText on each
        // bind.
        TagConfig tagConfig = new TagConfig(Type.TEXT);
        tagConfig.setText("问");
        tagConfig.setLeftPadding(SizeUtils.dp2px(3f));
        tagConfig.setRightPadding(SizeUtils.dp2px(3));
        tagConfig.setTextColor(Color.parseColor("#FFFFFF"));
        tagConfig.setTextSize(SizeUtils.sp2px(12));
        tagConfig.setRadius(SizeUtils.dp2px(3));
        tagConfig.setHeight(SizeUtils.dp2px(18));
        tagConfig.setBackgroundColor(Color.parseColor("#527cea"));
        tagConfig.setMarginRight(SizeUtils.dp2px(8));
        TextViewExKt.addTag(question_contentTV, tagConfig);

        // Only the first reply is shown. With no replies, the four reply views are hidden with
        // setGone. The else branch must make them visible again, because a recycled row may have
        // hidden them.
        if (item.getReplyInfo().isEmpty()) {
            helper.setGone(R.id.tv_content,true);
            helper.setGone(R.id.userImg,true);
            helper.setGone(R.id.tv_name,true);
            helper.setGone(R.id.tv_time,true);
        } else {
            helper.setVisible(R.id.tv_content,true);
            helper.setVisible(R.id.userImg,true);
            helper.setVisible(R.id.tv_name,true);
            helper.setVisible(R.id.tv_time,true);
            GlideUtils.loadImgDefault(item.getReplyInfo().get(0).getAvatar(),userImg);
            helper.setText(R.id.tv_content,item.getReplyInfo().get(0).getReplyContent());
            helper.setText(R.id.tv_name,item.getReplyInfo().get(0).getUserName());
            helper.setText(R.id.tv_time,DateUtils.stampToDateS(item.getReplyInfo().get(0).getReplyTime(),"yyyy-MM-dd"));
        }
    }
}

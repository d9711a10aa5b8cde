/*
 * Binds one question row per model: the asker's name and time, the question text and, when an
 * expert user is set, the expert's reply block. The question and the reply each have their own
 * expand checkbox. That checkbox is shown only once the laid-out text runs past five lines. The
 * expanded state of each is written back to the model (checkZK and checkItemZK), so it survives
 * view recycling. Each listener is installed before setChecked restores the saved state, so a
 * restore that changes the box's state reapplies the line limit and label.
 */
package com.gallebex.house.ui.house.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.SpannableStringUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseAskingModel;

public class HouseAskingAdapter extends BaseQuickAdapter<HouseAskingModel.ResponseBean, BaseViewHolder> {

    public HouseAskingAdapter() {
        super(R.layout.item_home_house_asking, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseAskingModel.ResponseBean model) {
        // A missing user gives an empty name rather than failing.
        helper.setText(R.id.userName, model.getUser() == null ? "" : model.getUser().getNickName());
        helper.setText(R.id.addTime, model.getAddTimeStr() + "");
        TextView content = helper.findView(R.id.commentContent);
        content.setText(model.getQuestionContent());
        CheckBox check_zhankai = helper.findView(R.id.check_commentContent);
        // Line count is only known after layout, so the check is posted to run after the TextView
        // has been measured; with six or more lines the toggle is shown.
        content.post(() -> {
            if (content.getLineCount() > 5) {
                check_zhankai.setVisibility(View.VISIBLE);
            } else {
                check_zhankai.setVisibility(View.GONE);
            }
        });
        check_zhankai.setOnCheckedChangeListener((buttonView, isChecked) -> {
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
        });
        check_zhankai.setChecked(model.isCheckZK());
        if (model.getZhuanjiauser() != null) {
            helper.setGone(R.id.commentContent_reply_layout, false);
            TextView item_reply = helper.findView(R.id.commentContent_reply);
            // Builds one spannable string from the expert's name, the reply label and the reply
            // content, with foreground colors set on the builder as each part is added.
            item_reply.setText(SpannableStringUtils.getBuilder(model.getZhuanjiauser().getNickName())
                    .setForegroundColor(Color.parseColor("#527CEA"))
                    .append(StringUtils.getString(R.string.reply))
                    .setForegroundColor(Color.parseColor("#333333"))
                    .append(model.getReplyContent())
                    .create());
            CheckBox item_check_zhankai = helper.findView(R.id.check_commentContent_reply);
            item_reply.post(() -> {
                if (item_reply.getLineCount() > 5) {
                    item_check_zhankai.setVisibility(View.VISIBLE);
                } else {
                    item_check_zhankai.setVisibility(View.GONE);
                }
            });
            // Same expand/collapse pattern as the question text, but it keeps its state in the
            // separate checkItemZK flag.
            item_check_zhankai.setOnCheckedChangeListener((buttonView, isChecked) -> {
                model.setCheckItemZK(isChecked);
                if (isChecked) {
                    item_check_zhankai.setText(StringUtils.getString(R.string.put_it_away));
                    item_reply.setMaxLines(item_reply.getLineCount());
                    item_reply.postInvalidate();
                } else {
                    item_reply.setMaxLines(5);
                    item_reply.postInvalidate();
                    item_check_zhankai.setText(StringUtils.getString(R.string.all_comment));
                }
            });
            item_check_zhankai.setChecked(model.isCheckItemZK());
        } else {
            helper.setGone(R.id.commentContent_reply_layout, true);
        }
        ImageView avatarUrl = (ImageView) helper.getView(R.id.avatarUrl);
        // The loader is called on every bind, with a null URL when there is no user, so a recycled
        // row always gets a fresh load request.
        if (model.getUser() != null) {
            GlideUtils.loadImgDefault(model.getUser().getAvatarUrl(), avatarUrl);
        } else {
            GlideUtils.loadImgDefault(null, avatarUrl);
        }
    }
}

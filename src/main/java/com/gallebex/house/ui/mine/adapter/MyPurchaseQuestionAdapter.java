/*
 * Binds the user's purchase questions: each row shows the question text and its creation date.
 * When there is at least one reply, the row also shows that first reply's text, author, avatar and
 * date.
 */
package com.gallebex.house.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.PurchaseQuestionModel;
import com.gallebex.house.utils.DateUtils;

public class MyPurchaseQuestionAdapter extends BaseQuickAdapter<PurchaseQuestionModel.QuestionBean, BaseViewHolder> {
   public MyPurchaseQuestionAdapter() {
      super(R.layout.item_my_purchase_question, null);
   }


   @Override
   protected void convert(BaseViewHolder viewHolder, PurchaseQuestionModel.QuestionBean model) {
      viewHolder.setText(R.id.tv_question_content,  model.getQuestionContent());
      // Only the first reply is shown, and getReplyInfo must not return null here. With no replies
      // the answer views are set GONE, and the other branch makes them visible again, since
      // holders are recycled.
      if(!model.getReplyInfo().isEmpty()){
         viewHolder.setText(R.id.tv_content, model.getReplyInfo().get(0).getReplyContent());
         viewHolder.setText(R.id.tv_name, model.getReplyInfo().get(0).getUserName());
         // stampToDateS formats the reply stamp to a date only, in the yyyy-MM-dd pattern.
         viewHolder.setText(R.id.tv_time, DateUtils.stampToDateS(model.getReplyInfo().get(0).getReplyTime(), "yyyy-MM-dd"));
         RImageView imageView = viewHolder.getView(R.id.riv_avatar);
         GlideUtils.loadImgDefault(model.getReplyInfo().get(0).getAvatar(), imageView);
         viewHolder.setVisible(R.id.tv_answer, true);
         viewHolder.setVisible(R.id.tv_content, true);
         viewHolder.setVisible(R.id.riv_avatar, true);
         viewHolder.setVisible(R.id.tv_name, true);
         viewHolder.setVisible(R.id.tv_time, true);
      } else {
         viewHolder.setGone(R.id.tv_answer, true);
         viewHolder.setGone(R.id.tv_content, true);
         viewHolder.setGone(R.id.riv_avatar, true);
         viewHolder.setGone(R.id.tv_name, true);
         viewHolder.setGone(R.id.tv_time, true);
      }

      // The question's own add time uses the same date-only pattern.
      viewHolder.setText(R.id.tv_create_time,  DateUtils.stampToDateS(model.getAddTime(), "yyyy-MM-dd"));


   }
}

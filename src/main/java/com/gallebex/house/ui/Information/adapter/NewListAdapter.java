/*
 * Binds news items into one row layout that holds five alternative sub-layouts, and convert makes
 * exactly one of them visible for each item based on its type, style and image count. The set
 * methods fill their sub-layout's title, author, read count, relative publish time, images and top
 * tag through the shared view holder. setFive reuses setOne and setFour with the spec flag set.
 * Listeners are registered through setters, and addForeColorSpan calls the topic listener from a
 * clickable span placed over text marked with '#'.
 */
package com.gallebex.house.ui.Information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.NewListResultModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

public class NewListAdapter extends BaseQuickAdapter<NewListResultModel.DataBean, BaseViewHolder> {
    HouseNewTagAdapter houseNewTagAdapter = new HouseNewTagAdapter();
    /**
     * Used only to read the read_num format string from resources.
     */
    private Context context;

    public interface OnMoreListener {
        void onMore(NewListResultModel.DataBean bean, int position);
    }

    public interface OnOperationListener {
        void onLike(NewListResultModel.DataBean bean, int position, boolean like);
    }

    /**
     * Called from the clickable span built in addForeColorSpan, with the item and position given
     * to that method.
     */
    public interface OnTopicListener {
        void onLookTopic(NewListResultModel.DataBean bean,int position);
    }

    public interface OnUserInfoListener {
        void onUserInfo(NewListResultModel.DataBean bean, int position);

        void onSectionInfo(NewListResultModel.DataBean bean, int position);
    }

    public NewListAdapter(Context context) {
        // Passes null as the initial data. The item_news_list layout must contain every view id
        // used by all five set methods.
        super(R.layout.item_news_list, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewListResultModel.DataBean bean) {

        // convert fetches all five containers and hides them before choosing one. Rows are
        // recycled, so a row reused from another item type would otherwise keep its old container
        // visible next to the new one.
        LinearLayout type_one = helper.getView(R.id.type_one);
        LinearLayout type_two = helper.getView(R.id.type_two);
        LinearLayout type_three = helper.getView(R.id.type_three);
        LinearLayout type_four = helper.getView(R.id.type_four);
        LinearLayout type_five = helper.getView(R.id.type_five);
        type_one.setVisibility(View.GONE);
        type_two.setVisibility(View.GONE);
        type_three.setVisibility(View.GONE);
        type_four.setVisibility(View.GONE);
        type_five.setVisibility(View.GONE);
        if (bean.getType() == 1) {
            if (bean.getStyle() == 1) {
                setOne(type_one, helper, bean, false);
            } else {
                // For a style other than 1, a non-null list of zero to three images goes to
                // setTwo, which shows only the first image. A null list, or four or more images,
                // goes to setFour. For example, 2 images go to setTwo, 5 go to setFour showing the
                // first three, and null goes to setFour with its image row hidden.
                if (bean.getImgArr() != null && bean.getImgArr().size() <= 3) {
                    setTwo(type_two, helper, bean);
                } else {
                    setFour(type_four, helper, bean, false);
                }
            }
        } else if (bean.getType() == 3) {
            // Type 3 always goes through setFive, which passes spec as true.
            setFive(type_one, type_four, helper, bean);

        } else {
            // Any type other than 1 or 3 falls through to setThree.
            setThree(type_three, helper, bean);
        }

    }

    /**
     * Makes the text from the first '#' to the last '#' blue and clickable. With a single '#', the
     * span runs from it to the end of the text. For example, in "see #tag# now" the first '#' is
     * at 4 and the last at 8, so the span covers 4 to 9, which is "#tag#".
     */
    private void addForeColorSpan(TextView textView, String text, final NewListResultModel.DataBean model, final int position) {
        //找出颜色的起始位置
        final int mStartPos = text.indexOf("#");

        //判断是否找到颜色参数
        int mEndPos;
        // If there is no '#', both indexOf and lastIndexOf return -1, so this branch is taken too.
        // The -1 check below then returns before any span is set.
        if (mStartPos == text.lastIndexOf("#")) {

            mEndPos = text.length();

        } else {

            // The end offset is exclusive, so adding 1 keeps the closing '#' inside the span.
            mEndPos = text.lastIndexOf("#") + 1;

        }

        //进行颜色处理
        if (mStartPos == -1) {
            //不用ForegroundColorSpan来设置
            textView.setText(text);

            //结束方法
            return;

        }

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString mSpanableString = new SpannableString(text);

        ForegroundColorSpan mForegroundColor = new ForegroundColorSpan(Color.parseColor("#527CEA"));

        //对TextView进行操作 参数分别是：点击事件，开始位置，结束位置，标志
        mSpanableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A click before a topic listener is registered does nothing.
                if (onTopicListener != null) {
                    onTopicListener.onLookTopic(model,position);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线

            }
        }, mStartPos, mEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour span covers the same range as the click span.
        mSpanableString.setSpan(mForegroundColor, mStartPos, mEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //进行数据填充
        textView.setText(mSpanableString);
    }

    private OnMoreListener onMoreListener;

    public OnMoreListener getOnMoreListener() {
        return onMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    private OnOperationListener onOperationListener;

    public OnOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    private OnTopicListener onTopicListener;

    public OnTopicListener getOnTopicListener() {
        return onTopicListener;
    }

    public void setOnTopicListener(OnTopicListener onTopicListener) {
        this.onTopicListener = onTopicListener;
    }

    private OnUserInfoListener onUserInfoListener;

    public OnUserInfoListener getOnUserInfoListener() {
        return onUserInfoListener;
    }

    public void setOnUserInfoListener(OnUserInfoListener onUserInfoListener) {
        this.onUserInfoListener = onUserInfoListener;
    }

    /**
     * Fills the single-image layout. When spec is true the top tag always shows one fixed label.
     * When spec is false the tag is hidden if isTops is 0 and otherwise shows a different label.
     */
    private void setOne(LinearLayout type_one, BaseViewHolder helper, NewListResultModel.DataBean bean, boolean spec) {

        type_one.setVisibility(View.VISIBLE);
        ImageView docPubUrlTypeOne = helper.getView(R.id.docPubUrlTypeOne);
        // TextUtils.isEmpty is true for both null and "", and in either case the HTML content
        // field is shown as the title instead.
        helper.setText(R.id.docTitle, TextUtils.isEmpty(bean.getDocTitle()) ? bean.getDocHtmlCon() : bean.getDocTitle());
        helper.setText(R.id.docAuthor, bean.getDocAuthor());
        // The hit count is turned into a string and inserted into the read_num resource format.
        helper.setText(R.id.read_num, String.format(context.getResources().getString(R.string.read_num), bean.getHitsCount() + ""));
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss", turned back into a stamp string
        // by dateToStamp, and parsed to a long. Long.parseLong throws NumberFormatException if
        // that string is not numeric. getDistanceTime then compares it with the publish time.
        helper.setText(R.id.hour_ago, DateUtil.getDistanceTime(bean.getDocPubTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        // Only the first image is loaded, even when the list holds more.
        if (bean.getImgArr() != null && bean.getImgArr().size() > 0) {
            docPubUrlTypeOne.setVisibility(View.VISIBLE);
            GlideUtils.loadImgDefault1(bean.getImgArr().get(0), docPubUrlTypeOne);
        } else {
            docPubUrlTypeOne.setVisibility(View.GONE);
        }


        if (spec) {
            helper.setVisible(R.id.tv_top_one, true);
            helper.setText(R.id.tv_top_one, "精选");
        } else {
            if (bean.getIsTops() == 0) {
                helper.setGone(R.id.tv_top_one, true);
            } else {
                helper.setGone(R.id.tv_top_one, false);
            }
            helper.setText(R.id.tv_top_one, "置顶");


        }

    }

    /**
     * Fills the three-image layout and shows the images only when the list has at least three.
     * With fewer images, or none, the whole image row is gone. Unlike setOne, the title does not
     * fall back to the HTML content.
     */
    private void setFour(LinearLayout type_four, BaseViewHolder helper, NewListResultModel.DataBean bean, boolean spec) {
        type_four.setVisibility(View.VISIBLE);
        LinearLayout docPubUrlTypeFourLy = helper.getView(R.id.docPubUrlTypeFour);
        ImageView docPubUrlTypeFour1 = helper.getView(R.id.docPubUrlTypeFour1);
        ImageView docPubUrlTypeFour2 = helper.getView(R.id.docPubUrlTypeFour2);
        ImageView docPubUrlTypeFour3 = helper.getView(R.id.docPubUrlTypeFour3);
        helper.setText(R.id.docTitle_four, bean.getDocTitle());
        helper.setText(R.id.docAuthor_four, bean.getDocAuthor());
        helper.setText(R.id.read_num_four, String.format(context.getResources().getString(R.string.read_num), bean.getHitsCount() + ""));
        helper.setText(R.id.hour_ago_four, DateUtil.getDistanceTime(bean.getDocPubTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        // For example, 4 images load entries 0, 1 and 2 and ignore the fourth. 2 images hide the
        // row.
        if (bean.getImgArr() != null && bean.getImgArr().size() >= 3) {
            docPubUrlTypeFourLy.setVisibility(View.VISIBLE);
            GlideUtils.loadImgDefault1(bean.getImgArr().get(0), docPubUrlTypeFour1);
            GlideUtils.loadImgDefault1(bean.getImgArr().get(1), docPubUrlTypeFour2);
            GlideUtils.loadImgDefault1(bean.getImgArr().get(2), docPubUrlTypeFour3);
        } else {
            docPubUrlTypeFourLy.setVisibility(View.GONE);
        }


        // The tag rules match setOne: with spec true the fixed label is always shown, and with
        // spec false the tag is gone when isTops is 0.
        if (spec) {
            helper.setVisible(R.id.tv_top_four, true);
            helper.setText(R.id.tv_top_four, "精选");
        } else {
            if (bean.getIsTops() == 0) {
                helper.setGone(R.id.tv_top_four, true);
            } else {
                helper.setGone(R.id.tv_top_four, false);
            }
            helper.setText(R.id.tv_top_four, "置顶");
        }


    }

    /**
     * Fills the one-image layout used for style other than 1 with at most three images. It has no
     * spec parameter, so its tag depends only on isTops.
     */
    private void setTwo(LinearLayout type_two, BaseViewHolder helper, NewListResultModel.DataBean bean) {
        type_two.setVisibility(View.VISIBLE);
        ImageView docPubUrlTypeTwo = helper.getView(R.id.docPubUrlTypeTwo);
        helper.setText(R.id.docTitle_two, bean.getDocTitle());
        helper.setText(R.id.docAuthor_two, bean.getDocAuthor());
        helper.setText(R.id.read_num_two, String.format(context.getResources().getString(R.string.read_num), bean.getHitsCount() + ""));
        helper.setText(R.id.hour_ago_two, DateUtil.getDistanceTime(bean.getDocPubTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));


        // An empty but non-null list hides the image view here, while the text fields stay
        // visible.
        if (bean.getImgArr() != null && bean.getImgArr().size() > 0) {
            docPubUrlTypeTwo.setVisibility(View.VISIBLE);
            GlideUtils.loadImgDefault1(bean.getImgArr().get(0), docPubUrlTypeTwo);
        } else {
            docPubUrlTypeTwo.setVisibility(View.GONE);
        }


        if (bean.getIsTops() == 0) {
            helper.setGone(R.id.tv_top_two, true);
        } else {
            helper.setGone(R.id.tv_top_two, false);
        }

    }


    /**
     * Fills the layout for types other than 1 and 3. When there are no images, it hides the
     * surrounding RelativeLayout rather than the ImageView alone.
     */
    private void setThree(LinearLayout type_three, BaseViewHolder helper, NewListResultModel.DataBean bean) {
        type_three.setVisibility(View.VISIBLE);
        helper.setText(R.id.docTitle_three, bean.getDocTitle());
        helper.setText(R.id.docAuthor_three, bean.getDocAuthor());
        helper.setText(R.id.read_num_three, String.format(context.getResources().getString(R.string.read_num), bean.getHitsCount() + ""));
        helper.setText(R.id.hour_ago_three, DateUtil.getDistanceTime(bean.getDocPubTime(), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        ImageView docPubUrlTypeOne = helper.getView(R.id.docPubUrlTypeThree);
        RelativeLayout docPubUrlTypeThreeLy = helper.getView(R.id.docPubUrlTypeThreeLy);

        if (bean.getImgArr() != null && bean.getImgArr().size() > 0) {
            docPubUrlTypeThreeLy.setVisibility(View.VISIBLE);
            GlideUtils.loadImgDefault1(bean.getImgArr().get(0), docPubUrlTypeOne);
        } else {
            docPubUrlTypeThreeLy.setVisibility(View.GONE);
        }


        if (bean.getIsTops() == 0) {
            helper.setGone(R.id.tv_top_three, true);
        } else {
            helper.setGone(R.id.tv_top_three, false);
        }

    }

    /**
     * Chooses by image count: null or fewer than three goes to setOne, and three or more goes to
     * setFour.
     */
    private void setFive(LinearLayout type_one, LinearLayout type_four, BaseViewHolder helper, NewListResultModel.DataBean bean) {


        // An empty list has size 0 and goes to setOne, which then hides its image view. Both calls
        // pass spec as true, so the tag shows the fixed label whatever isTops holds.
        if (bean.getImgArr() == null || (bean.getImgArr().size() < 3)) {
            setOne(type_one, helper, bean, true);
        } else {
            setFour(type_four, helper, bean, true);
        }

    }
}

/*
 * Binds each item into the item_news_sorder_list row: title, author, formatted read count, a
 * relative time and an optional single image, all set in convert through the view holder.
 */
package com.gallebex.house.ui.Information.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.NewSorderModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

public class NewSorderListAdapter extends BaseQuickAdapter<NewSorderModel.ResponseBean, BaseViewHolder> {
    HouseNewTagAdapter houseNewTagAdapter = new HouseNewTagAdapter();
    private Context context;

    public NewSorderListAdapter(Context context) {
        super(R.layout.item_news_sorder_list, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewSorderModel.ResponseBean bean) {

        ImageView docPubUrlTypeOne = helper.getView(R.id.docPubUrlTypeOne);
        helper.setText(R.id.docTitle, bean.getTitle());
        helper.setText(R.id.docAuthor, bean.getDocAuthor());
        // The hit count becomes a string and fills the read_num resource format.
        helper.setText(R.id.read_num, String.format(context.getResources().getString(R.string.read_num), bean.getHits() + ""));
        // A non-empty timeStr is parsed with Long.parseLong, which throws NumberFormatException
        // for non-numeric text.
        if (!StringUtils.isEmpty(bean.getTimeStr())) {
            helper.setText(R.id.hour_ago, DateUtil.getDistanceTime(Long.parseLong(bean.getTimeStr()), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));
        }else{
            // With no timeStr, both arguments are the current time, so the distance shown is zero.
            helper.setText(R.id.hour_ago, DateUtil.getDistanceTime(Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss"))), Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));

        }

        // Only a non-null, non-empty image string shows the image view, and anything else hides
        // it.
        if (bean.getShowImg() != null && bean.getShowImg().length() > 0) {
            docPubUrlTypeOne.setVisibility(View.VISIBLE);
            GlideUtils.loadImgDefault1(bean.getShowImg(), docPubUrlTypeOne);
        } else {
            docPubUrlTypeOne.setVisibility(View.GONE);
        }

    }
}

/*
 * Lists ReportInfoBean titles and mirrors each item's select flag onto its view's selected state.
 */
package com.gallebex.house.ui.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallebex.house.R;
import com.gallebex.house.model.ReportInfoBean;

public class ReportInfoAdapter extends BaseQuickAdapter<ReportInfoBean, BaseViewHolder> {
    public ReportInfoAdapter() {
        super(R.layout.item_report_info, null);
    }





    @Override
    protected void convert(BaseViewHolder helper, ReportInfoBean item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getTitle());
        textView.setSelected(item.isSelect());
    }

    /**
     * Scans rows in order and returns the getPosition value of the first selected item. That value
     * is the item's own field, not its row index. Returns -1 when nothing is selected.
     */
    public int select() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isSelect()) {
                return getItem(i).getPosition();
            }
        }
        return -1;
    }


}

/*
 * Binds each AreaBean to an item_community_area row, showing its name and marking the text view
 * selected when the bean is checked.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.AreaBean;

public class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {
    public AreaAdapter() {
        super(R.layout.item_community_area,null);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaBean areaBean) {
        // The text view id comes from the library's resources, not this app's R, and is cast to
        // RTextView.
        RTextView textView = holder.getView(com.leo.library.R.id.tv_text);
        textView.setText(areaBean.getName());
        // Selection is set on every bind, true or false, so a reused row does not keep a stale
        // highlight.
        textView.setSelected(areaBean.isChecked());
    }
}

/*
 * Adapter over Object items that inflates the empty base layout for every row and binds nothing in
 * convert, so rows show only that layout.
 */
package com.leo.library.base.BaseRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.R;

public class BaseRecyclerviewAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public BaseRecyclerviewAdapter() {
        super(R.layout.layout_empty_base_recyclerview, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}

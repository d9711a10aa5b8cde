/*
 * Lists communities with a title and a follow button whose state comes from the bean's join flag.
 * Taps on the button go to an OperationListener that the owner sets, and they are ignored while no
 * listener is set.
 */
package com.gallebex.house.ui.community.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.AddResidentialModel;

public class MoreCommunityAdapter extends BaseQuickAdapter<AddResidentialModel.ListBean, BaseViewHolder> {
    public OperationListener getOperationListener() {
        return operationListener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private OperationListener operationListener;

    public MoreCommunityAdapter() {
        super(R.layout.item_community_content, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, AddResidentialModel.ListBean item) {

        helper.setText(R.id.tv_title, item.getTitle());

        RTextView rvFollow = helper.getView(R.id.tv_follow);
        // A join value of exactly "0" means not joined; any other string shows the selected "已关注"
        // state. getIsJoin must not return null here, because equals is called on its result.
        if (item.getIsJoin().equals("0")) {
            rvFollow.setSelected(false);
            rvFollow.setText("关注");
        } else {
            rvFollow.setSelected(true);
            rvFollow.setText("已关注");
        }

        // The listener and the position are read at tap time, so the position follows any move of
        // the row after binding.
        rvFollow.setOnClickListener(v -> {
            if (operationListener != null) {
                operationListener.follow(item, helper.getLayoutPosition());
            }
        });

    }

    public interface OperationListener {
        void follow(AddResidentialModel.ListBean item, int position);
    }

}

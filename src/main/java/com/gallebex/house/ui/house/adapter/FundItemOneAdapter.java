/*
 * Binds one fund schedule entry per row. The period number comes from the row position,
 * backgrounds alternate between white and color_F0F3FC, and the total, principal, interest and
 * remaining amounts are formatted with #0.00.
 */
package com.gallebex.house.ui.house.adapter;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DecimalFormatUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.CalcLoanResultModel;

public class FundItemOneAdapter extends BaseQuickAdapter<CalcLoanResultModel.FundItem1Bean.ScheduleBean, BaseViewHolder> {

    public FundItemOneAdapter() {

        super(R.layout.loan_detail_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CalcLoanResultModel.FundItem1Bean.ScheduleBean item) {

        LinearLayout mLayout = baseViewHolder.findView(R.id.load_detail_item_layout);
        // Sets the plain LinearLayout background, and each branch sets a color so a reused row
        // does not keep its previous one.
        if (baseViewHolder.getLayoutPosition() % 2 == 0) {
            mLayout.setBackgroundColor(ColorUtils.getColor(R.color.white));
        } else {
            mLayout.setBackgroundColor(ColorUtils.getColor(R.color.color_F0F3FC));
        }
        // Period numbers start at 1: layout position 0 becomes "1".
        baseViewHolder.setText(R.id.periods_number, baseViewHolder.getLayoutPosition() + 1 + "");
        // With #0.00, 1234.5 is shown as 1234.50 and 0 as 0.00.
        baseViewHolder.setText(R.id.total_monthly_payment, DecimalFormatUtils.keepPlaces("#0.00", item.getTotal()));
        baseViewHolder.setText(R.id.monthly_principal, DecimalFormatUtils.keepPlaces("#0.00", item.getCapital()));
        baseViewHolder.setText(R.id.monthly_interest, DecimalFormatUtils.keepPlaces("#0.00", item.getInterest()));
        baseViewHolder.setText(R.id.remaining_principal, DecimalFormatUtils.keepPlaces("#0.00", item.getRemain()));
    }

}

/*
 * Binds fund schedule entries, typed as FundItem1Bean.ScheduleBean, one per row. The row position
 * gives the period number and background shade, and four money amounts are formatted with two
 * decimals.
 */
package com.gallebex.house.ui.house.adapter;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DecimalFormatUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.CalcLoanResultModel;

public class FundItemTwoAdapter extends BaseQuickAdapter<CalcLoanResultModel.FundItem1Bean.ScheduleBean, BaseViewHolder> {

    public FundItemTwoAdapter() {

        super(R.layout.loan_detail_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CalcLoanResultModel.FundItem1Bean.ScheduleBean item) {

        LinearLayout mLayout = (LinearLayout) baseViewHolder.findView(R.id.load_detail_item_layout);
        // Even positions get white and odd ones color_F0F3FC, so adjacent rows alternate; both
        // cases are set because holders are reused.
        if (baseViewHolder.getLayoutPosition() % 2 == 0) {
            mLayout.setBackgroundColor(ColorUtils.getColor(R.color.white));
        } else {
            mLayout.setBackgroundColor(ColorUtils.getColor(R.color.color_F0F3FC));
        }
        // position + 1 + "" adds first and then converts, so position 11 shows period 12.
        baseViewHolder.setText(R.id.periods_number, baseViewHolder.getLayoutPosition() + 1 + "");
        // Each amount goes through the same #0.00 pattern, so every column shows two decimals,
        // e.g. 88.1 as 88.10.
        baseViewHolder.setText(R.id.total_monthly_payment, DecimalFormatUtils.keepPlaces("#0.00", item.getTotal()));
        baseViewHolder.setText(R.id.monthly_principal, DecimalFormatUtils.keepPlaces("#0.00", item.getCapital()));
        baseViewHolder.setText(R.id.monthly_interest, DecimalFormatUtils.keepPlaces("#0.00", item.getInterest()));
        baseViewHolder.setText(R.id.remaining_principal, DecimalFormatUtils.keepPlaces("#0.00", item.getRemain()));
    }

}

/*
 * Binds one schedule entry per row for the second commercial result set. The period number comes
 * from the row position, rows alternate background color, and four amounts are shown with two
 * decimals.
 */
package com.gallebex.house.ui.house.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DecimalFormatUtils;
import com.ruffian.library.widget.RLinearLayout;
import com.gallebex.house.R;
import com.gallebex.house.model.CalcLoanResultModel;

public class CommercialLoanEqualtAdapter extends BaseQuickAdapter<CalcLoanResultModel.CommercialItem2Bean.ScheduleBean, BaseViewHolder> {

    public CommercialLoanEqualtAdapter() {

        super(R.layout.loan_detail_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CalcLoanResultModel.CommercialItem2Bean.ScheduleBean item) {

        RLinearLayout mLayout = baseViewHolder.findView(R.id.load_detail_item_layout);
        // The parity of the position picks the background: 0, 2 and 4 are white, 1, 3 and 5 are
        // color_F0F3FC. Setting it in both branches clears a recycled row's old color.
        if (baseViewHolder.getLayoutPosition() % 2 == 0) {
            mLayout.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.white));
        } else {
            mLayout.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F0F3FC));
        }
        // Position plus 1 is computed as an int before concatenation, so the row at position 9
        // shows period 10.
        baseViewHolder.setText(R.id.periods_number, baseViewHolder.getLayoutPosition() + 1 + "");
        baseViewHolder.setText(R.id.total_monthly_payment, DecimalFormatUtils.keepPlaces("#0.00", item.getTotal()));
        baseViewHolder.setText(R.id.monthly_principal, DecimalFormatUtils.keepPlaces("#0.00", item.getCapital()));
        baseViewHolder.setText(R.id.monthly_interest, DecimalFormatUtils.keepPlaces("#0.00", item.getInterest()));
        baseViewHolder.setText(R.id.remaining_principal, DecimalFormatUtils.keepPlaces("#0.00", item.getRemain()));

    }

}

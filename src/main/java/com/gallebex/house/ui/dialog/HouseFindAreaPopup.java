/*
 * Shows a bottom-sheet wheel picker of eight area labels with cancel and confirm buttons. onCreate
 * styles the wheel, wires the buttons, fills the entries from string resources and scrolls to the
 * entry equal to the text passed in. Confirm closes the sheet and posts a FindAreaData holding the
 * selected label on the default EventBus. Cancel closes it without posting.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.FindAreaData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HouseFindAreaPopup extends BottomPopupView {
    private TextView mlvb_cancel;
    private TextView mlvb_ok;
    private Context context;
    /**
     * Label of the earlier choice, compared by text with the wheel entries. Null or an unmatched
     * value leaves the wheel's default selection.
     */
    private String area_of_interest_result;

    public HouseFindAreaPopup(@NonNull Context context, String area_of_interest_result) {
        super(context);
        this.context = context;
        this.area_of_interest_result = area_of_interest_result;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        WheelView<String> wheelView = findViewById(R.id.wv_first);/*滚轮项*/
        initWheelView(wheelView);
        mlvb_cancel = findViewById(R.id.mlvb_cancel);
        mlvb_cancel.setOnClickListener(view -> dismiss());
        mlvb_ok = findViewById(com.leo.library.R.id.mlvb_ok);
        mlvb_ok.setOnClickListener(view -> {
            // The sheet is dismissed first; the selected label is then read from the wheel and
            // posted.
            dismiss();
            String itemData = wheelView.getSelectedItemData();
            FindAreaData findAreaData = new FindAreaData();
            findAreaData.setSelectArea(itemData);
            EventBus.getDefault().post(findAreaData);
        });

        // This order is the order shown on the wheel. Preselection matches by label, not by index,
        // so reordering doesn't break it.
        List<String> data = new ArrayList<>();
        data.add(StringUtils.getString(R.string.no_limit));
        data.add(StringUtils.getString(R.string.jimei_district));
        data.add(StringUtils.getString(R.string.xiangan_district));
        data.add(StringUtils.getString(R.string.tongan_district));
        data.add(StringUtils.getString(R.string.haicang_district));
        data.add(StringUtils.getString(R.string.huli_district));
        data.add(StringUtils.getString(R.string.siming_district));
        data.add(StringUtils.getString(R.string.huanxia));
        wheelView.setData(data);
        // Stops at the first equal label, so if labels repeat, the earliest one is selected.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(area_of_interest_result,data.get(i))){
                wheelView.setSelectedItemPosition(i);
                break;
            }
        }
    }

    private void initWheelView(WheelView<String> wheelView) {
        //选中项文字
        wheelView.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        wheelView.setTextSize(context.getResources().getDimension(R.dimen.sp_18));
        //非选中
        wheelView.setNormalItemTextColor(context.getResources().getColor(R.color.txt_color_999));
        wheelView.setTextSize(context.getResources().getDimension(R.dimen.sp_16));
        wheelView.setDrawSelectedRect(true);/*绘制选中项矩形背景*/
        wheelView.setLineSpacing(context.getResources().getDimension(R.dimen.dp_20));/*文字行距*/
        wheelView.setSelectedRectColor(context.getResources().getColor(R.color.tag_EEEEEE));/*选中项矩形背景颜色*/
        wheelView.setCurved(true);
        // Seven rows are visible at once, one fewer than the eight entries.
        wheelView.setVisibleItems(7);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_find_area_popup;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getPopupWidth() {
        // Width and height return 0 instead of the parent's values, while the two max-size
        // overrides just defer to the parent.
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}

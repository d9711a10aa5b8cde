/*
 * A bottom popup with one curved wheel picker over a list of strings, opened on the entry equal to
 * calculation_method_result. It shares its layout with HouseWheelPopup, but it returns its result
 * through OnWheelConfirmListener rather than an EventBus event. Confirm dismisses, then passes the
 * selected text and its index to the listener; cancel only dismisses.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.R;
import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class JoinWheelPopup extends BottomPopupView {
    private TextView mlvb_cancel;
    private TextView mlvb_ok;
    private Context context;
    private List<String> list;
    private String calculation_method_result;
    /**
     * May be null, in which case confirm only dismisses.
     */
    private final OnWheelConfirmListener onWheelConfirmListener;
    private WheelView wheelview;

    public JoinWheelPopup(Context context, String calculation_method_result, List<String> list, OnWheelConfirmListener onWheelConfirmListener) {
        super(context);
        this.context = context;
        this.list = list;
        this.calculation_method_result = calculation_method_result;
        this.onWheelConfirmListener = onWheelConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mlvb_cancel = findViewById(com.gallebex.house.R.id.mlvb_cancel);
        mlvb_cancel.setOnClickListener(view -> dismiss());

        // Found by the library's resource id, while cancel and the wheel use this app's.
        mlvb_ok = findViewById(R.id.mlvb_ok);
        mlvb_ok.setOnClickListener(view -> {
            // The popup starts closing before the listener is called; the wheel is still read
            // after that.
            dismiss();
            if (onWheelConfirmListener != null){
                onWheelConfirmListener.onWheelConfirm(wheelview.getSelectedItemData().toString(), wheelview.getSelectedItemPosition());
            }
        });
        // Assigned after the OK listener is set but within onCreate, so it is ready before any
        // click.
        wheelview = findViewById(com.gallebex.house.R.id.wheelview);
        wheelview.setSelectedItemTextColor(context.getResources().getColor(com.gallebex.house.R.color.color_333333));
        wheelview.setTextSize(context.getResources().getDimension(com.gallebex.house.R.dimen.sp_18));
        wheelview.setNormalItemTextColor(context.getResources().getColor(com.gallebex.house.R.color.txt_color_999));
        wheelview.setTextSize(context.getResources().getDimension(com.gallebex.house.R.dimen.sp_16));
        wheelview.setDrawSelectedRect(true);
        wheelview.setLineSpacing(context.getResources().getDimension(com.gallebex.house.R.dimen.dp_20));
        wheelview.setSelectedRectColor(context.getResources().getColor(com.gallebex.house.R.color.tag_EEEEEE));
        // Curved wheel; the visible row count is not set here, so the wheel's own default applies.
        wheelview.setCurved(true);

        // Keeps the last index whose entry equals calculation_method_result; no match stays at 0.
        int seletPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.equals(calculation_method_result, list.get(i))){
                seletPosition = i;
            }
        }
        wheelview.setData(list);
        // Index is applied after setData so it points into the new list.
        wheelview.setSelectedItemPosition(seletPosition);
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
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        // Same layout as HouseWheelPopup, providing the wheelview and both button ids.
        return com.gallebex.house.R.layout.house_wheel_popup;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    /**
     * The money parameter carries the selected text, whatever the list holds, along with its
     * index.
     */
    public interface OnWheelConfirmListener {
        void onWheelConfirm(String money, int position);
    }
}

/*
 * A bottom popup with one flat wheel picker over a list of strings, opened on the entry equal to
 * calculation_method_result. Its result does not go back through a callback: confirm dismisses and
 * posts a WheelViewModel on the default EventBus with the chosen index and text. The constructor's
 * type and mortagageType are not used for display and are copied unchanged into that event, so a
 * subscriber can tell which picker it came from.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.R;
import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.model.WheelViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HouseWheelPopup extends BottomPopupView {
    private TextView mlvb_cancel;
    private TextView mlvb_ok;
    private Context context;
    private List<String> list;
    private String calculation_method_result;
    private WheelView wheelview;
    /**
     * Carried through untouched into the posted WheelViewModel.
     */
    private int type = 0;
    private int mortagageType = 0;

    public HouseWheelPopup(Context context, String calculation_method_result, List<String> list, int type, int mortagageType) {
        super(context);
        this.context = context;
        this.list = list;
        this.calculation_method_result = calculation_method_result;
        this.type = type;
        this.mortagageType = mortagageType;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mlvb_cancel = findViewById(com.gallebex.house.R.id.mlvb_cancel);
        mlvb_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Found by the library's resource id, unlike the other views, which use this app's R.
        mlvb_ok = findViewById(R.id.mlvb_ok);
        mlvb_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss comes first; the wheel field is still readable afterwards, so the
                // selection is taken after the popup starts closing.
                dismiss();
                WheelViewModel wheelViewModel = new WheelViewModel();
                wheelViewModel.type = type;
                wheelViewModel.position = wheelview.getSelectedItemPosition();
                wheelViewModel.title = wheelview.getSelectedItemData().toString();
                wheelViewModel.mortagageType = mortagageType;
                // Only subscribers registered on the default EventBus for WheelViewModel receive
                // the result; nothing is returned to the code that opened the popup.
                EventBus.getDefault().post(wheelViewModel);
            }
        });
        // Assigned after the OK listener is set, but still within onCreate, so the field is ready
        // before any click can read it.
        wheelview = (WheelView) findViewById(com.gallebex.house.R.id.wheelview);
        wheelview.setSelectedItemTextColor(context.getResources().getColor(com.gallebex.house.R.color.color_333333));
        wheelview.setTextSize(context.getResources().getDimension(com.gallebex.house.R.dimen.sp_18));
        wheelview.setNormalItemTextColor(context.getResources().getColor(com.gallebex.house.R.color.txt_color_999));
        wheelview.setDrawSelectedRect(true);
        wheelview.setLineSpacing(context.getResources().getDimension(com.gallebex.house.R.dimen.dp_30));
        wheelview.setSelectedRectColor(context.getResources().getColor(com.gallebex.house.R.color.tag_EEEEEE));
        // Flat wheel with three visible rows and wider spacing than the curved pickers.
        wheelview.setCurved(false);
        wheelview.setVisibleItems(3);

        // Keeps the last index whose entry equals calculation_method_result; no match stays at 0.
        int seletPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.equals(calculation_method_result, list.get(i))) {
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
}

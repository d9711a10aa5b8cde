/*
 * A bottom popup with three side-by-side wheel pickers, each filled from its own string list and
 * opened on the entry equal to the matching starting text. onCreate wires cancel and confirm
 * first, then styles and fills each wheel through initWheelView. Confirm reads the current item of
 * all three wheels and hands them to OnChangeItemListener before dismissing. Lists and starting
 * texts come in through the constructor and are read only inside onCreate.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;

import java.util.List;

public class HouseTypeWheelPopup extends BottomPopupView {
    /**
     * Item lists for the three wheels, in display order; onCreate calls size() on each, so none
     * may be null.
     */
    private List<String> first;
    private List<String> second;
    private List<String> third;
    /**
     * Texts to preselect on each wheel; a text that equals no entry leaves its wheel at index 0.
     */
    private String firstContent;
    private String secondContent;
    private String thirdContent;
    private final Context context;
    /**
     * May be null, in which case confirm only dismisses.
     */
    private OnChangeItemListener onChangeItemListener;

    public HouseTypeWheelPopup(Context context, String firstContent, String secondContent, String thirdContent, List<String> first, List<String> second, List<String> third, OnChangeItemListener onChangeItemListener) {
        super(context);
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;

        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.thirdContent = thirdContent;
        this.onChangeItemListener = onChangeItemListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        WheelView<String> wvFirst = findViewById(R.id.wv_first);
        WheelView<String> wvSecond = findViewById(R.id.wv_second);
        WheelView<String> wvThird = findViewById(R.id.wv_third);

        TextView mlvb_cancel = findViewById(R.id.mlvb_cancel);
        // The OK button is looked up by the library's resource id while cancel uses this app's, so
        // wheel_popup_house_type must contain views under both ids.
        TextView mlvb_ok = findViewById(com.leo.library.R.id.mlvb_ok);
        mlvb_cancel.setOnClickListener(view -> dismiss());
        // Selections are read at click time, so they reflect any scrolling done after the popup
        // opened, and the listener runs before dismiss.
        mlvb_ok.setOnClickListener(view -> {
            if (onChangeItemListener != null) {
                String f = wvFirst.getSelectedItemData();
                String s = wvSecond.getSelectedItemData();
                String t = wvThird.getSelectedItemData();
                onChangeItemListener.onChangeItem(f, s, t);
            }
            dismiss();
        });

        // The scan keeps the last index whose entry equals firstContent, e.g. ["A","B","A"] with
        // "A" gives 2, and no match stays 0; the two loops below work the same way.
        int seletFirst = 0;
        for (int i = 0; i < first.size(); i++) {
            if (StringUtils.equals(firstContent, first.get(i))) {
                seletFirst = i;
            }
        }

        int seletSecond = 0;
        for (int i = 0; i < second.size(); i++) {
            if (StringUtils.equals(secondContent, second.get(i))) {
                seletSecond = i;
            }
        }

        int seletThree = 0;
        for (int i = 0; i < third.size(); i++) {
            if (StringUtils.equals(thirdContent, third.get(i))) {
                seletThree = i;
            }
        }

        // Wheels are filled after the click listeners are set, but both happen inside onCreate,
        // before any tap can arrive.
        initWheelView(wvFirst, first, seletFirst);
        initWheelView(wvSecond, second, seletSecond);
        initWheelView(wvThird, third, seletThree);
    }

    /**
     * Styles one wheel, then sets its data and only after that the selected index, so the index
     * refers to the new list.
     */
    private void initWheelView(WheelView<String> wheelView, List<String> list, int selectPosition) {
        wheelView.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        wheelView.setTextSize(context.getResources().getDimension(R.dimen.sp_18));
        wheelView.setNormalItemTextColor(context.getResources().getColor(R.color.txt_color_999));
        wheelView.setTextSize(context.getResources().getDimension(R.dimen.sp_16));
        wheelView.setDrawSelectedRect(true);
        wheelView.setLineSpacing(context.getResources().getDimension(R.dimen.dp_20));
        wheelView.setSelectedRectColor(context.getResources().getColor(R.color.tag_EEEEEE));
        wheelView.setCurved(true);
        // Five rows are visible at once on a curved wheel.
        wheelView.setVisibleItems(5);
        wheelView.setData(list);
        wheelView.setSelectedItemPosition(selectPosition);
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

    /**
     * This layout must provide wv_first, wv_second, wv_third and the two button ids used in
     * onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.wheel_popup_house_type;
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
     * Receives the selected texts in wheel order: first, second, third.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String f, String s, String t);
    }
}

/*
 * Generic bottom wheel picker over a caller-supplied list of strings. onCreate copies the list
 * into first and onto the wheel, then preselects the entry equal to firstContent. OK reports the
 * chosen string with its index and closes, while cancel closes without reporting. The caller's
 * list is read only during onCreate.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;

import java.util.ArrayList;
import java.util.List;

public class CommonWheelPopup extends BottomPopupView {
    private final String firstContent;
    private final Context context;
    private final OnChangeItemListener onChangeItemListener;
    /**
     * Filled in onCreate by copying from data, so later changes to the caller's list do not change
     * what OK reports.
     */
    private final List<String> first = new ArrayList<>();
    /**
     * Must be non-null when onCreate runs, since getList copies from it.
     */
    private final List<String> data;

    public CommonWheelPopup(Context context, List<String> data, String firstContent, OnChangeItemListener onChangeItemListener) {
        super(context);
        this.context = context;
        this.firstContent = firstContent;
        this.onChangeItemListener = onChangeItemListener;
        this.data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        WheelView<String> wvFirst = findViewById(R.id.wv_first);
        TextView mlvbCancel = findViewById(R.id.mlvb_cancel);
        TextView mlvbOk = findViewById(com.leo.library.R.id.mlvb_ok);

        mlvbCancel.setOnClickListener(v -> dismiss());
        mlvbOk.setOnClickListener(v -> {
            if (onChangeItemListener != null) {
                // The wheel position indexes first directly. data needs at least one entry,
                // because with an empty list there is no row for get to return.
                String selected = first.get(wvFirst.getSelectedItemPosition());
                onChangeItemListener.onChangeItem(selected, wvFirst.getSelectedItemPosition());
            }
            dismiss();
        });
        initWheelView(wvFirst);
        getList(wvFirst, firstContent, data);
    }

    private void initWheelView(WheelView<String> view) {
        view.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        view.setTextSize(context.getResources().getDimension(R.dimen.sp_18));
        view.setNormalItemTextColor(context.getResources().getColor(R.color.txt_color_999));
        view.setTextSize(context.getResources().getDimension(R.dimen.sp_16));
        view.setDrawSelectedRect(true);
        view.setLineSpacing(context.getResources().getDimension(R.dimen.dp_20));
        view.setSelectedRectColor(context.getResources().getColor(R.color.tag_EEEEEE));
        view.setCurved(true);
        view.setVisibleItems(5);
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

    private void getList(WheelView<String> wvFirst, String content, List<String> data) {
        // Clearing before adding keeps first from holding duplicates if onCreate runs again.
        first.clear();
        first.addAll(data);
        // The wheel gets its own copy, separate from first.
        List<String> firstList = new ArrayList<>(data);
        wvFirst.setData(firstList);
        for (int i = 0; i < firstList.size(); i++) {
            // Each entry is compared with equals, so entries must be non-null; a null firstContent
            // matches nothing and leaves the wheel's default position.
            if (firstList.get(i).equals(content)) {
                wvFirst.setSelectedItemPosition(i);
                break;
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        // This layout differs from the area pickers' but must still provide wv_first, mlvb_cancel
        // and the library's mlvb_ok.
        return R.layout.wheel_popup_common;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * Receives the chosen string and its index in data.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String data, int position);
    }
}

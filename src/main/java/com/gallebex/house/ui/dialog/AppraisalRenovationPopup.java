/*
 * Bottom wheel picker over four fixed text labels. onCreate finds the wheel and buttons, styles
 * the wheel, fills it, and preselects the label equal to firstContent. OK reports the selected
 * label and its index to the listener and closes, while cancel only closes.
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

public class AppraisalRenovationPopup extends BottomPopupView {
    private final String firstContent;
    private final Context context;
    /**
     * May be null, in which case OK just closes the picker.
     */
    private final OnChangeItemListener onChangeItemListener;

    public AppraisalRenovationPopup(Context context, String firstContent, OnChangeItemListener onChangeItemListener) {
        super(context);
        this.context = context;
        this.firstContent = firstContent;
        this.onChangeItemListener = onChangeItemListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        WheelView<String> wvFirst = findViewById(R.id.wv_first);
        TextView mlvbCancel = findViewById(R.id.mlvb_cancel);
        // The OK id comes from the library's R class while the other ids come from the app's, so
        // the layout has to contain both.
        TextView mlvbOk = findViewById(com.leo.library.R.id.mlvb_ok);

        mlvbCancel.setOnClickListener(v -> dismiss());
        mlvbOk.setOnClickListener(v -> {
            if (onChangeItemListener != null) {
                // The label is read back from the wheel itself, so with four entries the position
                // lies in 0 to 3.
                onChangeItemListener.onChangeItem(wvFirst.getSelectedItemData(), wvFirst.getSelectedItemPosition());
            }
            dismiss();
        });
        initWheelView(wvFirst);
        // Data is set after styling; the preselection happens inside getList once the rows exist.
        getList(wvFirst, firstContent);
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
        // Five rows show at once, drawn curved with a highlighted band for the selected row.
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

    private void getList(WheelView<String> wvFirst, String content) {
        List<String> firstList = new ArrayList<>();
        firstList.add("毛坯");
        firstList.add("简装");
        firstList.add("精装");
        firstList.add("其他");
        wvFirst.setData(firstList);
        for (int i = 0; i < firstList.size(); i++) {
            // Matching uses exact equals, so a null firstContent or a label with extra spaces
            // matches nothing and leaves the wheel at its own default position.
            if (firstList.get(i).equals(content)) {
                wvFirst.setSelectedItemPosition(i);
                break;
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.wheel_popup_area;
    }

    @Override
    protected int getPopupWidth() {
        // Returning 0 here and in getPopupHeight leaves the size to the layout and the library's
        // defaults.
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * Receives the chosen label and its index in the fixed list.
     */
    public interface OnChangeItemListener {
        void onChangeItem(String data, int position);
    }
}

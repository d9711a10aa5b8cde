/*
 * Bottom sheet with a single wheel of names loaded by a link-menu request, using the type argument
 * as the menu id. It preselects the entry whose name equals firstContent. onCreate wires the
 * buttons, styles the wheel, then starts the request. The reply fills the first list and the
 * wheel's labels in the same order, so a wheel index maps straight to a FilterModel. OK hands the
 * selected FilterModel to OnChangeItemListener.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.widget.wheel.WheelView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.FilterBean;
import com.gallebex.house.model.FilterModel;
import com.gallebex.house.model.PostBean;

import java.util.ArrayList;
import java.util.List;

public class FloorWheelPopup extends BottomPopupView {

    private final Context context;
    /**
     * Holds the FilterModel objects behind the wheel labels, index for index. It is empty until
     * the request succeeds.
     */
    private final List<FilterModel> first = new ArrayList<>();
    private final String firstContent;
    private final OnChangeItemListener onChangeItemListener;
    private String type = "";

    public FloorWheelPopup(Context context, String type, String firstContent, OnChangeItemListener onChangeItemListener) {
        super(context);
        this.context = context;
        this.firstContent = firstContent;
        this.onChangeItemListener = onChangeItemListener;
        this.type = type;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        WheelView<String> wvFirst = findViewById(R.id.wv_first);
        TextView mlvb_cancel = findViewById(R.id.mlvb_cancel);
        TextView mlvb_ok = findViewById(R.id.mlvb_ok);
        mlvb_cancel.setOnClickListener(v -> dismiss());
        mlvb_ok.setOnClickListener(v -> {
            // Until a successful reply arrives, first is empty and OK only closes the sheet with
            // no callback.
            if (onChangeItemListener != null && !first.isEmpty()) {
                FilterModel itemBean = first.get(wvFirst.getSelectedItemPosition());
                onChangeItemListener.onChangeItem(itemBean);
            }
            dismiss();
        });
        initWheelView(wvFirst);
        getList(wvFirst, firstContent, type);

    }


    private void initWheelView(WheelView<String> wheelView) {
        wheelView.setSelectedItemTextColor(context.getResources().getColor(R.color.color_333333));
        wheelView.setTextSize(context.getResources().getDimension(R.dimen.sp_18));

        wheelView.setNormalItemTextColor(context.getResources().getColor(R.color.txt_color_999));

        wheelView.setTextSize(context.getResources().getDimension(R.dimen.sp_16));
        wheelView.setDrawSelectedRect(true);
        wheelView.setLineSpacing(context.getResources().getDimension(R.dimen.dp_20));
        wheelView.setSelectedRectColor(context.getResources().getColor(R.color.tag_EEEEEE));
        wheelView.setCurved(true);
        // The curved wheel shows five rows at once, with the selected one drawn inside a tinted
        // rectangle.
        wheelView.setVisibleItems(5);

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.wheel_popup_area;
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

    /**
     * Sends menuId = type. On failure or a null data list, the wheel keeps whatever it already
     * had, which on first load is nothing.
     */
    private void getList(WheelView<String> wvFirst, String firstContent, String type) {
        PostBean postBean = new PostBean();
        postBean.menuId = type;

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getLinkMenu(postBean), new BaseObserver<FilterBean>() {
            @Override
            public void onSuccess(FilterBean response) {
                if (response.getData() == null) return;

                // first is rebuilt from this reply so its indices line up with the label list set
                // on the wheel below.
                first.clear();

                first.addAll(response.getData());
                List<String> list = new ArrayList<>();
                for (int i = 0; i < response.getData().size(); i++) {
                    FilterModel itemBean = response.getData().get(i);
                    list.add(itemBean.getName());
                }

                wvFirst.setData(list);


                // Only the first exact match is selected. For example, labels ["1", "2", "3"] with
                // firstContent "2" select index 1. With no match, the wheel keeps its own default
                // position.
                for (int i = 0; i < list.size(); i++) {
                    String content = list.get(i);
                    if (content.equals(firstContent)) {
                        wvFirst.setSelectedItemPosition(i);
                        break;
                    }
                }


            }

            @Override
            protected void onFailed(int code, String message) {

            }
        });
    }


    /**
     * Receives the FilterModel at the wheel's selected index when OK is tapped.
     */
    public interface OnChangeItemListener {
        void onChangeItem(FilterModel filterModel);

    }
}

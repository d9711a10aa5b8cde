/*
 * Bottom wheel picker whose entries come from the network. getList sends a getCityList request
 * with fixed ids through RequestMethod; on success it keeps the returned AreaBean list in first,
 * shows their names on the wheel, and preselects the name equal to firstContent. first and the
 * wheel rows stay parallel, so the selected position indexes straight back to the bean that OK
 * hands to the listener. Until a response with data arrives, or after a failure, the list is empty
 * and OK does nothing.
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
import com.gallebex.house.model.AreaBean;
import com.gallebex.house.model.AreaModel;
import com.gallebex.house.model.PostBean;

import java.util.ArrayList;
import java.util.List;

public class AreaWheelPopup extends BottomPopupView {
    private final String firstContent;
    private final Context context;
    private final OnChangeItemListener onChangeItemListener;
    /**
     * Beans in the same order as the wheel rows, replaced as a whole only in onSuccess.
     */
    private final List<AreaBean> first = new ArrayList<>();

    public AreaWheelPopup(Context context, String firstContent, OnChangeItemListener onChangeItemListener) {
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
        TextView mlvbOk = findViewById(com.leo.library.R.id.mlvb_ok);

        mlvbCancel.setOnClickListener(v -> dismiss());
        mlvbOk.setOnClickListener(v -> {
            // Covers the time before the request returns: with no rows, get would have no index to
            // read.
            if (first.isEmpty())
                return;
            if (onChangeItemListener != null) {
                // Both lists are built in the same order, so picking the third row hands over
                // first.get(2).
                AreaBean areaBean = first.get(wvFirst.getSelectedItemPosition());
                onChangeItemListener.onChangeItem(areaBean);
            }
            // Dismissal only follows a reported pick, so an empty list leaves the popup open.
            dismiss();
        });
        initWheelView(wvFirst);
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
        PostBean postBean = new PostBean();
        // Both ids are fixed, so every instance requests the same list.
        postBean.provinceId = "15";
        postBean.pid = "24";
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).getCityList(postBean),
                new BaseObserver<AreaModel>() {
                    @Override
                    public void onSuccess(AreaModel response) {
                        // A response with null data leaves both the beans and the wheel unchanged.
                        if (response.getData() != null) {
                            // Clearing before adding keeps first from growing if a second response
                            // arrives.
                            first.clear();
                            first.addAll(response.getData());
                            List<String> firstList = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                firstList.add(response.getData().get(i).getName());
                            }
                            // The wheel shows only the names; the beans stay in first for OK to
                            // look up.
                            wvFirst.setData(firstList);
                            for (int i = 0; i < firstList.size(); i++) {
                                if (firstList.get(i).equals(content)) {
                                    wvFirst.setSelectedItemPosition(i);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int state, String msg) {

                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.wheel_popup_area;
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
     * Hands over the whole AreaBean rather than just its name.
     */
    public interface OnChangeItemListener {
        void onChangeItem(AreaBean data);
    }
}

/*
 * Drop-down filter window for an area range and a feature. The area grid holds seven fixed labels,
 * and the feature grid is filled from a server request. Item clicks, the reset button and the
 * confirm button all update the shared position and string fields. Confirm turns the stored
 * positions into values through whichOneArea and whichOneCharacteristic. It then packs them with a
 * summary label into a SecondHandAreaEB, hands that to OnClickListener and dismisses. The field
 * type picks the "nothing chosen" marker: empty strings when it is 0, and "0" for any other value.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.FilterBean;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.SecondHandAreaEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;
import com.gallebex.house.ui.secondhand.adapters.DecorationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary:弹窗筛选类
 */
public class SecondMorePop extends PopupWindow {
    public Context mContext;
    private final OnClickListener onClickListener;
    public String name = StringUtils.getString(R.string.second_hand_more);

    //区域选择位置
    public int areaSelectPosition = 0;
    //特征选择位置
    public int characteristicSelectPosition = 0;
    /**
     * These four hold the values that are reported. The "nothing chosen" state is empty strings
     * when type is 0 and "0" otherwise, set both in the constructor and by reset. The confirm
     * button tests for that same marker to choose the no-limit label, so any new default must
     * match both places.
     */
    public String areaSmall = "";//小
    public String areaBig = "";//大
    public String characteristic = "";//特征名称
    public String characteristicId = "";// 特征选中id
    private int type;

    /**
     * Created in initAreaView, not initView. The reset handler in initView reads it only when
     * clicked, by which time it exists.
     */
    private AreaAdapter mAreaAdapter;//面积
    private DecorationAdapter mCharacteristicAdapter;//特征


    /**
     * @param context          上下文
     * @param areaSelectPosition     区域选择位置
     * @param characteristicSelectPosition   特征选择位置
     */
    public SecondMorePop(Context context, int areaSelectPosition, int characteristicSelectPosition, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.areaSelectPosition = areaSelectPosition;
        this.characteristicSelectPosition = characteristicSelectPosition;
        this.type = type;
        // Any non-zero type uses "0" instead of an empty string as the unset marker for every
        // field.
        if (type != 0) {
            areaSmall = "0";
            areaBig = "0";
            characteristic = "0";
            characteristicId = "0";
        }
        this.onClickListener = onClickListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_house_more, null);
        this.setContentView(contentView);
        initView(contentView);
        initCharacteristicView(contentView);
        // Must run before initData, which calls setList on mAreaAdapter and would otherwise hit a
        // null adapter.
        initAreaView(contentView);
        initData();
        initData();
    }


    /**
     * 打开弹出窗口
     */
    public void show(View clickview) {
        // Posting defers the measurement until the anchor view has been laid out, so
        // getGlobalVisibleRect reports its real on-screen bounds.
        clickview.post(() -> {
            Rect rect = new Rect();
            clickview.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            // Example: a display height of 1920 with an anchor bottom at 400 gives a popup height
            // of 1520, filling the screen below the anchor.
            int height = wm.getDefaultDisplay().getHeight();
            int width = wm.getDefaultDisplay().getWidth();
            //设置弹窗的高：整个屏幕的高度 - 点击itemView距离顶部的位置rect.bottom（也就是itemView的bottom）
            setHeight(height - rect.bottom);
            setWidth(width);
            setOutsideTouchable(true);
            // Alpha 50 out of 255 gives a faint translucent grey over the area the popup covers.
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(clickview, 0, 0);
        });
    }

    //初始化选中view
    public void initCharacteristicView(View contentView) {
        RecyclerView flowLayout = contentView.findViewById(R.id.village_characteristic);
        flowLayout.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        flowLayout.addItemDecoration(new RecyclerItemDecoration((int) contentView.getResources().getDimension(R.dimen.dp_12), 3));
        mCharacteristicAdapter = new DecorationAdapter();
        // Passes the restored position to the adapter before getLinkMenu has supplied any items.
        mCharacteristicAdapter.clickView(characteristicSelectPosition);
        flowLayout.setAdapter(mCharacteristicAdapter);

        // 点击选中事件
        mCharacteristicAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            mCharacteristicAdapter.clickView(position);
            characteristicSelectPosition = position;
            // Updates the feature name and id at once. The bounds check inside covers clicks that
            // arrive before the list loads.
            whichOneCharacteristic(position);
        });
    }

    //初始化view
    public void initView(View contentView) {
        contentView.findViewById(R.id.item_house_bg).setOnClickListener(v2 -> dismiss());
        contentView.findViewById(R.id.reset).setOnClickListener(v2 -> {
            // Both position fields become -1. On confirm, whichOneArea(-1) matches no branch and
            // whichOneCharacteristic(-1) fails its bounds check, so the reset strings set here are
            // what get reported.
            mCharacteristicAdapter.clickView(-1);
            mAreaAdapter.clickView(-1);
            if (type == 0) {
                areaSmall = "";
                areaBig = "";
                characteristic = "";
                characteristicId = "";
            } else {
                areaSmall = "0";
                areaBig = "0";
                characteristic = "0";
                characteristicId = "0";
            }

            areaSelectPosition = -1;
            characteristicSelectPosition = -1;
        });
        contentView.findViewById(R.id.determine).setOnClickListener(v2 -> {
            // Values are recomputed from the positions here because the constructor only stores
            // restored positions and never converts them. For example, a restored
            // areaSelectPosition of 2 becomes "70" and "90" at this point.
            whichOneArea(areaSelectPosition);
            whichOneCharacteristic(characteristicSelectPosition);
            SecondHandAreaEB eb = new SecondHandAreaEB();
            eb.eventString = areaSmall;
            eb.eventStringB = areaBig;
            eb.eventStringC = characteristic;
            eb.characteristicId= characteristicId;
            eb.areaSelectPosition = areaSelectPosition;
            eb.characteristicSelectPosition = characteristicSelectPosition;
            eb.type = type;

            if (type == 0) {
                // For type 0 the label counts the filled fields. Example: area position 1 with no
                // feature gives "50", "70" and "", so the label is 筛选(1). With a feature chosen as
                // well, it becomes 筛选(2).
                if (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig) && StringUtils.isEmpty(characteristic)) {
                    eb.name = StringUtils.getString(R.string.no_limit);
                } else if (!StringUtils.isEmpty(areaSmall) && !StringUtils.isEmpty(areaBig) && !StringUtils.isEmpty(characteristic)) {
                    eb.name = "筛选(2)";
                } else {
                    eb.name = "筛选(1)";
                }
            } else {
                if (areaSmall.equals("0") && areaBig.equals("0") && characteristic.equals("0")) {
                    eb.name = StringUtils.getString(R.string.no_limit);
                } else {
                    // Example: a feature named C with area position 1 gives "C-50-70m²". With only
                    // an area chosen, the feature part stays "0" and the label reads "0-50-70m²".
                    eb.name = characteristic + "-" + areaSmall + "-" + areaBig + "m²";
                }
            }

            // A null listener is tolerated; the window still dismisses.
            if (onClickListener != null) {
                onClickListener.callBack(eb);
            }
            dismiss();
        });

    }


    /**
     * The index of each label is the position that whichOneArea maps to bounds, so the two lists
     * must stay in the same order.
     */
    public void initData() {
        List<String> areaStrings = new ArrayList<>();
        areaStrings.add("50m²以下");
        areaStrings.add("50-70m²");
        areaStrings.add("70-90m²");
        areaStrings.add("90-110m²");
        areaStrings.add("100-130m²");
        areaStrings.add("130-150m²");
        areaStrings.add("150m²以上");
        mAreaAdapter.setList(areaStrings);
        getLinkMenu();


    }

    /**
     * 区域
     *
     * @param contentView
     */
    public void initAreaView(View contentView) {
        RecyclerView flowLayout = contentView.findViewById(R.id.village_area);
        flowLayout.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        flowLayout.addItemDecoration(new RecyclerItemDecoration((int) contentView.getResources().getDimension(R.dimen.dp_12), 3));
        mAreaAdapter = new AreaAdapter();
        flowLayout.setAdapter(mAreaAdapter);
        mAreaAdapter.clickView(areaSelectPosition);
        // 点击选中事件
        mAreaAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            mAreaAdapter.clickView(position);

            areaSelectPosition = position;

            whichOneArea(position);
        });

    }

    /**
     * Maps positions 0 to 6 to a lower and upper bound as strings. Position 0 reports "0" to "50",
     * and position 6 uses "1000" as its upper bound. Any other value, including -1 from reset,
     * leaves both fields unchanged.
     */
    private void whichOneArea(int position) {
        if (position == 0) {
            areaSmall = "0";
            areaBig = "50";
        }
        if (position == 1) {
            areaSmall = "50";
            areaBig = "70";

        }
        if (position == 2) {
            areaSmall = "70";
            areaBig = "90";

        }
        if (position == 3) {
            areaSmall = "90";
            areaBig = "110";

        }
        if (position == 4) {
            areaSmall = "100";
            areaBig = "130";

        }
        if (position == 5) {
            areaSmall = "130";
            areaBig = "150";

        }
        if (position == 6) {
            areaSmall = "150";
            areaBig = "1000";

        }
    }

    /**
     * Guards against -1 from reset and against a restored position beyond the list currently
     * loaded.
     */
    private void whichOneCharacteristic(int position) {
        if (position >= 0 && position < mCharacteristicAdapter.getItemCount()) {
            characteristic = mCharacteristicAdapter.getItem(position).getName();
            characteristicId = mCharacteristicAdapter.getItem(position).getId();
        }
    }

    public interface OnClickListener {
        void callBack(SecondHandAreaEB areaAndTrait);
    }

    /**
     * Requests the feature options for the FILTER_DECORATION menu and replaces the feature
     * adapter's list on success. Failures are ignored, and a null data payload leaves the current
     * list in place.
     */
    private void getLinkMenu() {
        PostBean postBean = new PostBean();
        postBean.menuId = Constants.Filters.FILTER_DECORATION + "";
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getLinkMenu(postBean), new BaseObserver<FilterBean>() {
            @Override
            protected void onFailed(int errorState, String message) {

            }

            @Override
            public void onSuccess(FilterBean response) {
                if (response.getData() != null)
                    mCharacteristicAdapter.setList(response.getData());
            }
        });
    }
}

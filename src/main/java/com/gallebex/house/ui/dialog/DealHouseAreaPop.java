/*
 * A drop-down panel for picking a floor-area range from seven fixed buckets. Each bucket maps to
 * lower and upper bounds stored as strings, which go back to the caller in a NewHouseAreaEB. The
 * constructor inflates the layout, wires the grid and buttons, and only then fills the labels. The
 * preselected cell is replayed through the tap listener so its bounds are set without a tap. For
 * no limit, type 0 uses empty strings while every other type uses "0", both in reset and in the
 * save label.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseAreaEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealHouseAreaPop extends PopupWindow {

    private AreaAdapter mTextAdapter;
    private final OnClickListener onClickListener;

    /**
     * Selects the reset values and the no-limit test: 0 means empty strings, and any other value
     * means "0".
     */
    private final int type;

    /**
     * Bounds of the chosen bucket as text. They stay empty until a cell is tapped or replayed.
     */
    public String areaSmall = "";
    public String areaBig = "";

    public int selectPosition = 0;

    public Context mContext;

    /**
     * selectPosition highlights a cell and sets areaSmall and areaBig as a tap on it would.
     */
    public DealHouseAreaPop(Context mContext, int selectPosition, int type, OnClickListener onClickListener) {
        super(mContext);
        this.mContext = mContext;
        this.selectPosition = selectPosition;
        this.type = type;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_house_type, null);
        setContentView(view);
        initView(view);
        initData();
    }

    /**
     * Runs after layout via post so the anchor bounds are valid. The window spans the display
     * width and the space from the anchor's bottom edge down; for example, a display 1920 tall
     * with the bottom at 300 gives a height of 1620.
     */
    public void show(View view) {
        view.post(() -> {
            Rect anchorRect = new Rect();
            view.getGlobalVisibleRect(anchorRect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            int wid = wm.getDefaultDisplay().getWidth();
            setHeight(height - anchorRect.bottom);
            setWidth(wid);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    /**
     * Wires the dismiss area, the three-column bucket grid and the reset and save buttons.
     */
    public void initView(View view) {
        final View tvCancel = view.findViewById(R.id.pop_dismiss);
        tvCancel.setOnClickListener((v) -> dismiss());

        final RecyclerView mRvType = view.findViewById(R.id.mRvType);
        mRvType.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        mRvType.addItemDecoration(new RecyclerItemDecoration((int) view.getResources().getDimension(R.dimen.dp_12), 3));
        mRvType.setAdapter(mTextAdapter = new AreaAdapter());
        mTextAdapter.clickView(selectPosition);
        mTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mTextAdapter.clickView(position);
                selectPosition = position;
                // Each position sets a fixed pair of bounds. Any other position, including -1,
                // matches none of them and leaves the previous bounds. Position 4 gives 100 and
                // 130, and position 6 gives 150 and 1000.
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
                    // Evaluates to "130".
                    areaBig = (100 + 30) + "";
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
        });
        // The preselected row sets its bounds as a tap would, so OK without a tap reports them.
        mTextAdapter.getOnItemClickListener().onItemClick(mTextAdapter, mRvType, selectPosition);

        View mTvReset = view.findViewById(R.id.mTvReset);
        mTvReset.setOnClickListener(v -> {
            // Clears only local state; the caller learns of the reset on save.
            mTextAdapter.clickView(-1);
            if (type == 0) {
                areaSmall = "";
                areaBig = "";
            } else {
                areaSmall = "0";
                areaBig = "0";
            }

            selectPosition = -1;
        });

        View mTvSave = view.findViewById(R.id.mTvSave);
        mTvSave.setOnClickListener(v -> {
            // All values go to the caller even when unchanged; selectPosition is -1 after a reset.
            NewHouseAreaEB eb = new NewHouseAreaEB();
            eb.eventString = areaSmall;
            eb.eventStringB = areaBig;
            eb.selectPosition = selectPosition;
            eb.type = type;
            // For type 0 only two empty bounds count as no limit. Bounds "70" and "90" give the
            // name "70-90m²".
            if (type == 0) {
                if (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig)) {
                    eb.name = StringUtils.getString(R.string.no_limit);
                } else {
                    eb.name = areaSmall + "-" + areaBig + "m²";
                }
            } else {
                // Here both empty and "0" count as unset, so the "0" pair written by reset shows
                // the no_limit text.
                if ((StringUtils.isEmpty(areaSmall) || areaSmall.equals("0"))
                        && (StringUtils.isEmpty(areaBig) || areaBig.equals("0"))) {
                    eb.name = StringUtils.getString(R.string.no_limit);
                } else {
                    eb.name = areaSmall + "-" + areaBig + "m²";
                }
            }

            if (null != onClickListener) {
                onClickListener.callBack(eb);
            }

            dismiss();
        });
    }

    /**
     * The label order has to match the position-to-bounds mapping in the tap listener. The replay
     * in initView runs before these labels exist, which works because it only uses the position.
     */
    public void initData() {
        List<String> data = new ArrayList<>();
        data.add("50m²以下");
        data.add("50-70m²");
        data.add("70-90m²");
        data.add("90-110m²");
        data.add("100-130m²");
        data.add("130-150m²");
        data.add("150m²以上");
        mTextAdapter.setList(data);
    }

    /**
     * Receives the saved range. If it is null, save just closes the window.
     */
    public interface OnClickListener {
        void callBack(NewHouseAreaEB eb);
    }
}

/*
 * Shows a fixed list of region names from a string array resource as a full-width drop-down under
 * an anchor. The row at the starting position is drawn in the highlight colour. Tapping any row
 * reports its index and text to the listener and dismisses at once, with no confirm step. show
 * must be called to display the window after construction.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;

import java.util.Arrays;
import java.util.List;

/**
 * @Description : 地区弹窗
 */
public class RenovationRegionPop extends PopupWindow {
    public Context mContext;

    private OnClickRegionListener onClickRegionListener;

    private RecyclerView mRecyclerView;

    //选中的位置
    private int position = -1;

    private final RegionAdapter mAdapter = new RegionAdapter();

    public interface OnClickRegionListener {
        void onRegion(int position, String region);
    }

    public RenovationRegionPop(Context context, int position, OnClickRegionListener onClickRegionListener) {
        super(context);
        this.mContext = context;
        // A position of -1, or any index outside the loaded rows, highlights no row.
        this.position = position;
        this.onClickRegionListener = onClickRegionListener;

        View view = LayoutInflater.from(context).inflate(R.layout.popup_renovation_city, null);
        this.setContentView(view);
        initView(view);
    }

    public void show(View view) {
        // Sizing waits for post so the anchor's global rectangle is measured after layout; the
        // height is the display height minus the anchor's bottom edge.
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            int screenWidth = wm.getDefaultDisplay().getWidth();
            setHeight(screenHeight - rect.bottom);
            setWidth(screenWidth);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }

    public void initView(View view) {
        view.findViewById(R.id.closeIV).setOnClickListener(v -> dismiss());
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ActivityManager.getCurrentActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // The tapped index and its string go straight to the listener, even for the row already
        // highlighted; this popup itself keeps no new selection.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (onClickRegionListener != null) {
                onClickRegionListener.onRegion(position, mAdapter.getItem(position));
            }
            dismiss();
        });
        List<String> data = Arrays.asList(mContext.getResources().getStringArray(R.array.renovation_region_info));
        mAdapter.setList(data);
        // The highlight is set after the rows so the rebind it triggers colours the loaded rows.
        mAdapter.clickView(position);
    }

    /**
     * Holds one highlighted index and colours only the row whose adapter position matches it.
     */
    public static class RegionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private int mPosition = -1;
        public RegionAdapter() {
            super(R.layout.item_text);
        }

        public void clickView(int position) {
            mPosition = position;
            // Every row is rebound so the previously highlighted row loses its colour too.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, String model) {
            holder.setText(R.id.itemTV, model);
            TextView tv = holder.getView(R.id.itemTV);
            if (mPosition == holder.getAdapterPosition()) {
                tv.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
            } else {
                tv.setTextColor(ColorUtils.getColor(R.color.color_333333));
            }
        }
    }
}

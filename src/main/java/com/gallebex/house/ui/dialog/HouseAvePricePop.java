/*
 * Shows an average-price filter as a full-width PopupWindow below an anchor view. It combines a
 * three-column grid of eight preset ranges with two fields for typing a minimum and a maximum. The
 * constructor inflates the layout, then wires the inputs, the grid and its labels. minValue,
 * maxValue and selectPosition are shared by the grid-click, confirm and reset handlers. On confirm
 * the choice goes to the OnClickListener as a label, both bounds and a position, where position -1
 * marks a typed range, and the popup then closes.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.utils.ToastUtils;
import com.gallebex.house.R;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋 - 描述： 均价 Popup
 */
public class HouseAvePricePop extends PopupWindow {

    public String name = StringUtils.getString(R.string.second_hand_average_price);
    private AreaAdapter mAdapter;
    /**
     * Index of the highlighted preset. It starts as the constructor argument, becomes -1 after
     * reset, and is passed back as it stands when confirm runs with empty inputs.
     */
    public int selectPosition = 0;
    /**
     * Bounds of the chosen preset as decimal strings, or the typed bounds after a valid confirm.
     * Both stay "" until a preset is tapped or matched from the caller's values.
     */
    public String minValue = "";
    public String maxValue = "";
    /**
     * Bounds from the caller, used once by initView either to prefill the inputs or to seed
     * minValue and maxValue. Neither may be null, because whichOnePosition calls equals on them.
     */
    private String _min="",_max="";
    public Context mContext;
    private OnClickListener onClickListener;
    EditText etMin;
    EditText etMax;

    public HouseAvePricePop(Context context,int selectPosition,String min,String max , OnClickListener itemClick) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this._min = min;
        this._max = max;
        this.onClickListener = itemClick;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_house_ave_price, null);
        setContentView(view);
        // initData must come after initRecycleView, because it fills mAdapter, which is null until
        // initRecycleView assigns it. The confirm handler set up in initView reads mAdapter only
        // when clicked.
        initView(view);
        initRecycleView(view);
        initData();
    }
//popup 显示在这个控件的下方
    public void show(View anchor) {
        // Posting defers the sizing until the anchor has been laid out, so getGlobalVisibleRect
        // returns its real on-screen bounds.
        anchor.post(() -> {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
//获取屏幕的高宽
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            // The height fills the space from the anchor's bottom edge to the screen bottom. For
            // example, a 1920 px screen and an anchor ending at 400 px give 1520 px.
            setHeight(screenHeight-rect.bottom);
            setWidth(screenWidth);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.argb(50,52,53,55)));
            showAsDropDown(anchor,0,0);
        });

    }

    public void initRecycleView(View view) {

        // 点击该区域关闭弹窗
        View dismissView=view.findViewById(R.id.pop_dismiss);
        // The pop_dismiss area closes the popup without calling the listener.
        dismissView.setOnClickListener(v -> {
            dismiss();
        });
        RecyclerView rvCircle =view.findViewById(R.id.rci_circle);
        rvCircle.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(),3));
        rvCircle.addItemDecoration(new RecyclerItemDecoration((int)view.getResources().getDimension(R.dimen.dp_12),3));
        rvCircle.setAdapter(mAdapter = new AreaAdapter());
        // Passes the caller's preset index to the adapter before any labels are set.
        mAdapter.clickView(selectPosition);



        // 点击其他的均价，则清空均价输入框
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // Clearing both inputs matters because confirm uses minValue and maxValue only
                // when both fields are empty. Text left in the fields would override the tapped
                // preset.
                etMin.setText("");
                etMax.setText("");
                mAdapter.clickView(position);
                selectPosition = position;
                whichOne(selectPosition);
        });
    }

    /**
     * 根据选中 Item 返回对应的数值
     */
    private void whichOne(int position) {
        // Maps a grid index to fixed string bounds. Index 0 becomes 0/0, and index 7 uses 2000000
        // as its upper bound. Any index outside 0 to 7, such as -1, leaves minValue and maxValue
        // unchanged.
        if (position==0){
            minValue="0";
            maxValue="0";
        }
        if (position==1){
            minValue="0";
            maxValue="5000";
        }
        if (position==2){
            minValue="5000";
            maxValue="7000";
        }
        if (position ==3) {
            minValue="7000";
            maxValue="10000";
        }
        if (position ==4) {
            minValue="10000";
            maxValue="12000";
        }
        if (position ==5) {
            minValue="12000";
            maxValue="15000";
        }
        if (position ==6) {
            minValue="15000";
            maxValue="20000";
        }
        if (position ==7) {
            minValue="20000";
            maxValue="2000000";
        }
    }

    private int whichOnePosition(String min, String max) {
        // Inverse of whichOne: returns the preset index whose bounds match both strings exactly.
        // For example, ("5000", "7000") gives 2, while "", "05000" or any other pair gives -1.
        if(min.equals("0")&&max.equals("0")){
            return 0;
        }
        if(min.equals("0")&&max.equals("5000")){
            return 1;
        }
        if(min.equals("5000")&&max.equals("7000")){
            return 2;
        }

        if (min.equals("7000")&&max.equals("10000")) {
            return 3;
        }
        if (min.equals("10000")&&max.equals("12000")) {
            return 4;
        }
        if (min.equals("12000")&&max.equals("15000")) {
            return 5;
        }
        if (min.equals("15000")&&max.equals("20000")) {
            return 6;
        }
        if (min.equals("20000")&&max.equals("2000000")) {
            return 7;
        }
        return -1;
    }


    private void initView(View view) {

        etMin=view.findViewById(R.id.et_min);
        etMax=view.findViewById(R.id.et_max);
        // 要根据列表指定的范围做显示,否则默认手输
        if(whichOnePosition(_min,_max)<0){
            // A pair that matches no preset, including the empty pair, is shown as typed text, and
            // minValue and maxValue stay "".
            etMin.setText(_min);
            etMax.setText(_max);
        } else {
            // A matching preset leaves the inputs empty, so confirm takes the empty-input path and
            // reports the preset by its label.
            minValue = _min;
            maxValue = _max;
        }
        TextView tvSure=view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(v -> {

            String textMin = etMin.getText().toString();
            String textMax = etMax.getText().toString();
            // If no preset was clicked, minValue and maxValue keep the preset passed in, or "" when
            // there was none, in which case the title is empty.
            if (textMin.isEmpty()&&textMax.isEmpty()){
                if (onClickListener!=null){
                    int i = whichOnePosition(minValue, maxValue);
                    // i indexes the labels added in initData, whose order matches whichOne. So
                    // 7000/10000 yields the label at index 3.
                    String  title = i==-1?"":mAdapter.getItem(i);
                    onClickListener.callBack(title,minValue,maxValue,selectPosition);
                }
            } else {
                // Both fields must be filled, both must parse as int, and the minimum must not
                // exceed the maximum. Each failed check shows a toast and returns before dismiss,
                // so the popup stays open.
                if (textMin.length()>0&&textMax.length()==0){
                    ToastUtils.showShort("请先填写最高价");
                    return;
                }else if (textMin.length()==0&&textMax.length()>0){
                    ToastUtils.showShort("请先填写最低价");
                    return;
                }else if (!isValidPrice(textMin)||!isValidPrice(textMax)){
                    ToastUtils.showShort("请输入正确的价格");
                    return;
                }else if (Integer.parseInt(textMin)>Integer.parseInt(textMax)){
                    ToastUtils.showShort("最低价不要大于最高价");
                    return;
                }else {
                    // For input 3000 and 8000, the listener gets the title "3000-8000", bounds
                    // "3000" and "8000", and position -1. selectPosition itself is left unchanged.
                    minValue=textMin;
                    maxValue=textMax;
                    if (onClickListener!=null){
                        onClickListener.callBack(minValue+"-"+maxValue,minValue,maxValue,-1);
                    }
                }
            }
            dismiss();
        });
        // 重置
    TextView tvReset=view.findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(v -> {
            // Reset neither dismisses nor calls back, and it clears minValue and maxValue.
            // Confirming with empty inputs afterwards reports no bounds.
            selectPosition = -1;
            minValue = "";
            maxValue = "";
            mAdapter.clickView(-1);
            etMin.setText("");
            etMax.setText("");
        });
    }

    /**
     * Accepts exactly what Integer.parseInt accepts, so a leading sign passes. Text with a decimal
     * point, or a value beyond the int range such as 3000000000, fails.
     */
    static boolean isValidPrice(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void initData() {
        // Keep this order aligned with the indices in whichOne and whichOnePosition, since confirm
        // looks up the title by that index.
        List<String> list = new ArrayList<>();
        list.add( "不限");
        list.add( "5000以下");
        list.add( "5000-7000");
        list.add( "7000-1万");
        list.add( "1-1.2万");
        list.add( "1.2-1.5万");
        list.add( "1.5-2万");
        list.add( "2万以上");
        mAdapter.setList(list);
    }



    /**
     * Receives the display text, the min and max strings, and the preset index, which is -1 for a
     * typed range.
     */
    public interface OnClickListener {

        abstract void callBack(String text,String value1,String value2,int pos);

    }

}

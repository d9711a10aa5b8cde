/*
 * Shows a price filter as a dropdown PopupWindow under an anchor view, where the user picks a
 * preset range from a total-price or unit-price list or types a custom low and high value. The
 * constructor stores the starting position, unit and type, then inflates the layout and wires
 * every handler in initView. List taps and the radio toggle update the shared fields
 * selectPosition, priceUint and singlePrice, and setAvgPrice turns the position into bound
 * strings. The confirm button packs the result into a NewHousePriceEB, passes it to the listener
 * and dismisses.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.ToastUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHousePriceEB;
import com.gallebex.house.ui.home.adapter.PriceAdapter;

import java.util.ArrayList;

public class HousePricePop extends PopupWindow {

    private RecyclerView mRecyclerView;

    /**
     * Holds whichever list is showing; setList swaps the rows and clickView marks the selected
     * one.
     */
    private PriceAdapter mTextAdapter;

    /**
     * 均价最小值
     */
    public String priceAvgSmall = "";
    /**
     * 均价最大值
     */
    public String priceAvgBig = "";

    /**
     * 金额单位
     */
    public String priceUint = "2";

    /**
     * Used by show to reach the window service and by initView to build the layout manager.
     */
    public Context mContext;

    /**
     * May be null; both confirm paths check it before calling.
     */
    private final OnClickListener onClickListener;

    /**
     * True while the unit-price list is shown. setAvgPrice reads it to pick which bound
     * table applies.
     */
    public boolean singlePrice = false;

    /**
     * Index of the chosen row in the list now shown, and -1 until the constructor sets it. It is
     * also the key into setAvgPrice and into the label lists on confirm, so it has to be a valid
     * index in the list that is shown.
     */
    private int selectPosition = -1;

    /**
     * Copied unchanged into every NewHousePriceEB result.
     */
    private int type;

    /**
     * Fields must be assigned before initView runs, because initView reads priceUint and
     * selectPosition to choose the first list, mark its row and seed the bounds. priceUnit must
     * not be null, since initView calls equals on it.
     */
    public HousePricePop(Context context, int pricePosition, String priceUnit, int type, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        selectPosition = pricePosition;
        this.priceUint = priceUnit;
        this.type = type;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_house_price, null);
        setContentView(view);
        initView(view);
    }

    /**
     * Posting to the anchor's queue delays measuring until the anchor is laid out, so
     * getGlobalVisibleRect gives its bottom edge on screen. The height is the display height minus
     * that bottom, so the popup fills the space from under the anchor to the screen edge; for a
     * 2340-pixel display and an anchor ending at 400, the height is 1940.
     */
    public void show(View view) {
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int h = display.getHeight();
            int w = display.getWidth();

            setHeight(h - rect.bottom);
            setWidth(w);
            setOutsideTouchable(true);
            // A background drawable, here a dark tint at alpha 50 of 255, together with
            // setOutsideTouchable lets a tap outside the window dismiss it.
            setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
            showAsDropDown(view, 0, 0);
        });
    }


    public void initView(View view) {
        // A tap on the v_empty area closes the popup without calling the listener.
        view.findViewById(R.id.v_empty).setOnClickListener(v -> dismiss());
        // Labels match the cases in setAvgPrice by index: the total list has 10 rows (0 to 9) and
        // the unit list has 11 (0 to 10).
        ArrayList<String> totalPriceList = new ArrayList<>();
        ArrayList<String> unitPriceList = new ArrayList<>();
        totalPriceList.add("不限");
        totalPriceList.add("100万以下");
        totalPriceList.add("100-120万");
        totalPriceList.add("120-150万");
        totalPriceList.add("200-250万");
        totalPriceList.add("250-300万");
        totalPriceList.add("300-400万");
        totalPriceList.add("400-500万");
        totalPriceList.add("500-1000万");
        totalPriceList.add("1000万以上");


        unitPriceList.add("不限");
        unitPriceList.add("15000元/m²以下");
        unitPriceList.add("15000-20000元/m²");
        unitPriceList.add("20000-25000元/m²");
        unitPriceList.add("25000-30000元/m²");

        unitPriceList.add("35000-40000元/m²");
        unitPriceList.add("45000-50000元/m²");
        unitPriceList.add("55000-60000元/m²");
        unitPriceList.add("60000-65000元/m²");
        unitPriceList.add("65000-70000元/m²");
        unitPriceList.add("70000元/m²以上");

        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        // 实例化适配器
        mTextAdapter = new PriceAdapter();

        // 设置 RecyclerView 管理器
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置 RecyclerView 适配器
        mRecyclerView.setAdapter(mTextAdapter);
        mTextAdapter.setList(totalPriceList);

        RadioGroup radioGroup = view.findViewById(R.id.cg_dialog);
        RadioButton radioButton1 = view.findViewById(R.id.cb_price);
        RadioButton radioButton2 = view.findViewById(R.id.cb_average);

        // Unit "2" starts on the total-price list with cb_average checked, and any other value
        // starts on the unit-price list with cb_price checked. The check is made before the group
        // listener is attached, so that listener does not fire here.
        if (priceUint.equals("2")){
            mTextAdapter.setList(totalPriceList);
            mTextAdapter.clickView(selectPosition);
            radioButton2.setChecked(true);
            singlePrice = false;
        }else {
            mTextAdapter.setList(unitPriceList);
            mTextAdapter.clickView(selectPosition);
            radioButton1.setChecked(true);
            singlePrice = true;
        }
        // Seeds the bounds for the starting row; a position of -1 matches no case and leaves both
        // strings empty.
        setAvgPrice(selectPosition);

        mRecyclerView.clearFocus();
        radioGroup.clearFocus();
        radioButton1.clearFocus();
        radioButton2.clearFocus();
        // A tap records the position, moves the mark and recomputes the bounds right away for the
        // list on screen.
        mTextAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            selectPosition = position;
            mTextAdapter.clickView(position);
            setAvgPrice(selectPosition);
        });


        EditText editText1 = view.findViewById(R.id.et_low);
        EditText editText2 = view.findViewById(R.id.et_high);

        // Switching swaps the list but keeps selectPosition when the other list has that index, so
        // the same index is marked there. Bounds are not recomputed here; the confirm handler does that.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    // At this point priceUint still holds the mode in force before the switch.
                    // clickView runs only when that old mode equals the new one; otherwise only
                    // the list is swapped.
                    if (group.getCheckedRadioButtonId() == R.id.cb_price){
                        if (priceUint.equals("1")){
                            mTextAdapter.clickView(selectPosition);
                        }
                        mTextAdapter.setList(unitPriceList);
                        singlePrice = true;
                        priceUint = "1";
                        editText1.setHint(StringUtils.getString(R.string.low_unit_price));
                        editText2.setHint(StringUtils.getString(R.string.high_unit_price));
                    }else {
                        // The unit list is one row longer, so row 10 has no total-price row and is
                        // reset to 0 (no limit) before the list is swapped.
                        if (selectPosition >= totalPriceList.size()){
                            selectPosition = 0;
                            mTextAdapter.clickView(0);
                        }
                        if (priceUint.equals("2")){
                            mTextAdapter.clickView(selectPosition);
                        }
                        priceUint = "2";
                        singlePrice = false;
                        mTextAdapter.setList(totalPriceList);
                        editText1.setHint(StringUtils.getString(R.string.low_total_price));
                        editText2.setHint(StringUtils.getString(R.string.high_total_price));
                    }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // Recomputed here because a list switch changes singlePrice without updating the
            // bounds; for example, row 3 picked in total mode and then switched to unit mode gives
            // "20000" and "25000".
            setAvgPrice(selectPosition);
            // When exactly one field is filled, a toast is shown and the method returns, so the
            // popup stays open and the listener is not called.
            if (editText1.getText().length() > 0 && editText2.getText().length()==0){
                ToastUtils.showShort("请先填写最高价");
                return;
            }
            if (editText1.getText().length() == 0 && editText2.getText().length()>0){
                ToastUtils.showShort("请先填写最低价");
                return;
            }

            // With both fields filled, the typed text is sent as the bounds, the low text becomes
            // the display name and selectPosition is still attached.
            if ((editText1.getText().length() > 0 && editText2.getText().length()>0)){
                NewHousePriceEB priceChoice = new NewHousePriceEB();
                priceChoice.eventString = editText1.getText().toString();
                priceChoice.eventStringB = editText2.getText().toString();
                priceChoice.priceUint = priceUint;
                priceChoice.name = editText1.getText().toString();
                priceChoice.selectPosition = selectPosition;
                priceChoice.type = type;
                if (null != onClickListener) {
                    onClickListener.callBack(priceChoice);
                }
                dismiss();
                return;
            }else {
                // With neither field filled, the preset bounds and the row label are sent; the
                // label is read at selectPosition from the list that matches priceUint.
                NewHousePriceEB priceChoice = new NewHousePriceEB();
                priceChoice.eventString = priceAvgSmall;
                priceChoice.eventStringB = priceAvgBig;
                priceChoice.priceUint = priceUint;
                if (priceUint.equals("1")){
                    priceChoice.name = unitPriceList.get(selectPosition);
                }else {
                    priceChoice.name = totalPriceList.get(selectPosition);
                }
                // A label equal to the no_limit string resource is replaced by the house_price
                // string for display.
                if (StringUtils.equals(StringUtils.getString(R.string.no_limit),priceChoice.name)){
                    priceChoice.name = StringUtils.getString(R.string.house_price);
                }
                priceChoice.type = type;
                priceChoice.selectPosition = selectPosition;
                if (null != onClickListener) {
                    onClickListener.callBack(priceChoice);
                }
                dismiss();
            }
        });

        // Resets the form without dismissing or notifying. Row 0 is marked and both bounds are
        // emptied, and the next confirm refills them through setAvgPrice(0) as "0" and
        // "999999999".
        view.findViewById(R.id.tv_clear).setOnClickListener(v -> {
            editText1.setText("");
            editText2.setText("");
            selectPosition = 0;
            priceAvgSmall = "";
            priceAvgBig = "";
            mTextAdapter.clickView(0);
        });



    }

    /**
     * Maps a list position to bound strings, using the table chosen by singlePrice. The indexes
     * follow totalPriceList and unitPriceList, so edit them together. A position that matches no case leaves both
     * bounds unchanged. For example, position 3 gives "120" and "150" in total-price mode, and
     * "20000" and "25000" in unit-price mode.
     */
    private void  setAvgPrice(int selectPosition) {
        // Each case is a separate if and at most one can match a position, so the order of the
        // cases does not change the result.
        if (!singlePrice) {
            if (selectPosition == 0) {
                priceAvgSmall = "0";
                priceAvgBig = "999999999";
            }
            if (selectPosition == 1) {
                priceAvgSmall = "0";
                priceAvgBig = "100";
            }
            if (selectPosition == 2) {
                priceAvgSmall = "100";
                priceAvgBig = "120";
            }
            if (selectPosition == 3) {
                priceAvgSmall = "120";
                priceAvgBig = "150";
            }
            if (selectPosition == 4) {
                priceAvgSmall = "200";
                priceAvgBig = "250";
            }
            if (selectPosition == 5) {
                priceAvgSmall = "250";
                priceAvgBig = "300";
            }
            if (selectPosition == 6) {
                priceAvgSmall = "300";
                priceAvgBig = "400";
            }
            if (selectPosition == 7) {
                priceAvgSmall = "400";
                priceAvgBig = "500";
            }
            if (selectPosition == 8) {
                priceAvgSmall = "500";
                priceAvgBig = "1000";
            }
            if (selectPosition == 9) {
                priceAvgSmall = "1000";
                priceAvgBig = "99999999";
            }
        } else {

            // The unit table has one more case, 10, for the last unit label, "70000元/m²以上".
            if (selectPosition == 0) {
                priceAvgSmall = "0";
                priceAvgBig = "999999999";
            }
            if (selectPosition == 1) {
                priceAvgSmall = "0";
                priceAvgBig = "15000";
            }
            if (selectPosition == 2) {
                priceAvgSmall = "15000";
                priceAvgBig = "20000";
            }
            if (selectPosition == 3) {
                priceAvgSmall = "20000";
                priceAvgBig = "25000";
            }
            if (selectPosition == 4) {
                priceAvgSmall = "25000";
                priceAvgBig = "30000";
            }
            if (selectPosition == 5) {
                priceAvgSmall = "35000";
                priceAvgBig = "40000";
            }
            if (selectPosition == 6) {
                priceAvgSmall = "45000";
                priceAvgBig = "50000";
            }
            if (selectPosition == 7) {
                priceAvgSmall = "55000";
                priceAvgBig = "60000";
            }
            if (selectPosition == 8) {
                priceAvgSmall = "60000";
                priceAvgBig = "65000";
            }
            if (selectPosition == 9) {
                priceAvgSmall = "65000";
                priceAvgBig = "70000";
            }
            if (selectPosition == 10) {
                priceAvgSmall = "70000";
                priceAvgBig = "999999999";
            }

        }

    }

    /**
     * Receives the chosen range on confirm; the popup dismisses itself right after the call
     * returns.
     */
    public interface OnClickListener {
        void callBack(NewHousePriceEB priceChoice);
    }
}

/*
 * Presents the same average-price filter as HouseAvePricePop, with the same preset grid, typed
 * range, confirm and reset rules, as an XPopup partial-shadow panel as wide as the screen. The
 * library inflates the layout named by getImplLayoutId and then calls onCreate, which looks up the
 * views, builds the grid and loads the eight labels. Grid clicks, confirm and reset share
 * selectPosition, minValue and maxValue. Confirm hands the result to OnClickItemListener before
 * closing.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.gallebex.house.R;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋 - 描述： 均价 Popup
 */
public class HouseAveragePricePopup extends PartShadowPopupView {

    public String name = StringUtils.getString(R.string.second_hand_average_price);
    private AreaAdapter mAdapter;
    public int selectPosition = 0;
    public String minValue = "";
    public String maxValue = "";
    /**
     * Caller's bounds, held until onCreate because no views exist at construction time. Both must
     * be non-null, since whichOnePosition calls equals on them.
     */
    private String _min="",_max="";
    public Context mContext;
    private OnClickItemListener onClickItemListener;
    EditText etMin;
    EditText etMax;

    /**
     * Only stores the arguments. Views can't be looked up here, because the layout is inflated
     * later by the library.
     */
    public HouseAveragePricePopup(Context context,int selectPosition,String min,String max , OnClickItemListener itemClick) {
        super(context);
        mContext = context;
        this.selectPosition = selectPosition;
        this.onClickItemListener = itemClick;
        this._min = min;
        this._max = max;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initData must follow initRecycleView because mAdapter is null until then. The handlers
        // set up in initView touch mAdapter only when clicked.
        initView();
        initRecycleView();
        initData();
    }

    @Override
    protected int getMaxWidth() {
        // The maximum width and the requested width are both the full screen width, so the panel
        // spans edge to edge.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public void initRecycleView() {

        RecyclerView rvCircle =findViewById(R.id.rci_circle);
        rvCircle.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(),3));
        rvCircle.addItemDecoration(new RecyclerItemDecoration((int)getResources().getDimension(R.dimen.dp_12),3));
        rvCircle.setAdapter(mAdapter = new AreaAdapter());
        mAdapter.clickView(selectPosition);



        // 点击其他的均价，则清空均价输入框
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Typed text is cleared because confirm ignores minValue and maxValue whenever either
            // field holds text.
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
        // Indices 0 to 7 map to fixed string bounds, and any other index, such as -1 after reset,
        // changes nothing.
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
        // Returns the index whose bounds match both strings exactly. For example, ("12000",
        // "15000") gives 5, and anything else gives -1.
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


    private void initView() {

        etMin= findViewById(R.id.et_min);
        etMax=  findViewById(R.id.et_max);
        // 要根据列表指定的范围做显示,否则默认手输
        if(whichOnePosition(_min,_max)<0){
            // Caller bounds that match no preset are shown as typed text. Matched ones seed
            // minValue and maxValue and leave the inputs empty, so confirm reports the preset by
            // its label.
            etMin.setText(_min);
            etMax.setText(_max);
        } else {
            minValue = _min;
            maxValue = _max;
        }
        TextView tvSure=findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(view -> {

            String textMin = etMin.getText().toString();
            String textMax = etMax.getText().toString();
            // If no preset was clicked, minValue and maxValue keep the preset passed in, or "" when
            // there was none, in which case the title is empty.
            if (textMin.isEmpty()&&textMax.isEmpty()){
                if (onClickItemListener!=null){
                    int i = whichOnePosition(minValue, maxValue);
                    // An index of -1 yields an empty title; any other index takes its label from
                    // the list built in initData.
                    String  title = i==-1?"":mAdapter.getItem(i);
                    onClickItemListener.onItem(title,minValue,maxValue,selectPosition);
                }
            } else {
                if (textMin.length()>0&&textMax.length()==0){
                    ToastUtils.showShort("请先填写最高价");
                    return;
                }else if (textMin.length()==0&&textMax.length()>0){
                    ToastUtils.showShort("请先填写最低价");
                    return;
                }else if (!HouseAvePricePop.isValidPrice(textMin)||!HouseAvePricePop.isValidPrice(textMax)){
                    ToastUtils.showShort("请输入正确的价格");
                    return;
                }else if (Integer.parseInt(textMin)>Integer.parseInt(textMax)){
                    ToastUtils.showShort("最低价不要大于最高价");
                    return;
                }else {
                    // A typed range always reports position -1 and a title joined by a hyphen,
                    // e.g. "0-3000" for inputs 0 and 3000.
                    minValue=textMin;
                    maxValue=textMax;
                    if (onClickItemListener!=null){
                        onClickItemListener.onItem(minValue+"-"+maxValue,minValue,maxValue,-1);
                    }
                }
            }
            dismiss();
        });
        // 重置
        TextView tvReset=findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(v -> {
            // Reset clears the selection, inputs, minValue and maxValue.
            selectPosition = -1;
            minValue = "";
            maxValue = "";
            mAdapter.clickView(-1);
            etMin.setText("");
            etMax.setText("");
        });
    }

    public void initData() {
        // This order must match the index mapping in whichOne and whichOnePosition.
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

    @Override
    protected int getImplLayoutId() {
        // Same layout as HouseAvePricePop, so both look up the same view ids.
        return R.layout.pop_house_ave_price;
    }

    /**
     * Receives the display text, the min and max strings, and the preset index, which is -1 for a
     * typed range.
     */
    public interface OnClickItemListener {

        abstract void onItem(String text,String value1,String value2,int pos);

    }

}

/*
 * Shows a housing filter panel as an XPopup PartShadowPopupView with two three-column grids: seven
 * fixed floor-area ranges, and decoration options loaded from getLinkMenu. Taps record positions.
 * Confirm maps them to lower and upper area bounds plus the chosen option's name and id, builds a
 * label, and posts everything as a SecondHandAreaEB on the default EventBus rather than to a
 * listener. The type value decides how unset fields are written, as empty strings when it is 0 and
 * as the string 0 otherwise, and it also picks the label format.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.lxj.xpopup.impl.PartShadowPopupView;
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

import org.greenrobot.eventbus.EventBus;

public class MorePopup extends PartShadowPopupView {
	public Context mContext;
	public String name = StringUtils.getString(R.string.second_hand_more);
	private AreaAdapter mAreaAdapter;
	private DecorationAdapter mCharacteristicAdapter;
	/**
	 * Both default to the first item of each grid; reset sets them to -1.
	 */
	public int areaSelectPosition = 0;
	public int characteristicSelectPosition= 0;
	/**
	 * Area bounds are strings of square-metre numbers from whichOneArea; depending on type, empty
	 * or 0 means unset.
	 */
	public String areaSmall = "";
	public String areaBig = "";
	public String characteristic = "";
	public String characteristicId = "";
	private int type;

	public MorePopup(Context context, int areaSelectPosition, int characteristicSelectPosition,int type) {
		super(context);
		this.mContext = context;
		this.areaSelectPosition = areaSelectPosition;
		this.characteristicSelectPosition = characteristicSelectPosition;
		this.type = type;
		// For a nonzero type, unset fields start as 0 so that the check on confirm can match them.
		if (type != 0) {
			areaSmall = "0";
			areaBig = "0";
			characteristic = "0";
			characteristicId = "0";
		}
	}

	@Override
	protected int getPopupWidth() {
		return ScreenUtils.getScreenWidth();
	}

	@Override
	protected int getMaxWidth() {
		return ScreenUtils.getScreenWidth();
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.popup_house_more;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// Both grids must be set up before initView and initData, which use their adapters.
		initCharacteristicView();
		initAreaView();
		initView();
		initData();
	}

	public void initAreaView() {
		RecyclerView rv_area = findViewById(R.id.rv_area);
		rv_area.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
		rv_area.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
		mAreaAdapter = new AreaAdapter();
		rv_area.setAdapter(mAreaAdapter);
		// The preset position is applied before initData sets the area labels.
		mAreaAdapter.clickView(areaSelectPosition);
		mAreaAdapter.setOnItemClickListener((adapter, view, position) -> {
			mAreaAdapter.clickView(position);
			areaSelectPosition = position;
			whichOneArea(position);
		});
	}

	private void whichOneArea(int position) {
		// Each position maps to the bounds in the label at the same index in initData, so position
		// 1 gives 50 and 70. Positions outside 0 to 6, such as -1 after reset, match no branch and
		// leave the bounds unchanged.
		if(position == 0){
			areaSmall = "0";
			areaBig = "50";
		}
		if(position == 1){
			areaSmall = "50";
			areaBig = "70";
		}
		if(position == 2){
			areaSmall = "70";
			areaBig = "90";
		}
		if(position == 3){
			areaSmall = "90";
			areaBig = "110";
		}
		if(position == 4){
			areaSmall = "100";
			areaBig = "130";
		}
		if(position == 5){
			areaSmall = "130";
			areaBig = "150";
		}
		if(position == 6){
			areaSmall = "150";
			areaBig = "1000";
		}
	}

	private void whichOneCharacteristic(int position) {
		// Out-of-range positions keep the previous name and id; while the list is empty, every
		// position does.
		if ((position >= 0) && (position < mCharacteristicAdapter.getItemCount())) {
			characteristic = mCharacteristicAdapter.getItem(position).getName();
			characteristicId = mCharacteristicAdapter.getItem(position).getId();
		}
	}

	public void initCharacteristicView() {
		RecyclerView rv_shopsSpecial = findViewById(R.id.rv_shops_special);
		rv_shopsSpecial.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
		rv_shopsSpecial.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_12), 3));
		mCharacteristicAdapter = new DecorationAdapter();
		rv_shopsSpecial.setAdapter(mCharacteristicAdapter);
		mCharacteristicAdapter.clickView(characteristicSelectPosition);
		mCharacteristicAdapter.setOnItemClickListener((adapter, view1, position) -> {
			mCharacteristicAdapter.clickView(position);
			characteristicSelectPosition = position;
			whichOneCharacteristic(position);
		});
	}

	private void initView() {
		findViewById(R.id.iv_reset).setOnClickListener(v ->
		{
			mCharacteristicAdapter.clickView(-1);
			mAreaAdapter.clickView(-1);
			// Reset restores the same unset marker the constructor used for this type.
			if(type == 0){
				areaSmall = "";
				areaBig = "";
				characteristic = "";
				characteristicId = "";
			}else{
				areaSmall = "0";
				areaBig = "0";
				characteristic = "0";
				characteristicId = "0";
			}
			areaSelectPosition = -1;
			characteristicSelectPosition = -1;
		});
		findViewById(R.id.iv_ok).setOnClickListener(v ->
		{
			// Re-resolves preset positions, so an untouched panel opened at area position 0
			// reports bounds 0 and 50.
			whichOneArea(areaSelectPosition);
			whichOneCharacteristic(characteristicSelectPosition);
			SecondHandAreaEB eb = new SecondHandAreaEB();
			eb.eventString = areaSmall;
			eb.eventStringB = areaBig;
			eb.eventStringC = characteristic;
			eb.characteristicId = characteristicId;
			eb.areaSelectPosition = areaSelectPosition;
			eb.characteristicSelectPosition = characteristicSelectPosition;
			eb.type = type;
			// For type 0 the label counts filled groups. All three fields empty gives no_limit,
			// all three set gives 筛选(2), and anything else gives 筛选(1).
			if(type == 0) {
				if (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig) && StringUtils.isEmpty(characteristic)) {
					eb.name = StringUtils.getString(R.string.no_limit);
				} else if(!StringUtils.isEmpty(areaSmall) && !StringUtils.isEmpty(areaBig) && !StringUtils.isEmpty(characteristic)){
					eb.name = "筛选(2)";
				}else{
					eb.name = "筛选(1)";
				}
			}else {
				if (areaSmall.equals("0") && areaBig.equals("0") && characteristic.equals("0")) {
					eb.name = StringUtils.getString(R.string.no_limit);
				} else {
					// Joins name and bounds, so decoration name X with area position 1 gives
					// X-50-70m²; an unset decoration appears as 0.
					eb.name = characteristic+ "-"+areaSmall + "-" + areaBig + "m²";
				}
			}
			// Subscribers also receive the positions, -1 for none, so they can reopen the panel
			// with the same choices.
			EventBus.getDefault().post(eb);
			dismiss();
		});
	}

	public void initData() {
		// The label order must match the branches in whichOneArea, since the tapped index alone
		// decides the bounds.
		List<String> datas = new ArrayList<>();
		datas.add("50m²以下");
		datas.add("50-70m²");
		datas.add("70-90m²");
		datas.add("90-110m²");
		datas.add("100-130m²");
		datas.add("130-150m²");
		datas.add("150m²以上");
		mAreaAdapter.setList(datas);
		getLinkMenu();
	}

	/**
	 * 装修情况
	 */
	private void getLinkMenu() {
		PostBean postBean = new PostBean();
		// Requests the decoration menu; a null payload or a failure leaves the grid as it is.
		postBean.menuId = Constants.Filters.FILTER_DECORATION + "";
		RequestMethod.getInstance().addSubscribe(
				HttpService.createService(AppApi.class).getLinkMenu(postBean),
				new BaseObserver<FilterBean>() {
					@Override
					public void onSuccess(FilterBean data) {
						if (data.getData() != null)
							mCharacteristicAdapter.setList(data.getData());
					}

					@Override
					protected void onFailed(int code, String msg) {
					}
				});
	}

}

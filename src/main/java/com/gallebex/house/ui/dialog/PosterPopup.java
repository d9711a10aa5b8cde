/*
 * Shows a full-screen XPopup poster for one property: a background image sized to the screen, plus
 * name, status, average price, opening date, address and up to four tags, all read from the
 * response bean passed in. Everything is filled in onCreate, so both constructor arguments must be
 * non-null by the time the popup is shown. Tapping the phone icon opens a CustomPopup with the
 * dial text and closes the poster. A touch listener on the root layout moves the popup upward
 * while the finger is dragged above where it went down, and lifting the finger dismisses it.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.widget.glide.GlideUtils;
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.HomeNewsTagModel;
import com.gallebex.house.model.LoupanDetailPicModel;
import com.gallebex.house.model.LoupanExtModel;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报
 */
public class PosterPopup extends CenterPopupView {
    boolean isMove=false;
    private Context context;
    private ImageView poster_img;
    ImageView call_phone;
    private LoupanExtModel.ResponseBean responseBean;
    private LoupanDetailPicModel.ResponseBean.PosterPicBean posterPicBean;
    private TextView house_address,houseName,houseState, houseStateNuLL,housePrice,opening_time,popup_content;
    private RecyclerView type_tag_recycleview;
    HouseNewTagAdapter houseNewTagAdapter;
    private RelativeLayout poster_pop;
    public PosterPopup(Context context, LoupanExtModel.ResponseBean responseBean, LoupanDetailPicModel.ResponseBean.PosterPicBean posterPicBean) {
        super(context);
        this.context = context;
        this.responseBean = responseBean;
        this.posterPicBean = posterPicBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.poster_popup;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        // The popup may grow to the full screen width.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getPopupHeight() {
        // Screen height plus status bar height, e.g. 2340 + 80 = 2420 px.
        return DisplayUtils.getScreenHeight(context) + DisplayUtils.getStatusBarHeight(ActivityManager.getCurrentActivity());
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The image URL gets the screen size as a query: 1080 x 2340 gives
        // "?imageView2/4/w/1080/h/2340".
        poster_img = findViewById(R.id.poster_img);
        //传入url显示网络图片
        GlideUtils.loadImgDefaultNul(posterPicBean.getPrePicPath()+"?imageView2/4/w/"+DisplayUtils.getScreenWidth(context) +"/h/"+DisplayUtils.getScreenHeight(context),poster_img);
        // Each field below is looked up and filled straight from responseBean, with no null checks
        // on the bean's values.
        houseName = findViewById(R.id.houseName);
        houseName.setText( responseBean.getLouPanName());
        call_phone = findViewById(R.id.call_phone);
        call_phone.setOnClickListener(view -> {
            // The dial text is the call string followed by the phone number, trimmed and with each
            // "转" replaced by a comma; the poster closes right after the CustomPopup is shown.
            new XPopup.Builder(context).asCustom(new CustomPopup(context, StringUtils.getString(R.string.call) + responseBean.getPhoneNumberstr().trim().replace("转", ","))).show();
            dismiss();
        });
        houseState = findViewById(R.id.houseState);
        houseStateNuLL = findViewById(R.id.houseStateNuLL);
        // Status 1 shows houseState, any other value shows houseStateNuLL; both get the same
        // status name, so only which view is shown differs.
        if (responseBean.getStatus() == 1) {
            houseState.setVisibility(View.VISIBLE);
            houseStateNuLL.setVisibility(View.GONE);
            houseState.setText(responseBean.getStatusName());
        } else {
            houseStateNuLL.setVisibility(View.VISIBLE);
            houseState.setVisibility(View.GONE);
            houseStateNuLL.setText(responseBean.getStatusName());
        }
        housePrice = findViewById(R.id.housePrice);
        housePrice.setText(responseBean.getPriceAvgStr());
        opening_time = findViewById(R.id.opening_time);
        // The opening date and address are shown behind fixed Chinese labels.
        opening_time.setText("开盘时间:"+responseBean.getOpenDateStr());
        house_address = findViewById(R.id.house_address);
        house_address.setText("楼盘地址:"+responseBean.getAddress());
        type_tag_recycleview = findViewById(R.id.type_tag_recycleview);

        houseNewTagAdapter = new HouseNewTagAdapter();
        // Tags scroll in a single horizontal row.
        type_tag_recycleview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        type_tag_recycleview.setAdapter(houseNewTagAdapter);

        // The status name is always the first tag, with tagPosition 1, and each listed tag follows
        // with tagPosition 2.
        List<HomeNewsTagModel.HomeNewsTagItem> homeNewsTagItems = new ArrayList<>();
        HomeNewsTagModel.HomeNewsTagItem item = new HomeNewsTagModel.HomeNewsTagItem();
        item.tagName = responseBean.getStatusName();
        item.tagPosition = 1;
        homeNewsTagItems.add(item);
        // A null tag list is replaced with an empty one on the bean itself, so the caller's object
        // is changed too.
        if (responseBean.getTagList() == null) responseBean.setTagList(new ArrayList<>());

        for (int i = 0; i < responseBean.getTagList().size(); i++) {
            HomeNewsTagModel.HomeNewsTagItem tagItem = new HomeNewsTagModel.HomeNewsTagItem();
            tagItem.tagName = responseBean.getTagList().get(i);
            tagItem.tagPosition = 2;
            homeNewsTagItems.add(tagItem);
        }
        // At most four items including the status, e.g. status plus 5 tags is 6 items, so the
        // status and the first 3 tags are shown; subList is a view of homeNewsTagItems, not a
        // copy.
        if (homeNewsTagItems.size() > 4) {
            houseNewTagAdapter.setList(homeNewsTagItems.subList(0, 4));
        } else {
            houseNewTagAdapter.setList(homeNewsTagItems);
        }
        poster_pop = findViewById(R.id.poster_pop);
        // ACTION_DOWN stores the start Y; ACTION_MOVE above that point shifts the popup, while a
        // move at or below it shifts nothing; ACTION_UP always dismisses, so even a plain tap
        // closes the poster.
        poster_pop.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    LogUtils.e("xxx","按下"+motionEvent.getY());
                    isMove=false;
                    eventY = (int) motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    if (motionEvent.getY()<eventY){
                        LogUtils.e("xxx","移动"+motionEvent.getY());
                        isMove=true;
                        // offsetTopAndBottom is relative, so every MOVE event adds another shift
                        // of (current Y minus start Y), e.g. start 520 then events at 500 and 480
                        // move it by -20 and then -40.
                        offsetTopAndBottom((int) motionEvent.getY()-eventY);
                    }else {
                        isMove=false;
                    }
                    break;
                case MotionEvent.ACTION_UP://抬起
                    LogUtils.e("xxx","抬起");
                    dismiss();
                    break;
            }
            return true;
        });
    }
    /**
     * Y of the last ACTION_DOWN in pixels, truncated to an int.
     */
    private  int eventY;
}

/*
 * Bottom popup that shows a planned live-start time and lets the user change it in a date-time
 * picker or confirm starting. liveRoomTime holds the time as text in minute precision; the
 * picker's choose callback rewrites it and the label together. Every dismissal posts a
 * StartPublicModel over EventBus carrying the current time and isStart. Subscribers therefore
 * receive a cancel and a start the same way and must read the flag to tell them apart.
 */
package com.gallebex.house.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.DateUtil;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.StartPublicModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择开播时间弹窗
 */
public class SelectLiveTimePopup extends BottomPopupView {
    private TextView timeTV, chooseTV, startPublish;
    public Context mContext;
    /**
     * Stays false unless startPublish was clicked. It is read when dismiss posts the event.
     */
    private boolean isStart = false;
    private String liveRoomTime;

    public SelectLiveTimePopup(Context context, String liveRoomTime) {
        super(context);
        this.mContext = context;
        this.liveRoomTime = liveRoomTime;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    public void dismiss() {
        // Runs on every dismissal, whatever closed the popup, so the event below is posted each
        // time.
        super.dismiss();
        StartPublicModel startPublicModel = new StartPublicModel();
        startPublicModel.setLiveRoomTime(liveRoomTime);
        startPublicModel.setStart(isStart);
        EventBus.getDefault().post(startPublicModel);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        // Both width overrides return the screen width, so the popup spans the full display.
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_appointment_time;
    }


    @SuppressLint("SetTextI18n")
    public void initView() {
        timeTV = findViewById(R.id.timeTV);
        timeTV.setText(liveRoomTime);
        startPublish = findViewById(R.id.startPublish);
        startPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so that the event posted from dismiss carries true.
                isStart = true;
                dismiss();
            }
        });
        chooseTV = findViewById(R.id.chooseTV);
        chooseTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeNow = DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss");
                // liveRoomTime holds only hours and minutes, so ":00" is appended to match the
                // pattern with seconds before parsing.
                long chosenTime = DateUtil.dateToStamp2(liveRoomTime + ":00", "yyyy-MM-dd HH:mm:ss");
                // Used as the picker's minimum, so a time earlier than the moment of opening
                // cannot be chosen.
                long nowTime = DateUtil.dateToStamp2(timeNow, "yyyy-MM-dd HH:mm:ss");

                List<Integer> list = new ArrayList<>();
                if (list.size() > 0) {
                    list.clear();
                }
                list.add(0);
                list.add(1);
                list.add(2);
                list.add(3);
                list.add(4);
                CardDatePickerDialog.Builder builder = new CardDatePickerDialog.Builder(mContext);
                builder.setTitle("选择开播时间")
                        .setDisplayType(list)
                        .setBackGroundModel(2)
                        .showBackNow(false)
                        .setDefaultTime(chosenTime)//已选开播时间
                        .setMinTime(nowTime)//最小时间
                        .setThemeColor(ColorUtils.getColor(R.color.color_527CEA))
                        .showDateLabel(false)//隐藏默认的 年月日时分
                        .setWrapSelectorWheel(false)
                        .showFocusDateInfo(true);

                builder.setOnCancel(StringUtils.getString(R.string.mlvb_cancel), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });

                builder.setOnChoose(StringUtils.getString(R.string.mlvb_ok), new Function1<Long, Unit>() {
                    @Override
                    public Unit invoke(Long chosenMillis) {
                        timeTV.setText(DateUtil.TimeStamp2Date2(chosenMillis + "", "yyyy-MM-dd HH:mm"));
                        liveRoomTime  = DateUtil.TimeStamp2Date2(chosenMillis + "", "yyyy-MM-dd HH:mm");
                        return null;
                    }
                });
                builder.build().show();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Screen for applying to become an anchor. On start it asks the server for the current user's
 * application status and shows either the application form or the result panel, and the confirm
 * button submits the entered real name and ID number. An approved status opens a popup and saves
 * the user with anchorStatus 1 under USER_INFO. An ApplyAnchorPopBean event posted on EventBus
 * then closes the screen, first opening LiveAddActivity for any type other than 0. Registration in
 * initData and unregistration in onDestroy bound when that event can arrive.
 */
package com.gallebex.house.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseActivity;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.ApplyAnchorJson;
import com.gallebex.house.model.ApplyAnchorPopBean;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.ResultModel;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.ui.dialog.ApplyAnchorPopup;
import com.gallebex.house.ui.live.LiveAddActivity;
import com.gallebex.house.ui.login.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请主播
 */
public class ApplyAnchorActivity extends BaseActivity {
    /**
     * These fields are filled by ApplyAnchorActivity_ViewBinding, which setContentViewLayout
     * creates right after inflating the layout. They are null before that point.
     */
    @BindView(R.id.backIV)
    ImageView mBackIV;
    @BindView(R.id.nameET)
    REditText mNameET;
    @BindView(R.id.idET)
    REditText mIdET;
    @BindView(R.id.okTV)
    RTextView mOkTV;
    @BindView(R.id.successLin)
    LinearLayout mSuccessLin;
    @BindView(R.id.applyLin)
    LinearLayout mApplyLin;

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_apply_anchor);
        // This must run after setContentView, because the binding looks its views up in the
        // window's decor view.
        new ApplyAnchorActivity_ViewBinding(this);
    }

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.color_5079E4).navigationBarColor(R.color.white).init();
        // The guard keeps a repeated initData from registering twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        queryLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void queryLive() {
        // A logged-in user is required here, because userId is read straight from the returned
        // user.
        UserModel user = LoginUtils.getUser();
        RequestJson appUserDto = new RequestJson();
        appUserDto.userId = user.userId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).queryLiveInfo(appUserDto), new BaseObserver<HouseObjectResponse<ResultModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<ResultModel> response) {
                // A response without data leaves both panels as the layout defines them.
                if (response.getData() == null) {
                    return;
                }
                // 申请状态 0 申请中，1 申请通过，2 审核拒绝，3 审核冻结
                if (response.getData().status.equals("-2")) {
                    mApplyLin.setVisibility(View.VISIBLE);
                    mSuccessLin.setVisibility(View.GONE);
                } else if (response.getData().status.equals("0")) {
                    ToastUtils.showShort("审核中");
                    mSuccessLin.setVisibility(View.VISIBLE);
                    mApplyLin.setVisibility(View.GONE);
                } else if (response.getData().status.equals("1")) {
                    mSuccessLin.setVisibility(View.VISIBLE);
                    mApplyLin.setVisibility(View.GONE );
                    showDialog();
                } else if (response.getData().status.equals("2")) {
                    ToastUtils.showShort("审核已被拒绝");
                    mSuccessLin.setVisibility(View.VISIBLE);
                    mApplyLin.setVisibility(View.GONE);
                } else if (response.getData().status.equals("3")) {
                    ToastUtils.showShort("审核已被冻结");
                    mSuccessLin.setVisibility(View.VISIBLE);
                    mApplyLin.setVisibility(View.GONE);
                }

            }

            // Failures are ignored, so the screen keeps its current panels.
            @Override
            protected void onFailed(int state, String message) {

            }
        });
    }


    public void applyAnchor() {
        // Both inputs are trimmed, so whitespace-only input counts as empty and is rejected with a
        // toast before any request is sent.
        String name = mNameET.getText().toString().trim();
        String idCard = mIdET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请先填写您的真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showShort("请先填写您的真实身份证");
            return;
        }
        UserModel user = LoginUtils.getUser();
        ApplyAnchorJson appUserDto = new ApplyAnchorJson();
        appUserDto.identifyingCode = idCard;
        appUserDto.realName = name;
        appUserDto.userId = user.userId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).applyAnchor(appUserDto), new BaseObserver<HouseObjectResponse<ResultModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<ResultModel> response) {
                if (response.getData() == null) {
                    return;
                }
                // Only a successful response switches to the result panel; otherwise the form
                // stays visible for another try.
                if (response.isSuccess()) {
                    mSuccessLin.setVisibility(View.VISIBLE);
                    mApplyLin.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailed(int state, String message) {

            }
        });

    }

    public void showDialog() {
        new XPopup.Builder(this).asCustom(new ApplyAnchorPopup(this)).show();
        // The popup is shown first, and then the user object is marked with anchorStatus 1 and
        // written back under USER_INFO. Later reads of that preference therefore see the approval
        // without another request.
        UserModel user = LoginUtils.getUser();
        user.anchorStatus = 1;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO,user);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applyAnchorPopBean(ApplyAnchorPopBean applyAnchorPopBean) {
        // This runs on the main thread. Type 0 only closes the screen; any other type opens
        // LiveAddActivity and then closes this screen.
        if (applyAnchorPopBean.type == 0) {
            finish();
        } else {
            ActivityManager.JumpActivity(this, LiveAddActivity.class);
            finish();
        }

    }

    @OnClick({R.id.backIV, R.id.okTV})
    @Override
    public void onClick(View view) {
        // Handles the two clicks wired by the binding: back closes the screen, and confirm
        // validates and submits the form.
        switch (view.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.okTV:
                applyAnchor();
                break;
        }

    }

}

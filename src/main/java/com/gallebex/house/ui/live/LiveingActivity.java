/*
 * Runs the anchor's side of a live broadcast: it pushes the camera stream, joins the room's IM
 * group and shows viewers, chat and a prize-draw panel. initData starts the pusher, the beauty
 * panel and the IM login, and initEvent sets up the chat list. IM callbacks then feed the chat
 * adapter, the audience list and the viewer counter, and custom REST data drives the draw
 * countdown and the result dialogs. groupID, visitNum, mTxUserInfos and the clFortune tag are
 * shared between these callbacks and the click handlers. Leaving calls stopLive or pauseLive on
 * the server, and onDestroy releases the pusher, the timers and the EventBus registration.
 */
package com.gallebex.house.ui.live;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseBaseResponse;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.DecimalFormatUtils;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.LoveLikeView;
import com.leo.library.widget.glide.GlideUtils;
import com.lxj.xpopup.XPopup;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.base.Constants;
import com.gallebex.house.base.ShareInfo;
import com.gallebex.house.im.CommonJson;
import com.gallebex.house.im.CustomMessage;
import com.gallebex.house.im.IMMessageMgr;
import com.gallebex.house.im.SmallMessage;
import com.gallebex.house.im.TXUserInfo;
import com.gallebex.house.model.AddLivingCommentBean;
import com.gallebex.house.model.LiveModel;
import com.gallebex.house.model.LiveRoomChatRecordResultBean;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.LiveRoomRecordPostBean;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.StopLiveJson;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.WinUserModel;
import com.gallebex.house.model.WxAppLiveCodeModel;
import com.gallebex.house.ui.dialog.AddLiveCommentPopup;
import com.gallebex.house.ui.dialog.JoinWheelPopup;
import com.gallebex.house.ui.dialog.ShareWxReportPopup;
import com.gallebex.house.ui.live.adapter.LiveAudienceAdapter;
import com.gallebex.house.ui.live.adapter.LiveChatAdapter;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.view.dialog.CommonDialog;
import com.gallebex.house.view.dialog.InitiateToPrizeDialog;
import com.gallebex.house.view.dialog.LookToPrizeDialog;
import com.gallebex.house.view.dialog.LookWonToPrizeDialog;
import com.gallebex.house.view.dialog.NotInvolvedToPrizeDialog;
import com.gallebex.house.witger.FadingEdgeTopRecyclerView;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 主播直播中
 */
public class LiveingActivity extends AppActivity implements IMMessageMgr.IMMessageListener {

    @BindView(R.id.pusher_tx_cloud_view)
    TXCloudVideoView mPusherTxCloudView;
    @BindView(R.id.beautyPanel)
    BeautyPanel mBeautyPanel;
    @BindView(R.id.anchorHead)
    RImageView mAnchorHead;
    @BindView(R.id.anchorName)
    TextView mAnchorName;
    @BindView(R.id.anchorFire)
    TextView mAnchorFire;
    @BindView(R.id.anchorClose)
    ImageView mAnchorClose;
    @BindView(R.id.audienceRecycler)
    RecyclerView mAudienceRecycler;
    @BindView(R.id.inviteTV)
    RTextView mInviteTV;
    @BindView(R.id.chatRecycler)
    FadingEdgeTopRecyclerView mChatRecycler;
    @BindView(R.id.redPackRe)
    RelativeLayout mRedPackRe;
    @BindView(R.id.shareRe)
    RelativeLayout mShareRe;
    @BindView(R.id.bulletRe)
    RelativeLayout mBulletRe;
    @BindView(R.id.liveHeadLin)
    LinearLayout mLiveHeadLin;
    @BindView(R.id.cl_fortune)
    ConstraintLayout clFortune;
    @BindView(R.id.countTime)
    TextView countTime;
    @BindView(R.id.tv_over)
    TextView tvOver;
    @BindView(R.id.loveView)
    LoveLikeView loveView;

    @BindView(R.id.giftView)
    GifView gifView;

    /**
     * Time of the last back press, used by onKeyDown to require a second press within 2000 ms.
     */
    private long mExitTime;
    private LiveModel liveModel;

    private TXLivePusher mLivePusher;
    private IMMessageMgr mImMessageMgr;
    private LiveRoomModel mLiveRoomModel;
    private UserModel mUserModel;
    private LiveAudienceAdapter mAudienceAdapter;
    LiveChatAdapter mLiveChatAdapter;
    /**
     * Draft comment text, updated by EventBus events; it is handed back to AddLiveCommentPopup so
     * a reopened popup keeps the draft, and it is cleared after each send attempt.
     */
    private String keyWord = "";
    /**
     * 热度值
     */
    public String hotNumTxt = "0";
    /**
     * Viewer count as displayed: the plain number up to 9999, above that divided by 10000 and
     * suffixed with 万.
     */
    public String visitNumTxt = "0";
    /**
     * Running viewer count, reset from the member list in getGrouoMembers and moved up or down by
     * each enter or exit callback.
     */
    private int visitNum = 0;
    /**
     * Read from the launching intent (default true) and passed to the push config before preview
     * starts.
     */
    private boolean isFront = true;//是否是前置摄像头
    /**
     * The single winners dialog; every path that shows a new one dismisses and nulls the previous
     * one first, so two never stack.
     */
    private Dialog overDialog;// 已结束的时候查看中奖人数的dialog

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_liveing);
    }

    @Override
    public void initData() {
        super.initData();
        // Binds the @BindView fields and the @OnClick handler, so every view field is usable only
        // after this line.
        new LiveingActivity_ViewBinding(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        // Guarded so a repeated initData cannot register twice; onDestroy unregisters with the
        // same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The room model supplies liveUrl, streamId and chartRoomId, which the push, IM, share and
        // server calls below all depend on.
        mLiveRoomModel = (LiveRoomModel) getIntent().getSerializableExtra(Constants.KEY.LIVE_MODEL);
        isFront = getIntent().getBooleanExtra("isFront", true);//是否是前置摄像头
        mUserModel = LoginUtils.getUser();
        mAudienceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAudienceAdapter = new LiveAudienceAdapter();
        mAudienceRecycler.setAdapter(mAudienceAdapter);
        GlideUtils.loadImg(mUserModel.avatarUrl, mAnchorHead);
        // livePush must run before initBeauty, because initBeauty reads mLivePusher's beauty
        // manager and mLivePusher is created only here.
        livePush();
        mAnchorFire.setText(visitNumTxt + "人观看");
        // Starts the asynchronous IM login, group join and member fetch; the viewer text set just
        // above is replaced once the member list arrives.
        joinLiveRoom();
        initBeauty();
        if (mUserModel.nickName == null) {
            mAnchorName.setText("未设置昵称");
        } else {
            mAnchorName.setText(mUserModel.nickName);
        }
        // Example: hotNum 12345 gives 1.2345, which is formatted with the pattern "#0.00" and
        // suffixed with 万; 9999 and below are shown as the plain number.
        if (mLiveRoomModel.hotNum > 9999) {
            double hot = mLiveRoomModel.hotNum / 10000.0;
            hotNumTxt = DecimalFormatUtils.keepPlaces("#0.00", Double.parseDouble(hot + "")) + "万";
        } else {
            hotNumTxt = mLiveRoomModel.hotNum + "";
        }
        //屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fetches the QR image URL used by the share popup; sharing before it returns passes the
        // initial image value.
        wxAppLiveCode();
    }

    /**
     * 获取聊天记录（第一页，100条）
     */
    private void getListLiveRoomChatRecord() {
        // Requests page 1 with up to 100 records for this chat room; each record is mapped into a
        // CustomMessage so history and live IM messages share one adapter type.
        LiveRoomRecordPostBean postBean = new LiveRoomRecordPostBean();
        postBean.roomId = mLiveRoomModel.chartRoomId;
        postBean.page = new LiveRoomRecordPostBean.Page();
        postBean.page.current = 1;
        postBean.page.pageSize = 100;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getListLiveRoomChatRecord(postBean), new BaseObserver<LiveRoomChatRecordResultBean>() {
            @Override
            public void onSuccess(LiveRoomChatRecordResultBean response) {
                List<CustomMessage> customMessages = new ArrayList<>();
                // A null or empty response adds nothing, and failures are ignored, so the chat
                // then shows only the announcement and live messages.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        CustomMessage customMessage = new CustomMessage();
                        customMessage.userName = response.getData().get(i).getUsername();
                        customMessage.userAvatar = response.getData().get(i).getAvatar();
                        customMessage.msg = response.getData().get(i).getMsgContent();
                        customMessage.userId = response.getData().get(i).getUserId() + "";
                        customMessages.add(customMessage);
                    }
                    mLiveChatAdapter.addData(customMessages);
                }
            }

            @Override
            protected void onFailed(int state, String message) {

            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mChatRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLiveChatAdapter = new LiveChatAdapter();
        mChatRecycler.setAdapter(mLiveChatAdapter);
        // A long press on a chat row offers muting or unmuting that user; it returns false in
        // every path.
        mLiveChatAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            if (TextUtils.isEmpty(mLiveChatAdapter.getItem(i).userId)) {
                return false;
            }
            // groupID is filled only by IM group callbacks, so muting is unavailable until at
            // least one group event has arrived.
            if (groupID == null) {
                return false;
            }
            // Only a user whose userType is 1 gets the confirm dialog; for others the long press
            // does nothing.
            if (mUserModel.userType == 1) {
                CommonDialog dialog = new CommonDialog(this);
                // The item's forbidden flag picks the wording: 0 means not muted and asks to mute,
                // any other value asks to lift the mute.
                dialog.setTips(mLiveChatAdapter.getItem(i).forbidden == 0 ? ("您确定要禁言'" + mLiveChatAdapter.getItem(i).userName + "'吗？") : ("您确定要取消对'" + mLiveChatAdapter.getItem(i).userName + "'的禁言"));
                dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (mLiveChatAdapter.getItem(i).forbidden == 0) {
                            // A duration of 3600 mutes and 0 lifts the mute; liveBanned updates
                            // the adapter's flag only after a successful server response.
                            liveBanned(groupID, mLiveChatAdapter.getItem(i).userId, 3600L, i);
                        } else {
                            liveBanned(groupID, mLiveChatAdapter.getItem(i).userId, 0L, i);
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });
                dialog.show();
            }
            return false;
        });


        // The fixed announcement is added first, so it sits above the history that
        // getListLiveRoomChatRecord appends later.
        CustomMessage customMessage = new CustomMessage();
        customMessage.userName = "直播公告";
        customMessage.msg = "   直播涉及色情、低俗、暴力等内容将被封停账号！文明直播，从我做起";
        mLiveChatAdapter.addData(customMessage);
        getListLiveRoomChatRecord();
    }

    public void livePush() {
        // Builds the push config with nearest-IP selection off and the camera side taken from
        // isFront, then starts the camera preview in mPusherTxCloudView.
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();
        //自定义配置
        mLivePushConfig.enableNearestIP(false);
        mLivePushConfig.setFrontCamera(isFront);//是否前置摄像头
        mLivePusher = new TXLivePusher(this);
        mLivePusher.setConfig(mLivePushConfig);
        //启动预览
        mLivePusher.startCameraPreview(mPusherTxCloudView);
        // liveUrl is trimmed both here and in startPusher, so surrounding whitespace in the room
        // model does not reach the pusher.
        LogUtils.e("xxxlivePush" + mLiveRoomModel.liveUrl.trim());
        //启动推流
        mLivePusher.startPusher(mLiveRoomModel.liveUrl.trim());
    }

    public void initBeauty() {
        // Links the beauty panel controls to the live pusher's beauty manager, so panel changes
        // apply to the outgoing stream.
        mBeautyPanel.setBeautyManager(mLivePusher.getBeautyManager());
    }

    @Override
    public void onConnected() {
        LogUtils.e("onConnected  ");
    }

    @Override
    public void onDisconnected() {
        LogUtils.e("onDisconnected  ");
    }

    @Override
    public void onForceOffline() {

    }

    @Override
    public void onPusherChanged() {
        LogUtils.e("onPusherChanged  ");
    }

    /**
     * The IM group id, cached from whichever group callback fired last and read by the mute
     * long-press handler.
     */
    String groupID;// 群id

    @Override
    public void onGroupTextMessage(String groupID, final String senderID, String userName, String avatar, String message) {
        // Text messages carry a SmallMessage wrapper whose data field holds the CustomMessage; a
        // like command plays the heart animation, and any other command becomes a chat row
        // scrolled into view.
        this.groupID = groupID;
        LogUtils.e("onGroupTextMessage  " + message);
        SmallMessage smallMessage = JSONObject.parseObject(message, SmallMessage.class);
        CustomMessage customMessage = smallMessage.data;
        if (customMessage.cmd == Constants.IM_NEWS_ZAN) {
            loveView.addLoveView();
        } else {
            mLiveChatAdapter.addData(customMessage);
            mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onGroupCustomMessage(String groupID, final String senderID, final String message) {
        // Unlike onGroupTextMessage, custom messages are parsed straight into CustomMessage
        // without a wrapper; likes and chat rows are split the same way.
        this.groupID = groupID;
        LogUtils.e("onGroupCustomMessage  " + message);
        // 点赞
        CustomMessage customMessage = JSONObject.parseObject(message, CustomMessage.class);
        if (customMessage.cmd == Constants.IM_NEWS_ZAN) {
            loveView.addLoveView();
        } else {
            mLiveChatAdapter.addData(customMessage);
            mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onC2CCustomMessage(String userId, String userName, String message) {
        LogUtils.e("onC2CCustomMessage  " + message);
    }

    @Override
    public void onGroupDestroyed(String groupID) {
        LogUtils.e("onGroupDestroyed  groupID" + groupID);
    }

    @Override
    public void onGroupMemberEnter(String groupID, List<V2TIMGroupMemberInfo> members) {
        this.groupID = groupID;
        // Collects the newcomers so they are appended to mTxUserInfos and the audience adapter
        // together in one batch after the loop.
        List<TXUserInfo> txUserInfos = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            // 自己的不显示
            if (members.get(i).getUserID().equals(mUserModel.wxUserId)) {
                continue;
            }
            // The counter and its text are updated once per non-self member, so a batch of three
            // raises visitNum by three; the anchor's own wxUserId is skipped.
            int hot = ++visitNum;
            if (hot > 9999) {
                double  hotNum = hot / 10000.0;
                visitNumTxt = DecimalFormatUtils.keepPlaces("#0.00", hotNum) + "万";
            } else {
                visitNumTxt = hot + "";
            }
            mAnchorFire.setText(visitNumTxt + "人观看");
            V2TIMGroupMemberInfo info = members.get(i);
            CustomMessage customMessage = new CustomMessage();
            customMessage.userName = info.getNickName();
            customMessage.userAvatar = info.getFaceUrl();
            customMessage.msg = "加入直播间";
            customMessage.userId = members.get(i).getUserID();
            mLiveChatAdapter.addData(customMessage);
            mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
            TXUserInfo txUserInfo = new TXUserInfo();
            txUserInfo.userId = members.get(i).getUserID();
            txUserInfo.userName = members.get(i).getNickName();
            txUserInfo.avatarURL = members.get(i).getFaceUrl();
            txUserInfos.add(txUserInfo);
        }
        LogUtils.e("onGroupMemberEnter  ");
        // Nothing is appended when the batch held only the anchor.
        if (txUserInfos.size() > 0) {
            mTxUserInfos.addAll(txUserInfos);
            mAudienceAdapter.addData(txUserInfos);
        }
    }

    @Override
    public void onGroupMemberExit(String groupID, V2TIMGroupMemberInfo info) {
        this.groupID = groupID;
        // 自己的不显示
        if (info.getUserID().equals(mUserModel.wxUserId)) {
            return;
        }
        // Mirrors the enter path: one decrement per exit of a user other than the anchor, with the
        // same 万 formatting above 9999.
        int hot = --visitNum;
        if (hot > 9999) {
            double hotNum = hot / 10000.0;
            visitNumTxt = DecimalFormatUtils.keepPlaces("#0.00", hotNum) + "万";
        } else {
            visitNumTxt = hot + "";
        }
        mAnchorFire.setText(visitNumTxt + "人观看");
        LogUtils.e("onGroupMemberExit  ");
        CustomMessage customMessage = new CustomMessage();
        customMessage.userName = info.getNickName();
        customMessage.userAvatar = info.getFaceUrl();
        customMessage.msg = "退出直播间";
        customMessage.userId = info.getUserID();
        mLiveChatAdapter.addData(customMessage);
        mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
        // Searches by userId without breaking, so with duplicates the last match is removed; that
        // index is used on both mTxUserInfos and the adapter, so the two lists must stay in the
        // same order.
        int index = -1;
        for (int i = 0; i < mTxUserInfos.size(); i++) {
            if (mTxUserInfos.get(i).userId.equals(info.getUserID())) {
                index = i;
            }
        }
        if (index >= 0) {
            mTxUserInfos.remove(index);
            mAudienceAdapter.removeAt(index);
        }
    }

    @Override
    public void onDebugLog(String log) {

    }

    /*******************************************开奖相关***************************************/

    private int typeId;
    /**
     * Draw type, winner quota and prize name from the last result; the NotInvolvedToPrizeDialog on
     * the cl_fortune click reads them again.
     */
    private int number;
    private String giftName;

    @Override
    public void onReceiveRESTCustomData(String groupID, byte[] userData) {
        this.groupID = groupID;
        // The payload bytes are decoded with the platform default charset and parsed as a
        // LiveModel, which is kept in liveModel for the cl_fortune click handler.
        LogUtils.e("onReceiveRESTCustomData  " + new String(userData));
        LiveModel liveModel = JSONObject.parseObject(new String(userData), LiveModel.class);
        this.liveModel = liveModel;
        // IM_LOTTERY starts a draw: any pending 60-second hide timer is stopped so it cannot hide
        // the new panel, then the countdown runs to stopTime. IM_LOTTERY_RESULT plays the result
        // animation.
        if (liveModel.getData().getCmd() == Constants.IM_LOTTERY) {
            //进入开奖法
            if (mCloseViewTimer != null && mCloseViewTimer.isStart()) {
                mCloseViewTimer.stop();
            }
            setPrizeInfo(liveModel.getData().getStopTime(), false);
        } else if (liveModel.getData().getCmd() == Constants.IM_LOTTERY_RESULT) {
            //开奖结果
            luckyLotteryAnim(liveModel.getData().getGiftName(), liveModel.getData().getTypeId(), liveModel.getData().getNumber(), liveModel.getData().getUserList());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so their callbacks cannot touch views after the activity is
        // destroyed.
        if (mCountDownTimer != null && mCountDownTimer.isStart()) {
            mCountDownTimer.stop();
        }
        if (mCloseViewTimer != null && mCloseViewTimer.isStart()) {
            mCloseViewTimer.stop();
        }
        // Stops the push and the camera preview; the server-side room state is changed only by
        // closeLive or pauseLive.
        destroyGroup();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//去除常亮
    }

    public void destroyGroup() {
        // Stops the stream before the preview; the true argument is passed through to
        // stopCameraPreview on the pusher.
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);

    }

    /************************************* 关闭直播 **************************************/
    // 退出直播界面
    public void closeLive() {
        // Ends the live on the server by streamId; only on success does it open
        // LiveAnchorOverActivity with the chat room id and finish, so a failure just hides the
        // loading dialog and stays here.
        showLoadingDialog("");
        StopLiveJson jsonBean = new StopLiveJson();
        jsonBean.streamId = mLiveRoomModel.streamId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).stopLive(jsonBean), new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {
                closeLoadingDialog();
                // The over screen receives the chat room id under Constants.KEY.LIVE_ROOMID.
                Bundle bundle = new Bundle();
                bundle.putString(Constants.KEY.LIVE_ROOMID, mLiveRoomModel.chartRoomId);
                ActivityManager.JumpActivity(LiveingActivity.this, LiveAnchorOverActivity.class, bundle);
                finish();
            }

            @Override
            protected void onFailed(int state, String message) {
                closeLoadingDialog();
            }
        });
    }

    @Override
    @OnClick({R.id.anchorClose, R.id.beautyRe, R.id.cameraRe, R.id.shareRe, R.id.chatET,
            R.id.inviteTV, R.id.rl_fortune, R.id.cl_fortune, R.id.bulletRe, 2131363685})
    public void onClick(View view) {
        // Each case maps one clicked id to its action; ids listed in @OnClick without a case fall
        // through the switch and do nothing.
        switch (view.getId()) {
            case R.id.anchorClose:
                // Closing asks for confirmation first, and only the positive button calls
                // closeLive.
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTips("您确定要结束直播吗？");
                dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        closeLive();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });
                dialog.show();
                break;
            case R.id.bulletRe:
                // Toggles the chat list between VISIBLE and GONE.
                mChatRecycler.setVisibility(mChatRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.cameraRe:
                mLivePusher.switchCamera();
                break;
            case R.id.beautyRe:
                mBeautyPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.shareRe:
            case R.id.inviteTV:
                // Share and invite open the same popup with the stream's share info, cover image,
                // the QR image from wxAppLiveCode, a fixed caption, the title and the room id.
                new XPopup.Builder(this).asCustom(new ShareWxReportPopup(this, ShareInfo.shareLiveInfo(mLiveRoomModel.streamId), mLiveRoomModel.img, image, StringUtils.getString(R.string.come_watch_live_broadcast), mLiveRoomModel.title, mLiveRoomModel.id)).show();

                break;
            case R.id.chatET:
                // Passes the current draft so the popup opens with any unsent text; sending comes
                // back through the addCommentModel EventBus handler.
                new XPopup.Builder(this).asCustom(new AddLiveCommentPopup(this, keyWord)).show();
                break;
            case R.id.rl_fortune:
                // The view is disabled while the draw dialog is open and re-enabled in dismiss, so
                // repeated taps cannot open a second dialog.
                if (view.isEnabled()) {
                    view.setEnabled(false);
                    new InitiateToPrizeDialog(this)
                            .setOnClickBottomListener(new InitiateToPrizeDialog.OnClickBottomListener() {

                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void selectJoinType(TextView t) {
                                    List<String> joinTypeModels = new ArrayList<>();
                                    joinTypeModels.add("评论");
                                    joinTypeModels.add("点赞");
                                    new XPopup.Builder(LiveingActivity.this).asCustom(new JoinWheelPopup(LiveingActivity.this, t.getText().toString(), joinTypeModels, (name, pos) -> {
                                        t.setText(name);
                                    })).show();
                                }

                                @Override
                                public void onSubmit(String typeId, String time, String number, String name) {
                                    // Note the argument order: onSubmit gives typeId, time,
                                    // number, name and createDraw takes typeId, number, time,
                                    // giftName.
                                    createDraw(typeId, number, time, name);
                                }

                                @Override
                                public void dismiss() {
                                    view.setEnabled(true);
                                }
                            }).show();
                }
                break;
            case R.id.cl_fortune:
                // The clFortune tag selects the dialog: 1 is a draw in progress, 0 is a finished
                // draw with winners, and any other value, including no tag or 2, shows the
                // no-winner dialog. Remaining time is stopTime in seconds times 1000 minus the
                // current time.
                if (clFortune.getTag() != null && clFortune.getTag().equals(1)) {
                    //查看活动
                    new LookToPrizeDialog(this)
                            .setGiftName(liveModel.getData().getTypeId() == 1 ? "评论" : "点赞")
                            .setNumber(liveModel.getData().getNumber())
                            .setTime(liveModel.getData().getStopTime() * 1000L - System.currentTimeMillis())
                            .setOnClickBottomListener(new LookToPrizeDialog.OnClickBottomListener() {
                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onTimeOut() {
                                    if (overDialog != null) {
                                        overDialog.dismiss();
                                        overDialog = null;
                                    }
                                    // When the viewing dialog's countdown ends, it switches to the
                                    // winner list from the last received liveModel.
                                    overDialog = new LookWonToPrizeDialog(LiveingActivity.this).setNumber(liveModel.getData().getUserList().size())
                                            .setIsList(true)
                                            .setUsers(liveModel.getData().getUserList());
                                    if (!overDialog.isShowing()) {
                                        overDialog.show();
                                    }
                                }

                                @Override
                                public void onJoin(LookToPrizeDialog dialog) {

                                }
                            })
                            .show();
                } else if (clFortune.getTag() != null && clFortune.getTag().equals(0)) {
                    //已结束
                    if (overDialog != null) {
                        // Replaces any open winners dialog rather than stacking a second one.
                        overDialog.dismiss();
                        overDialog = null;
                    }
                    overDialog = new LookWonToPrizeDialog(this).setNumber(liveModel.getData().getUserList().size())
                            .setIsList(true)
                            .setUsers(liveModel.getData().getUserList());
                    if (!overDialog.isShowing()) {
                        overDialog.show();
                    }

                } else {
                    //无人中奖
                    new NotInvolvedToPrizeDialog(LiveingActivity.this)
                            .setGiftName(giftName)
                            .setType(typeId != 1 ? "点赞" : "评论")
                            .setNumber(number)
                            .show();
                }
                // The no-winner branch reads typeId with != 1, so any value other than 1 is shown
                // as likes, matching the 0 likes, 1 comments rule in selectFortuneInfo.
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press, or one more than 2000 ms after the last, only shows a toast
            // and records the time; a second press within 2000 ms pauses the live.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.showShort(StringUtils.getString(R.string.back_two));
                mExitTime = System.currentTimeMillis();
            } else {
                pauseLive();
            }
            // The back event is never passed to super here, so the activity closes only through
            // pauseLive's success callback.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 暂停直播
    public void pauseLive() {
        // Same request shape as closeLive, but calls pauseLive and simply finishes on success
        // without opening the over screen.
        showLoadingDialog("");
        StopLiveJson jsonBean = new StopLiveJson();
        jsonBean.streamId = mLiveRoomModel.streamId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).pauseLive(jsonBean), new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {
                closeLoadingDialog();
                finish();
            }

            @Override
            protected void onFailed(int state, String message) {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Submits the draw parameters for this chat room; the response only closes the loading dialog,
     * and the panel changes only when onReceiveRESTCustomData handles the draw command.
     */
    public void createDraw(String typeId, String number, String times, String giftName) {
        showLoadingDialog("提交中...");
        PostBean postBean = new PostBean();
        postBean.roomId = mLiveRoomModel.chartRoomId;
        postBean.typeId = typeId;
        postBean.number = number;
        postBean.times = times;
        postBean.giftName = giftName;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).createDraw(postBean), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                closeLoadingDialog();
            }

            @Override
            protected void onFailed(int state, String message) {
                closeLoadingDialog();
            }
        });
    }

    private void setPrizeInfo(long stopTime, boolean isEnd) {
        // Tag 1 marks a running draw and 0 an ended one; the cl_fortune click reads it.
        clFortune.setTag(!isEnd ? 1 : 0);
        // stopTime arrives in seconds and is converted to milliseconds to compare with
        // System.currentTimeMillis.
        stopTime = stopTime * 1000;
        // A stop time already past skips the countdown and goes straight to the finished state.
        if (stopTime - System.currentTimeMillis() > 0) {
            setCountTime(stopTime - System.currentTimeMillis(), countTime);
            tvOver.setVisibility(View.GONE);
            countTime.setVisibility(View.VISIBLE);
            clFortune.setVisibility(View.VISIBLE);
        } else {
            fortuneFinish();
        }
    }

    private void setCountTime(long limit, TextView textView) {
        // Formatting the remaining milliseconds as a UTC time shows minutes and seconds, e.g.
        // 95000 ms reads 01:35; any hour part is not shown.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ticks every 1000 ms; the timer is stored in mCountDownTimer so onDestroy can stop it.
        mCountDownTimer = new CountDownTimerSupport(limit, 1000);
        mCountDownTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long l) {
                String time = mDateFormat.format(l);
                textView.setText(time);
            }

            @Override
            public void onFinish() {
                // On expiry the panel switches to the finished label and the tag becomes 0, so a
                // later tap opens the winners dialog.
                fortuneFinish();
                clFortune.setTag(0);
            }

            @Override
            public void onCancel() {
            }
        });
        mCountDownTimer.start();
    }

    /**
     * Hides the prize panel 60 seconds after a draw finishes; it is kept in a field so a new draw
     * or onDestroy can stop it.
     */
    CountDownTimerSupport mCloseViewTimer;
    private CountDownTimerSupport mCountDownTimer;

    private void fortuneFinish() {
        //结束
        tvOver.setVisibility(View.VISIBLE);
        countTime.setVisibility(View.GONE);
        // Runs for 60000 ms with 1000 ms ticks that do nothing; only onFinish acts.
        mCloseViewTimer = new CountDownTimerSupport(60000, 1000);
        mCloseViewTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Hides the whole prize panel once the 60 seconds pass.
                clFortune.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
        mCloseViewTimer.start();
    }

    private void selectFortuneInfo(String giftName, int typeId, int number, List<WinUserModel> userList) {
        // Stores the result so the no-winner dialog can be rebuilt later from the cl_fortune
        // click.
        this.giftName = giftName;
        this.typeId = typeId;
        this.number = number;
        // Tag 0 means ended with winners, and it is changed to 2 just below when the winner list
        // is empty.
        clFortune.setTag(0);
        // An empty list shows the no-winner dialog with type 1 as comments and anything else as
        // likes; otherwise the winners dialog lists userList.
        if (userList.isEmpty()) {
            clFortune.setTag(2);
            new NotInvolvedToPrizeDialog(LiveingActivity.this)
                    .setGiftName(giftName)
                    .setType(typeId == 1 ? "评论" : "点赞")//类型 0点赞 1评论
                    .setNumber(number)
                    .show();
        } else {
            if (overDialog != null) {
                overDialog.dismiss();
                overDialog = null;
            }
            overDialog = new LookWonToPrizeDialog(LiveingActivity.this).setNumber(userList.size())
                    .setIsList(true)
                    .setUsers(userList);
            if (!overDialog.isShowing()) {
                overDialog.show();
            }
        }
    }

    private void luckyLotteryAnim(String giftName, int typeId, int number, List<WinUserModel> userList) {
        // Hides the panel and plays the GIF for 2600 ms (100 ms ticks), then restores the panel
        // and shows the result dialog.
        clFortune.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        gifView.play();
        CountDownTimerSupport countDownTimerSupport = new CountDownTimerSupport(2600, 100);
        countDownTimerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The GIF is paused and hidden only if it is still playing; the panel and result
                // dialog are shown either way.
                if (null != gifView && gifView.isPlaying()) {
                    gifView.pause();
                    gifView.setVisibility(View.GONE);
                }
                clFortune.setVisibility(View.VISIBLE);
                selectFortuneInfo(giftName, typeId, number, userList);
            }

            @Override
            public void onCancel() {

            }
        });
        countDownTimerSupport.start();
    }

    /*******************************************抽奖相关 end*******************************************/

    //群员
    private ArrayList<TXUserInfo> mTxUserInfos = new ArrayList<>();

    private void getGrouoMembers() {
        // Fetches up to Constants.IM_MEMBER_NUM members of the chat room and rebuilds mTxUserInfos
        // from scratch, skipping the anchor's own id.
        mImMessageMgr.getGroupMembers(mLiveRoomModel.chartRoomId, Constants.IM_MEMBER_NUM, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Clearing first means members added by enter callbacks before this response are
                // replaced by the server list.
                mTxUserInfos.clear();
                for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                    // 自己的不显示
                    if (v2TIMUserFullInfos.get(i).getUserID().equals(mUserModel.wxUserId)) {
                        continue;
                    }
                    TXUserInfo txUserInfo = new TXUserInfo();
                    txUserInfo.userId = v2TIMUserFullInfos.get(i).getUserID();
                    txUserInfo.userName = v2TIMUserFullInfos.get(i).getNickName();
                    txUserInfo.avatarURL = v2TIMUserFullInfos.get(i).getFaceUrl();
                    mTxUserInfos.add(txUserInfo);
                }
                // visitNum is reset to the fetched count, so later enter and exit callbacks adjust
                // from this base; e.g. 15000 members shows 1.5 formatted with "#0.00" plus 万.
                visitNum = mTxUserInfos.size();
                if (mTxUserInfos.size() > 9999) {
                    double hot = mTxUserInfos.size() / 10000.0;
                    visitNumTxt = DecimalFormatUtils.keepPlaces("#0.00", hot) + "万";
                } else {
                    visitNumTxt = mTxUserInfos.size() + "";
                }
                mAnchorFire.setText(visitNumTxt + "人观看");
                mAudienceAdapter.setList(mTxUserInfos);
            }

            @Override
            public void onError(int i, String s) {
                // On failure the error is logged.
                LogUtils.e("获取群成员失败" + s);
            }
        });
    }


    public void joinLiveRoom() {
        // A new IMMessageMgr with this activity as its listener, so all group, member and REST
        // callbacks above arrive here.
        mImMessageMgr = new IMMessageMgr(this);
        mImMessageMgr.setIMMessageListener(this);
        // Logs in with the user's wxUserId and imUserSig; on success it sets the profile, joins
        // the chat room group and then loads its members, each step only after the previous
        // succeeds.
        mImMessageMgr.initialize(mUserModel.wxUserId, mUserModel.imUserSig, Constants.IM_APPID_LONG,
                new IMMessageMgr.Callback() {
                    @Override
                    public void onError(final int errCode, final String errInfo) {
                        LogUtils.e("初始化Im错误" + errInfo);
                    }

                    @Override
                    public void onSuccess(Object... args) {
                        // The null check guards only setSelfProfile; joinGroup on the next line is
                        // called on mImMessageMgr in either case.
                        if (mImMessageMgr != null) {
                            mImMessageMgr.setSelfProfile(mUserModel.nickName, mUserModel.avatarUrl);
                        }
                        mImMessageMgr.joinGroup(mLiveRoomModel.chartRoomId, new IMMessageMgr.Callback() {
                            @Override
                            public void onError(int errCode, String errInfo) {
                                LogUtils.e("加入群聊失败" + errInfo);
                            }

                            @Override
                            public void onSuccess(Object... args) {
                                LogUtils.e("joinGroup   成功" + mLiveRoomModel.chartRoomId);
                                // Members are fetched only after the join succeeds; join or login
                                // errors are just logged.
                                getGrouoMembers();
                            }
                        });
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCommentModel(AddLivingCommentBean addCommentBean) {
        // Always stores the latest draft text; a send happens only when the event's isSend flag is
        // set.
        keyWord = addCommentBean.keyWord;
        if (addCommentBean.isSend) {
            sendLiveMsg(keyWord);
        }
    }

    public void sendLiveMsg(String msg) {
        // Wraps the comment in a CommonJson envelope whose cmd is "CustomCmdMsg", with the chat
        // message and sender details in data.
        CommonJson<CustomMessage> commonJson = new CommonJson<>();
        CustomMessage customMessage = new CustomMessage();
        commonJson.cmd = "CustomCmdMsg";
        commonJson.data = customMessage;
        commonJson.data.msg = msg;
        // The inner cmd is the chat command, so receivers add it as a chat row and not as a like.
        commonJson.data.cmd = Constants.IM_NEWS_DAN;
        commonJson.data.userName = mUserModel.nickName;
        commonJson.data.userAvatar = mUserModel.avatarUrl;
        commonJson.data.userId = mUserModel.wxUserId;
        // The TypeToken keeps the generic type so Gson serializes data as a CustomMessage.
        String sendMessage = new Gson().toJson(commonJson, new TypeToken<CommonJson<CustomMessage>>() {
        }.getType());
        //发送成功后自己的消息加入本地列表
        mImMessageMgr.sendGroupCustomMessage(sendMessage, new IMMessageMgr.Callback() {
            @Override
            public void onError(int errCode, String errInfo) {
                keyWord = "";
            }

            @Override
            public void onSuccess(Object... args) {
                LogUtils.e("xxxxx liveing sendMsg 成功" + args);
                keyWord = "";
                // The own message is added to the list only after the send succeeds; on error it
                // is not shown, but the draft is cleared either way.
                mLiveChatAdapter.addData(customMessage);
                mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
            }
        });
    }


    final void liveBanned(final String groupId, final String account, final long time, int i) {
        showLoadingDialog("提交中...");
        PostBean postBean = new PostBean();
        postBean.groupId = groupId;
        postBean.account = account;
        // The duration is sent as a string, 3600 to mute or 0 to lift, for this group and account.
        postBean.time = time + "";
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).liveBanned(postBean), new BaseObserver<HouseBaseResponse>() {
            @Override
            public void onSuccess(HouseBaseResponse response) {
                closeLoadingDialog();
                // The adapter's mute flag changes only when the code is 200 and isSuccess is true:
                // a positive duration sets 1 for that account, 0 clears it.
                if (response.getCode() == 200 && response.isSuccess()) {
                    if (time > 0) {
                        mLiveChatAdapter.setMuteUser(account, 1);
                    } else {
                        mLiveChatAdapter.setMuteUser(account, 0);
                    }
                }
            }

            @Override
            protected void onFailed(int state, String message) {
                closeLoadingDialog();
            }
        });
    }

    //  二维码推广
    String image = "";

    public void wxAppLiveCode() {
        // Requests the QR code for this stream and stores its URL in image for the share popup;
        // failures leave image unchanged.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).wxAppLiveCode(mLiveRoomModel.streamId),
                new BaseObserver<WxAppLiveCodeModel>() {
                    @Override
                    public void onSuccess(WxAppLiveCodeModel response) {
                        image = response.getUrl();
                    }

                    @Override
                    protected void onFailed(int state, String message) {

                    }
                });
    }
}

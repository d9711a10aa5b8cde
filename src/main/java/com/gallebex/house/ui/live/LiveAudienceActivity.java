/*
 * Shows an audience member's view of a live room: it plays the anchor's stream, joins the room's
 * IM group for chat, likes and member events, and runs a timed lucky-draw ("fortune bag") flow.
 * initView starts three chains: the stream player when the passed-in room status is 1, IM login
 * followed by the group join (which then builds the chat and audience lists), and a room-info
 * request that loads the anchor header, counters and current draw. After that, IM callbacks,
 * EventBus comment events and clicks change the shared counters (visitNumTxt, praiseNumTxt), the
 * draw fields (join, giftName, number, time, typeId, cmdStatus) and the two lists. onDestroy stops
 * the player and timers, detaches the IM listener and unregisters from EventBus.
 */
package com.gallebex.house.ui.live;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseActivity;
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
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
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
import com.gallebex.house.model.NewHouseDetailModel;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.ResultModel;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.WinUserListModel;
import com.gallebex.house.model.WinUserModel;
import com.gallebex.house.model.WxAppLiveCodeModel;
import com.gallebex.house.ui.dialog.AddLiveCommentPopup;
import com.gallebex.house.ui.dialog.ShareWxReportPopup;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.live.adapter.HouseListAdapter;
import com.gallebex.house.ui.live.adapter.LiveAudienceAdapter;
import com.gallebex.house.ui.live.adapter.LiveChatAdapter;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.view.dialog.CommonDialog;
import com.gallebex.house.view.dialog.FailedToPrizeDialog;
import com.gallebex.house.view.dialog.LookWonToPrizeDialog;
import com.gallebex.house.view.dialog.NotInvolvedToPrizeDialog;
import com.gallebex.house.view.dialog.OverToPrizeDialog;
import com.gallebex.house.view.dialog.WonThePrizeDialog;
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
 * Registered as its own IMMessageMgr listener in joinLiveRoom, so every group and REST callback
 * below runs against this activity's views until onDestroy clears the listener.
 */
public class LiveAudienceActivity extends BaseActivity implements IMMessageMgr.IMMessageListener {

    //正在直播的背景
    @BindView(R.id.live_audience_background)
    RelativeLayout live_audience_background;
    //离开直播布局
    @BindView(R.id.living_leave_layout)
    LinearLayout living_leave_layout;


    private LiveAudienceAdapter mAudienceAdapter;
    /**
     * Holds the same audience rows as mAudienceAdapter, index for index, because exits remove from
     * both at one index. It is created only in initAdapter, which runs after the group join
     * succeeds.
     */
    private ArrayList<TXUserInfo> mTxUserInfos;
    private IMMessageMgr mImMessageMgr;
    /**
     * Viewer total built by addition: the server's viewsNum, plus the fetched member count, plus
     * one per entering member, in whatever order those arrive.
     */
    public int visitNumTxt = 0;
    /**
     * Like total: the server praiseNum plus one for each like sent or received. It is rendered
     * through setLookNum.
     */
    public double praiseNumTxt = 0;
    /**
     * Draft comment text. It is filled from EventBus comment events, handed back to
     * AddLiveCommentPopup when it reopens, and cleared once a send finishes either way.
     */
    private String keyWord = "";
    @BindView(R.id.liveHeadLin)
    LinearLayout mLiveHeadLin;
    @BindView(R.id.anchorClose)
    ImageView mAnchorClose;
    @BindView(com.leo.library.R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.chatRecycler)
    FadingEdgeTopRecyclerView mChatRecycler;

    @BindView(R.id.loveView)
    LoveLikeView loveView;
    @BindView(R.id.zanLin)
    RelativeLayout mZanLin;
    @BindView(R.id.ivHouseList)
    ImageView ivHouseList;
    @BindView(R.id.mAnchorHead)
    RImageView mAnchorHead;
    //用户名
    @BindView(R.id.mAnchorName)
    TextView mAnchorName;
    //点赞数
    @BindView(R.id.zanTV)
    RTextView mZanTV;
    @BindView(R.id.mAnchorFire)
    TextView mAnchorFire;
    //关注主播
    @BindView(R.id.mAnchorFocus)
    RTextView mAnchorFocus;
    //分享
    @BindView(R.id.mShareRe)
    RelativeLayout mShareRe;
    @BindView(R.id.audienceRecycler)
    RecyclerView mAudienceRecycler;
    @BindView(R.id.cl_fortune)
    ConstraintLayout clFortune;
    @BindView(R.id.gif_lucky)
    GifView gifLucky;
    @BindView(R.id.cl_gif)
    ConstraintLayout clGif;
    @BindView(R.id.tv_over)
    TextView tvOver;
    @BindView(R.id.countTime)
    TextView countTime;
    private LiveChatAdapter mLiveChatAdapter;
    /**
     * Null until queryLiveInfo succeeds; the house-list click checks it before use.
     */
    private LiveRoomModel mRoomModel;
    /**
     * Created only by livePull, which runs when the room starts as live or on a restart command,
     * so it can stay null for a paused room.
     */
    private TXLivePlayer mLivePlayer;
    /**
     * Room passed in through the intent; almost every request and IM call below reads its ids from
     * it.
     */
    private LiveRoomListModel.ListBean mLiveRoomModel;
    private UserModel mUserModel;

    @BindView(R.id.gif_Live_Audience)
    GifView gifView;
    String hotNumTxt = "";
    /**
     * True once this user has entered the current draw. It is reset to false by a new lottery
     * command and set to true after joinDraw succeeds or from the server's draw state.
     */
    private boolean join;
    private String giftName;
    private int number;
    /**
     * Draw stop time in seconds. Each use multiplies it by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    private long time;
    /**
     * Set only by incoming group callbacks. The mute dialog stays disabled until at least one such
     * callback has arrived.
     */
    private String groupID;
    /**
     * Draw entry type: 1 is entered by commenting and 2 by liking (see sendLiveMsg and playLike).
     * The dialogs label 1 as "评论" and any other value as "点赞".
     */
    private int typeId;
    /**
     * Decides what a tap on the fortune bag does: IM_LOTTERY shows the running draw,
     * IM_LOTTERY_RESULT shows results, and any other value does nothing.
     */
    private int cmdStatus = 0;

    /**
     * Last REST command parsed in onReceiveRESTCustomData. The fortune-bag result branch reads its
     * draw id and winner list.
     */
    LiveModel liveModel;
    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_live_audience);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the @BindView fields and @OnClick handlers. It must run before any view field is
        // touched below.
        new LiveAudienceActivity_ViewBinding(this);
        mUserModel = LoginUtils.getUser();

        // The caller must put a LiveRoomListModel.ListBean under this key, because the next lines
        // and every later request read fields from it.
        mLiveRoomModel = (LiveRoomListModel.ListBean) getIntent().getSerializableExtra(Constants.KEY.LIVE_MODEL_AUDIENCE);

        gifView.play();//加载动画

        // Status 1 means the anchor is streaming, so playback starts now. Any other status shows
        // the pause artwork until a restart command arrives through onReceiveRESTCustomData.
        if (mLiveRoomModel.status == 1) {
            livePull();//拉流播放
        } else {
            //显示暂停直播
            live_audience_background.setBackgroundResource(R.drawable.live_pause);
            living_leave_layout.setVisibility(View.VISIBLE);
        }
        // These three requests are independent. The chat and audience adapters exist only after
        // joinLiveRoom's nested callbacks finish, so list updates before then depend on that
        // chain.
        wxAppLiveCode();
        joinLiveRoom();//加入IM群聊
        queryLiveInfo();//获取直播间信息

        // A long press sends ten separate like messages. Each one that succeeds adds one to the
        // like count, plays the heart animation and reports one like through playLike.
        mZanLin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (int i = 0; i < 10; i++) {
                    sendLiveMsg(Constants.IM_NEWS_ZAN, "点赞");
                }

                return true;
            }
        });

    }
    /**
     * Loads the first page of up to 100 stored chat records for the room and appends them under
     * the notice row. It is called from initAdapter, so mLiveChatAdapter already exists. A record
     * without a username is shown as "用户" followed by its fromAccount. These rows get no userId,
     * so a long press on them never opens the mute dialog.
     */
    private void getListLiveRoomChatRecord() {
        LiveRoomRecordPostBean liveRoomRecordPostBean = new LiveRoomRecordPostBean();
        liveRoomRecordPostBean.roomId =  mLiveRoomModel.chartRoomId;
        LiveRoomRecordPostBean.Page page = new LiveRoomRecordPostBean.Page();
        page.current = 1;
        page.pageSize = 100;
        liveRoomRecordPostBean.page = page;
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).getListLiveRoomChatRecord(liveRoomRecordPostBean),
                new BaseObserver<LiveRoomChatRecordResultBean>() {
                    @Override
                    protected void onFailed(int state, String message) {

                    }

                    @Override
                    public void onSuccess(final LiveRoomChatRecordResultBean response) {
                        // Records are collected first and added in one addData call, so the list
                        // is refreshed once. Failures and empty pages add nothing.
                        List<CustomMessage> items = new ArrayList<>();
                        if(response!=null && response.getData()!=null && response.getData().size()>0) {
                            for(int i =0 ; i< response.getData().size() ;i++) {
                                CustomMessage item = new CustomMessage();
                                if(response.getData().get(i).getUsername() == null) {
                                    item.userName =  "用户"+response.getData().get(i).getFromAccount();
                                }else  {
                                    item.userName =  response.getData().get(i).getUsername();
                                }
                                item.userAvatar =  response.getData().get(i).getAvatar();
                                item.msg =  response.getData().get(i).getMsgContent();
                                items.add(item);
                            }
                            mLiveChatAdapter.addData(items);
                        }
                    }
                });
    }
    @Override
    public void initData() {
        super.initData();
        // Lets the layout draw under the status bar with light status-bar icons, so the video can
        // fill the screen.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).navigationBarColor(R.color.white).init();
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initData from throwing. The subscription delivers comment events to addCommentModel.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Keeps the screen awake while watching. The flag is cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a new RTMP player each time it is called; the restart command calls it again after a
     * pause stopped the old one. The stream renders into mVideoView, scaled to fit its resolution.
     * Only a return code of 0 from startLivePlay swaps the background to black; otherwise the
     * current background stays.
     */
    public void livePull() {
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mLivePlayer.setPlayerView(mVideoView);

        int ret = mLivePlayer.startLivePlay(mLiveRoomModel.liveUrl.trim(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);

        LogUtils.e("startPlay startPlay" + ret + "   " + mLiveRoomModel.liveUrl.trim());
        if (ret == 0) {
            live_audience_background.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Runs in two nested steps: IM login with the user's wxUserId and imUserSig, then a join of
     * the room's chartRoomId group. Only a successful join builds the adapters and records the
     * watch history. A login error just hides the loading GIF, so no chat list is created on that
     * path.
     */
    public void joinLiveRoom() {
        mImMessageMgr = new IMMessageMgr(this);
        mImMessageMgr.setIMMessageListener(this);
        mImMessageMgr.initialize(mUserModel.wxUserId, mUserModel.imUserSig, Constants.IM_APPID_LONG, new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String errInfo) {
                // The isPlaying check hides the loading overlay only if the GIF started in
                // initView is still running.
                if (gifView.isPlaying()) {
                    gifView.pause();
                    clGif.setBackgroundColor(Color.BLACK);
                    clGif.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Object... args) {
                if (gifView.isPlaying()) {
                    gifView.pause();
                    clGif.setVisibility(View.GONE);
                }
                if (mImMessageMgr != null) {
                    // Publishes the user's nickname and avatar so that other members see them in
                    // member events.
                    mImMessageMgr.setSelfProfile(mUserModel.nickName, mUserModel.avatarUrl);
                }
                mImMessageMgr.joinGroup(mLiveRoomModel.chartRoomId, new IMMessageMgr.Callback() {
                    @Override
                    public void onSuccess(Object... args) {
                        LogUtils.e("joinGroup   成功" + mLiveRoomModel.chartRoomId);
                        // Adapters are built only here, after the join, so the member fetch inside
                        // initAdapter runs against a group this user has joined.
                        initAdapter();//初始化适配器mTxUserInfos  mAudienceAdapter
                        addUserHis();
                    }

                    @Override
                    public void onError(int code, String errInfo) {
                        LogUtils.e("joinGroup   失败" + code + errInfo);
                        ToastUtils.showShort("加入直播间失败");
                    }
                });

            }
        });
    }

    /**
     * Records that this user watched the room, by userId and room id. The response is ignored
     * either way.
     */
    public void addUserHis() {
        RequestJson requestJson = new RequestJson();
        requestJson.userId = LoginUtils.getUser().userId;
        requestJson.roomId = mLiveRoomModel.id;

        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).liveRoomWatchRecordAdd(requestJson),
                new BaseObserver<HouseObjectResponse<ResultModel>>() {
                    @Override
                    protected void onFailed(int state, String message) {

                    }

                    @Override
                    public void onSuccess(HouseObjectResponse<ResultModel> response) {

                    }
                });
    }

    /**
     * URL returned by wxAppLiveCode, passed to the share popup. It stays empty until that request
     * succeeds.
     */
    String image = "";

    public void wxAppLiveCode() {
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).wxAppLiveCode(mLiveRoomModel.id),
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

    /**
     * Fetches the viewer-facing room details by streamId and fills the anchor header, follow
     * button, counters and draw state. The loading dialog opened here is closed in both callbacks.
     * A response without data leaves every view and field unchanged.
     */
    public void queryLiveInfo() {
        //通过流id获取直播间信息
        showLoadingDialog("");
        RequestJson requestJson = new RequestJson();
        requestJson.streamId = mLiveRoomModel.streamId;

        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).queryLiveRoomInfoByUser(requestJson),
                new BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                    @Override
                    public void onSuccess(HouseObjectResponse<LiveRoomModel> response) {
                        closeLoadingDialog();
                        if (response.getData() == null) {
                            return;
                        }
                        mRoomModel = response.getData();

                        // The house-list button appears only when the room has at least one louPan
                        // entry; the click handler repeats the same check.
                        if (response.getData().louPan == null||response.getData().louPan.isEmpty()) {
                            ivHouseList.setVisibility(View.GONE);
                        } else {
                            ivHouseList.setVisibility(View.VISIBLE);
                        }
                        // The follow button's text and colours come from the server's follow flag,
                        // using the same styling that focusAnchor applies after a toggle.
                        if (mRoomModel.follow) {
                            mAnchorFocus.setText("已关注");
                            mAnchorFocus.getHelper().setTextColorNormal(Color.parseColor("#000000"));
                            mAnchorFocus.getHelper().setBackgroundColorNormal(Color.parseColor("#999999"));
                        } else {
                            mAnchorFocus.setText("关注");
                            mAnchorFocus.getHelper().setTextColorNormal(Color.parseColor("#ffffff"));
                            mAnchorFocus.getHelper().setBackgroundColorNormal(Color.parseColor("#F59600"));
                        }
                        if (mRoomModel.nickName == null) {
                            mAnchorName.setText("未设置昵称");
                        } else {
                            mAnchorName.setText(mRoomModel.nickName);
                        }
                        GlideUtils.loadImgDefault(mRoomModel.avatar, mAnchorHead);

                        // Worked example: hotNum 25000 is over 9999, so 2.5 goes to keepPlaces
                        // with pattern "#0.00" and "万" is appended. A value such as 850 is
                        // truncated to the int 850. The result is stored only in hotNumTxt and
                        // shown nowhere in this code.
                        double hotNum = mRoomModel.hotNum;
                        String hotNumText = "";
                        if (hotNum > 9999.0) {
                            double hotInWan = hotNum / 10000.0;
                            hotNumText = DecimalFormatUtils.keepPlaces("#0.00", Double.parseDouble(hotInWan + "")) + "万";
                        } else {
                            hotNumText = (int) hotNum + "";
                        }
                        hotNumTxt = hotNumText;

                        double praiseNum = mRoomModel.praiseNum;
                        // Adds rather than assigns, so likes counted before this response arrived
                        // are kept on top of the server total.
                        praiseNumTxt = praiseNumTxt + praiseNum;
                        String praiseNumText = setLookNum(praiseNumTxt);
                        mZanTV.setText(praiseNumText);//点赞数

                        // Also adds, so members already counted by getGrouoMembers, if it finished
                        // first, stay in the total. For example, 5 fetched members plus viewsNum
                        // 120 shows "125人观看".
                        visitNumTxt = visitNumTxt + mRoomModel.viewsNum;
                        mAnchorFire.setText(setLookNum(visitNumTxt) + "人观看");

                        // Copies the room's current draw so that the fortune-bag dialogs, joinDraw
                        // and the result dialogs work without waiting for a lottery command.
                        join = mRoomModel.draw.join;
                        giftName = mRoomModel.draw.giftName;
                        number = mRoomModel.draw.number;
                        time = mRoomModel.draw.stopTime;
                        typeId = mRoomModel.draw.typeId;

                       // Chooses between a running countdown and the ended-draw state, based on
                       // stopTime.
                       queryDrawInfo(mRoomModel.draw.id, mRoomModel.draw.stopTime, mRoomModel.draw.showResult);
                    }

                    @Override
                    protected void onFailed(int state, String message) {
                        closeLoadingDialog();

                    }
                });
    }

    /**
     * Builds the chat list with its mute long-press, the pinned notice row and the horizontal
     * audience list, then starts the member fetch and the history load. The notice is added before
     * the history call, so it always sits above the stored records.
     */
    public void initAdapter() {

        mChatRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLiveChatAdapter = new LiveChatAdapter();
        mChatRecycler.setAdapter(mLiveChatAdapter);
        // Rows without a userId (the notice, join and exit lines, history) are ignored, as is any
        // long press before a group callback has supplied groupID. Only a user with userType 1
        // gets the dialog. A row with forbidden 0 asks to mute it, and any other value asks to
        // unmute it.
        mLiveChatAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (TextUtils.isEmpty(mLiveChatAdapter.getItem(position).userId)) {
                return false;
            }
            if (groupID == null) {
                return false;
            }
            if (mUserModel.userType == 1) {

                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setTips(mLiveChatAdapter.getItem(position).forbidden == 0 ? "您确定要禁言'" + mLiveChatAdapter.getItem(position).userName + "'吗？" : "您确定要取消对'" + mLiveChatAdapter.getItem(position).userName + "'的禁言");
                commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        if (mLiveChatAdapter.getItem(position).forbidden == 0) {
                            // The mute length is sent in seconds: 3600 mutes for one hour, and 0
                            // is the unmute request that liveBanned recognises.
                            liveBanned(groupID, mLiveChatAdapter.getItem(position).userId, 3600, position);
                        } else {
                            liveBanned(groupID, mLiveChatAdapter.getItem(position).userId, 0, position);
                        }

                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });
                commonDialog.show();
            }


            // Returns false on every path, including after showing the dialog.
            return false;
        });
        CustomMessage notice = new CustomMessage();
        notice.userName = "直播公告";
        notice.msg = "#绿色直播#直播涉及色情、低俗、暴力等内容将被封停账号！！!文明直播，从我做起。";
        mLiveChatAdapter.addData(notice);

        // Created here because the group is joined by now. Member enter and exit events index into
        // this list.
        mTxUserInfos = new ArrayList<>();
        mAudienceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAudienceAdapter = new LiveAudienceAdapter();
        mAudienceRecycler.setAdapter(mAudienceAdapter);
        if (mImMessageMgr != null) {
            getGrouoMembers();
        }
        getListLiveRoomChatRecord();
    }

    /**
     * Set once and never reset, so one activity gets at most one retry of the member fetch.
     */
    private boolean mMembersRetried;

    /**
     * Asks the IM group for up to Constants.IM_MEMBER_NUM members and replaces the audience list
     * with them. It requires initAdapter to have created mTxUserInfos and mAudienceAdapter.
     */
    private void getGrouoMembers() {
        mImMessageMgr.getGroupMembers(mLiveRoomModel.chartRoomId,
                Constants.IM_MEMBER_NUM, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {

                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        // The member list is cleared before it is refilled, and the anchor is left
                        // out by matching mLiveRoomModel.userId. The adapter is replaced with the
                        // same rows, so both stay in step for exits.
                        mTxUserInfos.clear();
                        for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                            if (!v2TIMUserFullInfos.get(i).getUserID().equals(mLiveRoomModel.userId)) {
                                TXUserInfo txUserInfo = new TXUserInfo();
                                txUserInfo.userId = v2TIMUserFullInfos.get(i).getUserID();
                                txUserInfo.userName = v2TIMUserFullInfos.get(i).getNickName();
                                txUserInfo.avatarURL = v2TIMUserFullInfos.get(i).getFaceUrl();
                                mTxUserInfos.add(txUserInfo);
                            }


                        }

                        // Only the anchor is filtered out of this list, so the current user is
                        // counted here, unlike in onGroupMemberEnter. The count is added to
                        // visitNumTxt, not assigned.
                        int watchCount = mTxUserInfos.size();
                        visitNumTxt = visitNumTxt + watchCount;
                        mAnchorFire.setText(setLookNum(visitNumTxt) + "人观看");
                        mAudienceAdapter.setList(mTxUserInfos);


                    }


                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.e("获取群成员列表失败" + code + desc);
                        // On the first error the member fetch is retried once, with no delay.
                        if (!mMembersRetried) {
                            mMembersRetried = true;
                            getGrouoMembers();
                        }
                    }

                });

    }

    /**
     * Wraps a CustomMessage in a CommonJson whose cmd is "CustomCmdMsg" and sends it to the group.
     * Nothing is sent before IM setup has created mImMessageMgr. On success a like only updates
     * the counter, plays the animation and reports the like, and it never appears in chat. Any
     * other message is appended to the local chat and scrolled into view.
     */
    public void sendLiveMsg(int sendMsgType, String sendMsg) {
        if (mImMessageMgr == null) {
            return;
        }
        CommonJson<CustomMessage> commonJson = new CommonJson<>();
        CustomMessage item = new CustomMessage();

        commonJson.cmd = "CustomCmdMsg";

        // data is the same object as item, so the fields set through commonJson.data are the ones
        // later added to the chat list at the success step.
        commonJson.data = item;
        commonJson.data.msg = sendMsg;
        commonJson.data.cmd = sendMsgType;
        commonJson.data.userName = mUserModel.nickName;
        commonJson.data.userAvatar = mUserModel.avatarUrl;
        commonJson.data.userId = mUserModel.wxUserId;

        // The TypeToken keeps the generic CustomMessage type, so Gson serialises the data field
        // with its real class.
        String content = new Gson().toJson(commonJson, new TypeToken<CommonJson<CustomMessage>>() {
        }.getType());

        LogUtils.e("xxxxx content" + content);

        mImMessageMgr.sendGroupCustomMessage(content, new IMMessageMgr.Callback() {
            @Override
            public void onSuccess(Object... args) {

                if (sendMsgType == Constants.IM_NEWS_ZAN) {
                    praiseNumTxt = praiseNumTxt + 1;
                    String praiseNumText = setLookNum(praiseNumTxt);
                    mZanTV.setText(praiseNumText);
                    //点赞动画
                    loveView.addLoveView();
                    playLike();
                    return;
                }
                // For comment-entry draws (typeId 1), each successful comment tries to enter the
                // draw; joinDraw itself skips expired or already-joined draws.
                if (typeId == 1 && sendMsgType == Constants.IM_NEWS_DAN) {
                    joinDraw();
                }
                // Cleared whether or not the send succeeded, so the next comment popup opens
                // empty.
                keyWord = "";
                mLiveChatAdapter.addData(item);
                mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);

            }

            @Override
            public void onError(int code, String errInfo) {
                keyWord = "";
            }
        });
    }

    @Override
    public void onConnected() {
        LogUtils.e("xxxxxx onConnected ");
    }

    @Override
    public void onDisconnected() {
        LogUtils.e("xxxxxx onDisconnected ");
    }

    @Override
    public void onPusherChanged() {
        LogUtils.e("xxxxxx onFoonPusherChangedrceOffline ");
    }

    @Override
    public void onGroupTextMessage(String groupId, String sender, String userName, String avatarUrl, String text) {
        groupID = groupId;
        LogUtils.e("xxxxx liveing onGroupTextMessage 成功" + text);
        SmallMessage smallMessage = JSONObject.parseObject(text, SmallMessage.class);
        CustomMessage data = smallMessage.data;


        if (data.cmd == Constants.IM_NEWS_ZAN) {
            praiseNumTxt = praiseNumTxt + 1;
            String praiseNumText = setLookNum(praiseNumTxt);
            mZanTV.setText(praiseNumText);
            loveView.addLoveView();//点赞动画
            return;
        }
        mLiveChatAdapter.addData(data);
        mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
    }


    @Override
    public void onC2CCustomMessage(String sendID, String cmd, String message) {

    }

    @Override
    public void onDebugLog(String log) {

    }

    /**
     * Server-pushed room commands arrive as bytes, decoded with the platform default charset and
     * parsed as LiveModel. Pause stops and hides the player, restart builds a new player through
     * livePull, lottery starts a fresh countdown, and result plays the lucky animation before
     * showing the outcome.
     */
    @Override
    public void onReceiveRESTCustomData(String groupId, byte[] data) {
        groupID = groupId;
        LogUtils.e("xxxxx liveing 离开onReceiveRESTCustomData 成功" + new String(data));
        //直播暂停、直播重启及抽奖指令
        liveModel = JSONObject.parseObject(new String(data), LiveModel.class);
        // Every REST command overwrites cmdStatus, including pause and restart. After one of
        // those, tapping the fortune bag matches neither lottery branch and does nothing.
        cmdStatus = liveModel.getData().getCmd();

        if (liveModel.getData().getCmd() == Constants.IM_NEWS_PAUSE) {
            live_audience_background.setBackgroundResource(R.drawable.live_pause);
            living_leave_layout.setVisibility(View.VISIBLE);
            if (mLivePlayer != null) {
                mVideoView.setVisibility(View.GONE);
                mLivePlayer.stopPlay(true);
            }
            LogUtils.e("离开onReceiveRESTCustomData");
        } else if (liveModel.getData().getCmd() == Constants.IM_NEWS_RESTART) {
            live_audience_background.setBackgroundResource(R.drawable.live_bg);
            living_leave_layout.setVisibility(View.GONE);
            livePull();
            mVideoView.setVisibility(View.VISIBLE);
            LogUtils.e("进来onReceiveRESTCustomData");
        } else if (liveModel.getData().getCmd() == Constants.IM_LOTTERY) {
            // A hide timer left over from a previous draw would otherwise hide the new fortune bag
            // partway through its countdown.
            if (mCloseViewTimer != null && mCloseViewTimer.isStart()) {
                mCloseViewTimer.stop();
            }

            // A new draw starts unjoined, and its prize, entry count, stop time and entry type
            // replace the previous draw's values.
            join = false;
            giftName = liveModel.getData().getGiftName();
            number = liveModel.getData().getNumber();
            time = liveModel.getData().getStopTime();
            typeId = liveModel.getData().getTypeId();

            luckDrawCountdown(liveModel.getData().getStopTime());
        } else if (liveModel.getData().getCmd() == Constants.IM_LOTTERY_RESULT) {
            luckyLotteryAnim(liveModel.getData().getDrawId(), liveModel.getData().getUserList());
        }
    }

    @Override
    public void onGroupCustomMessage(String groupId, String sender, String text) {
        groupID = groupId;
        LogUtils.e("xxxxx liveing onGroupCustomMessage 成功" + text);
        CustomMessage data = JSONObject.parseObject(text, CustomMessage.class);
        if (data.cmd == Constants.IM_NEWS_ZAN) {
            praiseNumTxt = praiseNumTxt + 1;
            String praiseNumText = setLookNum(praiseNumTxt);
            mZanTV.setText(praiseNumText);
            loveView.addLoveView();//点赞动画
        } else if (data.cmd == Constants.IM_NEWS_DAN) {
            mLiveChatAdapter.addData(data);
            mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Destroying the group means the live has ended, so the room model is forwarded to
     * LiveOverActivity and this screen closes.
     */
    @Override
    public void onGroupDestroyed(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, mLiveRoomModel);
        ActivityManager.JumpActivity(this, LiveOverActivity.class, bundle);
        finish();
    }

    @Override
    public void onGroupMemberEnter(String groupId, List<V2TIMGroupMemberInfo> members) {
        groupID = groupId;
        ArrayList<TXUserInfo> txUserInfos = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (!members.get(i).getUserID().equals(mUserModel.wxUserId) && !members.get(i).getUserID().equals(mLiveRoomModel.userId)) {
                visitNumTxt = visitNumTxt + 1;
                mAnchorFire.setText(setLookNum(visitNumTxt) + "人观看");

                V2TIMGroupMemberInfo memberInfo = members.get(i);
                CustomMessage customMessage = new CustomMessage();
                customMessage.userName = memberInfo.getNickName();
                customMessage.userAvatar = memberInfo.getFaceUrl();
                customMessage.msg = "加入直播间";
                mLiveChatAdapter.addData(customMessage);
                mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);


                //观众列表
                TXUserInfo txUserInfo = new TXUserInfo();
                txUserInfo.userId = members.get(i).getUserID();
                txUserInfo.userName = members.get(i).getNickName();
                txUserInfo.avatarURL = members.get(i).getFaceUrl();

                txUserInfos.add(txUserInfo);

            }

        }
        LogUtils.e("onGroupMemberEnter  ");
        if (txUserInfos.size() > 0) {
            mTxUserInfos.addAll(txUserInfos);
            mAudienceAdapter.addData(txUserInfos);
        }
    }

    @Override
    public void onGroupMemberExit(String groupId, V2TIMGroupMemberInfo member) {
        groupID = groupId;
        if (member.getUserID().equals(mLiveRoomModel.userId)) {
            return;
        }

        mAnchorFire.setText(setLookNum(visitNumTxt) + "人观看");

        LogUtils.e("onGroupMemberExit  ");

        //退出提示
        CustomMessage customMessage = new CustomMessage();
        customMessage.userName = member.getNickName();
        customMessage.userAvatar = member.getFaceUrl();
        customMessage.msg = "退出直播间";
        mLiveChatAdapter.addData(customMessage);
        mChatRecycler.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
        //移除用户资料
        int removeIndex = -1;
        // The loop does not stop at a match, so removeIndex ends at the last row with that userId.
        // A value of -1 means the member had no row, and nothing is removed.
        for (int i = 0; i < mTxUserInfos.size(); i++) {

            if (mTxUserInfos.get(i).userId.equals(member.getUserID())) {
                removeIndex = i;
            }
        }
        if (removeIndex >= 0) {
            mTxUserInfos.remove(removeIndex);
            mAudienceAdapter.removeAt(removeIndex);
        }
    }

    @Override
    public void onForceOffline() {
        LogUtils.e("xxxxxx onForceOffline ");
    }

    @Override
    @OnClick({R.id.mAnchorFocus, R.id.mAnchorClose, R.id.mShareRe, R.id.chatET, R.id.zanLin, R.id.ivHouseList, R.id.cl_fortune})
    public void onClick(View view) {
        // Click dispatch for the bound views. The comment box opens a popup whose result comes
        // back through EventBus into addCommentModel, and the fortune bag's behaviour depends on
        // cmdStatus.
        switch (view.getId()) {
            case R.id.mAnchorFocus://关注主播
                focusAnchor();
                break;
            case R.id.mAnchorClose://关闭直播
                quitGroup();//退出群组
                break;
            case R.id.mShareRe:
                //分享
                new XPopup.Builder(this).asCustom(new ShareWxReportPopup(this,
                        ShareInfo.shareLiveInfo(mLiveRoomModel.streamId), mLiveRoomModel.img, image, StringUtils.getString(R.string.come_watch_live_broadcast), mLiveRoomModel.title, mLiveRoomModel.id, true))
                        .show();

                break;
            case R.id.chatET:
                new XPopup.Builder(this).asCustom(new AddLiveCommentPopup(this, keyWord)).show();
                break;
            case R.id.zanLin:
                sendLiveMsg(Constants.IM_NEWS_ZAN, "点赞");
                break;
            case R.id.ivHouseList:
                // The house sheet opens only after room info has loaded and only when the room has
                // at least one louPan entry.
                if (mRoomModel == null) {
                    return;
                }
                if (mRoomModel.louPan == null||mRoomModel.louPan.isEmpty()) {
                    return;
                }
                showBottomDialog(mRoomModel.louPan);
                break;
            case R.id.cl_fortune:
               if(cmdStatus == Constants.IM_LOTTERY) {
                   // The remaining time is the stop time in milliseconds minus the current time; a
                   // draw stopping 90 seconds from now passes 90000. Joining from the dialog opens
                   // the comment popup for typeId 1 and sends a like otherwise. In both cases
                   // joinDraw is reached through the send path.
                   new OverToPrizeDialog(this)
                           .setGiftName(typeId == 1 ?"评论":"点赞")
                           .setNumber(number)
                           .setTime(time * 1000 - System.currentTimeMillis())
                           .setJoin(join)
                           .setOnClickBottomListener(new OverToPrizeDialog.OnClickBottomListener() {
                               @Override
                               public void onTimeOut() {
                               }

                               @Override
                               public void onCancelClick() {

                               }

                               @Override
                               public void onJoin(OverToPrizeDialog dialog) {
                                   dialog.dismiss();
                                   if(typeId == 1) {
                                       new XPopup.Builder(LiveAudienceActivity.this).asCustom(new AddLiveCommentPopup(LiveAudienceActivity.this, keyWord)).show();
                                   } else {
                                       sendLiveMsg(Constants.IM_NEWS_ZAN, "点赞");
                                   }

                               }

                           })
                           .show();
               }else if(cmdStatus == Constants.IM_LOTTERY_RESULT) {
                   //查询抽奖结果
                 if (liveModel != null) {
                      drawAPrize(liveModel.getData().getDrawId(), liveModel.getData().getUserList());
                 }else if (mRoomModel != null) {
                     // Without a pushed result, this asks again for the room's draw and forces
                     // showResult to true. queryDrawInfo then fetches the winners if the stop time
                     // has passed.
                     queryDrawInfo(mRoomModel.draw.id, mRoomModel.draw.stopTime, true);
                   }
               }

                break;
            default:
                break;
        }
    }
    //上报点赞
    public void playLike() {
        RequestJson requestJson = new RequestJson();
        requestJson.roomId = mLiveRoomModel.chartRoomId;
        requestJson.num = "1";

        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).giveLike(requestJson),
                new BaseObserver<HouseObjectResponse<ResultModel>>() {
                    @Override
                    public void onSuccess(HouseObjectResponse<ResultModel> response) {
                     if (typeId == 2) {
                            joinDraw();
                        }
                    }

                    @Override
                    protected void onFailed(int state, String message) {

                    }
                });
    }
    /**
     * Sends a follow request for the anchor in this room and restyles the button from the returned
     * status: "1" shows the followed style, and anything else shows the follow style. The server's
     * message is shown as a toast before the restyle.
     */
    public void focusAnchor() {
        RequestJson requestJson = new RequestJson();
        requestJson.userId = mUserModel.wxUserId;
        requestJson.anchorId = mLiveRoomModel.userId;//房主
        //房间id
        requestJson.roomId = mLiveRoomModel.chartRoomId;

        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).anchorFollow(requestJson),
                new BaseObserver<HouseObjectResponse<ResultModel>>() {
                    @Override
                    public void onSuccess(HouseObjectResponse<ResultModel> response) {
                        if (response.getData() == null) {
                            return;
                        }
                        ToastUtils.showShort(response.getData().getMsg());
                        if (response.getData().status.equals("1")) {
                            mAnchorFocus.setText("已关注");
                            mAnchorFocus.getHelper().setTextColorNormal(Color.parseColor("#000000"));
                            mAnchorFocus.getHelper().setBackgroundColorNormal(Color.parseColor("#999999"));
                        } else {
                            mAnchorFocus.setText("关注");
                            mAnchorFocus.getHelper().setTextColorNormal(Color.parseColor("#ffffff"));
                            mAnchorFocus.getHelper().setBackgroundColorNormal(Color.parseColor("#F59600"));
                        }
                    }

                    @Override
                    protected void onFailed(int state, String message) {

                    }
                });
    }
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断两次返回的间隔(这里取2秒钟)
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.showShort(StringUtils.getString(R.string.back_two));
                mExitTime = System.currentTimeMillis();
            } else {

                quitGroup();
            }
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Stops playback and asks the IM group to let this user leave, then finishes at once without
     * waiting for the quit result, which is ignored.
     */
    public void quitGroup() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mImMessageMgr != null) {
            mImMessageMgr.quitGroup(mLiveRoomModel.chartRoomId, new IMMessageMgr.Callback() {
                @Override
                public void onSuccess(Object... args) {

                }

                @Override
                public void onError(int code, String errInfo) {

                }
            });
        }
        finish();
    }

    /**
     * Enters the current draw for the room. Nothing is sent once the stop time has passed or after
     * this user has joined. join becomes true only when the server call succeeds, so sends that
     * happen before that response each issue their own request.
     */
    public void joinDraw() {
        if (time * 1000 - System.currentTimeMillis() <= 0) {
            return;
        }
        if (join) {
            return;
        }
        PostBean postBean = new PostBean();
        postBean.roomId = mLiveRoomModel.chartRoomId;

        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).joinDraw(postBean),
                new BaseObserver<HouseBaseResponse>() {
                    @Override
                    public void onSuccess(HouseBaseResponse response) {
                        join = true;
                    }

                    @Override
                    protected void onFailed(int state, String message) {
                    }
                });
    }


    /**
     * Fetches winners only when the draw's results are public. A winner dialog appears only if the
     * list is non-empty and this user joined; otherwise nothing is shown.
     */
    public void listDrawWinUser(String drawId, boolean showResult) {
        if (!showResult) {
            //中奖结果 true：公开 false：不公开
            return;
        }
        PostBean postBean = new PostBean();
        postBean.drawId = drawId;
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).listDrawWinUser(postBean),
                new BaseObserver<WinUserListModel>() {
                    @Override
                    public void onSuccess(WinUserListModel response) {
                        if (response.getData() == null || response.getData().getList().isEmpty()) {
                            return;
                        }
                        if (join) {//参与了活动
                            userWon(drawId, response.getData().getList());
                        }
                    }

                    @Override
                    protected void onFailed(int state, String message) {
                    }
                });
    }

    /**
     * Marks the draw result as read on the server. It is called when the winner dialog is
     * dismissed, and its result is ignored.
     */
    public void updateDrawRead(String drawId) {
        PostBean postBean = new PostBean();
        postBean.drawId = drawId;
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).updateDrawRead(postBean),
                new BaseObserver<HouseBaseResponse>() {
                    @Override
                    public void onSuccess(HouseBaseResponse response) {
                    }

                    @Override
                    protected void onFailed(int state, String message) {
                    }
                });
    }
    /**
     * Stops the player and both stored timers and detaches the IM listener, so late IM callbacks
     * no longer reach this destroyed activity. It also unregisters from EventBus and lets the
     * screen sleep again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mImMessageMgr != null) {
            mImMessageMgr.setIMMessageListener(null);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
        }
        if (mCloseViewTimer != null) {
            mCloseViewTimer.stop();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Counts up to 9999 are shown as truncated integers. Larger counts are divided by 10000 and
     * formatted with pattern "#0.0" plus "万"; for example, 12345 passes 1.2345 to keepPlaces.
     */
    private String setLookNum(double data) {
        //超过9999时以“万”为单位显示
        String textValue = "";
        if (data > 9999.0) {
            double visitNum = data / 10000.0;
            textValue = DecimalFormatUtils.keepPlaces("#0.0", visitNum) + "万";
        } else {
            int visitNumInt = (int) data;
            textValue = visitNumInt + "";
        }
        return textValue;
    }
    /**
     * Delivered on the main thread from the comment popup. The text is always kept as the draft,
     * and it is sent as a comment message only when isSend is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCommentModel(AddLivingCommentBean addLivingCommentBean) {
        keyWord = addLivingCommentBean.keyWord;
        if (addLivingCommentBean.isSend) {
            sendLiveMsg(Constants.IM_NEWS_DAN, keyWord);
        }
    }

    /**
     * mCloseViewTimer hides the fortune bag one minute after a countdown ends. mCountDownTimer is
     * the running draw countdown. Both are stopped in onDestroy.
     */
    CountDownTimerSupport mCloseViewTimer;
    CountDownTimerSupport mCountDownTimer;

    @SuppressLint("SimpleDateFormat")
    private void setCountTime(long time, final TextView countTime) {

        // Only minutes and seconds are shown, read in UTC, so 3725000 ms displays as 02:05
        // because the hour is dropped.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("mm:ss");
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ticks once per second from the given number of milliseconds. When it finishes,
        // fortuneFinish switches the bag to its ended state.
        CountDownTimerSupport mCountDownTimerSupport = new CountDownTimerSupport(time, 1000);
        mCountDownTimer = mCountDownTimerSupport;
        mCountDownTimerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                String format = mDateFormat.format(millisUntilFinished);
                countTime.setText(format);

            }

            @Override
            public void onFinish() {

                fortuneFinish();
            }

            @Override
            public void onCancel() {
            }
        });
        mCountDownTimerSupport.start();
    }


    /**
     * 福袋倒计时结束刷新UI
     */
    private void fortuneFinish() {
        clFortune.setTag(2);
        tvOver.setVisibility(View.VISIBLE);
        countTime.setVisibility(View.GONE);

        mCloseViewTimer = new CountDownTimerSupport(60000, 1000);
        mCloseViewTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                clFortune.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {

            }
        });
        mCloseViewTimer.start();
    }

    /**
     * stopTime is in seconds. If it is still ahead, for example 30 seconds ahead giving 30000 ms,
     * cmdStatus becomes IM_LOTTERY and the countdown starts. Otherwise cmdStatus becomes
     * IM_LOTTERY_RESULT, the bag is hidden and the winners are requested when showResult allows.
     */
    private void queryDrawInfo(String drawId, long stopTime, boolean showResult) {
        if (stopTime * 1000 - System.currentTimeMillis() > 0) {//倒计时
            cmdStatus = Constants.IM_LOTTERY;
            luckDrawCountdown(stopTime);
        }else {
            cmdStatus = Constants.IM_LOTTERY_RESULT;//修改成抽奖结果
            listDrawWinUser(drawId, showResult);//获取中奖结果
            clFortune.setVisibility(View.GONE);
        }


    }

    /**
     * Starts the countdown from the remaining milliseconds and shows the bag with the timer
     * visible and the over label hidden.
     */
    private void luckDrawCountdown(long stopTime) {
        setCountTime(stopTime * 1000 - System.currentTimeMillis(), countTime);
        tvOver.setVisibility(View.GONE);
        countTime.setVisibility(View.VISIBLE);
        clFortune.setVisibility(View.VISIBLE);
    }

    /**
     * Looks for this user in the winner list by mUserModel.userId and stops at the first match. A
     * match shows the winner dialog, whose dismissal marks the draw read. No match shows the
     * not-won dialog. Both dialogs get the full list and its size.
     */
    private void userWon(String drawId, List<WinUserModel> users) {
        WinUserModel winUserModel = null;
        for (WinUserModel user : users) {
            if (user.getUserId().equals(mUserModel.userId)) {
                winUserModel = user;
                break;
            }
        }

        if (winUserModel != null) {//中奖了
            new WonThePrizeDialog(this)
                    .setHeadUrl(winUserModel.getAvatarUrl())
                    .setUsername(winUserModel.getNickName())
                    .setNumber(users.size())
                    .setUsers(users)
                    .setOnClickBottomListener(new WonThePrizeDialog.OnClickBottomListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void dismiss() {
                            //dialog关闭时调用
                            updateDrawRead(drawId);
                        }
                    })
                    .show();
        } else {//未中奖
            new FailedToPrizeDialog(this)
                    .setNumber(users.size())
                    .setUsers(users)
                    .show();
        }
    }

    /**
     * An empty winner list shows the not-involved dialog with the gift name, entry type label and
     * entry count. If there are winners, a user who did not join only sees the list, and a user
     * who joined goes through userWon.
     */
    private void drawAPrize(String drawId, List<WinUserModel> users) {
        if (users.isEmpty()) {
            new NotInvolvedToPrizeDialog(this)
                    .setGiftName(giftName)
                    .setType(typeId == 1 ? "评论" : "点赞")
                    .setNumber(number)
                    .show();
        } else {
            if (!join) {//未参与:查看中奖结果
                new LookWonToPrizeDialog(this)
                        .setNumber(users.size())
                        .setUsers(users)
                        .show();
            } else {//参与了
                userWon(drawId, users);
            }
        }
    }

    /**
     * Hides the bag and plays the lucky GIF for 2600 ms, with ticks every 100 ms that do nothing.
     * The bag then reappears and the result dialog for the pushed winners is shown. This timer is
     * not stored, so onDestroy does not stop it.
     */
    private void luckyLotteryAnim(String drawId, List<WinUserModel> users) {
        clFortune.setVisibility(View.GONE);
        gifLucky.setVisibility(View.VISIBLE);
        gifLucky.play();
        CountDownTimerSupport mCountDownTimerSupport = new CountDownTimerSupport(2600, 100);
        mCountDownTimerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(gifLucky !=null&&gifLucky.isPlaying()) {
                    gifLucky.pause();//抽奖（结果出来前）
                    gifLucky.setVisibility(View.GONE);
                }
                clFortune.setVisibility(View.VISIBLE);
                drawAPrize(drawId, users);
            }

            @Override
            public void onCancel() {

            }
        });
        mCountDownTimerSupport.start();
    }
    /**
     * Sends a mute request for the account in the group, with the time in seconds as a string.
     * Only a response with code 200 and isSuccess updates the chat rows: time above 0 marks the
     * account muted (1), and 0 clears the mark. The loading dialog closes in both callbacks.
     */
    private void liveBanned(String groupId, String account, long time, int position) {
        showLoadingDialog("提交中...");
        PostBean postBean = new PostBean();
        postBean.groupId = groupId;
        postBean.account = account;
        postBean.time = time + "";

        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi.class).liveBanned(postBean),
                new BaseObserver<HouseBaseResponse>() {
                    @Override
                    public void onSuccess(HouseBaseResponse response) {
                        closeLoadingDialog();
                        if (response.getCode() != 200 || !response.isSuccess()) {
                            return;
                        }
                        if (time > 0) {//时间大于0表示是禁言
                            mLiveChatAdapter.setMuteUser(account, 1);
                        } else {//取消禁言
                            mLiveChatAdapter.setMuteUser(account, 0);
                        }
                    }

                    @Override
                    protected void onFailed(int state, String message) {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Shows the room's houses in a bottom sheet. Tapping a row opens HouseDetailActivity with that
     * house's loupanId, and the hide text closes the sheet. The material sheet container's
     * background is made transparent so the inflated layout's own background shows.
     */
    private void showBottomDialog(List<NewHouseDetailModel> louPan) {
        BottomSheetDialog mDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_live_house, null);
        HouseListAdapter adapter = new HouseListAdapter();
        RecyclerView rcl = view.findViewById(R.id.rclView);

        rcl.setLayoutManager(new LinearLayoutManager(this));
        rcl.setAdapter(adapter);
        adapter.setList(louPan);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("loupanId", adapter.getItem(position).getLouPanId());
            ActivityManager.JumpActivity(this, HouseDetailActivity.class, bundle);
        });
        view.findViewById(R.id.tv_bottom_hide).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.setContentView(view);
        mDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mDialog.show();
    }
}

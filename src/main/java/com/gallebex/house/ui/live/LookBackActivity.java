/*
 * Replays a recorded live broadcast: the room model passed in the intent supplies the stream and
 * chat-room ids for every request. initData starts a loading animation and fires the room-info and
 * share-code requests together. Only a room-info success fills the header (follow state, name,
 * avatar, viewer count), stores mRoomModel and builds the player. The player's onPrepared hides
 * the loading animation and unlocks rotation. Chat history is fetched in pages of 15, reloaded by
 * both pull gestures and after each sent message. Follow, avatar and comment actions need a login,
 * while close, share and the house list do not.
 */
package com.gallebex.house.ui.live;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cunoraz.gifview.library.GifView;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import com.leo.library.widget.glide.GlideUtils;
import com.lxj.xpopup.XPopup;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.base.ShareInfo;
import com.gallebex.house.im.CustomMessage;
import com.gallebex.house.model.AddLivingCommentBean;
import com.gallebex.house.model.LiveRoomChatRecordResultBean;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.LiveRoomRecordPostBean;
import com.gallebex.house.model.NewHouseDetailModel;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.ResultModel;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.WxAppLiveCodeModel;
import com.gallebex.house.ui.dialog.AddCommentCommunityPopup;
import com.gallebex.house.ui.dialog.ShareWxReportPopup;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.live.adapter.HouseListAdapter;
import com.gallebex.house.ui.live.adapter.LiveChatAdapter;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.mine.AnchorActivity;
import com.gallebex.house.witger.FadingEdgeTopRecyclerView;
import com.gallebex.house.witger.LandLayoutVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Every request and the share popup read mLiveRoomModel without a null check, so the intent must
 * carry it under Constants.KEY.LIVE_MODEL_AUDIENCE.
 */
public class LookBackActivity extends BaseActivity {

    /**
     * Lifecycle calls go through getCurrentPlayer rather than this view directly, so they reach
     * whichever player instance is active at the time.
     */
    @BindView(R.id.detailLookBackPlayer)
    LandLayoutVideo detailPlayer;
    @BindView(R.id.anchorBullet)
    ImageView mAnchorBullet;
    @BindView(R.id.iv_house_list)
    ImageView ivHouseList;
    /**
     * Shows the viewer count worked out in queryLiveInfo, with the word for "watching" appended.
     */
    @BindView(R.id.tv_anchor_fire)
    TextView mAnchorFire;
    @BindView(R.id.riv_anchor_head)
    RImageView mAnchorHead;
    @BindView(R.id.tv_anchor_name)
    TextView mAnchorName;
    /**
     * Its text and colors are set twice: from the follow flag in room info, and again from the
     * status returned by focusAnchor.
     */
    @BindView(R.id.tv_anchor_focus)
    RTextView mAnchorFocus;
    @BindView(R.id.chatRecycler)
    FadingEdgeTopRecyclerView mChatRecycler;
    @BindView(R.id.rl_share)
    RelativeLayout mShareRe;
    @BindView(R.id.liveHeadLin)
    LinearLayout mLiveHeadLin;
    /**
     * Both pull directions end in getListLiveRoomChatRecord; only the change to pageNum differs
     * between them.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Holds the last text sent, from either the comment popup callback or an EventBus event.
     */
    private String keyWord = "";
    /**
     * Page number of chat history, starting at 1; changed before each reload and stepped back when
     * a page above 1 fails.
     */
    private int pageNum = 1;

    private LiveChatAdapter mLiveChatAdapter;
    /**
     * Comes from the intent and supplies streamId, chartRoomId, userId, viewsNum and the share
     * fields.
     */
    private LiveRoomListModel.ListBean mLiveRoomModel;
    /**
     * Stays null until queryLiveInfo gets data; initPlayer and the house-list click both read it.
     */
    LiveRoomModel mRoomModel;
    /**
     * Created only in initPlayer, so every use outside the player callbacks checks it for null.
     */
    OrientationUtils orientationUtils;
    /**
     * Starts true so onConfigurationChanged does nothing before the first onResume.
     */
    boolean isPause = true;
    /**
     * Stays false until the video is prepared; onConfigurationChanged needs both this and
     * !isPause.
     */
    boolean isPlay = false;
    /**
     * URL from wxAppLiveCode. It stays empty if that request has not returned or has failed, and
     * the share popup receives it either way.
     */
    String image = "";

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_look_back);
    }

    @Override
    public void initData() {
        super.initData();
        // Binds the @BindView fields and @OnClick handler; it must run before gifView and the
        // other views below are touched.
        new LookBackActivity_ViewBinding(this);
        // Lets content draw under the status bar with dark status icons and a white navigation
        // bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
        .init();

        mLiveRoomModel = (LiveRoomListModel.ListBean) getIntent().getSerializableExtra(Constants.KEY.LIVE_MODEL_AUDIENCE);

        // The animation runs until onPrepared or a failed room-info request hides it together with
        // clGif.
        gifView.play();
        // The two requests run independently, so a share tap can come before image is filled.
        queryLiveInfo();
        wxAppLiveCode();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // The chat list stacks messages vertically; paging is driven by the refresh layout, not by
        // the list.
        mChatRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLiveChatAdapter = new LiveChatAdapter();
        mChatRecycler.setAdapter(mLiveChatAdapter);

        // The fixed notice is added before any history arrives, so it is the only entry while the
        // first page loads.
        CustomMessage customMessage = new CustomMessage();
        customMessage.userName = "直播公告";
        customMessage.msg = "#绿色直播#直播涉及色情、低俗、暴力等内容将被封停账号！！!文明直播，从我做起。";
        mLiveChatAdapter.addData(customMessage);
        getListLiveRoomChatRecord();

        // Load-more resets to page 1 and refresh moves one page on. This pairing is what lets
        // getListLiveRoomChatRecord pick the indicator to stop from pageNum alone.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum = 1;
                getListLiveRoomChatRecord();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum++;
                getListLiveRoomChatRecord();
            }
        });
    }

    private void getListLiveRoomChatRecord() {
        // The body carries the chat-room id and a page of 15 entries at index pageNum.
        LiveRoomRecordPostBean liveRoomRecordPostBean = new LiveRoomRecordPostBean();
        liveRoomRecordPostBean.roomId = mLiveRoomModel.chartRoomId;
        LiveRoomRecordPostBean.Page page = new LiveRoomRecordPostBean.Page();
        page.current = pageNum;
        page.pageSize = 15;
        liveRoomRecordPostBean.page = page;

        RequestMethod.getInstance()
                .addSubscribe(
                        HttpService.createService(AppApi.class).getListLiveRoomChatRecord(liveRoomRecordPostBean),
                        new BaseObserver<LiveRoomChatRecordResultBean>() {
                            @Override
                            public void onSuccess(LiveRoomChatRecordResultBean response) {

                                // pageNum 1 can only come from the first load or a load-more, and
                                // anything above 1 only from a refresh. The first call from
                                // initEvent also lands here with pageNum 1 and ends a load-more
                                // that never started.
                                if (pageNum == 1) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    mRefreshLayout.finishRefresh();
                                }

                                ArrayList<CustomMessage> customMessageArrayList = new ArrayList<>();
                                // The adapter is touched only when at least one record came back;
                                // a null or empty page leaves the shown messages unchanged.
                                if (response != null && response.getData() != null && response.getData().size() > 0) {
                                    for (int i = 0; i < response.getData().size(); i++) {
                                        // Each record maps to a CustomMessage by username, avatar
                                        // and message content, keeping server order.
                                        CustomMessage customMessage = new CustomMessage();
                                        customMessage.userName = response.getData().get(i).getUsername();
                                        customMessage.userAvatar = response.getData().get(i).getAvatar();
                                        customMessage.msg = response.getData().get(i).getMsgContent();
                                        customMessageArrayList.add(customMessage);
                                    }
                                    mLiveChatAdapter.setList(customMessageArrayList);
                                }
                            }

                            @Override
                            protected void onFailed(int errorCode, String errorMsg) {
                                // Steps back on failure so the next refresh asks for the same page
                                // again: pageNum 3 fails, becomes 2, and the next refresh asks for
                                // 3 again.
                                if (pageNum == 1) {
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    pageNum--;
                                    mRefreshLayout.finishRefresh();
                                }
                            }
                        });
    }

    /**
     * Sends only the stream id. It is the single path to initPlayer, so if it fails or returns no
     * data the video never starts.
     */
    public void queryLiveInfo() {
        RequestJson requestJson = new RequestJson();
        requestJson.streamId = mLiveRoomModel.streamId;

        // Kept in a local so the same instance can be both passed to setDispose and subscribed.
        BaseObserver observer = new BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomModel> response) {
                // No data ends here without hiding the loading animation, because onFailed is not
                // called on this path.
                if (response.getData() == null) {
                    return;
                }
                // Must be stored before initPlayer, which reads img and videoUrl from it.
                mRoomModel = response.getData();

                // The house-list icon shows only when louPan has at least one entry; the click
                // handler checks the same thing again.
                if (response.getData().louPan == null || response.getData().louPan.isEmpty()) {
                    ivHouseList.setVisibility(View.GONE);
                } else {
                    ivHouseList.setVisibility(View.VISIBLE);
                }

                // White text on a grey background marks "followed"; white on orange marks "not
                // followed".
                if (mRoomModel.follow) {
                    mAnchorFocus.setText("已关注");
                    mAnchorFocus.getHelper().setTextColorNormal(ColorUtils.getColor(R.color.white));
                    mAnchorFocus.getHelper().setBackgroundColorNormal(ColorUtils.getColor
                            (R.color.color_999999));
                } else {
                    mAnchorFocus.setText("关注");
                    mAnchorFocus.getHelper().setTextColorNormal(ColorUtils.getColor(R.color.white));
                    mAnchorFocus.getHelper().setBackgroundColorNormal(ColorUtils.getColor
                            (R.color.color_F59600));
                }

                // Only null gets the placeholder text; an empty nickname is shown as is.
                if (mRoomModel.nickName == null) {
                    mAnchorName.setText("未设置昵称");
                } else {
                    mAnchorName.setText(mRoomModel.nickName);
                }
                GlideUtils.loadImgDefault(mRoomModel.avatar, mAnchorHead);

                // The count comes from the intent model, not the room info. Above 9999 it is shown
                // in units of ten thousand with two decimals: 12345 becomes 1.2345, formatted as
                // "1.23" plus the unit; 9999 stays "9999".
                String viewsText;
                double views = mLiveRoomModel.viewsNum;
                if (views > 9999) {
                    viewsText = DecimalFormatUtils.keepPlaces("#0.00", views / 10000) + "万";
                } else {
                    viewsText = (int) views + "";
                }
                mAnchorFire.setText(viewsText + "人观看");
                initPlayer();
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                // The animation is hidden only if it is still playing, and gifView is checked for
                // null because the view may already be gone when the response arrives.
                if (gifView != null && gifView.isPlaying()) {
                    gifView.pause();
                    clGif.setVisibility(View.GONE);
                }
            }
        };
        setDispose(observer);
        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi.class).queryLiveRoomInfoByUser(requestJson), observer);

    }

    /**
     * Reached only after checkLogin passes in onClick, which is why getUser is used without a
     * check. Sends the viewer's id, the anchor's id from the intent model and the chat-room id.
     */
    public void focusAnchor() {
        UserModel userModel = LoginUtils.getUser();
        RequestJson requestJson = new RequestJson();
        requestJson.userId = userModel.userId;
        requestJson.anchorId = mLiveRoomModel.userId;
        requestJson.roomId = mLiveRoomModel.chartRoomId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).anchorFollow(requestJson),
                new BaseObserver<HouseObjectResponse<ResultModel>>() {
                    @Override
                    public void onSuccess(HouseObjectResponse<ResultModel> response) {
                        if (response.getData() == null) {
                            return;
                        }
                        // The server message is shown for both outcomes; the label then follows
                        // status, where "1" means followed.
                        ToastUtils.showShort(response.getData().getMsg());
                        // Any status other than "1" gets the unfollowed look.
                        if (response.getData().status.equals("1")) {
                            mAnchorFocus.setText("已关注");
                            mAnchorFocus.getHelper()
                                    .setTextColorNormal(Color.parseColor("#000000"));
                            mAnchorFocus.getHelper().setBackgroundColorNormal(Color.parseColor
                                    ("#999999"));
                        } else {
                            mAnchorFocus.setText("关注");
                            mAnchorFocus.getHelper()
                                    .setTextColorNormal(Color.parseColor("#ffffff"));
                            mAnchorFocus.getHelper().setBackgroundColorNormal(Color.parseColor
                                    ("#F59600"));
                        }
                    }

                    // A failure leaves the label as it was.
                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {

                    }
                });
    }

    public void initPlayer() {
        // The cover image fits inside the thumbnail area and is shown until playback replaces it.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        GlideUtils.loadImgDefaultFitCenter(mRoomModel.img, imageView);
        detailPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);
        detailPlayer.setThumbImageView(imageView);
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);

        // Rotation stays disabled here and is enabled in onPrepared, so turning the device before
        // the video is ready does nothing.
        orientationUtils = new OrientationUtils(this, detailPlayer);

        orientationUtils.setEnable(false);

        // Touch gestures on, no automatic rotation, no locked landscape, fullscreen orientation
        // chosen from the video size, no fullscreen animation, lock button in fullscreen, and no
        // caching while playing.
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(mRoomModel.videoUrl)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(detailPlayer.isRotateWithSystem());
                        // isPlay gates the fullscreen handling in onConfigurationChanged. It
                        // becomes true only once the video is prepared.
                        isPlay = true;

                        // Applies only when the ExoPlayer backend is in use; seeks then snap to
                        // the next sync frame instead of decoding to the exact position.
                        if (detailPlayer.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {
                            ((Exo2PlayerManager) detailPlayer.getGSYVideoManager().getPlayer()).setSeekParameter(SeekParameters.NEXT_SYNC);
                        }
                        // Same hiding step as the failure path in queryLiveInfo, so the loading
                        // animation ends whichever way loading finishes.
                        if (gifView.isPlaying()) {
                            gifView.pause();
                            clGif.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving fullscreen also returns the screen to portrait.
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);

        // The button is hidden, yet it is given a listener that forces landscape and opens window
        // fullscreen when pressed.
        detailPlayer.getFullscreenButton().setVisibility(View.GONE);

        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(LookBackActivity.this, true, true);
            }
        });

        // Starts loading videoUrl; onPrepared fires once the stream is ready.
        detailPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        // Pauses whichever player is current, inline or fullscreen, before the activity pauses;
        // isPause then blocks rotation handling.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        // isPause is cleared after the player resumes, re-enabling onConfigurationChanged once
        // isPlay is also true.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens whether or not onPrepared fired, so a screen closed before the video
        // was ready also frees the player.
        if (detailPlayer != null && detailPlayer.getCurrentPlayer() != null) {
            detailPlayer.getCurrentPlayer().release();
        }
        // Null when initPlayer never ran, for example after a failed room-info request.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Hands the rotation to the player, which enters or leaves fullscreen and hides the
            // action bar and status bar.
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Back first restores portrait, then leaves window fullscreen if active, consuming the press;
     * only otherwise does the activity finish.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();

    }

    @OnClick({R.id.riv_anchor_head, R.id.iv_close, R.id.tv_anchor_focus, R.id.rl_share, R.id.chatET,
            R.id.iv_house_list})
    @Override
    public void onClick(View v) {
        // Close, share and house list work without login; follow, avatar and the comment box stop
        // at checkLogin.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_anchor_focus:
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                focusAnchor();
                break;
            case R.id.riv_anchor_head:
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                // Opens the anchor screen without any extras.
                ActivityManager.JumpActivity(this, AnchorActivity.class);
                break;
            case R.id.rl_share:
                // Share data is built from the stream id, cover, title and id of the intent model,
                // plus image, which may still be empty.
                new XPopup.Builder(this)
                        .asCustom(new ShareWxReportPopup(this, ShareInfo.shareLiveInfo(mLiveRoomModel.streamId),
                                mLiveRoomModel.img, image,StringUtils.getString(R.string.come_watch_live_broadcast),
                                mLiveRoomModel.title, mLiveRoomModel.id,true))
                        .show();
                break;
            case R.id.chatET:
                if (!LoginUtils.checkLogin()) {
                    return;
                }

                // Passes the user ids and whether userType is 1. The callback stores the text and
                // sends it with talkObjectId as the sender account.
                AddCommentCommunityPopup mAddCommentPopup
                        = new AddCommentCommunityPopup(this, Objects.requireNonNull(LoginUtils.getUser()).userId,
                        Objects.requireNonNull(LoginUtils.getUser()).wxUserId,
                        LoginUtils.getUser().userType == 1, (keyWord, emotionName, talkObjectId) -> {
                    this.keyWord = keyWord;
                    sendLiveMsg(keyWord, talkObjectId);
                });

                new XPopup.Builder(this)
                        .asCustom(mAddCommentPopup).show();
                break;
            case R.id.iv_house_list:
                // Before room info arrives mRoomModel is null and the tap does nothing.
                if (mRoomModel != null) {
                    if (mRoomModel.louPan != null && !mRoomModel.louPan.isEmpty()) {
                        showBottomDialog(mRoomModel.louPan);
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread and only while registered between onStart and onStop. It sends with
     * an empty sender account, and only when isSend is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCommentModel(AddLivingCommentBean commentBean) {
        keyWord = commentBean.keyWord;
        if (commentBean.isSend) {
            sendLiveMsg(keyWord, "");
        }
    }

    /**
     * 发送直播消息
     */
    public void sendLiveMsg(String sendMsg, String fromAccount) {
        // Both callbacks close this dialog, so it never stays open after a response or error.
        showLoadingDialog("");
        PostBean postBean = new PostBean();
        // Posts to the chat-room id with the given text and sender account.
        postBean.roomId = mLiveRoomModel.chartRoomId;
        postBean.msgContent = sendMsg;
        postBean.fromAccount = fromAccount;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).addLiveMessage(postBean),
                new BaseObserver<HouseBaseResponse>() {
                    @Override
                    public void onSuccess(HouseBaseResponse response) {
                        closeLoadingDialog();
                        // Only code 200 counts as sent and reloads history at the current pageNum
                        // without resetting it; other codes show the server message.
                        if (response.getCode() == 200) {
                            getListLiveRoomChatRecord();
                        } else {
                            ToastUtils.showShort(response.getMsg());
                        }
                    }

                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {
                        closeLoadingDialog();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // onStart calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means events posted while the screen is stopped are not delivered to
        // addCommentModel.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Fetches a URL by stream id for the share popup; a failure is ignored and image stays empty.
     */
    private void wxAppLiveCode() {
        RequestMethod.getInstance()
                .addSubscribe(HttpService.createService(AppApi.class).wxAppLiveCode(mLiveRoomModel.streamId),
                        new BaseObserver<WxAppLiveCodeModel>() {
                            @Override
                            public void onSuccess(WxAppLiveCodeModel response) {
                                image = response.getUrl();
                            }

                            @Override
                            protected void onFailed(int errorCode, String errorMsg) {

                            }
                        });
    }


    /**
     * Loading animation started in initData; it is paused and its container clGif hidden together.
     */
    @BindView(R.id.gif_view)
    GifView gifView;
    @BindView(R.id.cl_gif)
    ConstraintLayout clGif;

    /**
     * Lists the houses in a bottom sheet. Tapping one opens its detail screen with loupanId as an
     * int and leaves the sheet open; the hide button dismisses it.
     */
    private void showBottomDialog(List<NewHouseDetailModel> houseList) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_live_house, null);

        HouseListAdapter houseListAdapter = new HouseListAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.rclView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(houseListAdapter);

        houseListAdapter.setList(houseList);
        houseListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("loupanId", houseListAdapter.getItem(position).getLouPanId());
            ActivityManager.JumpActivity(this, HouseDetailActivity.class, bundle);
        });

        view.findViewById(R.id.tv_bottom_hide).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Clears the sheet container's own background so the inflated layout's background is the
        // one that shows; the window exists only after setContentView.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }
}

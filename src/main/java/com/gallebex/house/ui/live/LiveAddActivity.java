/*
 * Sets up a live broadcast before it goes on air: a camera preview with beauty controls, a live
 * type, a public or private flag, a cover image, a title and an optional list of buildings. A
 * picked cover is uploaded to Qiniu, and the resulting URL is what makes the room request valid.
 * "Start" creates a room and then begins the stream before handing over to the live screen.
 * "Appoint" first asks for a time through a popup, whose answer comes back as an EventBus event,
 * and then creates the room for that time. Both flows disable their button while requests run and
 * enable it again on every exit path.
 */
package com.gallebex.house.ui.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseActivity;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.DateUtil;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.utils.PictureSeletorStyleUtils;
import com.lxj.xpopup.XPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ruffian.library.widget.RTextView;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.configuration.qiniu.QiNiuUtils;
import com.gallebex.house.model.AddLiveLouPanJson;
import com.gallebex.house.model.AddLiveRoomJson;
import com.gallebex.house.model.LiveBeginModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.StartPublicModel;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.ui.dialog.AddLiveAppointPopup;
import com.gallebex.house.ui.dialog.SelectLiveTimePopup;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.main.adapter.AddLiveTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveAddActivity extends BaseActivity {
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    // 推流视图
    @BindView(R.id.video_view_push)
    TXCloudVideoView mTXCloudVideoView;

    @BindView(R.id.recycler_type)
    RecyclerView mLiveTypeRecycler;

    @BindView(R.id.liveStart)
    RTextView mLiveStart;
    @BindView(R.id.liveIntro)
    EditText mLiveIntro;
    @BindView(R.id.liveName) EditText mLiveName;
    @BindView(R.id.liveFM)
    ImageView mLiveFM;
    @BindView(R.id.liveClose)
    ImageView mLiveClose;
    @BindView(R.id.wechat)
    ImageView mWechat;
    @BindView(R.id.liveAnchor)
    TextView mLiveAnchor;
    @BindView(R.id.liveTY)
    TextView mLiveTY;
    @BindView(R.id.changeTV)
    RTextView mChangeTV;
    @BindView(R.id.liveAppoint)
    RTextView mLiveAppoint;
    @BindView(R.id.beautyPanel)
    BeautyPanel mBeautyPanel;
    @BindView(R.id.live_state_private)
    LinearLayout liveStatePrivate;
    @BindView(R.id.live_state)
    LinearLayout liveState;
    @BindView(R.id.chooise_loupan)
    TextView chooise_loupan;

    private UserModel mUserModel;

    /**
     * Empty until a cover upload returns HTTP 200, and addRoomHttp refuses to create a room while
     * it is empty.
     */
    private String fmUrl = "";
    /**
     * Live type sent to the server, equal to the list position plus one, so the default 3 matches
     * the third entry, "特价房".
     */
    private int typeId = 3;
    /**
     * Minute-precision time string "yyyy-MM-dd HH:mm", set to now on start or to the chosen time
     * for an appointment.
     */
    public String liveRoomTime = "";
    public boolean isAppoint = false;
    /**
     * Tracks which camera is in use. It starts on the front camera, flips on each camera switch
     * and is passed on to the live screen.
     */
    private boolean isFront = true;
    /**
     * 2 means public and 1 means private, matching the two state toggles in onClick.
     */
    public int isPrivate =2;
    /**
     * Comma-joined building ids, rebuilt from addLiveLouPanJsonList on every room request.
     */
    private String louPanId = "";
    /**
     * Handed to the picker as its preselected media.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();
    /**
     * Buildings picked on the selection screen, replaced wholesale by each result with request
     * code 1.
     */
    private ArrayList<AddLiveLouPanJson> addLiveLouPanJsonList;
    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_live_add);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds the @BindView fields and the @OnClick handler to the layout, so it must run after
        // setContentViewLayout has inflated it.
        new LiveAddActivity_ViewBinding(this);
    }

    // 腾讯云直播推流
    private TXLivePusher mLivePusher;
    /**
     * Null until roomAdd succeeds. startLiveHttp reads its streamId and later stores the chat room
     * id in it.
     */
    private LiveRoomModel mLiveRoomModel;

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();

        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅注册
        }
        addLiveLouPanJsonList = new ArrayList<>();

        // 直播类型
        List<String> dataList = new ArrayList<>();
        dataList.add("房产资讯");
        dataList.add("新房");
        dataList.add("特价房");
        mLiveTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AddLiveTypeAdapter mTypeAdapter = new AddLiveTypeAdapter();
        mLiveTypeRecycler.setAdapter(mTypeAdapter);
        mTypeAdapter.setNewInstance(dataList);
        mTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mTypeAdapter.clickView(position);
                // Positions are zero-based and type ids start at 1, so tapping "房产资讯" at position
                // 0 sends typeId 1.
                typeId = position + 1;
            }
        });
        // initBeauty reads the beauty manager from mLivePusher, so the pusher has to be created
        // first.
        initPush();
        initBeauty();
    }

    private void showPhoto() {
        PictureParameterStyle selectorStyle = PictureSeletorStyleUtils.getDefaultStyle(getApplicationContext());
        // Opens a single-image gallery that returns immediately on selection, with compression on
        // and cropping off. The chosen file is uploaded as the cover.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .imageEngine(GlideUtils.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isWeChatStyle(true)
                .setPictureStyle(selectorStyle)
                .setPictureCropStyle(PictureSeletorStyleUtils.getDefaultCropStyle(getApplicationContext(), selectorStyle))
                .isCamera(true)
                .isZoomAnim(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .openClickSound(false)
                .selectionMedia(localMediaList)
                .isGif(false)
                .isEnableCrop(false)
                .withAspectRatio(3, 4)
                .freeStyleCropEnabled(true)
                .freeStyleCropMode(0)
                .cutOutQuality(100)
                .previewImage(true)
                .compress(true)
                .compressFocusAlpha(true)
                .minimumCompressSize(100)
                .compressQuality(100)
                .synOrAsy(false)
                .isReturnEmpty(true)
                .isAndroidQTransform(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
                .setLanguage(LanguageConfig.CHINESE)
                .isMaxSelectEnabledMask(true)
                .isAutomaticTitleRecyclerTop(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A cancelled or empty selection leaves the current cover unchanged.
                        if (result.size() == 0) return;
                        // 结果回调
                        LocalMedia media = result.get(0);
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(imageExtraInfo.getWidth());
                                media.setHeight(imageExtraInfo.getHeight());
                            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                                media.setWidth(videoExtraInfo.getWidth());
                                media.setHeight(videoExtraInfo.getHeight());
                            }
                        }
                        String img = "";
                        // Picks the file that was actually produced: the crop path when only
                        // cropped, the compressed path whenever compression ran (with or without
                        // cropping), and otherwise the original path.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            img = media.getCutPath();
                        }else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            img = media.getCompressPath();
                        } else {
                            // 原图
                            img = media.getPath();
                        }
                        upLoadImg(img);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Uploads the file at path to Qiniu and, on HTTP 200, keeps the public URL in fmUrl and shows
     * the local file as the cover preview.
     */
    public void upLoadImg(String path){
        showLoadingDialog("");
        // The object key is the upload prefix, a yyyyMMdd folder, the current millisecond time and
        // "android.png". Two uploads in the same millisecond would therefore share a key.
        String key = Constants.QiNIU_IMGURL+ DateUtil.getStringDate("yyyyMMdd")+"/" + System.currentTimeMillis() + "android.png";
        UploadManager uploadManager = QiNiuUtils.uploadManager();
        uploadManager.put(path, key, QiNiuUtils.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                // The loading dialog closes on any result. A non-200 response leaves fmUrl as it
                // was, so the previous cover, if any, is kept.
                closeLoadingDialog();
                if(rinfo.statusCode == 200){
                    fmUrl = Constants.QiNIU_IMGURL_DOMIN+key;
                    LogUtils.i("qimiu"+fmUrl);
                    GlideUtils.loadImgDefault(path,mLiveFM);
                    // After a successful upload, the picker's cached and compressed files are
                    // deleted.
                    PictureCacheManager.deleteAllCacheDirRefreshFile(getApplicationContext());
                }
            }
        }, new UploadOptions(new HashMap<>(), "image/png", true, null, null));
    }

    /**
     * Creates the room on the server. type 0 means go live now and any other value means an
     * appointment. Every early return re-enables the button that the caller disabled, because
     * otherwise the user could not retry.
     */
    public void addRoomHttp(int type){
            mUserModel = LoginUtils.getUser();
            if (type == 0){
                // Without a logged-in user the request is dropped silently, apart from re-enabling
                // the button.
                if (mUserModel == null){
                    mLiveStart.setEnabled(true);
                   return;
                }
            }else {
                if (mUserModel == null){
                    mLiveAppoint.setEnabled(true);
                   return;
                }
            }
            // The title field is always the fixed "直播". The text the user types, which the toast
            // calls the title, is sent as intro.
            String name = "直播";
            String intro = mLiveIntro.getText().toString();
            if (TextUtils.isEmpty(intro)) {
                ToastUtils.showShort("请先给直播设置标题");
                if (type == 0){
                    mLiveStart.setEnabled(true);
                }else {
                    mLiveAppoint.setEnabled(true);
                }
                return;
            }

            if (TextUtils.isEmpty(fmUrl)) {
                ToastUtils.showShort("请先给直播设置封面");
                if (type == 0){
                    mLiveStart.setEnabled(true);
                }else {
                    mLiveAppoint.setEnabled(true);
                }
                return;
            }

            AddLiveRoomJson mLiveRoom = new AddLiveRoomJson();
            mLiveRoom.userId = mUserModel.userId;
            mLiveRoom.title = name;
            mLiveRoom.intro = intro;
            mLiveRoom.img = fmUrl;
            mLiveRoom.isPrivate = isPrivate;
            mLiveRoom.typeId = typeId;
            mLiveRoom.password = "";
            // Appends seconds to the minute-precision time, so "yyyy-MM-dd HH:mm" becomes
            // "yyyy-MM-dd HH:mm:00".
            mLiveRoom.livingTime = liveRoomTime+":00";
            //楼盘数组
            if (addLiveLouPanJsonList.size()>0){
                louPanId = "";
                for (int i = 0;i<addLiveLouPanJsonList.size();i++){
                    louPanId+=addLiveLouPanJsonList.get(i).louPanId+",";
                }
                // Drops the trailing comma from the join. For ids 12 and 34 the loop builds
                // "12,34," and this leaves "12,34".
                louPanId = louPanId.substring(0, louPanId.length() - 1);
            }else {
                louPanId = "";
            }
            mLiveRoom.louPanId = louPanId;

            RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).roomAdd(mLiveRoom),
                    new BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
                        @Override
                        public void onSuccess(HouseObjectResponse<LiveRoomModel> response) {
                            // The returned room is kept so that startLiveHttp and the building
                            // selection screen can use it.
                            mLiveRoomModel = response.getData();
                            if (type != 0){
                                // An appointment ends here with a confirmation popup. Going live
                                // needs a second request.
                                new XPopup.Builder(LiveAddActivity.this).asCustom(new AddLiveAppointPopup(LiveAddActivity.this)).show();
                                mLiveAppoint.setEnabled(true);
                            }else {
                                startLiveHttp();
                            }
                        }

                        @Override
                        protected void onFailed(int code, String message) {
                            if (type != 0){
                                mLiveAppoint.setEnabled(true);
                            }else {
                                mLiveStart.setEnabled(true);
                            }
                        }
                    });
    }

    /**
     * Creates the Tencent pusher with nearest-IP selection off and starts the local camera preview
     * in the push view. Nothing is streamed until the live screen takes over.
     */
    public void initPush() {
        TXLivePushConfig config = new TXLivePushConfig();
        config.enableNearestIP(false);
        mLivePusher = new TXLivePusher(this);
        mLivePusher.setConfig(config);
        mLivePusher.startCameraPreview(mTXCloudVideoView);
    }

    public void initBeauty(){
        mBeautyPanel.setBeautyManager(mLivePusher.getBeautyManager());
    }

    // 开播后返回聊天室ID并进入直播页
    public void startLiveHttp(){
        RequestJson mJson = new RequestJson();
        mJson.userId = mUserModel.userId;
        mJson.streamId = mLiveRoomModel.streamId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).beginLive(mJson),
                new BaseObserver<HouseObjectResponse<LiveBeginModel>>() {
                    @Override
                    public void onSuccess(HouseObjectResponse<LiveBeginModel> response) {
                        // The chat room id from the server is stored in the room model, so the
                        // live screen receives it inside the same serialized object.
                        mLiveRoomModel.chartRoomId = response.getData().chartRoomId;
                        // The preview here is stopped before leaving, so that it does not keep
                        // running alongside the live screen.
                        mLivePusher.stopCameraPreview(true);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable(Constants.KEY.LIVE_MODEL, mLiveRoomModel);
                        // Tells the next screen which camera is active, so it can continue with
                        // the same one.
                        mBundle.putBoolean("isFront",isFront);
                        ActivityManager.JumpActivity(LiveAddActivity.this, LiveingActivity.class,mBundle);
                        finish();
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // Only the start flow calls this method, so only the start button is
                        // re-enabled on failure.
                        mLiveStart.setEnabled(true);
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    @OnClick({R.id.live_state,R.id.live_state_private,R.id.cameraTv, R.id.liveClose, R.id.liveFM,
            2131362166, R.id.beautyTv, R.id.liveStart,2131364553,2131363045,2131362199})
    public void onClick(View view) {
        switch (view.getId()) {
            // Public: shows the toggle that offers the private option, hides this one and sets
            // isPrivate to 2.
            case R.id.live_state://公开
                liveStatePrivate.setVisibility(View.VISIBLE);
                liveState.setVisibility(View.GONE);
                isPrivate = 2;
                ToastUtils.showShort(StringUtils.getString(R.string.live_is_open));
                break;
            // Private: the mirror of the public case, setting isPrivate to 1.
            case R.id.live_state_private://不公开
                liveStatePrivate.setVisibility(View.GONE);
                liveState.setVisibility(View.VISIBLE);
                isPrivate = 1;
                ToastUtils.showShort(StringUtils.getString(R.string.live_is_private));
                break;
            case R.id.cameraRe:
            case R.id.cameraTv:
                // 切换前后摄像头
                mLivePusher.switchCamera();
                // Flipped together with the pusher's camera switch, so that isFront stays in step
                // with the camera in use.
                isFront = !isFront;
                break;
            case R.id.beautyTv:
            case R.id.beautyRe:
                // 美颜
                mBeautyPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.liveClose:
                // 关闭直播
                finish();
                break;
            // No break, so tapping the cover image falls through to the same picker as the change
            // button.
            case R.id.liveFM:
                // 设置封面
            case R.id.changeTV:
                //上传图片
                showPhoto();
                break;
            case R.id.liveStart:
                //开始直播
                liveRoomTime = DateUtil.getStringDate("yyyy-MM-dd HH:mm");
                isAppoint = false;
                mLiveStart.setEnabled(false);
                addRoomHttp(0);
                break;
            case R.id.chooise_loupan_layout:
                //选择楼盘
                Bundle mBundle = new Bundle();
                // Passes the current room model, which is null before any room has been created,
                // along with the buildings already picked.
                mBundle.putSerializable(Constants.KEY.LIVE_MODEL, mLiveRoomModel);
                mBundle.putSerializable("liveLouPanList",addLiveLouPanJsonList);
                // Request code 1 is the one onActivityResult checks for the returned building
                // list.
                ActivityManager.JumpActivity(this, LiveAddLouPanActivity.class,mBundle,1);
                break;
            case R.id.liveAppoint:
                //预约选择时间
                isAppoint = true;
                mLiveAppoint.setEnabled(false);
                // Starts the time popup at now when no time has been chosen yet. Otherwise it
                // starts at the previous choice.
                if (StringUtils.isEmpty(liveRoomTime)){
                    liveRoomTime =  DateUtil.getStringDate("yyyy-MM-dd HH:mm");
                }
                new XPopup.Builder(LiveAddActivity.this).asCustom(new SelectLiveTimePopup(this,liveRoomTime)).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String louPanName = "";
        // Handles only the building selection result. Results without data leave the list and the
        // label unchanged.
        if (requestCode == 1 && data!=null){
            if (addLiveLouPanJsonList.size()>0){
                addLiveLouPanJsonList.clear();
            }
             // The returned list replaces the field, so the ids sent by the next addRoomHttp come
             // only from this selection.
             addLiveLouPanJsonList = (ArrayList<AddLiveLouPanJson>) data.getSerializableExtra("liveLouPanList");
            if (addLiveLouPanJsonList.size()>0){
                louPanName = addLiveLouPanJsonList.get(0).louPanName;
                // With one building the label is its name. With three it becomes the first name
                // followed by "等3个楼盘". An empty list gives an empty label.
                if (addLiveLouPanJsonList.size()>1){
                    louPanName = louPanName+"等"+addLiveLouPanJsonList.size()+"个楼盘";
                }
            }
            chooise_loupan.setText(louPanName);
        }
    }

    /**
     * Receives the result of the appointment time choice on the main thread. A start result
     * creates the room for the chosen time. Any other result only re-enables the appointment
     * button, which was disabled when the popup opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPublicModel(StartPublicModel startPublicModel) {
        if (startPublicModel.isStart()){
            liveRoomTime = startPublicModel.getLiveRoomTime();
            addRoomHttp(1);
        }else {
            mLiveAppoint.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera if the pusher was created, and unregisters from EventBus to match
        // the registration in initData.
        if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

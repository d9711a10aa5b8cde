/*
 * Builds a home screen whose sections fill in from separate network requests and whose taps open
 * other screens. initView binds every view, starts requests for two banners, news headlines, live
 * rooms, a ranking list, a promotional image and building counts, and then calls initHouseData.
 * initHouseData creates the list adapters those replies write into, and a four-page ViewPager
 * under a scaling tab strip. onResume looks up the signed-in user's own live room and stores its
 * stream id in anchorRoomId. The live-list click handler compares against that id to decide
 * whether a tap resumes the user's own broadcast or opens the room as a viewer.
 */
package com.gallebex.house.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseFragment;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.base.loading.MainEnv;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.DateUtil;
import com.leo.library.utils.GlideAppSimpleImageManager;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.RadiusImageView;
import com.leo.library.widget.banner.listener.BannerModelCallBack;
import com.leo.library.widget.banner.listener.OnBannerClickListener;
import com.leo.library.widget.banner.widget.BannerLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.BoBingInfoModel;
import com.gallebex.house.model.ChooiseNewHouseEB;
import com.gallebex.house.model.HomeAdModel;
import com.gallebex.house.model.HomeBuildCountModel;
import com.gallebex.house.model.HouseAskModel;
import com.gallebex.house.model.HouseRank;
import com.gallebex.house.model.LiveListJson;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.NewListPostModel;
import com.gallebex.house.model.NewListResultModel;
import com.gallebex.house.model.PageBean;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.ui.Information.activity.NewsActivity;
import com.gallebex.house.ui.community.CommunityHomeActivity;
import com.gallebex.house.ui.home.BuildEvaluationActivity;
import com.gallebex.house.ui.home.DianpingActivity;
import com.gallebex.house.ui.home.DongtaiActivity;
import com.gallebex.house.ui.home.HouseSearchActivity;
import com.gallebex.house.ui.home.PurchaseQuestionActivity;
import com.gallebex.house.ui.home.YushouActivity;
import com.gallebex.house.ui.home_furnishing.HomeFurnishingActivity;
import com.gallebex.house.ui.house.activity.BuildInfoActivity;
import com.gallebex.house.ui.house.activity.FindRoomToMapActivity;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.house.activity.MortgageCalculationActivity;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.gallebex.house.ui.live.LiveAudienceActivity;
import com.gallebex.house.ui.live.LiveingActivity;
import com.gallebex.house.ui.live.LookBackActivity;
import com.gallebex.house.ui.live.PreviewActivity;
import com.gallebex.house.ui.live.PreviewUserActivity;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.main.activity.AnalystActivity;
import com.gallebex.house.ui.main.adapter.HouseAnalystAdapter;
import com.gallebex.house.ui.main.adapter.HouseHeadlineAdapter;
import com.gallebex.house.ui.main.adapter.HousePopularAdapter;
import com.gallebex.house.ui.main.adapter.LiveAdapter;
import com.gallebex.house.ui.renthouse.RentHouseActivity;
import com.gallebex.house.ui.secondhand.SecondHandHouseActivity;
import com.gallebex.house.webview.CommonWebviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页，已废弃
 */

@Deprecated
public class HomeFragment extends BaseFragment {

    /**
     * Holds the application context rather than the activity, so this field keeps no reference to
     * the hosting activity.
     */
    private Context context;
    private AppBarLayout appBarLayout;
    private LinearLayout home_top;
    private BannerLayout mHomeBanner;
    private TextView mAddressTV;
    private ImageView home_icon_location;

    private RLinearLayout mSearchLin;
    private ImageView mHomeHeadlines;
    private ImageView mHomeLines;

    private LinearLayout mHomeLiveLin;
    private RadiusImageView mHomeLiveBGA;
    private RTextView mHomeLiveLeftTV;
    private RTextView mHomeLiveLeftTVB;
    private RadiusImageView mHomeLiveBGB;
    private RTextView mHomeLiveRightTV;
    private RTextView mHomeLiveRightTVB;
    private LinearLayout mHomeAnalystLin;
    private BannerLayout mHomeBannerAD;

    private SlidingScaleTabLayout mHomeTab;
    /**
     * The length of this array sets MyPagerAdapter's page count, and each entry is that page's tab
     * title. The page at index i receives houseType i + 1.
     */
    String[] mTitles = {StringUtils.getString(R.string.quality_recommendation), "关注", "最新开盘", "低首付"};
    /**
     * These four lists show popular buildings, headlines, analysts and live rooms. Each adapter is
     * attached in initHouseData.
     */
    private RecyclerView popular_recommendation_recycleview,home_headline_recycleview,home_analyst_recycleview,home_live_recycleview;

    private HousePopularAdapter housePopularAdapter;
    private HouseHeadlineAdapter houseHeadlineAdapter;
    private HouseAnalystAdapter houseAnalystAdapter;
    private LiveAdapter mLiveAdapter;

    private String[] permsRequire;
    private UserModel userModel;
    private LinearLayout q_a_analyst_layout;
    private ImageView iv_bobing;

    /**
     * These five counters are filled by getBuildCount. Taps land on the surrounding ll_*
     * containers that onClick handles, not on these text views.
     */
    public ViewPager view_pager;
    public TextView tv_on_sale_build;
    public TextView tv_hot_build;
    public TextView tv_presale_build;
    public TextView tv_new_info;
    public TextView tv_all_build;

    @Override
    public void initView(View view) {
        // getActivity() must be non-null here, so initView may only run while the fragment is
        // attached.
        context = getActivity().getApplicationContext();
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbarlayout);
        mHomeBanner = (BannerLayout) view.findViewById(R.id.home_banner);
        mAddressTV = (TextView) view.findViewById(R.id.addressTV);
        home_icon_location = (ImageView) view.findViewById(R.id.home_icon_location);
        mSearchLin = (RLinearLayout) view.findViewById(R.id.searchLin);
        mHomeHeadlines = (ImageView) view.findViewById(R.id.home_headlines);
        mHomeLines = (ImageView) view.findViewById(R.id.homeLines);
        mHomeLiveLin = (LinearLayout) view.findViewById(R.id.homeLiveLin);
        mHomeLiveBGA = (RadiusImageView) view.findViewById(R.id.homeLiveBGA);
        mHomeLiveLeftTV = (RTextView) view.findViewById(R.id.homeLiveLeftTV);
        mHomeLiveLeftTVB = (RTextView) view.findViewById(R.id.homeLiveLeftTVB);
        mHomeLiveBGB = (RadiusImageView) view.findViewById(R.id.homeLiveBGB);
        mHomeLiveRightTV = (RTextView) view.findViewById(R.id.homeLiveRightTV);
        mHomeLiveRightTVB = (RTextView) view.findViewById(R.id.homeLiveRightTVB);
        mHomeAnalystLin = (LinearLayout) view.findViewById(R.id.homeAnalystLin);
        mHomeBannerAD = (BannerLayout) view.findViewById(R.id.homeBannerAD);

        mHomeTab = (SlidingScaleTabLayout) view.findViewById(R.id.homeTab);
        popular_recommendation_recycleview = (RecyclerView) view.findViewById(R.id.popular_recommendation_recycleview);
        home_headline_recycleview = (RecyclerView) view.findViewById(R.id.home_headline_recycleview);
        home_analyst_recycleview = (RecyclerView) view.findViewById(R.id.home_analyst_recycleview);
        q_a_analyst_layout = (LinearLayout) view.findViewById(R.id.q_a_analyst_layout);
        home_live_recycleview = (RecyclerView) view.findViewById(R.id.home_live_recycleview);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        iv_bobing = (ImageView) view.findViewById(R.id.iv_bobing);
        home_top = (LinearLayout) view.findViewById(R.id.home_top);

        tv_hot_build = (TextView) view.findViewById(R.id.tv_hot_build);
        tv_presale_build = (TextView) view.findViewById(R.id.tv_presale_build);
        tv_new_info = (TextView) view.findViewById(R.id.tv_new_info);
        tv_on_sale_build = (TextView) view.findViewById(R.id.tv_on_sale_build);
        tv_all_build = (TextView) view.findViewById(R.id.tv_all_build);



        // Each request below completes later through its observer's onSuccess, which writes into
        // the views bound above or into the adapters built by initHouseData.
        getAd();
        getNews();
        getAdB();

        getLiveData();

        getRank();

        showBoBing();

        getBuildCount();

        // The getNews, getLiveData and getRank callbacks call setList on adapters created here.
        // Those adapter fields must therefore be set before any of those replies is handled.
        initHouseData();
    }

    /**
     * Requests the first page of live rooms, limited to two, with an empty keyword and "0" for
     * both typeId and status. The result fills the two-column live grid with one row at most.
     */
    private void getLiveData() {
        LiveListJson liveListJson = new LiveListJson();

        liveListJson.keyword = "";
        liveListJson.typeId = "0";
        liveListJson.status = "0";

        LiveListJson.Page page = new LiveListJson.Page();
        page.current = 1;
        page.pageSize = 2;
        liveListJson.page = page;

        BaseObserver<HouseObjectResponse<LiveRoomListModel>> observer = new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {
                LiveRoomListModel result = response.getData();
                // A reply with no data leaves the grid showing whatever it had before.
                if (result == null) {
                    return;
                }
                mLiveAdapter.setList(result.list);
            }

            @Override
            protected void onFailed(int code, String err) {
            }
        };
        // In the shown code, this is the only request whose observer is also passed to the base
        // fragment's setDispose.
        setDispose(observer);
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .roomListByUser(liveListJson), observer);
    }

    /**
     * Registers one listener that recolours the top bar as the app bar collapses. It needs
     * appBarLayout, home_top, mAddressTV, home_icon_location and mSearchLin to have been bound by
     * initView first.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        // 监听AppBarLayout位移变化
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the app bar is fully expanded and grows negative as it
                // collapses. Its absolute value is compared with the total scroll range.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(i);
                // Offsets beyond the scroll range are ignored, so the bar keeps its last look.
                if (abs > totalScrollRange) {
                    return;
                }
                // Converts the offset to a fraction of the range. For example, with a range of 400
                // and an offset of -100, alpha is 0.25 and alphaInt is 63.75. If the range is 0
                // and the offset is 0, this is 0/0, which gives NaN.
                float alpha = Float.parseFloat("" + abs) / Float.parseFloat("" + totalScrollRange);
                float alphaInt = alpha * 255;

                // Any scroll above zero switches at once to an opaque white bar with dark text, a
                // dark location icon and a grey search box. The fraction is not used for a gradual
                // fade on this branch.
                if (alpha > 0) {
                    home_top.setBackgroundColor(ColorUtils.getColor(R.color.white));
                    mAddressTV.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    home_icon_location.setImageDrawable(getActivity().getResources().
                            getDrawable(R.drawable.home_icon_location_black));

                    mSearchLin.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F1F2F5));
                } else {
                    // This branch runs only when alpha is 0 or NaN. Casting either to int gives 0,
                    // so the bar becomes fully transparent white, with white text and the light
                    // icon.
                    home_top.setBackgroundColor(Color.argb((int) alphaInt, 255, 255, 255));
                    mAddressTV.setTextColor(ColorUtils.getColor(R.color.white));
                    home_icon_location.setImageDrawable(getActivity().getResources().
                            getDrawable(R.drawable.home_icon_location));
                    mSearchLin.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Creates the adapters and click routes for the popular, headline, analyst and live lists,
     * then attaches the tabbed pager. It is called once, at the end of initView.
     */
    public void initHouseData() {
        housePopularAdapter = new HousePopularAdapter(getActivity());
        popular_recommendation_recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,  false));
        popular_recommendation_recycleview.setAdapter(housePopularAdapter);
        housePopularAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped item's louPanId goes to the detail screen under the key "loupanId".
                // The same key is used by both banner click handlers.
                bundle.putInt("loupanId", housePopularAdapter.getData().get(position).louPanId);
                ActivityManager.JumpActivity(getActivity(), HouseDetailActivity.class, bundle);
            }
        });


        houseHeadlineAdapter = new HouseHeadlineAdapter(getActivity());
        home_headline_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        home_headline_recycleview.setAdapter(houseHeadlineAdapter);
        houseHeadlineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                // The tapped position is not used. Every headline opens the news screen at tab
                // index 0, the same as the homeConsultTV button in onClick.
                intent.putExtra("selectPosition", 0);
                ActivityManager.JumpActivity(getActivity(), NewsActivity.class, intent);
            }
        });


        houseAnalystAdapter = new HouseAnalystAdapter(getActivity());
        home_analyst_recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,  false));
        home_analyst_recycleview.setAdapter(houseAnalystAdapter);
        // The analyst adapter has two separate listeners. Its own ClickInterface opens a
        // one-to-one chat, and the standard item click opens the analyst's profile. Which view
        // fires which is decided inside HouseAnalystAdapter.
        houseAnalystAdapter.setOnItemclick(new HouseAnalystAdapter.ClickInterface() {
            @Override
            public void onItemClick(View view, int position) {
                // Starting a chat requires a login. When checkLogin returns false, nothing else
                // happens.
                if (!LoginUtils.checkLogin()) {
                    return;
                }

                ChatInfo chatInfo = new ChatInfo();
                // The chat id is the analyst's ucid turned into a string by concatenation, and the
                // display name is the analyst's userName.
                chatInfo.setId( houseAnalystAdapter.getData().get(position).ucid +"");
                chatInfo.setChatName(houseAnalystAdapter.getData().get(position).userName);
                // 单聊
                chatInfo.setType(1);
                Intent intent = new Intent();
                intent.putExtra("chatInfo", chatInfo);
                ActivityManager.JumpActivity(getActivity(), ChatActivity.class, intent);
            }
        });
        houseAnalystAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                // The whole analyst entry is passed as a Serializable extra, so the adapter's item
                // type must be serializable.
                intent.putExtra("analystInfo", (Serializable) houseAnalystAdapter.getData().get(position));
                ActivityManager.JumpActivity(getActivity(), AnalystActivity.class, intent);
            }
        });

        // A two-column vertical grid with dp_10 spacing. Together with the page size of 2 in
        // getLiveData, it shows at most one row.
        home_live_recycleview.setLayoutManager(new GridLayoutManager(getContext(),2,RecyclerView.VERTICAL,false));
        home_live_recycleview.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_10),2));
        mLiveAdapter = new LiveAdapter();
        home_live_recycleview.setAdapter(mLiveAdapter);
        mLiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Every live-room action requires a login. Without one, the tap is dropped.
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                LiveRoomListModel.ListBean item = mLiveAdapter.getData().get(position);
                Bundle bundle = new Bundle();

                // Status 1 or 3 is treated as a running stream. If the room's streamId equals the
                // user's own anchorRoomId, queryLiveInfo fetches the room and reopens the
                // broadcaster screen. Otherwise the room opens in the audience screen.
                if (item.status == 1 || item.status == 3) {
                    // The length check keeps an empty anchorRoomId from matching a room whose
                    // streamId is also empty.
                    if(anchorRoomId.length()>0 && anchorRoomId.equals(item.streamId)){
                        // 自己正在直播的房间，直接进入直播
                        LogUtils.e("xxxxxx playUrl   011");
                        queryLiveInfo();

                    }else{
                        LogUtils.e("xxxxxx playUrl   010");
                        bundle.clear();
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, item);
                        ActivityManager.JumpActivity(getActivity(), LiveAudienceActivity.class, bundle);
                    }
                } else if (item.status == 5) {
                    if (mLiveAdapter.getData().get(position).userId.equals(LoginUtils.getUser().userId)) {
                        LogUtils.e("xxxxxx playUrl   03");
                        bundle.clear();
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, item);
                        ActivityManager.JumpActivity(getActivity(), PreviewActivity.class, bundle);
                    } else {
                        LogUtils.e("xxxxxx playUrl   03");
                        bundle.clear();
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, item);
                        ActivityManager.JumpActivity(getActivity(), PreviewUserActivity.class, bundle);
                    }
                } else if (item.status == 2) {
                    LogUtils.e("xxxxxx playUrl   04");
                    bundle.clear();
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, item);
                    ActivityManager.JumpActivity(getActivity(), LookBackActivity.class, bundle);
                }
            }
        });
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment in the
        // resumed state. The other created pages stay at most started.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        view_pager.setAdapter(myPagerAdapter);
        view_pager.setOffscreenPageLimit(0);
        // The tab strip is bound after the pager has its adapter, so it can take its tabs from the
        // pager's four pages.
        mHomeTab.setViewPager(view_pager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * An empty string means no own live room is known. queryLive fills it from the server, and
     * both the live click handler and queryLiveInfo read it.
     */
    private String anchorRoomId = "";

    /**
     * Clears the stored room id on every resume, then asks the server again only for users whose
     * anchorStatus is 1. Until that reply arrives, the id stays empty, so the live grid treats
     * every running room as someone else's.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 刷新数据
        anchorRoomId = "";

        UserModel userBean = LoginUtils.getUser();
        if (userBean == null) {
            return;
        }
        if (userBean.anchorStatus == 1) {
            queryLive();
        }
    }




    /**
     * Lets content draw under the status bar, uses dark status-bar icons and makes the navigation
     * bar white.
     */
    @Override
    public void initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
    }
    /**
     * Looks up the current user's rooms with status "1,3", the same pair the click handler treats
     * as running. The shown caller, onResume, checks that the user is non-null before calling.
     */
    public void queryLive() {
        UserModel userBean = LoginUtils.getUser();
        LiveListJson liveListJson = new LiveListJson();
        liveListJson.keyword = "";
        liveListJson.userId = userBean.userId;
        liveListJson.status = "1,3";
        LiveListJson.Page page = new LiveListJson.Page();
        page.current = 1;
        page.pageSize = Constants.PARAME.LIST_PAGE;
        liveListJson.page = page;

        BaseObserver<HouseObjectResponse<LiveRoomListModel>> observer = new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {
                LiveRoomListModel result = response.getData();
                if (result == null) {
                    return;
                }

                List<LiveRoomListModel.ListBean> roomList = result.list;
                // Only the first returned room is kept. An empty list leaves anchorRoomId as the
                // empty string set in onResume.
                if (roomList.size() > 0) {
                    LiveRoomListModel.ListBean data = roomList.get(0);
                    anchorRoomId = data.streamId;
                }
            }
            @Override
            protected void onFailed(int code, String err) {
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .roomList(liveListJson), observer);
    }


    /**
     * Fetches full room details for the stored anchorRoomId and, when data comes back, hands it to
     * startLive. A failure or missing data leaves the user on this screen with no message.
     */
    public void queryLiveInfo() {
        RequestJson requestJson = new RequestJson();
        requestJson.streamId = anchorRoomId;

        BaseObserver<HouseObjectResponse<LiveRoomModel>> observer = new BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomModel> response) {
                LiveRoomModel data = response.getData();

                if (data == null) {
                    return;
                }
                LogUtils.e("xxxxx imLoginBean  queryLiveInfo   " + data.liveUrl);
                startLive(data);
            }
            @Override
            protected void onFailed(int code, String err) {
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .queryLiveRoomInfo(requestJson), observer);
    }

    /**
     * Passes the complete room model under LIVE_MODEL, a different key from the
     * LIVE_MODEL_AUDIENCE key used for viewers.
     */
    public void startLive(LiveRoomModel roomInfo) {
        LogUtils.e("xxxxx imLoginBean  queryLiveInfo 00  " + roomInfo.liveUrl);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.KEY.LIVE_MODEL, roomInfo);
        ActivityManager.JumpActivity(getActivity(), LiveingActivity.class, bundle);
    }



    /**
     * Loads the TYPE_FURNISH banner set into the top banner. getAdB does the same for TYPE_HOME_AD
     * into the lower ad banner.
     */
    public void getAd() {
        BaseObserver<HomeAdModel> observer = new BaseObserver<HomeAdModel>() {
            @Override
            public void onSuccess(HomeAdModel data) {
                // The response list is passed on without a null check, so setHomeBanner receives
                // whatever the model holds.
                List<HomeAdModel.ResponseBean> bannerList = data.response;
                setHomeBanner(mHomeBanner, bannerList);
            }
            @Override
            protected void onFailed(int code, String msg) {
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .getAd(Constants.BannerType.TYPE_FURNISH), observer);
    }

    public void getAdB() {
        BaseObserver<HomeAdModel> observer = new BaseObserver<HomeAdModel>() {
            @Override
            public void onSuccess(HomeAdModel data) {
                List<HomeAdModel.ResponseBean> bannerList = data.response;
                setHomeBannerAD(mHomeBannerAD, bannerList);
            }
            @Override
            protected void onFailed(int code, String msg) {
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .getAd(Constants.BannerType.TYPE_HOME_AD), observer);
    }

    /**
     * Configures the top carousel only when the list has entries. An empty list leaves the banner
     * as it was.
     */
    public void setHomeBanner(final BannerLayout bannerLayout, final List<HomeAdModel.ResponseBean> bannerList) {
        if (bannerList.size() > 0) {
            List<BannerModelCallBack<String>> lists = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                // Every ResponseBean is cast to BannerModelCallBack<String>, so the model class
                // must implement that interface or this loop throws ClassCastException.
                lists.add((BannerModelCallBack<String>) bannerList.get(i));
            }

            bannerLayout.initTips(false, true, false)
                    .setDotsSite(13) // 设置小点的位置
                    .setDotsWidthAndHeight(SizeUtils.dp2px(6), SizeUtils.dp2px(6)) // 设置小点的大小
                    .setEnabledColor(Color.parseColor("#ffffff")) // 设置选中颜色
                    .setImageLoaderManager(new GlideAppSimpleImageManager<>(0))
                    .setPageNumViewMargin(12, 12, 12, 12) // 设置右下角页码距离右边和下边的距离
                    .setViewPagerTouchMode(false) // 设置当只有一张轮播图时，是否能手动滑动
                    .initListResources(lists)
                    .switchBanner(true)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(View view, int position, Object mode) {
                            // Banners with typeIds 13 need a login and open a web page. The user's
                            // userId and token are appended as query parameters, and the banner's
                            // title becomes the page title. Every other banner opens the detail
                            // screen of its linked building.
                            if (bannerList.get(position).typeIds == 13) {
                                if (!LoginUtils.checkLogin()) {
                                    return;
                                }
                                UserModel userBean = LoginUtils.getUser();
                                String url = "https://h5test.portal.example/?uid=" + userBean.userId + "&token=" + userBean.token;
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("ExtraStringTitle", bannerList.get(position).getBannerTitle());
                                intent.putExtra("ExtraStringUrl", url);
                                // The web page is started from ActivityManager's current activity
                                // rather than this fragment's activity, which is why
                                // FLAG_ACTIVITY_NEW_TASK is set on the intent.
                                ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), CommonWebviewActivity.class, intent);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("loupanId", bannerList.get(position).loupan.louPanId);
                                ActivityManager.JumpActivity(getActivity(), HouseDetailActivity.class, bundle);
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same carousel setup as setHomeBanner, except the image loader is constructed with
     * 13 instead of 0. Every tap opens the linked building's detail screen, with no login check.
     */
    public void setHomeBannerAD(final BannerLayout bannerLayout, final List<HomeAdModel.ResponseBean> bannerList) {
        if (bannerList.size() > 0) {
            List<BannerModelCallBack<String>> lists = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                lists.add((BannerModelCallBack<String>) bannerList.get(i));
            }

            bannerLayout.initTips(false, true, false)
                    .setDotsSite(13) // 设置小点的位置
                    .setDotsWidthAndHeight(SizeUtils.dp2px(6), SizeUtils.dp2px(6)) // 设置小点的大小
                    .setEnabledColor(Color.parseColor("#ffffff")) // 设置选中颜色
                    .setImageLoaderManager(new GlideAppSimpleImageManager<>(13))
                    .setPageNumViewMargin(12, 12, 12, 12) // 设置右下角页码距离右边和下边的距离
                    .setViewPagerTouchMode(false) // 设置当只有一张轮播图时，是否能手动滑动
                    .initListResources(lists)
                    .switchBanner(true)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(View view, int position, Object mode) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("loupanId", bannerList.get(position).loupan.louPanId);
                            ActivityManager.JumpActivity(getActivity(), HouseDetailActivity.class, bundle);
                        }
                    });
        }
    }

    /**
     * Requests headlines for channel 0 from offset 0, with page index 0 and a page size of 2. The
     * reply replaces the headline list.
     */
    public void getNews() {
        NewListPostModel newModel = new NewListPostModel();
        newModel.setChannelId(0L);
        newModel.setFrom(0L);
        PageBean pageBean = new PageBean();
        pageBean.setCurrent(0);
        pageBean.setPageSize(2L);
        newModel.setPage(pageBean);

        BaseObserver<NewListResultModel> observer = new BaseObserver<NewListResultModel>() {
            @Override
            public void onSuccess(NewListResultModel data) {
                houseHeadlineAdapter.setList(data.getData());
            }
            @Override
            protected void onFailed(int code, String msg) {}
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .getNewsList(newModel), observer);
    }

    /**
     * Shows at most three analyst entries. For example, five entries become the first three, two
     * entries are shown as they are, and a null or empty list hides the whole question-and-analyst
     * section.
     */
    public void getHomeAsk() {
        BaseObserver<HouseAskModel> observer = new BaseObserver<HouseAskModel>() {
            @Override
            public void onSuccess(HouseAskModel data) {
                List<HouseAskModel.ResponseBean> bannerList = data.response;
                if (bannerList != null && bannerList.size() > 0) {
                    q_a_analyst_layout.setVisibility(View.VISIBLE);
                    if (bannerList.size() <= 3) {
                        houseAnalystAdapter.setList(bannerList);
                    } else {
                        List<HouseAskModel.ResponseBean> list = new ArrayList<>();
                        list.add(bannerList.get(0));
                        list.add(bannerList.get(1));
                        list.add(bannerList.get(2));
                        houseAnalystAdapter.setList(list);
                    }
                } else {
                    q_a_analyst_layout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                // A failed request only hides the shared progress indicator. The section's
                // visibility and list stay unchanged.
                MainEnv.showProgress(false);
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getAsk(), observer);
    }

    /**
     * Requests the first three ranked buildings over a date window. maxdt is today's date, and
     * mindt comes from DateUtil with an offset of -7, both formatted as yyyy-MM-dd. Every value,
     * including the page numbers, is sent as a string.
     */
    public void getRank() {
        String endDate = DateUtil.getStringDate("yyyy-MM-dd");
        String statDate = DateUtil.getStringDayDate("yyyy-MM-dd", -7);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "3");
        map.put("typeids", "0");
        map.put("mindt", statDate);
        map.put("maxdt", endDate);

        BaseObserver<HouseRank> observer = new BaseObserver<HouseRank>() {
            @Override
            public void onSuccess(HouseRank data) {
                List<HouseRank.ResponseBean> rankList = data.response;
                // The ranked entries replace the horizontal popular list, whose taps open the
                // building detail screen.
                housePopularAdapter.setList(rankList);
            }
            @Override
            protected void onFailed(int code, String msg) {
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getRank(map), observer);
    }


    /**
     * The annotation lists the ids whose clicks are routed here, and each listed id has its own
     * case below.
     */
    @OnClick({R.id.addressTV,R.id.searchLin,R.id.homeMapTV,
            R.id.homeHouseTV,R.id.homeConsultTV,R.id.homeSaleTV,R.id.tv_second_hand,R.id.rentHouseTV,
            R.id.homeLiveTV, R.id.homeCalculationTV,R.id.homeFurnishingLL,R.id.homeDynamicTV,
            R.id.homeEvaluationTV,R.id.homeDpTV, R.id.communityTv,R.id.homeQuestionTV,R.id.iv_bobing,R.id.ll_hot_build
    ,R.id.ll_presale_build,R.id.ll_new_info,R.id.ll_onsale_build,R.id.ll_all_build})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the address label does nothing.
            case R.id.addressTV:
                break;
            case R.id.searchLin:
                ActivityManager.JumpActivity(getActivity(), HouseSearchActivity.class);
                break;
            case R.id.rentHouseTV://租房
                ActivityManager.JumpActivity(getActivity(), RentHouseActivity.class);
                break;
            case R.id.tv_second_hand://二手房
                ActivityManager.JumpActivity(getActivity(), SecondHandHouseActivity.class);
                break;
            case R.id.homeHouseTV:
                // Opening the new-house and live sections is not done by starting an activity. A
                // ChooiseNewHouseEB with position 1 or 2 is posted on the default EventBus, and
                // whatever subscriber is registered for it switches the screen.
                ChooiseNewHouseEB chooiseNewHouseEB = new ChooiseNewHouseEB();
                chooiseNewHouseEB.setPosition(1);
                EventBus.getDefault().post(chooiseNewHouseEB);
                break;
            case R.id.homeLiveTV:
                ChooiseNewHouseEB chooiseNewHouseEB2 = new ChooiseNewHouseEB();
                chooiseNewHouseEB2.setPosition(2);
                EventBus.getDefault().post(chooiseNewHouseEB2);
                break;
            case R.id.homeSaleTV:
                ActivityManager.JumpActivity(getActivity(), YushouActivity.class);
                break;
            case R.id.homeFurnishingLL:
                ActivityManager.JumpActivity(getActivity(), HomeFurnishingActivity.class);

                break;
            case R.id.communityTv:
                // Returning here instead of breaking has the same effect, because the switch is
                // the last statement in the method.
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                ActivityManager.JumpActivity(getActivity(), CommunityHomeActivity.class);
                break;
            case R.id.homeConsultTV:
                Intent intent = new Intent();
                intent.putExtra("selectPosition", 0);
                ActivityManager.JumpActivity(getActivity(), NewsActivity.class, intent);
                break;
            case R.id.homeMapTV:
                ActivityManager.JumpActivity(getActivity(), FindRoomToMapActivity.class);
                break;
            case R.id.homeCalculationTV:
                ActivityManager.JumpActivity(getActivity(), MortgageCalculationActivity.class);
                break;
            case R.id.homeDpTV:
                ActivityManager.JumpActivity(getActivity(), DianpingActivity.class);
                break;
            case R.id.homeDynamicTV:
                ActivityManager.JumpActivity(getActivity(), DongtaiActivity.class);
                break;
            case R.id.homeEvaluationTV:
                ActivityManager.JumpActivity(getActivity(), BuildEvaluationActivity.class);
                break;
            // Requires a login and opens the same user-specific web page as the typeIds 13 banner,
            // with a fixed title instead of the banner's.
            case R.id.iv_bobing:
                if(!LoginUtils.checkLogin())return;
                UserModel userBean = LoginUtils.getUser();
                String url = "https://h5test.portal.example/?uid=" + userBean.userId + "&token=" + userBean.token;
                Intent webIntent = new Intent();
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.putExtra("ExtraStringTitle", "中秋博饼");
                webIntent.putExtra("ExtraStringUrl",url);
                ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), CommonWebviewActivity.class,webIntent);
                break;
            case R.id.homeQuestionTV:
                ActivityManager.JumpActivity(getActivity(), PurchaseQuestionActivity.class);
                break;
            // The five counter blocks all open BuildInfoActivity. They differ only in the
            // BuildType constant passed through toBuildInfo.
            case R.id.ll_all_build:
                toBuildInfo(Constants.BuildType.TYPE_ALL);
                break;
            case R.id.ll_hot_build:
                toBuildInfo(Constants.BuildType.TYPE_HOT);
                break;
            case R.id.ll_new_info:
                toBuildInfo(Constants.BuildType.TYPE_NEW);
                break;
            case R.id.ll_onsale_build:
                toBuildInfo(Constants.BuildType.TYPE_ON_SALE);
                break;
            case R.id.ll_presale_build:
                toBuildInfo(Constants.BuildType.TYPE_PRESALE);
                break;

            default:
                break;
        }
    }

    /**
     * The type is passed as a string under "buildType", and the screen is started from
     * ActivityManager's current activity.
     */
    private void toBuildInfo(int type){
        Bundle bundle = new Bundle();
        bundle.putString("buildType",type+"");
        ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), BuildInfoActivity.class,bundle);

    }

    private void requirePermission() {
        permsRequire = new String[]{Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION};
        XXPermissions.with(this).permission(permsRequire).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    ActivityManager.JumpActivity(getActivity(), FindRoomToMapActivity.class);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    ToastUtils.showShort(StringUtils.getString(R.string.all_permissions));
                    XXPermissions.startPermissionActivity(getActivity(), permissions, 1);
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks the server whether the promotional image should show. When isBB is true, the image is
     * loaded and shown; when it is false, or the request fails, the image is hidden.
     */
    public void showBoBing() {
        BaseObserver<BoBingInfoModel> baseObservers = new BaseObserver<BoBingInfoModel>() {
            @Override
            public void onSuccess(BoBingInfoModel response) {
                if (response.getData().isBB()) {
                    // A new random UUID as the Glide signature gives every load a distinct cache
                    // key. The image is therefore fetched again on each call instead of coming
                    // from Glide's cache.
                    Glide.with(iv_bobing.getContext())
                            .load(response.getData().getImg())
                            .centerInside()
                            .signature(new ObjectKey(UUID.randomUUID()))
                            .placeholder(R.drawable.default_pic)
                            .error(R.drawable.default_pic).into(iv_bobing);
                    iv_bobing.setVisibility(View.VISIBLE);
                } else {
                    iv_bobing.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFailed(int code, String msg) {
                iv_bobing.setVisibility(View.GONE);
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .isShowBoBing(), baseObservers);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        return bitmap;
    }


     /**
      * Supplies the four tab pages. Positions 0 and 1 have their own fragment classes, while
      * positions 2 and 3 share HomeItemFragment and differ only by the houseType argument (3 or
      * 4).
      */
     private class MyPagerAdapter extends FragmentStatePagerAdapter {

         public MyPagerAdapter(FragmentManager fm, int behavior) {
             super(fm, behavior);
         }

         @Override
         public int getCount() {
             // Tying the count to mTitles keeps the page count equal to the number of tab titles.
             return mTitles.length;
         }

         @Override
         public CharSequence getPageTitle(int position) {
             return mTitles[position];
         }

         @Override
         public Fragment getItem(int position) {
             Bundle bundle = new Bundle();
             // Each page gets houseType equal to its position plus one, so positions 0 to 3 map to
             // 1 to 4.
             bundle.putInt("houseType", position+1);
             switch (position) {
                 case 0:
                     HomeQualityItemFragment courseHomeFragment = new HomeQualityItemFragment();
                     /**
                      *  1优质楼盘2关注3最新开盘4低首付
                      */
                     courseHomeFragment.setArguments(bundle);
                     return courseHomeFragment;
                 case 1:
                     HomeFollowItemFragment tootherBuyingFragment = new HomeFollowItemFragment();
                     /**
                      *  1优质楼盘2关注3最新开盘4低首付
                      */
                     tootherBuyingFragment.setArguments(bundle);
                     return tootherBuyingFragment;
                 case 2:
                     HomeItemFragment communityHomeFragment = new HomeItemFragment();
                     /**
                      *  1优质楼盘2关注3最新开盘4低首付
                      */
                     communityHomeFragment.setArguments(bundle);
                     return communityHomeFragment;
                 case 3:
                     HomeItemFragment listOfMallsFragment = new HomeItemFragment();
                     /**
                      *  1优质楼盘2关注3最新开盘4低首付
                      */
                     listOfMallsFragment.setArguments(bundle);
                     return listOfMallsFragment;
                 default:
                     break;
             }
             // This is reached only for positions outside 0 to 3, which getCount never produces
             // while mTitles has four entries.
             return null;
         }

         /**
          * Because super is not called, the base adapter never removes a page's fragment or saves
          * its state when the page leaves the window. Fragments that have been created stay in the
          * child FragmentManager.
          */
         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
             // 不销毁页面
         }

         @Override
         public void destroyItem(View container, int position, Object object) {
             // 不销毁页面
         }

         /**
          * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
          * is called, so getItem may run again for each visible position.
          */
         @Override
         public int getItemPosition(Object object) {
             return POSITION_NONE;
         }
     }

    //获取楼盘的统计数字
    public void getBuildCount(){
        // Fills the five building counters from a single statistics response. A failure leaves the
        // counters with their previous text.
        BaseObserver<HomeBuildCountModel> baseObservers = new BaseObserver<HomeBuildCountModel>() {
            @Override
            public void onSuccess(HomeBuildCountModel response) {
                // Each counter takes its text straight from the matching getter on the response:
                // hot, upcoming-sale, newest, on-sale and all buildings.
                tv_hot_build.setText(response.getResponse().getHotLouPan());
                tv_presale_build.setText(response.getResponse().getJjSaleNo());
                tv_new_info.setText(response.getResponse().getNewestSaleNo());
                tv_on_sale_build.setText(response.getResponse().getZaishouLouPan());
                tv_all_build.setText(response.getResponse().getAllLouPan());
            }

            @Override
            protected void onFailed(int code, String msg) {
            }
        };
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getStaticslist(), baseObservers);

    }

}

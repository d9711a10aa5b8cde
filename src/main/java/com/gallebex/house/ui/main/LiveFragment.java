/*
 * Shows the live-room section of the app: a row of status tabs, a row of type filters, an ad
 * banner and a two-column paged grid of rooms loaded from the server. initData builds the adapters
 * and sends the first list and banner requests, and initEvent wires refresh, paging and the click
 * listeners. Every list request is rebuilt in getData from the shared typeId, status and mPageNum
 * fields. For a user whose anchorStatus is 1, queryLive runs on resume and on login events and
 * stores the user's own live stream id in anchorRoomId. That id then decides whether tapping a
 * room or the add icon reopens the user's broadcast through queryLiveInfo and startLive, or opens
 * another screen.
 */
package com.gallebex.house.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseFragment;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.leo.library.utils.GlideAppSimpleImageManager;
import com.leo.library.widget.CustRefreshLayout;
import com.leo.library.widget.banner.listener.BannerModelCallBack;
import com.leo.library.widget.banner.widget.BannerLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.HomeAdModel;
import com.gallebex.house.model.LiveListJson;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.RequestJson;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.UserStateEB;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.live.LiveAddActivity;
import com.gallebex.house.ui.live.LiveAudienceActivity;
import com.gallebex.house.ui.live.LiveingActivity;
import com.gallebex.house.ui.live.LookBackActivity;
import com.gallebex.house.ui.live.PreviewActivity;
import com.gallebex.house.ui.live.PreviewUserActivity;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.main.adapter.LiveAdapter;
import com.gallebex.house.ui.main.adapter.LiveTabAdapter;
import com.gallebex.house.ui.main.adapter.LiveTypeAdapter;
import com.gallebex.house.ui.mine.ApplyAnchorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseFragment {
    @BindView(R.id.tabRecycler)
    RecyclerView mTabRecycler;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.addLive)
    ImageView mAddLive;
    @BindView(R.id.bannerLayout)
    BannerLayout mBannerLayout;
    @BindView(R.id.typeRecycler)
    RecyclerView mTypeRecycler;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    CustRefreshLayout mRefreshLayout;
    @BindView(R.id.not_living_layout)
    LinearLayout not_living_layout;
    private LiveTabAdapter mLiveTabAdapter;
    private LiveTypeAdapter mTypeAdapter;
    private LiveAdapter mLiveAdapter;
    /**
     * Page index sent to the server, starting at 1. Load-more increments it before requesting, and
     * a failed load-more steps it back so the next attempt asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Type filter sent with every list request: the clicked position in the type row, as a string,
     * so "0" is the first entry.
     */
    private String typeId = "0";
    /**
     * Status filter sent with every list request, derived from the clicked tab position in
     * initEvent.
     */
    private String status = "0";
    /**
     * Cached logged-in user, refreshed in initData and on each UserStateEB event; onResume and
     * addLive read this cached copy rather than asking LoginUtils again.
     */
    private UserModel mUserModel;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Fills the annotated view fields and attaches the search and add click handlers; initData
        // and initEvent dereference those fields, so they stay null until this has run.
        new LiveFragment_ViewBinding(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        // The check avoids registering twice, which EventBus rejects with an exception; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The order of these labels fixes the positions that the tab click handler turns into
        // status codes, so reordering them changes what is requested.
        ArrayList<String> tabData = new ArrayList<>();
        tabData.add("全部");
        tabData.add("直播中");
        tabData.add("预约中");
        tabData.add("看回放");


        mLiveTabAdapter = new LiveTabAdapter();
        mTabRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTabRecycler.setAdapter(mLiveTabAdapter);
        mLiveTabAdapter.setNewInstance(tabData);

        // Each label's position becomes the typeId string sent to the server, so reordering this
        // list changes the filter values.
        ArrayList<String> typeData = new ArrayList<>();
        typeData.add("全部");
        typeData.add("新房");
        typeData.add("特价房");

        mTypeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new LiveTypeAdapter();
        mTypeRecycler.setAdapter(mTypeAdapter);
        mTypeAdapter.setNewInstance(typeData);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        // Spacing decoration from the dp_10 dimension for a two-column grid; the adapter starts
        // empty and is filled by getData.
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.dp_10), 2));
        mLiveAdapter = new LiveAdapter();
        mRecyclerView.setAdapter(mLiveAdapter);

        mUserModel = LoginUtils.getUser();

        // First page request with the default filters: typeId "0", status "0", page 1.
        getData();

        getAdB();

    }

    /**
     * Stream id of a room the current user is broadcasting in, empty when none is known. It is
     * cleared on every resume and filled asynchronously by queryLive.
     */
    private String anchorRoomId = "";

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the lookup so an id from an earlier visit is not reused; until queryLive
        // answers, taps behave as if the user has no live room.
        anchorRoomId = "";
        if (mUserModel != null && mUserModel.anchorStatus == 1) {
            queryLive();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initShowData() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
                .navigationBarColor(R.color.white).init();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered once it
     * registers. It reloads the cached user and repeats the own-room lookup after a login state
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginUp(UserStateEB eb) {
        mUserModel = LoginUtils.getUser();
        if (mUserModel != null && mUserModel.anchorStatus == 1) {
            queryLive();
        }
    }

    /**
     * Loads the banners for the live section; a failed request is ignored and leaves the banner as
     * it was.
     */
    public void getAdB() {
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getAd(Constants.BannerType.TYPE_LIVE), new BaseObserver<HomeAdModel>() {
            @Override
            public void onSuccess(HomeAdModel response) {
                List<HomeAdModel.ResponseBean> bannerList = response.response;
                setHomeBannerAD(mBannerLayout, bannerList);
            }

            @Override
            protected void onFailed(int errorType, String message) {

            }
        });
    }

    /**
     * Each entry is cast to BannerModelCallBack<String>, so the banner response objects must
     * implement that interface. bannerList must be non-null; an empty list leaves the banner
     * untouched.
     */
    public void setHomeBannerAD(BannerLayout bannerLayout, List<HomeAdModel.ResponseBean> bannerList) {
        if (bannerList.size() > 0) {
            List<BannerModelCallBack<String>> bannerViewList = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                bannerViewList.add((BannerModelCallBack<String>) bannerList.get(i));
            }

            bannerLayout
                    .initTips(false, true, false)
                    .setDotsSite(13)
                    .setDotsWidthAndHeight(SizeUtils.dp2px(6), SizeUtils.dp2px(6))
                    .setEnabledColor(Color.parseColor("#ffffff"))
                    .setImageLoaderManager(new GlideAppSimpleImageManager(SizeUtils.dp2px(6)))
                    .setPageNumViewMargin(12, 12, 12, 12)
                    .setViewPagerTouchMode(false)
                    .initListResources(bannerViewList)
                    .switchBanner(true)
                    .setOnBannerClickListener((view, position, item) -> {
                        // typeIds chooses the target. 11 opens the house detail page using the
                        // banner's loupan.louPanId. 19 treats the banner's urls field as a stream
                        // id and opens that room through queryLiveRoomInfoByUser. Any other value
                        // ignores the click.
                        int type = bannerList.get(position).typeIds;
                        switch (type) {
                            case 11:
                                Bundle bundle = new Bundle();
                                bundle.putInt("loupanId", bannerList.get(position).loupan.louPanId);
                                ActivityManager.JumpActivity(getActivity(), HouseDetailActivity.class, bundle);
                                break;
                            case 19:
                                queryLiveRoomInfoByUser(bannerList.get(position).urls);
                                break;
                            default:
                                break;
                        }
                    });
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Refresh restarts from page 1, so getData replaces the list; load-more asks for the next
        // page, so getData appends to it.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                getData();
            }
        });

        mLiveTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mLiveTabAdapter.clickView(position);
                // tabs 2 and 3 map to the server's status codes 5 and 2
                status = position + "";
                if (position == 2) {
                    status = "5";
                }
                if (position == 3) {
                    status = "2";
                }
                // Resetting to page 1 makes getData replace the old results instead of appending
                // to them.
                mPageNum = 1;
                mRefreshLayout.autoRefresh();
                getData();
            }
        });

        mTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mTypeAdapter.clickView(position);
                // Example: tapping the third type label sends typeId "2".
                typeId = position + "";
                mPageNum = 1;
                mRefreshLayout.autoRefresh();
                getData();
            }
        });

        mLiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tap does nothing further unless LoginUtils.checkLogin returns true.
                if (!LoginUtils.checkLogin()) return;
                LiveRoomListModel.ListBean listBean = mLiveAdapter.getData().get(position);
                Bundle bundle = new Bundle();


                LogUtils.e("xxxxxx playUrl   01" + anchorRoomId + "  chartRoomId   " + listBean.chartRoomId + "    streamId   " + listBean.streamId);
                // Routing by room status. 1 or 3 is a playing room: it reopens the user's own
                // broadcast when the streamId matches anchorRoomId, and otherwise opens the
                // audience screen. 5 opens PreviewActivity for the room's owner and
                // PreviewUserActivity for anyone else. 2 opens LookBackActivity. Any other status
                // does nothing.
                if (listBean.status == 1 || listBean.status == 3) {
                    // The length check stops an empty anchorRoomId from matching a room whose
                    // streamId is also empty.
                    if (anchorRoomId.length() > 0 && anchorRoomId.equals(listBean.streamId)) {
                        LogUtils.e("xxxxxx playUrl   011");
                        queryLiveInfo();
                    } else {
                        LogUtils.e("xxxxxx playUrl   010");
                        //直播中
                        bundle.clear();
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                        ActivityManager.JumpActivity(getActivity(), LiveAudienceActivity.class, bundle);
                    }
                } else if (listBean.status == 5) {
                    //预约
                    if (mLiveAdapter.getData().get(position).userId.equals(LoginUtils.getUser().userId)) {

                        LogUtils.e("xxxxxx playUrl   03");
                        bundle.clear();
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                        ActivityManager.JumpActivity(getActivity(), PreviewActivity.class, bundle);
                    } else {
                        LogUtils.e("xxxxxx playUrl   03");
                        bundle.clear();
                        bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                        ActivityManager.JumpActivity(getActivity(), PreviewUserActivity.class, bundle);
                    }
                } else if (listBean.status == 2) {
                    //回放
                    LogUtils.e("xxxxxx playUrl   04");
                    bundle.clear();
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                    ActivityManager.JumpActivity(getActivity(), LookBackActivity.class, bundle);
                }
            }
        });
    }


    /**
     * Builds the list request from the current typeId, status and mPageNum with an empty keyword
     * and a page size of Constants.PARAME.LIST_PAGE. On success it replaces the list for page 1 or
     * appends for later pages, and ends the matching refresh or load-more animation.
     */
    public void getData() {
        LiveListJson liveListJson = new LiveListJson();
        liveListJson.keyword = "";

        liveListJson.typeId = typeId;
        liveListJson.status = status;
        LiveListJson.Page page = new LiveListJson.Page();
        page.current = mPageNum;  //页码
        page.pageSize = Constants.PARAME.LIST_PAGE;  //页面大小
        liveListJson.page = page;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).roomListByUser(liveListJson), new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {

                if (mPageNum == 1) {
                    // Page 1 replaces the adapter contents even when the list is null, which
                    // clears the earlier results.
                    mLiveAdapter.setNewInstance(response.getData().list);
                    mRefreshLayout.finishRefresh();
                } else {
                    if (response.getData().list != null) mLiveAdapter.addData(response.getData().list);
                    mRefreshLayout.finishLoadMore();
                }
                // A null list shows the empty-state layout instead of the grid; a non-null list,
                // even an empty one, keeps the grid visible.
                if (response.getData().list != null) {
                    not_living_layout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A page shorter than the server's pageSize is treated as the last one.
                    // Example: with pageSize 10, 7 items switch load-more off and show the footer,
                    // while exactly 10 items keep load-more on.
                    if (response.getData().list.size() < response.getData().pagination.pageSize) {
                        mRefreshLayout.setEnableLoadMore(false);
                        mLiveAdapter.setFooterWithEmptyEnable(true);
                    } else {
                        mLiveAdapter.setFooterWithEmptyEnable(false);
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    not_living_layout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mRefreshLayout.setEnableLoadMore(false);
                    mLiveAdapter.setFooterWithEmptyEnable(true);
                }
                closeLoadingDialog();
            }

            @Override
            protected void onFailed(int errorType, String message) {
                // A failure only ends the animation. A failed load-more steps mPageNum back: from
                // 3 it returns to 2, so the next load-more asks for page 3 again.
                if (mPageNum == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mPageNum -= 1;
                }
            }
        });
    }

    /**
     * Asks roomList for the current user's rooms with status "1,3" on page 1 and keeps the first
     * returned room's streamId in anchorRoomId. A null or empty result leaves the field empty, and
     * failures are ignored.
     */
    public void queryLive() {
        UserModel userModel = LoginUtils.getUser();
        if (null == userModel) {
            return;
        }
        LiveListJson liveListJson = new LiveListJson();
        liveListJson.keyword = "";
        liveListJson.userId = userModel.userId;
        liveListJson.status = "1,3";
        LiveListJson.Page page = new LiveListJson.Page();
        page.current = 1;  //页码
        page.pageSize = Constants.PARAME.LIST_PAGE;  //页面大小
        liveListJson.page = page;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).roomList(liveListJson), new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {
                if (null == response.getData())
                    return;
                List<LiveRoomListModel.ListBean> datas = response.getData().list;
                if (datas != null && datas.size() > 0) {
                    anchorRoomId = datas.get(0).streamId;
                }
            }

            @Override
            protected void onFailed(int errorType, String message) {
            }
        });
    }

    /**
     * Loads the full room data for anchorRoomId and passes it to startLive; a null data body or a
     * failure leaves the user on this screen.
     */
    public void queryLiveInfo() {
        RequestJson requestJson = new RequestJson();
        requestJson.streamId = anchorRoomId;
        BaseObserver<HouseObjectResponse<LiveRoomModel>> observer = new BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomModel> response) {
                if (null == response.getData())
                    return;
                LogUtils.e("xxxxx imLoginBean  queryLiveInfo   " + response.getData().liveUrl);

                startLive(response.getData());
            }

            @Override
            protected void onFailed(int errorType, String message) {

            }
        };
        setDispose(observer);
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).queryLiveRoomInfo(requestJson), observer);
    }

    /**
     * Opens the broadcasting screen with the whole LiveRoomModel under LIVE_MODEL, whereas the
     * audience, preview and replay screens receive a ListBean under LIVE_MODEL_AUDIENCE.
     */
    public void startLive(LiveRoomModel liveRoomModel) {
        LogUtils.e("xxxxx imLoginBean  queryLiveInfo 00  " + liveRoomModel.liveUrl);

        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.KEY.LIVE_MODEL, liveRoomModel);
        ActivityManager.JumpActivity(getActivity(), LiveingActivity.class, bundle);
    }

    /**
     * Shared handler for the search and add icons; only the addLive id leads to an action.
     */
    @OnClick({R.id.search, R.id.addLive})
    public void onClick(View v) {
        if (v.getId() == R.id.addLive) {
            LogUtils.e("xxxxxx addLive 01");
            addLive();
        }
    }

    /**
     * Three outcomes. If an own live room is known, the user rejoins it through queryLiveInfo.
     * Otherwise a user with anchorStatus 1 goes to LiveAddActivity, and anyone else, including a
     * null mUserModel, goes to ApplyAnchorActivity.
     */
    private void addLive() {
        if (anchorRoomId.length() > 0) {
            queryLiveInfo();
        } else {
            if (mUserModel != null && mUserModel.anchorStatus == 1) {
                LogUtils.e("xxxxxx 01");

                ActivityManager.JumpActivity(getActivity(), LiveAddActivity.class);
            } else {

                LogUtils.e("xxxxxx 03");

                ActivityManager.JumpActivity(getActivity(), ApplyAnchorActivity.class);
            }
        }
    }

    /**
     * Used for banner clicks. It loads a room by stream id behind a loading dialog that both
     * callbacks close, then copies the LiveRoomModel into a ListBean so the screens used by the
     * grid can open it. It routes by status like the grid click, except that status 5 always opens
     * PreviewUserActivity.
     */
    private void queryLiveRoomInfoByUser(String streamId) {
        showLoadingDialog("");
        RequestJson requestJson = new RequestJson();
        requestJson.streamId = streamId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).queryLiveRoomInfoByUser(requestJson), new BaseObserver<HouseObjectResponse<LiveRoomModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomModel> response) {
                closeLoadingDialog();
                if (null == response.getData())
                    return;


                LiveRoomListModel.ListBean listBean = new LiveRoomListModel.ListBean();
                listBean.avatar = response.getData().avatar;
                listBean.chartRoomId = response.getData().chartRoomId;
                listBean.id = response.getData().id;
                listBean.title = response.getData().title;
                listBean.status = response.getData().status;
                listBean.intro = response.getData().intro;
                listBean.img = response.getData().img;
                listBean.livingTime = response.getData().livingTime;
                listBean.liveUrl = response.getData().liveUrl;
                listBean.streamId = response.getData().streamId;
                listBean.chartRoomId = response.getData().chartRoomId;
                listBean.typeId = response.getData().typeId;
                listBean.views = response.getData().viewsNum;
                // shareNum is a string that is parsed into the int share field, so it must hold a
                // decimal integer or NumberFormatException is thrown inside onSuccess.
                listBean.share = Integer.parseInt(response.getData().shareNum);

                listBean.praise = response.getData().praiseNum;
                listBean.shareNum = response.getData().shareNum;
                listBean.nickName = response.getData().nickName;
                listBean.avatar = response.getData().avatar;
                listBean.userId = response.getData().userId;
                listBean.videoUrl = response.getData().videoUrl;
                listBean.followNum = response.getData().followNum;
                listBean.viewsNum = response.getData().viewsNum;
                listBean.praiseNum = response.getData().praiseNum;
                listBean.hotNum = response.getData().hotNum;
                listBean.reserveNum = response.getData().reserveNum;

                Bundle bundle = new Bundle();
                if (listBean.status == 1 || listBean.status == 3) {
                    //直播中
                    bundle.clear();
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                    ActivityManager.JumpActivity(getActivity(), LiveAudienceActivity.class, bundle);
                } else if (listBean.status == 5) {
                    //预约
                    bundle.clear();
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                    ActivityManager.JumpActivity(getActivity(), PreviewUserActivity.class, bundle);
                } else if (listBean.status == 2) {
                    //回放
                    bundle.clear();
                    bundle.putSerializable(Constants.KEY.LIVE_MODEL_AUDIENCE, listBean);
                    ActivityManager.JumpActivity(getActivity(), LookBackActivity.class, bundle);
                }
            }

            @Override
            protected void onFailed(int errorType, String message) {
                closeLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so UserStateEB events stop reaching this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

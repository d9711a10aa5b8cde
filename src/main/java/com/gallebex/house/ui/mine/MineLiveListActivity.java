/*
 * Lists the logged-in user's own live rooms in a two-column grid and opens LiveingActivity for a
 * tapped room. getData builds a paged roomList request from the base class's mPageNum: page 1
 * replaces the list and later pages are appended. initData starts the first load through
 * onRefresh. mAdapter is always a LiveAdapter here, and both the click handler and the response
 * handler cast it back to that type.
 */
package com.gallebex.house.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.BaseRecyclerViewActivity;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.net.house.HouseObjectResponse;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.LiveListJson;
import com.gallebex.house.model.LiveRoomListModel;
import com.gallebex.house.model.LiveRoomModel;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.ui.live.LiveingActivity;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.main.adapter.LiveAdapter;

import java.util.List;

/**
 * @description： 房产经纪人 直播列表
 */
public class MineLiveListActivity extends BaseRecyclerViewActivity {

    @Override
    public void initAdapter() {
        super.initAdapter();
        mAdapter = new LiveAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Copies the tapped room into a LiveRoomModel. The room's pushUrl goes into
                // liveUrl, and the other fields are copied under their own names.
                LiveRoomListModel.ListBean bean = ((LiveAdapter) mAdapter).getData().get(position);
                LiveRoomModel liveRoomModel = new LiveRoomModel();
                liveRoomModel.liveUrl = bean.pushUrl;
                liveRoomModel.chartRoomId = bean.chartRoomId;
                liveRoomModel.img = bean.img;
                liveRoomModel.title = bean.title;
                liveRoomModel.intro = bean.intro;
                liveRoomModel.shareNum = bean.shareNum;
                liveRoomModel.followNum = bean.followNum;
                liveRoomModel.viewsNum = bean.viewsNum;
                liveRoomModel.id = bean.id;

                Bundle bundle = new Bundle();
                // The model travels as a Serializable extra under LIVE_MODEL.
                bundle.putSerializable(Constants.KEY.LIVE_MODEL, liveRoomModel);
                ActivityManager.JumpActivity(MineLiveListActivity.this, LiveingActivity.class, bundle);

            }
        });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
    }

    @Override
    public void initData() {
        super.initData();
        onRefresh(refreshLayout);
    }

    @Override
    public void getData() {
        super.getData();

        // Without a login no request is sent, and the list keeps whatever it already shows.
        if (!LoginUtils.checkLogin()) {
            return;
        }
        UserModel user = LoginUtils.getUser();
        LiveListJson request = new LiveListJson();
        request.keyword = "";//	字符串	搜索字	
        request.userId = user.userId;//	Long	用户id	
        request.status = "0";//	String	设置直播	0未开播,1直播中,2回看,3待开播,5取消	
        LiveListJson.Page page = new LiveListJson.Page();
        // mPageNum is the page being requested, and LIST_PAGE is the number of rooms asked for per
        // page.
        page.current = mPageNum;//	int	当前页
        page.pageSize = Constants.PARAME.LIST_PAGE;//	int	查询条数
        request.page = page;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).roomList(request), new BaseObserver<HouseObjectResponse<LiveRoomListModel>>() {
            @Override
            public void onSuccess(HouseObjectResponse<LiveRoomListModel> response) {

                if (null == response.getData()) {
                    return;
                }
                List<LiveRoomListModel.ListBean> list = response.getData().list;
                // The first page replaces the adapter's data, so a refresh drops rooms from
                // earlier loads.
                if (mPageNum == 1) {
                    ((LiveAdapter) mAdapter).setNewInstance(list);
                } else {
                    ((LiveAdapter) mAdapter).addData(list);
                }
                // This runs only when a later page comes back empty. The footer-with-empty setting
                // is then turned on if the whole list holds fewer rooms than one page, and turned
                // off otherwise.
                if (mPageNum > 1 && list != null && list.isEmpty()) {
                    if (((LiveAdapter) mAdapter).getData().size() < Constants.PARAME.LIST_PAGE) {
                        mAdapter.setFooterWithEmptyEnable(true);
                    } else {
                        mAdapter.setFooterWithEmptyEnable(false);
                    }
                }
            }

            // Request errors are dropped, and the list is left as it was.
            @Override
            protected void onFailed(int state, String message) {

            }
        });
    }
}

/*
 * Paged list screen. initView finds the refresh layout and the list, takes the adapter from
 * initAdapter and the layout manager from getLayoutManager, and registers itself for
 * pull-to-refresh and load-more. A refresh resets mPageNum to 1, and a load-more increases it,
 * before each call to getData.
 */
package com.leo.library.base.BaseRecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leo.library.R;
import com.leo.library.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新、上拉加载的列表页。子类在 initAdapter 中设置 mAdapter，在 getData 中按 mPageNum（从 1 开始）请求数据。
 */
public class BaseRecyclerViewActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    protected BaseQuickAdapter mAdapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected int mPageNum = 1;

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_base_recyclerview);
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // initAdapter must run before setAdapter so that the subclass's mAdapter is the one
        // attached to the list.
        initAdapter();
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void initAdapter() {
        mAdapter = new BaseRecyclerviewAdapter();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public void getData() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        mPageNum = 1;
        getData();
        // The indicator is finished as soon as getData returns, not when a request started inside
        // it completes.
        layout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // The page number is advanced before the request, for example from 1 to 2 when the second
        // page is loaded.
        mPageNum++;
        getData();
        layout.finishLoadMore();
    }
}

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
 * 列表页基类：标题栏 + 下拉刷新/上拉加载的 RecyclerView。
 * 子类在 initAdapter 中创建 mAdapter，在 getData 中按 mPageNum（从 1 开始）请求数据。
 */
public class BaseRecyclerViewActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    protected BaseQuickAdapter mAdapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView mRecyclerView;
    protected int mPageNum = 1;

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_base_recycler_view);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.bar_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(getLayoutManager());
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void initAdapter() {
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /** 开始请求一页数据；结束刷新/加载动画，子类随后发出请求 */
    public void getData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        mPageNum = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        mPageNum++;
        getData();
    }
}

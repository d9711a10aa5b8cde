// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener), not served by the
// Maven registry: the listener told when the user pulls to refresh or reaches the end to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}

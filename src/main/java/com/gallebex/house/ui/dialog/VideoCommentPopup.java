/*
 * A bottom sheet that shows a paged list of comments and does no loading or saving itself. Closing
 * it, writing a comment, tapping a row, liking, refreshing and loading more each post an EventBus
 * event (AddVideoCommentBean, AddCommentLikeModel or AddVideoCommentListBean) for whoever owns the
 * popup. That owner then reports back through setRecycleViewData, setRecycleFailed or
 * notifyRecycleViewData. Those three calls use views bound in initView, which runs from onCreate,
 * so they need the popup to have been created first. The sheet is full screen width and two thirds
 * of the screen height.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gallebex.house.R;
import com.gallebex.house.model.AddCommentLikeModel;
import com.gallebex.house.model.AddVideoCommentBean;
import com.gallebex.house.model.AddVideoCommentListBean;
import com.gallebex.house.model.NewCommentResultModel;
import com.gallebex.house.ui.Information.adapter.NewCommentListAdapter;

import org.greenrobot.eventbus.EventBus;

public class VideoCommentPopup extends BottomPopupView {

    public Context mContext;

    NewCommentListAdapter newListAdapter;
    /**
     * Shown instead of the list when page 1 comes back empty.
     */
    private TextView comment_not;
    private TextView leave_your_footprints;
    private RecyclerView recyclerView;
    /**
     * Header text: the comment count when page 1 has items, a fixed title when it is empty.
     */
    private TextView comment_num;
    private ImageView popup_close_ico;
    private SmartRefreshLayout refreshLayout;

    public VideoCommentPopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getMinimumHeight() {
        // Integer maths multiplies before dividing, so a 1920px screen gives 3840 / 3 = 1280px;
        // getPopupHeight returns the same value, so the sheet is fixed at that height.
        return DisplayUtils.getScreenHeight(mContext) * 2/3;
    }

    @Override
    protected int getPopupHeight() {
        return DisplayUtils.getScreenHeight(mContext) * 2/3;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must run after super.onCreate, because findViewById only works once the layout
        // from getImplLayoutId has been inflated.
        initView();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_add_video_comment;
    }

    public void initView() {
        comment_not = findViewById(R.id.comment_not);
        comment_num = findViewById(R.id.comment_num);
        popup_close_ico = findViewById(R.id.popup_close_ico);
        popup_close_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        leave_your_footprints = findViewById(R.id.leave_your_footprints);
        leave_your_footprints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddVideoCommentBean addVideoCommentBean = new AddVideoCommentBean();
                // Position -1 means a new top-level comment rather than a reply to a row.
                addVideoCommentBean.position = -1;
                EventBus.getDefault().post(addVideoCommentBean);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        newListAdapter = new NewCommentListAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // 设置Adapter
        recyclerView.setAdapter(newListAdapter);

        newListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AddVideoCommentBean addVideoCommentBean = new AddVideoCommentBean();
                // The adapter position of the tapped comment, so the listener knows which comment
                // the reply is for.
                addVideoCommentBean.position = position;
                EventBus.getDefault().post(addVideoCommentBean);
            }
        });

        newListAdapter.setOnItemSupportClick(new NewCommentListAdapter.OnItemSupportClick() {
            @Override
            public void addItemSupportClick(long id, int position) {
                AddCommentLikeModel addCommentLikeModel = new AddCommentLikeModel();
                addCommentLikeModel.setCommentId(id);
                addCommentLikeModel.setPosition(position);
                // An item position of -1 marks a like on a top-level comment;
                // notifyRecycleViewData uses the same sign test to tell comments from replies.
                addCommentLikeModel.setItemPosition(-1);
                EventBus.getDefault().post(addCommentLikeModel);
            }

            @Override
            public void addItemsSupportClick(long id, int position, int itemPosition) {
                AddCommentLikeModel addCommentLikeModel = new AddCommentLikeModel();
                addCommentLikeModel.setCommentId(id);
                addCommentLikeModel.setPosition(position);
                addCommentLikeModel.setItemPosition(itemPosition);
                EventBus.getDefault().post(addCommentLikeModel);
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AddVideoCommentListBean addVideoCommentListBean = new AddVideoCommentListBean();
                // false asks for the next page; the owner is expected to answer through
                // setRecycleViewData with a page number above 1.
                addVideoCommentListBean.isRefresh = false;
                EventBus.getDefault().post(addVideoCommentListBean);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AddVideoCommentListBean addVideoCommentListBean = new AddVideoCommentListBean();
                // true asks for page 1 again, which setRecycleViewData then uses to replace the
                // list.
                addVideoCommentListBean.isRefresh = true;
                EventBus.getDefault().post(addVideoCommentListBean);
            }
        });

    }

    /**
     * Page 1 counts as a refresh and any other page as load-more; page 1 also stops load-more, as
     * a load-more after a failed first page asks for page 1.
     */
    public void setRecycleFailed(int currPage) {
        if (currPage == 1) {
            refreshLayout.finishRefresh();
        }
        refreshLayout.finishLoadMore();
    }

    public void setRecycleViewData(NewCommentResultModel.DataBean data, int currPage) {
        // Page 1 replaces the whole list and switches between the list and the empty view; later
        // pages are only appended.
        if (currPage == 1) {
            if (data.getList().size() > 0) {
                // The count shown is the number of items on page 1, not a total across pages.
                String result = String.format(mContext.getString(R.string.new_video_comment_result), data.getList().size() + "");
                recyclerView.setVisibility(View.VISIBLE);
                comment_not.setVisibility(View.GONE);
                comment_num.setText(result);
            } else {
                comment_num.setText("最新评论");
                recyclerView.setVisibility(View.GONE);
                comment_not.setVisibility(View.VISIBLE);
            }
            newListAdapter.setList(data.getList());
            refreshLayout.finishRefresh();
        } else {
            newListAdapter.addData(data.getList());
        }
        // Called on both paths so the load-more footer never stays spinning.
        refreshLayout.finishLoadMore();
        // A page shorter than the page size is treated as the last one. With pageSize 10, a page
        // of 7 turns load-more off and enables the end footer. A full page of 10 keeps load-more
        // on, and if the next page is empty, it then turns off.
        if (data.getList().size() < data.getPagination().getPageSize()) {
            newListAdapter.setFooterWithEmptyEnable(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            newListAdapter.setFooterWithEmptyEnable(false);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Flips the liked state locally and moves the like count by one, matching what the server-side
     * toggle is expected to do. An itemPosition of 0 or more addresses reply itemPosition under
     * comment pos; a negative one addresses comment pos itself. Both indices must fall within the
     * current data.
     */
    public void notifyRecycleViewData( int pos, int itemPosition) {
        if (itemPosition >= 0) {
            if (newListAdapter.getData().get(pos).getChildren().get(itemPosition).isSupports()) {
                newListAdapter.getData().get(pos).getChildren().get(itemPosition).setSupports(false);
                newListAdapter.getData().get(pos).getChildren().get(itemPosition).setSupportCount(newListAdapter.getData().get(pos).getChildren().get(itemPosition).getSupportCount() - 1);
            } else {
                newListAdapter.getData().get(pos).getChildren().get(itemPosition).setSupports(true);
                newListAdapter.getData().get(pos).getChildren().get(itemPosition).setSupportCount(newListAdapter.getData().get(pos).getChildren().get(itemPosition).getSupportCount() + 1);
            }
        } else {
            if (newListAdapter.getData().get(pos).isSupports()) {
                newListAdapter.getData().get(pos).setSupports(false);
                newListAdapter.getData().get(pos).setSupportCount(newListAdapter.getData().get(pos).getSupportCount() - 1);
            } else {
                newListAdapter.getData().get(pos).setSupports(true);
                newListAdapter.getData().get(pos).setSupportCount(newListAdapter.getData().get(pos).getSupportCount() + 1);
            }
        }

        // Both indices are passed so the adapter can refresh the right comment or reply row.
        newListAdapter.notifyItem(pos, itemPosition);
    }

}

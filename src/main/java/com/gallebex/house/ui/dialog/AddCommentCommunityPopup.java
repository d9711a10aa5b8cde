/*
 * A bottom sheet for writing a community comment, with an optional picker that loads a paged user
 * list for the employer userId. When isVest is true, tapping the label loads entries five per page
 * into a list inside a refresh layout. Picking an entry stores its id in the label's tag and its
 * userId in wxUserId. Send reports the text, the picked id (or userId when nothing was picked) and
 * wxUserId to the listener. mPageNum is shared by the label tap, pull-to-refresh, load-more and
 * the request callbacks, and the callbacks roll it back on failure.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.Page;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.VestListModel;
import com.gallebex.house.model.VestModel;
import com.gallebex.house.ui.community.adapters.VestAdapter;

import java.util.List;

public class AddCommentCommunityPopup extends BottomPopupView {

    private EditText leave_your_footprints_input;
    private TextView release;
    /**
     * The page the next request asks for. It is set to 1 on refresh or label tap, incremented on
     * load-more, and decremented when a request fails.
     */
    private int mPageNum = 1;
    private RecyclerView rvVest;
    private SmartRefreshLayout refreshLayout;
    private final VestAdapter mAdapter = new VestAdapter();
    /**
     * Sent as employerId when loading the list, and used as the fallback id on send.
     */
    private String userId = "";
    /**
     * Empty unless set by the longer constructor or by picking a list entry.
     */
    private String wxUserId = "";

    private boolean isVest;
    private TextView tvVest;

    public Context mContext;

    /**
     * This constructor leaves wxUserId empty.
     */
    public AddCommentCommunityPopup(@NonNull Context context,String userId, boolean isVest,  OnClickFinishListener onClickFinishListener) {
        super(context);
        this.onClickFinishListener = onClickFinishListener;
        mContext = context.getApplicationContext();
        this.userId = userId;
        this.isVest = isVest;
    }

    public AddCommentCommunityPopup(@NonNull Context context,String userId,String wxUserId, boolean isVest, OnClickFinishListener onClickFinishListener) {
        super(context);
        this.onClickFinishListener = onClickFinishListener;
        mContext = context.getApplicationContext();
        this.userId = userId;
        this.wxUserId = wxUserId;
        this.isVest = isVest;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected void onDismiss() {
        KeyboardUtils.hideSoftInput(leave_your_footprints_input);
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_comment_community;
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * 评论完成
     */
    private final OnClickFinishListener onClickFinishListener;

    public interface OnClickFinishListener {
        void onComplete(String comment,String userId,String wxUserId);
    }

    public void initView() {
        tvVest = findViewById(R.id.tv_vest);
        rvVest = findViewById(R.id.rv_vest);
        refreshLayout = findViewById(R.id.refresh_layout);

        LinearLayout llVest = findViewById(R.id.ll_vest);
        // initRecycle runs only on this branch, so the adapter and the refresh listeners are
        // attached only when the picker section is shown.
        if(isVest){
            llVest.setVisibility(View.VISIBLE);
            initRecycle();
        }else{
            llVest.setVisibility(View.GONE);
        }

        leave_your_footprints_input = findViewById(R.id.leave_your_footprints_input);
        leave_your_footprints_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    release.setTextColor(ColorUtils.getColor(R.color.txt_color_999));
                    release.setEnabled(false);
                } else {
                    // At 50 or more characters a toast is shown and send keeps its previous
                    // enabled state and colour.
                    if(editable.toString().length()>=50){
                    ToastUtils.showShort(R.string.input_max);
                     return;
                    }
                    release.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
                    release.setEnabled(true);

                }
            }
        });
        release = findViewById(R.id.release);
        release.setOnClickListener(v -> {
            if(onClickFinishListener==null) {
                return;
            }
            // The tag holds the picked entry's id. A missing or empty tag falls back to the userId
            // given to the constructor.
            String employeeId = userId;
            if(tvVest.getTag()!=null && !tvVest.getTag().toString().isEmpty()){
                employeeId = tvVest.getTag().toString();
            }
            KeyboardUtils.hideSoftInput(tvVest);
            onClickFinishListener.onComplete(leave_your_footprints_input.getText().toString(),employeeId,wxUserId);
            dismiss();
        });
        tvVest.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(tvVest);
            refreshLayout.setVisibility(View.VISIBLE);
            // A label tap always restarts from page 1 and reveals the list area before loading.
            mPageNum = 1;
            getData(userId);
        });
        leave_your_footprints_input.setHint(StringUtils.getString(R.string.leave_your_footprints));
        KeyboardUtils.showSoftInput();
    }

    private void initRecycle() {
        rvVest.setLayoutManager(new LinearLayoutManager(mContext));
        rvVest.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override//加载更多
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Moves to the next page before requesting; a failed request steps it back.
                mPageNum++;
                getData(userId);
            }
            @Override//刷新
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPageNum = 1;
                getData(userId);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // wxUserId is cleared when the picked item has no userId, while the tag
            // always switches to the item's id.
            if(mAdapter.getItem(i).getUserId()!=null){
                wxUserId = mAdapter.getItem(i).getUserId();
            }else{
                wxUserId = "";
            }
            // The id stored here is what release later sends as the user id.
            tvVest.setTag(mAdapter.getItem(i).getId());
            tvVest.setText(mAdapter.getItem(i).getNickName());
            // Hides the list once an entry is picked and reopens the keyboard for typing.
            refreshLayout.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput();
        });

    }

    private void getData(String userId) {
        PostBean postBean = new PostBean();
        Page page = new Page();
        page.current = mPageNum;
        // The page size of 5 is also the threshold below which load-more is turned off.
        page.pageSize = 5;
        postBean.page = page;
        postBean.employerId = userId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getUserList(postBean), new BaseObserver<VestListModel>() {
            @Override
            public void onSuccess(VestListModel response) {
                // A response without data only ends the refresh and load-more animations and
                // leaves the list unchanged.
                if (response.getData() == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                rvVest.setVisibility(View.VISIBLE);
                List<VestModel> list = response.getData().getList();
                // Page 1 replaces the adapter contents with the new list. Later pages append only
                // when the list is non-null.
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list);
                    refreshLayout.finishRefresh();
                } else {
                    if (list != null) mAdapter.addData(list);
                    refreshLayout.finishLoadMore();
                }
                if (list != null && !list.isEmpty()) {
                    // A short page, e.g. 3 of 5 items, is treated as the last one: load-more is
                    // turned off and the footer is shown. A full page of 5 keeps load-more on.
                    if (list.size() < page.pageSize) {
                        refreshLayout.setEnableLoadMore(false);
                        mAdapter.setFooterWithEmptyEnable(true);
                    } else {
                        mAdapter.setFooterWithEmptyEnable(false);
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    // An empty or null page also ends paging.
                    mAdapter.setFooterWithEmptyEnable(true);
                    refreshLayout.setEnableLoadMore(false);
                }
                // If nothing is loaded at all, the whole list area is hidden.
                if (mAdapter.getData().isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);

                    // Runs once after the next layout pass, then removes itself.
                    rvVest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rvVest.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams para = rvVest.getLayoutParams();

                            // Caps the list height at 500 pixels. For example, a 700px list
                            // becomes 500px, while a 300px list keeps its height.
                            if (rvVest.getHeight() > 500) {
                                para.height = 500;
                            }
                            rvVest.setLayoutParams(para);
                        }
                    });

                }

            }

            @Override
            protected void onFailed(int code, String msg) {
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Steps the page back so the next load-more asks for the same page again.
                mPageNum--;
            }
            @Override
            public void onException(ExceptionReason exceptionReason) {
                super.onException(exceptionReason);
                // Ends the refresh or load-more animation and steps the page back after the base
                // handling.
                if (mPageNum == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                mPageNum--;
            }
        });
    }


}

/*
 * Runs the page setup hooks in a fixed order from onCreate, shows a loading dialog on request, and
 * releases the dialog and the registered RxJava disposables in onDestroy. Subclasses override only
 * the hooks they need, since every hook here is empty.
 */
package com.leo.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础 Activity。onCreate 依次调用 setContentViewLayout、initView、initData、initEvent；
 * 通过 setDispose 登记的请求在页面销毁时取消。
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so they can use mContext.
        mContext = this;
        setContentViewLayout();
        initImmersionBar();
        initView();
        initData();
        initEvent();
    }

    public void setContentViewLayout() {
    }

    /**
     * 设置状态栏、导航栏样式，在 setContentViewLayout 之后、initView 之前调用
     */
    public void initImmersionBar() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    /** 子类页面的点击统一入口（setOnClickListener(this) / ButterKnife 绑定） */
    @Override
    public void onClick(View v) {
    }

    public void setDispose(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Replaces whatever is in the container. commitAllowingStateLoss also commits after the state
     * is saved, but the change can then be lost.
     */
    public void addFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    public void showLoadingDialog(String msg) {
        // Showing a dialog on a finishing activity could outlive its window.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused, so repeated calls update the message instead of
        // stacking dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 标题栏（TitleBar）左图标被点击 */
    public void leftTitleViewClick() {
    }

    /** 标题栏（TitleBar）右图标被点击 */
    public void rightTitleViewClick() {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away; clear disposes every registered request so none
        // reaches a destroyed page.
        closeLoadingDialog();
        disposables.clear();
        super.onDestroy();
    }
}

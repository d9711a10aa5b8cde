/*
 * Base Fragment whose lifecycle calls hook methods that subclasses override. onCreate passes the
 * arguments to getBundle, onCreateView inflates the layout from getLayoutId, and onViewCreated
 * then runs initView, initData and initEvent in that order. initShowData runs once, on whichever
 * of onResume or onHiddenChanged first finds the fragment visible. onHiddenChangedClient reports
 * each visibility change, and subscriptions added through setDispose are cleared when the view is
 * destroyed.
 */
package com.leo.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础 Fragment。onViewCreated 依次调用 initView、initData、initEvent；第一次可见时调用
 * initShowData；每次可见/不可见时调用 onHiddenChangedClient。
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Makes initShowData run only once per fragment instance. onDestroyView does not reset it, so
     * a recreated view does not load that data again.
     */
    private boolean dataShown = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    /**
     * Subclasses override this to supply the layout that onCreateView inflates.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle(getArguments());
    }

    /**
     * 读取 Fragment 参数（setArguments 传入的 Bundle，可能为 null），在 onCreateView 之前调用
     */
    public void getBundle(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    /**
     * 第一次显示时加载数据
     */
    public void initShowData() {
    }

    public void onHiddenChangedClient(boolean hidden) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden through a transaction still receives onResume. This check saves
        // initShowData and the visible callback for when onHiddenChanged reports the fragment as
        // shown.
        if (!isHidden()) {
            if (!dataShown) {
                dataShown = true;
                initShowData();
            }
            onHiddenChangedClient(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !dataShown) {
            dataShown = true;
            initShowData();
        }
        onHiddenChangedClient(hidden);
    }

    public void setDispose(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        // commitAllowingStateLoss lets the replace go through even after the state has been saved.
        // The cost is that this change is lost if the fragment is later restored.
        getChildFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    public void showLoadingDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(msg);
        }
    }

    public void closeLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes every added subscription but keeps the container usable, so setDispose
        // still works when the view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}

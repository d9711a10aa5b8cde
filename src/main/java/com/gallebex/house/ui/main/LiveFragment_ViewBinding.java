/*
 * Connects LiveFragment's view fields to the views in its layout and routes clicks on the search
 * and add icons to the fragment's onClick. The constructor looks up each required id in the source
 * view, assigns the fields and installs debouncing click listeners, keeping the two clickable
 * views. unbind clears the fields, detaches those listeners and may run only once; a second call
 * throws IllegalStateException.
 */
package com.gallebex.house.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.leo.library.widget.CustRefreshLayout;
import com.leo.library.widget.banner.widget.BannerLayout;
import com.gallebex.house.R;

public class LiveFragment_ViewBinding implements Unbinder {
    private LiveFragment target;

    /**
     * This field and the next hold the search and add views only so unbind can remove their click
     * listeners.
     */
    private View view7f0a07c6;
    private View view7f0a008d;

    public LiveFragment_ViewBinding(final LiveFragment target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when its id is missing from
        // the source view, so every id bound here must exist in the fragment's layout.
        target.mTabRecycler = Utils.findRequiredViewAsType(source, R.id.tabRecycler, "field 'mTabRecycler'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onClick'");
        target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", ImageView.class);
        view7f0a07c6 = view;
        // The debouncing listener drops a click that arrives right after another, so a rapid
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addLive, "field 'mAddLive' and method 'onClick'");
        target.mAddLive = Utils.castView(view, R.id.addLive, "field 'mAddLive'", ImageView.class);
        view7f0a008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'mBannerLayout'", BannerLayout.class);
        target.mTypeRecycler = Utils.findRequiredViewAsType(source, R.id.typeRecycler, "field 'mTypeRecycler'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustRefreshLayout.class);
        target.not_living_layout = Utils.findRequiredViewAsType(source, R.id.not_living_layout, "field 'not_living_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling target before clearing anything makes the check above reject any later call.
        this.target = null;

        target.mTabRecycler = null;
        target.mSearch = null;
        target.mAddLive = null;
        target.mBannerLayout = null;
        target.mTypeRecycler = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.not_living_layout = null;

        view7f0a07c6.setOnClickListener(null);
        view7f0a07c6 = null;
        view7f0a008d.setOnClickListener(null);
        view7f0a008d = null;


    }
}

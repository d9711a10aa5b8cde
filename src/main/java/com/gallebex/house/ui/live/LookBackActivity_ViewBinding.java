/*
 * Binds the views of a look-back screen to fields of a LookBackActivity and routes clicks on six
 * of those views to its single onClick method. The constructor looks each view up by id under a
 * root view, stores it on the activity, and for clickable views also keeps it in one of this
 * class's view fields. unbind undoes both steps: it clears the activity's fields, then detaches
 * every click listener it set. It must be called at most once after construction, because a second
 * call throws.
 */
package com.gallebex.house.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gallebex.house.R;
import com.gallebex.house.witger.FadingEdgeTopRecyclerView;
import com.gallebex.house.witger.LandLayoutVideo;

public class LookBackActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind, so a null value means the bindings
     * are already gone.
     */
    private LookBackActivity target;

    /**
     * These six fields hold each view that got a click listener, so unbind can detach it later.
     * The iv_close and chatET views are kept only here, because the activity has no field for
     * them.
     */
    private View view2131361973;
    private View view2131361977;
    private View view2131361976;
    private View view2131363814;
    private View view2131362916;
    private View view2131362168;

    /**
     * Uses the window's decor view as the root. The layout must already be set on the window,
     * otherwise the required lookups below fail and throw.
     */
    public LookBackActivity_ViewBinding(LookBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LookBackActivity_ViewBinding(final LookBackActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a field and a click listener.
        View view;
        // The quoted description is used only in the error raised when the id is absent or the
        // view has the wrong type.
        target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detailLookBackPlayer, "field 'detailPlayer'", LandLayoutVideo.class);
        view = Utils.findRequiredView(source, R.id.riv_anchor_head, "field 'mAnchorHead' and method 'onClick'");
        target.mAnchorHead = Utils.castView(view, R.id.riv_anchor_head, "field 'mAnchorHead'", RImageView.class);
        view2131361977 = view;
        // Every listener forwards to the same target.onClick, so that method has to tell the views
        // apart, for example by id. The debouncing base class drops rapid repeat clicks before
        // they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'mAnchorName'", TextView.class);
        target.mAnchorFire = Utils.findRequiredViewAsType(source, R.id.tv_anchor_fire, "field 'mAnchorFire'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_anchor_focus, "field 'mAnchorFocus' and method 'onClick'");
        target.mAnchorFocus = Utils.castView(view, R.id.tv_anchor_focus, "field 'mAnchorFocus'", RTextView.class);
        view2131361976 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAnchorBullet = Utils.findRequiredViewAsType(source, R.id.anchorBullet, "field 'mAnchorBullet'", ImageView.class);
        target.mLiveHeadLin = Utils.findRequiredViewAsType(source, R.id.liveHeadLin, "field 'mLiveHeadLin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_share, "field 'mShareRe' and method 'onClick'");
        target.mShareRe = Utils.castView(view, R.id.rl_share, "field 'mShareRe'", RelativeLayout.class);
        view2131363814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mChatRecycler = Utils.findRequiredViewAsType(source, R.id.chatRecycler, "field 'mChatRecycler'", FadingEdgeTopRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", GifView.class);
        target.clGif = Utils.findRequiredViewAsType(source, R.id.cl_gif, "field 'clGif'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_house_list, "field 'ivHouseList' and method 'onClick'");
        target.ivHouseList = Utils.castView(view, R.id.iv_house_list, "field 'ivHouseList'", ImageView.class);
        view2131362916 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets only a click handler and no activity field.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view2131361973 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chatET, "method 'onClick'");
        view2131362168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is nulled before any clearing happens, so
        // a second call hits the check and throws instead of clearing twice.
        LookBackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from keeping references to views it can no
        // longer use after unbinding.
        target.detailPlayer = null;
        target.mAnchorHead = null;
        target.mAnchorName = null;
        target.mAnchorFire = null;
        target.mAnchorFocus = null;
        target.mAnchorBullet = null;
        target.mLiveHeadLin = null;
        target.mShareRe = null;
        target.mChatRecycler = null;
        target.mRefreshLayout = null;
        target.gifView = null;
        target.clGif = null;
        target.ivHouseList = null;

        // Removing each listener also drops the listener's reference to the activity. Each view
        // field is nulled afterwards, so nothing here holds a view once unbinding is done.
        this.view2131361977.setOnClickListener(null);
        this.view2131361977 = null;
        this.view2131361976.setOnClickListener(null);
        this.view2131361976 = null;
        this.view2131363814.setOnClickListener(null);
        this.view2131363814 = null;
        this.view2131362916.setOnClickListener(null);
        this.view2131362916 = null;
        this.view2131361973.setOnClickListener(null);
        this.view2131361973 = null;
        this.view2131362168.setOnClickListener(null);
        this.view2131362168 = null;
    }
}

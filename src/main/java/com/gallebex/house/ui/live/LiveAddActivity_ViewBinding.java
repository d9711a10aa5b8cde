/*
 * Binds LiveAddActivity's layout views to the activity's fields by id, then gives eleven of those
 * views a debounced click listener that calls the activity's onClick. The constructor looks up
 * every id under a root view and fails fast if an id is missing or a view has the wrong class.
 * Each clickable view is also kept in this object's own fields. unbind must be called exactly
 * once: it nulls the activity's fields and then removes every listener this constructor set.
 */
package com.gallebex.house.ui.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.gallebex.house.R;

public class LiveAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the binding as spent, which is
   * how unbind refuses a second call.
   */
  private LiveAddActivity target;

  /**
   * Each clickable view is kept here as well as in any activity field, so unbind can still reach
   * it to drop its listener after the activity's fields are nulled.
   */
  private View mLiveCloseView;

  private View mLiveFMView;

  private View mChangeTVView;

  private View mLiveStartView;

  private View mWechatView;

  private View mLiveAppointView;

  private View mLiveStatePrivateView;

  private View mLiveStateView;

  private View clickView1;

  private View clickView2;

  private View chooiseLoupanLayoutView;

  public LiveAddActivity_ViewBinding(LiveAddActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the first required lookup throws and no binding is made.
    this(target, target.getWindow().getDecorView());
  }

  public LiveAddActivity_ViewBinding(final LiveAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // and castView throws the same way when the view is of another class.
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.video_view_push, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    // The description string only feeds the error message; naming both the field and the method
    // makes a missing view point at both bindings.
    view = Utils.findRequiredView(source, R.id.liveClose, "field 'mLiveClose' and method 'onClick'");
    target.mLiveClose = Utils.castView(view, R.id.liveClose, "field 'mLiveClose'", ImageView.class);
    mLiveCloseView = view;
    // DebouncingOnClickListener ignores clicks until a reset it posts to the main thread has run,
    // so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards to this same onClick, passing the clicked
        // view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liveFM, "field 'mLiveFM' and method 'onClick'");
    target.mLiveFM = Utils.castView(view, R.id.liveFM, "field 'mLiveFM'", ImageView.class);
    mLiveFMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeTV, "field 'mChangeTV' and method 'onClick'");
    target.mChangeTV = Utils.castView(view, R.id.changeTV, "field 'mChangeTV'", RTextView.class);
    mChangeTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound without a listener, so unbind only has to null their fields.
    target.mLiveAnchor = Utils.findRequiredViewAsType(source, R.id.liveAnchor, "field 'mLiveAnchor'", TextView.class);
    target.mLiveTY = Utils.findRequiredViewAsType(source, R.id.liveTY, "field 'mLiveTY'", TextView.class);
    target.mLiveTypeRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'mLiveTypeRecycler'", RecyclerView.class);
    target.mLiveName = Utils.findRequiredViewAsType(source, R.id.liveName, "field 'mLiveName'", EditText.class);
    target.mLiveIntro = Utils.findRequiredViewAsType(source, R.id.liveIntro, "field 'mLiveIntro'", EditText.class);
    view = Utils.findRequiredView(source, R.id.liveStart, "field 'mLiveStart' and method 'onClick'");
    target.mLiveStart = Utils.castView(view, R.id.liveStart, "field 'mLiveStart'", RTextView.class);
    mLiveStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = Utils.castView(view, R.id.wechat, "field 'mWechat'", ImageView.class);
    mWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liveAppoint, "field 'mLiveAppoint' and method 'onClick'");
    target.mLiveAppoint = Utils.castView(view, R.id.liveAppoint, "field 'mLiveAppoint'", RTextView.class);
    mLiveAppointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mBeautyPanel = Utils.findRequiredViewAsType(source, R.id.beautyPanel, "field 'mBeautyPanel'", BeautyPanel.class);
    view = Utils.findRequiredView(source, R.id.live_state_private, "field 'liveStatePrivate' and method 'onClick'");
    target.liveStatePrivate = Utils.castView(view, R.id.live_state_private, "field 'liveStatePrivate'", LinearLayout.class);
    mLiveStatePrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_state, "field 'liveState' and method 'onClick'");
    target.liveState = Utils.castView(view, R.id.live_state, "field 'liveState'", LinearLayout.class);
    mLiveStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chooise_loupan = Utils.findRequiredViewAsType(source, R.id.chooise_loupan, "field 'chooise_loupan'", TextView.class);
    // The beauty, camera-switch and building-choice views have no activity field. These fields are the only
    // references unbind uses to remove their listeners.
    view = Utils.findRequiredView(source, R.id.beautyTv, "method 'onClick'");
    // findRequiredView without castView accepts a view of any class here, because no typed
    // activity field receives it.
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraTv, "method 'onClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooise_loupan_layout, "method 'onClick'");
    chooiseLoupanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the rest of the method still
    // works on the activity while the binding already reads as cleared.
    LiveAddActivity target = this.target;
    // A second call to unbind fails here, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to its views; nothing is read back before they are nulled.
    target.mTXCloudVideoView = null;
    target.mLiveClose = null;
    target.mLiveFM = null;
    target.mChangeTV = null;
    target.mLiveAnchor = null;
    target.mLiveTY = null;
    target.mLiveTypeRecycler = null;
    target.mLiveName = null;
    target.mLiveIntro = null;
    target.mLiveStart = null;
    target.mWechat = null;
    target.mLiveAppoint = null;
    target.mRlRoot = null;
    target.mBeautyPanel = null;
    target.liveStatePrivate = null;
    target.liveState = null;
    target.chooise_loupan = null;

    // Each anonymous listener holds the final target, so removing it cuts the path from the view
    // back to the activity; the field is nulled right after.
    mLiveCloseView.setOnClickListener(null);
    mLiveCloseView = null;
    mLiveFMView.setOnClickListener(null);
    mLiveFMView = null;
    mChangeTVView.setOnClickListener(null);
    mChangeTVView = null;
    mLiveStartView.setOnClickListener(null);
    mLiveStartView = null;
    mWechatView.setOnClickListener(null);
    mWechatView = null;
    mLiveAppointView.setOnClickListener(null);
    mLiveAppointView = null;
    mLiveStatePrivateView.setOnClickListener(null);
    mLiveStatePrivateView = null;
    mLiveStateView.setOnClickListener(null);
    mLiveStateView = null;
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    chooiseLoupanLayoutView.setOnClickListener(null);
    // After this every field in the binding is null, and the activity's bound fields are null as
    // well.
    chooiseLoupanLayoutView = null;
  }
}

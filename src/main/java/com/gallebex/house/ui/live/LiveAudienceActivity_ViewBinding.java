/*
 * Binds LiveAudienceActivity's layout views to the activity's fields by id and gives seven views a
 * debounced click listener that forwards to the activity's single onClick. The constructor
 * resolves each id under a root view and throws if an id is missing or a view is of another class.
 * Views that take clicks are also kept in this object's fields so that unbind can detach them.
 * unbind runs once: it nulls the activity's fields first and then clears each listener through
 * those fields.
 */
package com.gallebex.house.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.leo.library.R;
import com.leo.library.widget.LoveLikeView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.gallebex.house.witger.FadingEdgeTopRecyclerView;

public class LiveAudienceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value tells unbind the bindings are already gone.
   */
  private LiveAudienceActivity target;

  /**
   * These fields hold the same views as the matching activity fields and exist so unbind can
   * remove their listeners without going through the activity.
   */
  private View mAnchorFocusView;

  private View mShareReView;

  private View mZanLinView;

  private View mClFortuneView;

  private View mIvHouseListView;

  private View clickView1;

  private View chatETView;

  public LiveAudienceActivity_ViewBinding(LiveAudienceActivity target) {
    // Uses the decor view as the search root, so the layout must be inflated into the window
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LiveAudienceActivity_ViewBinding(final LiveAudienceActivity target, View source) {
    this.target = target;

    View view;
    // video_view is resolved through the imported com.leo.library.R. Every other id names
    // com.gallebex.house.R in full, so changing the import moves only this lookup.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
    // These ids are written with the full package because the simple name R here is the library's
    // class.
    target.mAnchorHead = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.mAnchorHead, "field 'mAnchorHead'", RImageView.class);
    target.mAnchorName = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.mAnchorName, "field 'mAnchorName'", TextView.class);
    target.mAnchorFire = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.mAnchorFire, "field 'mAnchorFire'", TextView.class);
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.mAnchorFocus, "field 'mAnchorFocus' and method 'onClick'");
    target.mAnchorFocus = Utils.castView(view, com.gallebex.house.R.id.mAnchorFocus, "field 'mAnchorFocus'", RTextView.class);
    mAnchorFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mAnchorClose field is read from id anchorClose and gets no listener; the listener at
    // clickView1 goes on the view with id mAnchorClose, which is a separate id.
    target.mAnchorClose = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.anchorClose, "field 'mAnchorClose'", ImageView.class);
    target.mLiveHeadLin = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.liveHeadLin, "field 'mLiveHeadLin'", LinearLayout.class);
    target.mAudienceRecycler = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.audienceRecycler, "field 'mAudienceRecycler'", RecyclerView.class);
    // The class check is against FadingEdgeTopRecyclerView itself, so the layout must declare that
    // subclass and not a plain RecyclerView.
    target.mChatRecycler = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.chatRecycler, "field 'mChatRecycler'", FadingEdgeTopRecyclerView.class);
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.mShareRe, "field 'mShareRe' and method 'onClick'");
    target.mShareRe = Utils.castView(view, com.gallebex.house.R.id.mShareRe, "field 'mShareRe'", RelativeLayout.class);
    mShareReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.zanLin, "field 'mZanLin' and method 'onClick'");
    target.mZanLin = Utils.castView(view, com.gallebex.house.R.id.zanLin, "field 'mZanLin'", RelativeLayout.class);
    mZanLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound for display only, with no listener, so unbind simply nulls them.
    target.mZanTV = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.zanTV, "field 'mZanTV'", RTextView.class);
    target.live_audience_background = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.live_audience_background, "field 'live_audience_background'", RelativeLayout.class);
    target.loveView = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.loveView, "field 'loveView'", LoveLikeView.class);
    target.living_leave_layout = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.living_leave_layout, "field 'living_leave_layout'", LinearLayout.class);
    target.countTime = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.countTime, "field 'countTime'", TextView.class);
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.cl_fortune, "field 'clFortune' and method 'onClick'");
    target.clFortune = Utils.castView(view, com.gallebex.house.R.id.cl_fortune, "field 'clFortune'", ConstraintLayout.class);
    mClFortuneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOver = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.tv_over, "field 'tvOver'", TextView.class);
    target.gifLucky = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.gif_lucky, "field 'gifLucky'", GifView.class);
    target.gifView = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.gif_Live_Audience, "field 'gifView'", GifView.class);
    target.clGif = Utils.findRequiredViewAsType(source, com.gallebex.house.R.id.cl_gif, "field 'clGif'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.ivHouseList, "field 'ivHouseList' and method 'onClick'");
    target.ivHouseList = Utils.castView(view, com.gallebex.house.R.id.ivHouseList, "field 'ivHouseList'", ImageView.class);
    mIvHouseListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mAnchorClose (the close button) and chatET are bound for clicks only and have no activity field. The fields
    // set here are the only handles unbind has to them.
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.mAnchorClose, "method 'onClick'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.gallebex.house.R.id.chatET, "method 'onClick'");
    // No castView call here, so any view class is accepted for chatET; only the listener is
    // attached.
    chatETView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before doing any work, so a second call meets
    // the null check and throws.
    LiveAudienceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of these assignments does not matter; each one just drops the activity's reference
    // to a view.
    target.mVideoView = null;
    target.mAnchorHead = null;
    target.mAnchorName = null;
    target.mAnchorFire = null;
    target.mAnchorFocus = null;
    target.mAnchorClose = null;
    target.mLiveHeadLin = null;
    target.mAudienceRecycler = null;
    target.mChatRecycler = null;
    target.mShareRe = null;
    target.mZanLin = null;
    target.mZanTV = null;
    target.live_audience_background = null;
    target.loveView = null;
    target.living_leave_layout = null;
    target.countTime = null;
    target.clFortune = null;
    target.tvOver = null;
    target.gifLucky = null;
    target.gifView = null;
    target.clGif = null;
    target.ivHouseList = null;

    // Each anonymous listener captures target, so clearing it removes the view's path back to the
    // activity; the field is nulled right after.
    mAnchorFocusView.setOnClickListener(null);
    mAnchorFocusView = null;
    mShareReView.setOnClickListener(null);
    mShareReView = null;
    mZanLinView.setOnClickListener(null);
    mZanLinView = null;
    mClFortuneView.setOnClickListener(null);
    mClFortuneView = null;
    mIvHouseListView.setOnClickListener(null);
    mIvHouseListView = null;
    // These last two views are reachable only through this binding's fields, so this is the only
    // place their listeners are removed.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    chatETView.setOnClickListener(null);
    chatETView = null;
  }
}

/*
 * Connects a LiveingActivity instance to the views of its layout. The constructor fills each view
 * field of the activity from the source view and fails if a view is missing. It then gives nine
 * view ids a debouncing click handler that forwards to the activity's onClick. unbind undoes both
 * steps once: it nulls every field, detaches the listeners from the recorded views and clears the
 * record, and a second call throws.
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
import com.leo.library.widget.LoveLikeView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.gallebex.house.R;
import com.gallebex.house.witger.FadingEdgeTopRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the views of the LiveingActivity layout to its @BindView fields and sends the clicks of
 * its @OnClick views to its onClick. The clicked views are kept here so unbind can detach the
 * listeners after the activity's fields are cleared.
 */
public class LiveingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which marks the binding as cleared.
   */
  private LiveingActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove the listeners without looking the
   * ids up again.
   */
  private final List<View> clickViews = new ArrayList<>();

  public LiveingActivity_ViewBinding(LiveingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LiveingActivity_ViewBinding(final LiveingActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // is of another type.
    target.mPusherTxCloudView = Utils.findRequiredViewAsType(source, R.id.pusher_tx_cloud_view, "field 'mPusherTxCloudView'", TXCloudVideoView.class);
    target.mBeautyPanel = Utils.findRequiredViewAsType(source, R.id.beautyPanel, "field 'mBeautyPanel'", BeautyPanel.class);
    target.mAnchorHead = Utils.findRequiredViewAsType(source, R.id.anchorHead, "field 'mAnchorHead'", RImageView.class);
    target.mAnchorName = Utils.findRequiredViewAsType(source, R.id.anchorName, "field 'mAnchorName'", TextView.class);
    target.mAnchorFire = Utils.findRequiredViewAsType(source, R.id.anchorFire, "field 'mAnchorFire'", TextView.class);
    target.mAnchorClose = Utils.findRequiredViewAsType(source, R.id.anchorClose, "field 'mAnchorClose'", ImageView.class);
    target.mAudienceRecycler = Utils.findRequiredViewAsType(source, R.id.audienceRecycler, "field 'mAudienceRecycler'", RecyclerView.class);
    target.mInviteTV = Utils.findRequiredViewAsType(source, R.id.inviteTV, "field 'mInviteTV'", RTextView.class);
    target.mChatRecycler = Utils.findRequiredViewAsType(source, R.id.chatRecycler, "field 'mChatRecycler'", FadingEdgeTopRecyclerView.class);
    target.mRedPackRe = Utils.findRequiredViewAsType(source, R.id.redPackRe, "field 'mRedPackRe'", RelativeLayout.class);
    target.mShareRe = Utils.findRequiredViewAsType(source, R.id.shareRe, "field 'mShareRe'", RelativeLayout.class);
    target.mBulletRe = Utils.findRequiredViewAsType(source, R.id.bulletRe, "field 'mBulletRe'", RelativeLayout.class);
    target.mLiveHeadLin = Utils.findRequiredViewAsType(source, R.id.liveHeadLin, "field 'mLiveHeadLin'", LinearLayout.class);
    target.clFortune = Utils.findRequiredViewAsType(source, R.id.cl_fortune, "field 'clFortune'", ConstraintLayout.class);
    target.countTime = Utils.findRequiredViewAsType(source, R.id.countTime, "field 'countTime'", TextView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
    target.loveView = Utils.findRequiredViewAsType(source, R.id.loveView, "field 'loveView'", LoveLikeView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.giftView, "field 'gifView'", GifView.class);

    // Five of these ids are also bound fields above; beautyRe, cameraRe, chatET and rl_fortune are
    // looked up only for their clicks.
    int[] clickIds = {R.id.anchorClose, R.id.beautyRe, R.id.cameraRe, R.id.shareRe, R.id.chatET,
        R.id.inviteTV, R.id.rl_fortune, R.id.cl_fortune, R.id.bulletRe};
    for (int id : clickIds) {
      // Throws if any id is missing, naming onClick as the method that needed it.
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews.add(view);
      // The debouncing listener drops a click that comes right after another, so a double tap
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All nine views share one onClick, which receives the clicked view as its argument.
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // The field is read into a local before it is cleared, so a repeated call finds null and
    // throws instead of clearing twice.
    LiveingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mPusherTxCloudView = null;
    target.mBeautyPanel = null;
    target.mAnchorHead = null;
    target.mAnchorName = null;
    target.mAnchorFire = null;
    target.mAnchorClose = null;
    target.mAudienceRecycler = null;
    target.mInviteTV = null;
    target.mChatRecycler = null;
    target.mRedPackRe = null;
    target.mShareRe = null;
    target.mBulletRe = null;
    target.mLiveHeadLin = null;
    target.clFortune = null;
    target.countTime = null;
    target.tvOver = null;
    target.loveView = null;
    target.gifView = null;

    // Removing the listeners stops the views from holding the handlers, each of which refers to
    // the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Clearing the list releases the recorded views.
    clickViews.clear();
  }
}

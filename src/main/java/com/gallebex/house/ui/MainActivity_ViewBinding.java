/*
 * Fills MainActivity's view fields from its layout and sends clicks on the five tab containers to
 * target.onClick. The constructor finds each view by id under source and casts it to the field's
 * type. If a view is missing or has the wrong type, the lookup fails with the description string
 * that names the field. unbind clears every field and removes every click listener. It may run
 * only once.
 */
package com.gallebex.house.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is what makes a second unbind call throw.
   */
  private MainActivity target;

  /**
   * The clickable containers are kept so unbind can remove their listeners after the target fields
   * are cleared.
   */
  private View communityView;

  private View homeView;

  private View houseView;

  private View liveView;

  private View mineView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The default source is the activity window's decor view, so the layout must already be set
    // for the lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when no view with this id exists
    // under source.
    view = Utils.findRequiredView(source, R.id.cl_community, "field 'cl_community' and method 'onClick'");
    target.cl_community = Utils.castView(view, R.id.cl_community, "field 'cl_community'", ConstraintLayout.class);
    communityView = view;
    // DebouncingOnClickListener drops a click that comes right after another accepted click. All
    // five containers call the same target.onClick(View), passing the tapped container.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_home, "field 'cl_home' and method 'onClick'");
    target.cl_home = Utils.castView(view, R.id.cl_home, "field 'cl_home'", ConstraintLayout.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_house, "field 'cl_house' and method 'onClick'");
    target.cl_house = Utils.castView(view, R.id.cl_house, "field 'cl_house'", ConstraintLayout.class);
    houseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_live, "field 'cl_live' and method 'onClick'");
    target.cl_live = Utils.castView(view, R.id.cl_live, "field 'cl_live'", ConstraintLayout.class);
    liveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_mine, "field 'cl_mine' and method 'onClick'");
    target.cl_mine = Utils.castView(view, R.id.cl_mine, "field 'cl_mine'", ConstraintLayout.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned and get no listeners. Every one is required, so a missing id
    // stops the binding here.
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.iv_house = Utils.findRequiredViewAsType(source, R.id.iv_house, "field 'iv_house'", ImageView.class);
    target.iv_live = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'iv_live'", ImageView.class);
    target.iv_community = Utils.findRequiredViewAsType(source, R.id.iv_community, "field 'iv_community'", ImageView.class);
    target.iv_mine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'iv_mine'", ImageView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", RTextView.class);
    target.tv_house = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tv_house'", RTextView.class);
    target.tv_live = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tv_live'", RTextView.class);
    target.tv_community = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", RTextView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", RTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.lvHome = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'lvHome'", LottieAnimationView.class);
    target.lvHouse = Utils.findRequiredViewAsType(source, R.id.lv_house, "field 'lvHouse'", LottieAnimationView.class);
    target.lvCommunity = Utils.findRequiredViewAsType(source, R.id.lv_community, "field 'lvCommunity'", LottieAnimationView.class);
    target.lvMine = Utils.findRequiredViewAsType(source, R.id.lv_mine, "field 'lvMine'", LottieAnimationView.class);
    target.ivBusiness = Utils.findRequiredViewAsType(source, R.id.iv_business, "field 'ivBusiness'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable while its fields are cleared after target is set
    // to null.
    MainActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer refers to views of a layout that is being
    // torn down.
    target.cl_community = null;
    target.cl_home = null;
    target.cl_house = null;
    target.cl_live = null;
    target.cl_mine = null;
    target.iv_home = null;
    target.iv_house = null;
    target.iv_live = null;
    target.iv_community = null;
    target.iv_mine = null;
    target.tv_home = null;
    target.tv_house = null;
    target.tv_live = null;
    target.tv_community = null;
    target.tv_mine = null;
    target.mViewPager = null;
    target.lvHome = null;
    target.lvHouse = null;
    target.lvCommunity = null;
    target.lvMine = null;
    target.ivBusiness = null;

    // The listeners are removed so that the views no longer hold the anonymous listeners, which
    // refer to the activity.
    communityView.setOnClickListener(null);
    communityView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    houseView.setOnClickListener(null);
    houseView = null;
    liveView.setOnClickListener(null);
    liveView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}

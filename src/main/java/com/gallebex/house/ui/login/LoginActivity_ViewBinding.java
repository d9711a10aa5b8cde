/*
 * View binding that wires the verify and login views to LoginActivity.onClick with debounced
 * listeners. The one-argument constructor binds against the activity's decor view. unbind clears
 * both listeners and the target, and it may run only once.
 */
package com.gallebex.house.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallebex.house.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View verTVView;
  private View loginTVView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.verTV, "method 'onClick'");
    verTVView = view;
    // A debounced listener drops a second click that arrives before the main thread turns clicks
    // back on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginTV, "method 'onClick'");
    loginTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    verTVView.setOnClickListener(null);
    verTVView = null;
    loginTVView.setOnClickListener(null);
    loginTVView = null;
  }
}

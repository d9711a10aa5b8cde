/*
 * Binds LoginToWebActivity's onClick to the verTV and loginTV views through debounced ButterKnife
 * listeners, and clears them again in unbind. The one-argument constructor binds against the
 * window's decor view; findRequiredView fails if either view is absent.
 */
package com.gallebex.house.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallebex.house.R;

/**
 * 登录
 */
public class LoginToWebActivity_ViewBinding implements Unbinder {

    private LoginToWebActivity target;

    private View view2131364500;
    private View view2131363244;

    public LoginToWebActivity_ViewBinding(LoginToWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginToWebActivity_ViewBinding(final LoginToWebActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.verTV, "method 'onClick'");
        view2131364500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginTV, "method 'onClick'");
        view2131363244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null; otherwise both listeners are
        // removed and the view references dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131364500.setOnClickListener(null);
        view2131364500 = null;
        view2131363244.setOnClickListener(null);
        view2131363244 = null;
    }
}

/*
 * Connects ApplyAnchorActivity to its layout. The constructor finds each required view, stores it
 * in the activity's fields, and attaches click listeners to the back and confirm views that
 * forward to the activity's onClick. unbind reverses this once by clearing the fields and
 * detaching the listeners, and it throws if the bindings were already cleared.
 */
package com.gallebex.house.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;

public class ApplyAnchorActivity_ViewBinding implements Unbinder {
    private ApplyAnchorActivity target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View view7f0a00e4;
    private View view7f0a0674;

    public ApplyAnchorActivity_ViewBinding(ApplyAnchorActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyAnchorActivity_ViewBinding(final ApplyAnchorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with the given description in its message, if the id is missing
        // from the layout, so a layout without this view fails at bind time.
        view = Utils.findRequiredView(source, R.id.backIV, "field 'mBackIV' and method 'onClick'");
        target.mBackIV = Utils.castView(view, R.id.backIV, "field 'mBackIV'", ImageView.class);
        view7f0a00e4 = view;
        // The debouncing listener drops a click that comes too soon after another one, which keeps
        // a quick double tap from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'mNameET'", REditText.class);
        target.mIdET = Utils.findRequiredViewAsType(source, R.id.idET, "field 'mIdET'", REditText.class);
        view = Utils.findRequiredView(source, R.id.okTV, "field 'mOkTV' and method 'onClick'");
        target.mOkTV = Utils.castView(view, R.id.okTV, "field 'mOkTV'", RTextView.class);
        view7f0a0674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSuccessLin = Utils.findRequiredViewAsType(source, R.id.successLin, "field 'mSuccessLin'", LinearLayout.class);
        target.mApplyLin = Utils.findRequiredViewAsType(source, R.id.applyLin, "field 'mApplyLin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ApplyAnchorActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackIV = null;
        target.mNameET = null;
        target.mIdET = null;
        target.mOkTV = null;
        target.mSuccessLin = null;
        target.mApplyLin = null;

        view7f0a00e4.setOnClickListener(null);
        view7f0a00e4 = null;
        view7f0a0674.setOnClickListener(null);
        view7f0a0674 = null;
    }
}

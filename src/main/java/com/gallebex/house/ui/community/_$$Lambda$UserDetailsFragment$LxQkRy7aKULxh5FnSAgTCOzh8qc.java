/*
 * Forwards clicks to UserDetailsFragment. It holds the fragment, three strings and a
 * BottomSheetDialog from construction and passes them, with the clicked view, to a static method
 * there.
 */
package com.gallebex.house.ui.community;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class _$$Lambda$UserDetailsFragment$LxQkRy7aKULxh5FnSAgTCOzh8qc implements View.OnClickListener {
    public final UserDetailsFragment fragment;
    public final String first;
    public final String second;
    public final String third;
    public final BottomSheetDialog dialog;

    /**
     * The five references are kept in final fields and reused unchanged on each click.
     */
    public _$$Lambda$UserDetailsFragment$LxQkRy7aKULxh5FnSAgTCOzh8qc(UserDetailsFragment userDetailsFragment, String first, String second, String third, BottomSheetDialog bottomSheetDialog) {
        this.fragment = userDetailsFragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        UserDetailsFragment fragment = this.fragment;
        // This static call is the only thing onClick does. The argument order must stay in step
        // with the method's parameters.
        UserDetailsFragment._lambda$LxQkRy7aKULxh5FnSAgTCOzh8qc(fragment, this.first, this.second, this.third, this.dialog, view);
    }
}

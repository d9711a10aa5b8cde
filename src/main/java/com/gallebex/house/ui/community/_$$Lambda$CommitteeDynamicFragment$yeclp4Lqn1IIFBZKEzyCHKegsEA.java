/*
 * Holds a CommitteeDynamicFragment, three strings and a BottomSheetDialog. On each click it
 * forwards them with the clicked view to a static method on that fragment class.
 */
package com.gallebex.house.ui.community;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class _$$Lambda$CommitteeDynamicFragment$yeclp4Lqn1IIFBZKEzyCHKegsEA implements View.OnClickListener {
    public final CommitteeDynamicFragment fragment;
    public final String first;
    public final String second;
    public final String third;
    public final BottomSheetDialog dialog;

    /**
     * The values are captured once here and never change, so repeated clicks repeat the same call
     * with the same arguments.
     */
    public _$$Lambda$CommitteeDynamicFragment$yeclp4Lqn1IIFBZKEzyCHKegsEA(CommitteeDynamicFragment committeeDynamicFragment, String first, String second, String third, BottomSheetDialog bottomSheetDialog) {
        this.fragment = committeeDynamicFragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        CommitteeDynamicFragment fragment = this.fragment;
        // Arguments keep the order fragment, first, second, third, dialog, view, which must match
        // the static method's parameters.
        CommitteeDynamicFragment._lambda$yeclp4Lqn1IIFBZKEzyCHKegsEA(fragment, this.first, this.second, this.third, this.dialog, view);
    }
}

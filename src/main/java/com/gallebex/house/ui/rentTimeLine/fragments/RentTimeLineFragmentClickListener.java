/*
 * Holds six values captured when the listener is created. On each click it hands them, plus the
 * clicked view, to a static method on RentTimeLineFragment, so the click logic itself lives in
 * that fragment.
 */
package com.gallebex.house.ui.rentTimeLine.fragments;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RentTimeLineFragmentClickListener implements View.OnClickListener {
    public final boolean firstFlag;
    public final String text;
    public final RentTimeLineFragment fragment;
    public final boolean secondFlag;
    public final int index;
    public final BottomSheetDialog dialog;

    public RentTimeLineFragmentClickListener(boolean firstFlag, String text, RentTimeLineFragment rentTimeLineFragment, boolean secondFlag, int index, BottomSheetDialog bottomSheetDialog) {
        this.firstFlag = firstFlag;
        this.text = text;
        this.fragment = rentTimeLineFragment;
        this.secondFlag = secondFlag;
        this.index = index;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        // Passes the fields in constructor order with the clicked view last; this listener keeps
        // no other state and changes nothing itself.
        RentTimeLineFragment._lambda$iFtZqb_JcbAfxLYln0DvFaGjWvo(this.firstFlag, this.text, this.fragment, this.secondFlag, this.index, this.dialog, view);
    }
}

/*
 * Carries six fixed values into a click handler: each click forwards them, with the clicked view,
 * to a static method on RentTimeLineSearchFragment, which does the actual work.
 */
package com.gallebex.house.ui.rentTimeLine.fragments;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RentTimeLineSearchFragmentClickListener implements View.OnClickListener {
    public final boolean firstFlag;
    public final String text;
    public final RentTimeLineSearchFragment fragment;
    public final boolean secondFlag;
    public final int index;
    public final BottomSheetDialog dialog;

    /**
     * All fields are final, so one instance always replays the same arguments; a different row or
     * dialog needs a new listener.
     */
    public RentTimeLineSearchFragmentClickListener(boolean firstFlag, String text, RentTimeLineSearchFragment rentTimeLineSearchFragment, boolean secondFlag, int index, BottomSheetDialog bottomSheetDialog) {
        this.firstFlag = firstFlag;
        this.text = text;
        this.fragment = rentTimeLineSearchFragment;
        this.secondFlag = secondFlag;
        this.index = index;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended after the stored values.
        RentTimeLineSearchFragment._lambda$LdI8FcwL0BZfygXSPdU868bsPJQ(this.firstFlag, this.text, this.fragment, this.secondFlag, this.index, this.dialog, view);
    }
}

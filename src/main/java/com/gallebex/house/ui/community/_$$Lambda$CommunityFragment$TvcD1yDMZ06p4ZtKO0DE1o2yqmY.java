/*
 * Listens for clicks and hands a stored CommunityFragment, three stored strings and a stored
 * BottomSheetDialog, together with the clicked view, to a static method of CommunityFragment.
 */
package com.gallebex.house.ui.community;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class _$$Lambda$CommunityFragment$TvcD1yDMZ06p4ZtKO0DE1o2yqmY implements View.OnClickListener {
    public final CommunityFragment fragment;
    public final String first;
    public final String second;
    public final String third;
    public final BottomSheetDialog dialog;

    /**
     * The strings are stored as given, so any null passed here reaches the static method on every
     * click.
     */
    public _$$Lambda$CommunityFragment$TvcD1yDMZ06p4ZtKO0DE1o2yqmY(CommunityFragment communityFragment, String first, String second, String third, BottomSheetDialog bottomSheetDialog) {
        this.fragment = communityFragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment fragment = this.fragment;
        // All the work of the click happens in this static method. This class only supplies the
        // arguments it stored.
        CommunityFragment._lambda$TvcD1yDMZ06p4ZtKO0DE1o2yqmY(fragment, this.first, this.second, this.third, this.dialog, view);
    }
}

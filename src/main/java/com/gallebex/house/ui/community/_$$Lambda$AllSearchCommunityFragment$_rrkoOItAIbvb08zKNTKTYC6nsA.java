/*
 * A click listener that is given a fragment, three strings and a bottom sheet dialog when it is
 * built. On each click it passes all of them, plus the clicked view, to a static method of
 * AllSearchCommunityFragment.
 */
package com.gallebex.house.ui.community;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class _$$Lambda$AllSearchCommunityFragment$_rrkoOItAIbvb08zKNTKTYC6nsA implements View.OnClickListener {
    public final AllSearchCommunityFragment fragment;
    public final String first;
    public final String second;
    public final String third;
    public final BottomSheetDialog dialog;

    /**
     * All five fields are final, so every click on this listener sends the same fragment, strings
     * and dialog.
     */
    public _$$Lambda$AllSearchCommunityFragment$_rrkoOItAIbvb08zKNTKTYC6nsA(AllSearchCommunityFragment allSearchCommunityFragment, String first, String second, String third, BottomSheetDialog bottomSheetDialog) {
        this.fragment = allSearchCommunityFragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        AllSearchCommunityFragment fragment = this.fragment;
        // The fragment is passed as the first argument of a static call, not used as the receiver.
        AllSearchCommunityFragment._lambda$_rrkoOItAIbvb08zKNTKTYC6nsA(fragment, this.first, this.second, this.third, this.dialog, view);
    }
}

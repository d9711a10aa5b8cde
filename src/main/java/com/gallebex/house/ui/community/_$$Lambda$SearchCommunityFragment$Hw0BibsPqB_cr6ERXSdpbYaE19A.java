/*
 * Bridges a click to SearchCommunityFragment. It keeps the fragment, three strings and a bottom
 * sheet dialog from construction, and on each click calls a static method with them and the view.
 */
package com.gallebex.house.ui.community;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class _$$Lambda$SearchCommunityFragment$Hw0BibsPqB_cr6ERXSdpbYaE19A implements View.OnClickListener {
    public final SearchCommunityFragment fragment;
    public final String first;
    public final String second;
    public final String third;
    public final BottomSheetDialog dialog;

    /**
     * Nothing here is copied or checked. The references given are stored as they are in final
     * fields.
     */
    public _$$Lambda$SearchCommunityFragment$Hw0BibsPqB_cr6ERXSdpbYaE19A(SearchCommunityFragment searchCommunityFragment, String first, String second, String third, BottomSheetDialog bottomSheetDialog) {
        this.fragment = searchCommunityFragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        SearchCommunityFragment fragment = this.fragment;
        // The clicked view is passed last, after the five stored values, in the order the static
        // method expects.
        SearchCommunityFragment._lambda$Hw0BibsPqB_cr6ERXSdpbYaE19A(fragment, this.first, this.second, this.third, this.dialog, view);
    }
}

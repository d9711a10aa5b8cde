/*
 * A click listener bound to a TopicDetailsFragment. It stores three strings and a
 * BottomSheetDialog beside it, and routes every click, with the view, into a static method of that
 * fragment class.
 */
package com.gallebex.house.ui.community;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class _$$Lambda$TopicDetailsFragment$Jf5XPzkMGcxUn8a_PvfjhTkuF04 implements View.OnClickListener {
    public final TopicDetailsFragment fragment;
    public final String first;
    public final String second;
    public final String third;
    public final BottomSheetDialog dialog;

    /**
     * All five values are fixed here, so a new listener is needed if any of them should change.
     */
    public _$$Lambda$TopicDetailsFragment$Jf5XPzkMGcxUn8a_PvfjhTkuF04(TopicDetailsFragment topicDetailsFragment, String first, String second, String third, BottomSheetDialog bottomSheetDialog) {
        this.fragment = topicDetailsFragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        TopicDetailsFragment fragment = this.fragment;
        // The stored fragment is handed over as a plain argument, so the static method decides
        // what to do with it and with the dialog.
        TopicDetailsFragment._lambda$Jf5XPzkMGcxUn8a_PvfjhTkuF04(fragment, this.first, this.second, this.third, this.dialog, view);
    }
}

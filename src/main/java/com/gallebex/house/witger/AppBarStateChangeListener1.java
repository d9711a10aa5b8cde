/*
 * Maps AppBarLayout offsets to EXPANDED, COLLAPSED or IDLE and calls onStateChanged only on a
 * change, as AppBarStateChangeListener does, but with its own State enum.
 */
package com.gallebex.house.witger;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Like AppBarStateChangeListener, but subclasses may also override onOffsetChanged (calling
 * super) to follow every offset, and onStateChanged is optional.
 */
public abstract class AppBarStateChangeListener1 implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    /**
     * Not final: an override must call super, or mCurrentState stops updating and onStateChanged
     * is never called.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * Empty by default, so a subclass that only follows offsets need not override it.
     */
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
    }
}

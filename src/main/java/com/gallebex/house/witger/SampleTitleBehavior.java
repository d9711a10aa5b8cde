/*
 * A CoordinatorLayout behavior whose child layout defers entirely to the default parent layout.
 */
package com.gallebex.house.witger;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}

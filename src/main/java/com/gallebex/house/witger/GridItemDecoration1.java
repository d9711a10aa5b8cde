package com.gallebex.house.witger;

/**
 * GridItemDecoration with separate switches for the outer spacing: includeLeftRight puts the
 * horizontal spacing at the left and right edges, includeTopBottom the vertical spacing above the
 * first row and below the last.
 */
public class GridItemDecoration1 extends GridItemDecoration {

    public GridItemDecoration1(int horizontalSpacing, int verticalSpacing, int color,
                               boolean includeLeftRight, boolean includeTopBottom) {
        super(horizontalSpacing, verticalSpacing, color, includeLeftRight, includeTopBottom);
    }
}

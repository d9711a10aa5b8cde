// Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar.RatingBar), not served by the Maven
// registry: a row of five stars; setStar fills whole stars and part of the next one.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setStar(0f);
    }

    public void setStar(float starCount) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float fill = Math.max(0f, Math.min(1f, starCount - i));
            Drawable empty = getContext().getDrawable(android.R.drawable.star_big_off);
            ClipDrawable full = new ClipDrawable(getContext().getDrawable(android.R.drawable.star_big_on), Gravity.START, ClipDrawable.HORIZONTAL);
            full.setLevel((int) (fill * 10000));
            ((ImageView) getChildAt(i)).setImageDrawable(new LayerDrawable(new Drawable[]{empty, full}));
        }
    }
}

/*
 * Each call adds a new round ImageView and runs a 300 ms scale-in, then a 2.5 s rise. Every heart
 * has its own animators and listener, so calls that overlap animate several hearts at once, and
 * each heart removes only its own view at the end.
 */
package com.leo.library.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Like animation: each addLoveView() sends a coloured heart up from the bottom centre along a
 * random curve, fading out, and removes it at the end.
 */
public class LoveLikeView extends RelativeLayout {

    /**
     * Fill colours; one is picked at random for each heart.
     */
    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFF9F1C, 0xFF2EC4B6, 0xFF9B5DE5, 0xFFF15BB5};
    private final Random mRandom = new Random();
    private final int mSize;

    public LoveLikeView(Context context) {
        this(context, null);
    }

    public LoveLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Heart side: 28dp in pixels, e.g. 84 px at density 3.
        mSize = (int) (28 * context.getResources().getDisplayMetrics().density);
    }

    public void addLoveView() {
        final ImageView heart = new ImageView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[mRandom.nextInt(COLORS.length)]);
        heart.setImageDrawable(shape);
        LayoutParams lp = new LayoutParams(mSize, mSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // The layout rules only place the heart until the path starts; after that the update
        // listener positions it with setX and setY.
        addView(heart, lp);

        final float startX = (getWidth() - mSize) / 2f;
        final float startY = getHeight() - mSize;
        // Control points and end x are random within the free width. Math.max keeps the bound at
        // least 1, because Random.nextInt throws on a bound of zero or less, as when the view has
        // no width yet or is narrower than a heart.
        final float c1 = mRandom.nextInt(Math.max(1, getWidth() - mSize));
        final float c2 = mRandom.nextInt(Math.max(1, getWidth() - mSize));
        final float endX = mRandom.nextInt(Math.max(1, getWidth() - mSize));

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.3f, 1f);
        ValueAnimator path = ValueAnimator.ofFloat(0f, 1f);
        path.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // Cubic Bezier from the bottom centre to the top.
            float x = u * u * u * startX + 3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * endX;
            // Y falls linearly from the bottom at t=0 to 0 at t=1, and alpha uses the same u, e.g.
            // at t=0.5 the heart is half way up and half transparent.
            float y = u * startY;
            heart.setX(x);
            heart.setY(y);
            heart.setAlpha(u);
        });
        path.setDuration(2500);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.setDuration(300);
        AnimatorSet all = new AnimatorSet();
        // The scale set ends before the path begins, so the heart grows in place and then rises.
        all.playSequentially(set, path);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the whole sequence ends, so finished hearts do not pile up as
                // children.
                removeView(heart);
            }
        });
        all.start();
    }
}

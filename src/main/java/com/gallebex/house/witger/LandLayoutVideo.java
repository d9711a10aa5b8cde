package com.gallebex.house.witger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's video player view (detail pages, replays): the standard player with its controls,
 * which the screens turn to landscape full screen.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays a view of the page over the player, along its bottom edge above the controls (the video
     * news page's author, comment and like bar).
     */
    public void addContent(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(view, params);
    }
}

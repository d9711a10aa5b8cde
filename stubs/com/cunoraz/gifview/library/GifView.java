// Stand-in for GifView (com.cunoraz.gifview.library.GifView), not served by the Maven registry.
// The original animates the GIF named by its layout's styleable "gif" attribute; no such resource
// reaches this stand-in, so it draws nothing and keeps only the play / pause state the app reads.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    private boolean mPlaying = true;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        mPlaying = true;
        invalidate();
    }

    public void pause() {
        mPlaying = false;
        invalidate();
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}

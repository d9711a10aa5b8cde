/*
 * Opens the video screen with a URL in the urlNew extra and checks that playback starts without a
 * tap. The cover layout is hidden while the back button is shown, and pressing back finishes the
 * activity.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.witger.LandLayoutVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Needs no backend setup, because the URL is handed over in the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheGivenVideoAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("urlNew", "https://files.example/tour.mp4");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        LandLayoutVideo player = activity.findViewById(R.id.gsyVideoPlayer);

        // Playback starts at once: the cover gives way to the (preparing) video.
        assertEquals(View.INVISIBLE, player.getThumbImageViewLayout().getVisibility());
        assertEquals(View.VISIBLE, player.getBackButton().getVisibility());

        player.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }
}

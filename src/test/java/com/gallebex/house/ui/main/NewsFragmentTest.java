/*
 * Opens the message centre and taps each of its three rows in turn, checking that every row starts
 * NewsListActivity with its own type extra.
 */
package com.gallebex.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallebex.house.R;
import com.gallebex.house.ui.mine.activity.MyMessageActivity;
import com.gallebex.house.ui.news.activity.NewsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: each message kind opens its list. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void messageKindsOpenTheirLists() {
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        int[] rows = {R.id.new_dynamic, R.id.interaction_news, R.id.forum_news};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each intent is taken off the queue right after its click, so it belongs to that row.
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
            // Types follow the row order: new dynamics 1, interaction 2, forum 3. A missing extra
            // would read as the default 0 and fail.
            assertEquals(i + 1, list.getIntExtra("type", 0));
        }
    }
}

/*
 * Checks the building's "more" lists that the detail screen opens: news, moments, user comments
 * and questions, each waiting for its row count. Most screens take the building as an int
 * "loupanId", but the moments screen takes a String "itemId". Only the comments test logs in, and
 * out() logs out after every test so that no user carries into the next one.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.HouseEverybodyAskingActivity;
import com.gallebex.house.ui.house.activity.HouseRealNewActivity;
import com.gallebex.house.ui.house.activity.HouseUserCommentsActivity;
import com.gallebex.house.ui.house.activity.RealEstateMomentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "more" lists of a building that the detail screen opens: news, moments, comments, questions. */
@RunWith(RobolectricTestRunner.class)
public class BuildingListsTest extends NewHouseTestBase {

    /**
     * Runs after each test, passing or failing, so a login in one test never reaches another.
     */
    @After
    public void out() {
        NhScreens.logOut();
    }

    /**
     * The id goes in as an int, so a screen that reads "loupanId" as a string would not find it.
     */
    private static Bundle loupan(int id) {
        Bundle b = new Bundle();
        b.putInt("loupanId", id);
        return b;
    }

    @Test
    public void newsListShowsTheBuildingsNews() {
        HouseRealNewActivity a = NhScreens.open(HouseRealNewActivity.class, loupan(1));
        // Building 1 has four news entries.
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 4);
    }

    @Test
    public void momentsListShowsTheMomentsOnly() {
        Bundle b = new Bundle();
        b.putString("itemId", "1");
        RealEstateMomentActivity a = NhScreens.open(RealEstateMomentActivity.class, b);
        // The moments list shows two rows, fewer than the four news entries of the same building.
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
    }

    @Test
    public void commentsListLikesAComment() {
        // Logs in before the like, and out() undoes it after the test.
        NhScreens.logIn();
        HouseUserCommentsActivity a = NhScreens.open(HouseUserCommentsActivity.class, loupan(1));
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // This runs once, after the count reaches two, with an exact 1920 height so that row 0 is
        // laid out and has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_is_like).performClick();
        // The wait is on the adapter's model, because the count changes only after the like
        // request answers.
        Backend.await(() -> a.getHouseCommentsAdapter().getData().get(0).getSupportCount() == 3);
        // The bound row must show the new count as well, so the view is checked on top of the
        // model.
        assertEquals("3", NhScreens.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.islike_num));
    }

    @Test
    public void questionsListShowsTheAskButton() {
        HouseEverybodyAskingActivity a = NhScreens.open(HouseEverybodyAskingActivity.class, loupan(1));
        Backend.await(() -> NhScreens.count(a, R.id.recyclerView) == 2);
        // Apart from its rows, the questions screen shows the button for asking.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.want_to_question_ly).getVisibility());
    }
}

/*
 * Signs in before every test and opens the mine section's list screens under Robolectric against
 * the Backend test data. It covers browsing history grouped by day, followed buildings, the user's
 * questions with paging after failed loads, unfollowing an anchor, the anchor application, the
 * anchor page, and the user's live rooms. count and row read a screen's first RecyclerView; row
 * first lays the list out at a fixed size so rows exist. Two tests rewrite a JSON file of the
 * backend's data to get twelve rows. They write the kept bytes back in finally, so later tests see
 * the original data even when an assertion fails.
 */
package com.gallebex.house.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.mine.activity.FollowAnchorActivity;
import com.gallebex.house.ui.mine.activity.QuestionAnswerActivity;
import com.gallebex.house.ui.mine.history.HistoryBrowsingActivity;
import com.gallebex.house.ui.mine.history.HistoryFocusOnRealEstateActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** History, follows, Q&A, followed anchors, anchor page, anchor application, my lives. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest extends MineTestBase {

    @Before
    public void signIn() {
        // Every test starts signed in as the default user; tests that need another user or a bad
        // token sign in again themselves.
        MineSession.signIn();
    }

    private static int count(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Gives -1 while the list has no adapter, so a wait for a count cannot pass before the
        // adapter is set. findViewById returns the first recyclerView in the tree under root.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080 by 1920 so the layout manager binds rows;
        // findViewByPosition gives null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void browsingHistoryGroupsBuildingsByDay() {
        HistoryBrowsingActivity activity = MineSession.open(HistoryBrowsingActivity.class);
        View page = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // Two day groups are shown; the first group's date header and its inner list of two
        // buildings are checked.
        Backend.await(() -> count(page) == 2);
        View day = row(page.findViewById(R.id.recyclerView), 0);
        assertEquals("2024-05-02", ((TextView) day.findViewById(R.id.history_date)).getText().toString());
        assertEquals(2, ((RecyclerView) day.findViewById(R.id.history_horse_list)).getAdapter().getItemCount());
    }

    @Test
    public void myFollowsListCollectedBuildings() {
        HistoryFocusOnRealEstateActivity activity = MineSession.open(HistoryFocusOnRealEstateActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The screen has two tabs, and the first page lists two followed buildings.
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        Backend.await(() -> count(page) == 2);
    }

    @Test
    public void myQuestionsShowTheFirstAnswer() {
        QuestionAnswerActivity activity = MineSession.open(QuestionAnswerActivity.class);
        Backend.await(() -> count(activity.getWindow().getDecorView()) == 2);
        View answered = row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals("海湾新城什么时候交房？", ((TextView) answered.findViewById(R.id.tv_question_content)).getText().toString());
        assertEquals("预计2025年底交房。", ((TextView) answered.findViewById(R.id.tv_content)).getText().toString());
        View open = row(activity.findViewById(R.id.recyclerView), 1);
        // An unanswered question hides the answer line instead of showing it empty.
        assertEquals(View.GONE, open.findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void myQuestionsPageOnAfterFailedLoads() throws Exception {
        // Twelve questions of user 7: a full first page of ten and a second page of two.
        byte[] kept = MineSession.fill("questions", 13);
        try {
            // A failed later page keeps the rows already shown.
            QuestionAnswerActivity activity = MineSession.open(QuestionAnswerActivity.class);
            View page = activity.getWindow().getDecorView();
            Backend.await(() -> count(page) == 10);
            // With an unknown token, the request for the next page fails.
            MineSession.signIn("7", "t-unknown");
            MineSession.pullUp(page);
            // The page number stays at 1 after the failed second page instead of advancing.
            Backend.await(() -> activity.getMPageNum() == 1);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.not_pub_data_layout).getVisibility());

            // After a failed first page a pull up loads page 1 and ends, so the next one loads page 2.
            QuestionAnswerActivity again = MineSession.open(QuestionAnswerActivity.class);
            View emptyPage = again.getWindow().getDecorView();
            // Still on the unknown token, this first load fails and the empty-data layout shows.
            Backend.await(() -> again.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
            MineSession.signIn();
            MineSession.pullUp(emptyPage);
            Backend.await(() -> count(emptyPage) == 10);
            MineSession.pullUp(emptyPage);
            // A second pull up appends page 2: ten plus two gives twelve.
            Backend.await(() -> count(emptyPage) == 12);
        } finally {
            // Writes back the bytes that fill returned, restoring the questions file even when an
            // assertion above failed.
            Files.write(Backend.server().dataDir().resolve("questions.json"), kept);
        }
    }

    @Test
    public void unfollowAnAnchor() {
        FollowAnchorActivity activity = MineSession.open(FollowAnchorActivity.class);
        Backend.await(() -> count(activity.getWindow().getDecorView()) == 2);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView follow = row(list, 0).findViewById(R.id.follow_bottom);
        assertEquals(activity.getString(R.string.attention_paid), follow.getText().toString());
        // Clicking the button that reads as already followed toggles the follow off.
        follow.performClick();
        // The row is looked up again on every check, since a rebind can replace the view read
        // before.
        Backend.await(() -> activity.getString(R.string.follow).equals(
                ((TextView) row(list, 0).findViewById(R.id.follow_bottom)).getText().toString()));
    }

    @Test
    public void anchorApplicationNeedsNameAndId() {
        ApplyAnchorActivity activity = MineSession.open(ApplyAnchorActivity.class);
        activity.findViewById(R.id.okTV).performClick();
        // The name is checked first, then the ID field, and each empty field gives its own toast.
        assertEquals("请先填写您的真实姓名", Toasts.last());
        // The bound button takes the next click once the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.nameET)).setText("张小明");
        activity.findViewById(R.id.okTV).performClick();
        assertEquals("请先填写您的真实身份证", Toasts.last());
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.idET)).setText("350203199001011234");
        activity.findViewById(R.id.okTV).performClick();
        // Once the name and ID number are filled, the success view replaces the form.
        Backend.await(() -> activity.findViewById(R.id.successLin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.applyLin).getVisibility());
        // reopened, the application is in review
        ApplyAnchorActivity again = MineSession.open(ApplyAnchorActivity.class);
        // A newly opened screen shows the in-review toast and the success view, so the backend
        // keeps the application.
        Backend.await(() -> "审核中".equals(Toasts.last()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.successLin).getVisibility());
    }

    @Test
    public void anchorPageShowsTheAnchorAndMyLives() {
        AnchorActivity activity = MineSession.open(AnchorActivity.class);
        Backend.await(() -> "小明".equals(((TextView) activity.findViewById(R.id.anchorName)).getText().toString()));
        // The anchor's fan count shows as a plain 3.
        assertEquals("3", ((TextView) activity.findViewById(R.id.anchorFans)).getText().toString());

        // Not an anchor yet: going live leads to the application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The permissions are granted first so the tap is not stopped by a permission request; for
        // a user who is not an anchor, it starts the application screen.
        activity.findViewById(R.id.have_a_living).performClick();
        assertEquals(ApplyAnchorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningToTheAnchorPageDoesNotRepeatMyLives() throws Exception {
        // Twelve rooms of user 7: a full first page of ten and a second page of two.
        Path file = Backend.server().dataDir().resolve("live_rooms.json");
        byte[] kept = Files.readAllBytes(file);
        JsonArray rooms = JsonParser.parseString(new String(kept, StandardCharsets.UTF_8)).getAsJsonArray();
        // Copies the first room with ids 93, 94 and so on until twelve rooms exist; deepCopy keeps
        // each added room separate from the first.
        for (int id = 93; rooms.size() < 12; id++) {
            JsonObject room = rooms.get(0).getAsJsonObject().deepCopy();
            room.addProperty("id", String.valueOf(id));
            rooms.add(room);
        }
        // The file is written before the screen opens, so the first load already sees twelve
        // rooms.
        Files.write(file, rooms.toString().getBytes(StandardCharsets.UTF_8));
        try {
            AnchorActivity activity = MineSession.open(AnchorActivity.class);
            Backend.await(() -> count(activity.getWindow().getDecorView()) == 10);
            // A pull up at the end of the list loads the second page.
            MineSession.pullUp(activity.getWindow().getDecorView());
            Backend.await(() -> count(activity.getWindow().getDecorView()) == 12);

            // Back from another screen, the list is reloaded from the first page, nothing appended.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
            // The list shows ten rows, whereas appending the first page again to the twelve would
            // give twenty-two.
            Backend.await(() -> count(activity.getWindow().getDecorView()) == 10);
        } finally {
            Files.write(file, kept);
        }
    }

    @Test
    public void myLiveListShowsMyRooms() {
        MineLiveListActivity activity = MineSession.open(MineLiveListActivity.class);
        Backend.await(() -> count(activity.getWindow().getDecorView()) == 2);
        // isShown is true only when the list and all its parents are visible.
        assertTrue(activity.findViewById(R.id.recyclerView).isShown());
    }
}

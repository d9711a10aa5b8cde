/*
 * Drives the main screen's mine tab under Robolectric and checks which activity each row starts,
 * reading the next started intent from the shadow application after each click. The private opens
 * helper clicks a row and, when no intent is queued yet, keeps polling for up to five seconds, so
 * rows that start their screen only after a backend answer still pass. One test signs in user 7
 * and walks every row in turn. The other signs out, initialises the application again, and checks
 * both the login redirect and that the feedback row still opens its own screen.
 */
package com.gallebex.house.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallebex.house.R;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.feedback.FeedbackListActivity;
import com.gallebex.house.ui.login.LoginActivity;
import com.gallebex.house.ui.mine.activity.AddPropertyConsultantActivity;
import com.gallebex.house.ui.mine.activity.FollowAnchorActivity;
import com.gallebex.house.ui.mine.activity.MyCommunityActivity;
import com.gallebex.house.ui.mine.activity.MyHousesActivity;
import com.gallebex.house.ui.mine.activity.MyMessageActivity;
import com.gallebex.house.ui.mine.activity.QuestionAnswerActivity;
import com.gallebex.house.ui.mine.activity.SettingActivity;
import com.gallebex.house.ui.mine.history.HistoryBrowsingActivity;
import com.gallebex.house.ui.mine.history.HistoryFocusOnRealEstateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab: each row opens its screen; rows about the user ask a logged-out user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTestBase {

    /**
     * Returns the class name of the activity the click started, or null if none was started within
     * about five seconds. Each getNextStartedActivity call takes the intent off the queue, so an
     * intent a previous row left unread would be returned here instead.
     */
    private static String opens(MainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Polls with Backend.await on a condition that is true at once, re-reading the queue until
        // an intent appears or the five-second wall-clock deadline passes.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            Backend.await(() -> true);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        MineSession.signIn();
        MainActivity main = MineSession.open(MainActivity.class);
        // Shows the mine tab before any of its rows is clicked.
        main.findViewById(R.id.cl_mine).performClick();
        assertEquals(MyHousesActivity.class.getName(), opens(main, R.id.ll_my_houses));
        assertEquals(HistoryBrowsingActivity.class.getName(), opens(main, R.id.ll_history));
        assertEquals(HistoryFocusOnRealEstateActivity.class.getName(), opens(main, R.id.ll_focus));
        assertEquals(QuestionAnswerActivity.class.getName(), opens(main, R.id.ll_question));
        assertEquals(MyMessageActivity.class.getName(), opens(main, R.id.ll_message));
        assertEquals(MyCommunityActivity.class.getName(), opens(main, R.id.ll_community));
        assertEquals(FollowAnchorActivity.class.getName(), opens(main, R.id.ll_follow_anchor));
        assertEquals(MineLiveListActivity.class.getName(), opens(main, R.id.ll_my_live));
        assertEquals(AddPropertyConsultantActivity.class.getName(), opens(main, R.id.ll_consultant));
        assertEquals(FeedbackListActivity.class.getName(), opens(main, R.id.ll_feedback));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.ll_setting));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        MineSession.signOut();
        ((AppApplication) RuntimeEnvironment.getApplication()).init();
        MainActivity main = MineSession.open(MainActivity.class);
        main.findViewById(R.id.cl_mine).performClick();
        // A signed-out user sees the login-or-register label where the nickname would be.
        assertEquals(main.getString(R.string.mine_login_register),
                ((android.widget.TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
        // The row still takes the click, but it starts LoginActivity instead of its own screen.
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.ll_my_houses));
        // Help needs no login.
        assertEquals(FeedbackListActivity.class.getName(), opens(main, R.id.ll_feedback));
    }
}

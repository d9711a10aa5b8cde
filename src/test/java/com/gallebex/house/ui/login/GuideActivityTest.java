package com.gallebex.house.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.home.AskQuestionActivity;
import com.gallebex.house.ui.mine.MineSession;
import com.gallebex.house.ui.mine.MineTestBase;
import com.leo.library.base.BaseSharePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;

/**
 * Each test starts from the first-launch state set in firstLaunch, unless it changes that state
 * itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends MineTestBase {

    /** A first launch with no stored user (the preferences outlive a test). */
    @Before
    public void firstLaunch() {
        // Preferences persist from one test to the next, so the policy flag is set again and the
        // user is signed out before each test.
        BaseSharePreference.getInstance().putBoolean(Constants.KEY.IS_FIRST_POLICY, true);
        MineSession.signOut();
    }

    @Test
    public void agreeingToThePolicyOpensMainActivity() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The flag is cleared at once on the click, while MainActivity starts after a delay, so
        // the looper is run 1500 ms before the finish and the start are checked.
        guide.findViewById(R.id.mlvb_ok).performClick();
        assertFalse(BaseSharePreference.getInstance().getBoolean(Constants.KEY.IS_FIRST_POLICY, true));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen built from the started intent has five pages.
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void laterStartSendsTheStoredUsersToken() {
        // A stored user and a cleared policy flag make this a later start; here 500 ms is enough
        // for the guide to start MainActivity.
        MineSession.signIn();
        BaseSharePreference.getInstance().putBoolean(Constants.KEY.IS_FIRST_POLICY, false);
        GuideActivity guide = MineSession.open(GuideActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MineSession.open(MainActivity.class, shadowOf(guide).getNextStartedActivity());

        AskQuestionActivity ask = MineSession.open(AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("首付最低几成？");
        ask.findViewById(R.id.tv_submit).performClick();
        Backend.await(ask::isFinishing);
        // The question record carries userId 7, showing that requests now go with the stored
        // user's token.
        assertEquals("7", Backend.record("questions", "questionContent", "首付最低几成？").get("userId").getAsString());
    }

    @Test
    public void disagreeingEndsTheApp() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // checkExit throws instead of letting System.exit stop the JVM, and the empty
        // checkPermission allows every other check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            guide.findViewById(R.id.mlvb_cancel).performClick();
            // Reached only if the click returned without calling System.exit.
            throw new AssertionError("the app did not exit");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests are
            // not affected.
            System.setSecurityManager(before);
        }
        assertTrue(BaseSharePreference.getInstance().getBoolean(Constants.KEY.IS_FIRST_POLICY, true));
        // Disagreeing leaves the policy flag set and starts no screen.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    /**
     * Carries the exit status out of checkExit. As a SecurityException it needs no declaration and
     * passes up through System.exit and performClick.
     */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}

package com.gallebex.house.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.testing.Backend;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

import butterknife.internal.BoundClicks;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user of the live, video, IM and news tests (user 7 of src/test/resources/live,
 * an anchor) and the screens they open.
 */
public final class LiveSession {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private LiveSession() {
    }

    /** Stores user 7 as the login screen does and sends its token with every request. */
    public static UserModel signIn() {
        UserModel user = new UserModel();
        user.userId = "7";
        user.token = "t-live-7";
        user.mobile = "13800000007";
        user.nickName = "小明";
        user.avatarUrl = "";
        user.wxUserId = "u7";
        user.imUserSig = "sig-7";
        user.userType = 1;
        user.anchorStatus = 1;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** Creates, starts and resumes the screen as opened with the intent. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A test that ended right after a bound click leaves bound clicks off for the next one.
        BoundClicks.enable();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Destroys every screen a test opened. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, then lets the main looper run (bound views take the next click only then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts a screen and answers its intent. */
    public static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }
}

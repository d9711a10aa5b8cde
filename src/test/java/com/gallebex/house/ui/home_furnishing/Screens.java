/*
 * Holds the shared steps of the furnishing, auction and search tests: starting a screen with
 * extras, faking a logged-in user and reading what a screen shows. open and extra build and launch
 * an activity, and logIn and logOut put the user and token into preferences and HttpService or
 * take them out again. count, text and clickRow read or tap views, each with an Activity overload
 * that goes through the window's decor view. nextStarted pops the next intent the activity
 * started, so each started intent can be read only once.
 */
package com.gallebex.house.ui.home_furnishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.testing.Backend;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the furnishing, auction, land-auction and search tests. */
public final class Screens {
    private Screens() {
    }

    /** Starts a screen with the extras its caller gives. */
    public static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        // The intent names the screen class against the test application, which is what
        // Robolectric needs to build it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        // setup() takes the activity through create, start and resume, so the screen has begun
        // loading by the time it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Bundle extra(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /** Stores the test user (users.json of the data) the way a login does. */
    public static UserModel logIn() {
        // Mirrors a login: a test user bean with id, nickname, mobile and token is stored, then
        // its token goes to HttpService for the TYPE_XM city.
        UserModel user = new UserModel();
        user.userId = "7";
        user.nickName = "测试用户";
        user.mobile = "13900000007";
        user.token = "t-test-7";
        // The bean is stored under USER_INFO, the same key logOut later clears.
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** Forgets the test user and drops the token again, so later tests start anonymous. */
    public static void logOut() {
        // Putting null under USER_INFO and an empty token resets both places that logIn filled.
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, null);
        HttpService.updateToken("", Constants.CityType.TYPE_XM);
    }

    public static int count(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        // Answers -1 if the list is missing or has no adapter yet, so an await on a positive count
        // keeps waiting rather than failing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    public static int count(Activity a, int recyclerId) {
        return count(a.getWindow().getDecorView(), recyclerId);
    }

    public static String text(Activity a, int id) {
        // The cast fails unless the id names a TextView, and an id that is missing gives a null
        // view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the row at position of the list once it is laid out. */
    public static void clickRow(View root, int recyclerId, int position) {
        RecyclerView list = root.findViewById(recyclerId);
        Backend.await(() -> {
            // Measuring and laying out happen inside the await, so each poll lays the list out
            // again against its latest data. The width is exactly 1080 and the height at most
            // 1920.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            // A view holder exists only for a row that has been laid out, so its presence tells
            // the click it can go ahead.
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void clickRow(Activity a, int recyclerId, int position) {
        clickRow(a.getWindow().getDecorView(), recyclerId, position);
    }

    public static Intent nextStarted(Activity a) {
        // Robolectric's getNextStartedActivity takes the intent off the queue and gives null when
        // the queue is empty.
        return shadowOf(a).getNextStartedActivity();
    }
}

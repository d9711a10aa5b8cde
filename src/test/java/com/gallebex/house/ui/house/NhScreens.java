package com.gallebex.house.ui.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

import org.robolectric.Robolectric;

/** Shared steps of the new-house screen tests: start a screen as its caller does, log in, read texts. */
final class NhScreens {
    private NhScreens() {
    }

    static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Stores the test user (users.json of the data) the way a login does. */
    static UserModel logIn() {
        UserModel user = new UserModel();
        user.userId = "7";
        user.wxUserId = "7";
        user.nickName = "测试用户";
        user.mobile = "13900000007";
        user.token = "t-test-7";
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** Drops the token again, so later tests start anonymous. */
    static void logOut() {
        HttpService.updateToken("", Constants.CityType.TYPE_XM);
    }

    static int count(Activity a, int recyclerId) {
        RecyclerView list = a.findViewById(recyclerId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}

/*
 * Checks the profile and settings screens for user 7, who is signed in before each test. Screens
 * reached by a click are opened by hand with the intent taken from the shadow application, because
 * Robolectric only records a started activity and does not create it. Results are read back from
 * the stored user through LoginUtils.getUser, from toasts, and from the views of screens that are
 * still open.
 */
package com.gallebex.house.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.leo.library.base.BaseSharePreference;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.mine.activity.SettingAccountActivity;
import com.gallebex.house.ui.mine.activity.SettingActivity;
import com.gallebex.house.ui.mine.activity.SettingPushActivity;
import com.gallebex.house.ui.mine.activity.UpdateInfoActivity;
import com.gallebex.house.ui.mine.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Profile (nickname, avatar) reached from the mine tab, settings and push settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest extends MineTestBase {

    @Before
    public void signIn() {
        MineSession.signIn();
    }

    /**
     * Takes the next intent started anywhere in the application off the queue, or returns null if
     * none is queued.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nicknameIsEditedFromTheMineTab() {
        MainActivity main = MineSession.open(MainActivity.class);
        main.findViewById(R.id.cl_mine).performClick();
        // The label shows the nickname that MineSession.signIn stored.
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
        main.findViewById(R.id.ll_user).performClick();
        Intent info = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());

        // The profile is opened with the very intent the click produced, so any extras it carries
        // are kept.
        UserInfoActivity profile = MineSession.open(UserInfoActivity.class, info);
        profile.findViewById(R.id.nickNameLayout).performClick();
        UpdateInfoActivity edit = MineSession.open(UpdateInfoActivity.class, nextStarted());
        EditText name = edit.findViewById(R.id.nickName);
        // Fifteen characters exceed the limit of 14; the screen shows a toast and stays open.
        name.setText("一二三四五六七八九十一二三四五");
        edit.findViewById(R.id.toright_text).performClick();
        assertEquals("请输入14个以内字符", Toasts.last());
        assertFalse(edit.isFinishing());

        name.setText("小明同学");
        edit.findViewById(R.id.toright_text).performClick();
        // A valid name finishes the edit screen. Both the stored user and the profile that is
        // still open show the new name, so the profile updates without being reopened.
        Backend.await(edit::isFinishing);
        assertEquals("小明同学", LoginUtils.getUser().nickName);
        assertEquals("小明同学", ((TextView) profile.findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void emptyNicknameCannotBeSaved() {
        UpdateInfoActivity edit = MineSession.open(UpdateInfoActivity.class);
        ((EditText) edit.findViewById(R.id.nickName)).setText("");
        // An empty name disables the save action instead of showing a toast.
        assertFalse(edit.findViewById(R.id.toright_text).isEnabled());
    }

    @Test
    public void nicknameScreenOpensForAUserWithoutNickname() {
        // The stored user is rewritten with a null nickname; the screen must still open, with
        // saving disabled.
        UserModel user = MineSession.signIn();
        user.nickName = null;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        UpdateInfoActivity edit = MineSession.open(UpdateInfoActivity.class);
        assertFalse(edit.findViewById(R.id.toright_text).isEnabled());
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        // An 8 by 8 PNG written to the cache folder is the picture to upload.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity profile = MineSession.open(UserInfoActivity.class);
        // What the picker hands back after cropping.
        profile.upLoadImg(png.getPath());
        // Success means the stored avatar URL now starts with the image host constant; the wait is
        // raised to 20 seconds to allow for the upload.
        Backend.await(() -> LoginUtils.getUser().avatarUrl.startsWith(Constants.QiNIU_IMGURL_DOMIN), 20_000);
        assertEquals(profile.getString(R.string.modify_success), Toasts.last());
    }

    @Test
    public void settingsOpenPushAndAccountSettings() {
        SettingActivity settings = MineSession.open(SettingActivity.class);
        assertEquals(settings.getString(R.string.setting), ((TextView) settings.findViewById(R.id.bar_title)).getText().toString());
        // The version label shows 1.0.0 in the test build.
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.current_version)).getText().toString());
        // Each row starts its screen, and nextStarted reads the two intents in the order they were
        // started.
        settings.findViewById(R.id.push_settings_layout).performClick();
        assertEquals(SettingPushActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.account_settings).performClick();
        assertEquals(SettingAccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        SettingPushActivity push = MineSession.open(SettingPushActivity.class);
        assertEquals(push.getString(R.string.push_settings), ((TextView) push.findViewById(R.id.bar_title)).getText().toString());
        // The back arrow toleft finishes the push settings screen.
        push.findViewById(R.id.toleft).performClick();
        assertTrue(push.isFinishing());
    }
}

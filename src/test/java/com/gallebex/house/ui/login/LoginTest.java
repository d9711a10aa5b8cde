/*
 * Drives the login, logout and account-closing screens through their views under Robolectric
 * against the Backend test server, and checks the stored user, the sticky UserStateEB and which
 * activities get started. The @Before step puts every test in a logged-out state with no sticky
 * events, so checks on LoginUtils.getUser() and on the sticky state only see what the test itself
 * did. Started activities are read from the application's queue through nextStarted, and tests
 * drain that queue until they find the screen they expect. logInBySms is the shared path of
 * number, code, agreement and login, and it ends once the screen is finishing.
 */
package com.gallebex.house.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.model.UserStateEB;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.gallebex.house.ui.mine.MineSession;
import com.gallebex.house.ui.mine.MineTestBase;
import com.gallebex.house.ui.mine.activity.SettingAccountActivity;
import com.gallebex.house.ui.mine.activity.SettingActivity;
import com.gallebex.house.ui.mine.activity.UpdateInfoActivity;
import com.gallebex.house.webview.CommonWebviewActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login (SMS code, one-key fallback, login then H5), logout and closing the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends MineTestBase {

    /**
     * Runs before every test. The init call comes first, then sticky events are cleared and the
     * user is signed out, so a UserStateEB or a user left by an earlier test cannot satisfy this
     * test's checks.
     */
    @Before
    public void consent() {
        // GuideActivity runs init() once the user agreed to the policy.
        ((AppApplication) RuntimeEnvironment.getApplication()).init();
        EventBus.getDefault().removeAllStickyEvents();
        MineSession.signOut();
    }

    /**
     * Reads from the application-level shadow rather than from one activity's, so starts made by
     * any activity are seen. Each call takes the next queued intent off the queue and gives null
     * once the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asks for a code for the mobile, enters it, agrees and logs in; the screen closes. */
    private static void logInBySms(Activity activity, String mobile) {
        ((EditText) activity.findViewById(R.id.phoneET)).setText(mobile);
        activity.findViewById(R.id.verTV).performClick();
        // The code is read only after the backend has recorded one for this mobile, since
        // lastSmsCode stays null until then.
        Backend.await(() -> Backend.lastSmsCode(mobile) != null);
        ((EditText) activity.findViewById(R.id.verET)).setText(Backend.lastSmsCode(mobile));
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // The agreement box must be checked before this click; without it, login stops at the
        // agreement toast, as the first test shows.
        activity.findViewById(R.id.loginTV).performClick();
        // A finishing screen is the sign that login succeeded; callers read LoginUtils.getUser()
        // after this returns.
        Backend.await(activity::isFinishing);
    }

    @Test
    public void mineHeaderLogsInWithSmsCodeAfterOneKeyLoginFails() {
        MainActivity main = MineSession.open(MainActivity.class);
        main.findViewById(R.id.cl_mine).performClick();
        main.findViewById(R.id.ll_user).performClick();
        // No one-tap login here: the flow falls back to the SMS-code screen.
        Intent login = null;
        // Polls the start queue for up to 5000 ms of wall time, calling Backend.await with a
        // condition that already holds between reads. The loop stops at the first started intent,
        // so the assertions below check that the earliest start after the header click is
        // LoginActivity.
        for (long end = System.currentTimeMillis() + 5000; login == null && System.currentTimeMillis() < end; ) {
            Backend.await(() -> true);
            login = nextStarted();
        }
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = MineSession.open(LoginActivity.class, login);
        EditText phone = activity.findViewById(R.id.phoneET);
        // Ten digits are refused with the wrong-number toast before any code is asked for; the
        // eleven-digit number below is accepted.
        phone.setText("1380000001");
        activity.findViewById(R.id.verTV).performClick();
        assertEquals("请输入正确的手机号", Toasts.last());

        phone.setText("13800000001");
        activity.findViewById(R.id.verTV).performClick();
        // The countdown becoming visible is how the test knows the request went through; the
        // request button stays hidden meanwhile.
        Backend.await(() -> activity.findViewById(R.id.countTime).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.verTV).getVisibility());
        ((EditText) activity.findViewById(R.id.verET)).setText(Backend.lastSmsCode("13800000001"));

        activity.findViewById(R.id.loginTV).performClick();
        // The agreement box is still unchecked here, so login is refused with the agreement toast.
        assertEquals("请先阅读协议", Toasts.last());

        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        activity.findViewById(R.id.loginTV).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("13800000001", LoginUtils.getUser().mobile);
        // State 1 in the sticky UserStateEB marks a logged-in user; logoutFromSettings expects 0
        // after logout.
        assertEquals(1, EventBus.getDefault().getStickyEvent(UserStateEB.class).state);

        // The data gives this user no IM user or signature; the login answers them, and IM logs in as
        // the user (an IM login of an earlier test would keep a chat open too), so the consultant chat
        // of a building's detail stays open and sends.
        assertEquals("sig-1", LoginUtils.getUser().imUserSig);
        assertEquals("u1", V2TIMManager.getInstance().getLoginUser());
        HouseDetailActivity detail = MineSession.open(HouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("loupanId", 101));
        detail.findViewById(R.id.ll_client_service).performClick();
        Intent[] next = {null};
        // The one-element array lets the lambda keep each drained intent. The condition keeps
        // taking intents off the queue until one targets ChatActivity, skipping any other start.
        Backend.await(() -> (next[0] = nextStarted()) != null && ChatActivity.class.getName().equals(next[0].getComponent().getClassName()));
        ChatActivity chat = MineSession.open(ChatActivity.class, next[0]);
        assertFalse(chat.isFinishing());
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        // The text field is taken as the input layout's second-to-last child and the send button
        // as its last, so this test depends on that child order.
        InputLayout input = chatLayout.getInputLayout();
        ((EditText) input.getChildAt(input.getChildCount() - 2)).setText("海湾新城还有房吗？");
        input.getChildAt(input.getChildCount() - 1).performClick();
        MessageLayout messages = chatLayout.getMessageLayout();
        // The sent text must appear as the only message row.
        Backend.await(() -> messages.getChildCount() == 1
                && "海湾新城还有房吗？".equals(((TextView) messages.getChildAt(0)).getText().toString()));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity activity = MineSession.open(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.phoneET)).setText("13800000002");
        activity.findViewById(R.id.verTV).performClick();
        Backend.await(() -> Backend.lastSmsCode("13800000002") != null);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // The code field is never filled with the issued code, so the backend refuses the login.
        // The test waits on the wrong-code toast rather than asserting it at once, and no user may
        // be stored afterwards.
        activity.findViewById(R.id.loginTV).performClick();
        Backend.await(() -> "验证码错误".equals(Toasts.last()));
        assertNull(LoginUtils.getUser());
    }

    @Test
    public void loginToWebOpensTheCampaignPageAfterLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginToWebActivity.class)
                .putExtra("ExtraStringTitle", "活动")
                .putExtra("ExtraStringUrl", "https://h5.example/campaign.html");
        LoginToWebActivity activity = MineSession.open(LoginToWebActivity.class, intent);
        logInBySms(activity, "13800000008");

        Intent web = nextStarted();
        // Drains queued starts until one targets the web view. If none does, web ends as null and
        // assertNotNull fails.
        while (web != null && !CommonWebviewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = nextStarted();
        }
        assertNotNull(web);
        assertEquals("https://h5.example/campaign.html", web.getStringExtra("ExtraStringUrl"));
        assertEquals("8", LoginUtils.getUser().userId);
    }

    @Test
    public void logoutFromSettings() {
        MineSession.signIn();
        // A new nickname stays with the user: the next login brings it back.
        UpdateInfoActivity edit = MineSession.open(UpdateInfoActivity.class);
        ((EditText) edit.findViewById(R.id.nickName)).setText("小明同学");
        edit.findViewById(R.id.toright_text).performClick();
        Backend.await(edit::isFinishing);
        SettingActivity activity = MineSession.open(SettingActivity.class);
        activity.findViewById(R.id.exit_login_out).performClick();
        // The confirm button is looked up only once it exists, because the dialog appears after
        // the exit click.
        Backend.await(() -> activity.findViewById(R.id.mlvb_ok) != null);
        activity.findViewById(R.id.mlvb_ok).performClick();
        Backend.await(activity::isFinishing);
        assertNull(LoginUtils.getUser());
        assertEquals(0, EventBus.getDefault().getStickyEvent(UserStateEB.class).state);

        // The nickname saved above must come back from the backend on this login, so 13800000007
        // has to be the account that signIn() used.
        LoginActivity login = MineSession.open(LoginActivity.class);
        logInBySms(login, "13800000007");
        assertEquals("小明同学", LoginUtils.getUser().nickName);
    }

    @Test
    public void closeAccountLogsOutAndLeavesSettings() {
        // Signs in as user 9 with its own token, so the closed account is not the default user
        // that signIn() gives the other tests.
        MineSession.signIn("9", "t-mine-9");
        SettingActivity settings = MineSession.open(SettingActivity.class);
        settings.findViewById(R.id.account_settings).performClick();
        Intent next = nextStarted();
        assertEquals(SettingAccountActivity.class.getName(), next.getComponent().getClassName());

        SettingAccountActivity activity = MineSession.open(SettingAccountActivity.class, next);
        activity.findViewById(R.id.cancel_account).performClick();
        Backend.await(() -> activity.findViewById(R.id.mlvb_ok) != null);
        activity.findViewById(R.id.mlvb_ok).performClick();
        Backend.await(activity::isFinishing);
        assertNull(LoginUtils.getUser());
        // Closing the account finishes the settings screen behind it as well, not only the account
        // screen.
        assertTrue(settings.isFinishing());
    }
}

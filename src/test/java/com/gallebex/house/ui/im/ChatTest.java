/*
 * Drives ChatActivity against the live backend set up by LiveTestBase, after an IM login that
 * @Before waits for. The withText helper walks the window's view tree to find views by visible
 * text, and the tests use it in place of ids to locate buttons, the input and message bubbles. The
 * first test opens a chat with an expert: it follows the expert-page action, sends a text, then
 * picks a building in ImAddLouPanActivity and feeds its result back as a card. The second test
 * builds ChatActivity from push extras and checks which payloads open a chat and which finish at
 * once.
 */
package com.gallebex.house.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.HomeBuyersDetailActivity;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.gallebex.house.ui.im.activity.ImAddLouPanActivity;
import com.gallebex.house.ui.im.adapter.ImAddLouPanAdapter;
import com.gallebex.house.ui.live.LiveSession;
import com.gallebex.house.ui.live.LiveTestBase;
import com.gallebex.house.ui.login.LoginUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Chat with a consultant: expert actions, text and building cards, and the offline-push entry. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends LiveTestBase {

    @Before
    public void signInToIm() {
        // Chat actions need a logged-in IM session, so every test waits until the SDK reports the
        // logged-in status.
        LoginUtils.loginIM();
        Backend.await(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
    }

    /** The first view under root whose text is the given text. */
    static View withText(View root, String text) {
        // contentEquals compares any CharSequence, so styled text matches as long as its
        // characters equal the given text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first search in child order; the first match wins, so with repeated text the
        // earliest view in the tree is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, which lets callers wait on or assert the absence of a view.
        return null;
    }

    private static ChatActivity openChatWithConsultant() {
        ChatInfo info = new ChatInfo();
        info.setId("u8");
        info.setChatName("顾问小李");
        // Type 1 marks a one-to-one chat with the user id set above.
        info.setType(1);
        return LiveSession.open(ChatActivity.class, LiveSession.intent(ChatActivity.class).putExtra("chatInfo", info));
    }

    @Test
    public void consultantChatSendsTextAndABuildingCard() {
        ChatActivity chat = openChatWithConsultant();
        View root = chat.getWindow().getDecorView();
        // The consultant is an expert with a phone: both actions join the input.
        Backend.await(() -> withText(root, chat.getString(R.string.lv_im_call_expert)) != null);
        assertNotNull(withText(root, "顾问小李"));
        LiveSession.click(withText(root, chat.getString(R.string.lv_im_expert_page)));
        Intent expert = LiveSession.nextStarted();
        assertEquals(HomeBuyersDetailActivity.class.getName(), expert.getComponent().getClassName());
        // The chat id "u8" arrives as the number 8 in the expert page's int extra.
        assertEquals(8, expert.getIntExtra("expertUserId", 0));

        // The input has no text to search by, so it is taken as the child at index 3 of the send
        // button's parent. This depends on that layout's child order.
        EditText input = (EditText) ((ViewGroup) withText(root, "发送").getParent()).getChildAt(3);
        input.setText("请问海湾新城还有房吗？");
        LiveSession.click(withText(root, "发送"));
        assertNotNull(withText(root, "请问海湾新城还有房吗？"));

        // "发楼盘" picks a building; the pick comes back as a card in the chat.
        LiveSession.click(withText(root, chat.getString(R.string.lv_im_send_loupan)));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ImAddLouPanActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker result is matched on request code 41, so a change to that code breaks the
        // result handling.
        assertEquals(41, pick.requestCode);

        ImAddLouPanActivity picker = LiveSession.open(ImAddLouPanActivity.class, pick.intent);
        RecyclerView houses = picker.findViewById(R.id.recyclerView);
        ImAddLouPanAdapter adapter = (ImAddLouPanAdapter) houses.getAdapter();
        // Both rows must be loaded before layout, or there would be no child to click.
        Backend.await(() -> adapter.getData().size() == 2);
        // Measure and layout create the row views so that getChildAt(0) exists.
        houses.measure(0, 0);
        houses.layout(0, 0, 1000, 2000);
        LiveSession.click(houses.getChildAt(0));
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("海湾新城", ((NewHouseModel.ListBean) picked.getSerializableExtra("liveLouPanList")).louPanName);

        // Hands the picker's own result code and intent back to the chat, as the system would on
        // return.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), picked);
        // The price text appears only once the building card is rendered, so it marks the card's
        // arrival.
        Backend.await(() -> withText(root, "23000元/㎡") != null);
        assertNotNull(withText(root, "海湾新城"));
    }

    @Test
    public void offlinePushOpensTheSendersChat() {
        Intent push = LiveSession.intent(ChatActivity.class)
                .putExtra("ext", "{\"entity\":{\"action\":1,\"chatType\":1,\"sender\":\"u8\",\"nickname\":\"顾问小李\"}}");
        ChatActivity chat = LiveSession.open(ChatActivity.class, push);
        View root = chat.getWindow().getDecorView();
        Backend.await(() -> withText(root, "顾问小李") != null);
        // An action-1 payload names a sender, so the chat stays open on that conversation.
        assertTrue(!chat.isFinishing());

        // A call notification has no chat to show.
        Intent call = LiveSession.intent(ChatActivity.class)
                .putExtra("ext", "{\"entity\":{\"action\":2,\"chatType\":1,\"sender\":\"u8\",\"nickname\":\"顾问小李\"}}");
        // Action 2 is a call, so the screen finishes at once.
        assertTrue(LiveSession.open(ChatActivity.class, call).isFinishing());
        // Without extras there is nothing to open.
        assertTrue(LiveSession.open(ChatActivity.class, LiveSession.intent(ChatActivity.class)).isFinishing());
        // Neither finished screen started another screen.
        assertNull(LiveSession.nextStarted());
    }
}

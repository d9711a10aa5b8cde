/*
 * Opens the analyst profile with an analyst passed as an intent extra and checks the shown name
 * and served count. It then taps consult and checks the chat intent that starts.
 */
package com.gallebex.house.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.model.HouseAskModel;
import com.gallebex.house.ui.home.HomeTesting;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An analyst's profile and "consult now", which opens a chat with the analyst. */
@RunWith(RobolectricTestRunner.class)
public class AnalystActivityTest {

    @Test
    public void profileThenConsult() {
        // A logged-in user is set up before the screen is built.
        HomeTesting.login();
        HouseAskModel.ResponseBean analyst = new HouseAskModel.ResponseBean();
        analyst.uid = 9001;
        analyst.userName = "专家老李";
        analyst.tags = "贷款政策";
        analyst.serverCount = 35;
        analyst.info = "十年房贷从业经验。";
        // The analyst travels to the screen under the analystInfo key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalystActivity.class)
                .putExtra("analystInfo", analyst);
        AnalystActivity activity = Robolectric.buildActivity(AnalystActivity.class, intent).setup().get();

        assertEquals("专家老李", ((TextView) activity.findViewById(R.id.analyst_name)).getText().toString());
        // The serverCount of 35 is formatted into the served label.
        assertEquals("已服务35人", ((TextView) activity.findViewById(R.id.analyst_serverCount)).getText().toString());

        activity.findViewById(R.id.consultation_now).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target travels as a serializable ChatInfo. The int uid 9001 becomes the string
        // id, and the analyst's name becomes the chat name.
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("9001", info.getId());
        assertEquals("专家老李", info.getChatName());
    }
}

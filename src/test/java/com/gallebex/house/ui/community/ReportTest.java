/*
 * Walks the report screen for post 3 through its checks in order: text under five characters, then
 * a missing report type, then a type chosen on FeedbackTypeActivity, and finally the stored
 * report. The type screen's result is handed back by hand, so both activities run in the same
 * test.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Reporting a post: at least five characters, a report type picked from its list, the report stored. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends CommunityTestBase {

    @Test
    public void reportNeedsFiveCharactersAndAType() {
        login("11", "邻居小王", 0);
        Intent intent = new Intent().putExtra("itemId", "3").putExtra("typesId", Constants.ReportType.TYPE_POSTS);
        CommunityFeedbackActivity activity = Robolectric.buildActivity(CommunityFeedbackActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        EditText content = activity.findViewById(R.id.et_content);

        // Two characters leave three to go before the five required, which the counter label
        // shows.
        content.setText("广告");
        assertEquals("还差3个字可以发布哦", ((TextView) activity.findViewById(R.id.tv_txt_length)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入至少5个字", Toasts.last());
        // The longer text passes the length check, so the next refusal is the missing type.
        content.setText("这是广告帖子，请处理");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择反馈类型", Toasts.last());

        activity.findViewById(R.id.tv_feedback_type).performClick();
        Intent toTypes = shadow.getNextStartedActivityForResult().intent;
        // The type screen is built from the intent the report screen started, and its result code
        // and intent are copied back with receiveResult.
        FeedbackTypeActivity types = Robolectric.buildActivity(FeedbackTypeActivity.class, toTypes).setup().get();
        types.findViewById(R.id.tv_type_ad).performClick();
        shadow.receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("广告营销", ((TextView) activity.findViewById(R.id.tv_feedback_type)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        // The report is found by relateId 3, the itemId passed in; reportType 1 comes from the ad
        // type chosen above.
        JsonObject report = record("reports", "relateId", "3");
        assertNotNull(report);
        assertEquals("1", report.get("reportType").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
    }
}

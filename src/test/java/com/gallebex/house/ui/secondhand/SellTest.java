/*
 * Drives the selling flow: the role choice screen, the owner and agent listing forms, and the edit
 * screen, each signed in as owner or agent through SecondHandSession. The owner form test taps
 * submit after each field is filled and checks that the toast names the next missing field, in
 * order. The community is filled by handing the picker's result back directly, and the other
 * pickers by confirming wheel popups. After posting, it reads the stored listing through
 * Backend.records or Backend.record. The owner test also checks that the new listing shows on the
 * board and that its detail page opens.
 */
package com.gallebex.house.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.mine.activity.EditAgentInfoActivity;
import com.leo.library.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Selling: the role check, the owner's listing form (checks, pickers, post), the agent's form (post) and editing. */
@RunWith(RobolectricTestRunner.class)
public class SellTest extends SecondHandTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overload for reading texts inside a row view rather than an activity.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns and consumes the class name of the next started screen, or null when nothing was
     * started.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the wheel popup behind the row and confirms the entry it preselects (after its data came). */
    private static void pick(Activity a, int row) {
        // The wheel data arrives after the click, so the wait checks both that the wheel view
        // exists in the window and that it has a selected entry.
        a.findViewById(row).performClick();
        Backend.await(() -> {
            WheelView<?> wheel = a.getWindow().getDecorView().findViewById(R.id.wv_first);
            return wheel != null && wheel.getSelectedItemData() != null;
        });
        // Confirms the entry the wheel has selected.
        a.getWindow().getDecorView().findViewById(R.id.mlvb_ok).performClick();
    }

    /**
     * Taps submit and asserts the latest toast, which names the first field the form finds
     * missing.
     */
    private static void submitExpecting(Activity a, String toast) {
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleCheckOpensTheRightForm() {
        SecondHandSession.signIn(SecondHandSession.OWNER);
        WhichOneUserActivity owner = Robolectric.buildActivity(WhichOneUserActivity.class).setup().get();
        owner.findViewById(R.id.ll_homeowner).performClick();
        // The owner choice checks the user type with the backend first, so the start is awaited;
        // peek leaves the intent for started to consume.
        Backend.await(() -> shadowOf(owner).peekNextStartedActivity() != null);
        assertEquals(HomeownerActivity.class.getName(), started(owner));
        // Not an agent: asked to complete the agent card first.
        owner.findViewById(R.id.ll_agent).performClick();
        // A non-agent gets a confirmation popup whose OK button leads to the agent info editor.
        Backend.await(() -> owner.getWindow().getDecorView().findViewById(R.id.mlvb_ok) != null);
        owner.getWindow().getDecorView().findViewById(R.id.mlvb_ok).performClick();
        assertEquals(EditAgentInfoActivity.class.getName(), started(owner));

        SecondHandSession.signIn(SecondHandSession.AGENT);
        WhichOneUserActivity agent = Robolectric.buildActivity(WhichOneUserActivity.class).setup().get();
        agent.findViewById(R.id.ll_homeowner).performClick();
        // An agent who chooses owner gets a toast and no form.
        Backend.await(() -> "您已经是经纪人了".equals(ShadowToast.getTextOfLatestToast()));
        agent.findViewById(R.id.ll_agent).performClick();
        Backend.await(() -> shadowOf(agent).peekNextStartedActivity() != null);
        assertEquals(AgentActivity.class.getName(), started(agent));
    }

    @Test
    public void ownerFormChecksEachFieldThenPosts() throws Exception {
        SecondHandSession.signIn(SecondHandSession.OWNER);
        HomeownerActivity a = Robolectric.buildActivity(HomeownerActivity.class).setup().get();
        RecyclerView facilities = a.findViewById(R.id.rv_facilities);
        // The facility options must have loaded before one can be ticked further down.
        Backend.await(() -> facilities.getAdapter().getItemCount() == 2);
        // On an empty form, the community is the first check.
        submitExpecting(a, "请选择小区");

        a.findViewById(R.id.tv_which_community).performClick();
        // The community picker is started for a result; the test answers with receiveResult using
        // the same extra keys FindCommunities2Activity returns.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(FindCommunities2Activity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("item_id", "201")
                .putExtra("item_name", "海湾花园").putExtra("item_lat", "24.48").putExtra("item_lng", "118.18")
                .putExtra("item_address", "海湾路1号"));
        assertEquals("海湾花园", text(a, R.id.tv_which_community));
        submitExpecting(a, "请选择区域");

        // Area uses the wheel popup, with its data awaited.
        pick(a, R.id.tv_which_area);
        assertEquals("思明区", text(a, R.id.tv_which_area));
        submitExpecting(a, "请选择户型");
        // The house-type popup is confirmed at once without waiting, and its selected values give
        // the text asserted next.
        a.findViewById(R.id.tv_which_house_type).performClick();
        a.getWindow().getDecorView().findViewById(R.id.mlvb_ok).performClick();
        assertEquals("1室0厅0卫", text(a, R.id.tv_which_house_type));
        // The text fields are checked in order: name, title, area, price, then validity; each fill
        // moves the toast on to the next field.
        submitExpecting(a, "请输入称呼");
        ((EditText) a.findViewById(R.id.et_client_name)).setText("陈先生");
        submitExpecting(a, "请输入标题");
        ((EditText) a.findViewById(R.id.et_title)).setText("海湾花园一房");
        submitExpecting(a, "请输入面积");
        ((EditText) a.findViewById(R.id.et_acreage)).setText("40");
        submitExpecting(a, "请输入价格");
        ((EditText) a.findViewById(R.id.et_price)).setText("120");
        submitExpecting(a, "请选择有效期");
        // The validity date is the last required field.
        pick(a, R.id.tv_validity_date);
        // Floor, decoration, orientation and type are not checked, but their ids are sent.
        pick(a, R.id.tv_which_floor);
        pick(a, R.id.tv_which_decoration);
        pick(a, R.id.tv_which_orientation);
        pick(a, R.id.tv_which_house_class);
        assertEquals("中楼层", text(a, R.id.tv_which_floor));
        facilities.measure(0, 0);
        facilities.layout(0, 0, 1080, 400);
        // Ticks the first facility; the grid is laid out first so its holder exists.
        facilities.findViewHolderForAdapterPosition(0).itemView.performClick();

        a.findViewById(R.id.tv_submit).performClick();
        // Posting finishes the screen only after the server answers.
        Backend.await(a::isFinishing);
        // The server's message is shown when it sends one.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The new listing heads the stored listings, with the picked ids.
        JsonObject posted = Backend.records("shhouse").get(0).getAsJsonObject();
        assertEquals("海湾花园一房", posted.get("title").getAsString());
        assertEquals("201", posted.get("estate_id").getAsString());
        assertEquals("3", posted.get("city").getAsString());
        assertEquals("1", posted.get("room").getAsString());
        // The ticked facility is sent as supporting.
        assertEquals("71", posted.get("supporting").getAsString());
        assertEquals("陈先生", posted.get("contactName").getAsString());

        // It lists under the owners' listings with its contact, and its page opens.
        SecondHandHouseActivity board = Robolectric.buildActivity(SecondHandHouseActivity.class).setup().get();
        RecyclerView rows = board.findViewById(R.id.recyclerView);
        // The first, unfiltered page comes first, so it cannot land after the filtered one.
        Backend.await(() -> rows.getAdapter().getItemCount() > 0);
        board.findViewById(R.id.rb_one).performClick();
        // With the owner filter on, two rows come back, and the new listing is first.
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("陈先生", text(rows.getLayoutManager().findViewByPosition(0), R.id.tv_name));
        rows.getLayoutManager().findViewByPosition(0).performClick();
        // The detail screen is built from the intent the row tap started, so it gets the same
        // extras.
        SecondHandHouseDetailsActivity detail = Robolectric.buildActivity(SecondHandHouseDetailsActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        // Waits for this listing's title in particular, not just any title.
        Backend.await(() -> "海湾花园一房".equals(text(detail, R.id.tv_title)));
        assertEquals("陈先生", text(detail, R.id.tv_contact));
    }

    @Test
    public void optionalPickersLeftUnsetAreNotSentAsNull() {
        // An agent's listing, so the owners' listings counted above stay as they are.
        SecondHandSession.signIn(SecondHandSession.AGENT);
        AgentActivity a = Robolectric.buildActivity(AgentActivity.class).setup().get();
        a.findViewById(R.id.tv_which_community).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("item_id", "201").putExtra("item_name", "海湾花园").putExtra("item_lat", "24.48")
                .putExtra("item_lng", "118.18").putExtra("item_address", "海湾路1号"));
        pick(a, R.id.tv_which_area);
        a.findViewById(R.id.tv_which_house_type).performClick();
        a.getWindow().getDecorView().findViewById(R.id.mlvb_ok).performClick();
        ((EditText) a.findViewById(R.id.et_client_name)).setText("王经理");
        ((EditText) a.findViewById(R.id.et_title)).setText("海湾花园未填楼层");
        ((EditText) a.findViewById(R.id.et_acreage)).setText("50");
        ((EditText) a.findViewById(R.id.et_price)).setText("150");
        pick(a, R.id.tv_validity_date);
        a.findViewById(R.id.tv_submit).performClick();
        Backend.await(a::isFinishing);
        JsonObject posted = Backend.record("shhouse", "title", "海湾花园未填楼层");
        // Each optional picker left untouched must arrive as an empty string, and a missing field
        // or JSON null would throw instead; the message names the field checked.
        for (String field : new String[]{"floor", "renovation", "orientations", "house_type"}) {
            assertEquals(field, "", posted.get(field).getAsString());
        }
    }

    @Test
    public void agentFormAndEditingAListing() {
        SecondHandSession.signIn(SecondHandSession.AGENT);
        AgentActivity agent = Robolectric.buildActivity(AgentActivity.class).setup().get();
        submitExpecting(agent, "请选择小区");
        ((EditText) agent.findViewById(R.id.et_content)).setText("南北通透");
        // The counter shows the characters typed out of a 2000 limit, and the four typed give 4.
        assertEquals("帖子内容(4/2000)", text(agent, R.id.tv_characters));
        agent.findViewById(R.id.tv_which_community).performClick();
        shadowOf(agent).receiveResult(shadowOf(agent).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("item_id", "201").putExtra("item_name", "海湾花园").putExtra("item_lat", "24.48")
                .putExtra("item_lng", "118.18").putExtra("item_address", "海湾路1号"));
        pick(agent, R.id.tv_which_area);
        agent.findViewById(R.id.tv_which_house_type).performClick();
        agent.getWindow().getDecorView().findViewById(R.id.mlvb_ok).performClick();
        ((EditText) agent.findViewById(R.id.et_client_name)).setText("王经理");
        ((EditText) agent.findViewById(R.id.et_title)).setText("海湾花园经纪房源");
        ((EditText) agent.findViewById(R.id.et_acreage)).setText("80");
        ((EditText) agent.findViewById(R.id.et_price)).setText("260");
        // Unlike the owner test, the agent form fills every picker.
        for (int row : new int[]{R.id.tv_validity_date, R.id.tv_which_floor, R.id.tv_which_decoration,
                R.id.tv_which_orientation, R.id.tv_which_house_class}) {
            pick(agent, row);
        }
        agent.findViewById(R.id.tv_submit).performClick();
        Backend.await(agent::isFinishing);
        // The broker's name is stored with the listing.
        assertEquals("王经理", Backend.record("shhouse", "title", "海湾花园经纪房源").get("contactName").getAsString());

        // Only the id is set on the item, so the title arriving shows that the edit screen loaded
        // the rest from the backend.
        SecondHandModel item = new SecondHandModel();
        item.setId("103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditHomeownerActivity.class).putExtra("item", item);
        EditHomeownerActivity edit = Robolectric.buildActivity(EditHomeownerActivity.class, intent).setup().get();
        Backend.await(() -> "海湾花园小户型".equals(((EditText) edit.findViewById(R.id.et_title)).getText().toString()));
        // The loaded house type fills the picker row.
        assertEquals("1室1厅1卫", text(edit, R.id.tv_which_house_type));
        ((EditText) edit.findViewById(R.id.et_price)).setText("145");
        pick(edit, R.id.tv_validity_date);
        RecyclerView tags = edit.findViewById(R.id.rv_tags);
        // Tag options load separately, and two are expected before one is ticked.
        Backend.await(() -> tags.getAdapter().getItemCount() == 2);
        tags.measure(0, 0);
        tags.layout(0, 0, 1080, 400);
        tags.findViewHolderForAdapterPosition(0).itemView.performClick();
        edit.findViewById(R.id.tv_submit).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The edit screen returns RESULT_OK to the screen that opened it.
        assertTrue(shadowOf(edit).getResultCode() == Activity.RESULT_OK);
        // The ticked tag is saved with the listing.
        assertEquals("95", Backend.record("shhouse", "id", "103").get("tags").getAsString());
    }
}

/*
 * Covers committee management and profile edits: renaming a committee and uploading its logo, the
 * fans and members lists, paging fans through a failed request, owner certification and a nickname
 * change. Child screens started for a result are built from the captured intent and driven. Their
 * result code and intent are then passed back through receiveResult, since nothing returns them on
 * its own. The paging test rewrites the backend's users.json and toggles.json files and restores
 * the kept bytes in finally, so later tests in the class see the original data.
 */
package com.gallebex.house.ui.community;

import static com.gallebex.house.testing.Backend.record;
import static com.gallebex.house.ui.community.CommunityTesting.login;
import static com.gallebex.house.ui.community.CommunityTesting.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.AddResidentialModel;
import com.gallebex.house.model.FavoriteInfoModel;
import com.gallebex.house.model.SectionInfoModel;
import com.gallebex.house.model.UserInfoModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.community.adapters.FavoriteAllAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Managing a committee (name, logo), its fans and members, owner certification, the community profile. */
@RunWith(RobolectricTestRunner.class)
public class ManageCommitteeTest extends CommunityTestBase {

    /**
     * Builds the committee item handed to the manager screen as its item extra; id 103 is the
     * record that the rename and logo checks read.
     */
    private static SectionInfoModel.DataBean committee() {
        SectionInfoModel.DataBean item = new SectionInfoModel.DataBean();
        item.id = "103";
        item.title = "海景花园业委会";
        item.isForum = 2;
        return item;
    }

    @Test
    public void managerRenamesTheCommitteeAndUploadsItsLogo() throws Exception {
        login("13", "社区管理员", 1);
        CommitteeManagerActivity activity = Robolectric.buildActivity(CommitteeManagerActivity.class,
                new Intent().putExtra("item", committee())).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.tv_name).performClick();
        Intent toModify = shadow.getNextStartedActivityForResult().intent;
        // The rename screen is built from the captured intent, so it gets the extras the manager
        // sent.
        ModifyCommitteeActivity modify = Robolectric.buildActivity(ModifyCommitteeActivity.class, toModify).setup().get();
        ((EditText) modify.findViewById(R.id.et_content)).setText("海景花园第二届业委会");
        modify.findViewById(R.id.toright_text).performClick();
        // The manager sends the rename once it gets the child's result, so this hand-off must come
        // before waiting for the toast.
        shadow.receiveResult(toModify, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        Backend.await(() -> "更新成功".equals(Toasts.last()));
        assertEquals("海景花园第二届业委会", record("bbs_circles", "id", "103").get("title").getAsString());

        activity.findViewById(R.id.riv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The temp file starts with PNG signature bytes, so the upload has a real file to read.
        File logo = File.createTempFile("logo", ".png");
        Files.write(logo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(logo.getPath());
        media.setRealPath(logo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picker's answer carries the chosen media list under PictureConfig's selection key,
        // as the picker would return it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // The record is read again on each poll. The icon must exist and start with the image
        // domain constant, which shows the upload finished and the circle was updated.
        Backend.await(() -> record("bbs_circles", "id", "103").has("icon")
                && record("bbs_circles", "id", "103").get("icon").getAsString().startsWith(Constants.QiNIU_IMGURL_DOMIN));
    }

    @Test
    public void fansAndMembersListTheirUsers() {
        // Fans of circle 101 and members of committee 103 each list two users from the community
        // data.
        FavoriteListActivity fans = Robolectric.buildActivity(FavoriteListActivity.class, new Intent()
                .putExtra("item_qid", "101").putExtra("item_type", Constants.MEMBERTYPES.TYPE_FANS)).setup().get();
        assertEquals("所有粉丝", ((TextView) fans.findViewById(R.id.bar_title)).getText().toString());
        RecyclerView fanList = fans.findViewById(R.id.recyclerView);
        Backend.await(() -> fanList.getAdapter().getItemCount() == 2);

        FavoriteList2Activity members = Robolectric.buildActivity(FavoriteList2Activity.class, new Intent()
                .putExtra("item_qid", "103").putExtra("item_type", Constants.MEMBERTYPES.TYPE_MEMBER)).setup().get();
        RecyclerView memberList = members.findViewById(R.id.recyclerView);
        Backend.await(() -> memberList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void fansListLoadsItsSecondPageOnPullUp() throws Exception {
        // Twelve fans of circle 101: a full first page of ten and a second page of two.
        Path users = Backend.server().dataDir().resolve("users.json"), toggles = Backend.server().dataDir().resolve("toggles.json");
        // The raw bytes are kept so finally can put both files back exactly.
        byte[] keptUsers = Files.readAllBytes(users), keptToggles = Files.readAllBytes(toggles);
        JsonArray people = Backend.records("users"), fans = Backend.records("toggles");
        for (int id = 21; id <= 30; id++) {
            // Each new user copies the first user and overwrites all three id fields and the
            // token, so a lookup by any of them finds it. Ids 21 to 30 add ten fans, giving twelve
            // with the two already there.
            JsonObject user = people.get(0).getAsJsonObject().deepCopy();
            for (String field : new String[]{"userId", "id", "uid"}) user.addProperty(field, String.valueOf(id));
            user.addProperty("token", "t-comm-" + id);
            people.add(user);
            JsonObject fan = new JsonObject();
            fan.addProperty("res", "bbs_circles");
            fan.addProperty("kind", "favorite");
            fan.addProperty("uid", String.valueOf(id));
            fan.addProperty("target", "101");
            fans.add(fan);
        }
        // Both files are written before the activity is built, so its first request already sees
        // twelve fans.
        Files.write(users, people.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(toggles, fans.toString().getBytes(StandardCharsets.UTF_8));
        try {
            FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class, new Intent()
                    .putExtra("item_qid", "101").putExtra("item_type", Constants.MEMBERTYPES.TYPE_FANS)).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            FavoriteAllAdapter adapter = (FavoriteAllAdapter) list.getAdapter();
            // The first page fills with ten of the twelve fans.
            Backend.await(() -> adapter.getData().size() == 10);
            // The server fails the second page (HTTP 500); the next pull up asks for it again.
            Files.write(toggles, "{".getBytes(StandardCharsets.UTF_8));
            pullUp(activity.findViewById(R.id.refreshLayout), list);
            // The failure shows a toast, then the valid file goes back so that the next pull up
            // can succeed.
            Backend.await(() -> "连接失败".equals(Toasts.last()));
            Files.write(toggles, fans.toString().getBytes(StandardCharsets.UTF_8));
            pullUp(activity.findViewById(R.id.refreshLayout), list);
            // Twelve rows with twelve distinct uids show that the retry fetched page two and did
            // not repeat page one.
            Backend.await(() -> adapter.getData().size() == 12);
            Set<String> shown = new HashSet<>();
            for (FavoriteInfoModel.ListBean fan : adapter.getData()) shown.add(fan.getUid());
            assertEquals(12, shown.size());
        } finally {
            Files.write(users, keptUsers);
            Files.write(toggles, keptToggles);
        }
    }

    @Test
    public void ownerCertificationChecksEveryField() {
        login("11", "邻居小王", 0);
        OwnerCertificationActivity activity = Robolectric.buildActivity(OwnerCertificationActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Each step gives a field's id name, the toast expected while it is empty, and the value
        // to fill in. Fields are checked in this order, so each submit fails on the next empty
        // field. getIdentifier turns the id name into the view id.
        String[][] steps = {{"et_realname", "请输入姓名", "王小明"}, {"et_id", "请输入身份证号码", "350203199001011234"},
                {"et_phone", "请输入手机号码", "13900000011"}};
        for (String[] step : steps) {
            activity.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[1], Toasts.last());
            ((EditText) activity.findViewById(activity.getResources().getIdentifier(step[0], "id", activity.getPackageName()))).setText(step[2]);
        }
        activity.findViewById(R.id.tv_submit).performClick();
        // After the three text fields comes the community pick, then the building field, then the
        // room field.
        assertEquals("请选择小区", Toasts.last());
        activity.findViewById(R.id.tv_neighbour).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        AddResidentialModel.ListBean community = new AddResidentialModel.ListBean();
        community.setId("101");
        community.setTitle("海景花园小区圈");
        // The community picker is answered by hand with id 101 under the EXTRA_RESIDENTIAL key.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_RESIDENTIAL", community));
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入楼栋号", Toasts.last());
        ((EditText) activity.findViewById(R.id.et_address)).setText("3号楼");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入房号", Toasts.last());
        ((EditText) activity.findViewById(R.id.et_house)).setText("1203");

        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        // The stored auth record is found by its ID card number; its qid is the picked community.
        assertNotNull(record("bbs_auth", "card", "350203199001011234"));
        assertEquals("101", record("bbs_auth", "card", "350203199001011234").get("qid").getAsString());
    }

    @Test
    public void communityProfileTakesANewNickname() {
        UserInfoModel.DataBean me = new UserInfoModel.DataBean();
        me.nickName = "邻居小王";
        // No login is needed; the profile passed in the intent supplies the nickname shown.
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class, new Intent().putExtra("item", me)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        TextView nickname = activity.findViewById(R.id.tv_nickname);
        assertEquals("邻居小王", nickname.getText().toString());

        nickname.performClick();
        Intent toModify = shadow.getNextStartedActivityForResult().intent;
        // committee_type 3 opens the modify screen in the nickname form, whose hint is checked
        // below.
        assertEquals(3, toModify.getIntExtra("committee_type", 0));
        ModifyCommitteeActivity modify = Robolectric.buildActivity(ModifyCommitteeActivity.class, toModify).setup().get();
        assertEquals("昵称", ((EditText) modify.findViewById(R.id.et_content)).getHint().toString());
        ((EditText) modify.findViewById(R.id.et_content)).setText("海景小王");
        modify.findViewById(R.id.toright_text).performClick();
        // Confirming finishes the modify screen with its result set, which is then handed back to
        // the profile.
        assertTrue(modify.isFinishing());
        shadow.receiveResult(toModify, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The new nickname shows once the result arrives; this test makes no backend check.
        assertEquals("海景小王", nickname.getText().toString());
    }
}

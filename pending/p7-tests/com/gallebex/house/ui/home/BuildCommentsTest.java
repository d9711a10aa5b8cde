package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.model.AreaListModel;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.home.fragments.DianpingFragment;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Building comments: the lists by area, writing one, its detail with reply and like. */
@RunWith(RobolectricTestRunner.class)
public class BuildCommentsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start("p7");
    }

    @AfterClass
    public static void noBackend() {
        Backend.stop();
    }

    @Before
    public void signIn() {
        HomeTesting.login();
    }

    @Test
    public void commentsByArea() {
        DianpingActivity activity = Robolectric.buildActivity(DianpingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("思明", pager.getAdapter().getPageTitle(1));

        RecyclerView all = list(activity, 0);
        Backend.await(() -> all.getAdapter().getItemCount() == 2);

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView huli = list(activity, 2);
        Backend.await(() -> huli.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.ll_comment).performClick();
        assertEquals(BuildCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The comment list of the area page titled like page {@code page} of the pager. */
    private static RecyclerView list(DianpingActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        String title = pager.getAdapter().getPageTitle(page).toString();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DianpingFragment && f.getView() != null
                    && title.equals(((AreaListModel.DataBean) f.requireArguments().getSerializable("areaType")).name)) {
                return f.requireView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("page " + title + " not shown");
    }

    @Test
    public void writeACommentAboutABuilding() {
        BuildCommentActivity activity = Robolectric.buildActivity(BuildCommentActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.et_content);
        View submit = activity.findViewById(R.id.tv_submit);

        text.setText("环境不错，值得一看");
        submit.performClick();
        assertEquals("请选择需要点评的楼盘", HomeTesting.lastToast());

        // The building comes back from the followed-buildings list.
        activity.findViewById(R.id.tv_build_name).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuildListActivity.class.getName(), pick.getComponent().getClassName());
        NewHouseModel.ListBean building = new NewHouseModel.ListBean();
        building.louPanId = 103;
        building.louPanName = "湖畔里";
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_BUILD", building));
        assertEquals("湖畔里", ((TextView) activity.findViewById(R.id.tv_build_name)).getText().toString());

        text.setText("还行");
        assertEquals("还差3个字可以发布哦", ((TextView) activity.findViewById(R.id.tv_txt_length)).getText().toString());
        submit.performClick();
        assertEquals("请输入至少5个字", HomeTesting.lastToast());

        text.setText("环境不错，值得一看");
        submit.performClick();
        Backend.await(activity::isFinishing);
        JsonObject stored = HomeTesting.record("comments", "commentContent", "环境不错，值得一看");
        assertNotNull(stored);
        assertEquals("103", stored.get("louPanId").getAsString());
        assertEquals("3", stored.get("typeId").getAsString());
    }

    @Test
    public void commentDetailLikeAndReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseCommentDetailActivity.class)
                .putExtra("itemId", "1");
        HouseCommentDetailActivity activity = Robolectric.buildActivity(HouseCommentDetailActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        Backend.await(() -> content.getText().toString().startsWith("海景很好"));
        TextView likes = activity.findViewById(R.id.tv_like);
        assertEquals("2 赞", likes.getText().toString());
        Backend.await(() -> activity.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无评论", ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString());

        activity.findViewById(R.id.iv_like).performClick();
        Backend.await(() -> "3 赞".contentEquals(likes.getText()));
        assertTrue(activity.findViewById(R.id.iv_like).isSelected());

        activity.findViewById(R.id.tv_to_comment).performClick();
        EditText reply = activity.findViewById(R.id.leave_your_footprints_input);
        reply.setText("周末一起去看看");
        activity.findViewById(R.id.release).performClick();
        RecyclerView replies = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("1", HomeTesting.record("comments", "commentContent", "周末一起去看看").get("replyId").getAsString());
    }
}

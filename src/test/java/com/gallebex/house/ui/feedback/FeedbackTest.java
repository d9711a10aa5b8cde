/*
 * Drives the feedback screens against the test backend with a signed-in user. It covers the help
 * list opening an answer page with its yes and no marks, and keyword search narrowing the question
 * list. It also checks that the feedback form demands a type and a description before it uploads
 * two pictures and stores the text. Lists are measured and laid out by hand so their rows exist as
 * views, and started intents are read from the application's shadow and then opened through
 * MineSession.
 */
package com.gallebex.house.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.luck.picture.lib.PictureSelector;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.mine.MineSession;
import com.gallebex.house.ui.mine.MineTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Help list, search, answer page and submitting feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends MineTestBase {

    @Before
    public void signIn() {
        // Runs before every test, so each screen opens with a signed-in user.
        MineSession.signIn();
    }

    /**
     * Measuring at an exact 1080 by 1920 and laying out makes the layout manager create row views;
     * findViewByPosition returns null for rows that were never laid out. Calling it inside an
     * await lays the list out again after new data arrives.
     */
    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Takes the next started intent from the application-level shadow, which records starts made
     * from any activity.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void helpListOpensTheAnswer() {
        FeedbackListActivity activity = MineSession.open(FeedbackListActivity.class);
        // The help list loads three questions, and the row at position 1 carries itemId 42.
        Backend.await(() -> list(activity).getAdapter().getItemCount() == 3);
        list(activity).getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = nextStarted();
        assertEquals("42", detail.getStringExtra("itemId"));

        FeedbackDetailActivity answer = MineSession.open(FeedbackDetailActivity.class, detail);
        Backend.await(() -> "忘记登录手机号怎么办？".equals(((TextView) answer.findViewById(R.id.tv_title)).getText().toString()));
        // Yes and no exclude each other: choosing no after yes selects tv_no and clears tv_yes.
        answer.findViewById(R.id.iv_yes).performClick();
        assertTrue(answer.findViewById(R.id.tv_yes).isSelected());
        answer.findViewById(R.id.iv_no).performClick();
        assertTrue(answer.findViewById(R.id.tv_no).isSelected());
        assertTrue(!answer.findViewById(R.id.tv_yes).isSelected());
    }

    @Test
    public void searchFindsTheMatchingQuestion() {
        FeedbackMoreActivity activity = MineSession.open(FeedbackMoreActivity.class);
        Backend.await(() -> list(activity).getAdapter().getItemCount() == 3);
        EditText search = activity.findViewById(R.id.et_content);
        search.setText("主播");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Of the three questions, only one matches the keyword, and it is the row left at position
        // 0.
        Backend.await(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("如何申请成为主播？", ((TextView) list(activity).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void feedbackNeedsATypeAndADescription() throws Exception {
        FeedbackActivity activity = MineSession.open(FeedbackActivity.class);
        // Submitting an empty form fails first on the missing type, which shows the type check
        // runs before the description check.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择问题类型", Toasts.last());

        activity.findViewById(R.id.tv_type).performClick();
        // The type picker is a popup that appears asynchronously, so the test waits for its OK
        // view; accepting without moving the wheel fills tv_type.
        Backend.await(() -> activity.findViewById(R.id.mlvb_ok) != null);
        activity.findViewById(R.id.mlvb_ok).performClick();
        assertEquals("我要建议", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入您的建议或问题描述信息，我们将尽快为您处理", Toasts.last());

        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加地铁找房");
        // Two photos come back from the picker; the list then shows them and the add cell.
        activity.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(
                new ArrayList<>(Arrays.asList(MineSession.picture("f1.png"), MineSession.picture("f2.png")))));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        activity.findViewById(R.id.tv_submit).performClick();
        // Finishing marks a completed submit that includes both pictures, and this wait is given a
        // 20000 limit where the other waits pass none.
        Backend.await(activity::isFinishing, 20_000);
        assertEquals("感谢您的反馈，我们将努力做到更好！", Toasts.last());
        // The stored feedback must hold the typed text and the uploaded picture names. A name
        // ending in _feedback_android.png followed by a comma shows that more than one name was
        // joined into the stored list.
        String stored = Backend.data("feedback");
        assertTrue(stored.contains("希望增加地铁找房"));
        assertTrue(stored.contains("_feedback_android.png,"));
    }
}

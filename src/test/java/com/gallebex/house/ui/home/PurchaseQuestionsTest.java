/*
 * Checks the buying-question screens, with a sign-in before each test. The list loads two
 * questions, tapping the first starts the detail screen with id 401, and the ask row starts the
 * ask screen. On the detail screen a like click raises the count from 2 to 3 and selects the like
 * icon. A second screen built from the same intent shows the like again, so the like must be kept
 * by the backend and not only in the first screen's views.
 */
package com.gallebex.house.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying questions: the list, a question with its answer and likes. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseQuestionsTest extends HomeTestBase {

    /**
     * Runs before each test, so every screen here opens with a signed-in user.
     */
    @Before
    public void signIn() {
        HomeTesting.login();
    }

    @Test
    public void listThenOpenAQuestion() {
        PurchaseQuestionActivity activity = Robolectric.buildActivity(PurchaseQuestionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Each getNextStartedActivity call consumes one queued intent, so the detail intent is
        // taken before the ask click queues the next one.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("401", detail.getStringExtra("itemId"));

        activity.findViewById(R.id.ll_ask).performClick();
        assertEquals(AskQuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionDetailWithLikes() {
        // Id 401 is the first question in the list test, so both tests read the same record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseQuestionDetailActivity.class)
                .putExtra("itemId", "401");
        PurchaseQuestionDetailActivity activity =
                Robolectric.buildActivity(PurchaseQuestionDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // contentEquals compares against the CharSequence directly, so the wait works whatever
        // text type the label holds.
        Backend.await(() -> "首套房首付最低几成？".contentEquals(title.getText()));
        assertEquals("首套一般三成。", ((TextView) activity.findViewById(R.id.tv_answer_content)).getText().toString());
        TextView likes = activity.findViewById(R.id.tv_likes_num);
        assertEquals("2", likes.getText().toString());

        // The click goes to the whole like row, not the icon; the count then moves from 2 to 3
        // once the backend answers.
        activity.findViewById(R.id.ll_like_nums).performClick();
        Backend.await(() -> "3".contentEquals(likes.getText()));
        assertTrue(activity.findViewById(R.id.iv_likes).isSelected());

        // reopened, the question keeps the like
        PurchaseQuestionDetailActivity again =
                Robolectric.buildActivity(PurchaseQuestionDetailActivity.class, intent).setup().get();
        // A fresh screen from the same intent reloads from the backend, so a count of 3 here shows
        // the like was stored.
        TextView likesAgain = again.findViewById(R.id.tv_likes_num);
        Backend.await(() -> "3".contentEquals(likesAgain.getText()));
        assertTrue(again.findViewById(R.id.iv_likes).isSelected());
    }
}

/*
 * Checks that asking a question needs at least five characters. Four characters produce a toast,
 * keep the screen open and store nothing. A ten-character question updates the length counter,
 * finishes the activity and is stored by the backend under questionContent.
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
import com.gallebex.house.testing.Toasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ask a buying question: at least 5 characters. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest extends HomeTestBase {

    @Before
    public void signIn() {
        // Signs in user u1 before each test, while HomeTestBase keeps the home data backend
        // running for the whole class.
        HomeTesting.login();
    }

    @Test
    public void askNeedsFiveCharacters() {
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.et_content);
        // 能贷款吗 is four characters, one below the minimum.
        text.setText("能贷款吗");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入至少5个字", Toasts.last());
        assertFalse(activity.isFinishing());
        // No questions record with this content proves the short text never reached the backend.
        assertNull(Backend.record("questions", "questionContent", "能贷款吗"));

        // Ten characters once the final full-width question mark is counted, which is the figure
        // the counter shows.
        text.setText("二套房能用公积金吗？");
        assertEquals("已输入10个字", ((TextView) activity.findViewById(R.id.tv_txt_length)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(activity::isFinishing);
        assertNotNull(Backend.record("questions", "questionContent", "二套房能用公积金吗？"));
    }
}

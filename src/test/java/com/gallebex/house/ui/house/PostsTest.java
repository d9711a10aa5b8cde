package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.question.AddCommentActivity;
import com.gallebex.house.ui.question.AddQuestionActivity;
import com.leo.library.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a comment or a question about a building, as the detail screen's buttons open them. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends NewHouseTestBase {

    @After
    public void out() {
        NhScreens.logOut();
    }

    private static Bundle loupan() {
        Bundle b = new Bundle();
        b.putString("LouPanId", "1");
        return b;
    }

    @Test
    public void emptyCommentIsRefused() {
        NhScreens.logIn();
        AddCommentActivity a = NhScreens.open(AddCommentActivity.class, loupan());
        ((EditText) a.findViewById(R.id.question_content)).setText("   ");
        a.findViewById(R.id.submit_comment).performClick();
        assertEquals(StringUtils.getString(R.string.say_something), Toasts.last());
        assertFalse(a.isFinishing());
    }

    @Test
    public void commentWithoutPicturesIsPosted() throws Exception {
        NhScreens.logIn();
        AddCommentActivity a = NhScreens.open(AddCommentActivity.class, loupan());
        ((EditText) a.findViewById(R.id.question_content)).setText("楼间距很大，采光好");
        a.findViewById(R.id.submit_comment).performClick();
        Backend.await(a::isFinishing);
        assertEquals(StringUtils.getString(R.string.upload_success), Toasts.last());
        assertTrue(Backend.data("comments").contains("楼间距很大，采光好"));
    }

    @Test
    public void questionIsPosted() throws Exception {
        NhScreens.logIn();
        AddQuestionActivity a = NhScreens.open(AddQuestionActivity.class, loupan());
        ((EditText) a.findViewById(R.id.question_content)).setText("车位怎么卖？");
        a.findViewById(R.id.submit_questions).performClick();
        Backend.await(a::isFinishing);
        assertTrue(Backend.data("asks").contains("车位怎么卖？"));
    }
}

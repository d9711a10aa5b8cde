/*
 * Posts comments and questions for building 1 through AddCommentActivity and AddQuestionActivity,
 * each opened with the "LouPanId" extra. Each test stores a logged-in user with NhScreens.logIn
 * before opening the screen. The @After step clears the token so the next test starts anonymous. A
 * successful post finishes the screen, so tests wait on isFinishing and then look for the posted
 * text in the backend's stored data.
 */
package com.gallebex.house.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.testing.Toasts;
import com.gallebex.house.ui.question.AddCommentActivity;
import com.gallebex.house.ui.question.AddQuestionActivity;
import com.gallebex.house.ui.mine.MineSession;
import com.leo.library.utils.StringUtils;
import com.luck.picture.lib.PictureSelector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** Writing a comment or a question about a building, as the detail screen's buttons open them. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends NewHouseTestBase {

    @After
    public void out() {
        // Runs after every test, passed or failed, so a token stored by logIn does not leak into
        // later tests in this class.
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
        // A refused post keeps the screen open; only a successful submit finishes it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void commentWithoutPicturesIsPosted() throws Exception {
        NhScreens.logIn();
        AddCommentActivity a = NhScreens.open(AddCommentActivity.class, loupan());
        ((EditText) a.findViewById(R.id.question_content)).setText("楼间距很大，采光好");
        a.findViewById(R.id.submit_comment).performClick();
        // The screen finishes only after the backend answers, so the toast and the stored-data
        // checks must come after this wait.
        Backend.await(a::isFinishing);
        assertEquals(StringUtils.getString(R.string.upload_success), Toasts.last());
        assertTrue(Backend.data("comments").contains("楼间距很大，采光好"));
    }

    @Test
    public void commentWithAPictureIsPostedWithItsUrl() throws Exception {
        NhScreens.logIn();
        AddCommentActivity a = NhScreens.open(AddCommentActivity.class, loupan());
        ((EditText) a.findViewById(R.id.question_content)).setText("样板间实拍");
        // Permissions are granted on the shadow application before the picture slot is clicked,
        // and the test then expects the picker to have been started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView pictures = a.findViewById(R.id.recycleview);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1000, 1000);
        pictures.getChildAt(0).findViewById(R.id.fiv).performClick();
        // The picker is not run. Its result is fed back directly with one picture from
        // MineSession, wrapped the way PictureSelector returns picks.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(MineSession.picture("comment.png")))));
        a.findViewById(R.id.submit_comment).performClick();
        // This wait gets a larger limit than the others because the picture is uploaded before the
        // comment is posted.
        Backend.await(a::isFinishing, 20_000);
        // Finds the stored comment by its content and takes the first image address in its
        // imageList.
        String url = Backend.record("comments", "commentContent", "样板间实拍").getAsJsonArray("imageList").get(0).getAsString();
        // The address must begin with the two image-domain constants joined and end with the fixed
        // suffix shown, so any change to how upload keys are named breaks this check.
        assertTrue(url, url.startsWith(Constants.QiNIU_IMGURL_DOMIN + Constants.QiNIU_IMGURL) && url.endsWith("_0android.png"));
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

package com.gallebex.house.ui.Information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.Information.activity.InformationArticlesActivity;
import com.gallebex.house.ui.Information.activity.NewsActivity;
import com.gallebex.house.ui.Information.activity.VideoNewsPlayActivity;
import com.gallebex.house.ui.Information.adapter.NewCommentListAdapter;
import com.gallebex.house.ui.Information.adapter.NewListAdapter;
import com.gallebex.house.ui.live.LiveSession;
import com.gallebex.house.ui.live.LiveTestBase;
import com.gallebex.house.ui.news.activity.NewsListActivity;
import com.gallebex.house.ui.video.VideoHouseActivity;
import com.gallebex.house.ui.video.VideoHousePlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** News: the centre by category, an article (comments, likes, collecting), video news, notices, video tours. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends LiveTestBase {

    /**
     * RecyclerView only creates row views when it is laid out. Measuring with 0 (an unspecified
     * spec of size 0) and laying out into a 1000 by 3000 box lets it bind enough rows for
     * getChildAt to return them. Call it only after the adapter holds its data, or there are no
     * rows to lay out.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }

    @Test
    public void newsCentreShowsACategoryPerTabAndOpensItsNews() {
        NewsActivity centre = LiveSession.open(NewsActivity.class, LiveSession.intent(NewsActivity.class));
        ViewPager pages = centre.findViewById(R.id.viewpager_mortgage);
        // The pager gets its adapter only once the categories have arrived, so the null check
        // comes first. The data gives two categories, one page each.
        Backend.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        RecyclerView first = pages.getChildAt(0).findViewById(R.id.recyclerView);
        // The first category's list is awaited on its own, since its news load after the tabs.
        // Three items are expected, and the third is a video news.
        Backend.await(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 3);
        NewListAdapter news = (NewListAdapter) first.getAdapter();
        assertEquals("岛内新盘本月集中入市", news.getData().get(0).getDocTitle());

        layout(first);
        // Row 0 is an article, so its click starts the article screen with the news id 501 as the
        // int extra docId.
        LiveSession.click(first.getChildAt(0));
        Intent article = LiveSession.awaitStarted();
        assertEquals(InformationArticlesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(501, article.getIntExtra("docId", 0));
        // Row 2 carries a video, so its click starts the video player instead. The video's address
        // is passed under the key vedioUrl.
        LiveSession.click(first.getChildAt(2));
        Intent video = LiveSession.awaitStarted();
        assertEquals(VideoNewsPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://video.example/news-503.mp4", video.getStringExtra("vedioUrl"));
    }

    @Test
    public void articleIsReadCommentedLikedAndCollected() {
        InformationArticlesActivity article = LiveSession.open(InformationArticlesActivity.class,
                LiveSession.intent(InformationArticlesActivity.class).putExtra("docId", 501));
        TextView title = article.findViewById(R.id.docTitle);
        Backend.await(() -> "岛内新盘本月集中入市".equals(title.getText().toString()));
        assertEquals("阅读 601", ((TextView) article.findViewById(R.id.read_num)).getText().toString());
        // The WebView starts the article page (Robolectric's WebView loads nothing): comments and
        // recommendations are asked for then.
        WebView page = article.findViewById(R.id.info_articles_webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, null, null);
        TextView count = article.findViewById(R.id.new_comment_result);
        // The header is awaited because it fills in only after the comment request, started by
        // onPageStarted above, has answered.
        Backend.await(() -> "最新评论(2)".equals(count.getText().toString()));

        // Liking a comment moves its count.
        RecyclerView comments = article.findViewById(R.id.recyclerView);
        layout(comments);
        // This is the like button of the first comment row. The row exists only because the list
        // was laid out just before.
        LiveSession.click(comments.getChildAt(0).findViewById(R.id.isSupport));
        NewCommentListAdapter lines = (NewCommentListAdapter) comments.getAdapter();
        Backend.await(() -> lines.getData().get(0).getSupportCount() == 2);

        LiveSession.click(article.findViewById(R.id.follow_infor));
        Backend.await(() -> Backend.data("toggles").contains("collect"));

        // The comment box cannot send once its text is wiped.
        LiveSession.click(article.findViewById(R.id.leave_your_footprints));
        View release = article.findViewById(R.id.release);
        EditText input = article.findViewById(R.id.leave_your_footprints_input);
        // Typing one character and then clearing it takes the text watcher back to empty, and that
        // must disable the send button again.
        input.setText("交");
        input.setText("");
        assertFalse(release.isEnabled());
        input.setText("交房时间是什么时候？");
        LiveSession.click(release);
        Backend.await(() -> Backend.data("comments").contains("交房时间是什么时候？"));
    }

    @Test
    public void aLikeOnTheFirstCommentPageAfterTheSecondWasLoadedLikesThatComment() throws Exception {
        // Twelve comments on news 502 are appended to what the comments file already holds. Their
        // ids and commentIds run from 801 to 812, each with a user and an empty children array.
        JsonArray comments = Backend.records("comments");
        for (int i = 1; i <= 12; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", 800 + i);
            comment.addProperty("commentId", 800 + i);
            comment.addProperty("newsId", 502);
            comment.addProperty("commentContent", "第" + i + "条评论");
            comment.addProperty("addTime", 1700000000000L);
            comment.addProperty("supportCount", 0);
            comment.addProperty("isSupports", false);
            JsonObject user = new JsonObject();
            user.addProperty("nickName", "访客丙");
            user.addProperty("avatarUrl", "");
            comment.add("userInfo", user);
            comment.add("children", new JsonArray());
            comments.add(comment);
        }
        // The file is written before the article screen opens, because the screen asks for
        // comments only once its page starts.
        Files.write(Backend.server().dataDir().resolve("comments.json"), comments.toString().getBytes(StandardCharsets.UTF_8));
        InformationArticlesActivity article = LiveSession.open(InformationArticlesActivity.class,
                LiveSession.intent(InformationArticlesActivity.class).putExtra("docId", 502));
        TextView title = article.findViewById(R.id.docTitle);
        Backend.await(() -> "公积金贷款额度调整".equals(title.getText().toString()));
        WebView page = article.findViewById(R.id.info_articles_webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, null, null);
        RecyclerView list = article.findViewById(R.id.recyclerView);
        NewCommentListAdapter lines = (NewCommentListAdapter) list.getAdapter();
        // The first page holds ten of them. Waiting for exactly ten gives the paging step below a
        // known starting size.
        Backend.await(() -> lines.getData().size() == 10);

        // A pull up at the end of the article loads the second page.
        View refresh = article.findViewById(R.id.refreshLayout);
        View content = article.findViewById(R.id.nestedScroll1);
        // Scrolling the content by its first child's height puts it at the end. In that state, a
        // drag upward reaches the refresh layout as a pull up.
        content.scrollTo(0, ((ViewGroup) content).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 1000, moves to y 100 a hundred milliseconds later and goes up
        // at y 100. That is a 900 pixel drag upward, sent as one gesture with down time t.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        // Twelve means the second page appended the remaining two comments (12 minus the 10
        // already shown).
        Backend.await(() -> lines.getData().size() == 12);

        layout(list);
        // Row 0 is liked after the second page was appended. Item 0 must reach 1 while item 10,
        // the first of the second page, stays at 0, so the like went to the comment at that row.
        LiveSession.click(list.getChildAt(0).findViewById(R.id.isSupport));
        Backend.await(() -> lines.getData().get(0).getSupportCount() == 1);
        assertEquals(0, lines.getData().get(10).getSupportCount());
    }

    @Test
    public void videoNewsPlaysAndTakesALike() {
        VideoNewsPlayActivity video = LiveSession.open(VideoNewsPlayActivity.class,
                LiveSession.intent(VideoNewsPlayActivity.class).putExtra("docId", 503).putExtra("vedioUrl", "http://video.example/news-503.mp4"));
        TextView author = video.findViewById(R.id.docVideoAuthor);
        Backend.await(() -> "房产小编".equals(author.getText().toString()));
        assertEquals("三分钟看懂新房交付", ((TextView) video.findViewById(R.id.docVideoTitle)).getText().toString());
        TextView comments = video.findViewById(R.id.commentNum);
        // The comment count is awaited on its own. The like count is read once the comment count
        // is there.
        Backend.await(() -> "1".equals(comments.getText().toString()));
        TextView likes = video.findViewById(R.id.hitNum);
        assertEquals("2", likes.getText().toString());
        LiveSession.click(video.findViewById(R.id.video_praise_layout));
        Backend.await(() -> "3".equals(likes.getText().toString()));
    }

    @Test
    public void noticeListIsTitledByItsKind() {
        // Type 2 titles the bar with interaction_news. An intent without a type gets lv_messages,
        // so both cases are checked on two separate screens.
        NewsListActivity notices = LiveSession.open(NewsListActivity.class,
                LiveSession.intent(NewsListActivity.class).putExtra("type", 2));
        assertEquals(notices.getString(R.string.interaction_news), ((TextView) notices.findViewById(R.id.bar_title)).getText().toString());
        NewsListActivity unknown = LiveSession.open(NewsListActivity.class, LiveSession.intent(NewsListActivity.class));
        assertEquals(unknown.getString(R.string.lv_messages), ((TextView) unknown.findViewById(R.id.bar_title)).getText().toString());
    }

    @Test
    public void videoToursListAndPlay() {
        VideoHouseActivity tours = LiveSession.open(VideoHouseActivity.class, LiveSession.intent(VideoHouseActivity.class));
        RecyclerView list = tours.findViewById(R.id.recyclerView);
        // getAdapter is called without a null check here, so the adapter must already be set when
        // the screen is open. Two tours are expected.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // A tour without a building hides the building label.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.louPanName).getVisibility());
        // Row 0's click starts the play screen. That screen is then opened with the same intent,
        // to check that it builds its player and does not finish itself.
        LiveSession.click(list.getChildAt(0));
        Intent play = LiveSession.awaitStarted();
        assertEquals(VideoHousePlayActivity.class.getName(), play.getComponent().getClassName());
        VideoHousePlayActivity player = LiveSession.open(VideoHousePlayActivity.class, play);
        assertNotNull(player.findViewById(R.id.detailPlayer));
        assertTrue(!player.isFinishing());
    }
}

/*
 * Tests the global search screen against its own backend data set, "global-search", which is
 * started once for the class. Each test opens SearchActivity through Screens.open, reaches the
 * nested fragments with find, and waits on the backend for hot words, suggestions or results
 * before it asserts. Typing happens on a SearchFragment shown in fl_content over the tabs.
 * New-house and news searches put a result fragment in place, while a second-hand search starts
 * another screen. History is kept in the app database, and noHistory empties all three history
 * tables after every test.
 */
package com.gallebex.house.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.greendao.ManagerFactory;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.home_furnishing.Screens;
import com.gallebex.house.ui.search.fragments.SearchFragment;
import com.gallebex.house.ui.search.fragments.SearchHouseFragment;
import com.gallebex.house.ui.search.fragments.SearchHouseResultFragment;
import com.gallebex.house.ui.search.fragments.SearchInformationResultFragment;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Global search: the new / second-hand / rent / news tabs with hot words and history, the typing
 * page with suggestions, and the results (new houses and news in place, second-hand and rent on
 * their own search screens).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    /**
     * Starts its own data set instead of extending RentTestBase.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start("global-search");
    }

    @AfterClass
    public static void noBackend() {
        Backend.stop();
    }

    /** The search history lives in the app's database, which all tests share. */
    @After
    public void noHistory() {
        // Without this, history saved by one test would show in the next one.
        // newHouseSearchSuggestsFindsAndKeepsHistory expects the history section hidden at first
        // and exactly one entry after its search.
        ManagerFactory.getInstance().getSearchHistoryManager().deleteAll();
        ManagerFactory.getInstance().getSearchSecondHandHistoryManager().deleteAll();
        ManagerFactory.getInstance().getSearchInformationHistoryManager().deleteAll();
    }

    /**
     * The unchecked cast is covered by the type.isInstance test just before it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Searches depth first, in the order each manager lists its fragments, and returns the
        // first match, or null when there is none.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // Only added fragments are searched further, because asking an unattached fragment for
            // its child manager throws IllegalStateException.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Opens the typing page of the current tab and types the keyword. */
    private static SearchFragment type(SearchActivity a, String keyword) {
        // The typing page opens over the current tab, so the tab chosen before this call decides
        // which search runs.
        a.findViewById(R.id.tv_search).performClick();
        // The fragment arrives through a transaction, so the test waits for it before fetching it.
        Backend.await(() -> find(a.getSupportFragmentManager(), SearchFragment.class) != null);
        SearchFragment typing = find(a.getSupportFragmentManager(), SearchFragment.class);
        ((EditText) typing.requireView().findViewById(R.id.searchHouse)).setText(keyword);
        return typing;
    }

    @Test
    public void newHouseSearchSuggestsFindsAndKeepsHistory() {
        SearchActivity a = Screens.open(SearchActivity.class, null);
        assertEquals(4, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
        Backend.await(() -> find(a.getSupportFragmentManager(), SearchHouseFragment.class) != null);
        View tab = find(a.getSupportFragmentManager(), SearchHouseFragment.class).requireView();
        // The first tab shows two hot words and, with history emptied, no history section.
        Backend.await(() -> ((ViewGroup) tab.findViewById(R.id.flowLayout)).getChildCount() == 2);
        assertEquals(View.GONE, tab.findViewById(R.id.history_search_layout).getVisibility());

        // "海" brings up two suggestions.
        SearchFragment typing = type(a, "海");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_content).getVisibility());
        Backend.await(() -> Screens.count(typing.requireView(), R.id.rv_search) == 2);
        // Clicking the first suggestion starts the detail with loupanId 1.
        Screens.clickRow(typing.requireView(), R.id.rv_search, 0);
        Intent detail = Screens.nextStarted(a);
        assertEquals(1, detail.getIntExtra("loupanId", 0));

        // The typing page's own search button runs the search. Its result fragment lists two
        // houses, and the keyword becomes the single history entry on the tab.
        typing.requireView().findViewById(R.id.tv_search).performClick();
        Backend.await(() -> find(a.getSupportFragmentManager(), SearchHouseResultFragment.class) != null);
        View results = find(a.getSupportFragmentManager(), SearchHouseResultFragment.class).requireView();
        Backend.await(() -> Screens.count(results, R.id.rv_search) == 2);
        Backend.await(() -> tab.findViewById(R.id.history_search_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.flowHistoryLayout)).getChildCount());

        // Cancel hides fl_content again, which brings the tabs back.
        typing.requireView().findViewById(R.id.tv_cancel).performClick();
        Backend.await(() -> a.findViewById(R.id.fl_content).getVisibility() == View.GONE);
    }

    @Test
    public void aOneLetterTypeIsShownOnItsSuggestion() {
        SearchActivity a = Screens.open(SearchActivity.class, null);
        SearchFragment typing = type(a, "鼓浪屿");
        Backend.await(() -> Screens.count(typing.requireView(), R.id.rv_search) == 1);
        RecyclerView list = typing.requireView().findViewById(R.id.rv_search);
        // An AT_MOST height of 1920 lets the list measure to its content, so the single row is
        // laid out and position 0 has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // The suggestion's type is shown as one character in tv_second.
        assertEquals("商", Screens.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_second));
    }

    @Test
    public void hotWordOpensTheTypingPageWithIt() {
        SearchActivity a = Screens.open(SearchActivity.class, null);
        Backend.await(() -> find(a.getSupportFragmentManager(), SearchHouseFragment.class) != null);
        View tab = find(a.getSupportFragmentManager(), SearchHouseFragment.class).requireView();
        ViewGroup hot = tab.findViewById(R.id.flowLayout);
        Backend.await(() -> hot.getChildCount() == 2);
        // Clicking the first hot word opens the typing page with that word already in the box, and
        // its suggestion loads without more typing.
        hot.getChildAt(0).performClick();
        Backend.await(() -> find(a.getSupportFragmentManager(), SearchFragment.class) != null);
        View typing = find(a.getSupportFragmentManager(), SearchFragment.class).requireView();
        assertEquals("海景", ((EditText) typing.findViewById(R.id.searchHouse)).getText().toString());
        Backend.await(() -> Screens.count(typing, R.id.rv_search) == 1);
    }

    @Test
    public void secondHandSearchOpensItsOwnScreen() {
        SearchActivity a = Screens.open(SearchActivity.class, null);
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Moving to tab 1 changes the hint, and the typing page then runs a second-hand search.
        assertEquals("请输入小区名/地址等", ((android.widget.TextView) a.findViewById(R.id.tv_search)).getHint().toString());
        SearchFragment typing = type(a, "海景");
        Backend.await(() -> Screens.count(typing.requireView(), R.id.rv_search) == 1);
        EditText box = typing.requireView().findViewById(R.id.searchHouse);
        // The search action starts a separate screen with the keyword instead of showing results
        // in place.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = Screens.nextStarted(a);
        assertNotNull(next);
        assertEquals("海景", next.getStringExtra("keyword"));
        // The keyword is stored in the second-hand history table and comes first in queryLast(15).
        assertEquals("海景", ManagerFactory.getInstance().getSearchSecondHandHistoryManager().queryLast(15).get(0).getSearchResult());
    }

    @Test
    public void newsSearchShowsArticlesOrOthersWhenNoneMatch() {
        SearchActivity a = Screens.open(SearchActivity.class, null);
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Tab 3 was selected just before, so this runs a news search.
        SearchFragment typing = type(a, "楼市");
        Backend.await(() -> Screens.count(typing.requireView(), R.id.rv_search) == 1);
        ((EditText) typing.requireView().findViewById(R.id.searchHouse)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> find(a.getSupportFragmentManager(), SearchInformationResultFragment.class) != null);
        View results = find(a.getSupportFragmentManager(), SearchInformationResultFragment.class).requireView();
        Backend.await(() -> Screens.count(results, R.id.rv_search) == 1);
        // When an article matches, the empty-result section stays hidden.
        assertEquals(View.GONE, results.findViewById(R.id.ll_search_empty).getVisibility());

        ((EditText) typing.requireView().findViewById(R.id.searchHouse)).setText("没有这条");
        ((EditText) typing.requireView().findViewById(R.id.searchHouse)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result fragment is looked up again on every check, since the second search may put a
        // new instance in place, and it must have a view before it is read. A keyword with no
        // match shows the empty section with two other articles in rv_search_empty.
        Backend.await(() -> {
            SearchInformationResultFragment f = find(a.getSupportFragmentManager(), SearchInformationResultFragment.class);
            return f != null && f.getView() != null
                    && f.requireView().findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE
                    && Screens.count(f.requireView(), R.id.rv_search_empty) == 2;
        });
    }
}

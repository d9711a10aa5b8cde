package com.gallebex.house.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallebex.house.model.SearchBusinessHistoryBean;
import com.gallebex.house.model.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search history on the app's own SQLite database (greenDAO), the way the search screens use it.
 * One test method: the managers are process-wide singletons over one open database.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    /** What the search screens do on each search: drop the same text, then save it again. */
    private static void search(String text) {
        SearchHistoryManager manager = ManagerFactory.getInstance().getSearchHistoryManager();
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setSearchResult(text);
        SearchHistoryBean old = manager.queryBuilderOne(text);
        if (old != null) {
            manager.deleteBuilderOne(old);
        }
        manager.saveOne(bean);
    }

    private static List<String> texts(List<SearchHistoryBean> beans) {
        List<String> out = new ArrayList<>();
        for (SearchHistoryBean bean : beans) {
            out.add(bean.getSearchResult());
        }
        return out;
    }

    @Test
    public void savesListsNewestFirstWithoutDuplicatesAndClears() {
        SearchHistoryManager manager = ManagerFactory.getInstance().getSearchHistoryManager();
        search("湖里");
        search("思明");
        search("集美");
        search("湖里");

        assertEquals(List.of("湖里", "集美", "思明"), texts(manager.queryLast(10)));
        assertEquals(List.of("湖里", "集美"), texts(manager.queryLast(2)));

        manager.deleteAll();
        assertEquals(0, manager.queryLast(10).size());
        assertNull(manager.queryBuilderOne("湖里"));

        // The business history keeps one list per type; clearing a type leaves the others.
        SearchBusinessHistoryManager business = ManagerFactory.getInstance().getSearchBusinessHistoryManager();
        business.saveOne(new SearchBusinessHistoryBean(null, 1L, "写字楼"));
        business.saveOne(new SearchBusinessHistoryBean(null, 2L, "商铺"));
        business.saveOne(new SearchBusinessHistoryBean(null, 1L, "厂房"));
        assertEquals(2, business.queryLast(15, 1).size());
        assertEquals("厂房", business.queryLast(15, 1).get(0).getSearchResult());

        business.deleteByType(1);
        assertEquals(0, business.queryLast(15, 1).size());
        assertEquals("商铺", business.queryLast(15, 2).get(0).getSearchResult());
    }
}

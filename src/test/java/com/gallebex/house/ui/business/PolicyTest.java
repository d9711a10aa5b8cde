/*
 * Covers PreferentialPolicyActivity, whose ViewPager holds four PolicyListFragment pages, along
 * with PolicyDetailActivity and BusinessInfoActivity; all of them are filled from the article data
 * of the test backend. Lists are awaited with Backend.await and read through the BusinessTesting
 * helpers. A detail screen is opened by reusing the intent that the list recorded.
 */
package com.gallebex.house.ui.business;

import static com.gallebex.house.ui.business.BusinessTesting.clickRow;
import static com.gallebex.house.ui.business.BusinessTesting.rowText;
import static com.gallebex.house.ui.business.BusinessTesting.rows;
import static com.gallebex.house.ui.business.BusinessTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Preferential policies in four tabs (article categories 8..11), business info (12) and an article's detail. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest extends BusinessTestBase {

    @Test
    public void policiesListByTabAndOpenTheirDetail() {
        PreferentialPolicyActivity activity = Robolectric.buildActivity(PreferentialPolicyActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // There is one page for each of the categories 8 to 11.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("优惠政策", text(activity.getWindow().getDecorView(), R.id.bar_title));

        RecyclerView all = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // The first tab holds two articles, and each row shows a title and a read count with the
        // 阅读 suffix.
        Backend.await(() -> rows(all) == 2);
        assertEquals("写字楼租金补贴办法", rowText(all, 0, R.id.tv_title));
        assertEquals("120阅读", rowText(all, 0, R.id.tv_count));

        // Row 1 opens article 32, whose id is passed as a string extra.
        clickRow(all, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("itemId"));

        // Building the detail from the recorded intent gives it the same itemId.
        PolicyDetailActivity detail = Robolectric.buildActivity(PolicyDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        Backend.await(() -> text(root, R.id.tv_title).length() > 0);
        assertEquals("商铺装修补助细则", text(root, R.id.tv_title));
        assertEquals("45阅读", text(root, R.id.tv_count));
        // The time is shown as a date only.
        assertEquals("2023-11-16", text(root, R.id.tv_time));
    }

    @Test
    public void aTabWithoutArticlesShowsTheEmptyState() {
        PreferentialPolicyActivity activity = Robolectric.buildActivity(PreferentialPolicyActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A ViewPager creates pages only near the current one, so the last page is selected and
        // the looper idled to make sure its fragment exists.
        pager.setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the park tab (category 8 + 3) has no articles
        View park = null;
        // Pager children are not guaranteed to be in page order, so the park page is found by its
        // fragment's type argument.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.gallebex.house.ui.business.fragment.PolicyListFragment && f.requireArguments().getInt("type") == 11) park = f.requireView();
        }
        // The view is copied into an effectively final local so the lambda below can use it.
        View page = park;
        Backend.await(() -> page.findViewById(R.id.not_pub_data_layout).getVisibility() == View.VISIBLE);
        // The empty state replaces the list instead of showing alongside it.
        assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void businessInfoListsItsOwnCategory() {
        BusinessInfoActivity activity = Robolectric.buildActivity(BusinessInfoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The info screen loads its own single-article list, separate from the four policy tabs.
        Backend.await(() -> rows(list) == 1);
        assertEquals("本周商办成交简报", rowText(list, 0, R.id.tv_title));
        // Only part of the bar title is checked.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.bar_title).contains("资讯"));
    }
}

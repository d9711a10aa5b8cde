package com.gallebex.house.ui.search.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.blankj.utilcode.util.StringUtils
import com.gallebex.house.R
import com.gallebex.house.ui.search.fragments.SearchHouseFragment
import com.gallebex.house.ui.search.fragments.SearchInformationFragment
import com.gallebex.house.ui.search.fragments.SearchRentFragment
import com.gallebex.house.ui.search.fragments.SearchSecondFragment

/**
 * Tabs of the global search: new houses, second-hand, rent and news, in the order of the search
 * types 1 to 4. Only the shown page is resumed, so each page loads its history and hot words the
 * first time it is shown.
 */
class SearchSlideAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = intArrayOf(R.string.gs_tab_new, R.string.gs_tab_second, R.string.gs_tab_rent, R.string.gs_tab_news)

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> SearchHouseFragment()
            1 -> SearchSecondFragment()
            2 -> SearchRentFragment()
            else -> SearchInformationFragment()
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return StringUtils.getString(titles[position])
    }
}

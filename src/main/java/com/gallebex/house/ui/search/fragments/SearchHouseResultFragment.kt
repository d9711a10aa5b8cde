/*
 * Shows search results for the keyword passed in the "keyword" argument. initData sends one
 * first-page search, and on success the list fills rv_search. The keyword is then moved to the
 * newest position in the search history store, and "searchHouse" is posted so SearchHouseFragment
 * reloads its history. When the result list is empty, the empty section is shown and a second
 * request with a blank keyword fills rv_search_empty. Tapping an item in either list opens
 * HouseDetailActivity with that item's id as "loupanId".
 */
package com.gallebex.house.ui.search.fragments

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.SearchHistoryBean
import com.gallebex.house.model.SearchNewHouseJson
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import kotlinx.android.synthetic.main.fragment_search_house_result.*
import org.greenrobot.eventbus.EventBus

/**
 * @class describe找房结果列表
 *
 */
class SearchHouseResultFragment : BaseFragment() {
    /**
     * Adapter for the keyword results in rv_search.
     */
    var houseAdapter: HouseNewAdapter? = null
    /**
     * Adapter for the fallback list in rv_search_empty, filled only when the keyword search
     * returns nothing.
     */
    var resultAdapter: HouseNewAdapter? = null
    /**
     * Set from the arguments in initData; it stays empty when no arguments are passed, and that
     * empty string is then both searched and saved to history.
     */
    var keyword = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_house_result
    }

    override fun initView(view: View) {
        super.initView(view)
        initRecycle()
        initSearchResult()

    }

    override fun initData() {
        super.initData()
        if (arguments != null) {
            // getString with a default returns "" when the key is absent.
            keyword = arguments?.getString("keyword","")!!
        }
        getNewHouseList(keyword)
    }

    private fun initRecycle() {
        houseAdapter = HouseNewAdapter(activity)
        rv_search.layoutManager = LinearLayoutManager(activity)
        rv_search.adapter = houseAdapter
        houseAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // Reads the tapped row from the adapter's current data by position and passes its
            // louPanId under the key the detail screen reads.
            intent.putExtra("loupanId", houseAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, intent)
        }
    }

    private fun getNewHouseList(keyword: String) {
        val newHouseJson = SearchNewHouseJson()
        newHouseJson.keyWord = keyword
        newHouseJson.orderby = "0"
        newHouseJson.siteid = "1"

        // Page is created through a new SearchNewHouseJson instance. Only page 1 of size LIST_PAGE
        // is ever requested here; no further pages are loaded.
        val page = SearchNewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        newHouseJson.page = page

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).searchNewHouseList(newHouseJson),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onSuccess(tBaseBean: HouseObjectResponse<NewHouseModel>) {
                    closeLoadingDialog()
                    houseAdapter?.setList(tBaseBean.data.list)
                    // The footer is enabled when fewer rows came back than the pagination page
                    // size. For example, a page size of 10 with 7 rows gives true, and 10 rows
                    // gives false. A null or empty list also gives true.
                    if (tBaseBean.data.list != null && tBaseBean.data.list.size > 0) {
                        houseAdapter?.footerWithEmptyEnable = tBaseBean.data.list.size < tBaseBean.data.pagination.pageSize
                    } else {
                        houseAdapter?.footerWithEmptyEnable = true
                    }
                    // Any existing entry with the same text is deleted before saving. Searching
                    // "A" twice therefore leaves one "A" entry, saved after all other entries.
                    val bean = SearchHistoryBean()
                    bean.searchResult = keyword
                    val searchHistoryBean: SearchHistoryBean? = ManagerFactory.getInstance().searchHistoryManager.queryBuilderOne(bean.searchResult)
                    if (searchHistoryBean != null) {
                        ManagerFactory.getInstance().searchHistoryManager.deleteBuilderOne(searchHistoryBean)
                    }
                    ManagerFactory.getInstance().searchHistoryManager.saveOne(bean)
                    // Reaches SearchHouseFragment.cancelBack only while that fragment is
                    // registered on EventBus.
                    EventBus.getDefault().post("searchHouse")

                    // An empty result reveals the suggestion section and starts the blank-keyword
                    // request that fills it.
                    if (houseAdapter?.data?.isEmpty()!!){
                        ll_search_empty?.visibility = View.VISIBLE
                        getLikeHouseList()
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

            })
    }

    private fun getLikeHouseList() {
        val newHouseJson = SearchNewHouseJson()
        // Same request body as getNewHouseList except the keyword is blank. This path does not
        // touch the history or the footer.
        newHouseJson.keyWord = ""
        newHouseJson.orderby = "0"
        newHouseJson.siteid = "1"

        val page = SearchNewHouseJson().Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        newHouseJson.page = page

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).searchNewHouseList(newHouseJson),
            object : BaseObserver<HouseObjectResponse<NewHouseModel>>() {
                override fun onSuccess(tBaseBean: HouseObjectResponse<NewHouseModel>) {
                    closeLoadingDialog()
                    // setNewInstance replaces the adapter's list with the returned list as is;
                    // there is no empty check here.
                    resultAdapter?.setNewInstance(tBaseBean.data.list)
                }

                override fun onFailed(state: Int, message: String?) {
                    // Both callbacks close the loading dialog, so it is dismissed whether the
                    // request succeeds or fails.
                    closeLoadingDialog()
                }

            })
    }

    private fun initSearchResult() {
        resultAdapter = HouseNewAdapter(activity)
        rv_search_empty.layoutManager = LinearLayoutManager(activity)
        rv_search_empty.adapter = resultAdapter
        resultAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("loupanId", resultAdapter!!.data[position].louPanId)
            ActivityManager.JumpActivity(activity, HouseDetailActivity::class.java, intent)
        }
    }

}

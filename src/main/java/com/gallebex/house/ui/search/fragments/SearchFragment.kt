/*
 * Runs a search screen for one of four categories picked by the type argument: each edit of the
 * search box fetches matching suggestions into a list, and a search action either shows a result
 * fragment inside this screen (types 1 and 4) or saves the term to local history and opens a
 * separate search activity (types 2 and 3). initView must run first, since it registers this
 * fragment as the text watcher before filling in the starting keyword. initEvent wires the cancel
 * button, the keyboard search action and the search label, and the last two share the same
 * dispatch on type. onTextChanged and the search paths switch which of the suggestion panel and
 * the result container is visible. Tapping a suggestion opens a detail or search activity, also
 * chosen by type.
 */
package com.gallebex.house.ui.search.fragments

import com.gallebex.house.base.Constants
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.widget.search.ClearEditText
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchHistoryBean
import com.gallebex.house.model.SearchInformationHistoryBean
import com.gallebex.house.model.SearchRentHouseHistoryBean
import com.gallebex.house.model.SearchSecondHandHistoryBean
import com.gallebex.house.model.SearchWordsModel
import com.gallebex.house.ui.Information.activity.InformationArticlesActivity
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.renthouse.RentHouseSearchActivity
import com.gallebex.house.ui.search.adapters.SearchWordsAdapter
import com.gallebex.house.ui.secondhand.SecondHandSearchActivity

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own TextWatcher on the search box, so every edit reaches the TextWatcher overrides
 * below, including the setText calls made in initView and by the cancel handler.
 */
class SearchFragment : BaseFragment(), TextWatcher {
    /**
     * Suggestion adapter used by the list setup, by getList and by the item clicks; getList sets
     * its types field from type before handing it each new list.
     */
    val mAdapter = SearchWordsAdapter()
    // 1 新房, 2 二手房, 3 租房, 4 资讯
    var type = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initView(view: View) {
        super.initView(view)
        // keyWord is asserted non-null, so opening this fragment without a keyWord string throws.
        // A missing type falls back to 1, and a missing hint leaves the hint null.
        val hint = arguments?.getString("hint")
        val keyWord = arguments?.getString("keyWord")!!
        type = arguments?.getInt("type", 1)!!
        initRecycle()
        // The watcher is registered before setText, so a non-empty starting keyWord at once
        // triggers onTextChanged, which shows the suggestion panel and fetches suggestions. An
        // empty one hides both panels.
        this.view!!.findViewById<ClearEditText>(R.id.searchHouse).addTextChangedListener(this)
        this.view!!.findViewById<ClearEditText>(R.id.searchHouse).hint = hint
        this.view!!.findViewById<ClearEditText>(R.id.searchHouse).setText(keyWord)
        // Puts the cursor after the last character (keyWord "abc" gives selection 3), so typing
        // continues the prefilled term.
        this.view!!.findViewById<ClearEditText>(R.id.searchHouse).setSelection(this.view!!.findViewById<ClearEditText>(R.id.searchHouse).text!!.length)
        this.view!!.findViewById<ClearEditText>(R.id.searchHouse).requestFocus()
        // Focus is requested first so the soft keyboard opens on the search box.
        KeyboardUtils.showSoftInput(requireView().findViewById<View>(R.id.searchHouse))

    }

    override fun initEvent() {
        super.initEvent()
        // Cancel clears the box, which through onTextChanged hides both panels. It then closes the
        // keyboard and posts the plain string "cancel" on the default EventBus for any subscriber.
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            view?.findViewById<ClearEditText>(R.id.searchHouse)?.setText("")
            KeyboardUtils.hideSoftInput(requireView().findViewById<View>(R.id.searchHouse))
            EventBus.getDefault().post("cancel")
        }

        // Only the keyboard's search action is handled. Returning false on every path reports the
        // action as not consumed, so the editor's default handling still runs.
        view?.findViewById<ClearEditText>(R.id.searchHouse)?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A type outside 1 to 4 matches no branch, so the search action then does nothing.
                when (type) {
                    // Types 1 and 4 stay inside this fragment: the suggestion panel is hidden, the
                    // result container is shown, and a newly created result fragment carrying the
                    // current text under "keyword" is added to it.
                    1 -> {
                        view?.findViewById<LinearLayout>(R.id.ll_search_content)?.visibility =
                            View.GONE
                        view?.findViewById<FrameLayout>(R.id.ll_search_result)?.visibility =
                            View.VISIBLE
                        val searchHouseResultFragment = SearchHouseResultFragment()
                        val bundle = Bundle()
                        bundle.putString("keyword", view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString())
                        searchHouseResultFragment.arguments = bundle
                        addFragment(
                            R.id.ll_search_result,
                            searchHouseResultFragment
                        )
                    }
                    // Types 2 and 3 first save the term to their own history, then open a separate
                    // search activity with the same "keyword" extra. This screen's panels are left
                    // as they are.
                    2 -> {
                        searchSecond()
                        val bundle = Bundle()
                        bundle.putString("keyword", view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString())
                        ActivityManager.JumpActivity(activity as Activity?, SecondHandSearchActivity::class.java, bundle)
                    }
                    3 -> {
                        searchRent()
                        val bundle = Bundle()
                        bundle.putString(
                            "keyword",
                            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
                        )
                        ActivityManager.JumpActivity(activity as Activity?,
                            RentHouseSearchActivity::class.java, bundle)
                    }
                    4 -> {
                        view?.findViewById<LinearLayout>(R.id.ll_search_content)?.visibility =
                            View.GONE
                        view?.findViewById<FrameLayout>(R.id.ll_search_result)?.visibility =
                            View.VISIBLE
                        val infromationResultFragment = SearchInformationResultFragment()
                        val bundle = Bundle()
                        bundle.putString(
                            "keyword",
                            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
                        )
                        infromationResultFragment.arguments = bundle
                        addFragment(
                            R.id.ll_search_result,
                            infromationResultFragment
                        )
                    }
                }

            }
            false
        })
        // Tapping the search label runs the same per-type dispatch as the keyboard action above,
        // so a change to one branch must be made in both places to keep them in step.
        view?.findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            when (type) {
                1 -> {
                    view?.findViewById<LinearLayout>(R.id.ll_search_content)?.visibility =
                        View.GONE
                    view?.findViewById<FrameLayout>(R.id.ll_search_result)?.visibility =
                        View.VISIBLE
                    val searchHouseResultFragment = SearchHouseResultFragment()
                    val bundle = Bundle()
                    bundle.putString("keyword", view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString())
                    searchHouseResultFragment.arguments = bundle
                    addFragment(
                            R.id.ll_search_result,
                            searchHouseResultFragment
                    )
                }
                2 -> {
                    searchSecond()
                    val bundle = Bundle()
                    bundle.putString(
                            "keyword",
                            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
                    )
                    ActivityManager.JumpActivity(activity as Activity?, SecondHandSearchActivity::class.java, bundle)
                }
                3 -> {
                    searchRent()
                    val bundle = Bundle()
                    bundle.putString(
                            "keyword",
                            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
                    )
                    ActivityManager.JumpActivity(activity as Activity?,
                            RentHouseSearchActivity::class.java, bundle)
                }
                4 -> {
                    view?.findViewById<LinearLayout>(R.id.ll_search_content)?.visibility =
                        View.GONE
                    view?.findViewById<FrameLayout>(R.id.ll_search_result)?.visibility =
                        View.VISIBLE
                    val infromationResultFragment = SearchInformationResultFragment()
                    val bundle = Bundle()
                    bundle.putString(
                            "keyword",
                            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
                    )
                    infromationResultFragment.arguments = bundle
                    addFragment(
                            R.id.ll_search_result,
                            infromationResultFragment
                    )
                }
            }
        }
    }

    private fun initRecycle() {
        view?.findViewById<RecyclerView>(R.id.rv_search)?.layoutManager = LinearLayoutManager(
            activity
        )
        view?.findViewById<RecyclerView>(R.id.rv_search)?.adapter = mAdapter
        // The handler reads type when the click happens, not when the handler is registered, so it
        // follows the field's current value.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (type) {
                1 -> {
                    // New-house suggestions open the detail screen by id: the item's id is
                    // converted with toInt and passed as the "loupanId" extra through an Intent
                    // rather than a Bundle.
                    val intent = Intent()
                    intent.putExtra("loupanId", mAdapter.data[position].id.toInt())
                    ActivityManager.JumpActivity(activity as Activity?, HouseDetailActivity::class.java, intent)
                }
                2 -> {
                    // For second-hand and rent, the suggestion's name, not its id, becomes the
                    // "keyword" for a new search activity. No history record is saved on this
                    // path.
                    val bundle = Bundle()
                    bundle.putString("keyword", mAdapter.getItem(position).name)
                    ActivityManager.JumpActivity(activity as Activity?, SecondHandSearchActivity::class.java, bundle)
                }
                3 -> {
                    val bundle = Bundle()
                    bundle.putString("keyword", mAdapter.getItem(position).name)
                    ActivityManager.JumpActivity(activity as Activity?, RentHouseSearchActivity::class.java, bundle)
                }
                4 -> {
                    // Information suggestions open the article screen with the item's id as the
                    // Int extra "docId".
                    val bundle = Bundle()
                    bundle.putInt("docId",  mAdapter.data[position].id.toInt())
                    ActivityManager.JumpActivity(activity as Activity?, InformationArticlesActivity::class.java, bundle)
                }
            }
        }
    }

    private fun getList() {
        // Requests suggestions for the current text. types carries the category number as a string
        // (type 3 is sent as "3"), and the page size comes from Constants.PARAME.LIST_PAGE with
        // current fixed at 1, so each call asks only for the first page.
        val postBean = PostBean()
        postBean.types = type.toString()
        postBean.keyWord = view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
        val page = Page()
        page.pageSize = Constants.PARAME.LIST_PAGE
        page.current = 1
        postBean.page = page
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).searchQueryLists(postBean), object : BaseObserver<SearchWordsModel>() {
                public override fun onSuccess(baseResp: SearchWordsModel) {
                    // A response with null data leaves the list unchanged. Otherwise the adapter's
                    // types is set before setList, so the adapter holds the category together with
                    // the rows it receives.
                    if (baseResp.data != null) {
                        mAdapter.types = type
                        mAdapter.setList(baseResp.data)
                    }
                }

                // Failures are ignored, leaving the previous suggestions on screen.
                public override fun onFailed(state: Int, message: String?) {}
            })
    }

    /**
     * Only onTextChanged acts on edits; this method and beforeTextChanged exist to satisfy
     * TextWatcher and do nothing.
     */
    override fun afterTextChanged(charSequence: Editable?) {
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

        // Rebuilds the search label on every edit as 搜索 followed by the typed text between two
        // quote characters, with setForegroundColor applied in the chain after the text. An empty
        // box still yields the label with empty quotes.
        view?.findViewById<TextView>(R.id.tv_search)?.text = SpannableStringUtils
            .getBuilder("搜索")
            .append("”")
            .append(view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString())
            .setForegroundColor(Color.parseColor("#527CEA"))
            .append("”")
            .create()
        // Empty text hides both panels. Any other text shows the suggestion panel, hides the
        // result container and fetches suggestions, so each keystroke sends one request, and
        // typing after a search returns the view from results to suggestions.
        if (charSequence == null || charSequence.isEmpty()){
            view?.findViewById<LinearLayout>(R.id.ll_search_content)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.ll_search_result)?.visibility = View.GONE
        }else{
            view?.findViewById<LinearLayout>(R.id.ll_search_content)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.ll_search_result)?.visibility = View.GONE
            getList()
        }
    }

    /**
     * 搜索租房
     */
    private fun searchRent() {
        // Stores the current term in rent history without duplicates: a record with the same
        // searchResult is looked up and deleted before the new one is saved. Searching "A" twice
        // leaves one "A" record, the one saved last.
        val searchRentHouseHistoryBean = SearchRentHouseHistoryBean()
        searchRentHouseHistoryBean.searchResult =  view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
        val bean =
            ManagerFactory.getInstance().searchRentHouseHistoryManager.queryBuilderOne(
                searchRentHouseHistoryBean.searchResult
            )
        if (bean != null) {
            ManagerFactory.getInstance().searchRentHouseHistoryManager.deleteBuilderOne(bean)
        }
        ManagerFactory.getInstance().searchRentHouseHistoryManager.saveOne(
            searchRentHouseHistoryBean
        )
        // The "searchRent" event is posted only after the save has been requested.
        EventBus.getDefault().post("searchRent")
    }

    /**
     * 搜索二手房
     */
    private fun searchSecond() {
        // Uses the same look-up, delete and save steps as searchRent, against the second-hand
        // history manager, and finishes with the "searchSecond" event.
        val searchSecondHandHistoryBean = SearchSecondHandHistoryBean()
        searchSecondHandHistoryBean.searchResult =
            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
        val bean =
            ManagerFactory.getInstance().searchSecondHandHistoryManager.queryBuilderOne(
                searchSecondHandHistoryBean.searchResult
            )
        if (bean != null) {
            ManagerFactory.getInstance().searchSecondHandHistoryManager.deleteBuilderOne(bean)
        }
        ManagerFactory.getInstance().searchSecondHandHistoryManager.saveOne(
            searchSecondHandHistoryBean
        )
        EventBus.getDefault().post("searchSecond")
    }

    /**
     * 搜索新房
     */
    private fun searchHouse() {
        // Follows the same look-up, delete and save sequence for new-house history and posts
        // "searchHouse" afterwards.
        val searchHistoryBean = SearchHistoryBean()
        searchHistoryBean.searchResult =
            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
        val bean =
            ManagerFactory.getInstance().searchHistoryManager.queryBuilderOne(searchHistoryBean.searchResult)
        if (bean != null) {
            ManagerFactory.getInstance().searchHistoryManager.deleteBuilderOne(bean)
        }
        ManagerFactory.getInstance().searchHistoryManager.saveOne(searchHistoryBean)
        EventBus.getDefault().post("searchHouse")
    }

    /**
     * 搜索资讯
     */
    private fun searchInformation() {
        // Follows the same sequence for information history and posts "searchInformation" once the
        // new record is saved.
        val searchInformationHistoryBean = SearchInformationHistoryBean()
        searchInformationHistoryBean.searchResult =
            view?.findViewById<ClearEditText>(R.id.searchHouse)?.text.toString()
        val bean =
            ManagerFactory.getInstance().searchInformationHistoryManager.queryBuilderOne(searchInformationHistoryBean.searchResult)
        if (bean != null) {
            ManagerFactory.getInstance().searchInformationHistoryManager.deleteBuilderOne(bean)
        }
        ManagerFactory.getInstance().searchInformationHistoryManager.saveOne(
            searchInformationHistoryBean
        )
        EventBus.getDefault().post("searchInformation")
    }
}

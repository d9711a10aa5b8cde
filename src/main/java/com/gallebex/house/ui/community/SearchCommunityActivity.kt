/*
 * Runs the community search screen, switching between a saved-history panel and a five-tab result
 * pager. A search starts from the keyboard's search action or a history tag: the pager gets a new
 * adapter built with the keyword, a SearchCommunityEB with the keyword and current tab title is
 * posted on EventBus, and non-blank keywords are saved to local history. Clearing the field, by
 * deleting text or through the clear callback, returns to the history panel and reloads it. A
 * hot-community request fills a second tag layout whose taps open the matching community by id.
 * The activity registers on EventBus in initView and unregisters in onDestroy, receiving
 * ChoiseSearchTabEB to change the shown tab.
 */
package com.gallebex.house.ui.community

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.ChoiseSearchTabEB
import com.gallebex.house.model.HotCommunityModel
import com.gallebex.house.model.SearchCommunityEB
import com.gallebex.house.model.SearchCommunityHistoryBean
import com.gallebex.house.model.UserInfoModel
import com.gallebex.house.ui.community.adapters.SearchCommunitySliderPagerAdapter
import com.yang.flowlayoutlibrary.FlowLayout

import kotlinx.android.synthetic.main.activity_search_community.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchCommunityActivity : AppActivity() {
    /**
     * Index of the selected result page; set to 0 whenever a new adapter is installed and updated
     * by the page-change listener, then read when building each posted event's title.
     */
    var  vpCurrent:Int = 0

    /**
     * Kept from the hot-community response so the tag click handler can map a tapped title back to
     * its id; stays null until the request succeeds.
     */
    var hotCommunityList: List<com.gallebex.house.model.HotCommunityModel.DataBean>? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_search_community)
    }

    /**
     * Styles both tag layouts before the network result and the history query fill them with
     * views.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        initFlowLayout()
        getHotCommunity()
        getSearchHistoryData()
    }

    override fun initView() {
        super.initView()
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // Only IME_ACTION_SEARCH triggers a search; the history panel is hidden before the pager
        // is rebuilt for the typed keyword.
        searchHouse.setOnEditorActionListener{ textView,actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_history_data?.visibility = View.GONE
                fl_content?.visibility = View.VISIBLE
                searchContent(searchHouse?.text.toString())
                val bean=SearchCommunityEB()
                bean.keyword=searchHouse?.text.toString()
                // vpCurrent is reset to the first tab with the new adapter, so the event carries
                // the title of the page shown; the list always has five titles, so
                // indexes 0 to 4 are valid.
                bean.title=view_pager?.adapter?.getPageTitle(vpCurrent).toString()
                EventBus.getDefault().post(bean)
                val historyBean = SearchCommunityHistoryBean()
                historyBean.setSearchResult(searchHouse?.text.toString())
                // Blank keywords are still searched and posted but never stored, so whitespace
                // does not appear in history.
                if (historyBean.getSearchResult().isNotBlank()) {
                    // Any earlier record for the same keyword is deleted before saving, so each
                    // keyword is stored once rather than duplicated.
                    val matchArray = ManagerFactory.getInstance().searchCommunityHistoryManager.queryBuilderOne(historyBean.getSearchResult())
                    if (matchArray != null) {
                        ManagerFactory.getInstance().searchCommunityHistoryManager.deleteBuilderOne(matchArray)
                    }

                    ManagerFactory.getInstance().searchCommunityHistoryManager.saveOne(historyBean)
                }
            }

            // Returning false leaves the action unconsumed, so the framework's default handling of
            // the editor action still runs.
            false
        }
        searchHouse.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
            override fun afterTextChanged(editable: Editable) {
                // Only a fully empty field restores history; editing to a shorter non-empty
                // keyword keeps the current results.
                if (editable.isEmpty()){
                    search_history_data?.visibility = View.VISIBLE
                    fl_content?.visibility = View.GONE
                    getSearchHistoryData()
                }
            }
        })
        // The clear callback repeats the empty-text reset so both paths show a freshly loaded
        // history list.
        searchHouse.setClearBack {
            search_history_data?.visibility = View.VISIBLE
            fl_content?.visibility = View.GONE
            getSearchHistoryData()
        }

        // Deletes every stored keyword, then reloads, which hides the history block because the
        // query returns nothing.
        clear_history_search.setOnClickListener {
            ManagerFactory.getInstance().searchCommunityHistoryManager.deleteAll()
            getSearchHistoryData()
        }
    }

    override fun initEvent() {
        super.initEvent()
        tv_cancel.setOnClickListener {
            finish()
        }

    }

    /**
     * Every search builds a fresh tab list and adapter, so earlier result pages are replaced
     * rather than reused.
     */
    private fun searchContent(keyword:String){
        val list=ArrayList<String>()
        list.add("全部")
        list.add("小区")
        list.add("话题")
        list.add("帖子")
        list.add("用户")
        initViewPager(list,keyword)
    }
    private fun initViewPager(mList: ArrayList<String>,keyword:String) {
        // With this behavior only the visible fragment reaches RESUMED; the others stay no further
        // than STARTED.
        val adapter = SearchCommunitySliderPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mList,keyword)
        view_pager.adapter=adapter
        // Reset here because the new adapter starts on page 0 and onPageSelected does not fire for
        // the initial page.
        vpCurrent=0
        // ViewPager raises any limit below 1 to 1, so the neighbouring page on each side is still
        // kept.
        view_pager.setOffscreenPageLimit(0)
        tab_slider?.setViewPager(view_pager)
        //添加ViewPager页面切换监听
        view_pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(position: Int) {
                vpCurrent=position
            }
            override fun onPageScrollStateChanged(i: Int) {}
        })
    }


    private fun getSearchHistoryData(){
        // Asks the history manager for up to 15 recent records; an empty result hides the whole
        // history block.
        val results=ManagerFactory.getInstance().searchCommunityHistoryManager.queryLast(15)
        if (results.size > 0) {
            history_search_layout?.visibility = View.VISIBLE
            val messageList= ArrayList<String>()
            for (data in results){
                messageList.add(data.getSearchResult())
            }
            flowHistoryLayout.setViews(messageList, object : FlowLayout.OnItemClickListener{
                override fun onItemClick(content: String?) {
                    // Setting the text fires the TextWatcher, but since the tag is non-empty the
                    // history panel is not restored there.
                    searchHouse?.setText(content)
                    search_history_data?.visibility = View.GONE
                    fl_content?.visibility = View.VISIBLE
                    searchContent(searchHouse?.text.toString())
                    val bean=SearchCommunityEB()
                    bean.keyword=searchHouse?.text.toString()
                    // searchContent has just reset vpCurrent, so a history tap always posts the
                    // first tab's title.
                    bean.title=view_pager?.adapter?.getPageTitle(vpCurrent).toString()
                    EventBus.getDefault().post(bean)
                }
            })
        } else {
            history_search_layout?.visibility = View.GONE
        }
    }


    private fun initFlowLayout(){
        flowHistoryLayout.setTextSize(14)
        flowHistoryLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)
        flowHistoryLayout.setHorizontalSpacing(12)
        flowHistoryLayout.setVerticalSpacing(12)
        flowHistoryLayout.setTextPaddingH(13)
        flowHistoryLayout.setTextPaddingV(8)

        flowLayout.setTextSize(14)
        flowLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowLayout.setBackgroundResource(R.drawable.flow_shape)
        flowLayout.setHorizontalSpacing(12)
        flowLayout.setVerticalSpacing(12)
        flowLayout.setTextPaddingH(13)
        flowLayout.setTextPaddingV(8)
    }


    /**
     * The titles list is filled inside the callback; if the request fails the hot tag layout is
     * left without views.
     */
    private fun getHotCommunity(){
        val model=UserInfoModel()
        val titles = ArrayList<String>()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getHotCommunity(model),
                object : BaseObserver<HotCommunityModel>() {
                    override fun onSuccess(response: HotCommunityModel) {
                        hotCommunityList = response.data
                        if (hotCommunityList != null) {
                            for (bean in hotCommunityList!!) {
                                titles.add(bean.getTitle())
                            }
                            flowLayout.setViews(titles, object : FlowLayout.OnItemClickListener {
                                override fun onItemClick(content: String?) {
                                    // Tags carry only their text, so the id is found by title;
                                    // with duplicate titles the first match is opened.
                                    for (i in hotCommunityList!!.indices) {
                                        if (hotCommunityList!![i].getTitle() == content) {
                                            val bundle = Bundle()
                                            bundle.putString("item_id", hotCommunityList!![i].getId())
                                            ActivityManager.JumpActivity(this@SearchCommunityActivity, CommitteeDetailsActivity::class.java, bundle)
                                            return
                                        }
                                    }
                                }
                            })
                        }
                    }
                    override fun onFailed(state: Int, message: String?) {

                    }
                })
    }

    /**
     * Unregisters before super.onDestroy so no event reaches the activity once its views are torn
     * down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusListener(bean: ChoiseSearchTabEB) {
        // Moves the tab strip to the position carried by the event, letting other components
        // switch the visible result tab.
        tab_slider?.setCurrentTab(bean.getPosition(),true)
    }
}

/*
 * Shows two tag flows, this tab's saved search history and its server hot words, and turns any
 * tapped tag into a SearchWordEB posted on the default EventBus. History is read from the local
 * searchInformationHistoryManager. It is reloaded after a clear and whenever the string
 * "searchInformation" arrives on the bus. Hot words come from a single searchWords request. The
 * fragment stays registered on the bus from initView until onDestroyView.
 */
package com.gallebex.house.ui.search.fragments

import android.view.View

import com.blankj.utilcode.util.ColorUtils
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.greendao.ManagerFactory
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SearchHotWordsModel
import com.gallebex.house.model.SearchWordEB
import kotlinx.android.synthetic.main.fragment_search_information.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息
 */

class SearchInformationFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_search_information
    }


    override fun initView(view: View?) {
        super.initView(view)

        // The guard is needed because EventBus throws when one subscriber registers twice.
        // cancelBack is the @Subscribe method that lets this object register at all.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // These calls only style the two flows. Their tags are filled later by
        // getSearchHistoryData and getHotData.
        setHistoryView()

        setHotView()
    }

    override fun initShowData() {
        super.initShowData()

        getSearchHistoryData()

        getHotData()
    }

    override fun initEvent() {
        super.initEvent()

        clear_history_search.setOnClickListener {
            // This deletes every saved entry for this tab, then reloads. The reload finds an empty
            // list and hides the history block, so no stale tags stay visible.
            ManagerFactory.getInstance().searchInformationHistoryManager.deleteAll()
            getSearchHistoryData()
        }
    }

    private fun setHistoryView() {
        flowHistoryLayout.setTextSize(14)
        flowHistoryLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)
        flowHistoryLayout.horizontalSpacing = 12
        flowHistoryLayout.verticalSpacing = 12
        flowHistoryLayout.setTextPaddingH(13)
        flowHistoryLayout.setTextPaddingV(8)
    }

    private fun getSearchHistoryData() {
        // At most 15 rows are requested. Each row's searchResult becomes one tag, and repeated
        // strings are kept as returned.
        val list = ManagerFactory.getInstance().searchInformationHistoryManager.queryLast(15)
        // For example, 3 rows make the block visible with 3 tags. 0 rows hide the whole block
        // without calling setViews, so the hidden flow keeps its earlier tags.
        if (list.size > 0) {
            history_search_layout.visibility = View.VISIBLE
            val mList = ArrayList<String>()
            for (bean in list)
                mList.add(bean.searchResult)

            flowHistoryLayout.setViews(mList) { s ->
                val eb = SearchWordEB()
                // This type 4 matches the value posted by the hot-word tags. A tapped history tag
                // and a tapped hot word therefore reach the listener in the same form.
                eb.type = 4
                eb.content = s
                EventBus.getDefault().post(eb)
            }

        } else {
            history_search_layout.visibility = View.GONE
        }

    }


    private fun setHotView() {
        flowLayout.setTextSize(14)
        flowLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowLayout.setBackgroundResource(R.drawable.flow_shape)
        flowLayout.horizontalSpacing = 12
        flowLayout.verticalSpacing = 12
        flowLayout.setTextPaddingH(13)
        flowLayout.setTextPaddingV(8)
    }

    private fun getHotData() {
        val bean = PostBean()
        // This string becomes the searchWords request's type. The same value, as an Int, marks
        // every event this fragment posts.
        bean.type = "4"
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).searchWords(bean), object : BaseObserver<SearchHotWordsModel>() {

            override fun onSuccess(response: SearchHotWordsModel) {
                // A response with null data returns early and leaves the hot-word flow as it was.
                val data = response.data ?: return
                // view may already be destroyed
                if (flowLayout == null) return

                flowLayout.setViews(data) { s ->
                    val eb = SearchWordEB()
                    eb.type = 4
                    eb.content = s
                    EventBus.getDefault().post(eb)
                }
            }

            override fun onFailed(state: Int, message: String?) {

            }

        })
    }

    //更新UI要放到主线程。
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelBack(bean: String) {

        // Every String posted on the default bus reaches this method. Only "searchInformation"
        // reloads the history; any other string is ignored.
        when (bean) {
            "searchInformation" -> {
                getSearchHistoryData()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the guarded register in initView. A recreated view registers again, and
        // no event reaches the synthetic views once they are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}

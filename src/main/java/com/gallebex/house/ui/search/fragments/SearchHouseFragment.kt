/*
 * Builds the search landing screen from two tag flows: past searches read from the local search
 * history store, and hot words fetched from the server. Tapping a tag in either flow posts a
 * SearchWordEB with type 1 and the tag text over EventBus; this fragment has no handler for that
 * event itself. The fragment registers on EventBus in initView and unregisters in onDestroyView.
 * While registered, a posted string "searchHouse" makes it reload the history flow, so keywords
 * saved by the result screen show up here.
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
import kotlinx.android.synthetic.main.fragment_search_house.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @class describe找房搜索
 *
 */
class SearchHouseFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_search_house
    }

    override fun initView(view: View) {
        super.initView(view)
        // The check avoids registering the same instance twice if initView runs again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        setHistoryView()
        setHotView()
    }

    override fun initShowData() {
        super.initShowData()
        getSearchHistoryData()//获取历史记录
        getHotData()
    }

    override fun initEvent() {
        super.initEvent()
        // After deleteAll the reload finds no entries, so getSearchHistoryData hides the whole
        // history section through its else branch.
        clear_history_search.setOnClickListener {
            ManagerFactory.getInstance().searchHistoryManager.deleteAll()
            getSearchHistoryData()
        }
    }




    /**
     * Uses the same styling values as setHotView, so change both if the two flows must look alike.
     */
    private fun setHistoryView() {
        flowHistoryLayout.setTextSize(14)
        flowHistoryLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowHistoryLayout.setBackgroundResource(R.drawable.flow_shape)
        flowHistoryLayout.setHorizontalSpacing(12)
        flowHistoryLayout.setVerticalSpacing(12)
        flowHistoryLayout.setTextPaddingH(13)
        flowHistoryLayout.setTextPaddingV(8)
    }

    private fun setHotView() {
        flowLayout.setTextSize(14)
        flowLayout.setTextColor(ColorUtils.getColor(R.color.color_333333))
        flowLayout.setBackgroundResource(R.drawable.flow_shape)
        flowLayout.setHorizontalSpacing(12)
        flowLayout.setVerticalSpacing(12)
        flowLayout.setTextPaddingH(13)
        flowLayout.setTextPaddingV(8)
    }

    private fun getSearchHistoryData() {
        //获取历史记录
        val list = ManagerFactory.getInstance().searchHistoryManager.queryLast(15)
        val size = list.size
        // With no saved entries the history section is hidden rather than showing an empty flow.
        if (size > 0) {
            history_search_layout.visibility = View.VISIBLE
            val tag: MutableList<String> = ArrayList()
            for (i in 0 until size) {
                tag.add(list[i].searchResult)
            }
            // Each history tag posts the clicked text with type 1, the same event the hot-word
            // tags post.
            flowHistoryLayout.setViews(tag) {
                val eb = SearchWordEB()
                eb.type = 1
                eb.content = it
                EventBus.getDefault().post(eb)
            }
        } else {
            history_search_layout.visibility = View.GONE
        }
    }

    /**
     * 获取热搜数据
     */
    private fun getHotData() {
        val postBean = PostBean()
        postBean.type = "1"
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).searchWords(postBean), object : BaseObserver<SearchHotWordsModel>() {
            override fun onSuccess(tBaseBean: SearchHotWordsModel) {
               // The safe call skips the update when the view is already gone by the time the
               // response arrives, and a null data list leaves the flow untouched.
               flowLayout?.run {
                   tBaseBean.data?.let { setViews(it) {
                       val eb = SearchWordEB()
                       eb.type = 1
                       eb.content = it
                       EventBus.getDefault().post(eb)
                   } }
               }
            }

            // A failed request leaves the hot-word flow empty, with no message shown.
            override fun onFailed(state: Int, message: String?) {

            }

        })
    }

    /**
     * Delivered on the main thread because it updates views. Only the exact string "searchHouse"
     * reloads the history; any other posted string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelBack(bean: String){
        if (bean == "searchHouse"){
            getSearchHistoryData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so events posted after the view is destroyed no
        // longer reach this fragment.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

}

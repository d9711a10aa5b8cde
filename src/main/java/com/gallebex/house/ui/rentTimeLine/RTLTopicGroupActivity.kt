/*
 * Lets the user pick topic labels and returns them to the caller. It reads the current topicName,
 * loads every topic group in one oversized page, and marks the items whose names appear in
 * topicName. "完成" returns the adapter's selected id and name with RESULT_OK. The selection lives
 * on the items inside the adapter, so the result comes from the adapter rather than from this
 * class's fields.
 */
package com.gallebex.house.ui.rentTimeLine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentTimeLineTopicGroupModel
import com.gallebex.house.ui.rentTimeLine.adapters.RTLTopicGroupAdapter
import kotlinx.android.synthetic.main.activity_rtl_topic_group.*

/**
 * 租房圈选择标签
 *
 */
class RTLTopicGroupActivity : AppActivity() {
    var topicId = ""//分组id
    var topicName = ""//名称

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rtl_topic_group)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white)

            .navigationBarColor(R.color.white).init()
    }

    override fun initView() {
        super.initView()
        setTitleName("选择标签")
        // The starting intent must carry extras. If it does not, the safe call yields null and the
        // !! throws.
        topicId = intent.extras?.getString("topicId", "")!!
        topicName = intent.extras?.getString("topicName", "")!!
        initRecycleView()
        getData()

        // The title bar's right text is shown and turned into the confirm button only on this
        // screen.
        toright_text.visibility = View.VISIBLE
        toright_text.text = "完成"
        toright_text.setOnClickListener {
            // The result comes from the adapter's current marks, so the caller gets whatever the
            // user toggled, not the values passed in.
            val selectDataId = mAdapter.getSelectDataId()
            val selectDataName = mAdapter.getSelectDataName()
            val data = Intent()
            data.putExtra("topicId", selectDataId)
            data.putExtra("topicName", selectDataName)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    // Built when the activity is constructed, so initRecycleView can attach it during initView.
    val mAdapter = RTLTopicGroupAdapter()

    private fun initRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

    }

    private fun getData() {
        val postBean = PostBean()
        //分页
        val page = Page().apply {
            current = 1
            // Only page 1 is requested, so the page is made ten times the usual list size to fetch
            // everything in one call. For example, a LIST_NUM of "10" gives pageSize 100.
            pageSize = Constants.PARAME.LIST_NUM.toInt() * 10
        }
        postBean.page = page
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .listQzTopicForArr(postBean), object : BaseObserver<RentTimeLineTopicGroupModel>() {
            override fun onFailed(state: Int, message: String?) {
            }

            override fun onSuccess(response: RentTimeLineTopicGroupModel) {
                if (response.data == null) {
                    return
                }
                val data = response.data
                // Items are marked after setList, so the flags are drawn only by the
                // notifyDataSetChanged below. topicName holds the chosen names joined with commas,
                // and each name is matched whole.
                mAdapter.setList(data)
                if (data.size > 0) {
                    data.forEach { item ->
                        item.list.forEach { itemItem ->
                            if (topicName.split(",").contains(itemItem.name)) {
                                itemItem.isSelect = true
                            }

                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    // data.size counts groups, not their inner items. For example, 3 groups
                    // against a pageSize of 100 enables the footer.
                    mAdapter.footerWithEmptyEnable = data.size < page.pageSize
                } else {
                    // An empty result also enables the footer.
                    mAdapter.footerWithEmptyEnable = true
                }
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
            }
        })
    }

}

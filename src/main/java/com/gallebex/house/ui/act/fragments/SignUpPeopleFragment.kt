/*
 * Shows how many people signed up for an activity and how many places remain, both taken from the
 * fragment arguments. It also shows one row of up to seven signed-up users fetched for page 1.
 * When more than seven users come back, the seventh cell becomes a placeholder item. Clicking an
 * item with a null id opens MoreUserActivity for the same itemId.
 */
package com.gallebex.house.ui.act.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.ActUserListModel
import com.gallebex.house.model.ActUserModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.act.MoreUserActivity
import com.gallebex.house.ui.act.adapters.ActUserAdapter
import com.gallebex.house.witger.GridItemDecoration

class SignUpPeopleFragment : BaseFragment() {
    private val mAdapter = ActUserAdapter()
    private var itemId = ""
    /**
     * signUp and total come from the arguments; getInt yields 0 when a key is missing.
     */
    private var signUp = 0
    private var total = 0

    override fun initView(view: View?) {
        super.initView(view)
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        // Requires arguments holding an itemId string; the !! throws otherwise.
        itemId = arguments!!.getString("itemId")!!
        signUp = arguments!!.getInt("signUp")
        total = arguments!!.getInt("total")
        getData(itemId)
        // Remaining places, shown as 0 when negative: total 20 with 25 sign-ups gives -5 and shows
        // 0.
        val surplus_num = total - signUp
        requireView().findViewById<TextView>(R.id.tv_sign_up_num).text = signUp.toString()

        requireView().findViewById<TextView>(R.id.tv_surplus_num).text = if (surplus_num >= 0) {
            surplus_num.toString()
        } else {
            "0"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_act_sign_up
    }

    private fun initRecycleView() {
        // Seven columns match the at most seven items kept from the reply, so the users fill one
        // row.
        val manager = GridLayoutManager(activity, 7)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                GridItemDecoration(SizeUtils.dp2px(0f),
                        SizeUtils.dp2px(10f), Color.parseColor("#FFFFFF"), false))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            // The placeholder item without id opens the full user list
            if (mAdapter.data[position].id == null) {
                val bundle = Bundle()
                bundle.putString("itemId", itemId)
                ActivityManager.JumpActivity(activity,MoreUserActivity::class.java,bundle)
            }
        }

    }

    private fun getData(itemId: String) {
        val bean = PostBean()
        bean.aid = itemId
        val page = Page()
        page.current = 1
        page.pageSize = Constants.PARAME.LIST_PAGE
        val observer = object : BaseObserver<ActUserListModel>() {
            override fun onSuccess(response: ActUserListModel) {
                // Only code 200 updates the grid; failures and exceptions leave it unchanged.
                if (response.code == 200) {

                    var backList = response.data.list
                    // With 10 users, inserting the placeholder at index 6 gives 11 items, and
                    // subList(0, 7) keeps the first six users plus the placeholder. Exactly 7
                    // users are shown as they are, with no placeholder.
                    if (backList.size > 7) {
                        backList.add(6,ActUserModel())
                        backList = backList.subList(0, 7)
                    }
                    mAdapter.setList(backList)
                }
            }

            override fun onFailed(state: Int, message: String?) {

            }

            override fun onException(reason: ExceptionReason) {

            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).listUser(bean), observer)
    }
}

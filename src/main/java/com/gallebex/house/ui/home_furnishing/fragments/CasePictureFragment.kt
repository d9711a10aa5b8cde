/*
 * Shows the case images for one category in a two-column grid and lets the user open a case's
 * details. `newInstance` packs position, itemId and itemTitle into the arguments. `initView` posts
 * the position and root view as a `PostViewPagerEB` on EventBus, and `initData` reads itemId back
 * out. `getImg` then asks `decorateFileList` for that category, and the response fills `mAdapter`
 * or shows `not_pub_data_layout` when there is nothing.
 */
package com.gallebex.house.ui.home_furnishing.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.HomeFurnishTypeImgModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PostViewPagerEB
import com.gallebex.house.ui.home_furnishing.CaseDetailsActivity
import com.gallebex.house.ui.home_furnishing.adapters.FurnishingCaseImgAdapter
import kotlinx.android.synthetic.main.fragment_home_furnishing_recommend_case_img.*
import org.greenrobot.eventbus.EventBus

class CasePictureFragment : BaseFragment() {
    companion object {
        /**
         * The three bundle keys must match the ones `initView` and `initData` read, or those reads
         * fall back to their defaults (0 or an empty string).
         */
        fun newInstance(position: Int, itemId: Int, itemTitle: String): CasePictureFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putInt("itemId", itemId)
            bundle.putString("itemTitle", itemTitle)
            val fragment = CasePictureFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults stay in place when the fragment has no arguments, so `getImg` then sends the
     * type "0".
     */
    var itemTitle = ""
    var itemId = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_furnishing_recommend_case_img
    }

    override fun initView(view: View) {
        super.initView(view)
        // A missing "position" key gives 0 from `getInt`, so the event still carries a number;
        // subscribers get the freshly inflated view along with it.
        if (arguments != null) {
            val position = arguments?.getInt("position")
            val data = PostViewPagerEB()
            data.position = position!!
            data.view = view
            EventBus.getDefault().post(data)

        }
    }

    override fun initData() {
        super.initData()
        if (arguments != null) {
            // `getInt` with a default never returns null here, so the `!!` only guards the
            // nullable `arguments` access.
            itemId = arguments?.getInt("itemId", 0)!!
            itemTitle = arguments?.getString("itemTitle", "")!!

        }
        // The request can start before the grid is set up, because `mAdapter` is created with the
        // fragment, so `setNewInstance` in the callback always has an adapter to fill.
        getImg(itemId)
        initRecycleView()
    }

    var mAdapter: FurnishingCaseImgAdapter = FurnishingCaseImgAdapter()
    private fun initRecycleView() {
        // The grid has 2 columns, and returning false stops it from scrolling vertically on its
        // own.
        val staggeredGridLayoutManager = object : StaggeredGridLayoutManager(2, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }

        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The Int `case_id` is passed to the details screen as a String under the key
            // "itemId".
            bundle.putString("itemId", mAdapter.getItem(position).case_id.toString())
            ActivityManager.JumpActivity(activity, CaseDetailsActivity::class.java, bundle)
        }
    }

    private fun getImg(itemId: Int) {
        val post = PostBean()
        // The category id is sent as a string in the `type` field.
        post.type = itemId.toString()
        val service = HttpService.createService(AppApi::class.java)
        RequestMethod.getInstance()
            .addSubscribe(service.decorateFileList(post),
                object : BaseObserver<HomeFurnishTypeImgModel>() {
                    override fun onSuccess(response: HomeFurnishTypeImgModel) {
                        val home = response.data
                        // A null `data` gets the same empty-state view as an empty list, but
                        // returns before the adapter is touched.
                        if (home == null) {
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            return
                        }
                        recyclerView.visibility = View.VISIBLE
                        val data = response.data
                        mAdapter.setNewInstance(data)
                        // Checking the adapter after `setNewInstance` means an empty list, not
                        // only a null one, swaps the grid for the placeholder.
                        if (mAdapter.data.isEmpty()) {
                            // 没有内容 显示缺省页面
                            not_pub_data_layout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        } else {
                            // 有内容 隐藏缺省页面
                            not_pub_data_layout.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE

                        }

                    }

                    override fun onFailed(state: Int, message: String?) {

                    }
                })
    }
}

/*
 * Shows a paged list of rental listings with three filter radio buttons (all, whole, joint),
 * pull-to-refresh, load-more, and entrance images that open other rental screens. initView reads
 * the filter arguments, sizes the two entrance images and builds the list and its refresh
 * listeners; initEvent wires the filters and other taps. Every filter change, refresh and
 * load-more goes through getData, which copies the current page, keyword and rentType into the
 * shared request bean. getData's observer then replaces or appends rows, stops the refresh
 * indicators, decides whether more pages exist and switches between the list and the empty layout.
 * mPageNum is the shared cursor: filters and refresh set it to 1, load-more increments it, and
 * failures step it back.
 */
package com.gallebex.house.ui.home.fragments

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RRadioButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.Page
import com.gallebex.house.model.RentHouseListModel
import com.gallebex.house.model.SecondHandListPostBean
import com.gallebex.house.ui.renthouse.DirectRentHouseActivity
import com.gallebex.house.ui.renthouse.RentHouseDetailsActivity
import com.gallebex.house.ui.renthouse.RentHouseTypeActivity
import com.gallebex.house.ui.renthouse.WhichOneRentActivity
import com.gallebex.house.ui.renthouse.adapters.RentHouseAdapter
import com.gallebex.house.view.RecyclerViewDivider

class RentHouseFragment : BaseFragment() {

    /**
     * Created in initRecycleView; the success callback dereferences it, so the list must be set up
     * before any request returns.
     */
    var mAdapter: RentHouseAdapter? = null

    /**
     * Page index sent as page.current, starting at 1; a value of 1 tells the callbacks to replace
     * the list rather than append to it.
     */
    var mPageNum = 1

    var bean = SecondHandListPostBean()

    var keyword = ""

    /**
     * An empty value sends no type filter, the same as the "all" button.
     */
    var rentType = ""

    private var isLoad = true

    override fun initView(view: View?) {
        super.initView(view)
        // Values supplied by whoever created the fragment under the keys "keyword" and "rentType".
        arguments?.let {
            keyword = it.getString("keyword")!!
            rentType = it.getString("rentType")!!
        }
        calculationView(requireView().findViewById(R.id.iv_direct_rent), R.drawable.landlordrent_house_entrance_bg)
        calculationView(requireView().findViewById(R.id.iv_sale), R.drawable.landlordrent_release_entrance_bg)
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()
        // Each filter resets to page 1 so that its results replace the rows of the previous
        // filter.
        requireView().findViewById<RRadioButton>(R.id.rb_whole_rent).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rentType = Constants.RentHouseType.TYPE_WHOLE.toString()
                mPageNum = 1
                getData()
            }
        }
        requireView().findViewById<RRadioButton>(R.id.rb_joint_rent).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rentType = Constants.RentHouseType.TYPE_JOINT.toString()
                mPageNum = 1
                getData()
            }
        }
        requireView().findViewById<RRadioButton>(R.id.rb_all).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rentType = ""
                mPageNum = 1
                getData()
            }
        }
        // Done after the listeners are attached, so if this changes the button's state the "all"
        // listener runs, setting rentType to empty and issuing the first request.
        requireView().findViewById<RRadioButton>(R.id.rb_all).isChecked = true
        requireView().findViewById<ImageView>(R.id.iv_sale).setOnClickListener {
            ActivityManager.JumpActivity(
                activity, WhichOneRentActivity::class.java
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_direct_rent).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("itemType", 0)
            bundle.putInt("userType", 1)
            ActivityManager.JumpActivity(
                activity, RentHouseTypeActivity::class.java, bundle
            )
        }
        requireView().findViewById<RLinearLayout>(R.id.ll_look_deal).setOnClickListener {
            ActivityManager.JumpActivity(
                activity, DirectRentHouseActivity::class.java
            )
        }
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter = RentHouseAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Adds thin light-grey dividers, 0.3dp high, between rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            RecyclerViewDivider(
                activity,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(0.3f),
                Color.parseColor("#e6e6e6")
            )
        )
        // Opens the details screen for the tapped row, passing its id under "item_id".
        mAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("item_id", mAdapter?.getItem(position)?.id)
            ActivityManager.JumpActivity(
                activity, RentHouseDetailsActivity::class.java, bundle
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Advances the page before the request; onFailed and onException step it back so the
            // next load-more asks for the same page again.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoad = false
                mPageNum++
                getData()
            }

            // Restarting at page 1 makes the success path call setNewInstance instead of addData.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData()
            }

        })
    }

    /**
     * bean is reused across requests. keyword is written into it only when non-empty, rentType
     * always (empty for "all"), and the page is rebuilt on every call.
     */
    private fun getData() {
        // pageSize is also what onSuccess compares the returned count against to detect the last
        // page.
        val page = Page()
        page.current = mPageNum
        page.pageSize = Constants.PARAME.LIST_PAGE
        bean.page = page
        if (keyword.isNotEmpty()) {
            bean.keyword = keyword
        }
        bean.rentType = rentType
        val mObserver: BaseObserver<RentHouseListModel> = object : BaseObserver<RentHouseListModel>() {
            override fun onFailed(state: Int, message: String?) {
                // Only a page-1 request can come from a pull-to-refresh, so finishRefresh is
                // limited to that case, while finishLoadMore runs either way.
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Example: a load-more moved the page from 2 to 3 and failed; this returns it to
                // 2.
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: RentHouseListModel) {
                // A null data body counts as no results; the early return leaves the adapter and
                // the load-more setting unchanged and only stops the indicators.
                val list = if (response.data == null) {
                    if (mPageNum == 1) {
                        requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    return
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    response.data?.list
                }
                // Page 1 replaces the whole list; later pages are appended after the existing
                // rows.
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (list != null) {
                        mAdapter!!.addData(list)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // With pageSize 10, a page of 10 rows re-enables load-more, a page of 7 is treated
                // as the last one, and an empty page also disables load-more and shows the footer.
                if (list!!.isNotEmpty()) {
                    if (list.size < page.pageSize!!) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        mAdapter?.footerWithEmptyEnable = true
                    } else {
                        mAdapter?.footerWithEmptyEnable = false
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    mAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
                // The empty layout depends on the adapter's total rows, not on this page, so an
                // empty later page keeps earlier rows visible.
                if (mAdapter?.data!!.isEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }

            // Applies the same recovery as onFailed: stop the indicators, step the page back and
            // show the empty layout only if no rows exist.
            override fun onException(reason: ExceptionReason) {
                super.onException(reason)
                if (mPageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                mPageNum--
                if (mAdapter?.data.isNullOrEmpty()) {
                    requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onFinish() {
                super.onFinish()
                isLoad = true
            }
        }
        setDispose(mObserver)
        // Sends the request asynchronously using the bean filled above; the outcome arrives
        // through the observer's callbacks.
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getRentHouseList(bean), mObserver)
    }

    // Sizes the view to half of the screen width (minus margins), keeping the drawable's aspect ratio.
    private fun calculationView(view: View, res: Int) {
        val mHeadImg = BitmapFactory.decodeResource(resources, res)
        val imageViewLp = view.layoutParams
        // Example: a 1080px-wide screen at density 3 loses 147px to the 49dp of margins, so each
        // view gets (1080 - 147) / 2 = 466px after integer division.
        val widthVideoHomeType = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(49f)) / 2
        // Float division keeps the aspect ratio exact; a 600×300 drawable with a width of 466
        // gives a height of 0.5 × 466 = 233.
        val heightVideoHomeType = mHeadImg.height.toFloat() / mHeadImg.width * widthVideoHomeType
        imageViewLp.width = widthVideoHomeType
        imageViewLp.height = heightVideoHomeType.toInt()
        view.layoutParams = imageViewLp
        // The bitmap is needed only for its dimensions, so it is recycled once the layout params
        // are set.
        mHeadImg.recycle()
    }

    override fun getLayoutId() = R.layout.fragment_home_rent_house
}

/*
 * Lists the comments for one item, loaded page by page through getCommentList, and lets a
 * logged-in user like a comment. Every onResume fetches page 1, which replaces the adapter's rows.
 * The load-more row increments mPageNum and appends the next page, and each failure path steps
 * mPageNum back. Like clicks go through supportAction, whose SupportActionObserver edits
 * mAdapter's rows directly. After each load, the total is posted on EventBus, and the empty
 * layout, divider and load-more row are shown or hidden based on page size and item count.
 */
package com.gallebex.house.ui.home.fragments

import com.gallebex.house.base.Constants
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AreaContentListModel
import com.gallebex.house.model.DianPingListPostBean
import com.gallebex.house.model.TrendsCommentEB
import com.gallebex.house.ui.house.adapter.HouseCommentsAdapter
import com.gallebex.house.ui.login.LoginUtils
import org.greenrobot.eventbus.EventBus

class TrendsCommentFragment : BaseFragment() {
    /**
     * This is public because SupportActionObserver reads and updates its rows and calls notifyItem
     * on it. It is created once in initRecycleView.
     */
    var mAdapter: HouseCommentsAdapter? = null
    /**
     * Taken from the "itemId" argument in initEvent and sent as the request's sourceId.
     */
    var itemId: String = ""
    /**
     * The page most recently requested: 1 after onResume, plus one for each load-more tap, minus
     * one when a request fails or throws.
     */
    var mPageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_trends_comment
    }

    override fun initView(view: View) {
        super.initView(view)
        initRecycleView()
        requireView().findViewById<TextView>(R.id.tv_empty).setText("暂无评论")
    }

    override fun initEvent() {
        super.initEvent()
        itemId = arguments?.getString("itemId")!!
        requireView().findViewById<LinearLayout>(R.id.want_to_question_ly).setOnClickListener {
            // Incremented before the request so that onSuccess sees a value other than 1 and
            // appends; the failure callbacks undo the step.
            mPageNum += 1
            getCommentList(mPageNum.toString())
        }
    }

    //初始化点评列表
    private fun initRecycleView() {
        mAdapter = HouseCommentsAdapter(activity?.applicationContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        //点赞事件监听
        mAdapter?.setOnItemclick(object : HouseCommentsAdapter.ClickInterface {
            override fun onItemComment(commentId: Long, parentPos: Int, position: Int) {
            }

            override fun onItemClick(commentId: Long, parentPos: Int, position: Int) {
                //点赞
                if (!LoginUtils.checkLogin()) {
                    return
                }
                // The adapter's parentPos becomes the row position, and -1 as itemPosition makes
                // SupportActionObserver toggle that row's like state and count.
                supportAction(commentId, parentPos, -1)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Resetting to 1 makes the next onSuccess call setNewInstance, so returning to the
        // fragment reloads from the first page instead of appending.
        mPageNum = 1
        getCommentList(1.toString())
    }

    private fun requirePermission(trim: String) {
        val permissions: Array<String> =
            arrayOf(
                Permission.MANAGE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
        XXPermissions.with(this).permission(permissions).request(
            TrendsCommentPermissionCallback(trim, this@TrendsCommentFragment)
        )

    }

    private fun getCommentList(pageNum: String) {
        // Asks for one page of LIST_NUM rows for itemId with typeId "6". The observer keeps body
        // so it can read pageSize later.
        var body = DianPingListPostBean()
        var page = DianPingListPostBean.Page()
        page.current = pageNum
        page.pageSize = Constants.PARAME.LIST_NUM
        body.sourceId = itemId
        body.typeId = "6"
        body.page = page
        var observer = object : BaseObserver<AreaContentListModel>() {
            override fun onFailed(state: Int, message: String) {
                // Undoes the load-more increment. The empty layout replaces the list only when
                // nothing has been loaded yet, so earlier pages stay visible.
                mPageNum -= 1
                if (mAdapter?.itemCount == 0) {
                    requireView().findViewById<LinearLayout>(R.id.not_pub_data_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

            override fun onSuccess(response: AreaContentListModel) {
                // A null data field means no comments at all. The divider and load-more row are
                // hidden, the empty layout is shown, and onSuccess returns before touching the
                // adapter.
                val listData: AreaContentListModel.DataBean =
                    response.data ?: run {
                        //返回空值，代表无评论
                        requireView().findViewById<View>(R.id.line_comment).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.want_to_question_ly).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.not_pub_data_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        return
                    }
                val data = TrendsCommentEB()
                // Listeners receive the server's total count, tagged with type 1.
                data.setTotal(response.data.pagination.total)
                data.setType(1)
                EventBus.getDefault().post(data)
                val dataList: MutableList<AreaContentListModel.ListBean> = listData.list
                if (mPageNum == 1) {
                    mAdapter!!.setNewInstance(dataList)
                } else {
                    mAdapter!!.addData(dataList)
                }
                // A page shorter than pageSize means there are no further pages. With pageSize 10,
                // a page of 7 rows hides the load-more row and enables footer-with-empty mode,
                // while a full page of 10 keeps load-more visible.
                if (dataList.size < body.page.pageSize.toInt()) {
                    mAdapter?.footerWithEmptyEnable = true
                    requireView().findViewById<View>(R.id.line_comment).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.want_to_question_ly).visibility =
                        View.GONE
                } else {
                    mAdapter?.footerWithEmptyEnable = false
                    requireView().findViewById<View>(R.id.line_comment).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.want_to_question_ly).visibility =
                        View.VISIBLE
                }
                // Checked after the rows change, so the empty layout reflects all loaded pages,
                // not just this one.
                if (mAdapter?.itemCount == 0) {
                    requireView().findViewById<LinearLayout>(R.id.not_pub_data_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.not_pub_data_layout).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE
                }
            }

            // An exception, like onFailed, steps mPageNum back and shows the empty layout only
            // when no comments are loaded.
            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)
                mPageNum -= 1
                if (mAdapter?.itemCount == 0) {
                    requireView().findViewById<LinearLayout>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                }
            }

        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService<AppApi>(AppApi::class.java).getCommentList(
                body
            ), observer
        )
    }


    /**
     * Sends a like for commentId as the logged-in user's wxUserId. SupportActionObserver takes
     * itemPosition first and position third, the reverse of this method's order.
     */
    private fun supportAction(commentId: Long, position: Int, itemPosition: Int) {
        var data = AddSupportModel()
        var user = LoginUtils.getUser()
        data.setCommentId(commentId.toString())
        data.setSupportUserId(user.wxUserId)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService<AppApi>(
                AppApi::class.java
            ).supportAction(data),
            SupportActionObserver(itemPosition, this@TrendsCommentFragment, position)
        )
    }
}

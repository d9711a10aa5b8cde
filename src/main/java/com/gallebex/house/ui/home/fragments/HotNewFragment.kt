/*
 * Shows a paged news feed for one channel in a RecyclerView inside a SmartRefreshLayout, and loads
 * each page from the server using a time cursor. Pull-to-refresh sets `from` to 0 and replaces the
 * list. Load-more sets `from` to the last item's publish time in seconds and appends the new page.
 * A successful first page is cached in shared preferences per channel, and is shown again before a
 * fresh request when a CityTypeEB event arrives or the fragment shows with an empty list. Item
 * taps open the article, forum or video screen depending on type, and like toggles are posted to
 * the server and mirrored locally.
 */
package com.gallebex.house.ui.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.CityTypeEB
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.NewListPostModel
import com.gallebex.house.model.NewListResultModel
import com.gallebex.house.ui.Information.activity.InformationArticlesActivity
import com.gallebex.house.ui.Information.activity.VideoNewsPlayActivity
import com.gallebex.house.ui.Information.adapter.NewListAdapter
import com.gallebex.house.ui.community.CommitteeDetailsActivity
import com.gallebex.house.ui.community.CommunityDetailsActivity
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.community.TopicListActivity
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils

import io.reactivex.observers.DisposableObserver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotNewFragment : BaseFragment() {
    var newListAdapter: NewListAdapter? = null
    /**
     * Defaults to 535 and can only be changed through setId. It is also appended to the cache key,
     * so each channel keeps its own cached first page.
     */
    var channelId: Long = 535
        private set
    /**
     * Request cursor shared by every request and callback. 0 means the first page. The callbacks
     * read it when the response arrives, not when the request was sent, to choose between
     * finishing a refresh and finishing a load-more.
     */
    var from: Long = 0//资讯时间

    /**
     * The channel must be set before the first request. getNewsList sends channelId on
     * every call.
     */
    fun setId(id: Long) {
        this.channelId = id
    }

    override fun initView(view: View) {
        super.initView(view)
        // The check keeps the fragment from being registered twice, which EventBus rejects with an
        // exception. It is unregistered again in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initData() {
        super.initData()
        // The adapter exists only after this runs. initShowData dereferences its data, so it
        // depends on initData having run first.
        newListAdapter = NewListAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = newListAdapter
        newListAdapter!!.setOnItemClickListener { adapter, view, position ->
            when (newListAdapter!!.data[position].type) {
                1 -> {
                    //资讯
                    val bundle = Bundle()
                    bundle.putInt("docId", newListAdapter!!.data[position].docId)
                    ActivityManager.JumpActivity(activity, InformationArticlesActivity::class.java, bundle)
                }
                3 -> {
                    //论坛
                    val bundle = Bundle()
                    // The forum screen takes the id as a string and gets an empty qid here.
                    bundle.putString("communityItemId", newListAdapter?.getItem(position)?.docId.toString())
                    bundle.putString("communityItemQid", "")
                    ActivityManager.JumpActivity(activity, CommunityDetailsActivity::class.java, bundle)
                }
                else -> {
                    //原生视频
                    val bundle = Bundle()
                    bundle.putInt("docId", newListAdapter!!.data[position].docId)
                    bundle.putString("vedioUrl", newListAdapter!!.data[position].docHtmlCon)
                    ActivityManager.JumpActivity(activity, VideoNewsPlayActivity::class.java, bundle)
                }

            }
        }
        // Acts only when LoginUtils.checkLogin() returns true. The bundle is prepared now but is
        // only used if the user picks feedback in the sheet.
        newListAdapter?.setOnMoreListener { bean: NewListResultModel.DataBean, _: Int ->
            if (LoginUtils.checkLogin()) {
                val bundle = Bundle()
                bundle.putString("itemId", bean.docId.toString())
                bundle.putString("typesId", Constants.ReportType.TYPE_POSTS)
                showUserDialog(
                    bundle, bean.docId.toString(), bean.docTitle,
                    bean.docHtmlCon
                )
            }

        }

        // isLoving is the item's state before the tap, and operationItem flips it after the server
        // replies.
        newListAdapter?.setOnOperationListener { bean: NewListResultModel.DataBean, position: Int, isLoving: Boolean ->
            operationItem(bean.docId.toString(), position, isLoving)
        }
        newListAdapter?.setOnTopicListener { bean: NewListResultModel.DataBean, _: Int ->
            val bundle = Bundle()
            bundle.putString("item_id", bean.topicId)
            ActivityManager.JumpActivity(
                activity,
                TopicListActivity::class.java, bundle
            )
        }
        newListAdapter?.setOnUserInfoListener(object : NewListAdapter.OnUserInfoListener {
            override fun onSectionInfo(model: NewListResultModel.DataBean?, position: Int) {
                //圈子信息
                val bundle = Bundle()
                bundle.putString("item_id", model?.qid.toString())
                ActivityManager.JumpActivity(
                    activity,
                    CommitteeDetailsActivity::class.java, bundle
                )
            }

            override fun onUserInfo(model: NewListResultModel.DataBean?, position: Int) {
                //用户详情
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The cursor comes from the last loaded item: docPubTime 123456789000 gives
                    // from = 123456789. With an empty list no request is sent, and only the
                    // load-more spinner is stopped.
                    if (newListAdapter!!.data.size > 0) {
                        from = newListAdapter!!.data[newListAdapter!!.data.size - 1].docPubTime / 1000
                        getNewsList()
                    } else {
                        refreshLayout.finishLoadMore()
                    }

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 0 makes the callbacks and setAdapter treat the reply as a full
                    // replacement.
                    from = 0
                    getNewsList()
                }
            })
    }

    private fun getNewsList() {
        val newListPostModel = NewListPostModel()
        newListPostModel.channelId = channelId
        newListPostModel.from = from
        val observer: BaseObserver<NewListResultModel> = object : BaseObserver<NewListResultModel>() {
            override fun onSuccess(response: NewListResultModel) {
                // A reply without data leaves the list as it is and only stops whichever spinner
                // matches the current cursor.
                if (response.data == null) {
                    // The fragment's view may already be destroyed when the reply arrives, so the
                    // view is checked before it is touched.
                    if (view?.findViewById<View>(R.id.refreshLayout) == null) return
                    if (from == 0L) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    return
                }
                val listBeans: List<NewListResultModel.DataBean> = response.data
                // Only first pages are cached, and the whole response is stored as JSON so
                // postCity can parse it back into a NewListResultModel.
                if (from == 0L) {
                    BaseSharePreference.getInstance().putString(Constants.KEY.NEWS_INFO + channelId, Gson().toJson(response))
                }
                setAdapter(listBeans)
            }

            override fun onFailed(state: Int, message: String?) {
                if (view?.findViewById<View>(R.id.refreshLayout) != null) {
                    if (from == 0L) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
                from--
            }

            override fun onException(reason: ExceptionReason?) {
                // Handles the exception path the same way as onFailed once the base handling has
                // run.
                super.onException(reason)
                if (view?.findViewById<View>(R.id.refreshLayout) == null) {
                    return;
                }
                if (from == 0L) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                from--
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getNewsList(newListPostModel),
            observer
        )
    }


    /**
     * Also called from postCity with cached data, so it must work before any network reply. The
     * current value of from decides whether the list is replaced or appended to.
     */
    private fun setAdapter(listBeans: List<NewListResultModel.DataBean>) {
        // Returns early if the view is gone, so replies that arrive after the view is destroyed
        // are dropped.
        if (view?.findViewById<View>(R.id.recyclerView) == null) {
            return;
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        // Only a replacement updates the empty placeholder. An empty later page changes nothing
        // visible except the paging state below.
        if (from == 0L) {
            if (listBeans.size > 0) {
                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
            }
            newListAdapter?.setList(listBeans)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            newListAdapter?.addData(listBeans)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // A page shorter than Constants.PARAME.LIST_PAGE is treated as the last one, and an empty
        // page is treated the same way. footerWithEmptyEnable is switched on exactly when
        // load-more is switched off.
        if (listBeans.size > 0) {
            if (listBeans.size < Constants.PARAME.LIST_PAGE) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                    false
                )
                newListAdapter?.footerWithEmptyEnable = true
            } else {
                newListAdapter?.footerWithEmptyEnable = false
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                    true
                )
            }
        } else {
            newListAdapter?.footerWithEmptyEnable = true
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        }
    }


    //更多
    private fun showUserDialog(
        bundle: Bundle, tid: String,
        title: String, content: String
    ) {
        // The bottom sheet always hides the shield-user option. Feedback and share each dismiss
        // the sheet after starting their action.
        val dialog = BottomSheetDialog(requireActivity())
        val view: View =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_bottom_community_user, null)
        val tv_feedback: TextView = view.findViewById(R.id.tv_feedback)
        val tv_cancel: TextView = view.findViewById(com.leo.library.R.id.tv_cancel)
        val tv_shield_user: TextView = view.findViewById(R.id.tv_shield_user)
        val tv_share: TextView = view.findViewById(R.id.tv_share)

        //屏蔽用户
        tv_shield_user.visibility = View.GONE
        //反馈
        tv_feedback.setOnClickListener {
            ActivityManager.JumpActivity(
                activity,
                CommunityFeedbackActivity::class.java, bundle
            )
            dialog.dismiss()
        }
        //分享
        tv_share.setOnClickListener {
            shareInfo(tid, title, content)
            dialog.dismiss()
        }

        //取消
        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val window = dialog.window
        if (window != null) {
            // design_bottom_sheet is the Material bottom-sheet container. Making it transparent
            // lets the inflated layout's own background show.
            val bottomSheet = window.findViewById<View?>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)
            }
        }
        dialog.show()
    }

    //点赞
    private fun operationItem(tid: String, position: Int, like: Boolean) {
        // The loading dialog is closed in both onSuccess and onFailed.
        showLoadingDialog("提交中...")
        val bean = CommunityOperationPostBean()
        bean.typeid = "0"
        bean.tid = tid
        val observer: BaseObserver<HouseBaseResponse> = object : BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // When `like` is true the item was already liked, so it becomes unliked and zans
                // drops by one, for example "5" to "4". Otherwise it becomes liked and zans rises
                // by one. The change is applied only after the server accepts it.
                if (like) {
                    newListAdapter?.data?.get(position)?.isPraise = "0"
                    newListAdapter?.data?.get(position)?.zans =
                        ((newListAdapter?.data?.get(position)?.zans?.toInt()!! - 1).toString())

                } else {
                    newListAdapter?.data?.get(position)?.isPraise = "1"
                    newListAdapter?.data?.get(position)?.zans =
                        ((newListAdapter?.data?.get(position)?.zans?.toInt()!! + 1).toString())
                }
                // Only the changed row is redrawn, so the scroll position is kept.
                newListAdapter?.notifyItemChanged(position)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).postFavorite(bean),
            observer
        )
    }

    //分享
    private fun shareInfo(tid: String, title: String, content: String) {
        // Shares the link built by ShareInfo.shareBBS(tid). If the title is empty, "邻里社" is used
        // in its place.
        XPopup.Builder(mContext)
            .asCustom(
                ShareToWxPopup(
                    mContext, ShareInfo.shareBBS(tid),
                    "", if (title.isEmpty()) "邻里社" else title, content
                )
            )
            .show()
    }

    /**
     * Runs on the main thread, so it can update views directly. The event's contents are not read:
     * any CityTypeEB resets to the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postCity(bean: CityTypeEB) {
        from = 0
        val data = BaseSharePreference.getInstance().getString(Constants.KEY.NEWS_INFO + channelId, "")
        // Replays a cached non-empty first page straight away, so the list shows content while the
        // fresh request runs.
        if (data!!.isNotEmpty()) {
            val resultModel = Gson().fromJson(data, NewListResultModel::class.java)
            setAdapter(resultModel.data)
        }
        getNewsList()
    }

    /**
     * Matches the registration done in initView, so events stop reaching this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_layout
    }

    /**
     * Starts the first load only when the list is empty, so a fragment that is shown again with
     * data does not reload.
     */
    override fun initShowData() {
        super.initShowData()
        if (newListAdapter?.data!!.isEmpty()) {
            postCity(CityTypeEB())
        }
    }
}

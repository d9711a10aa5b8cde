/*
 * Shows one question with its first reply and like count, and below it a paged list of other
 * questions. initView reads the "itemId" extra, and initData then requests the detail through
 * getDetailData before building the list in initRecycleView, which fires the first page request.
 * The two requests run independently. Like state and the ask target live in view tags:
 * tv_likes_num's tag holds the praise flag, and tv_to_ask's tag holds the replier's ucId written
 * by setViewData. mPageNum is shared between the refresh listener and getData's callbacks, which
 * roll it back on failure.
 */
package com.gallebex.house.ui.home

import com.gallebex.house.base.Constants
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.AnswerDetailsModel
import com.gallebex.house.model.AnswerModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PurchaseQuestionModel
import com.gallebex.house.model.PurchaseQuestionPostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.home.adapter.PurchaseQuestionAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.DateUtils

/**
 * 问答详情
 */
class PurchaseQuestionDetailActivity : AppActivity() {

    /**
     * Question id taken from the "itemId" extra; it stays empty when the intent has no extras and
     * is sent as is to both the detail and the like requests.
     */
    var itemId = ""
    var mAdapter: PurchaseQuestionAdapter = PurchaseQuestionAdapter()
    /**
     * One-based page number read by getData; onLoadMore raises it before requesting, onRefresh
     * resets it to 1, and onFailed lowers it again so the same page is asked for next time.
     */
    var mPageNum = 1
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_purchase_question_details)

    }

    override fun initView() {
        super.initView()
        if (intent != null && intent.extras != null) {
            // The "" default makes a missing key yield an empty string rather than null.
            itemId = intent.extras?.getString("itemId", "")!!
        }
        findViewById<TextView>(R.id.bar_title).text = "问答详情"
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init()
        // The detail and list requests are independent, so either may finish first.
        getDetailData(itemId)
        initRecycleView()
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<RTextView>(R.id.tv_to_ask).setOnClickListener {
            // Navigation happens only after setViewData has stored the first reply's ucId here;
            // before the detail arrives, or when there is no reply, the tag is null and the tap
            // does nothing.
            if (findViewById<RTextView>(R.id.tv_to_ask).tag != null) {
                if (findViewById<RTextView>(R.id.tv_to_ask).tag.toString().isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("uid", findViewById<RTextView>(R.id.tv_to_ask).tag.toString())
                    ActivityManager.JumpActivity(this, AskQuestionActivity::class.java, bundle)
                }
            }

        }

        findViewById<ImageView>(R.id.iv_likes).setOnClickListener {
            // The icon and the count row send the same toggle request, and both drop the tap when
            // LoginUtils.checkLogin returns false.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            questionPraiseAction(itemId)
        }

        findViewById<LinearLayout>(R.id.ll_like_nums).setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            questionPraiseAction(itemId)
        }
    }


    /**
     * Fetches the detail through questionInfo with the id in PostBean.id; only a body code of 200
     * fills the views, while failures and exceptions are ignored and leave the layout's default
     * content.
     */
    private fun getDetailData(id: String) {
        val bean = PostBean()
        bean.id = id
        val observer: BaseObserver<AnswerDetailsModel> =
                object : BaseObserver<AnswerDetailsModel>() {

                    override fun onFailed(state: Int, message: String?) {
                    }

                    override fun onException(reason: ExceptionReason?) {
                    }

                    override fun onSuccess(response: AnswerDetailsModel) {
                        if (response.code == 200) {

                            setViewData(response.data)

                        }
                    }

                }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).questionInfo(bean), observer)
    }

    /**
     * 问答点赞/取消
     */
    private fun questionPraiseAction(questionId: String) {
        // Only the question id is sent, so the request does not say whether this is a like or an
        // unlike; the screen flips its own state from the tag instead of reading it from the
        // response.
        val bean = PostBean()
        bean.questionId = questionId

        val observer: BaseObserver<ResultDataModel> =
                object : BaseObserver<ResultDataModel>() {

                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                    }

                    override fun onException(reason: ExceptionReason?) {
                        closeLoadingDialog()
                    }

                    override fun onSuccess(response: ResultDataModel) {
                        closeLoadingDialog()
                        if (response.code == 200) {
                            // Tag "0" means not liked: it becomes "1", the count goes up and the
                            // icon is selected; any other tag goes back to "0" with the count
                            // down. For example, tag "0" with text "12" becomes tag "1" with "13".
                            // With a null tag nothing on screen changes.
                            if (findViewById<TextView>(R.id.tv_likes_num).tag != null) {
                                if (findViewById<TextView>(R.id.tv_likes_num).tag.toString() == "0") {
                                    findViewById<TextView>(R.id.tv_likes_num).tag = "1"
                                    findViewById<TextView>(R.id.tv_likes_num).text = (findViewById<TextView>(R.id.tv_likes_num).text.toString().toInt() + 1).toString()
                                    findViewById<ImageView>(R.id.iv_likes).isSelected = true
                                } else {
                                    findViewById<TextView>(R.id.tv_likes_num).tag = "0"
                                    findViewById<TextView>(R.id.tv_likes_num).text = (findViewById<TextView>(R.id.tv_likes_num).text.toString().toInt() - 1).toString()
                                    findViewById<ImageView>(R.id.iv_likes).isSelected = false
                                }
                            }
                        }
                    }

                }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).questionPraiseAction(bean), observer)
    }

    /**
     * Fills the header from the detail; only replyInfo[0] is shown however many replies exist, and
     * times are parsed with toLong and formatted as "yyyy-MM-dd".
     */
    private fun setViewData(item: AnswerModel) {
        findViewById<TextView>(R.id.tv_title).text = item.questionContent
        findViewById<TextView>(R.id.tv_nickname).text = item.userName
        findViewById<TextView>(R.id.tv_datetime).text = DateUtils.stampToDateS(item.addTime.toLong(), "yyyy-MM-dd")
        if (item.replyInfo.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_answer_date).text = DateUtils.stampToDateS(item.replyInfo[0].replyTime.toLong(), "yyyy-MM-dd")
            findViewById<TextView>(R.id.tv_answer_content).text = item.replyInfo[0].replyContent
            findViewById<TextView>(R.id.tv_answer_name).text = item.replyInfo[0].userName
            GlideUtils.loadImgDefault(item.replyInfo[0].avatar, findViewById<RImageView>(R.id.iv_head))
            findViewById<RTextView>(R.id.tv_to_ask).tag = item.replyInfo[0].ucId
        } else {
            findViewById<TextView>(R.id.tv_answer_content).visibility = View.GONE
            findViewById<RConstraintLayout>(R.id.cl_answer).visibility = View.GONE
            findViewById<TextView>(R.id.tv_answer_date).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_likes_num).text = item.praiseNum.toString()

        // The praise flag is stored as the tag that questionPraiseAction toggles on; for the icon,
        // any value other than "0" counts as liked.
        findViewById<TextView>(R.id.tv_likes_num).tag = item.isPraise

        findViewById<ImageView>(R.id.iv_likes).isSelected = item.isPraise != "0"

    }

    /**
     *     初始化适配器
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Both callbacks request with an empty keyword, so the list is never filtered here.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getData("")
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getData("")
            }

        })
        // A row opens another instance of this screen, passing that row's questionId under the
        // same "itemId" key this activity reads.
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val bundle = Bundle()
            bundle.putString("itemId", mAdapter.getItem(position).questionId.toString())
            ActivityManager.JumpActivity(
                    this,
                    PurchaseQuestionDetailActivity::class.java, bundle
            )
        }
        getData("")
        // Pull-to-refresh is switched off right after the first request, so pulling never reaches
        // onRefresh and later pages come only from load-more.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }

    /**
     * Builds the list request: page number from mPageNum, page size from
     * Constants.PARAME.LIST_NUM, the given keyword, and a fixed "hitsCountDesc" order.
     */
    private fun getData(keyWord: String) {
        val bean = PurchaseQuestionPostBean()
        val page = PurchaseQuestionPostBean.Page()
        page.current = mPageNum.toString()
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.keyword = keyWord
        bean.orderBy = "hitsCountDesc"
        bean.page = page
        val observer: BaseObserver<PurchaseQuestionModel> =
                object : BaseObserver<PurchaseQuestionModel>() {

                    override fun onFailed(state: Int, message: String?) {
                        // Page 1 is the refresh path (or a load-more after a failed first page), so
                        // both indicators are stopped; later pages are load-more.
                        if (mPageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // After a failed first page this leaves mPageNum at 0, so the next
                        // load-more increments it back to 1 and asks for the first page again.
                        mPageNum--
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        }
                    }

                    override fun onSuccess(response: PurchaseQuestionModel) {
                        // A null payload stops both indicators and shows the empty layout only
                        // when nothing is loaded yet; mPageNum is not rolled back and load-more
                        // stays as it was.
                        if (response.data == null) {
                            if (mAdapter.data.isEmpty()) {
                                findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            return
                        }
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        val data = response.data!!
                        // The first page replaces the adapter contents, while later pages are
                        // appended.
                        if (mPageNum == 1) {
                            mAdapter.setNewInstance(data.list)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            mAdapter.addData(data.list)
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        if (mAdapter.data.size > 0) {
                            // A page shorter than the page size is taken as the last one:
                            // load-more is turned off and the footer shown. With a page size of
                            // 10, a reply of 7 items stops paging, while exactly 10 keeps it on,
                            // so one more request may come back short or empty.
                            if (data.list.size < page.pageSize!!.toInt()) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                                mAdapter.footerWithEmptyEnable = true
                            } else {
                                mAdapter.footerWithEmptyEnable = false
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            }
                        } else {
                            // When the adapter is still empty after a successful reply, paging is
                            // turned off in the same way.
                            mAdapter.footerWithEmptyEnable = true
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        // This final check decides between the empty layout and the list,
                        // overriding the earlier unconditional VISIBLE.
                        if (mAdapter.data.isEmpty()) {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.not_pub_data_layout).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        }


                    }

                }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).getQuestionList(bean), observer)
    }

}

/*
 * Shows one review, fetched by the id passed in the launching Intent, with its author, time, text,
 * reply count and like count, and below it a paged list of the replies to that review. initData
 * starts two independent requests: the details request fills the header and stores the review in
 * bean, and the reply request loads page mPageNum into the adapter. The header's like state lives
 * in tv_like.tag and iv_like.isSelected, which finish() returns to the caller as the activity
 * result. Posting a reply resets to page 1 and reloads the list, while liking a reply updates that
 * adapter row in place.
 */
package com.gallebex.house.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddCommentJson
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.AreaContentListModel
import com.gallebex.house.model.CommentDetailsModel
import com.gallebex.house.model.CommentModel
import com.gallebex.house.model.DianPingListPostBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.AddComment1Popup
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.house.adapter.HouseCommentsAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils
import kotlinx.android.synthetic.main.activity_house_comment_details.*

/**
 *  点评详情页
 */
class HouseCommentDetailActivity : AppActivity() {
    // Page of replies to request next. When it is 1 the adapter list is replaced, otherwise the
    // new page is appended; load-more increments it before requesting.
    var mPageNum = 1
    var houseCommentsAdapter: HouseCommentsAdapter? = null
    // Id of the review shown. It is used as the details id, as the replyId filter for the reply
    // list and as the replyId of new replies.
    var itemId: String = ""
    // Kept so a successful reply can dismiss the popup that produced it.
    var basePopupView: BasePopupView? = null
    // Review returned by the details request. It stays null until that arrives, and the reply and
    // share buttons refuse to act while it is null.
    var bean: CommentModel? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_comment_details)
    }

    override fun initView() {
        super.initView()

        if (intent != null && intent.extras != null) {
            // getString with a default returns "" when the key is missing, so itemId is never null
            // here.
            itemId = intent.extras?.getString("itemId", "")!!
        }
        bar_title.text = "点评详情"
        tv_empty.text = "暂无评论"

        initRecycleView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The two requests run independently; only the details request shows the loading dialog.
        getDetailData(itemId)
        getCommentData(itemId)

    }

    override fun initEvent() {
        super.initEvent()

        ll_to_details.setOnClickListener {
            // Does nothing until the details have arrived with a property id.
            bean?.louPanId?.let {
                val bundle = Bundle()
                bundle.putInt("loupanId", it.toInt())
                ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)

            }
        }
        iv_like.setOnClickListener {
            // The review id comes from the tag set in setViewData, so this button does nothing
            // before the details load. Its current selected state tells supportAction whether to
            // count down or up.
            val id = tv_to_details.tag
            id ?: return@setOnClickListener
            supportAction(id.toString().toLong(), iv_like.isSelected)
        }

        tv_to_comment.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            basePopupView = XPopup.Builder(this)
                .asCustom(AddComment1Popup(this) {
                    // The popup hands back the typed text, and the reply is attached to this
                    // review through itemId.
                    replyComment(it!!, bean?.louPanId.toString(), itemId)
                })
                .show()
        }

        iv_forward.setOnClickListener {
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            // Shares the review as a mini-program card, using the property name as both title and
            // description and the cover as the image.
            shareInfo(itemId, bean?.louPanId!!, bean?.louPanName!!, bean?.fengMian!!)
        }
    }


    private fun initRecycleView() {
        houseCommentsAdapter = HouseCommentsAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = houseCommentsAdapter


        houseCommentsAdapter?.setOnItemclick(object : HouseCommentsAdapter.ClickInterface {
            override fun onItemClick(supportId: Long, position: Int, type: Int) {
                if (!LoginUtils.checkLogin()) return
                showLoadingDialog("")
                // The (Long, Int) overload is chosen here, so the like updates this adapter row
                // rather than the header.
                supportAction(supportId, position)
            }

            override fun onItemComment(dianPingId: Long, position: Int, type: Int) {
            }

        })


        //刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page; onFailed rolls this back if the request fails.
                mPageNum += 1
                getCommentData(itemId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                getCommentData(itemId)
            }
        })
        // Pull-to-refresh is off, so page 1 is reloaded only after a successful reply.
        refreshLayout.setEnableRefresh(false)
    }


    /**
     *  点评详情
     */
    private fun getDetailData(id: String) {
        // The dialog is closed on every outcome below.
        showLoadingDialog("")
        val postBean = PostBean()
        postBean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommentDetailsInfo(postBean), object :
                BaseObserver<CommentDetailsModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: CommentDetailsModel) {
                    closeLoadingDialog()
                    // Any other code leaves the header blank and bean null.
                    if (response.code == 200) {
                        setViewData(response.data)
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    closeLoadingDialog()
                }

            })
    }


    private fun setViewData(data: CommentModel?) {
        bean = data
        // The span starts at index 1, just after "去", and covers the name's length, so only the
        // name is coloured. For a name "ABC" the text is "去ABC专场…" and the span is [1, 4).
        val text = SpannableString("去${data?.louPanName}专场，看看别人怎么评价")
        //设置前景色，也就是字体颜色
        val nameSpan = ForegroundColorSpan(Color.parseColor("#527CEA"))
        text.setSpan(nameSpan, 1, data?.louPanName!!.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_house_title.text = text

        GlideUtils.loadImgDefault(data.userInfo?.avatarUrl, iv_head)
        tv_name.text = data.userInfo?.nickName
        // Relative time between addTime and now, where now is today's date formatted to seconds
        // and parsed back into a timestamp.
        tv_time.text =
            DateUtil.getDistanceTime(data.addTime!!.toLong(),  DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")).toLong())
        tv_commented_target.text = data.louPanName
        tv_content.text = data.commentContent

        // An empty or "0" count hides both labels. For replyNum "5" this shows "评论 5" and a
        // visible "5".
        tv_comment.text =
            if (data.replyNum.isNullOrEmpty() || data.replyNum == "0") "" else "评论 " + data.replyNum
        tv_reply_num.text = if (data.replyNum.isNullOrEmpty()) "0" else data.replyNum
        tv_reply_num.visibility =
            if (data.replyNum.isNullOrEmpty() || data.replyNum == "0") View.GONE else View.VISIBLE

        // A null count shows "0" without "赞". The tag keeps the raw count for supportAction and
        // finish.
        tv_like.text = if (data.supportCount == null) "0" else ("${data.supportCount} 赞")
        tv_like.tag = data.supportCount
        // The review id is stored on this tag for the like button to read.
        tv_to_details.tag = data.commentId
        iv_like.isSelected = data.support
    }


    /**
     *  点评详情回复
     */
    private fun replyComment(content: String, louPanId: String, replyId: String) {
        showLoadingDialog("")
        val user = LoginUtils.getUser()
        val json = AddCommentJson()
        json.commentContent = content
        json.commentUserId = user.wxUserId
        json.typeId = "3"
        json.louPanId = louPanId
        json.replyId = replyId

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addComment(json), object :
                BaseObserver<AddQuestionRestultModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: AddQuestionRestultModel) {
                    closeLoadingDialog()
                    // The popup stays open if the request fails.
                    if (basePopupView != null) {
                        basePopupView!!.dismiss()
                    }
                    ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                    // Reloads from page 1 so the new reply appears; setNewInstance replaces the
                    // list.
                    mPageNum = 1
                    getCommentData(itemId)
                }

            })
    }


    private fun getCommentData(itemId: String) {

        val dianPingListPostBean = DianPingListPostBean()
        val page = DianPingListPostBean.Page()
        // Page number and size are sent as strings inside a nested page object.
        page.current = mPageNum.toString()
        page.pageSize = Constants.PARAME.LIST_NUM
        dianPingListPostBean.replyId = itemId
        dianPingListPostBean.page = page
        val observer = object : BaseObserver<AreaContentListModel>() {
            override fun onFailed(state: Int, message: String?) {
                // With mPageNum at 1 the request was a first load, or a load-more after a failed
                // first page, so both indicators are finished.
                if (mPageNum == 1) refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Undoes the increment so a later load-more asks for the same page again.
                mPageNum -= 1
                // The empty placeholder appears only if nothing is shown yet, so replies already
                // loaded stay visible.
                if (houseCommentsAdapter?.data.isNullOrEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onSuccess(response: AreaContentListModel) {
                // Null data shows the placeholder even if earlier pages are present, and it stops
                // both indicators.
                if (response.data == null) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    return
                }
                recyclerView.visibility = View.VISIBLE
                val listBeans = response.data.list
                // Page 1 replaces the list and ends the refresh; later pages are appended.
                if (mPageNum == 1) {
                    houseCommentsAdapter!!.setNewInstance(listBeans)
                    refreshLayout.finishRefresh()
                } else {
                    houseCommentsAdapter!!.addData(listBeans)
                }
                refreshLayout.finishLoadMore()
                // A page shorter than pageSize, or an empty page, marks the end: load-more is
                // turned off and the adapter's footer-with-empty option is turned on. With
                // pageSize 10, a page of 7 stops paging, while a page of 10 keeps load-more on.
                if (listBeans.size > 0) {
                    if (listBeans.size < page.pageSize.toInt()) {
                        refreshLayout.setEnableLoadMore(false)
                        houseCommentsAdapter?.let {
                            houseCommentsAdapter?.footerWithEmptyEnable = true
                        }
                    } else {
                        houseCommentsAdapter?.let {
                            houseCommentsAdapter?.footerWithEmptyEnable = false
                        }
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    houseCommentsAdapter?.let {
                        houseCommentsAdapter?.footerWithEmptyEnable = true
                    }
                    refreshLayout.setEnableLoadMore(false)
                }

                // The placeholder depends on everything in the adapter, not just this page.
                if (houseCommentsAdapter?.data!!.isEmpty()) {
                    not_pub_data_layout.visibility = View.VISIBLE
                    recyclerView.visibility =
                        View.GONE
                } else {
                    not_pub_data_layout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }

            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
            }

        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getCommentList(dianPingListPostBean), observer
        )
    }


    override fun finish() {
        // The tag is set only once the details have loaded. The caller receives the like count
        // text and like state so it can update its own row.
        if (tv_like.tag != null) {
            val intent = Intent()
            intent.putExtra("itemPraise", tv_like.tag.toString())
            intent.putExtra("itemIsPraise", iv_like.isSelected)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     *  点赞
     */
    private fun supportAction(bean: Long, like: Boolean) {
        if (!LoginUtils.checkLogin()) return
        val model = AddSupportModel()
        val user = LoginUtils.getUser()

        // The same request serves both liking and unliking; the direction is decided only locally.
        model.commentId = bean.toString()
        model.supportUserId = user.wxUserId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).supportAction(model),
            object :
                BaseObserver<AddSupportResultModel>() {
                override fun onSuccess(response: AddSupportResultModel) {
                    val count = tv_like.tag?.toString()?.toIntOrNull() ?: 0
                    if (like) {
                        tv_like.text = "${count - 1} 赞"
                        tv_like.tag = count - 1
                    } else {
                        tv_like.text = "${count + 1} 赞"
                        tv_like.tag = count + 1
                    }
                    iv_like.isSelected = !iv_like.isSelected
                }

                override fun onFailed(state: Int, message: String?) {
                }

            })
    }

    /**
     *  分享
     */
    private fun shareInfo(commentId: String, houseId: String, houseName: String, cover: String) {
        // houseName fills both the title and the description.
        WxShareUtils.shareMiniProgram(ShareInfo.shareComment(commentId, houseId, houseName), houseName, houseName, cover)
    }


    /**
     * 点赞接口
     */
    private fun supportAction(supportId: Long, position: Int) {
        val model = AddSupportModel()
        val user = LoginUtils.getUser()

        model.commentId = supportId.toString()
        model.supportUserId = user.wxUserId

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).supportAction(model), object :
                BaseObserver<AddSupportResultModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: AddSupportResultModel) {
                    closeLoadingDialog()
                    // Uses the row's own flag, not the server response, to decide whether to add
                    // or remove the like.
                    if (!houseCommentsAdapter!!.data[position].isSupport) {
                        houseCommentsAdapter!!.data[position].isSupport = true
                        houseCommentsAdapter!!.data[position].supportCount =
                            houseCommentsAdapter!!.data[position].supportCount + 1
                    } else {
                        houseCommentsAdapter!!.data[position].isSupport = false
                        houseCommentsAdapter!!.data[position].supportCount =
                            houseCommentsAdapter!!.data[position].supportCount - 1
                    }
                    houseCommentsAdapter!!.notifyItem(position, -1)
                }

            })
    }


}

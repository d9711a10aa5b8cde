/*
 * Shows the detail screen for one trends post whose id and isComment flag come from the launching
 * intent's extras. It hosts three fragments and requests the post detail; setViewData then fills
 * the header, picture, house card and like state, and keeps the model in bean. Several click
 * handlers read values that setViewData left in view tags or in bean, so they do nothing useful
 * until the detail has loaded. Liking, reporting and commenting each send one request through
 * RequestMethod and update the screen from the result. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so posted like-count strings and comment totals reach it
 * on the main thread.
 */
package com.gallebex.house.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ScreenUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddCommentJson
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ReportInfoBean
import com.gallebex.house.model.ReportPostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.model.TrendsCommentEB
import com.gallebex.house.model.TrendsDetailsModel
import com.gallebex.house.model.TrendsModel
import com.gallebex.house.ui.dialog.AddComment1Popup
import com.gallebex.house.ui.home.adapter.ReportInfoAdapter
import com.gallebex.house.ui.home.fragments.TrendsAppointmentFragment
import com.gallebex.house.ui.home.fragments.TrendsCommentFragment
import com.gallebex.house.ui.home.fragments.TrendsRecommendFragment
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HouseTrendsDetailActivity : AppActivity() {
    /**
     * Holds the comment input popup most recently opened, either from the comment button or by the
     * automatic opening in ebCommentInfo.
     */
    var basePopupView: BasePopupView? = null
    /**
     * Post id from the intent extras, or empty when the intent has no extras or no "itemId". It is
     * the id used for the detail, like, report, share and comment requests, and an empty value
     * disables the report button.
     */
    var itemId = ""
    /**
     * When true, a comment-total event scrolls the page to the comment section and, if there are
     * no comments yet, opens the input popup.
     */
    var isComment = false
    /**
     * Detail model stored by setViewData. It stays null until a detail response with code 200
     * arrives, and the like handlers change it in place before redrawing.
     */
    var bean: TrendsModel? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_trends_details)
    }

    override fun initView() {
        super.initView()
        // The isRegistered guard matters because EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // Missing keys fall back to an empty id and false.
            itemId = bundle!!.getString("itemId", "")
            isComment = bundle.getBoolean("isComment", false)
        }
        findViewById<TextView>(R.id.bar_title).text = "动态详情"
        findViewById<ImageView>(R.id.toright).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.forum_more_ico)
        // The comment fragment is the only one given arguments: it gets itemId in a Bundle so it
        // can load this post's comments.
        addFragment(R.id.fl_appointment, TrendsAppointmentFragment())
        addCommentFragment(itemId)
        addFragment(R.id.fl_more_recommend, TrendsRecommendFragment())
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        // itemId may still be empty here when the intent had no extras; the request is sent
        // anyway.
        getDetailData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RConstraintLayout>(R.id.cl_house).setOnClickListener {
            // The tag is the louPanId that setViewData stored. Before the data arrives it is null
            // and the click is ignored. The tag is typed Any, so it goes through toString before
            // toInt; for example, a tag of "1024" opens house 1024.
            val louPanId = findViewById<RConstraintLayout>(R.id.cl_house).tag ?: return@setOnClickListener
            val bundle = Bundle()
            bundle.putInt("loupanId", louPanId.toString().toInt())
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, bundle)
        }
        findViewById<RLinearLayout>(R.id.ll_phone).setOnClickListener {
            // saleTel comes from the tag set in setViewData, and a missing or empty number does
            // nothing. ACTION_DIAL only opens the dialer with the number filled in; it does not
            // place the call.
            val phone = findViewById<RLinearLayout>(R.id.ll_phone).tag
            if (phone == null || phone.toString().isEmpty()) {
                return@setOnClickListener
            }
            val data = Uri.parse("tel:$phone")
            val intent = Intent(Intent.ACTION_DIAL, data)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.toright).setOnClickListener {
            if (itemId.isEmpty()) {
                return@setOnClickListener
            }
            // The name and content are read from the views as they are now. Before the detail
            // loads, they hold the layout's own text.
            showReportDialog(itemId, findViewById<TextView>(R.id.tv_name).text.toString(), findViewById<TextView>(R.id.tv_content).text.toString())
        }
        findViewById<ImageView>(R.id.iv_forward).setOnClickListener {
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            // Sharing needs a loaded bean, and it passes the house id, house name and picture URL
            // taken from it.
            shareInfo(itemId, bean!!.louPanId!!, bean!!.louPanName!!, bean!!.picUrl!!)
        }
        findViewById<RTextView>(R.id.tv_to_comment).setOnClickListener {
            // The user must be logged in before the popup opens. The popup's callback hands the
            // typed text to replyComment for this post.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            basePopupView = XPopup.Builder(this)
                .asCustom(AddComment1Popup(this) { s ->
                    replyComment(s, itemId)
                })
                .show()
        }
        findViewById<ImageView>(R.id.iv_like).setOnClickListener {
            // No login check is made here; the server toggles the like, and the local state
            // changes only in the success callback.
            postSupportAction(itemId)
        }
    }

    /**
     * Each call adds a new TrendsCommentFragment to fl_comment with the given id. It runs once
     * from initView and again after a comment is posted, so the list is created anew.
     */
    private fun addCommentFragment(id: String) {
        val commentFragment = TrendsCommentFragment()
        val args = Bundle()
        args.putString("itemId", id)
        commentFragment.arguments = args
        addFragment(R.id.fl_comment, commentFragment)
    }

    /*-----------------------------------------数据回显-----------------------------------------*/
    /*获取动态详情*/
    private fun getDetailData(dynamicId: String) {
        val json = PostBean()
        json.id = dynamicId
        // The BaseObserver receives the parsed TrendsDetailsModel.
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getTrendsDetailsInfo(json),
                object : BaseObserver<TrendsDetailsModel>() {
                    override fun onSuccess(response: TrendsDetailsModel) {
                        // Only code 200 fills the view. A failure shows the server's message and
                        // an exception the network message, while the layout keeps its defaults
                        // and bean stays null.
                        if (response.code == 200) {
                            setViewData(response.data)
                        }
                    }

                    override fun onFailed(state: Int, message: String?) {}
                })
    }

    /*设置数据*/
    @SuppressLint("SetTextI18n")
    private fun setViewData(data: TrendsModel?) {
        // This runs both for the first load and after every like change, so it redraws every field
        // from data, including starting a new picture load.
        bean = data
        findViewById<TextView>(R.id.tv_name).text = data?.louPanName
        findViewById<TextView>(R.id.bar_title).text = data?.louPanName
        // The house id and, further down, the sales phone number are kept in view tags for the
        // click handlers in initEvent.
        findViewById<RConstraintLayout>(R.id.cl_house).tag = data?.louPanId
        // The current time is made by formatting the date with DateUtil and turning it back into a
        // stamp. That value and addTime go to getDistanceTime, which produces the relative time
        // text.
        findViewById<TextView>(R.id.tv_datetime).text = DateUtil.getDistanceTime(
            data?.addTime!!.toLong(), DateUtil.dateToStamp(
                DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")
            ).toLong()
        )
        findViewById<TextView>(R.id.tv_content).text = data.intro
        findViewById<TextView>(R.id.tv_like).text = data.praiseNum + " 赞"
        // The label adds the " 赞" suffix, while the tag keeps the bare count string.
        findViewById<TextView>(R.id.tv_like).tag = data.praiseNum

        // The picture view is shown only when picUrl is non-null and non-empty; otherwise it is
        // removed from the layout.
        if (data.picUrl != null && data.picUrl!!.isNotEmpty()) {
            findViewById<RImageView>(R.id.iv_img).visibility = View.VISIBLE
            //加载动态图片并按屏幕宽度缩放
            Glide.with(this).asBitmap().load(data.picUrl).into(object : ImageViewTarget<Bitmap>(findViewById<RImageView>(R.id.iv_img)) {
                override fun setResource(resource: Bitmap?) {
                    resource?.let {
                        //屏幕宽度减去左右边距
                        val screenWidth: Int = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f)
                        //动态设置 ImageView 大小
                        val imageView = findViewById<RImageView>(R.id.iv_img)
                        val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
                        //计算 ImageView 宽高
                        val widthRatio = screenWidth.toFloat() / resource.width
                        val imageWidth = screenWidth
                        val imageHeight = (resource.height * widthRatio).toInt()
                        layoutParams.width = imageWidth
                        layoutParams.height = imageHeight
                        imageView.layoutParams = layoutParams
                        imageView.setImageBitmap(resource)
                    }
                }
            })
        } else {
            findViewById<RImageView>(R.id.iv_img).visibility = View.GONE
        }

        // The same cover picture fills both the house card image and the head image.
        GlideUtils.loadImgDefault(data.fengMian, findViewById(R.id.iv_house))
        GlideUtils.loadImgDefault(data.fengMian, findViewById(R.id.iv_head))
        findViewById<TextView>(R.id.tv_house_title).text = data.louPanName
        findViewById<TextView>(R.id.tv_house_area).text = data.regionName
        findViewById<TextView>(R.id.tv_house_price).text = data.price
        val louPanStatus = data.louPanStatus
        // A status of 1 shows its name in the first status label; any other number uses the second
        // label. Exactly one of the two is visible at a time.
        if (Integer.parseInt(louPanStatus) == 1) {
            findViewById<RTextView>(R.id.tv_house_state_1).text = data.statusName
            findViewById<RTextView>(R.id.tv_house_state_1).visibility = View.VISIBLE
            findViewById<RTextView>(R.id.tv_house_state_2).visibility = View.GONE
        } else {
            findViewById<RTextView>(R.id.tv_house_state_2).text = data.statusName
            findViewById<RTextView>(R.id.tv_house_state_1).visibility = View.GONE
            findViewById<RTextView>(R.id.tv_house_state_2).visibility = View.VISIBLE
        }
        findViewById<RLinearLayout>(R.id.ll_phone).tag = data.saleTel
        //是否点赞
        if (data.isPraise == "1") {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.comment_praised_1_ico)
        } else {
            findViewById<ImageView>(R.id.iv_like).setImageResource(R.drawable.forum_postsdet_unpraise_ico)
        }
    }

    /*投诉举报*/
    private fun showReportDialog(trendsId: String, housName: String, housContent: String) {
        val builder = BottomSheetDialog(this)
        val report_view = LayoutInflater.from(this).inflate(R.layout.dialog_trends_report, null)
        val tv_house_name = report_view.findViewById<TextView>(R.id.tv_house_name)
        val tv_report_content = report_view.findViewById<TextView>(R.id.tv_report_content)
        val rv_report_info = report_view.findViewById<RecyclerView>(R.id.rv_report_info)
        val toclose = report_view.findViewById<ImageView>(R.id.iv_close)
        val tv_submit = report_view.findViewById<TextView>(R.id.tv_submit)
        tv_house_name.text = housName
        tv_report_content.text = housContent
        //投诉信息
        val stringArray = resources.getStringArray(R.array.report_info)
        val list: MutableList<ReportInfoBean> = ArrayList()
        for (x in 0 until stringArray.size) {
            val bean = ReportInfoBean()
            bean.setTitle(stringArray[x])
            // Positions start at 1 and follow the order of R.array.report_info; for example, the
            // third entry gets position 3.
            bean.setPosition(x + 1)
            list.add(bean)
        }
        val centerAdapter = ReportInfoAdapter()
        // The reasons are laid out in a three-column grid, and the item decoration uses the same
        // column count of 3.
        rv_report_info.setLayoutManager(GridLayoutManager(builder.context, 3))
        rv_report_info.setAdapter(centerAdapter)
        centerAdapter.setList(list)
        rv_report_info.addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 3))
        // Selection is single-choice: every item is cleared, the tapped one is marked, and the
        // whole list is redrawn.
        centerAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            for (i in list) {
                i.setSelect(false)
            }
            list[position].setSelect(true)
            centerAdapter.notifyDataSetChanged()
        }
        //提交
        tv_submit.setOnClickListener {
            // The handler reads -1 from select() as "nothing chosen". Any other value is sent as
            // the report type.
            if (centerAdapter.select() == -1) {
                ToastUtils.showShort("请选择投诉类型")
                return@setOnClickListener
            }
            postData(trendsId, centerAdapter.select().toString())
            // The sheet closes as soon as the request is sent; the result only shows a toast.
            builder.dismiss()
        }
        toclose.setOnClickListener { view: View? -> builder.dismiss() }
        builder.setContentView(report_view)
        // design_bottom_sheet is the Material bottom sheet's container. Making it transparent lets
        // the inflated layout's own background show.
        val parent = builder.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        builder.show()
    }

    //提交投诉
    private fun postData(postsId: String, reportTypeId: String) {
        // Both callbacks close the loading dialog, so it never stays open after a reply or a
        // failure.
        showLoadingDialog("")
        val json = ReportPostBean()
        json.relateId = postsId
        json.reportType = reportTypeId
        // typesId is always sent as this fixed value for reports from this screen.
        json.typesId = "5"
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).postReport(json),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                        ToastUtils.showShort("提交失败")
                    }

                    override fun onSuccess(response: HouseBaseResponse) {
                        closeLoadingDialog()
                        if (response.code == 200) {
                            // The success toast needs both code 200 and isSuccess; any other reply
                            // closes the dialog without a message.
                            if (response.isSuccess) {
                                ToastUtils.showShort("提交成功")
                            }
                        }
                    }

                })
    }

    /*分享动态到微信*/
    private fun shareInfo(trendsId: String, houseId: String, houseName: String, cover: String) {
        val path = ShareInfo.shareTrends(trendsId, houseId)
        // The house name is passed in both text arguments, along with the path built from the post
        // and house ids.
        WxShareUtils.shareMiniProgram(path, houseName, houseName, cover)
    }

    //发表评论
    private fun replyComment(content: String, sourceId: String) {
        showLoadingDialog("")
        // Both callers check the login before opening the popup whose callback leads here.
        val user = LoginUtils.getUser()
        val json = AddCommentJson()
        json.commentContent = content
        json.sourceId = sourceId
        json.commentUserId = user.wxUserId
        // typeId is always sent as this fixed value for comments on a post.
        json.typeId = "6"
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).addComment(json),
                object : BaseObserver<AddQuestionRestultModel>() {
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                    }

                    override fun onSuccess(response: AddQuestionRestultModel) {
                        closeLoadingDialog()
                        ToastUtils.showShort(StringUtils.getString(R.string.upload_success))
                        // The fragment is reloaded with the itemId field, not with sourceId; the
                        // two are equal for every caller here.
                        addCommentFragment(itemId)
                    }
                })
    }

    //动态点赞
    private fun postSupportAction(itemId: String) {
        val json = PostBean()
        json.newsId = itemId
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).postTrendsSupportAction(json),
                object : BaseObserver<ResultDataModel>() {
                    override fun onSuccess(response: ResultDataModel) {
                        bean?.let {
                            // This runs only after the server accepts the toggle. "0" flips to "1"
                            // and adds one to the count; any other value flips to "0" and
                            // subtracts one. A praiseNum that is null or not a number counts as 0.
                            if (bean!!.isPraise == "0") {
                                bean!!.isPraise = "1"
                                bean!!.praiseNum = ((bean!!.praiseNum?.toIntOrNull() ?: 0) + 1).toString()
                            } else {
                                bean!!.isPraise = "0"
                                bean!!.praiseNum = ((bean!!.praiseNum?.toIntOrNull() ?: 0) - 1).toString()
                            }
                            // it and bean are the same object here, so the redraw shows the count
                            // and icon that were just changed.
                            setViewData(it)
                        }
                    }

                    // On failure, bean and the like icon stay unchanged.
                    override fun onFailed(state: Int, message: String?) {

                    }
                })
    }
    
    
    /**
     * String events change only the count, never isPraise. For example, "DT_like_add" turns a
     * count of "5" into "6". Other strings, or a null bean, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ebCallBack(result: String) {
        if (result == "DT_like_add") {
            bean?.let {
                bean!!.praiseNum = (bean!!.praiseNum!!.toInt() + 1).toString()
                setViewData(bean!!)
            }
        } else if (result == "DT_like_reduce") {
            bean?.let {
                bean!!.praiseNum = (bean!!.praiseNum!!.toInt() - 1).toString()
                setViewData(bean!!)
            }
        }
    }

    //获取评论信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ebCommentInfo(result: TrendsCommentEB) {
        // Only type 1 events are handled. A total of 0 hides the reply badge, and the comment
        // label shows the number only when it is above 0; for example, 3 gives "评论 3" and 0 gives
        // "评论 ".
        if (result.type == 1) {
            findViewById<RTextView>(R.id.tv_reply_num).text = result.total.toString()
            if (result.total == 0) {
                findViewById<RTextView>(R.id.tv_reply_num).visibility = View.GONE
            } else {
                findViewById<RTextView>(R.id.tv_reply_num).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_comment).text = "评论 " + if (result.total <= 0) "" else result.total
            if (isComment) {
                // The scroll runs 1000 ms later and reads the comment section's top at that
                // moment.
                findViewById<NestedScrollView>(R.id.nestedScroll).postDelayed({
                    findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0, findViewById<ConstraintLayout>(R.id.ll_comment).top)

                }, 1000)
                //如果评论数为0，则直接打开输入框
                if (result.total == 0) {
                    // The return leaves the whole handler when the user is not logged in, so no
                    // popup opens.
                    if (!LoginUtils.checkLogin()) return
                    basePopupView = XPopup.Builder(this)
                        .asCustom(AddComment1Popup(this) { s ->
                            replyComment(s, itemId)
                        })
                        .show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the subscriber that initView registered, so no events arrive after the
        // activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

/*
 * Shows one activity-center event, identified by the "itemId" extra, and handles signing up,
 * commenting and sharing for it. initView reads the id, sets up the fading header and the image
 * strip, and registers with EventBus. initData then loads the event, and setViewData fills the
 * views, adds two child fragments and stores the price and join state that the sign-up button
 * reads. A paid sign-up first creates an order. The WeChat or Alipay result then arrives as an
 * EventBus event, and on success the entry is posted with the name and content saved beforehand.
 */
package com.gallebex.house.ui.act

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ruffian.library.widget.RTextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.H5Info
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.ActivityCenterDetailsModel
import com.gallebex.house.model.ActivityCenterModel
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.model.WxPayOrderModel
import com.gallebex.house.ui.act.fragments.ActCommentFragment
import com.gallebex.house.ui.act.fragments.SignUpPeopleFragment
import com.gallebex.house.ui.dialog.ActSignUpDialog
import com.gallebex.house.ui.dialog.ActSuccessDialog
import com.gallebex.house.ui.dialog.AddComment1Popup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.utils.PayResult
import com.gallebex.house.utils.PayUtils
import com.gallebex.house.witger.GallerySnapHelper
import kotlinx.android.synthetic.main.activity_act_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActDetailsActivity : AppActivity() {

    var picAllAdapter: RotationAdapter? = null
    /**
     * Filled from the loaded event by setViewData and passed to the sign-up dialog; stays 0.0
     * until the detail request succeeds.
     */
    var price=0.0
    /**
     * Stays "" when the intent has no extras, and the detail request is then still sent with that
     * empty id.
     */
    var itemId=""
    /**
     * Holds the open comment popup so replyComment can dismiss it once the comment is accepted.
     */
    var basePopupView: BasePopupView? = null
    /**
     * Cover URL saved by setTopBanner and passed to the share popup; empty until the details load.
     */
    var shareImg=""
    /**
     * Name and content from the sign-up dialog, saved before a paid sign-up so wxCallBack or
     * aliCallBack can pass them to postData after payment.
     */
    var username = ""
    var content = ""
    /**
     * Set to "ActDetailsActivity" only once a payment order succeeds; both payment subscribers
     * return early unless it holds that value, so payment results that arrive before this screen
     * starts a payment are ignored.
     */
    var flag = ""
    /**
     * True only while replyComment posts its String event, making getCommentInfo return at once.
     */
    private var postingComment = false
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_act_details)
    }

    override fun initView() {
        super.initView()
        // getCommentInfo, wxCallBack and aliCallBack receive events only while registered;
        // onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (intent == null || intent.extras == null) {
        } else {
            val bundle = intent.extras
            // When extras exist they must hold a non-null "itemId" string, because the cast to
            // String throws on null.
            itemId = bundle!!.getString("itemId") as String
        }
        setAppBar()
        initRotation()
    }

    override fun initData() {
        super.initData()
        getDetailData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        tv_submit.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // The tag holds either the isJoin value set by setViewData or "1" after a successful
            // sign-up; comparing its text with "0" works for both, so only a not-yet-joined event
            // opens the dialog.
            if (tv_submit.tag.toString()=="0") {
                val actSignUpDialog = ActSignUpDialog(this@ActDetailsActivity)
                actSignUpDialog.setPrice(price)
                // Type 0 signs up at once with status "0"; any other type keeps the name and
                // content for the payment callbacks and creates an order with the chosen payType
                // and the dialog's price string.
                actSignUpDialog.setOnClickListener { username, content, price, payType, type ->
                    when (type) {
                        0 -> postData(itemId,username,content,"0")
                        else -> {
                            this.username=username
                            this.content=content
                            payCostAdd(payType,itemId,price)
                        }
                    }
                }
                actSignUpDialog.show()
            }
        }

        shape_house.setOnClickListener {
            // The title stays empty until setViewData runs, so sharing is blocked until the
            // details have loaded; the title is then sent as both title and description.
            if (tv_title.text.toString().isEmpty()) {
                return@setOnClickListener
            }
            shareInfo(
                    itemId,
                    tv_title.text.toString(),
                    tv_title.text.toString(),
                    shareImg)
        }

        cl_comment.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Collapsing the app bar and scrolling inside post, which runs after the pending
            // layout pass, brings the comment list into view before the input popup opens.
            app_bar.setExpanded(false)
            mScrollview.post { mScrollview.scrollTo(0, fl_comment_list.getTop()) }
            // The popup callback's text is force-unwrapped, so it must not be null.
            basePopupView = XPopup.Builder(this@ActDetailsActivity).asCustom(AddComment1Popup(this@ActDetailsActivity, "好的评论会让人欣赏") { text ->
                replyComment(text!!,itemId)
            }).show()
        }
    }

    private fun getDetailData(itemId: String) {
        showLoadingDialog("")
        val params = PostBean()
        params.id=itemId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
                .queryEventInfo(params),
            object : BaseObserver<ActivityCenterDetailsModel>() {

                // Failures and exceptions only close the loading dialog; the views stay empty and
                // no message is shown.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(bean: ActivityCenterDetailsModel) {
                    closeLoadingDialog()
                    // Views are filled only for code 200 with non-null data; any other response
                    // leaves them empty.
                    if (bean.code==200&&bean.data!=null) {
                        setViewData(bean.data)
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    closeLoadingDialog()
                }
            })
    }

    private fun setViewData(data: ActivityCenterModel) {
        // An empty start or stop time is replaced by "0" before formatting, so DateUtil never
        // receives an empty string.
        val startTime = DateUtil.TimeStamp2Date2(if (TextUtils.isEmpty(data.starttime))"0" else data.starttime,"yyyy-MM-dd HH:mm")
        val stopTime = DateUtil.TimeStamp2Date2(if (!TextUtils.isEmpty(data.stoptime))data.stoptime else "0","yyyy-MM-dd HH:mm")
        tv_title.text=data.title
        tv_datetime.text=startTime

        tv_address.text=data.address
        tv_people_num.text="${data.number}人"
        // A price of exactly 0.0 shows the free label; any other price prints the Double with the
        // yuan suffix, so 25.0 shows as "25.0元".
        tv_cost.text=if (data.price==0.0) "免费" else "${data.price}元"
        tv_sign_date.text=stopTime

        var wv_content:WebView=findViewById(R.id.wv_content)
        setWebView(wv_content,data.detail)
        setTopBanner(data)
        setSignUpUserInfo(data)
        setCommentInfo(data)

        // isJoin 0 shows the sign-up label, 1 the signed-up label and any other value the ended
        // label; each branch gives the normal and pressed states the same color, so the button
        // does not change when pressed.
        when(data.isJoin){
            0 -> {
                tv_submit.text="去报名"
                findViewById<RTextView>(R.id.tv_submit).helper.backgroundColorNormal=Color.parseColor("#527CEA")
                findViewById<RTextView>(R.id.tv_submit).helper.backgroundColorPressed=Color.parseColor("#527CEA")
            }
            1 -> {
                tv_submit.text="已报名"
                findViewById<RTextView>(R.id.tv_submit).helper.backgroundColorNormal=Color.parseColor("#B3C6F6")
                findViewById<RTextView>(R.id.tv_submit).helper.backgroundColorPressed=Color.parseColor("#B3C6F6")
            }
            else -> {
                tv_submit.text="已结束"
                findViewById<RTextView>(R.id.tv_submit).helper.backgroundColorNormal=Color.parseColor("#9C9CA3")
                findViewById<RTextView>(R.id.tv_submit).helper.backgroundColorPressed=Color.parseColor("#9C9CA3")
            }
        }
        // Stores the raw isJoin value; the click handler reads it through toString, so an isJoin
        // of 1 or 2 becomes "1" or "2" and the dialog stays closed.
        tv_submit.tag=data.isJoin
        price=data.price

    }

    private fun setWebView(wv_content: WebView, detail: String) {
        val webSetting = wv_content.settings
        webSetting.useWideViewPort=true
        // Wide viewport together with overview mode scales the rich-text page to the WebView's
        // width.
        webSetting.loadWithOverviewMode=true

        webSetting.javaScriptEnabled=true
        //设置文件编码
        wv_content.loadDataWithBaseURL(null, H5Info.richTextSplicing(detail), "text/html", "utf-8", null)
    }

    private fun setSignUpUserInfo(data: ActivityCenterModel) {
        val signUpFragment = SignUpPeopleFragment()
        val bundle = Bundle()
        bundle.putString("itemId", data.id)
        // A null joinnum is sent as 0; number goes through toInt and so must hold an integer.
        bundle.putInt("signUp", if (data.joinnum==null) 0 else data.joinnum.toInt())
        bundle.putInt("total", data.number.toInt())
        signUpFragment.arguments = bundle
        // A new fragment instance is created on each call of setViewData.
        addFragment(R.id.fl_sign_up_user, signUpFragment)
    }

    private fun setCommentInfo(data: ActivityCenterModel) {
        val commentFragment = ActCommentFragment()
        val bundle = Bundle()
        bundle.putString("itemId", data.id)
        commentFragment.arguments = bundle
        addFragment(R.id.fl_comment_list, commentFragment)
    }

    /**
     * 设置详情标题渐变
     */
    private fun setAppBar() {
        // Fades the top bar with collapse progress: scale is the collapsed fraction. For example,
        // with a range of 400 px and an offset of -100, scale is 0.25 and the background alpha is
        // 63, so the white-icon branch runs with the view alpha at 0.75.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val maxOffset = app_bar.totalScrollRange
            val currentOffset = Math.abs(verticalOffset)
            if (currentOffset <= maxOffset) {
                val scale = ((currentOffset).toFloat()) / (maxOffset).toFloat()
                val alpha = scale * 255
                // From halfway on, dark icons and a dark status-bar font are used, and the title
                // text appears only when the offset equals the full range; below halfway the title
                // is cleared and white icons are shown.
                if (scale >= 0.5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    house_detail_title.text = if (currentOffset == maxOffset) tv_title.text else ""
                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    house_detail_top.alpha = scale
                    ImmersionBar.with(this)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(true)
                            .navigationBarColor(R.color.white).init()
                } else {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    house_detail_title.text = ""
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    // Below halfway the view alpha is 1 - scale, falling from 1 at full expansion
                    // toward 0.5, while the white background fill rises from alpha 0.
                    house_detail_top.alpha = 1.0f - scale
                    ImmersionBar.with(this)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(false)
                            .navigationBarColor(R.color.white).init()
                }
            }
        })
    }

    private fun initRotation() {
        picAllAdapter = RotationAdapter()
        val myLinearLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        house_detail_pic_rv.layoutManager = myLinearLayoutManager
        house_detail_pic_rv.adapter = picAllAdapter
        val snapHelper = GallerySnapHelper()
        //附加RecyclerView
        snapHelper.attachToRecyclerView(house_detail_pic_rv)
        house_detail_pic_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (house_detail_pic_rv == null) {
                    return
                }
                // The video/image toggle runs only when the strip has more than one item. The
                // first fully visible item decides: a title of "video" selects tv_video and calls
                // stop() on the strip, and any other title selects tv_image and calls start().
                if (picAllAdapter!!.data.size > 1) {
                    val firstCompletelyItemPosition = myLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible; this range check filters that case out.
                    if (firstCompletelyItemPosition >= 0 && firstCompletelyItemPosition < picAllAdapter!!.data.size) {
                        val data = picAllAdapter!!.data[firstCompletelyItemPosition]
                        if (data.title.equals("video")) {
                            tv_video.isSelected=true
                            tv_image.isSelected=false
                            house_detail_pic_rv.stop()
                        } else {
                            house_detail_pic_rv.start()
                            tv_video.isSelected=false
                            tv_image.isSelected=true
                        }
                    }
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll movement, even of one pixel, pauses the shared GSYVideoManager
                // player.
                GSYVideoManager.onPause()
            }
        })
    }

    private fun setTopBanner(data: ActivityCenterModel) {
        // The strip gets a list holding only the cover, titled "img", and the same cover URL is
        // kept for sharing.
        val picList=ArrayList<FileBean>()
        val coverBean=FileBean()
        coverBean.url=data.cover
        coverBean.title="img"
        picList.add(coverBean)
        shareImg=data.cover
        if (picAllAdapter != null) {
            picAllAdapter!!.setList(picList)
        }
        if (picAllAdapter != null) {
            picAllAdapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Posts the sign-up entry; every caller in this file passes status "0". It is called directly
     * for dialog type 0, or after a successful payment.
     */
    private fun postData(aid:String,realname:String,info:String,status:String) {
        showLoadingDialog("提交中...")
        val params = PostBean()
        params.aid = aid
        params.realname=realname
        params.info=info
        params.status=status
        val observer = object : BaseObserver<ResultDataModel>() {

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("报名失败,$message")
                }

                override fun onSuccess(bean: ResultDataModel) {
                    closeLoadingDialog()
                    // A sign-up counts as done only when code is 200, isSuccess is true and
                    // data.status is 1. The button then switches to the signed-up state locally,
                    // with tag "1" so that later taps are ignored. Any other data status shows
                    // data.msg, and null data shows nothing.
                    if (bean.code==200&&bean.isSuccess) {
                        if (bean.data!=null&&bean.data.status==1) {
                            showSuccessDialog()
                            tv_submit.text="已报名"
                            tv_submit.tag="1"
                            // Only the normal color is changed here, whereas setViewData also sets
                            // the pressed color.
                            tv_submit.helper.backgroundColorNormal=Color.parseColor("#B3C6F6")
                        } else if (bean.data!=null) {
                            ToastUtils.showShort(bean.data.msg)
                        }
                    }else{
                        ToastUtils.showShort("报名失败,${bean.msg}")
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }

            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
                .joinActivity(params), observer)
    }
    private fun showSuccessDialog() {
        val dialog=ActSuccessDialog(this@ActDetailsActivity)
        dialog.setOnClickBottomListener {  }
        dialog.show()
    }

    private fun shareInfo(
            id: String?,
            title: String,
            description: String,
            cover: String?
    ) {
        // The share link is built from the event id alone; the title and cover go to the popup
        // separately.
        val shareInfo = ShareInfo.shareActivity(id)
        val shareToWxPopup = ShareToWxPopup(
                this, shareInfo, cover, title, description
        )
        XPopup.Builder(this).asCustom(shareToWxPopup).show()
    }
    /**
     * Receives every String posted on the default bus, and the text must be a decimal integer
     * because toInt is applied to it. For example, "150" shows "99+" at 24 dp, "7" shows "7" at 15
     * dp, and "0" hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCommentInfo(commentNum: String) {
        if (postingComment) return
        if (commentNum.toInt()>0) {
            val shownNum = if (commentNum.toInt() > 99) "99+" else commentNum
            tv_reply_num.text=shownNum
            tv_reply_num.tag=commentNum
            tv_reply_num.visibility=View.VISIBLE
        }else{
            tv_reply_num.tag=commentNum
            tv_reply_num.visibility=View.GONE
        }
        // Width follows the length of the raw string, not the shown text, so any count of two or
        // more digits uses 24 dp and a single digit uses 15 dp.
        if (commentNum.length>=2) {
            val layoutParams = tv_reply_num.layoutParams
            layoutParams.width = SizeUtils.dp2px(24f)
            tv_reply_num.layoutParams = layoutParams
        }else{
            val layoutParams = tv_reply_num.layoutParams
            layoutParams.width = SizeUtils.dp2px(15f)
            tv_reply_num.layoutParams = layoutParams
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun replyComment(text: String,itemId:String) {
        showLoadingDialog("提交中...")
        val params = PostBean()
        params.aid = itemId
        params.content = text
        val observer = object : BaseObserver<HouseBaseResponse>() {

                // Failures only close the loading dialog; the comment popup stays open and no
                // message is shown.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    if (basePopupView!=null) {
                        basePopupView!!.dismiss()
                    }
                    // The id only tells the comment list to reload; getCommentInfo must not read it
                    // as the comment count.
                    postingComment = true
                    // The finally block clears the flag even if a subscriber throws, so later
                    // count events are not ignored.
                    try {
                        EventBus.getDefault().post(itemId)
                    } finally {
                        postingComment = false
                    }
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
                .addActivityComments(params), observer)
    }

    /**
     * 服务下单建立订单
     */
    private fun payCostAdd(platform:String,itemId:String,amount:String){
        showLoadingDialog("提交中...")
        val params = PostBean()
        params.platform=platform
        params.type="活动报名"
        params.operat="活动中心"
        params.num=itemId
        params.amount=amount
        params.source="activity"
        params.counts="1"
        params.trade_type="APP"

        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .paycostAdd(params),
            object : BaseObserver<WxPayOrderModel>() {

                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: WxPayOrderModel?) {
                    closeLoadingDialog()
                    // A null response, null data, null status or status 0 counts as failure: null
                    // data shows a generic error toast, and otherwise data.msg is shown.
                    if (response?.data?.status == null||response.data?.status==0) {
                        if (response?.data == null) {
                            ToastCustomUtils.showShort("数据异常")
                        } else {
                            ToastCustomUtils.showShort(response.data?.msg)
                        }
                    } else {
                        // The flag is set before any SDK is launched so that the payment
                        // subscribers accept the result that follows. A platform other than
                        // "wxpay" or "alipay" still sets the flag but starts nothing.
                        flag="ActDetailsActivity"
                        when (platform) {
                            "wxpay" -> {
                                PayUtils.getInstance().wxPay(
                                    this@ActDetailsActivity,
                                    response.data
                                )
                            }
                            "alipay" -> {
                                PayUtils.getInstance().aliPay(
                                    this@ActDetailsActivity,
                                    response.data?.packages
                                )
                            }
                        }
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    closeLoadingDialog()
                }

            })
    }
    /**
     * Acts only on WeChat pay-command results, and only after this screen has set flag. ERR_OK
     * resubmits the saved name and content through postData, send failure and cancel show toasts,
     * and other error codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxCallBack(resp: BaseResp) {
        if (!TextUtils.equals(flag, "ActDetailsActivity")) {//微信回调
            return
        }
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_SENT_FAILED -> {
                    ToastCustomUtils.showShort("支付失败")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastCustomUtils.showShort("取消支付")
                }
                BaseResp.ErrCode.ERR_OK -> {
                    postData(itemId,username.toString(),content.toString(),"0")
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliCallBack(payResult: PayResult) {
        if (!TextUtils.equals(flag, "ActDetailsActivity")) {
            return
        }
        // Only a resultStatus of "9000" leads to postData; any other status is dropped without a
        // message.
        if (TextUtils.equals(payResult.resultStatus, "9000")) {
            postData(itemId,username.toString(),content.toString(),"0")
        }
    }
}

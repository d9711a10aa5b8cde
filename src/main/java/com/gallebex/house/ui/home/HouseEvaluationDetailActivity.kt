/*
 * Shows one housing evaluation. It reads an item id from the launching intent, requests the
 * evaluation from the server, and fills a collapsing header, an auto-scrolling image strip,
 * rich-text sections in WebViews, a contact card and a tag flow layout. The click handlers read
 * their targets from view tags and from the stored evaluation, which stay empty until the request
 * succeeds, so before then they do nothing or show a toast. Notification sign-ups come back as
 * NoticeBean events on the EventBus and are sent to the server. On success they are recorded in
 * the notice fields, so later taps show a confirmation popup instead.
 */
package com.gallebex.house.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.H5Info
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.EvaluationDetailsModel
import com.gallebex.house.model.EvaluationModel
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.NoticeBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PriceChangeModel
import com.gallebex.house.ui.dialog.HouseNoticePopup
import com.gallebex.house.ui.dialog.NoticeSuccessPopup
import com.gallebex.house.ui.house.activity.HouseDetailActivity
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.witger.AutoPollRecyclerView
import com.gallebex.house.witger.GallerySnapHelper
import com.yang.flowlayoutlibrary.FlowLayout

import java.io.Serializable

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the loaded evaluation and the per-type notification sign-up state in plain fields, and
 * reads and writes them only on the main thread.
 */
class HouseEvaluationDetailActivity : AppActivity() {

    /**
     * Evaluation id taken from the intent extra, used both as the detail request id and as the id
     * passed when sharing.
     */
    var itemId = ""


    /**
     * Set by setViewData from the response and null until then. The discount, down-payment,
     * appointment and share handlers check it before they act.
     */
    var bean: EvaluationModel? = null
    /**
     * Image strip adapter. initRotation creates it, setViewData fills it, and the scroll listener
     * reads its data to decide between video and picture mode.
     */
    var housePicAllAdapter: RotationAdapter? = null


    /**
     * Phone numbers the server accepted, one per notice type: price for type "4", open for "3" and
     * appointment for "6". addLouPanChange fills them and showNoticePop displays them.
     */
    var noticePriceMobile: String? = ""
    var noticeOpenMobile: String? = ""
    var noticeAppointmentMobile: String? = ""
    /**
     * Becomes true once the server accepts a sign-up of that type. From then on the matching
     * button opens the confirmation popup and not the entry popup.
     */
    var noticeIsPriceMobile: Boolean? = false
    var noticeIsOpenMobile: Boolean? = false
    var noticeIsAppointmentMobile: Boolean? = false

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_evaluation_details)
    }

    override fun initView() {
        super.initView()
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The launching intent must carry itemId as a String extra; the cast throws when it is
        // absent.
        itemId = intent.getStringExtra("itemId") as String
        setAppBar()
        // The adapter is created here, before the detail request returns, so that setViewData has
        // a list to fill.
        initRotation()
        initFlowLayout()
    }

    override fun onDestroy() {
        // Matches the register in initView so that NoticeBean events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        super.initData()

        // Only starts the request; the screen is filled later from its callback.
        getDetailData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RConstraintLayout>(R.id.cl_house).setOnClickListener {
            // The tag holds louPanId, which setViewData sets. Until then it is null and the tap is
            // ignored.
            findViewById<RConstraintLayout>(R.id.cl_house).tag ?: return@setOnClickListener
            val bundle = Bundle()
            // The tag goes through its string form to an Int. For example, a louPanId of 1024
            // becomes "1024" and then 1024 in the bundle for the detail screen.
            bundle.putInt("loupanId", findViewById<RConstraintLayout>(R.id.cl_house).tag.toString().toInt())
            ActivityManager.JumpActivity(this@HouseEvaluationDetailActivity, HouseDetailActivity::class.java, bundle)
        }

        findViewById<ImageView>(R.id.shape_house).setOnClickListener {
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            // Shares with the evaluation id, the project name as both title and description, and
            // the cover image.
            shareInfo(itemId, bean?.louPanName!!, bean?.fengMian!!)
        }

        findViewById<RTextView>(R.id.tv_call_phone).setOnClickListener {
            // The tag holds saleTel from setViewData; a missing or empty number makes the tap do
            // nothing.
            val phoneNumber = findViewById<RTextView>(R.id.tv_call_phone).tag
            if (phoneNumber != null && phoneNumber.toString().isNotEmpty()) {
                // ACTION_DIAL with a tel: URI opens the dialer with the number prefilled and does
                // not place the call.
                val uri = Uri.parse("tel:$phoneNumber")
                // 创建意图对象
                @SuppressLint("IntentReset")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        findViewById<RLinearLayout>(R.id.ll_message).setOnClickListener {
            // The tag is the contact's wxId. The chat opens only when the id is non-empty and
            // LoginUtils.checkLogin passes.
            if (findViewById<RLinearLayout>(R.id.ll_message).tag != null && findViewById<RLinearLayout>(R.id.ll_message).tag.toString().isNotEmpty()) {
                if (!LoginUtils.checkLogin()) {
                    return@setOnClickListener
                }

                // The chat target id is the wxId, the chat name is whatever tv_name shows at tap
                // time, and the type is 1.
                val info = ChatInfo()
                info.id = findViewById<RLinearLayout>(R.id.ll_message).tag.toString()
                info.chatName = findViewById<TextView>(R.id.tv_name).text.toString()
                info.type = 1
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("chatInfo", info as Serializable)
                ActivityManager.JumpActivity(this, ChatActivity::class.java, intent)
            }
        }

        findViewById<RTextView>(R.id.tv_online).setOnClickListener {
            // Same target as ll_message: it reads the same wxId tag and opens the same chat, so
            // both entry points stay in step.
            if (findViewById<RLinearLayout>(R.id.ll_message).tag != null && findViewById<RLinearLayout>(R.id.ll_message).tag.toString().isNotEmpty()) {
                if (!LoginUtils.checkLogin()) {
                    return@setOnClickListener
                }

                val info = ChatInfo()
                info.id = findViewById<RLinearLayout>(R.id.ll_message).tag.toString()
                info.chatName = findViewById<TextView>(R.id.tv_name).text.toString()
                info.type = 1
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("chatInfo", info as Serializable)
                ActivityManager.JumpActivity(this, ChatActivity::class.java, intent)
            }
        }

        findViewById<RLinearLayout>(R.id.ll_phone).setOnClickListener {
            // Dials the contact's mobile from this tag, unlike tv_call_phone, which dials the
            // sales line.
            val phoneNumber = findViewById<RLinearLayout>(R.id.ll_phone).tag
            if (phoneNumber != null && phoneNumber.toString().isNotEmpty()) {
                val uri = Uri.parse("tel:$phoneNumber")
                // 创建意图对象
                @SuppressLint("IntentReset")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

        findViewById<RTextView>(R.id.tv_discount).setOnClickListener {
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }

            // Type "4" pairs with the discount notice. After an accepted sign-up the confirmation
            // popup appears; otherwise the entry popup opens prefilled with the logged-in user's
            // mobile.
            if (noticeIsPriceMobile == true) {
                showNoticePop("4")
            } else {
                val userModel = LoginUtils.getUser()
                XPopup.Builder(this).asCustom(HouseNoticePopup(this, "打折优惠通知我", userModel.mobile, "4")).show()
            }
        }
        findViewById<RTextView>(R.id.tv_down_payments).setOnClickListener {
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }

            // Type "3" pairs with the down-payment and monthly-payment inquiry, and follows the
            // same confirmation-or-entry rule as the discount button.
            if (noticeIsOpenMobile == true) {
                showNoticePop("3")
            } else {
                val userModel = LoginUtils.getUser()
                XPopup.Builder(this).asCustom(HouseNoticePopup(this, "首付和月供咨询", userModel.mobile, "3")).show()
            }
        }
        findViewById<LinearLayout>(R.id.ll_appointment).setOnClickListener {
            if (bean == null) {
                ToastUtils.showShort("数据有误")
                return@setOnClickListener
            }
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }

            // Type "6" pairs with the viewing appointment, and follows the same
            // confirmation-or-entry rule.
            if (noticeIsAppointmentMobile == true) {
                showNoticePop("6")
            } else {
                val userModel = LoginUtils.getUser()
                XPopup.Builder(this).asCustom(HouseNoticePopup(this, "预约看房", userModel.mobile, "6")).show()
            }
        }
    }

    private fun setAppBar() {
        // Recolours the top bar as the app bar collapses. Below halfway the bar is a fading
        // light-on-image bar; from halfway on it is a dark-on-white bar.
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            // verticalOffset is 0 when fully expanded and grows negative while collapsing, so abs
            // gives the distance collapsed.
            val offset = abs(verticalOffset)
            if (offset <= totalScrollRange) {
                // Worked example: with totalScrollRange 400 and verticalOffset -300, offset is
                // 300, alphaPercent is 0.75 and the background alpha is 191.
                val alphaPercent = offset.toFloat() / totalScrollRange
                val alpha = (alphaPercent * 255).toInt()

                if (alphaPercent >= 0.5) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    // The title text is copied in only when the bar is fully collapsed, that is
                    // when offset equals totalScrollRange; between halfway and full it stays
                    // blank.
                    findViewById<TextView>(R.id.house_detail_title).text = if (offset == totalScrollRange) findViewById<TextView>(R.id.tv_title).text else ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = alphaPercent
                    // Dark status-bar text over the whitening bar. ImmersionBar is reapplied on
                    // every offset change in this half.
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white)
                        .init()
                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.house_detail_title).text = ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    // Below halfway the bar fades out as it collapses. At offset 100 of 400,
                    // alphaPercent 0.25 gives a view alpha of 0.75 and a background alpha of 63.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha =
                        (1.0f - alphaPercent.toFloat()).toFloat()
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).navigationBarColor(R.color.white)
                        .init()
                }
            }
        })
    }

    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        val linearLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).layoutManager = linearLayoutManager
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).adapter = housePicAllAdapter
        // The snap helper settles the horizontal strip on one item after a scroll.
        GallerySnapHelper().attachToRecyclerView(findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv))
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv) == null) {
                    return
                }
                // With one item or none the auto-scroll state and the video/image tab selection
                // are left untouched.
                if (housePicAllAdapter!!.data.size > 1) {

                    // Only a completely visible item counts. While two items are partly visible
                    // the result is -1, and the range check below skips it.
                    val visibleFirstPosition =
                        (findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (visibleFirstPosition >= 0 && visibleFirstPosition < housePicAllAdapter!!.data.size) {

                        val bean = housePicAllAdapter!!.data[visibleFirstPosition]
                        // An item titled "video" stops auto-scrolling and selects the video tab;
                        // any other item restarts it and selects the image tab.
                        if (bean.title == "video") {
                            findViewById<RTextView>(R.id.tv_video).isSelected = true
                            findViewById<RTextView>(R.id.tv_image).isSelected = false
                            findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).stop()
                        } else {
                            findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).start()
                            findViewById<RTextView>(R.id.tv_video).isSelected = false
                            findViewById<RTextView>(R.id.tv_image).isSelected = true
                        }
                    }

                }
            }
        })
    }

    /**
     * 根据id请求测评详情
     * @param id 测评的id
     */
    private fun getDetailData(id: String) {
        // The request body carries only the evaluation id.
        val bean = PostBean()
        bean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getEvaluationDetailsInfo(bean),
            object : BaseObserver<EvaluationDetailsModel>() {
                override fun onSuccess(t: EvaluationDetailsModel) {
                    // Only code 200 fills the screen. Other codes, failures and exceptions leave
                    // the layout as inflated, with null tags, so the tag-based handlers stay
                    // inert.
                    if (t.code == 200) {
                        setViewData(t.data)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                }
            })
    }

    /*
    * 设置视图数据
    * */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setViewData(data: EvaluationModel?) {
        // Stored first so the click handlers can see the evaluation even while the rest of the
        // screen is filled.
        bean = data
        // All six rich-text sections share one rule: null or empty hides both the section title
        // and its WebView; otherwise both are shown and the HTML is loaded.
        if (data?.generalInfo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_general_comment).visibility = View.GONE
            findViewById<WebView>(R.id.wv_general_comment).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_general_comment).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_general_comment).visibility = View.VISIBLE
            setWebView(findViewById<WebView>(R.id.wv_general_comment), data?.generalInfo!!)
        }

        data!!

        if (data.projectInfo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_project_archives).visibility = View.GONE
            findViewById<WebView>(R.id.wv_project_archives).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_project_archives).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_project_archives).visibility = View.VISIBLE
            setWebView(findViewById<WebView>(R.id.wv_project_archives), data.projectInfo)
        }


        if (data.spotlightInfo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_project_highlights).visibility = View.GONE
            findViewById<WebView>(R.id.wv_project_highlights).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_project_highlights).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_project_highlights).visibility = View.VISIBLE
            setWebView(findViewById<WebView>(R.id.wv_project_highlights), data.spotlightInfo)
        }


        if (data.trafficInfo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_lot_traffic).visibility = View.GONE
            findViewById<WebView>(R.id.wv_lot_traffic).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_lot_traffic).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_lot_traffic).visibility = View.VISIBLE
            setWebView(findViewById<WebView>(R.id.wv_lot_traffic), data.trafficInfo)
        }

        if (data.supportingInfo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_project_supporting).visibility = View.GONE
            findViewById<WebView>(R.id.wv_project_supporting).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_project_supporting).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_project_supporting).visibility = View.VISIBLE
            setWebView(findViewById<WebView>(R.id.wv_project_supporting), data.supportingInfo)
        }

        if (data.imgInfo.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_real_project).visibility = View.GONE
            findViewById<WebView>(R.id.wv_real_project).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_real_project).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wv_real_project).visibility = View.VISIBLE
            setWebView(findViewById<WebView>(R.id.wv_real_project), data.imgInfo)
        }


        // For example, hitCount 1250 shows as "1250" followed by the views label.
        findViewById<TextView>(R.id.tv_hits).text = "${data.hitCount}浏览"
        findViewById<TextView>(R.id.tv_title).text = data.louPanName
        findViewById<TextView>(R.id.tv_price).text = data.price
        // 建筑面积
        findViewById<TextView>(R.id.tv_measure_area).text = "建筑面积：${data.buildArea2}㎡"
        // 项目地址

        findViewById<TextView>(R.id.tv_project_address).text = "项目地址：${data.address}"
        // 咨询电话
        findViewById<TextView>(R.id.tv_phone_number).text = "咨询电话：${data.saleTel}"
        // The bare saleTel goes into the tag for dialing; the label above shows it with a prefix.
        findViewById<RTextView>(R.id.tv_call_phone).tag = data.saleTel


        GlideUtils.loadImgDefault(data.fengMian, findViewById<RImageView>(R.id.iv_house))
        // 楼盘名称
        findViewById<TextView>(R.id.tv_house_name).text = data.louPanName
        // 楼盘价格
        findViewById<TextView>(R.id.tv_house_price).text = data.price
        // 楼盘地址
        findViewById<TextView>(R.id.tv_house_address).text = data.address
        // louPanId is kept as a tag for the project card click, which converts it back to an Int.
        findViewById<RConstraintLayout>(R.id.cl_house).tag = data.louPanId

        val imgList = ArrayList<FileBean>()
        // With no banners the cover alone fills the strip, titled "img" so the scroll listener
        // treats it as a picture. Three banner URLs would give three items, each with the URL as
        // both url and title.
        if (data.bannerListInfo == null || data.bannerListInfo!!.isEmpty()) {
            val imgBeen = FileBean()
            imgBeen.url = data.fengMian
            imgBeen.title = "img"
            imgList.add(imgBeen)
        } else {
            data.bannerListInfo?.forEach {
                val imgBeen = FileBean()
                imgBeen.url = it
                imgBeen.title = it
                imgList.add(imgBeen)
            }
        }

        // setList replaces the adapter's data and notifyDataSetChanged redraws the strip.
        housePicAllAdapter?.setList(imgList)
        housePicAllAdapter?.notifyDataSetChanged()

        GlideUtils.loadImgDefault(data.avatar, findViewById<RImageView>(R.id.iv_head))
        // 联系人姓名
        findViewById<TextView>(R.id.tv_name).text = data.username

        // These tags feed the phone and message handlers; null values leave those handlers doing
        // nothing.
        findViewById<RLinearLayout>(R.id.ll_phone).tag = data.mobile
        findViewById<RLinearLayout>(R.id.ll_message).tag = data.wxId

        // The contact card hides only when both name and mobile are empty; a wxId alone does not
        // keep it visible.
        if (data.username.isNullOrEmpty() && data.mobile.isNullOrEmpty()) {
            findViewById<RConstraintLayout>(R.id.rl_contacts).visibility = View.GONE
        } else {
            findViewById<RConstraintLayout>(R.id.rl_contacts).visibility = View.VISIBLE
        }

        // 标签
        if (!data.tagListInfo.isNullOrEmpty()) {
            // Styling is reapplied before the tags are set. When the tag list is null or empty
            // this whole block is skipped and the flow layout keeps what it held.
            initFlowLayout()
            val list = ArrayList<String>()
            data.tagListInfo?.forEach {
                list.add(it.tagName)
            }
            // Each tag's tagName becomes one chip in the order of tagListInfo.
            findViewById<FlowLayout>(R.id.flowLayout).setViews(list, null)
        }
    }

    /*
    *  展示webView 的详细内容
    */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView(webView: WebView, data: String) {
        // A wide viewport with overview mode scales the rich-text page to the WebView's width.
        val webSettings: WebSettings = webView.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true

        // The text passes through H5Info.richTextSplicing first and is then loaded as UTF-8 HTML
        // with no base URL and no history URL.
        webView.loadDataWithBaseURL(
            null,
            H5Info.richTextSplicing(data), "text/html", "utf-8", null
        )
    }

    private fun shareInfo(
        itemId: String,
        houseName: String,
        cover: String,
    ) {
        // The share payload is built from the evaluation id alone; the name serves as both title
        // and description.
        val shareInfo = ShareInfo.shareEvaluation(itemId)
        WxShareUtils.shareMiniProgram(shareInfo, houseName, houseName, cover)
    }

    private fun showNoticePop(type: String) {
        // Any type other than "4" or "3" shows the appointment confirmation with
        // noticeAppointmentMobile.
        if (type == "4") {
            XPopup.Builder(this).asCustom(NoticeSuccessPopup(this, noticePriceMobile, "打折优惠")).show()
        } else if (type == "3") {
            XPopup.Builder(this).asCustom(NoticeSuccessPopup(this, noticeOpenMobile, "首付和月供咨询")).show()
        } else {
            XPopup.Builder(this).asCustom(NoticeSuccessPopup(this, noticeAppointmentMobile, "预约看房")).show()
        }
    }

    private fun addLouPanChange(noticeBean: NoticeBean) {
        val userModel = LoginUtils.getUser()
        // The loading dialog is closed in both onSuccess and onFailed.
        showLoadingDialog("")
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).
            addloupanChange(bean?.louPanId,noticeBean.phone,userModel.nickName, noticeBean.type),
            object : BaseObserver<PriceChangeModel?>() {
                override fun onSuccess(t: PriceChangeModel?) {
                    closeLoadingDialog()
                    // The type picks which phone field and flag to record, so the matching button
                    // switches to the confirmation popup on its next tap.
                    val type = noticeBean.type
                    if (type == "4") {
                        noticePriceMobile = noticeBean.phone
                        noticeIsPriceMobile = true
                    } else if (type == "3") {
                        noticeOpenMobile = noticeBean.phone
                        noticeIsOpenMobile = true
                    } else if (type == "6") {
                        noticeAppointmentMobile = noticeBean.phone
                        noticeIsAppointmentMobile = true
                    }
                    showNoticePop(noticeBean.type)
                }

                // A failure only closes the dialog. The flags stay as they were, so the next tap
                // shows the entry popup again.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            })
    }

    /**
     * Runs on the main thread because it opens dialogs. Each NoticeBean posted while this activity
     * is registered starts one sign-up request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noticeBean(noticeBean: NoticeBean) {
        addLouPanChange(noticeBean)
    }

    /**
     * Chip styling for the tag layout: text size 12, a fixed grey text colour, a shape background,
     * spacing 6 and padding 6 by 4. It is applied in initView and again before the tags are set.
     */
    private fun initFlowLayout() {
        findViewById<FlowLayout>(R.id.flowLayout).setTextSize(12)
        findViewById<FlowLayout>(R.id.flowLayout).setTextColor(Color.parseColor("#7D879C"))
        findViewById<FlowLayout>(R.id.flowLayout).setBackgroundResource(R.drawable.flow_shape)
        findViewById<FlowLayout>(R.id.flowLayout).setHorizontalSpacing(6)
        findViewById<FlowLayout>(R.id.flowLayout).setVerticalSpacing(6)
        findViewById<FlowLayout>(R.id.flowLayout).setTextPaddingH(6)
        findViewById<FlowLayout>(R.id.flowLayout).setTextPaddingV(4)
    }
}

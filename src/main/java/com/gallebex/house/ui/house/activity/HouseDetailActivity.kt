/*
 * Builds a property detail screen from independent network requests, all keyed by the loupanId
 * integer read from the launching intent. Each response fills one section, or hides it and removes
 * its title from the tab strip when the data is empty or the call fails. The detail request also
 * stores loupanExtModel and the map coordinates that later click handlers read. A horizontal tab
 * list follows the nested scroll view through the parallel mViews and mList lists, while an app
 * bar listener fades the top bar. Follow, notice, call, chat, share and map actions start from
 * click handlers, and some finish through EventBus events that arrive only while the screen is
 * resumed.
 */
package com.gallebex.house.ui.house.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseObjectResponse
import com.leo.library.utils.SpannableStringUtils
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.banner.listener.OnBannerClickListener
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.AreaContentListModel
import com.gallebex.house.model.CsImModel
import com.gallebex.house.model.DianPingListPostBean
import com.gallebex.house.model.FreeCallEB
import com.gallebex.house.model.HomeBuyersPostBean
import com.gallebex.house.model.HomeNewsTagModel
import com.gallebex.house.model.HouseAskingModel
import com.gallebex.house.model.HouseCollectionModel
import com.gallebex.house.model.HouseLikeJson
import com.gallebex.house.model.LouPanExpertuserModel
import com.gallebex.house.model.LouPanNewDetailModel
import com.gallebex.house.model.LoupanDetailPicModel
import com.gallebex.house.model.LoupanExtModel
import com.gallebex.house.model.LoupanNewListModel
import com.gallebex.house.model.NewHouseModel
import com.gallebex.house.model.NoticeBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.PriceChangeModel
import com.gallebex.house.ui.dialog.CustomPopup
import com.gallebex.house.ui.dialog.HouseNoticePopup
import com.gallebex.house.ui.dialog.NoticeSuccessPopup
import com.gallebex.house.ui.dialog.PosterPopup
import com.gallebex.house.ui.dialog.SubscribeSuccessPopup
import com.gallebex.house.ui.home.HouseCommentDetailActivity
import com.gallebex.house.ui.home.HouseTrendsDetailActivity
import com.gallebex.house.ui.home.PurchaseQuestionDetailActivity
import com.gallebex.house.ui.house.adapter.HouseAskingAdapter
import com.gallebex.house.ui.house.adapter.HouseCommentsAdapter
import com.gallebex.house.ui.house.adapter.HouseRealExpertuserAdapter
import com.gallebex.house.ui.house.adapter.HouseRealNewAdapter
import com.gallebex.house.ui.house.adapter.HouseRealNewDetailAdapter
import com.gallebex.house.ui.house.adapter.HouseTypeAdapter
import com.gallebex.house.ui.house.adapter.TabItemAdapter
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.main.adapter.HouseNewAdapter
import com.gallebex.house.ui.photo.PhotoViewerActivity
import com.gallebex.house.ui.photo.fragments.TopPhotoSelectorFragment
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity
import com.gallebex.house.ui.question.AddCommentActivity
import com.gallebex.house.ui.question.AddQuestionActivity
import com.gallebex.house.utils.WxShareUtils
import com.gallebex.house.view.RecyclerViewDivider
import com.gallebex.house.webview.CommonWebviewActivity
import com.gallebex.house.witger.CenterLayoutManager
import com.gallebex.house.witger.MyFlowLayout
import java.io.Serializable
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("UNREACHABLE_CODE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS"
)
/**
 * The class implements OnBannerClickListener, but onBannerClick below has an empty body, so any
 * banner click routed to this activity has no effect.
 */
class HouseDetailActivity : AppActivity(), OnBannerClickListener<Objects> {
    /**
     * Property id taken from the intent extra of the same name. It stays 0 when the extra is
     * missing. Every request and child screen below receives it, some as an Int and some converted
     * with toString.
     */
    var loupanId = 0
    /**
     * Follow state: 0 means not followed and any other value counts as followed in the two toggle
     * handlers. It is loaded from the detail response and afterwards changes only when an
     * addcollection request succeeds, so a failed request leaves it as it was.
     */
    var isCollectionHouse = 0
    var houseAdapter: HouseNewAdapter? = null
    /**
     * Null until houseComment runs in initData. initEvent registers its like listener through a
     * safe call, and supportAction and onActivityResult use it afterwards.
     */
    var houseCommentsAdapter: HouseCommentsAdapter? = null

    //楼盘详情户型图数组
    var houseTypeAdapter: HouseTypeAdapter = HouseTypeAdapter()
    /**
     * Question list adapter; houseEvaluation attaches it, and getmyasklist fills it with whatever
     * list the server returns, without hiding the section when that list is empty.
     */
    var houseAskingAdapter: HouseAskingAdapter = HouseAskingAdapter()
    /**
     * Created in houseTrends with the application context; getnewlist later uses its itemCount to
     * decide whether the news section stays visible.
     */
    var houseRealNewAdapter: HouseRealNewAdapter? = null
    var houseRealNewDetailAdapter: HouseRealNewDetailAdapter = HouseRealNewDetailAdapter()
    var houseExpertuserAdapter: HouseRealExpertuserAdapter = HouseRealExpertuserAdapter()
    /**
     * Sand table image url, copied from the detail response. The shaPanImage tap handler wraps it
     * in a one-item preview list, and its emptiness decides whether the sand table section and tab
     * stay.
     */
    var shaPanImageStr: String? = null
    /**
     * Adapter of the tab strip. Its titles are kept in step with mList and its positions index
     * into mViews, so every add or remove below changes all three together.
     */
    var mAdapter: TabItemAdapter = TabItemAdapter()
    /**
     * Phone numbers and flags for the two notice subscriptions, price change ("4") and opening
     * ("3"). A flag becomes true only after addloupanChange succeeds for that type; from then on,
     * tapping the matching row shows the success popup with the stored number instead of asking
     * for a phone again.
     */
    var noticePriceMobile: String? = ""
    var noticeOpenMobile: String? = ""
    var noticeIsPriceMobile: Boolean? = false
    var noticeIsOpenMobile: Boolean? = false
    /**
     * Point sent to the surrounding-facilities screen. The detail response overwrites its latitude
     * and longitude in place, so a map shortcut tapped before that response arrives still sends
     * the constructor values.
     */
    var latLng: LatLng = LatLng(24.495413, 118.131554)
    /**
     * Last detail response, null until getloupanext succeeds. The consultation, share, price list,
     * photo and map handlers all read it, each with null checks or safe calls.
     */
    var loupanExtModel: LoupanExtModel? = null
    var ucid = ""
    /**
     * Adapter position of the comment last opened for detail, -1 before any tap; onActivityResult
     * writes the returned praise count and state back into that row.
     */
    var selectIndex = -1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_detail)
    }

    /**
     * setBarData runs here, so the tab strip is built from each section's visibility as it stands
     * when initView runs, not from any later response.
     */
    override fun initView() {
        super.initView()
        setBarData()
    }

    /**
     * Sets up the adapters, reads the intent extra, then starts every section request; the order
     * matters because the requests read loupanId when they are built.
     */
    override fun initData() {
        super.initData()
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // It is paired with the unregisters in onPause and onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These three create or attach the news, question and comment adapters. initEvent
        // registers listeners on houseRealNewAdapter and houseCommentsAdapter through safe calls,
        // so those listeners are attached only if these calls have already run.
        houseTrends()
        houseEvaluation()
        houseComment()

        //户型图适配器
        findViewById<RecyclerView>(R.id.houseTypePic_recycleview).layoutManager = LinearLayoutManager(
            applicationContext,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Layout manager and adapter share one lookup id; the horizontal manager lets house type
        // pictures scroll sideways, as do the moment and consultant lists below.
        findViewById<RecyclerView>(R.id.houseTypePic_recycleview).adapter = houseTypeAdapter
        //楼盘时刻
        findViewById<RecyclerView>(R.id.real_estate_moment_recycleview).layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.real_estate_moment_recycleview).adapter =
            houseRealNewDetailAdapter
        //优秀置业顾问适配器
        findViewById<RecyclerView>(R.id.excellent_consultant_recycleview).layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.excellent_consultant_recycleview).adapter =
            houseExpertuserAdapter
        //推荐楼盘
        houseAdapter = HouseNewAdapter(this)
        // houseAdapter is created just above with the activity as context and given a vertical
        // list, unlike the horizontal rows above it.
        findViewById<RecyclerView>(R.id.house_love_recycleview).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.house_love_recycleview).adapter = houseAdapter

        // Initial status bar setup with dark icons; the app bar listener below re-applies it with
        // dark or light icons depending on how far the header has collapsed.
        ImmersionBar.with(this) //一些状态栏设置
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        // The extra must be read before the requests below, since each of them converts loupanId
        // into its request when it is called; read afterwards, they would all send 0.
        if (intent != null && intent.extras != null) {
            // getInt returns the default 0 when the key is absent, and the outer check guarantees
            // extras is non-null, so the assertion cannot fail here.
            loupanId = intent.extras?.getInt("loupanId", 0)!!
        }
        //楼盘详情
        getloupanext()

        // These requests run concurrently and may finish in any order. Each callback edits only
        // its own section and removes only its own tab title, so the order of completion does not
        // change which sections survive.
        getCommentslist()
        //大家在问
        getmyasklist()
        //楼盘动态
        getnewlist()
        //楼盘时刻
        getnewDetaillist()
        //置业顾问
        getExpertuserlist()
        //喜欢楼盘
        getLikeHouselist()
        // Fades the top bar as the header collapses. Example: with totalScrollRange 400 and
        // verticalOffset -100, abs is 100, percent 0.25 and argb 63, so the bar keeps white icons
        // and title and gets alpha 0.75.
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            /** 滑动渐变效果 **/
            var appBarLayoutTotalScrollRange: Int = findViewById<AppBarLayout>(R.id.app_bar)
                .totalScrollRange
            var abs: Int = Math.abs(verticalOffset)
            // Offsets beyond the scroll range are ignored, which keeps percent within 0 to 1 for
            // every update that is applied.
            if (abs <= appBarLayoutTotalScrollRange) {
                var percent: Float = (abs * 1.0f) / appBarLayoutTotalScrollRange
                // 255 times percent, truncated by toInt; percent 0.75 gives 191.25, so 191 becomes
                // the alpha of the white background.
                var argb: Int = (255 * percent).toInt()
                // Halfway point where title, back arrow and share icon switch from the white set
                // to the black set and the status bar icons turn dark, so they stay readable on
                // the whitening background.
                if (percent >= 0.5) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(
                        ColorUtils.getColor(
                            R.color.black
                        )
                    )
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                        Color.argb(
                            argb,
                            255,
                            255,
                            255
                        )
                    )
                    // Alpha equals percent on this side and 1 - percent on the other side, so the
                    // bar's opacity falls from 1 to 0.5 at the halfway point and rises back to 1
                    // when fully collapsed.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = percent
                    // ImmersionBar is configured again on every offset callback in this half, not
                    // only when crossing the threshold.
                    ImmersionBar.with(this) //一些状态栏设置
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()
                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(
                        ColorUtils.getColor(
                            R.color.white
                        )
                    )
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                        Color.argb(
                            argb,
                            255,
                            255,
                            255
                        )
                    )
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = 1 - percent
                    ImmersionBar.with(this) //一些状态栏设置
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
                // The tab strip shows only at full collapse, when abs equals the scroll range and
                // percent is exactly 1.0; any smaller offset hides it again.
                if (percent >= 1.0f) {
                    findViewById<RecyclerView>(R.id.tab_item).setVisibility(View.VISIBLE)
                } else {
                    findViewById<RecyclerView>(R.id.tab_item).setVisibility(View.GONE)
                }
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        // Builds the disclaimer text with its clickable link before the click handlers are wired.
        setDisclaimer()
        findViewById<ImageView>(R.id.toleft).setOnClickListener(View.OnClickListener { finish() })
        // The moments screen gets the id as the string extra itemId, while several list screens
        // below get it as the int extra loupanId.
        findViewById<LinearLayout>(R.id.ll_more_moment).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", loupanId.toString())
            ActivityManager.JumpActivity(
                this,
                RealEstateMomentActivity::class.java,
                bundle
            )
        }
        findViewById<RLinearLayout>(R.id.want_comment_ly).setOnClickListener(View.OnClickListener {
            // checkLogin returning false ends the handler without opening the comment screen; the
            // same guard precedes every write action below.
            if (!LoginUtils.checkLogin()) {
                return@OnClickListener
            }
            val bundle = Bundle()
            bundle.putString("LouPanId", loupanId.toString())
            ActivityManager.JumpActivity(
                this,
                AddCommentActivity::class.java,
                bundle
            )
        })
        findViewById<RLinearLayout>(R.id.want_to_question_ly).setOnClickListener(View.OnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@OnClickListener
            }
            val bundle = Bundle()
            bundle.putString("LouPanId", loupanId.toString())
            ActivityManager.JumpActivity(this, AddQuestionActivity::class.java, bundle)
        })
        // Works only after the detail response: with no model or no response nothing happens, and
        // an empty sales office number shows a toast instead of a popup.
        findViewById<RTextView>(R.id.free_consultations).setOnClickListener(View.OnClickListener {
            if (loupanExtModel != null) {
                if (loupanExtModel?.getResponse() != null) {
                    if (TextUtils.isEmpty(loupanExtModel?.getResponse()?.getPhoneNumberstr())) {
                        ToastCustomUtils.showShort("售楼处电话待添加")
                        return@OnClickListener
                    }
                    // Popup text is the call prefix plus the trimmed number with each 转 replaced
                    // by a comma. Example: 123转45 becomes 123,45.
                    XPopup.Builder(this)
                        .asCustom(
                            CustomPopup(
                                this,
                                StringUtils.getString(R.string.call) + loupanExtModel?.getResponse()
                                    ?.getPhoneNumberstr()
                                    ?.trim()
                                    ?.replace("转", ",")
                            )
                        )
                        .show()
                }
            }
        })
        // 楼盘收藏
        findViewById<LinearLayout>(R.id.subscribe_estate_layout).setOnClickListener(View.OnClickListener {
            // Toggle based on the current state: 0 sends addcollection(1) to follow, any other
            // value sends addcollection(0) to unfollow. follow_layout below does the same.
            if (!LoginUtils.checkLogin()) {
                return@OnClickListener
            }
            if (isCollectionHouse == 0) {
                addcollection(1)
            } else {
                addcollection(0)
            }
        })
        // 楼盘收藏
        findViewById<LinearLayout>(R.id.follow_layout).setOnClickListener(View.OnClickListener {
            // Second entry point with the same login guard and toggle as subscribe_estate_layout,
            // so both controls stay on one shared state.
            if (!LoginUtils.checkLogin()) {
                return@OnClickListener
            }
            if (isCollectionHouse == 0) {
                addcollection(1)
            } else {
                addcollection(0)
            }
        })
        houseAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // Opens another detail screen for the recommended house. Each instance registers for
            // EventBus only while resumed, so a posted NoticeBean or FreeCallEB reaches only the
            // detail screen in front.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // louPanId comes from the tapped row of the recommended list filled by
            // getLikeHouselist and is sent as the loupanId extra that initData reads in the new
            // screen.
            intent.putExtra("loupanId", houseAdapter?.data!![position].louPanId)
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java, intent)
        })
        houseTypeAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val selectList: ArrayList<LocalMedia> = java.util.ArrayList<LocalMedia>()
            // Every house type picture is added, in adapter order, so the preview opens on the
            // tapped one and can swipe through all of them.
            for (i in 0..houseTypeAdapter.data.size - 1) {
                val media = LocalMedia()
                media.url = (houseTypeAdapter.data.get(i) as LoupanDetailPicModel.ResponseBean.HouseTypePicBean).bigPicPath
                selectList.add(media)
            }
            ImageSelector.create(this).openPicturePreview(position, selectList)
        })
        // A like tap passes -1 as the item position, which makes supportAction flip the state of
        // the top-level comment at parentPos; onItemComment does nothing.
        houseCommentsAdapter?.setOnItemclick(object : HouseCommentsAdapter.ClickInterface {
            override fun onItemClick(commentId: Long, parentPos: Int, position: Int) {
                if (!LoginUtils.checkLogin()) {
                    return
                }
                // The loading dialog opened here is closed in both the success and failure
                // callbacks of supportAction.
                showLoadingDialog("")
                supportAction(commentId, parentPos, -1)
            }

            override fun onItemComment(commentId: Long, parentPos: Int, position: Int) {

            }
        })
        //置业顾问点击事件
        houseExpertuserAdapter.setOnItemclick(object :
            HouseRealExpertuserAdapter.ClickInterface {
            // Login is required before the consultant's number is offered; CustomPopup gets the
            // call prefix plus the tel field and a third argument of 1, unlike the sales office
            // popup above.
            override fun onItemClick(view: View, position: Int) {
                if (!LoginUtils.checkLogin()) {
                    return
                }
                XPopup.Builder(this@HouseDetailActivity)
                    .asCustom(
                        CustomPopup(
                            this@HouseDetailActivity,
                            StringUtils.getString(R.string.call) + (houseExpertuserAdapter.data[position] as LouPanExpertuserModel.ResponseBean).tel,
                            1
                        )
                    )
                    .show()
            }

            // Opens the consultant detail screen with expertUserId; no login check is made on this
            // path.
            override fun onItemDetails(view: View?, position: Int) {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(
                    "expertUserId",
                    (houseExpertuserAdapter.data[position] as LouPanExpertuserModel.ResponseBean).expertUserId
                )
                ActivityManager.JumpActivity(
                    this@HouseDetailActivity,
                    HomeBuyersDetailActivity::class.java,
                    intent
                )
            }
        })
        // contact_consultants and more_home_buyers both open the consultant list with the same int
        // extra.
        findViewById<RTextView>(R.id.contact_consultants).setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putInt("loupanId", loupanId)
            ActivityManager.JumpActivity(
                this,
                HomeBuyersActivity::class.java,
                bundle
            )

        })
        findViewById<LinearLayout>(R.id.more_home_buyers).setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putInt("loupanId", loupanId)
            ActivityManager.JumpActivity(
                this,
                HomeBuyersActivity::class.java,
                bundle
            )

        })
        // Previews the single sand table image at index 0; the url comes from shaPanImageStr as
        // last set by the detail response.
        findViewById<RImageView>(R.id.shaPanImage).setOnClickListener(View.OnClickListener {
            val selectList: ArrayList<LocalMedia> = java.util.ArrayList<LocalMedia>()
            val media = LocalMedia()
            media.url = shaPanImageStr
            selectList.add(media)
            ImageSelector.create(this).openPicturePreview(0, selectList)
        })
        findViewById<RLinearLayout>(R.id.price_change_ly).setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Once a price notice has succeeded in this screen instance, the stored number is
            // shown again; otherwise HouseNoticePopup offers the logged-in user's mobile with type
            // "4".
            if (noticeIsPriceMobile == true) {
                showNoticePop("4")
            } else {
                val user = LoginUtils.getUser()
                XPopup.Builder(this).asCustom(
                    HouseNoticePopup(
                        this,
                        StringUtils.getString(R.string.add_price_change_notice),
                        user.mobile,
                        "4",
                    )
                ).show()
            }
        }
        findViewById<RLinearLayout>(R.id.price_opening_ly).setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Same flow as the price row, using the opening flag and type "3".
            if (noticeIsOpenMobile == true) {
                showNoticePop("3")
            } else {
                val user = LoginUtils.getUser()
                XPopup.Builder(this).asCustom(
                    HouseNoticePopup(
                        this,
                        StringUtils.getString(R.string.add_open_change_notice),
                        user.mobile,
                        "3",
                    )
                ).show()
            }
        }
        // shareInfo returns without doing anything until the detail response has been stored.
        findViewById<ImageView>(R.id.shape_house).setOnClickListener { shareInfo() }
        // The news, question and comment "more" rows each open their full list screen with the int
        // extra loupanId.
        findViewById<LinearLayout>(R.id.show_more_news).setOnClickListener(View.OnClickListener {
            var bundle = Bundle()
            bundle.putInt("loupanId", loupanId)
            ActivityManager.JumpActivity(this, HouseRealNewActivity::class.java, bundle)
        })
        findViewById<LinearLayout>(R.id.everybody_asking_layout).setOnClickListener(View.OnClickListener {
            var bundle = Bundle()
            bundle.putInt("loupanId", loupanId)
            ActivityManager.JumpActivity(this, HouseEverybodyAskingActivity::class.java, bundle)
        })
        findViewById<LinearLayout>(R.id.user_comments).setOnClickListener(View.OnClickListener {
            var bundle = Bundle()
            bundle.putInt("loupanId", loupanId)
            ActivityManager.JumpActivity(this, HouseUserCommentsActivity::class.java, bundle)
        })
        // Each map shortcut sends the same point and model and differs only in the category label
        // passed as type.
        findViewById<LinearLayout>(R.id.traffic_layout).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.transit), loupanExtModel)
        }
        findViewById<LinearLayout>(R.id.life).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.shopping), loupanExtModel)
        }
        findViewById<LinearLayout>(R.id.medical_care).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.hospital), loupanExtModel)
        }
        findViewById<LinearLayout>(R.id.school).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.school), loupanExtModel)
        }
        findViewById<LinearLayout>(R.id.status_quo_and_planning_layout).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.shopping), loupanExtModel)
        }
        findViewById<RImageView>(R.id.iv_house_list).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", loupanId.toString())
            bundle.putString("itemName", findViewById<TextView>(R.id.louPanName).text.toString())
            // An empty or missing cover is replaced by an empty string, so the price screen always
            // gets a non-null itemCover.
            if (TextUtils.isEmpty(loupanExtModel?.response?.fengMian)) {
                bundle.putString("itemCover", "")
            } else {
                bundle.putString("itemCover", loupanExtModel?.response?.fengMian)
            }
            ActivityManager.JumpActivity(this, HousePriceActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.salesAddress).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.transit), loupanExtModel)
        }
        findViewById<TextView>(R.id.address).setOnClickListener {
            toMapDetail(latLng, StringUtils.getString(R.string.transit), loupanExtModel)
        }
        // Returning false leaves the event to the map. Only ACTION_UP opens the facilities screen,
        // so a tap and a drag that ends on the map both navigate.
        findViewById<MapView>(R.id.houseMapView).setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                toMapDetail(latLng, StringUtils.getString(R.string.transit), loupanExtModel)
            }
            false
        }
        findViewById<LinearLayout>(R.id.ll_houseTypePic).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", loupanId.toString())
            bundle.putString("itemName", findViewById<TextView>(R.id.louPanName).text.toString())
            // Unlike the price list button, the cover here is passed straight through and can be
            // null before the detail response arrives.
            bundle.putString("itemCover", loupanExtModel?.response?.fengMian)
            ActivityManager.JumpActivity(this, PhotoViewerActivity::class.java, bundle)
        }
        //客服咨询
        findViewById<LinearLayout>(R.id.ll_client_service).setOnClickListener {
            // getClientService shows a loading dialog and opens a chat only after the support
            // account request returns data.
            getClientService()
        }
    }

    /**
     * Sends a like or unlike for one comment and, on success, shows the server message and updates
     * the row locally. Example: with itemPosition -1, a row with isSupport false and supportCount
     * 5 becomes true and 6; a liked row with 6 becomes false and 5.
     */
    private fun supportAction(commentId: Long, position: Int, itemPosition: Int) {
        val model = AddSupportModel()
        val user = LoginUtils.getUser()
        model.commentId = commentId.toString()
        model.supportUserId = user.wxUserId
        val observer: BaseObserver<AddSupportResultModel> =
            object : BaseObserver<AddSupportResultModel>() {
                override fun onSuccess(response: AddSupportResultModel) {
                    closeLoadingDialog()
                    ToastUtils.showShort(response.getData().msgX)
                    // The local count and flag change only for the top-level comment, when
                    // itemPosition is negative; otherwise the row is only refreshed.
                    if (itemPosition < 0) {
                        if (!houseCommentsAdapter!!.data[position].isSupport) {
                            houseCommentsAdapter!!.data[position].isSupport = true
                            houseCommentsAdapter!!.data[position].supportCount =
                                houseCommentsAdapter!!.data[position].supportCount + 1
                        } else {
                            houseCommentsAdapter!!.data[position].isSupport = false
                            houseCommentsAdapter!!.data[position].supportCount =
                                houseCommentsAdapter!!.data[position].supportCount - 1
                        }
                    }
                    // notifyItem receives both positions, so the adapter can refresh either the
                    // comment itself or a nested entry.
                    houseCommentsAdapter!!.notifyItem(position, itemPosition)
                }

                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).supportAction(model), observer
        )
    }

    /**
     *  微信小程序分享
     */
    private fun shareInfo() {
        // Shares through WxShareUtils.shareMiniProgram with the page built by
        // ShareInfo.shareHouseDetail(loupanId); the name shown on screen is used as both title and
        // description, and the cover comes from the stored response.
        if (loupanExtModel != null) {
            if (loupanExtModel?.getResponse() != null) {
                WxShareUtils.shareMiniProgram(
                    ShareInfo.shareHouseDetail(loupanId),
                    findViewById<TextView>(R.id.louPanName).text.toString(),
                    findViewById<TextView>(R.id.louPanName).text.toString(),
                    loupanExtModel!!.getResponse().getFengMian()
                )
            }
        }
    }

    /**
     * Request code 1 matches the comment detail launch in houseComment. The result must carry
     * itemPraise as a decimal string, which is parsed with toInt; example: itemPraise "12" with
     * itemIsPraise true sets the row at selectIndex to 12 likes and liked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val itemPraise = data!!.getStringExtra("itemPraise")!!
            val itemIsPraise = data.getBooleanExtra("itemIsPraise", false)
            houseCommentsAdapter?.getItem(selectIndex)?.supportCount = itemPraise.toInt()
            houseCommentsAdapter?.getItem(selectIndex)?.isSupport = itemIsPraise
            houseCommentsAdapter?.notifyItemChanged(selectIndex)
        }
    }

    /*通知弹框*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noticeBean(noticeBean: NoticeBean) {
        // Runs on the main thread for each NoticeBean posted while this screen is registered, that
        // is, while it is resumed; the bean's phone and type go straight to addloupanChange.
        addloupanChange(noticeBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freeCallEB(freeCallEB: FreeCallEB) {
        // Tag 0 numbers get each 转 replaced with a comma, which the dialer treats as a pause
        // before the digits that follow; other tags are dialed as given. ACTION_DIAL only fills
        // the dialer and places no call.
        if (freeCallEB.tag == 0) {
            val dial = Intent(
                Intent.ACTION_DIAL, Uri.parse(
                    "tel:" + freeCallEB.phoneNumber.trim().toString().replace("转", ",")
                )
            )
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(dial)
        } else {
            val dial = Intent(
                Intent.ACTION_DIAL, Uri.parse(
                    "tel:" + freeCallEB.phoneNumber.trim().toString()
                )
            )
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(dial)
        }
    }

    /**
     * type 1 follows and type 0 unfollows. The button image, text, colour and isCollectionHouse
     * change only in onSuccess, so after a failure the next tap sends the same type again.
     */
    private fun addcollection(type: Int) {
        val user = LoginUtils.getUser()
        showLoadingDialog("")
        val observer: BaseObserver<HouseCollectionModel?> =
            object : BaseObserver<HouseCollectionModel?>() {
                override fun onSuccess(response: HouseCollectionModel?) {
                    closeLoadingDialog()
                    // Unfollow result: restores the default icon, label and grey text, matching
                    // how getloupanext draws state 0.
                    if (type == 0) {
                        findViewById<ImageView>(R.id.follow_img).setImageResource(R.drawable.follow)
                        findViewById<TextView>(R.id.follow_txt).text = StringUtils.getString(
                            R.string.follow
                        )
                        findViewById<TextView>(R.id.follow_txt).setTextColor(
                            ColorUtils.getColor(
                                R.color.color_333333
                            )
                        )
                        isCollectionHouse = 0
                    } else {
                        findViewById<ImageView>(R.id.follow_img).setImageResource(R.drawable.attention_paid)
                        findViewById<TextView>(R.id.follow_txt).text = StringUtils.getString(
                            R.string.attention_paid
                        )
                        findViewById<TextView>(R.id.follow_txt).setTextColor(
                            ColorUtils.getColor(
                                R.color.price_F2453C
                            )
                        )
                        isCollectionHouse = 1
                        // The subscription success popup appears only when following, not when
                        // unfollowing.
                        XPopup.Builder(this@HouseDetailActivity)
                            .asCustom(
                                SubscribeSuccessPopup(
                                    this@HouseDetailActivity
                                )
                            )
                            .show()
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }
            }
        setDispose(observer)
        // Arguments are the id as a string, the fixed "2", the type and the user's wxUserId.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addcollection(
                loupanId.toString(), "2", type.toString(), user.wxUserId
            ), observer
        )
    }

    /**
     * Registers the phone for one notice type and, on success, remembers the number and flag for
     * that type so repeat taps skip the input popup.
     */
    private fun addloupanChange(noticeBean: NoticeBean) {
        val user = LoginUtils.getUser()
        showLoadingDialog("")
        val observer: BaseObserver<PriceChangeModel?> =
            object : BaseObserver<PriceChangeModel?>() {
                override fun onSuccess(response: PriceChangeModel?) {
                    closeLoadingDialog()
                    // Only "4" and "3" update stored state; any other type changes nothing, but
                    // showNoticePop still runs and shows the opening popup.
                    if (noticeBean.type.equals("4")) {
                        //"4" 价格变动
                        noticePriceMobile = noticeBean.phone
                        noticeIsPriceMobile = true
                    } else if (noticeBean.type.equals("3")) {
                        //"3" 开盘信息
                        noticeOpenMobile = noticeBean.phone
                        noticeIsOpenMobile = true
                    }
                    showNoticePop(noticeBean.type)
                }

                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }
            }
        setDispose(observer)
        // The user's nickname is sent along with the phone and type from the bean.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addloupanChange(
                loupanId.toString(), noticeBean.phone, user.nickName, noticeBean.type
            ), observer
        )
    }

    private fun showNoticePop(type: String?) {
        // Any type other than "4" takes the else branch and shows the opening notice popup with
        // noticeOpenMobile.
        if (type == "4")
            XPopup.Builder(this).asCustom(
                NoticeSuccessPopup(this, noticePriceMobile, StringUtils.getString(R.string.change_price))
            ).show()
        else
            XPopup.Builder(this).asCustom(
                NoticeSuccessPopup(this, noticeOpenMobile, StringUtils.getString(R.string.house_open))
            ).show()
    }

    /**
     * 喜欢楼盘
     */
    private fun getLikeHouselist() {
        // Asks for recommended properties related to this id, with guessLike set to "1"; failures
        // are ignored and leave the section as the layout had it.
        val json = HouseLikeJson()
        json.guessLike = "1"
        json.louPanId = loupanId.toString()
        val observer: BaseObserver<HouseObjectResponse<NewHouseModel>?> =
            object : BaseObserver<HouseObjectResponse<NewHouseModel>?>() {
                override fun onSuccess(response: HouseObjectResponse<NewHouseModel>?) {
                    // A null or empty list hides the section; otherwise the list replaces the
                    // adapter data.
                    if (response!!.getData().list == null || response.getData().list.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_user_like).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_user_like).visibility = View.VISIBLE
                        houseAdapter?.setList(response.getData().list)
                    }
                    // When visible after the response, the section is appended to the end of both
                    // tab lists and the tab adapter, so its tab sits after every section
                    // registered in setBarData.
                    if (findViewById<LinearLayout>(R.id.ll_user_like).visibility == (View.VISIBLE)) {
                        mViews.add(findViewById<LinearLayout>(R.id.ll_user_like))
                        mList.add("猜你喜欢")
                        mAdapter.addData("猜你喜欢")
                    }
                }

                override fun onFailed(state: Int, message: String) {}
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLikeHouselist(json), observer
        )
    }

    /**
     * 置业顾问
     */
    private fun getExpertuserlist() {
        val bean: HomeBuyersPostBean = HomeBuyersPostBean()
        bean.keyword = ""
        val page: HomeBuyersPostBean.Page = HomeBuyersPostBean().Page()
        page.pageSize = 3
        page.current = 1
        bean.page = page
        bean.louPanId = loupanId.toString()
        val observer: BaseObserver<LouPanExpertuserModel?> =
            object : BaseObserver<LouPanExpertuserModel?>() {
                override fun onSuccess(response: LouPanExpertuserModel?) {
                    if (response == null) return
                    // Only a non-empty response shows the consultant section; an empty list hides
                    // it and removes its title from mList and the tab adapter and its view from
                    // mViews, keeping the three aligned.
                    if (response.getResponse() != null && response.getResponse().size > 0) {
                        houseExpertuserAdapter.setList(
                            response.getResponse()
                        )
                        findViewById<LinearLayout>(R.id.excellent_consultant_ly).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.excellent_consultant_ly).visibility =
                            View.GONE
                        mViews.remove(findViewById<LinearLayout>(R.id.excellent_consultant_ly))
                        mList.remove("优秀置业顾问")
                        mAdapter.remove("优秀置业顾问")
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    // When the section view cannot be found, the callback returns before touching
                    // visibility or either tab list.
                    if (findViewById<LinearLayout>(R.id.excellent_consultant_ly) == null) return
                    findViewById<LinearLayout>(R.id.excellent_consultant_ly).visibility = View.GONE
                    mViews.remove(findViewById<LinearLayout>(R.id.excellent_consultant_ly))
                    mList.remove("优秀置业顾问")
                    mAdapter.remove("优秀置业顾问")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getExpertuserlist(loupanId.toString()), observer
        )
    }

    /**
     * 楼盘时刻
     */
    private fun getnewDetaillist() {
        val observer: BaseObserver<LouPanNewDetailModel?> =
            object : BaseObserver<LouPanNewDetailModel?>() {
                override fun onSuccess(response: LouPanNewDetailModel?) {
                    if (response == null) return
                    if (response.getResponse() != null && response.getResponse().size > 0) {
                        findViewById<LinearLayout>(R.id.real_estate_moment_ly).visibility =
                            View.VISIBLE
                        // The list is shown reversed, so the last entry of the response becomes
                        // the first card.
                        houseRealNewDetailAdapter.setList(response.getResponse().reversed())
                    } else {
                        findViewById<LinearLayout>(R.id.real_estate_moment_ly).visibility =
                            View.GONE
                        // A null list or an empty one hides the moments section and drops its view
                        // and title so tab positions still map onto mViews.
                        mViews.remove(findViewById<LinearLayout>(R.id.real_estate_moment_ly))
                        mList.remove("楼盘时刻")
                        mAdapter.remove("楼盘时刻")
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    if (findViewById<LinearLayout>(R.id.real_estate_moment_ly) == null) return
                    findViewById<LinearLayout>(R.id.real_estate_moment_ly).visibility = View.GONE
                    mViews.remove(findViewById<LinearLayout>(R.id.real_estate_moment_ly))
                    mList.remove("楼盘时刻")
                    mAdapter.remove("楼盘时刻")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getnewDetaillist("1", "99",
                    loupanId.toString(), "0", "2", "1"),
            observer
        )
    }


    /**
     * 楼盘动态
     */
    private fun getnewlist() {
        val observer: BaseObserver<LoupanNewListModel> =
            object : BaseObserver<LoupanNewListModel>() {
                override fun onSuccess(response: LoupanNewListModel) {
                    // The badge shows the server's total count, which can exceed the single page
                    // of items loaded here.
                    findViewById<TextView>(R.id.real_news_num).text =
                        response.getTotalsize().toString()
                    houseRealNewAdapter?.setList(response.response)
                    // Visibility follows the adapter's item count after setList, so an empty page
                    // hides the section and removes its tab.
                    if (houseRealNewAdapter?.itemCount != 0) {
                        findViewById<LinearLayout>(R.id.ll_real_news).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_real_news).visibility = View.GONE
                        mViews.remove(findViewById<LinearLayout>(R.id.ll_real_news))
                        mList.remove("楼盘动态")
                        mAdapter.remove("楼盘动态")
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    if (findViewById<LinearLayout>(R.id.ll_real_news) == null) return
                    findViewById<LinearLayout>(R.id.ll_real_news).visibility = View.GONE
                    mViews.remove(findViewById<LinearLayout>(R.id.ll_real_news))
                    mList.remove("楼盘动态")
                    mAdapter.remove("楼盘动态")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getnewlist(
                    "1", "1", loupanId.toString(),
                    "0", "1", "1"
                ), observer
        )
    }

    /**
     * 大家再问
     */
    private fun getmyasklist() {
        // Fills the question count and list; neither an empty list nor a failure hides the section
        // or changes the tabs.
        val observer = object : BaseObserver<HouseAskingModel>() {
            override fun onSuccess(response: HouseAskingModel) {
                findViewById<TextView>(R.id.everybody_asking_num).text =
                    response.getTotalsize().toString()
                houseAskingAdapter.setList(response.response)
            }

            override fun onFailed(state: Int, message: String?) {}
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getmyasklist(
                "1", "2", loupanId.toString(), "5",
                "1"
            ), observer
        )
    }

    /**
     * 用户评论列表
     */
    private fun getCommentslist() {
        // Requests the first page with three comments per page for this property; the count label
        // shows the pagination total, not the three loaded items.
        val bean = DianPingListPostBean()
        val page: DianPingListPostBean.Page = DianPingListPostBean.Page()
        page.current = "1"
        page.pageSize = "3"
        bean.newsId = ""
        bean.loupanId = loupanId.toString()
        bean.typeId = "3"
        bean.page = page
        val observer: BaseObserver<AreaContentListModel> =
            object : BaseObserver<AreaContentListModel>() {
                override fun onSuccess(response: AreaContentListModel) {
                    // Both the count and the list come from getData, so the label and the rows
                    // always come from the same response.
                    findViewById<TextView>(R.id.loupan_pl).text =
                        response.getData().getPagination().getTotal().toString()
                    houseCommentsAdapter?.setList(response.getData().getList())
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                }

                override fun onFailed(state: Int, message: String?) {}
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getCommentList(bean), observer
        )
    }

    /**
     * Loads house type pictures and posters. responseLoupan is the detail response that triggered
     * this call and is only used to build the poster popup.
     */
    private fun getdetailspiclist(responseLoupan: LoupanExtModel?) {
        val observer: BaseObserver<LoupanDetailPicModel?> =
            object : BaseObserver<LoupanDetailPicModel?>() {
                override fun onSuccess(response: LoupanDetailPicModel?) {
                    if (response == null) return
                    // Section and tab survive only when house type pictures exist; otherwise the
                    // title and view are removed together as in the other loaders.
                    if (response.getResponse() != null && response.getResponse().getHouseTypePic() != null && response.getResponse().getHouseTypePic().size > 0) {
                        findViewById<LinearLayout>(R.id.apartment_diagram_ly).visibility = View.VISIBLE
                        houseTypeAdapter.setList(response.getResponse().getHouseTypePic())
                    } else {
                        findViewById<LinearLayout>(R.id.apartment_diagram_ly).visibility = View.GONE
                        mViews.remove(findViewById<LinearLayout>(R.id.apartment_diagram_ly))
                        mList.remove("户型图")
                        mAdapter.remove("户型图")
                    }
                    // When the poster count is positive, only the first poster is shown, in a
                    // popup that slides in from the top without a shadowed background.
                    if (response.getResponse() != null && response.getResponse().getPosterPicCount() > 0) {
                        //海报弹窗
                        XPopup.Builder(this@HouseDetailActivity)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromTop)
                            .hasShadowBg(false)
                            .asCustom(
                                PosterPopup(
                                    this@HouseDetailActivity,
                                    responseLoupan?.getResponse(),
                                    response.getResponse().getPosterPic()[0]
                                )
                            )
                            .show()
                    }
                }

                // The title is removed from mList and the tab adapter even when the view lookup
                // fails, while mViews loses the view only when it was found.
                override fun onFailed(state: Int, message: String) {
                    if (findViewById<LinearLayout>(R.id.apartment_diagram_ly) != null) {
                        findViewById<LinearLayout>(R.id.apartment_diagram_ly).visibility = View.GONE
                        mViews.remove(findViewById<LinearLayout>(R.id.apartment_diagram_ly))
                    }
                    mList.remove("户型图")
                    mAdapter.remove("户型图")
                }
            }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getdetailspiclist(loupanId.toString(), "0"), observer
        )
    }

    /**
     * 楼盘其它明细
     */
    private fun getloupanext() {
        // Loads the main details and drives most of the screen: header fragment, text fields, sand
        // table, tags, follow state, map and price list button.
        val observer: BaseObserver<LoupanExtModel> =
            object : BaseObserver<LoupanExtModel>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: LoupanExtModel) {
                    // Stored first, so every handler that reads loupanExtModel sees this response
                    // before the remaining views are filled.
                    loupanExtModel = response
                    addTopPhoto(
                        response.response.hitCount, response.response.louPanName,
                        response.response.fengMian
                    )

                    // Chains the picture request; house type pictures and the poster popup are
                    // loaded only after the details arrive.
                    getdetailspiclist(response)
                    findViewById<TextView>(R.id.house_detail_title).text =
                        response.response.louPanName
                    findViewById<TextView>(R.id.louPanName).text = response.response.louPanName
                    findViewById<TextView>(R.id.address).text = response.response.address
                    findViewById<TextView>(R.id.house_address).text = response.response.address
                    findViewById<TextView>(R.id.priceAvgStr).text = response.response.showPrice
                    findViewById<TextView>(R.id.louPanType).text = response.response.louPanType
                    findViewById<TextView>(R.id.propertyYear).text = response.response.propertyYear
                    findViewById<TextView>(R.id.creater).text = response.response.creater
                    // The unit is appended to whatever string the server sends. Example: 89-120
                    // becomes 89-120m².
                    findViewById<TextView>(R.id.buildAreaStr).text =
                        response.response.buildAreaStr + "m²"
                    findViewById<TextView>(R.id.rate).text = response.response.rate
                    findViewById<TextView>(R.id.greenRate).text = response.response.greenRate
                    findViewById<TextView>(R.id.wuYeCompany).text = response.response.wuYeCompany
                    findViewById<TextView>(R.id.incomeDateStr).text =
                        response.response.incomeDateStr
                    findViewById<TextView>(R.id.salesAddress).text = response.response.address
                    shaPanImageStr = response.response.shaPanImage
                    // An empty sand table url hides the section and removes its tab entries;
                    // otherwise the image is loaded with Glide defaults.
                    if (StringUtils.isEmpty(shaPanImageStr)) {
                        findViewById<LinearLayout>(R.id.sand_table_chart_ly).visibility = View.GONE
                        mViews.remove(findViewById<LinearLayout>(R.id.sand_table_chart_ly))
                        mList.remove("沙盘图")
                        mAdapter.remove("沙盘图")
                    } else {
                        findViewById<LinearLayout>(R.id.sand_table_chart_ly).visibility = View.VISIBLE
                        GlideUtils.loadImgDefault(
                            response.response.shaPanImage, findViewById<RImageView>(R.id.shaPanImage)
                        )
                    }
                    // The status name always comes first with tagPosition 1 and each tag follows
                    // with 2. Example: a status plus two tags gives three entries, only the first
                    // flagged as position 1.
                    val list: MutableList<HomeNewsTagModel.HomeNewsTagItem> = ArrayList()
                    val statusTag = HomeNewsTagModel.HomeNewsTagItem()
                    statusTag.tagName = response.response.statusName
                    statusTag.tagPosition = 1
                    list.add(statusTag)
                    if (response.response.getTagList()!=null) {
                        for (i in 0..response.response.tagList.size - 1) {
                            val item = HomeNewsTagModel.HomeNewsTagItem()
                            item.tagName = response.response.tagList[i]
                            item.tagPosition = 2
                            list.add(item)
                        }
                    }
                    initFlowLayout(list)
                    // Draws the follow button from the server value, with the same icons and
                    // colours addcollection uses after a toggle.
                    isCollectionHouse = response.response.isCollection
                    if (isCollectionHouse == 0) {
                        findViewById<ImageView>(R.id.follow_img).setImageResource(R.drawable.follow)
                        findViewById<TextView>(R.id.follow_txt).text = StringUtils.getString(
                            R.string.follow
                        )
                        findViewById<TextView>(R.id.follow_txt).setTextColor(
                            ColorUtils.getColor(
                                R.color.color_333333
                            )
                        )
                    } else {
                        findViewById<ImageView>(R.id.follow_img).setImageResource(R.drawable.attention_paid)
                        findViewById<TextView>(R.id.follow_txt).text = StringUtils.getString(
                            R.string.attention_paid
                        )
                        findViewById<TextView>(R.id.follow_txt).setTextColor(
                            ColorUtils.getColor(
                                R.color.price_F2453C
                            )
                        )
                    }

                    //地图
                    val map: TencentMap = findViewById<MapView>(R.id.houseMapView).getMap()
                    // The shared latLng is updated in place here, so the map shortcuts pass the
                    // property's coordinates from now on.
                    latLng.latitude = response.response.lat
                    latLng.longitude = response.response.lng
                    // Marker, info window and camera move wait until the map reports it has
                    // loaded, and they use the coordinates from this response.
                    map.addOnMapLoadedCallback(object : TencentMap.OnMapLoadedCallback {
                        override fun onMapLoaded() {
                            //初始化显示选中点
                            val latlng: LatLng =
                                LatLng(response.response.lat, response.response.lng)
                            val icon: BitmapDescriptor? =
                                BitmapDescriptorFactory.fromResource(R.drawable.location)
                            val selectedOverlay: Marker? =
                                map.addMarker(
                                    MarkerOptions(latlng).icon(icon).flat(
                                        true
                                    )
                                )
                            map.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                                // The info window is a plain TextView holding the property name;
                                // showInfoWindow below opens it above the marker.
                                override fun getInfoWindow(marker: Marker?): View {
                                    // 标记点上方显示楼盘名称
                                    val textView = TextView(this@HouseDetailActivity)
                                    textView.text = response.response.louPanName
                                    return textView
                                }

                                override fun getInfoContents(marker: Marker?): View? = null
                            })
                            selectedOverlay?.showInfoWindow()
                            map.moveCamera(CameraUpdateFactory.newLatLng(latlng))
                        }
                    })
                    // The price list button is shown only when getHasOnPrice returns exactly 1.
                    if (response.getResponse().getHasOnPrice() == 1) {
                        findViewById<RImageView>(R.id.iv_house_list).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<RImageView>(R.id.iv_house_list).setVisibility(View.GONE)
                    }
                }

                // On failure only the sand table section and its tab are removed; the other fields
                // keep their layout defaults and loupanExtModel stays null.
                override fun onFailed(state: Int, message: String) {
                    if (findViewById<LinearLayout>(R.id.sand_table_chart_ly) == null) return
                    findViewById<LinearLayout>(R.id.sand_table_chart_ly).visibility = View.GONE
                    mViews.remove(findViewById<LinearLayout>(R.id.sand_table_chart_ly))
                    mList.remove("沙盘图")
                    mAdapter.remove("沙盘图")
                }
            }
        setDispose(observer)
        // The user is read with a safe call here, so the request is still sent when getUser yields
        // null, with a null id.
        val user = LoginUtils.getUser()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getloupanext(loupanId.toString(), user?.wxUserId), observer
        )
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle callback is forwarded to the MapView, which the map SDK expects from its
        // host; every forward is guarded by a lookup null check.
        if (findViewById<MapView>(R.id.houseMapView) != null) {
            findViewById<MapView>(R.id.houseMapView).onStart()
        }
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<MapView>(R.id.houseMapView) != null) {
            findViewById<MapView>(R.id.houseMapView).onPause()
        }
        // Unregistering on pause means NoticeBean and FreeCallEB are handled only while this
        // screen is in the foreground.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    override fun onStop() {
        super.onStop()
        if (findViewById<MapView>(R.id.houseMapView) != null) {
            findViewById<MapView>(R.id.houseMapView).onStop()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (findViewById<MapView>(R.id.houseMapView) != null) {
            findViewById<MapView>(R.id.houseMapView).onRestart()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<MapView>(R.id.houseMapView) != null) {
            findViewById<MapView>(R.id.houseMapView).onResume()
        }
        // Re-registers after every pause; the guard avoids registering twice, since initData
        // registers too.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onBannerClick(view: View?, position: Int, model: Objects?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<MapView>(R.id.houseMapView) != null) {
            findViewById<MapView>(R.id.houseMapView).onDestroy()
        }
        // Also unregisters here in case the screen is destroyed while still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 楼盘动态
     */
    private fun houseTrends() {
        // Item taps open the trends detail screen with the news item's id as the string extra
        // itemId.
        houseRealNewAdapter = HouseRealNewAdapter(applicationContext)
        findViewById<RecyclerView>(R.id.real_news_recycleview).layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.real_news_recycleview).adapter =
            houseRealNewAdapter
        houseRealNewAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            var bundle = Bundle()
            bundle.putString("itemId", houseRealNewAdapter?.getItem(position)?.getId().toString())
            ActivityManager.JumpActivity(
                this,
                HouseTrendsDetailActivity::class.java,
                bundle
            )
        })
    }

    /**
     * 大家在问
     */
    private fun houseEvaluation() {
        findViewById<RecyclerView>(R.id.everybody_asking_recycleview).layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.everybody_asking_recycleview).adapter = houseAskingAdapter
        // Adds a 14dp white divider between question rows.
        findViewById<RecyclerView>(R.id.everybody_asking_recycleview).addItemDecoration(
            RecyclerViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                SizeUtils.dp2px(14f),
                Color.parseColor("#ffffff")
            )
        )
        // Taps open the question detail screen with questionId as the string extra itemId.
        houseAskingAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("itemId", houseAskingAdapter.getItem(position).getQuestionId()
                .toString())
            ActivityManager.JumpActivity(this, PurchaseQuestionDetailActivity::class.java, bundle)
        })
    }

    /**
     * 用户评论
     */
    private fun houseComment() {
        houseCommentsAdapter = HouseCommentsAdapter(applicationContext)
        findViewById<RecyclerView>(R.id.house_pl_recycleview).layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.house_pl_recycleview).adapter = houseCommentsAdapter
        houseCommentsAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            selectIndex = position
            val bundle = Bundle()
            bundle.putString("itemId", houseCommentsAdapter?.getItem(position)!!.commentId.toString())
            // Records the tapped row and starts with request code 1, so onActivityResult can write
            // the returned like state back into that row.
            ActivityManager.JumpActivity(this, HouseCommentDetailActivity::class.java, bundle, 1)
        })
    }

    /**
     * Hands the id, name, cover and hit count, all as strings, to a TopPhotoSelectorFragment
     * placed in the fl_top_photo container through addFragment.
     */
    private fun addTopPhoto(hitCount: Int, name: String, cover: String) {
        var bundle = Bundle()
        bundle.putString("itemId", loupanId.toString())
        bundle.putString("itemName", name)
        bundle.putString("itemCover", cover)
        bundle.putString("itemHitCount", hitCount.toString())
        val fragment: TopPhotoSelectorFragment = TopPhotoSelectorFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_top_photo, fragment)
    }

    /**
     * Sends the point, category label and whole model; when the model has a response, its address,
     * id, name and cover are also added as separate string extras.
     */
    private fun toMapDetail(latLng: LatLng, type: String, louPanExtModel: LoupanExtModel?) {
        var bundle = Bundle()
        bundle.putParcelable("latLng", latLng)
        bundle.putString("type", type)
        bundle.putSerializable("loupanExtModel", louPanExtModel)
        louPanExtModel?.response?.let {
            bundle.putString("address", it.address)
            bundle.putString("id", it.id.toString())
            bundle.putString("name", it.louPanName)
            bundle.putString("cover", it.fengMian)
        }
        ActivityManager.JumpActivity(
            this,
            SurroundingFacilitiesActivity::class.java, bundle
        )
    }

    /**
     * 初始化标签布局
     */
    private fun initFlowLayout(homeNewsTagItems: List<HomeNewsTagModel.HomeNewsTagItem>) {
        // Configures the tag layout with two text colours and two backgrounds, then adds each tag
        // with a flag that is true only for tagPosition 1, which is the status tag built in
        // getloupanext.
        val textColor: Int = ColorUtils.getColor(R.color.txt_color_666)
        val textColor1: Int = ColorUtils.getColor(R.color.tag_1E50D4)
        findViewById<MyFlowLayout>(R.id.flowLayout).setTextSize(12)
        findViewById<MyFlowLayout>(R.id.flowLayout).setTextColor(textColor)
        findViewById<MyFlowLayout>(R.id.flowLayout).setTextColor1(textColor1)
        findViewById<MyFlowLayout>(R.id.flowLayout)
            .setBackgroundResource(R.drawable.shape_tag_white)
        findViewById<MyFlowLayout>(R.id.flowLayout)
            .setBackgroundResource1(R.drawable.shape_tag_white_1)
        findViewById<MyFlowLayout>(R.id.flowLayout).setHorizontalSpacing(6)
        findViewById<MyFlowLayout>(R.id.flowLayout).setVerticalSpacing(6)
        findViewById<MyFlowLayout>(R.id.flowLayout).setTextPaddingH(5)
        findViewById<MyFlowLayout>(R.id.flowLayout).setTextPaddingV(4)
        for (item in homeNewsTagItems) {
            // Each tag is added with an empty click callback, so tapping a tag does nothing.
            findViewById<MyFlowLayout>(R.id.flowLayout).addView(
                item.tagName,
                item.tagPosition == 1
            ) { s -> }
        }
    }

    /**
     * 获取客服账号
     */
    private fun getClientService() {
        // Requests the customer service account and, when data is present, opens a one-to-one chat
        // with the returned im id and an empty chat name.
        showLoadingDialog("加载中...")
        val observer: BaseObserver<CsImModel?> = object : BaseObserver<CsImModel?>() {
            override fun onSuccess(response: CsImModel?) {
                closeLoadingDialog()
                // A response without data closes the dialog and stops here, so no chat screen
                // opens.
                if (response?.data == null) return
                val info = ChatInfo()
                info.id = response?.data?.im
                info.chatName = ""
                // 单聊
                info.type = 1
                val intent: Intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("chatInfo", info as Serializable?)
                // The chat is started from the application context, which Android allows only with
                // FLAG_ACTIVITY_NEW_TASK set, as it is above.
                ActivityManager.JumpActivity(applicationContext, ChatActivity::class.java, intent)
            }

            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getCsIm(PostBean()), observer
        )
    }

    /**
     * Parallel lists: mList.get(i) is the tab title of the section view mViews.get(i). Tab clicks
     * and the scroll listener rely on this index match.
     */
    val mList: ArrayList<String> = ArrayList()
    val mViews: ArrayList<View> = ArrayList()
    /**
     * Collects the sections visible in the layout, in layout order, as tabs, then keeps tab
     * selection and scroll position in step in both directions.
     */
    private fun setBarData() {
        val layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.tab_item).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.tab_item).adapter = mAdapter
        // Each section is checked in the order it appears on screen, so tab positions match the
        // vertical order of the views.
        if (findViewById<LinearLayout>(R.id.ll_basic).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.ll_basic))
            mList.add("楼盘基本信息")
        }
        if (findViewById<LinearLayout>(R.id.apartment_diagram_ly).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.apartment_diagram_ly))
            mList.add("户型图")
        }
        if (findViewById<LinearLayout>(R.id.sand_table_chart_ly).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.sand_table_chart_ly))
            mList.add("沙盘图")
        }
        if (findViewById<LinearLayout>(R.id.excellent_consultant_ly).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.excellent_consultant_ly))
            mList.add("优秀置业顾问")
        }
        if (findViewById<LinearLayout>(R.id.real_estate_moment_ly).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.real_estate_moment_ly))
            mList.add("楼盘时刻")
        }
        if (findViewById<LinearLayout>(R.id.ll_real_news).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.ll_real_news))
            mList.add("楼盘动态")
        }
        if (findViewById<LinearLayout>(R.id.map_view_nearb_layout).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.map_view_nearb_layout))
            mList.add("周边配套")
        }
        if (findViewById<LinearLayout>(R.id.ll_user_comment).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.ll_user_comment))
            mList.add("用户评论")
        }
        if (findViewById<LinearLayout>(R.id.ll_user_question).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.ll_user_question))
            mList.add("大家都在问")
        }
        if (findViewById<LinearLayout>(R.id.ll_user_like).visibility == (View.VISIBLE)) {
            mViews.add(findViewById<LinearLayout>(R.id.ll_user_like))
            mList.add("猜你喜欢")
        }
        // Loads the collected titles into the tab adapter; later loaders remove titles from both
        // mList and the adapter, and getLikeHouselist adds one to both.
        mAdapter.setList(mList)
        // A tap highlights the tab, centres it in the strip and jumps the scroll view to the
        // section's top.
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            mAdapter.positionSelect = position
            mAdapter.notifyDataSetChanged()
            layoutManager.smoothScrollToPosition(
                findViewById<RecyclerView>(R.id.tab_item),
                RecyclerView.State(),
                position
            )
            // top is measured against the section's parent, so the jump lands on the section as
            // long as the sections sit directly in the scroll view's content.
            findViewById<NestedScrollView>(R.id.nestedScroll).scrollTo(0, mViews[position].top)
        })
        // 滚动时保留上一次命中的区块位置
        var firstVisibleItemPosition = 0
        // On every scroll, the first section whose top to bottom range contains scrollY becomes
        // the selected tab. Example: sections spanning 0 to 800 and 800 to 1500 with scrollY 800
        // select index 0, since both ends count and the loop breaks at the first match.
        findViewById<NestedScrollView>(R.id.nestedScroll)
            .setOnScrollChangeListener(View.OnScrollChangeListener { nestedScrollview, scrollX, scrollY, oldScrollX, oldScrollY ->
                for (i in 0 until mViews.size) {
                    // When no section contains scrollY, such as a gap between views, the loop
                    // finds nothing and the previous index stays selected.
                    if (scrollY >= mViews.get(i).top && scrollY <= mViews.get(i).bottom) {
                        firstVisibleItemPosition = i
                        break
                    }
                }
                // The whole tab list is redrawn and smoothly re-centred on every scroll event,
                // even when the selected index has not changed.
                mAdapter.positionSelect = firstVisibleItemPosition
                mAdapter.notifyDataSetChanged()
                (findViewById<RecyclerView>(R.id.tab_item).layoutManager as CenterLayoutManager?)!!.smoothScrollToPosition(
                    findViewById<RecyclerView>(R.id.tab_item),
                    RecyclerView.State(),
                    firstVisibleItemPosition
                )
            })
    }

    /**
     * 重要风险提示：本站旨在为广大用户提供更多信息服务，不声明或保证所提供信息的准确性和完整性。页面所载内容及数据仅供用户参考和借鉴，最终以开发商实际公示为准，用户因参照本站信息进行相关交易所造成的任何后果与本站无关。详细请阅读《重要风险提示》。如果发现内容与开发商宣传不一致，欢迎反馈纠错。
     */
    private fun setDisclaimer() {
        // Joins three segments: grey notice text, a blue clickable link that opens the disclaimer
        // page in the common web view with HOUSE_DISCLAIMER, and grey closing text.
        findViewById<TextView>(R.id.tv_disclaimer).text =
            SpannableStringUtils.getBuilder("本站旨在为广大用户提供更多信息服务，不声明或保证所提供信息的准确性和完整性。页面所载内容及数据仅供用户参考和借鉴，最终以开发商实际公示为准，用户因参照本站信息进行相关交易所造成的任何后果与本站无关。详细请阅读")
                .setForegroundColor(
                    Color.parseColor("#999999")
                ) // 字符串
                .append("《重要风险提示》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent: Intent = Intent()
                        intent.putExtra("ExtraStringTitle", "免责声明")
                        intent.putExtra("ExtraStringUrl", Constants.HOUSE_DISCLAIMER)
                        ActivityManager.JumpActivity(
                            this@HouseDetailActivity,
                            CommonWebviewActivity::class.java,
                            intent
                        )
                    }

                    // Draws the link in the 5079E4 colour with no underline and no shadow,
                    // replacing the default link style.
                    override fun updateDrawState(ds: TextPaint) { // 设置字体颜色
                        ds.isUnderlineText = false // 去掉下划线
                        ds.clearShadowLayer() // 清除阴影
                        ds.color = ColorUtils.getColor(R.color.color_5079E4) // 字体颜色
                        ds.strokeMiter = 3f
                    }
                })
                .setForegroundColor(
                    Color.parseColor("#527CEA")
                ) // 字符串
                .append("。如果发现内容与开发商宣传不一致，欢迎反馈纠错。")
                .setForegroundColor(
                    Color.parseColor("#999999")
                ) // 字符串
                .create()
        // Spans built with ClickableSpan react to taps only when the TextView uses
        // LinkMovementMethod, so without this line the link would not respond.
        findViewById<TextView>(R.id.tv_disclaimer).movementMethod =
            LinkMovementMethod.getInstance()
    }
}

/*
 * Shows the details of one shop rental listing, fetched by the "itemId" intent extra, with a
 * collapsing header, an image/video carousel, a rich-text description, a map fragment and a set of
 * facility icons. initView reads the id, wires the app bar and carousel, then starts the request.
 * When the request succeeds, setViewData fills every section from the model and feeds the carousel
 * adapter created earlier. The call button reads the phone number that setViewData stores as the
 * button's tag, so it only has a number once data has loaded.
 */
package com.gallebex.house.ui.shops_office

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.H5Info
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ShopsItemDetailsModel
import com.gallebex.house.model.ShopsRentDetailsModel
import com.gallebex.house.model.TagInfoBean
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.ui.shops_office.fragment.ShopsMapFragment
import com.gallebex.house.witger.AutoPollRecyclerView
import com.gallebex.house.witger.GallerySnapHelper
import java.io.Serializable

/**
 * Renders one listing's detail page. Everything below initView depends on the id being read before
 * the request is issued.
 */
class ShopsRentDetailsActivity : AppActivity() {
    /**
     * Created in initRotation before any data arrives, then filled by setTopBanner and read by the
     * scroll listener to decide between video and image tabs.
     */
    var housePicAllAdapter: RotationAdapter? = null
    /**
     * Set from the intent in initView and reused by the report button, so it always refers to the
     * listing this screen loaded.
     */
    var itemId = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_shops_rent_details)
    }

    /**
     * The order matters: initRotation must run before getDetailsData, because setTopBanner uses
     * the adapter through a safe call and would silently show nothing if the adapter were still
     * null.
     */
    override fun initView() {
        super.initView()
        itemId = intent.getStringExtra("itemId")!!
        setAppBar()
        initRotation()
        getDetailsData(itemId)
    }

    /**
     * Click handlers go to the publish screen, dial the listing contact, or open the feedback form
     * for this listing.
     */
    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_release).setOnClickListener {
            ActivityManager.JumpActivity(
                this,
                ShopsOfficeRentActivity::class.java
            )
        }
        findViewById<RTextView>(R.id.tv_call_phone).setOnClickListener {
            // The number comes from the view tag set in setViewData; before the response arrives,
            // or when the contact phone is empty, the tag is null or blank and a toast is shown
            // instead.
            val phone = findViewById<RTextView>(R.id.tv_call_phone).tag
            if (phone == null || phone.toString().isEmpty()) {
                ToastUtils.showShort("暂无联系电话")
                return@setOnClickListener
            }
            val uri = Uri.parse("tel:$phone")
            val intent = Intent(Intent.ACTION_DIAL, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        // Sends both this listing's id and the rent-store report type so the feedback screen knows
        // what is being reported.
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId",itemId)
            bundle.putString("typesId", Constants.ReportType.TYPE_RENT_STORE)
            ActivityManager.JumpActivity(
                this, CommunityFeedbackActivity::class.java, bundle
            )
        }
    }

    /**
     * Fades the top bar in as the header collapses. Example: with totalScrollRange 400 and an
     * offset of -300, abs is 300, alpha is 0.75 and px is 191, so the bar gets a white background
     * with alpha 191 and dark icons. At an offset of -100, alpha is 0.25, the white icons stay and
     * the bar's view alpha becomes 0.75.
     */
    private fun setAppBar() {
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener { _, verticalOffset ->
            val totalScrollRange = findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            val abs = Math.abs(verticalOffset)
            if (abs <= totalScrollRange) {
                val alpha: Float = abs.toFloat() / totalScrollRange.toFloat()
                val px = alpha * 255
                // From halfway collapsed onward, dark icons and a dark status-bar font are used;
                // the title text appears only when fully collapsed (abs equals totalScrollRange),
                // otherwise it is blank.
                if (alpha >= 0.5) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<TextView>(R.id.house_detail_title).text =
                        if (abs == totalScrollRange) findViewById<TextView>(R.id.tv_title).text else ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                        Color.argb(
                            px.toInt(), 255, 255, 255
                        )
                    )
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = alpha
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true)
                        .navigationBarColor(R.color.white).init()
                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.house_detail_title).text = ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                        Color.argb(
                            px.toInt(), 255, 255, 255
                        )
                    )
                    // Below the halfway point the view alpha runs opposite to the background
                    // alpha, so the white icons fade out as the background fades in.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = 1.0f - alpha
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false)
                        .navigationBarColor(R.color.white).init()
                }
            }
        }
    }

    /**
     * Builds the horizontal carousel at the top; GallerySnapHelper snaps it one item at a time.
     */
    private fun initRotation() {
        //顶部图片轮播
        housePicAllAdapter = RotationAdapter()
        val myLinearLayoutManager = LinearLayoutManager(
            applicationContext, LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).layoutManager =
            myLinearLayoutManager
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).adapter =
            housePicAllAdapter
        val helper = GallerySnapHelper()
        helper.attachToRecyclerView(findViewById(R.id.house_detail_pic_rv))
        //根据当前完整可见项切换视频/图片标签，滚动时暂停视频
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Any scroll movement pauses the shared video player, so a video never keeps playing
            // while it is swiped away.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                GSYVideoManager.onPause()
            }

            // Only acts when there is more than one item. findFirstCompletelyVisibleItemPosition
            // can return a negative value when no item is fully visible, hence the range check
            // before indexing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv) == null) return
                if (housePicAllAdapter!!.data.size > 1) {
                    val firstItemPosition =
                        myLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    if (firstItemPosition >= 0 && firstItemPosition < housePicAllAdapter!!.data.size) {
                        // A video item stops the auto-scroll so the video is not swiped away, and
                        // highlights the video tab; any other item restarts auto-scroll and
                        // highlights the image tab.
                        if (housePicAllAdapter!!.data[firstItemPosition].title == "video") {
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
     * Posts the id in a PostBean to the rental-detail endpoint. On failure or exception nothing
     * happens, so the views keep their layout defaults.
     */
    private fun getDetailsData(id: String) {
        val bean = PostBean()
        bean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).queryShopsRentalDetail(bean),
            object : BaseObserver<ShopsItemDetailsModel>() {
                override fun onSuccess(model: ShopsItemDetailsModel?) {
                    // A response with no data leaves the screen unfilled rather than partly
                    // filled.
                    if (model!!.data == null) return
                    setViewData(model.data!!)
                }

                override fun onException(reason: ExceptionReason?) {}
                override fun onFailed(state: Int, message: String?) {}
            })
    }

    /**
     * Fills every section once per response; the map, carousel and facilities helpers run last,
     * after the text fields.
     */
    private fun setViewData(data: ShopsRentDetailsModel) {
        findViewById<TextView>(R.id.tv_hits).text = data.hits.toString() + "浏览"
        findViewById<TextView>(R.id.tv_payment_info).text = setPayType(data.pay_type)
        findViewById<TextView>(R.id.tv_title).text = data.title
        findViewById<TextView>(R.id.tv_building_area).text = data.acreage + "㎡"
        findViewById<TextView>(R.id.tv_type).text = data.typeName
        findViewById<TextView>(R.id.tv_floor).text = data.floorName + "/" + "共" + data.total_floor + "层"
        // A null industry list becomes empty, which yields an empty label.
        findViewById<TextView>(R.id.tv_industry).text = setIndustry(data.industryInfo.orEmpty())
        findViewById<TextView>(R.id.tv_payment).text = setPayType1(data.pay_type)
        // Full-width brackets are stripped from a non-empty address; an empty address is passed
        // through unchanged.
        findViewById<TextView>(R.id.tv_address).text =
            if (TextUtils.isEmpty(data.address)) data.address else data.address.replace(
                "［", ""
            ).replace("］", "")
        // A positive value such as "35" shows as "35元/㎡/月"; a missing, empty or zero value such as
        // "0.00" shows the negotiable text instead.
        if (!data.average_price.isNullOrEmpty()) {
            if (data.average_price.toDouble() != 0.0) findViewById<TextView>(R.id.tv_price).text =
                data.average_price + "元/㎡/月"
            else findViewById<TextView>(R.id.tv_price).text = "面议"
        } else findViewById<TextView>(R.id.tv_price).text = "面议"

        // The monthly rent follows the same rule: "3000" becomes "3000元/月", while empty or zero
        // shows the negotiable text.
        if (!data.price.isNullOrEmpty()) {
            if (data.price.toDouble() != 0.0) findViewById<TextView>(R.id.tv_monty_price).text =
                data.price + "元/月"
            else findViewById<TextView>(R.id.tv_monty_price).text = "面议"
        } else findViewById<TextView>(R.id.tv_monty_price).text = "面议"

        // A wide viewport plus overview mode lets the description page scale to the WebView's
        // width.
        findViewById<WebView>(R.id.wv_info).settings.useWideViewPort = true
        findViewById<WebView>(R.id.wv_info).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.wv_info).settings.javaScriptEnabled = true
        // The description is wrapped by H5Info.richTextSplicing and loaded with no base URL.
        findViewById<WebView>(R.id.wv_info).loadDataWithBaseURL(
            null, H5Info.richTextSplicing(data.info), "text/html", "utf-8", null
        )

        // Stored on the button for the click handler set in initEvent to read.
        findViewById<RTextView>(R.id.tv_call_phone).tag = data.contact_phone
        findViewById<TextView>(R.id.tv_contact).text = data.contact_name
        GlideUtils.loadImgDefault(data.avatar, findViewById<RImageView>(R.id.riv_head))

        setMapData(data)
        //设置滚动图
        setTopBanner(data)
        setFacilities(data)
    }

    /**
     * Maps pay-type codes "51", "52" and "53" to a short label; any other code, including an empty
     * one, gives an empty string.
     */
    private fun setPayType(data: String): String {
        var str: String = ""
        when (data) {
            "51" -> str = "押1付1"
            "52" -> str = "押1付3"
            "53" -> str = "押2付3"
        }
        return str
    }

    /**
     * Uses the same three codes as setPayType but returns the longer wording shown in the payment
     * row.
     */
    private fun setPayType1(data: String): String {
        var str: String = ""
        when (data) {
            "51" -> str = "预付1个月，押金1个月"
            "52" -> str = "预付3个月，押金1个月"
            "53" -> str = "预付3个月，押金2个月"
        }
        return str
    }

    /**
     * Joins tag names with a trailing space after each one, so ["A", "B"] gives "A B "; an empty
     * list gives "".
     */
    private fun setIndustry(data: List<TagInfoBean>): String {
        var str: String = ""
        data.forEach {
            str += (it.name + " ")
        }
        return str
    }

    /**
     * Uses the listing's file list when it has entries; otherwise it builds one item from the
     * cover image with the title "img", so the carousel is never empty and the scroll listener
     * treats that item as an image.
     */
    private fun setTopBanner(entity: ShopsRentDetailsModel?) {
        val videoData: MutableList<FileBean> = ArrayList()
        if (!entity!!.fileInfo.isNullOrEmpty()) videoData.addAll(entity.fileInfo)
        else {
            val fileBean = FileBean()
            fileBean.url = entity.img
            fileBean.title = "img"
            videoData.add(fileBean)
        }
        // setList replaces any previous items, so a repeated response does not append duplicates.
        housePicAllAdapter?.setList(videoData)
        housePicAllAdapter?.notifyDataSetChanged()
    }

    /**
     * Hands the whole model to ShopsMapFragment as the "item" argument and places the fragment in
     * the map container.
     */
    private fun setMapData(item: ShopsRentDetailsModel) {
        val bundle = Bundle()
        // The cast requires the model to implement Serializable; otherwise it throws here.
        bundle.putSerializable("item", item as Serializable)
        val fragment = ShopsMapFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_map, fragment)
    }

    /**
     * Highlights the facility row for each matching name. A null list returns early, and names
     * with no matching case are skipped.
     */
    private fun setFacilities(data: ShopsRentDetailsModel) {
        val list = data.matingInfo ?: return
        list.forEach {
            // Nothing is ever deselected here, so any facility not listed keeps its unselected
            // state from the layout.
            when (it.name) {
                "停车位" -> {
                    findViewById<TextView>(R.id.tv_parkingspace).isSelected = true
                    findViewById<ImageView>(R.id.iv_parkingspace).isSelected = true
                }
                "可明火" -> {
                    findViewById<TextView>(R.id.tv_open_fire).isSelected = true
                    findViewById<ImageView>(R.id.iv_open_fire).isSelected = true
                }
                "暖气" -> {
                    findViewById<TextView>(R.id.tv_heating).isSelected = true
                    findViewById<ImageView>(R.id.iv_heating).isSelected = true
                }
                "燃气" -> {
                    findViewById<TextView>(R.id.tv_gas).isSelected = true
                    findViewById<ImageView>(R.id.iv_gas).isSelected = true
                }
                "空调" -> {
                    findViewById<TextView>(R.id.tv_air_conditioner).isSelected = true
                    findViewById<ImageView>(R.id.iv_air_conditioner).isSelected = true
                }
                "宽带" -> {
                    findViewById<TextView>(R.id.tv_broadband).isSelected = true
                    findViewById<ImageView>(R.id.iv_broadband).isSelected = true
                }
                "客梯" -> {
                    findViewById<TextView>(R.id.tv_elevator).isSelected = true
                    findViewById<ImageView>(R.id.iv_elevator).isSelected = true
                }
                "货梯" -> {
                    findViewById<TextView>(R.id.tv_cargolift).isSelected = true
                    findViewById<ImageView>(R.id.iv_cargolift).isSelected = true
                }
                "扶梯" -> {
                    findViewById<TextView>(R.id.tv_escalator).isSelected = true
                    findViewById<ImageView>(R.id.iv_escalator).isSelected = true
                }
                "排烟" -> {
                    findViewById<TextView>(R.id.tv_ejectsmoke).isSelected = true
                    findViewById<ImageView>(R.id.iv_ejectsmoke).isSelected = true
                }
                "上水" -> {
                    findViewById<TextView>(R.id.tv_up_water).isSelected = true
                    findViewById<ImageView>(R.id.iv_up_water).isSelected = true
                }
                "下水" -> {
                    findViewById<TextView>(R.id.tv_down_water).isSelected = true
                    findViewById<ImageView>(R.id.iv_down_water).isSelected = true
                }
                "外摆区" -> {
                    findViewById<TextView>(R.id.tv_outdoorbusinessarea).isSelected = true
                    findViewById<ImageView>(R.id.iv_outdoorbusinessarea).isSelected = true
                }
                "排污" -> {
                    findViewById<TextView>(R.id.tv_blowdown).isSelected = true
                    findViewById<ImageView>(R.id.iv_blowdown).isSelected = true
                }
            }

        }

    }
}

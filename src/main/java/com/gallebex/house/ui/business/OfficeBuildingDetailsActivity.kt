/*
 * Shows the details of one office-building listing, either for rent or for sale. initView reads
 * the listing id and type from the intent, sets the field labels for that type, hooks the
 * collapsing-header fade, then requests the details. On success, setViewData stores the model,
 * fills the text views, loads the rich-text description into the WebView and adds a photo/video
 * header fragment. The item field and the phone tag stay empty until that response arrives, so the
 * address and call taps do nothing before then. A failed request is ignored and the page keeps its
 * layout defaults.
 */
package com.gallebex.house.ui.business

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.H5Info
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.OfficeBuildingDataModel
import com.gallebex.house.model.OfficeBuildingDetailsModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.common.fragments.TopPhotoSelectorFragment
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity
import kotlinx.android.synthetic.main.activity_office_building_details.*
import kotlin.math.abs

class OfficeBuildingDetailsActivity : AppActivity() {

    var itemId = ""//写字楼id
    var itemType = ""//出售出租
    /**
     * Null until the detail response arrives; the address click handler checks it before building
     * its bundle.
     */
    var item: OfficeBuildingDataModel? = null
    var cover = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_office_building_details)
    }

    override fun initView() {
        super.initView()
        // Both extras are required, because `!!` throws if the caller leaves out either one.
        itemId = intent.getStringExtra("itemId")!!
        itemType = intent.getStringExtra("itemType")!!
        // The share icon stays hidden, but setAppBar still swaps its image as the header scrolls.
        shape_house.visibility = View.GONE
        setAppBar()
        initType()
        getDetailsData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        tv_feedback.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            bundle.putString("typesId", Constants.ReportType.TYPE_RENT_BUILD)
            ActivityManager.JumpActivity(this, CommunityFeedbackActivity::class.java, bundle)
        }
        tv_call_phone.setOnClickListener {
            // The tag holds the contact phone only after setViewData runs. ACTION_DIAL opens the
            // dialer with the number filled in and does not place the call.
            if (tv_call_phone.tag == null) return@setOnClickListener
            val phone = tv_call_phone.tag
            val data = Uri.parse("tel:$phone")
            val intent = Intent(Intent.ACTION_DIAL, data)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        tv_address.setOnClickListener {
            if (item == null) return@setOnClickListener
            val bundle = Bundle()
            bundle.putParcelable("latLng", LatLng(0.0, 0.0))
            bundle.putString("type", StringUtils.getString(R.string.shopping))
            bundle.putString("address", item?.address)
            bundle.putString("name", item?.title)
            bundle.putString("id", item?.id)
            // Passes an empty string instead of null when the listing has no cover image.
            bundle.putString("cover", if (item?.img == null) "" else item?.img)
            bundle.putString("tag", "material")
            ActivityManager.JumpActivity(this, SurroundingFacilitiesActivity::class.java, bundle) //查看周边
        }
    }

    /**
     * Only the codes "1" and "2" set labels. Any other value leaves the layout's default labels,
     * and setViewData then fills no price fields either.
     */
    private fun initType() {
        //类型--1出租2出售
        if (itemType == "1") {
            tv_tag_1.text = "租金"
            tv_tag_2.text = "押付"
            tv_tag_3.text = "面积"
        } else if (itemType == "2") {
            tv_tag_1.text = "售价"
            tv_tag_2.text = "单价"
            tv_tag_3.text = "面积"
        }
    }

    private fun setAppBar() {
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val total = app_bar.totalScrollRange
            // verticalOffset is 0 when the header is expanded and grows negative as it collapses,
            // so its absolute value is the scrolled distance.
            val abs = abs(verticalOffset)
            if (abs <= total) {
                // Example: with total 300 and offset -150, alpha is 0.5 and pix is 127, so the
                // dark-icon branch runs.
                val alpha = abs.toFloat() / total.toFloat()
                val pix = (255 * alpha).toInt()
                if (alpha >= .5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    // The title shows only when the header is fully collapsed (abs == total).
                    // Between half and full collapse it stays blank.
                    house_detail_title.setText(if (abs == total) tv_title.text else "")
                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(Color.argb(pix, 255, 255, 255))
                    // In this half the view's alpha rises from 0.5 to 1. In the other branch it
                    // falls from 1 to 0.5. Meanwhile the white background's opacity (pix) rises
                    // across the whole scroll.
                    house_detail_top.alpha = alpha
                    // Re-applied on every offset change so the status-bar icons turn dark over the
                    // whitening bar and light over the image.
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()
                } else {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    house_detail_title.text = ""
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(Color.argb(pix, 255, 255, 255))
                    house_detail_top.alpha = 1 - alpha
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            }
        })
    }

    private fun getDetailsData(id: String) {
        val postBean = PostBean()
        postBean.id = id
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getBusinessDetail(postBean), object : BaseObserver<OfficeBuildingDetailsModel>() {
            override fun onSuccess(response: OfficeBuildingDetailsModel) {
                // A response with null data leaves the page unfilled.
                if (response.data != null) {
                    setViewData(response.data)
                }
            }

            override fun onFailed(state: Int, message: String?) {}
        })
    }

    private fun setViewData(data: OfficeBuildingDataModel) {
        item = data
        cover = if (data.img == null) "" else data.img
        val detail = data.info
        setWebView(detail)
        setHeadImg(data)
        tv_title.text = data.title //写字楼名称
        if (itemType == "2") {//出售
            val price: String = when {
                // The sale total is unit price × area / 10000, shown in units of 万. For example,
                // 20000 per m² × 100 m² gives "200.0万". A zero price shows the negotiable text
                // instead. Both price and acreage must parse as doubles.
                data.price.toDouble() == 0.0 -> "面议"
                else -> (data.price.toDouble() * data.acreage.toDouble() / 10000).toString() + "万"
            }
            tv_price.text = price //售价
            tv_area.text = data.acreage + getString(R.string.square_meter) //面积
            tv_unit_price.text = if (data.price.toDouble() == 0.0) "面议" else data.price + "元/" + getString(R.string.square_meter) //单价，价格为0时 显示面议
        } else if (itemType == "1") {//出租
            // For rent, average_price with its price_type suffix fills the price slot and pay_type
            // fills the unit-price slot, matching initType's labels.
            tv_price.text = data.average_price + data.price_type //租金
            tv_area.text = data.acreage + getString(R.string.square_meter) //面积
            tv_unit_price.text = data.pay_type //押付
        }
        tv_house_type.text = data.typeName
        tv_rent_sale_type.text = data.class_name
        tv_region.text = data.cityName
        tv_address.text = data.address
        tv_contact.text = data.contact_name
        // The phone is stored as the view's tag rather than shown, and the call click handler
        // reads it from there.
        tv_call_phone.tag = data.contact_phone
    }

    private fun setWebView(info: String) {
        wv_info.settings.useWideViewPort = true
        wv_info.settings.loadWithOverviewMode = true
        wv_info.settings.javaScriptEnabled = true
        // The raw info passes through H5Info.richTextSplicing and is loaded as an HTML string with
        // no base URL.
        val rich = H5Info.richTextSplicing(info)
        wv_info.loadDataWithBaseURL(null, rich, "text/html", "utf-8", null)
    }

    //初始化封面图或视频
    private fun setHeadImg(item: OfficeBuildingDataModel) {
        // With no server file list, a new list is built holding only the cover image, if one
        // exists. This replaces the model's own fileInfo.
        if (item.fileInfo == null || item.fileInfo.isEmpty()) {
            item.fileInfo = ArrayList()
            if (!TextUtils.isEmpty(item.img)) {
                val fileBean = FileBean()
                fileBean.url = item.img
                fileBean.title = "img"
                item.fileInfo.add(fileBean)
            }
        }
        // The video goes in at index 0 so it comes first, even when the list came from the server.
        if (!TextUtils.isEmpty(item.video)) {
            val fileBean = FileBean()
            fileBean.url = item.video
            fileBean.title = "video"
            item.fileInfo.add(0, fileBean)
        }
        addTopPhoto(item.hits, item.title, if (item.img == null) "" else item.img, item.fileInfo)
    }

    //展示圖或視頻
    private fun addTopPhoto(hitCount: String, name: String, cover: String, list: List<FileBean>) {
        val bundle = Bundle()
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", name)
        bundle.putString("itemCover", cover)
        bundle.putString("itemHitCount", hitCount)
        // The cast requires fileInfo to be an ArrayList at runtime; any other List type would
        // throw ClassCastException here.
        bundle.putParcelableArrayList("itemList", list as ArrayList<FileBean>)
        val fragment = TopPhotoSelectorFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_top_photo, fragment)
    }
}

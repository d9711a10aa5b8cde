/*
 * Shows the details of one office listing that is for sale, fetched with the "itemId" passed in
 * the launching intent's extras. initView reads that id, wires the collapsing app bar and the
 * horizontal media carousel, then requests the details. On success, setViewData fills the text
 * views, the description WebView, the map fragment and the carousel. housePicAllAdapter is created
 * before the request, so the scroll listener and setTopBanner share one adapter. The call button
 * reads the phone number that setViewData stores in tv_call_phone's tag, and the report button
 * reuses itemId.
 */
package com.gallebex.house.ui.shops_office

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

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
import com.ruffian.library.widget.RTextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.H5Info
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.OfficeDetailsModel
import com.gallebex.house.model.OfficeItemDetailsModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.ui.shops_office.fragment.OfficeMapFragment
import com.gallebex.house.witger.GallerySnapHelper

import kotlinx.android.synthetic.main.activity_office_buy_details.*

class OfficeBuyDetailsActivity : AppActivity() {
    // Null until initRotation runs; it holds the carousel items that both the scroll listener and
    // setTopBanner read.
    var housePicAllAdapter: RotationAdapter? = null
    // Stays empty when the intent carries no extras, and the details request is then sent with an
    // empty id.
    var itemId:String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_office_buy_details)
    }

    override fun initView() {
        super.initView()
        // getString with a default returns "" rather than null when the key is absent, so the !!
        // only depends on extras, which is checked here.
        if (intent != null && intent?.extras != null) {
            itemId = intent.extras?.getString("itemId", "")!!
        }
        // The order matters: the adapter must exist before the request's callback reaches
        // setTopBanner, or its safe calls would drop the list.
        setAppBar()
        initRotation()
        getDetailsData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        tv_release.setOnClickListener {
            ActivityManager.JumpActivity(this,ShopsOfficeSaleActivity::class.java)
        }
        tv_call_phone.setOnClickListener{
            // The tag is set from contact_phone in setViewData; until the data arrives it is null
            // and the toast is shown instead.
            val phone = tv_call_phone.tag
            if(phone != null){
                if(phone.toString().isNotEmpty()){
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }else{
                    ToastUtils.showShort("暂无联系电话")
                }
            }else{
                ToastUtils.showShort("暂无联系电话")
            }
        }
        tv_report.setOnClickListener{
            val bundle = Bundle()
            // Passes this listing's id and the buy-building report type to the feedback screen.
            bundle.putString("itemId", itemId)
            bundle.putString("typesId", Constants.ReportType.TYPE_BUY_BUILD)
            ActivityManager.JumpActivity(this@OfficeBuyDetailsActivity, CommunityFeedbackActivity::class.java, bundle)
        }
    }

    private fun setAppBar() {
        // Maps the collapse offset to a fraction of totalScrollRange; for example, a range of 400
        // and an offset of -300 give a percent of 0.75.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val height = app_bar.totalScrollRange
            val dy = Math.abs(verticalOffset)
            if (dy <= height) {
                val percent = dy.toFloat() / height
                // Background alpha scales the fraction to 0..255; 0.75 gives 191.25, which is
                // truncated to 191 below.
                val alpha = percent * 255
                // From half collapsed onward, the bar uses dark icons, dark status-bar text and a
                // white background that fades in. The title text appears only at full collapse (dy
                // == height).
                if (percent >= 0.5) {// 超过一半了。

                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    house_detail_title.text = if (dy == height)tv_title.text else ""

                    toleft.setImageResource(R.drawable.toleft_black)

                    shape_house.setImageResource(R.drawable.found_house8)

                    house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    house_detail_top.alpha = percent
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true)// 状态栏字体是深色，不写默认为亮色
                        .navigationBarColor(R.color.white).init()
                } else {

                    // Below half collapsed, white text and icons sit over the carousel, and the
                    // bar's view alpha falls as 1 - percent.
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    house_detail_title.text = ""

                    toleft.setImageResource(R.drawable.toleft_white)

                    shape_house.setImageResource(R.drawable.share_white)

                    house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    house_detail_top.alpha = 1 - percent
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false)
                        .navigationBarColor(R.color.white).init()
                }
            }
        })
    }
    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        //将适配器添加到RecyclerView中显示
        val myLinearLayoutManager = LinearLayoutManager(this.applicationContext, LinearLayoutManager.HORIZONTAL, false)
        house_detail_pic_rv.layoutManager = myLinearLayoutManager
        house_detail_pic_rv.adapter = housePicAllAdapter
        val pagerSnapHelper = GallerySnapHelper()
        pagerSnapHelper.attachToRecyclerView(house_detail_pic_rv)
        house_detail_pic_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll movement pauses the current GSYVideoPlayer playback, so a video
                // scrolled out of view stops playing.
                GSYVideoManager.onPause()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 视频项停止自动轮播，图片项继续轮播
                if(house_detail_pic_rv == null){
                    return
                }
                // With one item or none there is nothing to switch between, so the tabs and the
                // carousel are left as they are.
                if(housePicAllAdapter!!.data.size <= 1){
                    return
                }
                // Only a fully visible item counts; mid-swipe this returns a negative position and
                // the handler exits.
                val firstVisibleItemPosition: Int = myLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                if(firstVisibleItemPosition < 0){
                    return
                }
                if (firstVisibleItemPosition >= housePicAllAdapter!!.data.size) {
                    return
                }
                // An item titled "video" selects the video tab and calls stop() on the carousel;
                // any other item calls start() and selects the image tab.
                if (housePicAllAdapter!!.data[firstVisibleItemPosition].title == "video") {
                    tv_video.isSelected = true
                    tv_image.isSelected = false
                    house_detail_pic_rv.stop()

                } else {
                    house_detail_pic_rv.start()
                    tv_video.isSelected = false
                    tv_image.isSelected = true
                }
            }
        })
    }

    private fun getDetailsData(id: String) {
        val bean = PostBean()
        // The id travels in a PostBean to queryOfficeDetail, and the call is registered with
        // RequestMethod's subscriptions.
        bean.id = id
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
            .queryOfficeDetail(bean), object : BaseObserver<OfficeItemDetailsModel>() {
            override fun onSuccess(response: OfficeItemDetailsModel) {
                // A response without data leaves the screen unfilled.
                val data = response.data ?: return
                setViewData(data)
            }
            override fun onFailed(state: Int, message: String?) {}
            override fun onException(reason: BaseObserver.ExceptionReason) {}
        })
    }

    private fun setViewData(data: OfficeDetailsModel) {
        tv_hits.text = "${data.hits}浏览"
        tv_title.text = data.title

        tv_building_area.text = "${data.acreage}㎡"
        tv_type.text = data.typeName
        tv_level.text = data.gradeName
        tv_floor.text = "${data.floorName}/共${data.total_floor}层"
        tv_division.text = data.division
        tv_renovation.text = data.renovationName
        // The per-square-metre-per-month unit is added only when a fee is present; otherwise the
        // field is blank.
        tv_property_fee.text = if(!data.property_fee.isNullOrEmpty()) "${data.property_fee}元/㎡/月" else ""

        // An empty address is shown as it is; otherwise full-width bracket characters are stripped
        // out.
        tv_address.text = if (TextUtils.isEmpty(data.address)) {
            data.address
        } else {
            data.address.replace("［", "").replace("］", "")
        }

        // A nonzero unit price is shown with "/㎡"; an empty or zero value such as "0.00" (parsed
        // to 0.0) shows 面议 instead.
        if(!data.price.isNullOrEmpty()){
            if(data.price.toDouble() != 0.toDouble()){
                tv_price.text = "${data.price}/㎡"
            }else{
                tv_price.text = "面议"
            }
        }else{
            tv_price.text = "面议"
        }

        // The total price follows the same rule, shown in units of 万 (ten thousand).
        if(!data.average_price.isNullOrEmpty()){
            if(data.average_price.toDouble() != 0.toDouble()){
                tv_total_price.text = "${data.average_price}万"
            }else{
                tv_total_price.text = "面议"
            }
        }else{
            tv_total_price.text = "面议"
        }

        // wv_info 使用WebView显示 使用图片适应 宽高
        val webSettings = wv_info.settings
        // Wide viewport plus overview mode scale the description HTML down to the view's width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        // The markup built by H5Info.richTextSplicing is loaded with no base URL.
        wv_info.loadDataWithBaseURL(null, H5Info.richTextSplicing(data.info), "text/html", "utf-8", null)
        tv_call_phone.tag = data.contact_phone
        tv_contact.text = data.contact_name
        GlideUtils.loadImgDefault(data.avatar,riv_head)

        // The map fragment is added before the carousel is filled; each successful load adds one
        // fragment into fl_map.
        setMapData(data)
        setTopBanner(data)
    }

    private fun setTopBanner(data: OfficeDetailsModel) {
        //设置list数据类型
        val fileList = ArrayList<FileBean>()
        val files = data.fileInfo
        // Without fileInfo, a single FileBean made from data.img with the title "img" is shown, so
        // the carousel always gets at least one item.
        if (files.isNullOrEmpty()) {
            val host = FileBean()
            host.url = data.img
            host.title = "img"
            fileList.add(host)
        }else{
            fileList.addAll(files)
        }
        housePicAllAdapter?.setList(fileList)
        housePicAllAdapter?.notifyDataSetChanged()
    }
    private fun setMapData(item:OfficeDetailsModel) {
        val bundle = Bundle()
        // The whole model is handed to the map fragment as a Serializable under "item".
        bundle.putSerializable("item", item)
        val mapFragment = OfficeMapFragment()
        mapFragment.arguments = bundle
        addFragment(R.id.fl_map, mapFragment)
    }
}

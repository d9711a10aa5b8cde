/*
 * Shows the detail page of one shop-for-sale listing, whose id arrives as the "itemId" intent
 * extra. initView wires the collapsing header and the picture carousel before it requests the
 * listing, so the adapter exists when the response arrives. A successful response flows into
 * setViewData, which fills the text views, the web view and the phone tag, then hands the same
 * model to the map fragment, the carousel and the facility icons. The header fades with the app
 * bar offset, and click handlers dial the stored phone or open the report screen with the same id.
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
import com.gallebex.house.witger.GallerySnapHelper
import kotlinx.android.synthetic.main.activity_shops_buy_details.*
import java.util.ArrayList

class ShopsBuyDetailsActivity : AppActivity() {
    /**
     * Carousel adapter, created in initRotation; setTopBanner fills it and the scroll listener
     * reads it to tell video items from images.
     */
    var housePicAllAdapter: RotationAdapter? = null
    /**
     * Listing id taken from the intent in initView; it is used both for the detail request and for
     * the report screen.
     */
    var itemId="";
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_shops_buy_details)
    }

    override fun initView() {
        super.initView()
        // The launching intent must carry "itemId", because a missing extra throws here.
        itemId = intent.getStringExtra("itemId")!!
        setAppBar()
        // Must run before getDetailsData, since setTopBanner only updates the adapter through a
        // null-safe call and would silently do nothing without it.
        initRotation()
        getDetailsData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        tv_release.setOnClickListener {
            ActivityManager.JumpActivity(this, ShopsOfficeSaleActivity::class.java)
        }
        tv_call_phone.setOnClickListener {
            // The number is set as the view's tag by setViewData; until the response arrives, or
            // when it has no number, only a toast is shown.
            if (tv_call_phone.tag == null || tv_call_phone.tag.toString().isEmpty()) {
                ToastUtils.showShort("暂无联系电话")
                return@setOnClickListener
            }
            val data = Uri.parse("tel:" + tv_call_phone.tag)
            // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
            val intents = Intent(Intent.ACTION_DIAL, data)
            intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intents)
        }
        tv_report.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            bundle.putString("typesId", Constants.ReportType.TYPE_BUY_STORE)
            ActivityManager.JumpActivity(this, CommunityFeedbackActivity::class.java,bundle)
        }
    }

    private fun setAppBar() {
        // The offset is zero when expanded and goes down to minus totalScrollRange when collapsed;
        // its absolute value drives the header fade.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val totalScrollRange = app_bar.totalScrollRange
            val abs = Math.abs(i)
            if (abs > totalScrollRange) {
                return@OnOffsetChangedListener
            } else {
                // Example: with a range of 400 and an offset of -300, num is 0.75, percent is 191,
                // and the dark branch runs with background alpha 191 and view alpha 0.75.
                val num = abs.toFloat() / totalScrollRange.toFloat()
                val percent = (255 * num).toInt()
                if (num >= 0.5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    house_detail_title.text =
                        if (abs == totalScrollRange) tv_title.text else ""
                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(Color.argb(percent, 255, 255, 255))
                    house_detail_top.alpha = num
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)                    //使用该属性,必须指定状态栏颜色
                        .statusBarDarkFont(true)                    //状态栏字体是深色，不写默认为亮色
                        .navigationBarColor(R.color.white)
                        .init()
                } else {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    house_detail_title.text = ""
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(Color.argb(percent, 255, 255, 255))
                    // The view alpha falls from 1 toward 0.5 as num approaches 0.5, while the
                    // white background alpha rises with percent.
                    house_detail_top.alpha = 1 - num
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)                    //使用该属性,必须指定状态栏颜色
                        .statusBarDarkFont(false)                    //状态栏字体是深色，不写默认为亮色
                        .navigationBarColor(R.color.white)
                        .init()
                }

            }
        })
    }

    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        val myLinearLayoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        house_detail_pic_rv!!.layoutManager = myLinearLayoutManager
        house_detail_pic_rv!!.adapter = housePicAllAdapter
        val gallerySnapHelper = GallerySnapHelper()
        gallerySnapHelper.attachToRecyclerView(house_detail_pic_rv!!)
        house_detail_pic_rv!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (house_detail_pic_rv == null) {
                    return
                } else {
                    // A single picture cannot scroll, so the tab state is left as it is.
                    if (housePicAllAdapter!!.data.size > 1) {
                        val position =
                            myLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        if (position >= 0 && position < housePicAllAdapter!!.data.size
                        ) {
                            // The whole carousel is paused while a video item is fully visible and
                            // restarted on any image item.
                            if (housePicAllAdapter!!.data[position]!!.title == "video") {//判断是否为视频
                                tv_video.isSelected = true
                                tv_image.isSelected = false
                                house_detail_pic_rv.stop()
                            } else {
                                house_detail_pic_rv.start()
                                tv_video.isSelected = false
                                tv_image.isSelected = true
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any movement of the carousel pauses the shared video player, so a video does not
                // keep playing once it is scrolled away.
                GSYVideoManager.onPause();
            }

        })
    }

    private fun getDetailsData(id: String) {
        val postBean = PostBean()
        postBean.id = id
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).queryShopsDetail(postBean),
                object  : BaseObserver<ShopsItemDetailsModel>() {
                    override fun onSuccess(model: ShopsItemDetailsModel) {
                        // A successful response without data leaves the page unchanged; failures
                        // and exceptions are ignored below in the same way.
                        val data = model.data?:return
                        setViewData(data)

                    }

                    override fun onException(reason: BaseObserver.ExceptionReason) {
                    }

                    override fun onFailed(code: Int, msg: String) {
                    }

                })
    }

    private fun setViewData(data:ShopsRentDetailsModel) {
        tv_title.text = data.title
        tv_building_area.text = data.acreage+"㎡"
        tv_hits.text = data.hits+"浏览"
        tv_type.text = data.typeName
        tv_floor.text = data.floorName+"/共"+data.total_floor+"层"
        // A listing without industryInfo shows no trades.
        tv_industry.text =setIndustry(data.industryInfo.orEmpty())
        // A non-empty address has its full-width square brackets removed; an empty or null address
        // is passed through as is.
        tv_address.text = if (TextUtils.isEmpty(data.address)) data.address else  data.address!!.replace("［","").replace("］","")
        if (data.price?.isNotEmpty() == true){
            // A non-empty price is parsed as a number, so "12000" becomes "12000/㎡" while "0" or
            // "0.00" shows the 面议 label, the same as a missing price.
            tv_price.text =  if (data.price!!.toDouble() != 0.00){
                data.price+"/㎡"
            }else{
                "面议"
            }
        }else{
            tv_price.text =  "面议"
        }

        if (data.average_price?.isNotEmpty() == true){
            // Same rule as the unit price, with the 万 suffix: "350" shows "350万".
            tv_total_price.text =  if (data.average_price!!.toDouble() != 0.00){
                data.average_price+"万"
            }else{
                "面议"
            }
        }else{
            tv_total_price.text =  "面议"
        }

        val webSettings = wv_info.getSettings()
        webSettings.setUseWideViewPort(true) //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true)
        // The info text is wrapped by H5Info.richTextSplicing into an HTML page and loaded without
        // a base URL.
        wv_info.loadDataWithBaseURL(null, H5Info.richTextSplicing(data.info), "text/html", "utf-8",null)
        // Stored on the call button so its click listener can read the number later.
        tv_call_phone.tag = data.contact_phone
        tv_contact.text = data.contact_name
        GlideUtils.loadImgDefault(data.avatar, riv_head!!)
        // The map, the banner and the facilities all receive the same model after the text fields
        // are set.
        setMapData(data)
        setTopBanner(data)
        setFacilities(data)
    }

    /**
     * Each tag name is followed by a space, so [A, B] gives "A B " with a trailing space, and an
     * empty list gives "".
     */
    private fun setIndustry(industry: List<TagInfoBean>): String {
     var string:String=""
        industry.forEach{
            string+=it.name+" "
        }
        return string
    }

    private fun setTopBanner(data:ShopsRentDetailsModel) {
        val fileBeans = ArrayList<FileBean?>()
        // Without fileInfo, the cover image becomes one entry titled "img", so the carousel always
        // has at least one item, and the scroll listener treats it as an image.
        if (data.fileInfo == null || data.fileInfo!!.isEmpty()) {
            val bean = FileBean()
            //补充数据源
            bean.url = (data.img)
            bean.title = ("img")
            fileBeans.add(bean)
        } else {
            fileBeans.addAll(data.fileInfo!!)
        }
        housePicAllAdapter?.setList(fileBeans)
        housePicAllAdapter?.notifyDataSetChanged();
    }

    private fun setMapData(item:ShopsRentDetailsModel) {
        val bundle = Bundle()
        // The whole model is passed to ShopsMapFragment as the serializable "item" argument; each
        // call adds a new fragment into fl_map.
        bundle.putSerializable("item", item)
        val fragment = ShopsMapFragment()
        fragment.setArguments(bundle)
        addFragment(R.id.fl_map, fragment)
    }

    private fun setFacilities(data:ShopsRentDetailsModel) {

        // Facilities only ever switch on: names in the list select their label and icon pair,
        // unknown names are skipped, and a null list leaves every pair unselected.
        data.matingInfo?.forEach {
            when (it.name) {
                "上水" -> {
                    tv_up_water.isSelected=true
                    iv_up_water.isSelected=true
                }
                "下水" -> {
                    tv_down_water.isSelected=true
                    iv_down_water.isSelected=true
                }
                "宽带" -> {
                    tv_broadband.isSelected=true
                    iv_broadband.isSelected=true
                }
                "客梯" -> {
                    tv_elevator.isSelected=true
                    iv_elevator.isSelected=true
                }
                "扶梯" -> {
                    tv_escalator.isSelected=true
                    iv_escalator.isSelected=true
                }
                "排污" -> {
                    tv_blowdown.isSelected=true
                    iv_blowdown.isSelected=true
                }
                "排烟" -> {
                    tv_ejectsmoke.isSelected=true
                    iv_ejectsmoke.isSelected=true
                }
                "暖气" -> {
                    tv_heating.isSelected=true
                    iv_heating.isSelected=true
                }
                "燃气" -> {
                    tv_gas.isSelected=true
                    iv_gas.isSelected=true
                }
                "空调" -> {
                    tv_air_conditioner.isSelected=true
                    iv_air_conditioner.isSelected=true
                }
                "货梯" -> {
                    tv_cargolift.isSelected=true
                    iv_cargolift.isSelected=true
                }
                "停车位" -> {
                    tv_parkingspace.isSelected=true
                    iv_parkingspace.isSelected=true
                }
                "可明火" -> {
                    tv_open_fire.isSelected=true
                    iv_open_fire.isSelected=true
                }
                "外摆区" -> {
                    tv_outdoorbusinessarea.isSelected=true
                    iv_outdoorbusinessarea.isSelected=true
                }
                else -> {
                }
            }
        }


    }


}

/*
 * Shows a renovation company's details. On start it reads an item id from the intent extras, sets
 * up the scroll-driven title bar, requests the company info and embeds a case fragment for the
 * same id. When the response arrives, setViewData stores the model in the data field, then fills
 * the text views, the rating and a top media fragment. The phone and address click handlers read
 * that stored field and do nothing until a response has set it.
 */
package com.gallebex.house.ui.home_furnishing

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.hedgehog.ratingbar.RatingBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RenovationDetailsModel
import com.gallebex.house.model.RenovationModel
import com.gallebex.house.ui.common.fragments.TopPhotoSelectorFragment
import com.gallebex.house.ui.home_furnishing.fragments.CaseFragment
import com.gallebex.house.utils.MapUtil

/**
 * 装修公司详情
 */
class RenovationDetailActivity : AppActivity() {
    /**
     * Stays empty until initView reads the "itemId" extra; the same value goes to the request, the
     * case fragment and the top photo fragment.
     */
    var itemId = ""
    /**
     * Null until a response with a non-null payload arrives, which is why both click handlers
     * return early while it is null.
     */
    var data: RenovationModel? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_renovation_detail)
    }

    override fun initView() {
        super.initView()
        // Without extras itemId stays empty, and the request and case fragment still run with the
        // empty id.
        if (intent != null && intent.extras != null) {
            itemId = intent.extras?.getString("itemId","")!!
        }
        setAppBar()
        // The request is asynchronous, so the case fragment is added at once without waiting for
        // the details.
        getDetailsData(itemId)
        addFragment(R.id.fl_case, CaseFragment.newInstance(itemId))
    }

    override fun initEvent() {
        super.initEvent()

        //拨打电话
        findViewById<LinearLayout>(R.id.ll_call_phone).setOnClickListener {
            if (data == null) return@setOnClickListener
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data?.mobile))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        //查看地图
        findViewById<TextView>(R.id.tv_address).setOnClickListener {
            if (data == null) return@setOnClickListener
            MapUtil.openMaps(this,
                if (TextUtils.isEmpty(data?.lat)) 0.0 else data?.lat!!.toDouble(),
                if (TextUtils.isEmpty(data?.lng)) 0.0 else data?.lng!!.toDouble(),
                data?.address!!
            )

        }
    }

    private fun setAppBar() {
        // Runs on every scroll change. Any scrollY above 0 gives an opaque white bar with dark
        // icons and copies the company name from tv_title_name. At 0 the bar goes back to
        // #00ffffff, whose alpha is zero, with white icons and an empty title.
        findViewById<NestedScrollView>(R.id.nestedScroll).setOnScrollChangeListener(
            View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY > 0) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<TextView>(R.id.house_detail_title).text = findViewById<TextView>(R.id.tv_title_name).text
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.parseColor("#ffffff"))
                    // Dark status bar icons keep them visible against the white bar; the else
                    // branch switches back to light icons.
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()
                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.house_detail_title).text = ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.parseColor("#00ffffff"))
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            })
    }

    /**
     * 获取装修公司详情
     */
    private fun getDetailsData(id : String) {
        // The request body carries only the id.
        val request = PostBean()
        request.id = id
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(
                    AppApi::class.java
                ).decorateCompanyInfo(request), object : BaseObserver<RenovationDetailsModel>() {
                    override fun onSuccess(response: RenovationDetailsModel) {
                        // This local shadows the data field; a null payload leaves the screen
                        // unfilled and the field null.
                        val data = response.data

                        if (data == null) return
                        setViewData(data)
                    }

                    override fun onException(reason: BaseObserver.ExceptionReason) {
                        super.onException(reason)
                    }
                    // Failed status codes are ignored, so the page simply stays empty.
                    override fun onFailed(statusCode: Int, message: String) {}
                })
    }

    private fun setViewData(data: RenovationModel) {
        // Must be stored before the handlers can act on a tap.
        this.data = data;
        //设置标题名称
        findViewById<TextView>(R.id.tv_title_name).text = data.name
        // level is converted to Float for both the stars and the label, so a level of 4 displays
        // as 4.0.
        findViewById<RatingBar>(R.id.iv_star).setStar(data.level.toFloat())
        findViewById<TextView>(R.id.tv_star).text = data.level.toFloat().toString()
        findViewById<TextView>(R.id.tv_company).text = data.company
        findViewById<TextView>(R.id.tv_address).text = data.address
        findViewById<TextView>(R.id.tv_phone_number).text = data.mobile

        // The call button is hidden when there is no mobile number.
        if(TextUtils.isEmpty(data.mobile)){
            findViewById<LinearLayout>(R.id.ll_call_phone).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_call_phone).visibility = View.VISIBLE
        }

        // Banner urls each become an "img" entry. With no banners, the logo, if present, is the
        // single "img". A video is inserted at index 0 so it comes first: banners [a, b] plus
        // video v give [v, a, b].
        var list: ArrayList<FileBean> = ArrayList<FileBean>()
        if(data.banner.isNullOrEmpty()){
            if (!TextUtils.isEmpty(data.logo)){
                var bean: FileBean = FileBean()
                bean.url = data.logo
                bean.title = "img"
                list.add(bean)
            }
        }else{
            for (i in data.banner!!){
                var bean: FileBean = FileBean()
                bean.url = i
                bean.title = "img"
                list.add(bean)
            }
        }
        if(!TextUtils.isEmpty(data.video)){
            var bean: FileBean = FileBean()
            bean.url = data.video
            bean.title = "video"
            list.add(0,bean)
        }

        // Views are passed as the hit count, with flag resource 0.
        addTopPhoto(data.views, data.name, data.logo, list = list, 0)
    }

    /**
     * 添加图片选择的 Fragment
     */
    private fun addTopPhoto(hitCount:String,
        name: String,
        cover: String,
        list: ArrayList<FileBean>,
        flagRes: Int
    ) {
        val fragment = TopPhotoSelectorFragment()
        // These keys form the arguments read by TopPhotoSelectorFragment. putParcelableArrayList
        // requires FileBean to be Parcelable.
        val bundle = Bundle()
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", name)
        bundle.putString("itemCover", cover)
        bundle.putString("itemHitCount", hitCount)
        bundle.putInt("itemFlagRes", flagRes)
        bundle.putParcelableArrayList("itemList", list)
        fragment.setArguments(bundle)
        addFragment(R.id.fl_top_photo, fragment)
    }
}

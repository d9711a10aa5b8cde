/*
 * Shows one office rental listing, fetched by the "itemId" string extra. initView stores the id,
 * hooks the collapsing app bar, builds the horizontal media carousel and then sends the detail
 * request. On success, setViewData fills the text fields and the rich-text WebView, and stores the
 * contact phone as the call button's tag. It then adds the map fragment and fills the carousel.
 * The call, report and release buttons read that loaded state or itemId when clicked.
 */
package com.gallebex.house.ui.shops_office

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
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
import com.gallebex.house.model.OfficeDetailsModel
import com.gallebex.house.model.OfficeItemDetailsModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.ui.shops_office.fragment.OfficeMapFragment
import com.gallebex.house.witger.AutoPollRecyclerView
import com.gallebex.house.witger.GallerySnapHelper

class OfficeRentDetailsActivity : AppActivity() {
    /**
     * Set once in initView; reused as the request id and in the report bundle.
     */
    var itemId = ""
    /**
     * Created in initRotation and filled by setTopBanner; the carousel scroll listener reads its
     * items as FileBean.
     */
    var housePicAllAdapter: RotationAdapter? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_office_rent_details)
    }

    override fun initView() {
        super.initView()
        // The screen requires this extra; the !! assertion fails when it is missing.
        itemId = intent.getStringExtra("itemId")!!
        setAppBar()
        // Runs before the request so the adapter already exists when setTopBanner fills it;
        // otherwise the ?. calls there would silently drop the list.
        initRotation()
        getDetailsData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RTextView>(R.id.tv_release).setOnClickListener {
            ActivityManager.JumpActivity(this, ShopsOfficeRentActivity::class.java)
        }
        findViewById<RTextView>(R.id.tv_call_phone).setOnClickListener {
            // The tag is set only in setViewData, so before the details load it is null and the
            // toast is shown instead of dialing.
            val phone = findViewById<RTextView>(R.id.tv_call_phone).tag
            if (phone != null && phone.toString().isNotEmpty()) {
                val localUri = Uri.parse("tel:$phone")
                val intent = Intent("android.intent.action.DIAL", localUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                ToastUtils.showShort("暂无联系电话")
            }
        }

        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            // Marks the feedback as a report against a rental building listing, keyed by itemId.
            bundle.putString("typesId", Constants.ReportType.TYPE_RENT_BUILD)
            ActivityManager.JumpActivity(this, CommunityFeedbackActivity::class.java, bundle)
        }
    }

    private fun setAppBar() {
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val mTotalScrollRange = findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            // verticalOffset is 0 when the bar is fully expanded and grows negative while
            // collapsing, so its absolute value is the distance scrolled.
            val offset = Math.abs(verticalOffset)
            if (offset <= mTotalScrollRange) {
                // Collapse fraction drives both header styles: with totalScrollRange 400 and
                // offset 300, percent is 0.75 and alpha is 191.25, truncated to 191 by toInt.
                val percent = offset.toFloat() / mTotalScrollRange
                val alpha = 255 * percent
                // At half collapse or more, the header switches to dark text, dark icons and a
                // dark status-bar font.
                if (percent >= 0.5) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    // The listing title is copied into the header only when the bar is fully
                    // collapsed; between half and full collapse the header title stays blank.
                    findViewById<TextView>(R.id.house_detail_title).text =
                        if (offset == mTotalScrollRange) findViewById<TextView>(R.id.tv_title).text else ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = percent
                    // ImmersionBar is re-initialised on every offset callback so the status-bar
                    // font follows the current half of the range.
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
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    // Below half collapse the view's alpha fades as 1 - percent while its white
                    // background gains alpha: at percent 0.2 the background alpha is 51 and the
                    // view alpha is 0.8.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = 1 - percent
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            }
        })
    }

    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        val linearLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv)
                .layoutManager = linearLayoutManager
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).adapter = housePicAllAdapter
        val snapHelper = GallerySnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.house_detail_pic_rv))
        findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Once scrolling changes state, the first fully visible item decides the tab
                    // highlight: a "video" item selects the video tab and stops auto-polling, any
                    // other item selects the image tab and restarts it.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv) == null) {
                            return
                        }
                        // With one item or none, the tabs and auto-polling are left as they are.
                        if (housePicAllAdapter!!.data.size <= 1) {
                            return
                        }
                        // This returns -1 when no item is fully visible; the range check below
                        // then skips the update.
                        val position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        if (position in 0 until housePicAllAdapter!!.data.size) {
                            if ((housePicAllAdapter!!.data[position] as FileBean).title == "video") {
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

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Any scroll movement pauses video playback through GSYVideoManager, so a
                        // video does not keep playing once it is swiped away.
                        GSYVideoManager.onPause()
                    }
                })
    }

    /**
     * 办公楼信息
     */
    private fun getDetailsData(id: String) {
        // The request body carries only the listing id.
        val postBean = PostBean()
        postBean.id = id
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).queryOfficeRentalDetail(postBean), object : BaseObserver<OfficeItemDetailsModel>() {
            public override fun onSuccess(response: OfficeItemDetailsModel) {
                // A response without data leaves the screen unfilled.
                if (response.data == null) {
                    return
                }
                setViewData(response.data!!)
            }

            // Failures and exceptions are ignored, so the screen simply stays in its unloaded
            // state.
            override fun onFailed(state: Int, message: String) {
            }

            override fun onException(reason: ExceptionReason) {
            }

        })
    }


    private fun setViewData(data: OfficeDetailsModel) {
        //标题
        findViewById<TextView>(R.id.tv_title).text = data.title
        //建筑面积
        findViewById<TextView>(R.id.tv_building_area).text = data.acreage + "㎡"
        //阅读量
        findViewById<TextView>(R.id.tv_hits).text = data.hits + "浏览"
        //办公楼类型
        findViewById<TextView>(R.id.tv_type).text = data.typeName
        //写字档次
        findViewById<TextView>(R.id.tv_level).text = data.gradeName
        //楼层
        findViewById<TextView>(R.id.tv_floor).text = data.floorName + "/共" + data.total_floor + "层"
        //分割
        findViewById<TextView>(R.id.tv_division).text = data.division
        // 装修程度
        findViewById<TextView>(R.id.tv_renovation).text = data.renovationName
        //地址
        findViewById<TextView>(R.id.tv_address).text = if (TextUtils.isEmpty(data.address)) {
            // Empty or null addresses are shown as they are; otherwise full-width brackets are
            // stripped, so "［A区］12号" becomes "A区12号".
            data.address
        } else {
            data.address!!.replace("［", "").replace("］", "")
        }
        //月租金
        if (data.price.isNullOrEmpty() || data.price!!.toDouble() == 0.0) {
            findViewById<TextView>(R.id.tv_month_price).text = "面议"
        } else {
            findViewById<TextView>(R.id.tv_month_price).text = data.price + "元/月"
        }
        //租金
        if (data.average_price.isNullOrEmpty() || data.average_price!!.toDouble() == 0.0) {
            findViewById<TextView>(R.id.tv_price).text = "面议"
        } else {
            findViewById<TextView>(R.id.tv_price).text = data.average_price + "元/㎡/月"
        }
        //详情
        val webSettings: WebSettings = findViewById<WebView>(R.id.wv_info).settings
        // Wide viewport plus overview mode scale the rich-text page to fit the WebView's width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setJavaScriptEnabled(true)
        // The HTML built from data.info is loaded as UTF-8 text/html with no base URL.
        val html = H5Info.richTextSplicing(data.info)
        findViewById<WebView>(R.id.wv_info).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        //联系方式
        findViewById<RTextView>(R.id.tv_call_phone).tag = data.contact_phone
        findViewById<TextView>(R.id.tv_contact).setText(data.contact_name)
        GlideUtils.loadImgDefault(data.avatar, findViewById<RImageView>(R.id.riv_head))
        setMapData(data)
        setTopBanner(data)
    }

    private fun setTopBanner(data: OfficeDetailsModel) {
        val arrayList = arrayListOf<FileBean>()
        // With no file list, the single cover image becomes the only entry, titled "img". The
        // scroll listener then ignores the carousel because it holds just one item.
        if (data.fileInfo==null||data.fileInfo!!.isEmpty()){
            val fileBean = FileBean()
            fileBean.url = data.img
            fileBean.title = "img"
            arrayList.add(fileBean)
        }else{
            arrayList.addAll(data.fileInfo!!)
        }
        // The list is replaced and the whole adapter is refreshed.
        housePicAllAdapter?.setList(arrayList)
        housePicAllAdapter?.notifyDataSetChanged()
    }

    private fun setMapData(data: OfficeDetailsModel?) {
        val bundle = Bundle()
        // The whole model is passed to the map fragment as a Serializable under "item".
        bundle.putSerializable("item", data)
        val officeMapFragment = OfficeMapFragment()
        officeMapFragment.arguments = bundle
        // The fragment is placed in fl_map on each successful load; initView requests the details
        // once.
        addFragment(R.id.fl_map, officeMapFragment)
    }


}

/*
 * Shows one closed deal. It reads an item id from the intent, fetches the deal from the server and
 * fills the detail views. The stored coordinates are then turned into an address through Tencent
 * location search. Whether that succeeds or fails, a MapFragment is added with the coordinates,
 * community name and address. Tapping a non-empty address opens SurroundingFacilitiesActivity with
 * the shared latLng, community and itemId fields. A scroll listener on the app bar fades the top
 * bar in as the header collapses, and switches the icons and the status-bar text colour at the
 * halfway point.
 */
package com.gallebex.house.ui.secondhand

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.map.tools.net.http.HttpResponseListener
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.DealDetailModel
import com.gallebex.house.model.DealInfo
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.MapFragment
import com.gallebex.house.utils.DateUtils
import kotlinx.android.synthetic.main.activity_deal_details.*

//成交详情
class DealDetailsActivity : AppActivity() {
    // Taken from the "itemId" extra; without extras it stays empty and the detail request is still
    // sent with an empty id.
    var itemId: String = ""
    // A single instance that setViewData changes in place and that is then handed to the map
    // fragment and the facilities screen; it keeps its default values until the deal loads.
    val latLng = LatLng()
    // Filled from the loaded deal and sent as "name" on the address click; it is empty before the
    // deal loads.
    var community: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_deal_details)
    }

    override fun initView() {
        super.initView()
        setAppBar()
    }

    override fun initData() {
        super.initData()

        if (intent != null && intent.extras != null) {
            val extras=  intent.extras
            itemId = extras?.getString("itemId", "")!!
        }
        getDetailsData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        tv_address.setOnClickListener {
            val address = tv_address.text
            // The address is only filled after the address lookup callback, so taps made before
            // then do nothing.
            if (address.isEmpty()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putParcelable("latLng", latLng)
            bundle.putString("type", StringUtils.getString(R.string.transit))
            bundle.putString("address", tv_address.text.toString())
            bundle.putString("name", community)     //楼盘名称
            bundle.putString("id", itemId)
            // The cover is always sent empty from this screen.
            bundle.putString("cover", "")
            ActivityManager.JumpActivity(
                this@DealDetailsActivity,
                SurroundingFacilitiesActivity::class.java,
                bundle
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAppBar() {
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener { _, verticalOffset ->
            // 根据 verticalOffset 确定当前高度所占的比列，计算当前 top 栏的透明度
            val half: Int = findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            // pro is the fraction collapsed: with a scroll range of 400 and an offset of -100, pro
            // = 0.25; at -300, pro = 0.75.
            var pro: Float = Math.abs(verticalOffset).toFloat() / half.toFloat()
            val abs = Math.abs(verticalOffset)
            // Offsets past the scroll range are ignored, leaving the last applied state in place.
            if (abs > half) {
                return@addOnOffsetChangedListener
            }
            // mAlpha is taken before the else branch inverts pro, so the background alpha always
            // grows with collapse: pro 0.25 gives 63 (63.75 truncated) and pro 0.75 gives 191.
            val mAlpha = 255f * pro
            if (pro >= 0.5) {
                findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                findViewById<TextView>(R.id.house_detail_title).text =
                    if (abs == half) tv_title.text else ""
                findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                    Color.argb(mAlpha.toInt(), 255, 255, 255)
                )
                findViewById<LinearLayout>(R.id.house_detail_top).alpha = pro
                // ImmersionBar is set up again on every offset change: dark status-bar text while
                // the top bar is mostly opaque, light text below halfway.
                ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .init()

            } else {
                // Below halfway the view alpha is 1 - pro, which falls from 1 when expanded to
                // just over 0.5. At halfway it drops to 0.5 and then rises with pro to 1.
                pro = 1 - pro
                findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                findViewById<TextView>(R.id.house_detail_title).text = ""
                findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(
                    Color.argb(mAlpha.toInt(), 255, 255, 255)
                )
                findViewById<LinearLayout>(R.id.house_detail_top).alpha = pro
                ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false)
                    .navigationBarColor(R.color.white)
                    .init()

            }
        }
    }

    private fun getDetailsData(id: String) {
        val bean = PostBean()
        bean.id = id
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).houseDataCjInfo(
            bean
        ), object : BaseObserver<DealDetailModel>() {
            override fun onSuccess(response: DealDetailModel) {
                // A null data field leaves the views unfilled; failures and exceptions are ignored
                // silently.
                val data = response.data ?: return
                setViewData(data)
            }

            override fun onFailed(state: Int, message: String) {}
            override fun onException(reason: BaseObserver.ExceptionReason?) {}

        })
    }


    @SuppressLint("SetTextI18n")
    private fun setViewData(data: DealInfo) {
        latLng.longitude = data.lng.toDouble()
        latLng.latitude = data.lat.toDouble()
        community = data.community
        // The coordinates and community are stored before this check. If the views are gone, the
        // return also skips the address lookup and the map.
        if (tv_title == null) return
        tv_title.text = data.title + " " + data.area + "㎡"
        tv_total_price.text = data.total_price + "万"
        tv_price.text = data.average_price + "元/平"
        tv_datetime.text =
            DateUtils.stampToDateS(data.deal_time.toLong(), "yyyy.MM.dd")
        tv_model.text = data.model
        tv_floor.text = data.floor + "/" + data.total_floor + "层"
        tv_elevator.text = data.elevator
        // A build year of "0" is shown as blank; a non-numeric value makes toInt throw.
        tv_years.text = if (data.build_year.toInt() == 0) "" else data.build_year + "年"
        tv_attribute.text = data.attribute
        tv_toward.text = data.toward
        tv_build_type.text = data.build_type
        tv_decorate.text = data.decorate
        tv_uses.text = data.uses
        tv_listing_price.text = data.listed_price
        tv_cycle.text = data.cycle
        tv_adjust.text = data.adjust
        tv_views.text = data.views
        tv_focus.text = data.focus
        tv_listing_time.text =
            DateUtils.stampToDateS(data.listed_time.toLong(), "yyyy.MM.dd")
        // This local value shadows the community field and holds the same value.
        val community = data.community
        geoAddress(latLng, community)
    }

    /**
     * 设置地图周边设施
     */
    private fun setMapData(
        latLng: LatLng,
        itemId: String,
        itemName: String,
        itemCover: String,
        itemAddress: String
    ) {
        val bundle = Bundle()
        // The keys here ("itemLatLng", "itemId" and so on) differ from those the address click
        // sends to the facilities screen.
        bundle.putParcelable("itemLatLng", latLng)
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", itemName)
        bundle.putString("itemCover", itemCover)
        bundle.putString("itemAddress", itemAddress)
        val frag = MapFragment()
        frag.arguments = bundle
        addFragment(R.id.fl_map, frag as Fragment)
    }

    /**
     * 地址解析
     */
    private fun geoAddress(latLng: LatLng, title: String) {
        // A new TencentSearch is created on each call; it turns the latLng field, filled in
        // setViewData, into an address.
        val tencentSearch = TencentSearch(this)
        val geoCoder2LatLng = Geo2AddressParam(latLng)
        tencentSearch.geo2address(
            geoCoder2LatLng,
            object : HttpResponseListener<BaseObject?> {
                override fun onSuccess(statusCode: Int, result: BaseObject?) {
                    if (result == null) {
                        return
                    }
                    // The cast assumes the lookup always returns a Geo2AddressResultObject; any
                    // other type throws ClassCastException.
                    val resultObject: Geo2AddressResultObject =
                        result as Geo2AddressResultObject

                    // Filling tv_address here is what makes the address click do something.
                    tv_address.text = resultObject.result.address
                    setMapData(
                        latLng,
                        itemId,
                        title,
                        "",
                        tv_address.text.toString()
                    )
                }

                override fun onFailure(arg0: Int, arg1: String?, arg2: Throwable?) {
                    // On failure the address is cleared, but the map is still added with an empty
                    // address, and the address click stays inactive.
                    tv_address.text = ""
                    setMapData(
                        latLng,
                        itemId,
                        title,
                        "",
                        tv_address.text.toString()
                    )
                }
            })
    }

}

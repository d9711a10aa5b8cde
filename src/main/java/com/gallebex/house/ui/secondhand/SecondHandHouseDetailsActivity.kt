/*
 * Shows the details of one second-hand house listing and lets the user share it, report it, dial
 * its contact or go to related screens. initView reads the listing id from the launching intent
 * and then starts the app bar listener and the two recommendation fragments. initData then fetches
 * the details with that id. On success, setViewData fills the views and adds the photo and map
 * fragments, which are built from the fetched data. The itemId, cover and the phone stored in the
 * dial button's tag are shared between the fetch result and the click handlers, so those handlers
 * only have full data once the response has arrived.
 */
package com.gallebex.house.ui.secondhand

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.widget.glide.GlideUtils
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SecondHandDetailsModel
import com.gallebex.house.model.SecondHandModel
import com.gallebex.house.ui.MapFragment
import com.gallebex.house.ui.common.fragments.TopPhotoSelectorFragment
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.house.activity.OneKeyFindHouseActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.fragments.RecommendHouseFragment
import com.gallebex.house.ui.secondhand.fragments.RecommendNewHouseFragment
import com.gallebex.house.utils.WxShareUtils
import kotlinx.android.synthetic.main.activity_second_hand_house_details.*

class SecondHandHouseDetailsActivity : AppActivity() {
    // Listing id taken from the "item_id" extra in initView; the fetch, the feedback screen,
    // sharing and the photo fragment's arguments all read it.
    var itemId = ""
    // Image URL recorded by setViewData for sharing; it stays empty until the details load or when
    // the listing has no image.
    var cover = ""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_second_hand_house_details)
    }

    override fun initView() {
        super.initView()
        // The activity requires the "item_id" extra: without it, the non-null assertion throws
        // before any view is set up.
        itemId = intent.getStringExtra("item_id")!!
        setAppBar()
        addRecommendHouse()
        addNewHouse()
    }

    override fun initData() {
        super.initData()
        getData()
    }

    override fun initEvent() {
        super.initEvent()
        tv_feedback.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", itemId)
            bundle.putString("typesId", Constants.ReportType.TYPE_SECOND_HOUSE)
            ActivityManager.JumpActivity(this, CommunityFeedbackActivity::class.java, bundle)
        }
        tv_call_phone.setOnClickListener {
            // The tag is only set from the contact phone in setViewData, so taps before the
            // details arrive do nothing.
            if (tv_call_phone.tag == null) return@setOnClickListener
            val tag = tv_call_phone.tag
            val uri = Uri.parse("tel:$tag")
            val intent = Intent(Intent.ACTION_DIAL, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        tv_sale_house.setOnClickListener { ActivityManager.JumpActivity(this, WhichOneUserActivity::class.java) }

        shape_house.setOnClickListener { shareInfo() }
        cl_find_house.setOnClickListener {
            // Opens the find-house screen only when LoginUtils.checkLogin returns true.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(this, OneKeyFindHouseActivity::class.java)
        }
    }

    // The offset i is zero when the app bar is expanded and grows negative as it collapses, so f
    // runs from 0 to 1. For example, with a range of 400 and i = -300, f = 0.75 and the background
    // alpha is 191, so the dark icons show and the top view's alpha is 0.75. With i = -100, f =
    // 0.25, so the white icons show and the top view's alpha is also 0.75.
    private fun setAppBar() {
        // Top bar style and opacity follow how far the app bar has collapsed
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i ->
            val totalScrollRange = app_bar.totalScrollRange
            val abs = Math.abs(i)
            // Offsets beyond the scroll range are ignored and leave the bar in its last state.
            if (abs <= totalScrollRange) {
                val f = abs * 1.0f / totalScrollRange
                val alpha = 255 * f
                if (f >= 0.5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    // The title only appears once the bar is fully collapsed, where abs equals the
                    // range; between half and full collapse it stays blank.
                    house_detail_title.text = if (abs == totalScrollRange) tv_title.text else ""
                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    house_detail_top.alpha = f
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
                } else {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    house_detail_title.text = ""
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    // In the lower half the top view fades from 1 down toward 0.5, and its white
                    // background is nearly transparent, so the header image shows through.
                    house_detail_top.alpha = 1 - f
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).navigationBarColor(R.color.white).init()
                }
            }
        })
    }

    // Posts a PostBean carrying itemId. A response whose data is null is dropped, and failures are
    // ignored, so the screen keeps its layout defaults in both cases.
    private fun getData() {
        val bean = PostBean()
        bean.id = itemId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getSecondHandDetails(bean),
                object : BaseObserver<SecondHandDetailsModel>() {
                    override fun onSuccess(response: SecondHandDetailsModel) {
                        if (response.data == null) return
                        setViewData(response.data)
                    }

                    override fun onFailed(state: Int, message: String) {}
                })
    }

    private fun setViewData(item: SecondHandModel) {
        if (item.img != null) {
            var img = item.img
            // The cover is recorded before the view check below, so sharing can use it even if
            // filling the views stops early.
            cover = img
        }
        // Stops before touching any views when the synthetic lookup of tv_title yields null.
        if (tv_title == null) return
        tv_title.text = item.title
        tv_total_price.text = item.price + "万"
        GlideUtils.loadImgDefault(item.avatar, riv_head)
        val room = item.room
        // Counts arrive as strings and are parsed with toInt, so each one must be numeric. A count
        // of zero or less drops its part: for room "3", living_room "0" and toilet "1", the text
        // reads "3室1卫".
        val roomText = if (room.toInt() <= 0) "" else item.room + "室"
        val living_room = item.living_room
        val hallText = if (living_room.toInt() <= 0) "" else item.living_room + "厅"
        val toilet = item.toilet
        val toiletText = if (toilet.toInt() <= 0) "" else item.toilet + "卫"
        tv_specifications.text = roomText + hallText + toiletText
        tv_building_area.text = item.acreage + "㎡"
        tv_price.text = if (item.average_price.isNullOrEmpty()) "暂无数据" else item.average_price + "/㎡"
        tv_floor_num.text = if (item.floorName.isNullOrEmpty()) "暂无数据" else item.floorName + "(" + item.total_floor + "层)"
        tv_update_time.text = DateUtil.times2(item.update_time) + " 更新"
        tv_orientations.text = item.orientationsName
        tv_community_name.text = item.estate_name
        tv_community_name2.text = item.estate_name
        tv_content.text = Html.fromHtml(item.info, Html.FROM_HTML_MODE_LEGACY)
        tv_house_code.text = "房源编号：" + item.code
        tv_verification_code.text = "房源编号 " + item.code
        tv_contact.text = item.contactsInfo.contact_name
        // The phone is stored as the tag and read back by the dial click handler.
        tv_call_phone.tag = item.contactsInfo.contact_phone
        if (item.qzAveragePrice.isNullOrEmpty())
            tv_average_price.text = "暂无均价"
        else
            tv_average_price.text = item.qzAveragePrice + "元/㎡"
        if (item.years.isNullOrEmpty()) tv_years.text = "暂无年限" else tv_years.text = item.years + "年限"
        // The qualification block and house code are shown only when user_type is above 2 and code
        // is non-empty; every other case hides both.
        if (item.user_type > 2) {
            if (item.code.isNullOrEmpty()) {
                cl_qualifications.visibility = View.GONE
                tv_house_code.visibility = View.GONE
            } else {
                cl_qualifications.visibility = View.VISIBLE
                tv_house_code.visibility = View.VISIBLE
            }
        } else {
            cl_qualifications.visibility = View.GONE
            tv_house_code.visibility = View.GONE
        }
        // fileInfo may be null, so an empty list is put in before the video is prepended.
        if (item.fileInfo == null) item.fileInfo = ArrayList<FileBean>()
        if (!TextUtils.isEmpty(item.video)) {
            val bean = FileBean()
            bean.url = item.video
            bean.title = "video"
            // The video goes in at index 0, marked with the title "video", so the photo fragment
            // receives it ahead of the images.
            item.fileInfo.add(0, bean)
        }
        // Only user_type 1 gets a flag drawable; every other type passes 0.
        addTopPhoto(item.hits, item.title, if (item.img.isNullOrEmpty()) "" else item.img, item.fileInfo, if (item.user_type == 1) R.drawable.landlordsale_tips_bar else 0)

        val lng = LatLng()
        // An empty lat or lng leaves the LatLng default for that coordinate; a non-empty value
        // must parse as a Double.
        if (!item.lat.isNullOrEmpty()) lng.latitude = item.lat.toDouble()
        if (!item.lng.isNullOrEmpty()) lng.longitude = item.lng.toDouble()
        addMap(lng, itemId, item.title, if (item.img.isNullOrEmpty()) "" else item.img, if (TextUtils.isEmpty(item.address)) "" else item.address)
    }

    // Uses the current title text as both title and description, together with cover. Before the
    // details load, these are the layout's text and an empty cover.
    private fun shareInfo() {
        WxShareUtils.shareMiniProgram(ShareInfo.shareSecondHouse(itemId),
                tv_title.text.toString(),
                tv_title.text.toString(),
                cover)

    }

    private fun addTopPhoto(hitCount: String, name: String, cover: String, list: List<FileBean>, flagRes: Int) {
        val bundle = Bundle()
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", name)
        bundle.putString("itemCover", cover)
        bundle.putString("itemHitCount", hitCount)
        bundle.putInt("itemFlagRes", flagRes)
        // The cast only succeeds when the list is an ArrayList at runtime; setViewData passes
        // item.fileInfo, which is replaced with an ArrayList when it is null.
        bundle.putParcelableArrayList("itemList", list as ArrayList<FileBean>)
        val fragment = TopPhotoSelectorFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_top_photo, fragment)
    }

    // Puts the location, id, name, cover and address into the MapFragment's arguments before it is
    // added to fl_map.
    private fun addMap(latLng: LatLng, itemId: String, itemName: String, itemCover: String, itemAddress: String) {
        val bundle = Bundle()
        bundle.putParcelable("itemLatLng", latLng)
        bundle.putString("itemId", itemId)
        bundle.putString("itemName", itemName)
        bundle.putString("itemCover", itemCover)
        bundle.putString("itemAddress", itemAddress)
        val fragment = MapFragment()
        fragment.arguments = bundle
        addFragment(R.id.fl_map, fragment)
    }

    // Added from initView, so the recommendations load without waiting for the details fetch.
    private fun addRecommendHouse() {
        addFragment(R.id.fl_recommend, RecommendHouseFragment())
    }

    private fun addNewHouse() {
        addFragment(R.id.fl_new_house, RecommendNewHouseFragment())
    }
}

/*
 * Shows the details of one second-hand residential community, identified by the "item_id" intent
 * extra. Setup builds a collapsing-toolbar fade, a horizontal auto-scrolling image/video carousel
 * and a comments fragment, and getData fetches the community record. The response feeds
 * setViewData, which fills the text views, attaches map and nearby-community fragments, loads the
 * carousel and shows the first school. Carousel scroll state keeps the video/image tabs in sync,
 * and lifecycle callbacks forward pause, resume, release and back-press to the shared GSY video
 * manager.
 */
package com.gallebex.house.ui.secondhand

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SchoolBean
import com.gallebex.house.model.SecondHandCommunitiesModel
import com.gallebex.house.model.SecondHandCommunityDetailsModel
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.ui.secondhand.fragments.CommunityCommentsFragment
import com.gallebex.house.ui.secondhand.fragments.CommunityMapFragment
import com.gallebex.house.ui.secondhand.fragments.CommunityMoreFragment
import com.gallebex.house.witger.AutoPollRecyclerView
import com.gallebex.house.witger.GallerySnapHelper
import kotlinx.android.synthetic.main.activity_second_hand_community_details.*

class SecondHandCommunityDetailsActivity : AppActivity() {
    // Id of the community being shown; set from the intent in initView and sent as the request id
    // and to the comments fragment.
    var itemId = ""
    // Carousel adapter; created in initRotation and filled only after the details response
    // arrives.
    var housePicAllAdapter: RotationAdapter? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_second_hand_community_details)
    }

    override fun initView() {
        super.initView()
        // The activity must be launched with a non-null "item_id" extra; otherwise this throws a
        // NullPointerException before any view is set up.
        itemId = intent.getStringExtra("item_id")!!
        setAppBar()
        // The carousel adapter must exist before setViewData runs, because setViewData only
        // reaches it through a safe call and would silently skip the list otherwise.
        initRotation()
        val bundle = Bundle()
        bundle.putString("itemId", itemId)
        val commentsFragment = CommunityCommentsFragment()
        commentsFragment.arguments = bundle
        addMapFragment(R.id.fl_comment, commentsFragment)
        // Shows a week range taken from the chart's first date and its date at index 1.
        tv_week_time.text =
            lineChart.firstDate + "-" + lineChart.getDate(1)
    }

    override fun initData() {
        super.initData()

        getData()
    }

    override fun initEvent() {
        super.initEvent()
        tv_video.setOnClickListener {
            tv_video.isSelected = true
            tv_image.isSelected = false
        }
        tv_image.setOnClickListener {
            tv_video.isSelected = false
            tv_image.isSelected = true
        }
        // Starts with the video tab selected; the carousel scroll listener later switches tabs to
        // match the visible item.
        tv_video.performClick()
    }


    private fun setAppBar() {
        // Fades the top bar as the collapsing header scrolls: offset is negative when scrolling
        // up, so its absolute value is the distance collapsed.
        app_bar.addOnOffsetChangedListener { appBarLayout, offset ->
            val total_range = app_bar.totalScrollRange
            val abs_offset = Math.abs(offset)

            if (abs_offset <= total_range) {
                // Fraction collapsed, e.g. a range of 400 and an offset of -300 give 0.75, which
                // is past the 0.5 switch and gives a background alpha of 191.
                val alpha = abs_offset.toFloat() / total_range
                val alp = (255 * alpha)
                if (alpha >= 0.5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    // The title text appears only when the bar is fully collapsed; between half
                    // and fully collapsed it stays empty.
                    val title_str = if (abs_offset == total_range) {
                        tv_title.text
                    } else {
                        ""
                    }
                    house_detail_title.text = title_str
                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(Color.argb(alp.toInt(), 255, 255, 255))
                    // In the upper half the bar grows more opaque as it collapses, so it uses dark
                    // icons and dark status bar text.
                    house_detail_top.alpha = alpha

                    ImmersionBar.with(this).fitsSystemWindows(false)
                        .statusBarDarkFont(true).navigationBarColor(R.color.white).init()


                } else {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white))
                    val title_str = ""
                    house_detail_title.setText(title_str)
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(Color.argb(alp.toInt(), 255, 255, 255))
                    // Below half collapse the bar becomes more transparent as it collapses, with
                    // white icons and light status bar text over the header image.
                    house_detail_top.alpha = 1 - alpha

                    ImmersionBar.with(this).fitsSystemWindows(false)
                        .statusBarDarkFont(false).navigationBarColor(R.color.white).init()
                }
            }
        }
    }

    private fun addMapFragment(id: Int, fragment: Fragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.add(id, fragment)
        // Adding a fragment tolerates a saved instance state, which matters because this also runs
        // from the network callback, possibly after the activity has stopped.
        transaction.commitAllowingStateLoss()
    }

    private fun getData() {

        val dto = PostBean().also {
            it.id = itemId
        }

        // Request and response go through the shared RequestMethod subscription; failures are
        // ignored, so the screen simply stays unfilled.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getSecondHandCommunityDetails(dto),
            object :
                BaseObserver<SecondHandCommunityDetailsModel>() {
                override fun onSuccess(response: SecondHandCommunityDetailsModel) {
                    if (response.data != null) {
                        setViewData(response.data)
                    }
                }

                override fun onFailed(state: Int, message: String) {}
            })
    }

    // Splits an address shaped like "［A-B］C", using the full-width brackets: for that input,
    // bracket1 is 0, line is 2 and bracket2 is 4, so strBase2 is "B" and strAddress is "C".
    private fun setViewData(itemBean: SecondHandCommunitiesModel) {

        val address = itemBean.address
        var bracket1 = address.indexOf("［")
        var bracket2 = address.lastIndexOf("］")
        var line = address.indexOf("-")
        // Missing markers clamp to the string ends and minOf keeps every start index at or below
        // its end; an address with no markers gives an empty district and an empty street address.
        bracket1 = if (bracket1 == -1) 0 else bracket1
        bracket2 = if (bracket2 == -1) address.length else bracket2
        line = if (line == -1) address.length else line
        val strBase1 = address.substring(minOf(bracket1 + 1, line), line)
        val strBase2 = address.substring(minOf(line + 1, bracket2), bracket2)
        val strAddress = address.substring(minOf(bracket2 + 1, address.length), address.length)

        tv_title.text = itemBean.title
        tv_area.text = itemBean.cityName
        tv_hits.text = itemBean.hits.toString() + "浏览"
        tv_house_type.text = itemBean.houseTypeName
        tv_build_years.text =
            if (itemBean.years == "0") "暂无数据" else itemBean.years.toString() + "年建"
        tv_belong_area.text = strBase2
        tv_address.text = strAddress
        tv_price.text = itemBean.price.toString() + "元/㎡"
        // Both fragments are added on every successful response, so each call of setViewData adds
        // another pair.
        setMapData(itemBean)
        setMoreData(itemBean)

        // Hides the media-type row.
        ll_type.visibility = View.GONE
        // With no files, the cover image becomes a single carousel item titled "img", and the new
        // list is also stored back onto the model's fileInfo.
        val fileList: List<FileBean> = if (itemBean.fileInfo.isNullOrEmpty()) {
            val bean = FileBean()
            bean.url = itemBean.img
            bean.title = "img"
            ArrayList<FileBean>().also {
                itemBean.fileInfo = it
            }.also {
                it.add(bean)
            }
        } else {
            itemBean.fileInfo
        }
        housePicAllAdapter?.setList(fileList)
        housePicAllAdapter?.notifyDataSetChanged()
        // Starts auto-scrolling; the scroll listener stops it again when a "video" item settles in
        // view.
        house_detail_pic_rv.start()

        //配套设施
        setSchoolInfo(itemBean)
    }


    private fun setMapData(itemBean: SecondHandCommunitiesModel) {
        val bundle = Bundle()
        bundle.putSerializable("item", itemBean)
        val mapFragment = CommunityMapFragment()
        mapFragment.arguments = bundle
        addMapFragment(R.id.fl_map, mapFragment)
    }

    private fun setMoreData(itemBean: SecondHandCommunitiesModel) {
        val bundle = Bundle()
        bundle.putString("itemId", itemBean.id)
        val mapFragment = CommunityMoreFragment()
        mapFragment.arguments = bundle
        addMapFragment(R.id.fl_more_communities, mapFragment)
    }

    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        val linearLayoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        house_detail_pic_rv.layoutManager = linearLayoutManager
        housePicAllAdapter?.let {
            house_detail_pic_rv.adapter = it
        }
        // Snaps the horizontal list so one item settles at a time, which lets the listener read a
        // single, fully visible item.
        GallerySnapHelper().attachToRecyclerView(house_detail_pic_rv)
        house_detail_pic_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv) == null) {
                    return
                }
                val adapter = housePicAllAdapter!!
                // With one item or none there is nothing to switch between, so the tabs and
                // auto-scroll are left alone.
                if (adapter.data.size <= 1) {
                    return
                }
                // Returns -1 when no item is fully visible, which the range check below rejects.
                val firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstPosition >= adapter.data.size || firstPosition < 0) {
                    return
                }
                val fileBean = adapter.data[firstPosition]
                // An item titled "video" selects the video tab and stops auto-scrolling so the
                // video is not scrolled away; any other item restarts auto-scrolling with the
                // image tab selected.
                if (fileBean.title.equals("video")) {
                    tv_video.isSelected = true
                    tv_image.isSelected = false
                    findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).stop()
                } else {
                    findViewById<AutoPollRecyclerView>(R.id.house_detail_pic_rv).start()
                    tv_video.isSelected = false
                    tv_image.isSelected = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any movement of the carousel pauses the shared video player, so a video does not
                // keep playing off screen.
                GSYVideoManager.onPause()
            }
        })
    }

    // Only the first school in the list is shown; a null or empty list hides the whole school
    // block.
    private fun setSchoolInfo(itemBean: SecondHandCommunitiesModel) {
        val mSchoolList: List<SchoolBean>? = itemBean.schoolList
        if (!mSchoolList.isNullOrEmpty()) {
            val schoolBean = mSchoolList[0]
            findViewById<LinearLayout>(R.id.ll_school).visibility = View.VISIBLE
            GlideUtils.loadImgDefault(schoolBean.img, findViewById(R.id.riv_head))
            tv_community_title.text = schoolBean.title
            tv_community_address.text = schoolBean.address
            tv_nature.text = schoolBean.nature
        } else {
            findViewById<LinearLayout>(R.id.ll_school).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video held by the shared manager, then stops auto-scrolling if the list
        // view still exists.
        GSYVideoManager.releaseAllVideos()
        if (house_detail_pic_rv != null) {
            house_detail_pic_rv.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(true)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onBackPressed() {
        // Returns early when the video player used the back press to leave full-screen playback;
        // only otherwise does the activity close.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }
}

/*
 * Shows one topic's timeline page. It reads the topic id and name from the launching intent, puts
 * a RentTimeLineFragment for that id into ly_container, and requests the topic's post and view
 * counts from the server. The collapsing app bar drives the header: past half its scroll range the
 * top bar turns white, the back icon turns black, the title shows the topic name and the status
 * bar gets dark text. The add button opens RTLReleaseActivity only once LoginUtils.checkLogin()
 * passes. The fragment and the request both rely on the topicId that initView reads first.
 */
package com.gallebex.house.ui.rentTimeLine

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentTimelineTopDetailModel
import com.gallebex.house.model.RentTimelineTopDetailsModel
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.rentTimeLine.fragments.RentTimeLineFragment
import com.gallebex.house.witger.AppBarStateChangeListener1
import kotlinx.android.synthetic.main.activity_rent_top.*

class RentTopActivity : AppActivity() {

    // Set from the "topicId" extra in initView; if the extra is missing it stays empty, and that
    // empty id is still passed to the fragment and the request.
    var topicId: String = ""
    var topicName: String = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_top)
    }

    override fun initView() {
        super.initView()
        setAppBar()
        val bundle = intent
        if (bundle != null) {
            // extras is forced non-null, so an intent with no extras at all throws here.
            topicId = bundle.extras!!.getString("topicId", "")
            topicName = bundle.extras!!.getString("topicName", "")
        }
        // With no name the label keeps its layout text; otherwise it reads "# name #", which is
        // also what tv_title copies once the bar is half collapsed.
        if (!TextUtils.isEmpty(topicName)) {
            tv_name.text = "# $topicName #"
        }
        // The fragment gets the id through its arguments under the same "topicId" key.
        val data = Bundle()
        data.putString("topicId", topicId)
        val familyTimeLineFragment = RentTimeLineFragment()
        familyTimeLineFragment.arguments = data
        addFragment(R.id.ly_container, familyTimeLineFragment)
        // The response only fills the two counters and does not touch the fragment added above.
        this.getData(topicId)
    }

    override fun initEvent() {
        super.initEvent()
        iv_add.setOnClickListener {
            // A false result from checkLogin ends the click here.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            ActivityManager.JumpActivity(this, RTLReleaseActivity::class.java)
        }
    }

    private fun setAppBar() {
        // The state only picks ll_title's background; the offset callback below styles the rest of
        // the header.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener1() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        ll_title.setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                    State.COLLAPSED -> {
                        //折叠状态
                        ll_title.setBackgroundColor(Color.WHITE)
                    }
                    else -> {
                        //中间状态
                        ll_title.setBackgroundResource(R.drawable.shape_build_evaluation)
                    }
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                val totalScrollRange = app_bar.totalScrollRange
                val curOffset = Math.abs(verticalOffset)
                // verticalOffset is zero or negative while collapsing, so its absolute value is
                // the distance scrolled; offsets beyond the scroll range are ignored.
                if (curOffset <= totalScrollRange) {
                    // alpha and offset are the same fraction, one scaled to 0–255: 150 px scrolled
                    // of 300 gives offset 0.5 and alpha 127.5, truncated to 127 below.
                    val alpha = 255 * (curOffset / totalScrollRange.toFloat())
                    val offset = curOffset / totalScrollRange.toFloat()
                    when {
                        // From half collapsed onward the header is styled for a white background.
                        offset >= 0.5 -> {
                            toleft.setImageResource(R.drawable.toleft_black)
                            house_detail_top.setBackgroundColor(
                                Color.argb(
                                    alpha.toInt(),
                                    255,
                                    255,
                                    255
                                )
                            )
                            // The view's alpha rises with offset here and falls as 1 - offset in
                            // the other branch, so both give 0.5 at the switch point.
                            house_detail_top.alpha = offset
                            tv_title.text = tv_name.text.toString()

                            // ImmersionBar is set up again on every offset change in this branch,
                            // giving the status bar dark text over the white header.
                            with(ImmersionBar.with(this@RentTopActivity)) {
                                fitsSystemWindows(false)
                                statusBarDarkFont(true)
                                navigationBarColor(R.color.white)
                                init()
                            }
                        }
                        else -> {
                            toleft.setImageResource(R.drawable.toleft_white)
                            house_detail_top.setBackgroundColor(
                                Color.argb(
                                    alpha.toInt(),
                                    255,
                                    255,
                                    255
                                )
                            )
                            // At offset 0 the view is fully opaque but its background alpha is 0,
                            // so the area behind it shows through.
                            house_detail_top.alpha = 1 - offset
                            tv_title.text = ""

                            with(ImmersionBar.with(this@RentTopActivity)) {
                                fitsSystemWindows(false)
                                statusBarDarkFont(false)
                                navigationBarColor(R.color.white)
                                init()
                            }
                        }
                    }
                }
            }
        })
    }

    // Sends the topic id in a PostBean to qzTopicInfo; failures and exceptions leave the counters
    // unchanged.
    private fun getData(id: String) {
        val data = PostBean()
        data.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).qzTopicInfo(data),
            object : BaseObserver<RentTimelineTopDetailsModel>() {
                override fun onSuccess(response: RentTimelineTopDetailsModel) {
                    // A response without data leaves the counters as they were.
                    if (response.data != null) init(response.data!!)
                }

                override fun onFailed(errorCode: Int, msg: String?) {}
                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                }
            }
        )
    }

    private fun init(data: RentTimelineTopDetailModel) {
        tv_list_size.text = data.totalNum //帖子数
        tv_read_count.text = data.totalViews //浏览量
    }
}

/*
 * Shows a photo gallery with two tabs and a share button for one item. initView reads the item id,
 * name and cover from the intent extras before building the pager, because the id is passed into
 * the page adapter. initData styles the system bars and wires the share button, which uses the
 * same three fields.
 */
package com.gallebex.house.ui.photo

import android.widget.ImageView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.ui.photo.adapters.PhotoTypeSliderPagerAdapter
import com.gallebex.house.utils.WxShareUtils

/**
 * 图集
 */
class PhotoViewerActivity : AppActivity() {

    /**
     * These stay empty when the intent has no extras, and any key missing from the extras also
     * falls back to empty.
     */
    var itemId = ""
    var itemName = ""
    var itemCover = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_photo)
    }

    override fun initView() {
        super.initView()
        if (intent != null) {
            if (intent.extras != null) {
                itemId = intent.extras!!.getString("itemId", "")
                itemName = intent.extras!!.getString("itemName", "")
                itemCover = intent.extras!!.getString("itemCover", "")
            }
        }
        setBarData()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)//解决状态栏和布局重叠问题
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white) //设置状态颜色
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.toright).setOnClickListener {
            // Sharing needs both id and name; an empty cover is still shared, while an empty id or
            // name only shows a short error toast.
            if (!itemId.isNullOrEmpty() && !itemName.isNullOrEmpty()) {
                shareInfo(itemId, itemName, itemCover)
            } else {
                ToastUtils.showShort("数据异常")
            }
        }
    }

    private fun setBarData() {
        // Two fixed tab labels; the adapter receives this list together with itemId.
        val mList = ArrayList<String>()
        mList.add("官方采集")
        mList.add("顾问实拍")
        initViewPager(mList)
    }

    private fun initViewPager(mList: ArrayList<String>) {
        // With this behavior only the visible fragment moves to the resumed state, while the
        // others stay started.
        val mAdapter = PhotoTypeSliderPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList, itemId)
        findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0

        findViewById<SlidingScaleTabLayout>(R.id.tab_slider)
            .setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * 分享
     */
    private fun shareInfo(houseId: String, houseName: String, cover: String) {
        WxShareUtils.shareMiniProgram(ShareInfo.sharePhoto(houseId, houseName), houseName,
            houseName, cover)
    }
}

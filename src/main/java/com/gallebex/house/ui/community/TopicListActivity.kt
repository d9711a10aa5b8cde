/*
 * Shows one topic. initView reads the topic id, wires the back and post buttons, and builds two
 * tabs of TopicDetailsFragment. initData styles the status bar and requests the topic's name and
 * counts. getData stores the name in topicName, and the post button later passes it to the release
 * screen. A failed request shows a toast, while the tabs load their posts by themselves.
 */
package com.gallebex.house.ui.community

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.SectionPostBean
import com.gallebex.house.model.TopicInfoModel
import com.gallebex.house.ui.login.LoginUtils

/**
 * 话题详情：话题信息和它的帖子（热门、最新），发帖时预设这个话题
 */
class TopicListActivity : AppActivity() {

    /**
     * Set once in initView and read by the tab pages, the info request and the post button.
     */
    private var topicId = ""
    /**
     * Stays empty until getData succeeds, so a post started before then carries an empty topic
     * name.
     */
    private var topicName = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_topic_list)
    }

    override fun initView() {
        super.initView()
        // The topic id comes as "item_id" from every screen that opens a topic.
        topicId = intent.getStringExtra("item_id") ?: ""
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // When checkLogin returns false the tap goes no further.
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            // The release screen keeps a preset topic and hides its topic picker.
            val bundle = Bundle()
            bundle.putString("item_id", topicId)
            bundle.putString("item_name", topicName)
            ActivityManager.JumpActivity(this, ReleaseCommunityActivity::class.java, bundle)
        }
        // The tab titles are also the ordering value sent to each page.
        initViewPager(arrayListOf("热门", "最新"))
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        getData()
    }

    private fun initViewPager(mList: ArrayList<String>) {
        // Each tab lists the topic's posts; TopicDetailsFragment orders "最新" by time and any
        // other title by recommendation.
        val adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = mList.size

            override fun getPageTitle(position: Int): CharSequence = mList[position]

            override fun getItem(position: Int): Fragment {
                val bundle = Bundle()
                bundle.putString("topicId", topicId)
                // Unlike "1" in UserInfoActivity.userPagerAdapter, person "0" does not limit the
                // list to the caller's own records.
                bundle.putString("person", "0")
                bundle.putString("type", mList[position])
                val fragment = TopicDetailsFragment()
                fragment.arguments = bundle
                return fragment
            }
        }
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    private fun getData() {
        val bean = SectionPostBean()
        bean.id = topicId
        val observer = object : BaseObserver<TopicInfoModel>() {
            override fun onSuccess(response: TopicInfoModel) {
                // A reply without data leaves the header and topicName unchanged.
                val data = response.data ?: return
                topicName = data.name ?: ""
                // The name is wrapped in # on both the bar and the header; for example, 装修 shows
                // as "#装修#".
                findViewById<TextView>(R.id.bar_title).text = "#$topicName#"
                findViewById<TextView>(R.id.tv_title).text = "#$topicName#"
                // themes is the post count and users the participant count, giving for example
                // "12帖子  5人参与".
                findViewById<TextView>(R.id.tv_content).text = "${data.themes}帖子  ${data.users}人参与"
            }

            override fun onFailed(state: Int, message: String?) {
                showShortToast("数据异常")
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getTopicInfo(bean), observer
        )
    }
}

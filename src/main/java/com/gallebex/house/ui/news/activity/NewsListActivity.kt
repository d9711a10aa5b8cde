/*
 * Shows a list screen whose toolbar title depends on the integer the launching intent passes under
 * the key type.
 */
package com.gallebex.house.ui.news.activity

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

/**
 * 新闻列表
 */
class NewsListActivity : AppActivity() {

    var type = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_new_list)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)//解决状态栏和布局重叠问题
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white) //设置状态颜色
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        // A missing extra yields 0. Values 1, 2 and 3 pick the new-dynamics, interaction and forum
        // titles; for example, type 2 shows the interaction title, while 0 or any other number
        // leaves bar_title with whatever text the layout gives it.
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            findViewById<TextView>(R.id.bar_title).text =
                StringUtils.getString(R.string.new_dynamic)
        } else if (type == 2) {
            findViewById<TextView>(R.id.bar_title).text =
                StringUtils.getString(R.string.interaction_news)
        } else if (type == 3) {
            findViewById<TextView>(R.id.bar_title).text =
                StringUtils.getString(R.string.forum_news)
        }
    }
}

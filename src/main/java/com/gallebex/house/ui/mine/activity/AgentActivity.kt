/*
 * Shows a static agent screen: it styles the status and navigation bars white with dark icons,
 * closes itself from the back arrow, and sets the bar title from a string resource.
 */
package com.gallebex.house.ui.mine.activity

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity

class AgentActivity : AppActivity(){
    var type: Int = 0

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_angent)
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        // The back arrow simply finishes, returning to whatever screen opened this one.
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title).setText(StringUtils.getString(R.string.i_am_an_agent))
    }
}

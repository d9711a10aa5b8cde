/*
 * Hosts the shops and offices section: a bar fragment goes into fl_bar and the main list fragment
 * into fl. The status bar is set to white with dark icons, and tapping the search row opens the
 * search screen.
 */
package com.gallebex.house.ui.shops_office

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.ui.shops_office.fragment.ShopsOfficeFragment
import com.gallebex.house.ui.shops_office.fragment.ShopsOfficeItemFragment
import kotlinx.android.synthetic.main.activity_shops_office.*

class ShopsOfficeActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_shops_office)
    }

    override fun initView() {
        super.initView()
      // Both fragments are added on every initView call, with no check for fragments that already
      // exist.
      addFragment(R.id.fl_bar, ShopsOfficeItemFragment())
        addFragment(R.id.fl,ShopsOfficeFragment())
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true) //使用该属性,必须指定状态栏颜色
            .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    override fun initEvent() {
        super.initEvent()
        searchLin.setOnClickListener{
            ActivityManager.JumpActivity(this, ShopsOfficeSearchActivity::class.java)
        }
    }
}

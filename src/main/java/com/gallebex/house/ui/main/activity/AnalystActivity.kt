/*
 * Shows one analyst's profile, passed in as a serialized HouseAskModel.ResponseBean in the
 * launching intent, and opens a one-to-one chat with that analyst. initData first styles the
 * system bars and the title bar. It then fills the avatar, name, tags, served count and intro from
 * the bean, and wires the consult button, which checks login before building a ChatInfo for
 * ChatActivity.
 */
package com.gallebex.house.ui.main.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.gallebex.house.R
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.HouseAskModel
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils

class AnalystActivity : AppActivity() {

    /**
     * Set once in initData from the intent. Every later read uses !!, so it must be non-null
     * before any view is filled or the button is tapped.
     */
    var analystInfo: HouseAskModel.ResponseBean? = null

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_analyst_layout)
    }


    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        // The non-null cast throws if the extra is absent or of another type, so the caller must
        // put a ResponseBean under the "analystInfo" key.
        analystInfo = intent.getSerializableExtra("analystInfo") as HouseAskModel.ResponseBean

        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)

        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.q_a_analyst)
        findViewById<TextView>(R.id.bar_title).setTextColor(applicationContext.resources.getColor(R.color.white))
        // The bar background uses the tran colour resource, which is why the back icon and title
        // above are switched to white variants.
        findViewById<LinearLayout>(R.id.activity_bar_background).setBackgroundColor(ColorUtils.getColor(R.color.tran))
        GlideUtils.loadImgDefaultLogo(analystInfo!!.avatarUrl, findViewById<RImageView>(R.id.analyst_img))

        findViewById<TextView>(R.id.analyst_name).text = analystInfo!!.userName
        findViewById<RTextView>(R.id.analyst_tags).text = analystInfo!!.tags
        // The served count is spliced into fixed literal text as a plain string template, not
        // through a formatted string resource.
        findViewById<TextView>(R.id.analyst_serverCount).text = "已服务${analystInfo!!.serverCount}人"
        findViewById<TextView>(R.id.user_info).text = analystInfo!!.info

        findViewById<RTextView>(R.id.consultation_now).setOnClickListener {
            // When checkLogin returns false the click ends here and no chat is started.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            val info = ChatInfo()
            // The chat id is the analyst's uid converted to text, so a uid of 42 becomes "42".
            info.id = analystInfo!!.uid.toString()
            info.chatName = analystInfo!!.userName
            // single (one-to-one) chat
            info.type = 1
            val intent = Intent()
            // The ChatInfo travels under the "chatInfo" key of a fresh Intent, which is handed
            // together with ChatActivity's class to ActivityManager.JumpActivity.
            intent.putExtra("chatInfo", info);
            ActivityManager.JumpActivity(this, ChatActivity::class.java, intent);
        }

    }


}

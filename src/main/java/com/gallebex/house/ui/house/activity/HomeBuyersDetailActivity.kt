/*
 * Shows one consultant's profile, fetched by the expertUserId extra, and offers actions on it:
 * open the linked property, like or unlike, share, chat, call, copy the WeChat number and save a
 * QR image. initData registers for EventBus events, reads the id and starts the detail request.
 * The request's success callback stores responseBean and fills the views. The click handlers set
 * up in initEvent and the FreeCallEB subscriber all read responseBean, so they depend on that
 * request having succeeded. Like toggling and the call event change or use the same stored bean.
 */
package com.gallebex.house.ui.house.activity

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.ExpertuserPostBean
import com.gallebex.house.model.FreeCallEB
import com.gallebex.house.model.LouPanExpertuserDetailModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.dialog.CustomPopup
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.utils.WxShareUtils

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeBuyersDetailActivity : AppActivity() {


    /**
     * Stays null until getExpertuserDetail succeeds with a non-null data object. Every handler
     * below dereferences it with !!.
     */
    var responseBean: LouPanExpertuserDetailModel.DataBean? = null
    /**
     * Stays 0 when the launching intent has no extras or no "expertUserId" key. That 0 is still
     * sent to the detail, like and share calls.
     */
    var expertUserId : Int = 0
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_home_buyers_detail_layout)
    }

    /**
     * Registration happens here and is undone in onDestroy, so FreeCallEB events reach this screen
     * only while it exists. The isRegistered guard prevents a second register call if initData
     * runs again.
     */
    override fun initData() {
        super.initData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The bar starts transparent with white back icon and title, matching the scroll offset 0
        // state handled in initEvent.
        ImmersionBar.with(this).fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white).init();
        findViewById<ImageView>(R.id.toleft).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.consultant)
        findViewById<TextView>(R.id.bar_title).setTextColor(ColorUtils.getColor(R.color.white))
        findViewById<LinearLayout>(R.id.activity_bar_background).setBackgroundColor(
            ColorUtils.getColor(
                R.color.tran
            )
        )
        intent?.extras?.let {
            expertUserId = it.getInt("expertUserId",0)
        }
        // The loading dialog opened here is closed in both the success and failure callbacks of
        // getExpertuserDetail.
        showLoadingDialog("")
        getExpertuserDetail()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Wires the scroll-driven title bar colours and all click actions. Each action reads
     * responseBean, which is only filled by a completed detail request.
     */
    override fun initEvent() {
        super.initEvent()
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            override fun onScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                LogUtils.e("scrollY" + scrollY + "oldScrollY" + oldScrollY)
                // Any offset above 0 gives a white bar with dark icons. Only offset 0 brings back the
                // transparent bar with white icons.
                if (scrollY > 0) {
                    findViewById<ImageView>(R.id.toleft).setImageDrawable(applicationContext.resources.getDrawable(R.drawable.toleft_black))
                    findViewById<TextView>(R.id.bar_title).setTextColor(ColorUtils.getColor(R.color.black))
                    findViewById<LinearLayout>(R.id.activity_anchor_title_top).setBackgroundColor(
                        ColorUtils.getColor(R.color.white)
                    )
                } else {
                    findViewById<ImageView>(R.id.toleft).setImageDrawable(applicationContext.resources.getDrawable(R.drawable.toleft_white))
                    findViewById<TextView>(R.id.bar_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<LinearLayout>(R.id.activity_anchor_title_top).setBackgroundColor(
                        ColorUtils.getColor(R.color.tran)
                    )
                }
            }

        })
        // Opens the property page for the consultant's louPanId, passed under the "loupanId" key.
        findViewById<RLinearLayout>(R.id.loupan_detail).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("loupanId", responseBean!!.louPanId )
            ActivityManager.JumpActivity(this, HouseDetailActivity::class.java,bundle)
        }
        // After the login check, shows the loading dialog that addEexpertZan's callbacks close.
        findViewById<LinearLayout>(R.id.adviser_unpraise_ico_layout).setOnClickListener {
            if (!LoginUtils.checkLogin())return@setOnClickListener
            showLoadingDialog("")
            addEexpertZan();
        }

        findViewById<RLinearLayout>(R.id.share_to_wechat_layout).setOnClickListener {
            if (!LoginUtils.checkLogin())return@setOnClickListener
            shareInfo()
        }

        // Builds a ChatInfo keyed by the consultant's uid, with type 1. FLAG_ACTIVITY_NEW_TASK is
        // needed because the chat screen is started from the application context rather than this
        // activity.
        findViewById<RTextView>(R.id.contact_consultants).setOnClickListener {
            if (!LoginUtils.checkLogin())return@setOnClickListener
            val info = ChatInfo()
            info.id = responseBean!!.uid.toString()
            info.chatName = responseBean!!.userName
            info.type = 1
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("chatInfo", info as Serializable)
            ActivityManager.JumpActivity(applicationContext, ChatActivity::class.java,intent);
        }

        // Opens a popup whose text is the "call" string followed by the phone number. This handler
        // does not dial; dialing happens only in freeCallEB.
        findViewById<RTextView>(R.id.free_consultations).setOnClickListener {
            XPopup.Builder(this)
                .asCustom(CustomPopup(this, StringUtils.getString(R.string.call)+responseBean!!.tel))
                .show()
        }

        findViewById<ImageView>(R.id.copy_ico).setOnClickListener {
            //将微信号复制到剪贴板
            val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Puts the WeChat number on the clipboard as plain text. The setter replaces any
            // earlier clip.
            manager.text = responseBean!!.wechatNum
            ToastUtils.showShort(StringUtils.getString(R.string.copy_success))
        }



        // Requires login and a non-empty wechatImg. Without the storage permission, a dialog is
        // shown first and its bottom button runs requirePermission. Otherwise the image is saved
        // right away, with ucid passed as the second argument.
        findViewById<RLinearLayout>(R.id.save_qr_layout).setOnClickListener {
            if (!LoginUtils.checkLogin())return@setOnClickListener
            if(responseBean!!.wechatImg.isNullOrEmpty()){
                showShortToast("暂时未提供二维码")
                return@setOnClickListener
            }

            if(!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")){
                val dialog = CustomPermissionDialog(this)
                dialog.setOnClickBottomListener {
                  requirePermission()
                }
                dialog.show()
            }else{
                LoginUtils.getBitmapToBum(this,responseBean!!.wechatImg,responseBean!!.ucid.toString())
            }
        }

    }

    /**
     * 接收到分发到事件
     *
     * @param freeCallEB 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freeCallEB(freeCallEB: FreeCallEB) {
        // Builds a tel: URI from the stored phone number. ACTION_DIAL opens the dialer with the
        // number filled in rather than placing the call. Runs on the main thread for each
        // FreeCallEB posted while registered.
        val uri = Uri.parse("tel:${responseBean!!.tel}")
        val intent = Intent(Intent.ACTION_DIAL,uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent);
    }

    /**
     * Requests the storage permission. The QR image is saved only when every requested permission
     * is granted. A denial with doNotAskAgain shows a toast and opens the app's permission
     * settings page. A plain denial does nothing.
     */
    private fun requirePermission() {
        XXPermissions.with(this).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        LoginUtils.getBitmapToBum(this@HomeBuyersDetailActivity,responseBean!!.wechatImg,responseBean!!.ucid.toString())
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(
                            applicationContext,
                            permissions
                        )
                    }
                }
            })
    }

    /**
     * The share link is built from expertUserId. The consultant's userName is passed as both of
     * the next two arguments, and avatarUrl as the last.
     */
    private fun shareInfo() {
        val url = ShareInfo.shareCounselor(expertUserId)
        WxShareUtils.shareMiniProgram(
            url,
            responseBean!!.userName,
            responseBean!!.userName,
            responseBean!!.avatarUrl
        )
    }

    /**
     * Sends the consultant id and the logged-in user's wxUserId. On success the local isZan flag
     * is flipped, whatever the response holds. For example, isZan 0 becomes 1, shows the
     * support-success toast and switches to the praised icon. Only the icon and label are
     * refreshed; the zanCount text keeps its loaded value.
     */
    fun addEexpertZan() {
        RequestMethod.getInstance().addSubscribe(HttpService
            .createService(AppApi::class.java)
            .addEexpertZan(expertUserId.toString(),LoginUtils.getUser().wxUserId),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, errorMsg: String?) {
                    closeLoadingDialog()
                }
                override fun onSuccess(baseResponse: HouseBaseResponse) {
                    closeLoadingDialog()
                    if(responseBean!!.isZan == 0){
                        ToastUtils.showShort(StringUtils.getString(R.string.support_success));
                        responseBean!!.isZan = 1
                    }else{
                        ToastUtils.showShort(StringUtils.getString(R.string.cancel_support_success));
                        responseBean!!.isZan = 0
                    }
                    showIsZan(responseBean!!.isZan)
                }
            })
    }


    /**
     * Sends expertUserId as a string inside ExpertuserPostBean. On failure only the loading dialog
     * is closed, so the detail views stay as the layout declares them.
     */
    private fun getExpertuserDetail() {
        val bean = ExpertuserPostBean()
        bean.expertUserId = expertUserId.toString()

        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java
        ).getExpertuserDetail(bean),
            object : BaseObserver<LouPanExpertuserDetailModel?>() {
                override fun onFailed(state: Int, errorMsg: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(baseResponse: LouPanExpertuserDetailModel?) {
                    closeLoadingDialog()
                    responseBean = baseResponse!!.data
                    if (responseBean != null) {
                        // Stops binding if the detail container is not found in the current
                        // content view.
                        if (findViewById<LinearLayout>(R.id.buyers_detail)== null)return
                        // buyers_detail and buyers_bottom are made visible only here, after a
                        // non-null data object arrives.
                        findViewById<LinearLayout>(R.id.buyers_detail).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.buyers_bottom).setVisibility(View.VISIBLE)
                        GlideUtils.loadImgDefaultLogo(responseBean!!.avatarUrl,findViewById<RImageView>(R.id.buyers_img))
                        findViewById<TextView>(R.id.buyers_userName).setText(responseBean!!.userName)
                        findViewById<TextView>(R.id.buyers_wechatNum).setText(responseBean!!.wechatNum)
                        findViewById<TextView>(R.id.buyers_loupanname).setText(responseBean!!.louPanName)

                        if(!TextUtils.isEmpty(responseBean!!.louPanPic)){
                            val url = responseBean!!.louPanPic.substring(0,responseBean!!.louPanPic.lastIndexOf("/"));
                            val filename = responseBean!!.louPanPic.substring(responseBean!!.louPanPic.lastIndexOf("/")+1);
                            val encodedFileName: String = Uri.encode(filename)
                            GlideUtils.loadImgDefault(
                                url + "/"+encodedFileName+
                                        "?imageView2/4/w/240/h/160", findViewById<RImageView>(R.id.houseImg)
                            )
                        }
                        findViewById<TextView>(R.id.houseName).setText(responseBean!!.louPanName)

                        // Hit count, active count and like count are numeric fields converted with
                        // toString for display.
                        findViewById<TextView>(R.id.browsing).setText(responseBean!!.hits.toString())
                        findViewById<TextView>(R.id.activeNum).setText(responseBean!!.activeNum.toString())
                        findViewById<TextView>(R.id.zanCount).setText(responseBean!!.zanCount.toString())
                        // The like icon starts from the server's isZan; addEexpertZan later
                        // updates it through the same method.
                        showIsZan(responseBean!!.isZan)
                    }
                }
            })
    }

    /**
     * Treats 0 as not liked and any other value as liked, setting the matching icon and label
     * text.
     */
    private fun showIsZan(isZan: Int) {
        if (isZan == 0) {///未点赞
            findViewById<ImageView>(R.id.buyers_iszan).setImageDrawable(applicationContext.resources.getDrawable(R.drawable.adviser_unpraise_ico));
            findViewById<TextView>(R.id.buyers_iszan_txt).setText(StringUtils.getString(R.string.zan_for_me));
        } else {//已点赞
            findViewById<ImageView>(R.id.buyers_iszan).setImageDrawable(applicationContext.resources.getDrawable(R.drawable.adviser_praised_ico));
            findViewById<TextView>(R.id.buyers_iszan_txt).setText(StringUtils.getString(R.string.zan_for_think));
        }
    }



}

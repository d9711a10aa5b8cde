/*
 * Lets the user edit their nickname: the field is filled from the logged-in user, and every text
 * change turns the title-bar save text on or off. Tapping save closes the screen if nothing
 * changed and rejects names over 14 characters. Otherwise it sends a single field update named
 * "nickName" to the server. On success the cached user model is updated and stored, an
 * UpdateInfoResultModel event with type 1 is posted, and the screen closes; on failure only the
 * loading dialog is dismissed.
 */
package com.gallebex.house.ui.mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.BaseSharePreference
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastCustomUtils
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.search.ClearEditText
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.UpdateInfoPostModel
import com.gallebex.house.model.UpdateInfoResultModel
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.login.LoginUtils
import org.greenrobot.eventbus.EventBus

class UpdateInfoActivity : AppActivity() {
    /**
     * Logged-in user loaded in initData; its nickName is the baseline for detecting an unchanged
     * edit and is the object written back after a successful save.
     */
    var mUserModel: UserModel? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_update_info_layout)
    }


    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        mUserModel = LoginUtils.getUser();
        findViewById<ClearEditText>(R.id.nickName).setText(mUserModel?.nickName)
       // Sets the save button state for the prefilled name; a null nickname counts as length 0 and
       // leaves save disabled.
       changeToRightText(mUserModel?.nickName?.length)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.toleft).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.nickname)
        findViewById<ImageView>(R.id.toright).visibility = View.GONE
        findViewById<TextView>(R.id.toright_text).visibility = View.VISIBLE
        findViewById<ClearEditText>(R.id.nickName).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Runs on every edit, so clearing the field disables save at once.
                    changeToRightText(s?.length)
                }
            }

        })
        findViewById<TextView>(R.id.toright_text).setOnClickListener {
            // Comparing against the stored name avoids a request when nothing was changed; the
            // screen simply closes.
            if (StringUtils.equals(mUserModel?.nickName,findViewById<ClearEditText>(R.id.nickName).text.toString())){
              finish()
            }else{
                // The limit uses String.length: 14 characters pass, while 15 shows the toast and
                // keeps the screen open without a request.
                if (findViewById<ClearEditText>(R.id.nickName).text.toString().length>14){
                    ToastCustomUtils.showShort("请输入14个以内字符")
                    return@setOnClickListener
                }
                // The dialog is closed again by both onSuccess and onFailed of updateInfo.
                showLoadingDialog("")
                updateInfo()
            }

        }

    }

    /**
     * Enables the save text and colours it color_527CEA when length is above 0. For null or 0,
     * such as an emptied field, it disables it and switches to bg_focus, so an empty name cannot
     * be submitted.
     */
    fun changeToRightText(length:Int?){
        if ((length ?: 0)>0){
            findViewById<TextView>(R.id.toright_text).isEnabled=true
            findViewById<TextView>(R.id.toright_text).setTextColor(ColorUtils.getColor(R.color.color_527CEA))
        }else{
            findViewById<TextView>(R.id.toright_text).isEnabled=false
            findViewById<TextView>(R.id.toright_text).setTextColor(ColorUtils.getColor(R.color.bg_focus))
        }
    }

    private fun updateInfo() {
        val updateInfoPostModel = UpdateInfoPostModel()
        updateInfoPostModel.value = findViewById<ClearEditText>(R.id.nickName).text.toString()
        // The request names the field being changed; UserInfoActivity sends the same model with
        // "avatarUrl" for avatars.
        updateInfoPostModel.name = "nickName"
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).updateInfo(updateInfoPostModel),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onSuccess(response: HouseBaseResponse) {
                        closeLoadingDialog()
                        // The new name is read again from the field rather than taken from the
                        // posted model.
                        mUserModel?.nickName = findViewById<ClearEditText>(R.id.nickName).text.toString()
                        // Persisted under USER_INFO before the event is posted, so any subscriber
                        // reacting to the event runs after the new name is saved.
                        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, mUserModel)
                        ToastUtils.showShort(R.string.modify_success)
                        val updateInfoResultModel = UpdateInfoResultModel()
                        updateInfoResultModel.type = 1
                        EventBus.getDefault().post(updateInfoResultModel)
                        LoginUtils.updateProfile()
                       finish()

                    }

                    override fun onFailed(state: Int, message: String) {
                        // Only hides the dialog; the screen stays open with the edited text so the
                        // user can try again.
                        closeLoadingDialog()
                    }
                }
            )
    }

}

/*
 * Takes an appointment request from a form with name, phone and community name. Tapping submit
 * checks the three fields in that order and toasts about the first empty one. When all are filled,
 * `postData` shows a loading dialog and calls `addAppointment`. The dialog closes on both success
 * and failure, and the form is cleared only when the response message is exactly "OK".
 */
package com.gallebex.house.ui.home_furnishing.fragments

import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import kotlinx.android.synthetic.main.fragment_home_furnishing_appointment.*

class HomeFurnishingAppointmentFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_furnishing_appointment
    }

    override fun initEvent() {
        super.initEvent()
        tv_submit.setOnClickListener {
            // The checks use the raw text, so input made only of spaces passes; only the first
            // empty field is reported.
            if (et_name.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入称呼")
                return@setOnClickListener
            }
            if (et_phone_number.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入联系方式")
                return@setOnClickListener
            }

            if (et_community.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入小区名称")
                return@setOnClickListener
            }
            val name = et_name.text.toString()
            val phone = et_phone_number.text.toString()
            val community = et_community.text.toString()
            postData(name, phone, community)

        }
    }

    private fun postData(name: String, phone: String, community: String) {
        showLoadingDialog("")
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java)
                    .addAppointment(phone, name, "25", community),
                object : BaseObserver<HouseBaseResponse>() {
                    override fun onSuccess(response: HouseBaseResponse) {
                        // The dialog is closed before the message is checked, so it also closes
                        // when the reply is not "OK".
                        closeLoadingDialog()
                        // Any other message leaves the fields filled and shows no toast.
                        if (response.meta.msg == "OK") {
                            ToastUtils.showShort("预约成功")
                            et_name.setText("")
                            et_phone_number.setText("")
                            et_community.setText("")
                        }

                    }

                    // On failure the entered values are kept, so the user can submit again without
                    // retyping.
                    override fun onFailed(state: Int, message: String) {
                        ToastUtils.showShort("预约失败")
                        closeLoadingDialog()
                    }

                })
    }

}

/*
 * Shows an appointment form and submits the entered name and phone number through
 * addAppointmentHouse. The submit button checks the fields first; postData then opens a loading
 * dialog, subscribes the request and closes the dialog in both callbacks. A reply whose meta
 * message is "OK" shows the server's message and clears both fields.
 */
package com.gallebex.house.ui.home.fragments

import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.search.ClearREditText
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.AppointmentResultModel

class TrendsAppointmentFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_trends_appointment
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            // Phone is checked before name, so with both empty only the phone prompt appears. The
            // text is not trimmed, so spaces pass the check.
            when {
                requireView().findViewById<ClearREditText>(R.id.et_phone_number).text.toString()
                    .isEmpty() -> {
                    ToastUtils.showShort("请输入手机号");
                }
                requireView().findViewById<ClearREditText>(R.id.et_name).text.toString()
                    .isEmpty() -> {
                    ToastUtils.showShort("请输入姓名");
                }
                else -> {
                    val name = requireView().findViewById<ClearREditText>(R.id.et_name).text.toString()
                    val tel= requireView().findViewById<ClearREditText>(R.id.et_phone_number).text.toString()
                    postData(name,tel)
                }
            }
        }
    }

    private fun postData(name: String, tel: String) {
        showLoadingDialog("")
        // The fixed third argument "6" is the same literal that TrendsCommentFragment sends as
        // typeId.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService<AppApi>(AppApi::class.java).addAppointmentHouse(
                tel, name, "6"
            ),
            object : BaseObserver<AppointmentResultModel>() {
                override fun onSuccess(response: AppointmentResultModel) {
                    closeLoadingDialog()
                    // Any other meta message closes the dialog without a message and keeps the
                    // typed values.
                    if (response.meta.msg == "OK") {
                        ToastUtils.showShort(response.response.msg)
                        requireView().findViewById<ClearREditText>(R.id.et_name).setText("")
                        requireView().findViewById<ClearREditText>(R.id.et_phone_number).setText("")
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    // Closing the dialog here as well keeps it from staying open after a failed
                    // request.
                    ToastUtils.showShort("预约失败")
                    closeLoadingDialog()
                }

            })
    }

}

/*
 * Role-choice screen for selling with two entries, homeowner and agent. Each entry requires login,
 * then asks the server through checkUserType2 whether the current user is an agent and routes on
 * the answer. An agent entry tapped by a non-agent opens a popup given the value 33. exitAppModel
 * receives EventBus events while the activity is registered and, on an ExitAppModel with exitType
 * 33, opens the agent-info editor. Registration happens in initData and is removed in onDestroy.
 */
package com.gallebex.house.ui.secondhand

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.CheckUserType2Model
import com.gallebex.house.model.ExitAppModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.ExitAppPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.mine.activity.EditAgentInfoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择角色页面
 */
class WhichOneUserActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_which_one_user)
    }

    override fun initView() {
        super.initView()
        setTitleName("我要出售")
    }

    override fun initData() {
        super.initData()
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initEvent() {
        super.initEvent()
        /**
         * 房主
         */
        findViewById<RLinearLayout>(R.id.ll_homeowner).setOnClickListener {
            // 判断是否登陆
            if (!LoginUtils.checkLogin()) {
                // Not logged in: nothing else runs for this tap.
                return@setOnClickListener
            }
            // 0 selects the homeowner branch in checkUserType2 and 1 the agent branch.
            checkUserType2(0)
        }
        /**
         * 中介
         */
        findViewById<RLinearLayout>(R.id.ll_agent).setOnClickListener {
            // 判断是否登陆
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            checkUserType2(1)
        }
    }

    /**
     * type 1 means agent and any other value means homeowner. The PostBean is sent as created,
     * with no fields set here.
     */
    private fun checkUserType2(type: Int) {
        showLoadingDialog("")
        val postBean = PostBean()
        val service = HttpService.createService(AppApi::class.java)
        RequestMethod.getInstance()
            .addSubscribe(service.checkUserType2(postBean), object :
                BaseObserver<CheckUserType2Model>() {
                // Failures and exceptions only hide the loading dialog; the user stays on this
                // page with no message.
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: CheckUserType2Model) {
                    closeLoadingDialog()
                    // No data: the loading dialog is already closed and no screen opens.
                    if (response.data == null) {
                        return
                    }
                    // Outcomes: type 1 and agent opens AgentActivity, and type 1 and not agent
                    // shows the popup. Type 0 and not agent opens HomeownerActivity, and type 0
                    // and agent shows a toast.
                    if (type == 1) {
                        // 中介
                        if (response.data.isAgent) {
                            ActivityManager.JumpActivity(
                                this@WhichOneUserActivity, AgentActivity::class.java
                            )
                        } else {
                            /**
                             * 展示提示框
                             */
                            showDialog()
                        }
                    } else {
                        // 房主
                        if (!response.data.isAgent) {
                            ActivityManager.JumpActivity(
                                this@WhichOneUserActivity, HomeownerActivity::class.java
                            )
                        } else {
                            // 中介
                            ToastUtils.showShort("您已经是经纪人了")
                        }
                    }
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    closeLoadingDialog()
                }
            })
    }

    private fun showDialog() {
        // The final 33 is the same value exitAppModel checks exitType against.
        XPopup.Builder(this).asCustom(
            ExitAppPopup(
                this,
                StringUtils.getString(R.string.reminder),
                "完善信息才能发布房源哦",
                StringUtils.getString(R.string.mlvb_cancel),
                StringUtils.getString(R.string.mlvb_ok),
                33
            )
        )
            .show()
    }

    /**
     * Runs on the main thread so it can start an activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAppModel(exitAppModel: ExitAppModel) {
        //type=33，中介去完善信息
        if (exitAppModel.exitType == 33) {
            // Login is checked again before the editor opens.
            if (!LoginUtils.checkLogin()) {
                return
            }
            ActivityManager.JumpActivity(
                this@WhichOneUserActivity, EditAgentInfoActivity::class.java
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, exitAppModel no longer receives events for the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }
}

/*
 * Shows a paged list of user comments for the given loupanId and typeId, and lets a logged-in user
 * open the comment composer or toggle a like on a comment. initData reads both ids from the
 * launching intent, wires the adapter, the pull-to-refresh listeners and the like callback, then
 * loads page 1. Every list request goes through getCommentslist, which reads the shared page
 * counter `current`; refresh resets it and load-more advances it. Opening the composer needs a
 * login check and then a storage/camera permission check. Tapping a row stores selectIndex and
 * opens the detail screen with request code 1, and onActivityResult writes the returned like data
 * back into that row.
 */
package com.gallebex.house.ui.house.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.ruffian.library.widget.RLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.AreaContentListModel
import com.gallebex.house.model.DianPingListPostBean
import com.gallebex.house.model.UserModel
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.home.HouseCommentDetailActivity
import com.gallebex.house.ui.house.adapter.HouseCommentsAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.question.AddCommentActivity

/**
 * 用户评论列表
 */
class HouseUserCommentsActivity : AppActivity() {

    /**
     * Created in initData; the network callbacks either null-check it or force it with !!, so they
     * assume initData has already run.
     */
    var houseCommentsAdapter: HouseCommentsAdapter?=null
    /**
     * Read from the intent extra "loupanId", but sent to the composer under the key "LouPanId" and
     * as a string.
     */
    var loupanId:Int=0
    /**
     * Defaults to "3" and is replaced by the intent's "typeId" when present; the same value is
     * used for the list request and the composer bundle.
     */
    var typeId:String="3"

    /**
     * 1-based page number that onRefresh, onLoadMore and onFailed share. For example, on page 3 a
     * load-more sets it to 4 before the request, and a failure sets it back to 3.
     */
    var current:Int=1

    /**
     * isGranted is true only when every entry is granted; requirePermission requests this same
     * array.
     */
    var permsRequire =
        arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA")

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_house_real_news)
    }
    /**
     * Wires the back button, the title and the composer button, then shows the bottom bar that
     * holds the button.
     */
    override fun initEvent() {
        super.initEvent()

        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bar_title).text = StringUtils.getString(R.string.user_comments)
        findViewById<RLinearLayout>(R.id.want_comment_ly).setOnClickListener {
            // A user who is not logged in gets no dialog and no navigation.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // When either permission is missing, an explanation dialog comes first; the system
            // request starts only from its confirm button.
            if (!XXPermissions.isGranted(this@HouseUserCommentsActivity, permsRequire)) {
                val customPermissionDialog = CustomPermissionDialog(this@HouseUserCommentsActivity)
                customPermissionDialog.onClickBottomListener = object :
                    CustomPermissionDialog.OnClickBottomListener {
                    override fun onConfirmClick() {
                        // 申请存储和相机权限
                        requirePermission()
                    }
                }
                customPermissionDialog.show()
            } else {
                // The composer receives the id under "LouPanId" and the type under "typeId", both
                // as strings.
                val bundle = Bundle()
                bundle.putString("LouPanId",loupanId.toString())
                bundle.putString("typeId",typeId)
                ActivityManager.JumpActivity(
                    this@HouseUserCommentsActivity, AddCommentActivity::class.java,bundle)
            }
        }

        findViewById<LinearLayout>(R.id.house_real_new_bottom).visibility=View.VISIBLE
        findViewById<RLinearLayout>(R.id.want_comment_ly).visibility=View.VISIBLE

    }

    /**
     * Requests storage and camera permissions and opens the composer only when all of them are
     * granted; a partial grant does nothing.
     */
    private fun requirePermission() {
        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    if (all) {
                        val bundle = Bundle()
                        bundle.putString("LouPanId",loupanId.toString())
                        bundle.putString("typeId",typeId)
                        ActivityManager.JumpActivity(
                            this@HouseUserCommentsActivity,
                            AddCommentActivity::class.java,bundle
                        )
                    }
                }

                override fun onDenied(permissions: List<String?>, never: Boolean) {
                    // never is true for a permanent denial, so the user is sent to the settings
                    // page for the denied permissions instead of being asked again.
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        XXPermissions.startPermissionActivity(applicationContext, permissions)

                    }

                }
            })
    }

    /**
     * Runs in this order: status bar styling, intent extras, adapter and listeners, then the first
     * page load behind a loading dialog.
     */
    override fun initData() {
        super.initData()
        ImmersionBar.with(this@HouseUserCommentsActivity)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()


        // The launching intent must carry "loupanId" as an Int; a missing or differently typed
        // extra makes this cast throw.
        loupanId=intent.extras?.get("loupanId") as Int

        // Falls back to "3" when the key is absent; the !! fails only if the intent has no extras
        // at all.
        typeId= intent.extras?.getString("typeId","3")!!

        houseCommentsAdapter = HouseCommentsAdapter(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=houseCommentsAdapter

        // selectIndex records the tapped row so that onActivityResult knows which row to update
        // when request code 1 returns.
        houseCommentsAdapter?.setOnItemClickListener { adapter, view, position ->
            selectIndex=position
            val bundle = Bundle()
            bundle.putString("itemId", houseCommentsAdapter?.getItem(position)!!.commentId.toString())
            ActivityManager.JumpActivity(this@HouseUserCommentsActivity, HouseCommentDetailActivity::class.java,bundle,1)
        }
        // Refresh restarts at page 1, and load-more asks for the next page; both use the same
        // request method.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current+=1
                getCommentslist()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                current=1
                getCommentslist()

            }

        })

    // A like tap passes itemPosition -1, which tells supportAction to flip the row's like state
    // locally.
    houseCommentsAdapter?.setOnItemclick(object :HouseCommentsAdapter.ClickInterface{
        override fun onItemClick(commentId: Long, position: Int, itemPosition: Int) {
            if (!LoginUtils.checkLogin()) {
                return
            }
            showLoadingDialog("")
            supportAction(commentId,position,-1)
        }

        // Comment taps on an item are ignored here.
        override fun onItemComment(commentId: Long, position: Int, itemPosition: Int) {
        }

    })

        // This dialog is closed by getCommentslist's onSuccess or onFailed.
        showLoadingDialog("")


        getCommentslist()



    }
    /**
     * Sends the comment id and the logged-in user's wxUserId. On success it changes the local row
     * instead of reloading the list. For example, an unliked row with supportCount 5 becomes liked
     * with 6, and tapping again returns it to 5.
     */
    private fun supportAction(commentId: Long,position: Int,itemPosition:Int) {

        val addSupportModel= AddSupportModel()


        val user: UserModel = LoginUtils.getUser()

        addSupportModel.setCommentId(commentId.toString())
        addSupportModel.setSupportUserId(user.wxUserId)

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).supportAction((addSupportModel)),
            object : BaseObserver<AddSupportResultModel>() {
                override fun onSuccess(result: AddSupportResultModel) {
                    closeLoadingDialog()
                    ToastUtils.showShort(result.data.msgX)
                    // Only top-level taps (itemPosition < 0) flip the state here; for other values
                    // the row is only redrawn.
                    if (itemPosition<0){
                        if(!houseCommentsAdapter!!.data[position].isSupport())
                        {
                            houseCommentsAdapter!!.data[position].setSupport(true)
                            houseCommentsAdapter!!.data[position].supportCount=houseCommentsAdapter!!.data[position].supportCount+1
                        }else{
                            houseCommentsAdapter!!.data[position].setSupport(false)
                            houseCommentsAdapter!!.data[position].supportCount=houseCommentsAdapter!!.data[position].supportCount-1
                        }
                    }
                    houseCommentsAdapter!!.notifyItem(position,itemPosition)
                }

                // On failure the row keeps its previous like state and count.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }
            })
    }
    /**
     * Builds the page request from `current`, loupanId and typeId, then subscribes the observer
     * that merges the result into the adapter.
     */
    private fun getCommentslist(){
        val dianPingListPostBean= DianPingListPostBean()
        val page = DianPingListPostBean.Page()
        page.current= current.toString()
        page.pageSize= Constants.PARAME.LIST_NUM
        dianPingListPostBean.newsId= ""
        dianPingListPostBean.loupanId= loupanId.toString()

        dianPingListPostBean.typeId= typeId
        dianPingListPostBean.page = page
        val newsListObserver: BaseObserver<AreaContentListModel> =object :
            BaseObserver<AreaContentListModel>() {
            override fun onSuccess(result: AreaContentListModel) {
                closeLoadingDialog()
                val mList = result.data.list
                // Page 1 replaces the adapter's data and ends the refresh animation; later pages
                // are appended.
                if (current == 1) {
                    if (houseCommentsAdapter != null) {

                        houseCommentsAdapter!!.setList(mList)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (houseCommentsAdapter != null) {

                        houseCommentsAdapter!!.addData(mList)
                    }
                }
                // Called after every successful response so that a pending load-more indicator
                // always stops.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()


                // A non-empty page shorter than LIST_PAGE is treated as the last one, so load-more
                // is turned off and the end footer is shown; a full page keeps load-more on.
                if (mList != null && mList.size > 0) {
                    if (mList.size < Constants.PARAME.LIST_PAGE) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        if (houseCommentsAdapter != null) {

                            houseCommentsAdapter!!.footerWithEmptyEnable = true
                        }
                    } else {
                        if (houseCommentsAdapter != null) {

                            houseCommentsAdapter!!.footerWithEmptyEnable = false
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    // A null or empty page also ends paging and shows the footer, so an empty
                    // first page leaves only the footer.
                    if (houseCommentsAdapter != null) {
                        houseCommentsAdapter!!.footerWithEmptyEnable = true
                    }
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
            }

            // Only delegates to the base class; the loading dialog and the refresh indicators are
            // not reset here.
            override fun onException(reason: BaseObserver.ExceptionReason) {
                super.onException(reason)


            }

            // Stops whichever indicator is running and steps `current` back one page, so the next
            // load-more asks for the same page again.
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()


                if (current == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                current -= 1
            }
        }
        setDispose(newsListObserver)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getCommentList(dianPingListPostBean),
            newsListObserver)


    }
     /**
      * Stays -1 until a row is tapped; onActivityResult relies on it pointing at the row that
      * opened the detail screen.
      */
     var selectIndex:Int=-1

    /**
     * Only request code 1 with RESULT_OK is handled; other results leave the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> if (resultCode == RESULT_OK) {

                // The detail screen must return "itemPraise" as a numeric string, because toInt
                // below throws on anything else. A missing "itemIsPraise" is read as false.
                val itemPraise = data!!.getStringExtra("itemPraise")!!
                val itemIsPraise = data.getBooleanExtra("itemIsPraise", false)

                houseCommentsAdapter?.getItem(selectIndex)?.setSupportCount(itemPraise.toInt())
                houseCommentsAdapter?.getItem(selectIndex)?.setSupport(itemIsPraise)
                houseCommentsAdapter?.notifyItemChanged(selectIndex)

            }
            else -> {}
        }
    }

}

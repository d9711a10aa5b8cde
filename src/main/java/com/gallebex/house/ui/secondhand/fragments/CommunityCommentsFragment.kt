/*
 * Shows a preview of comments for the item whose id arrives in the "itemId" argument. The screen
 * has a header with the total count, a button that opens the add-comment screen once storage and
 * camera permissions are granted, a link to the full list, and a like toggle on each comment. The
 * preview is refetched in every onResume. A like shows a loading dialog and posts to
 * supportAction; on success the row's local isSupport flag and count are flipped instead of
 * reloading the list.
 */
package com.gallebex.house.ui.secondhand.fragments

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.ruffian.library.widget.RLinearLayout
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.AreaContentListModel
import com.gallebex.house.model.DianPingListPostBean
import com.gallebex.house.ui.dialog.CustomPermissionDialog
import com.gallebex.house.ui.house.activity.HouseUserCommentsActivity
import com.gallebex.house.ui.house.adapter.HouseCommentsAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.question.AddCommentActivity

class CommunityCommentsFragment : BaseFragment() {
    var houseCommentsAdapter: HouseCommentsAdapter? = null
    /**
     * Becomes null when the arguments carry no "itemId". It is sent as a String to the add-comment
     * screen and the list request, but parsed to Int for the full list.
     */
    var itemId:String?=""

    /**
     * Both must be granted: the click handler checks them together, and onGranted navigates only
     * when every one was granted.
     */
    val permsRequire =
        arrayOf(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_comments
    }

    override fun initView(view: View?) {
        super.initView(view)
        itemId = arguments?.getString("itemId")

        initRecycleView()
    }

    override fun initData() {
        super.initData()
    }

    override fun initEvent() {
        super.initEvent()
        view!!.findViewById<RLinearLayout>(R.id.ll_comment).setOnClickListener {

            // When any permission is missing the click stops here. The dialog's bottom button
            // starts the system request, and navigation then happens from onGranted instead.
            if (!XXPermissions.isGranted(activity, permsRequire)) {
                val dialog = CustomPermissionDialog(requireActivity())
                dialog.setOnClickBottomListener {
                    requirePermission()
                }
                dialog.show()
                return@setOnClickListener
            }

            val bundle = Bundle()
            // The add-comment screen takes the id as a String under "LouPanId", while the
            // full-list screen gets it as an Int under "loupanId". The typeId "13" matches the one
            // getCommentList sends.
            bundle.putString("LouPanId", itemId)
            bundle.putString("typeId", "13")
            ActivityManager.JumpActivity(
                activity,
                AddCommentActivity::class.java, bundle
            )
        }

        view!!.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            // A null or empty id makes the click do nothing, since toInt below needs digits.
            if (itemId.isNullOrEmpty()) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("loupanId", itemId!!.toInt())
            bundle.putString("typeId", "13")
            ActivityManager.JumpActivity(
                activity,
                HouseUserCommentsActivity::class.java, bundle
            )
        }
    }

    private fun initRecycleView() {
        houseCommentsAdapter = HouseCommentsAdapter(activity?.applicationContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = houseCommentsAdapter

        houseCommentsAdapter?.setOnItemclick(object : HouseCommentsAdapter.ClickInterface {
            override fun onItemComment(commentId: Long, position: Int, itemPosition: Int) {

            }

            // Passing -1 as itemPosition tells supportAction this is a top-level comment, so it
            // toggles that row's local like state after the request succeeds.
            override fun onItemClick(commentId: Long, position: Int, itemPosition: Int) {
//                点击顶
                if (!LoginUtils.checkLogin()) {
                    return
                }
                // The dialog is closed by supportAction's success or failure callback.
                showLoadingDialog("")
                supportAction(commentId, position, -1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the preview whenever the fragment returns to the foreground,
        // for example after a comment was added.
        getCommentList()
    }

    private fun requirePermission() {
        XXPermissions.with(this)
            .permission(permsRequire)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is true only when every requested permission was granted; a partial
                    // grant opens nothing.
                    if (all) {
                        val bundle = Bundle()
                        bundle.putString("LouPanId", itemId)
                        bundle.putString("typeId", "13")
                        ActivityManager.JumpActivity(
                            activity,
                            AddCommentActivity::class.java, bundle
                        )
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Only a permanent denial gets feedback, a toast and the app's permission
                    // settings page; an ordinary denial does nothing.
                    if (never) {
                        ToastUtils.showShort(StringUtils.getString(R.string.all_permissions))
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(this@CommunityCommentsFragment, permissions)
                    }
                }
            })
    }


    private fun getCommentList() {
        val postBean = DianPingListPostBean()
        val page = DianPingListPostBean.Page()
        // Only the first page of three comments is requested, so the list is a preview while the
        // header shows the full total. For example, 25 comments give "说说小区（25）" above three rows.
        page.current = "1"
        page.pageSize = "3"

        postBean.newsId = ""
        postBean.loupanId = itemId
        postBean.typeId = "13"
        postBean.page = page

        val observer: BaseObserver<AreaContentListModel> =
            object : BaseObserver<AreaContentListModel>() {

                // Failures are ignored, so the previous list and title stay on screen.
                protected override fun onFailed(state: Int, message: String?) {
                }

                override fun onSuccess(response: AreaContentListModel) {
                    view!!.findViewById<TextView>(R.id.tv_title).text =
                        "说说小区" + "（${response.data.pagination.total}）"
                    houseCommentsAdapter?.setList(response.data.list)
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    super.onException(reason)
                }
            }

        setDispose(observer)

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommentList(postBean),
            observer
        )
    }

    private fun supportAction(
        commentId: Long,
        position: Int,
        itemPosition: Int
    ) {
        val modelAll = AddSupportModel()
        val user = LoginUtils.getUser()
        modelAll.commentId = commentId.toString()
        modelAll.supportUserId = user.userId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).supportAction(modelAll),
            object : BaseObserver<AddSupportResultModel>() {
                override fun onSuccess(response: AddSupportResultModel) {
                    closeLoadingDialog()
                    ToastUtils.showShort(response.data.msgX)
                    // Only top-level rows (itemPosition -1) are toggled locally, using the
                    // adapter's current flag rather than the response. A row with isSupport false
                    // and count 4 becomes true and 5, and a second success turns it back to false
                    // and 4.
                    if (itemPosition < 0) {
                        val baseQuickAdapter = houseCommentsAdapter!!
                        if (!baseQuickAdapter.data[position].isSupport) {
                            baseQuickAdapter.data[position].isSupport = true
                            baseQuickAdapter.data[position].setSupportCount(baseQuickAdapter.data[position].supportCount + 1)
                        } else {
                            baseQuickAdapter.data[position].isSupport = false
                            baseQuickAdapter.data[position].setSupportCount(baseQuickAdapter.data[position].supportCount - 1)
                        }
                    }
                    val baseQuickAdapter = houseCommentsAdapter!!
                    baseQuickAdapter.notifyItem(position, itemPosition)
                }

                override fun onFailed(state: Int, message: String?) {
                    // On failure only the dialog closes; the row's like state is left untouched.
                    closeLoadingDialog()
                }
            })
    }


}

/*
 * Shows one news article and its discussion: the article id comes from the launch extras, the
 * detail request fills the header and renders the HTML body in a WebView, and the first
 * onPageStarted of that page triggers the related-articles and paged comment requests. The fields
 * docId, current, isCollection and imgUrl are shared by the click handlers and the request
 * callbacks. Collect and like actions flip local state only after the server answers. New comments
 * and replies come back from AddCommentPopup as EventBus events handled by addCommentModel, which
 * uses basePopupView to decide whether this screen should send them.
 */
package com.gallebex.house.ui.Information.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.utils.ToastUtils
import com.leo.library.widget.glide.GlideUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.AddCommentJson
import com.gallebex.house.model.AddCommentModel
import com.gallebex.house.model.AddQuestionRestultModel
import com.gallebex.house.model.AddSupportModel
import com.gallebex.house.model.AddSupportResultModel
import com.gallebex.house.model.CollectionArticleModel
import com.gallebex.house.model.NewCommentPostModel
import com.gallebex.house.model.NewCommentResultModel
import com.gallebex.house.model.NewInfoPostModel
import com.gallebex.house.model.NewInfoResultModel
import com.gallebex.house.model.NewSorderModel
import com.gallebex.house.model.PageBean
import com.gallebex.house.ui.Information.adapter.NewCommentListAdapter
import com.gallebex.house.ui.Information.adapter.NewSorderListAdapter
import com.gallebex.house.ui.dialog.AddCommentPopup
import com.gallebex.house.ui.dialog.ShareToWxPopup
import com.gallebex.house.ui.login.LoginUtils

import kotlinx.android.synthetic.main.activity_information_articles.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InformationArticlesActivity : AppActivity() {
    /**
     * Holds the last comment popup opened from this screen; addCommentModel only sends while it is
     * showing and dismisses it after a successful post.
     */
    var basePopupView: BasePopupView? = null
    override fun setContentViewLayout() {
        // Keeps the soft keyboard hidden when the screen opens and pans the window instead of
        // resizing it when the keyboard does appear.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_information_articles)
    }

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun initData() {
        super.initData()
        // The isRegistered guard stops a second register call on the same instance; onDestroy
        // undoes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val activity = this
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        toleft.setOnClickListener {
            activity.finish()
        }

        share_infor.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            // The title is passed as both title and description, and imgUrl stays an empty string
            // until the detail response supplies a first image.
            shareInfo(docId, docTitle.text.toString(), docTitle.text.toString(), imgUrl)
        }
        // Starts in the not-collected state; getNewInfoDetail later sets the real state from the
        // server.
        follow_infor.setAnimation(R.raw.heart_ico_cancelled)
        follow_infor.setOnClickListener {
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            val model = CollectionArticleModel()
            model.sourceId = docId.toString()
            RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java)
                    .articleCollectionAction(model),
                object : BaseObserver<AddSupportResultModel>() {
                    override fun onFailed(state: Int, message: String?) {
                    }

                    // On failure nothing changes, so the heart keeps its old state; on success the
                    // local flag and animation are flipped, e.g. isCollection true becomes false
                    // and the cancelled animation plays.
                    override fun onSuccess(response: AddSupportResultModel) {
                        ToastUtils.showShort(response.data.msgX)
                        if (isCollection) {
                            isCollection = false
                            follow_infor.setAnimation(R.raw.heart_ico_cancelled)
                            follow_infor.playAnimation()
                        } else {
                            isCollection = true
                            follow_infor.setAnimation(R.raw.heart_ico_operated)
                            follow_infor.playAnimation()
                        }
                    }
                })
        }
        // The loading animation covers the content until hideGif runs from the detail request's
        // success, failure or exception path.
        gifView.visibility = View.VISIBLE
        rl_content.visibility = View.GONE
        gifView.play()
        info_articles_webview.isVerticalScrollBarEnabled = false
        val bundle = intent.extras
        // Without extras the id falls back to 0, and the detail request is still sent with "0".
        docId = bundle?.getInt("docId") ?: 0
        showLoadingDialog("")
        // Only the detail is requested here; related articles and comments wait until the WebView
        // starts loading the article body.
        getNewInfoDetail()

        newListAdapter = NewCommentListAdapter(this@InformationArticlesActivity)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = newListAdapter
        // A row click opens the reply popup (type 1) for that comment, passing its id and author
        // nickname; rows without userInfo are skipped so nickName is never read from a null user.
        newListAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (!LoginUtils.checkLogin()) return@setOnItemClickListener
            if (newListAdapter!!.data[position].userInfo == null) return@setOnItemClickListener
            basePopupView =
                XPopup.Builder(this@InformationArticlesActivity)
                    .asCustom(
                        AddCommentPopup(
                            this@InformationArticlesActivity,
                            1,
                            newListAdapter!!.data[position].commentId,
                            newListAdapter!!.data[position].userInfo.nickName
                        )
                    )
                    .show()
        }

        newListAdapter!!.setOnItemSupportClick(object : NewCommentListAdapter.OnItemSupportClick {
            override fun addItemSupportClick(commentId: Long, position: Int) {
                if (!LoginUtils.checkLogin()) return
                showLoadingDialog("")
                // itemPosition -1 tells supportAction the like targets the top-level comment at
                // position rather than one of its children.
                supportAction(commentId, position, -1)
            }

            override fun addItemsSupportClick(commentId: Long, position: Int, itemPosition: Int) {
                if (!LoginUtils.checkLogin()) return
                showLoadingDialog("")
                supportAction(commentId, position, itemPosition)
            }
        })

        newSorderListAdapter = NewSorderListAdapter(this@InformationArticlesActivity)
        recommendationRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recommendationRecyclerView.adapter = newSorderListAdapter
        // Opens another instance of this same activity for the chosen related article; this
        // instance stays underneath, still registered on EventBus.
        newSorderListAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putInt(
                "docId",
                newSorderListAdapter!!.data[position].newsId
            )
            ActivityManager.JumpActivity(this, InformationArticlesActivity::class.java, bundle)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is bumped before the request; getCommentList's failure handler
                // decrements it again so a failed page can be retried.
                current++
                getCommentList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1, which makes getCommentList replace the list instead
                // of appending.
                current = 1
                getCommentList()
            }

        })

        leave_your_footprints.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Type 0 with reply id 0 and an empty nickname opens the popup for a new top-level
            // comment on the article.
            basePopupView =
                XPopup.Builder(this@InformationArticlesActivity)
                    .asCustom(
                        AddCommentPopup(
                            this@InformationArticlesActivity,
                            0,
                            0,
                            ""
                        )
                    )
                    .show()
        }

        nestedScroll1.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (docTitle.bottom < scrollY) {
                activity.setTitleName(docTitle.text.toString())
            } else {
                activity.setTitleName("")
            }
        })
    }

    /**
     * Adapter for the comment list; it is created in initData and read with !! from the callbacks
     * afterwards.
     */
    var newListAdapter: NewCommentListAdapter? = null
    var newSorderListAdapter: NewSorderListAdapter? = null
    /**
     * Article id from the launch extras; it is sent as a string in every request made by this
     * screen.
     */
    var docId = 0
    /**
     * 1-based page number of the comment list, shared by refresh, load-more and getCommentList.
     */
    var current = 1
    /**
     * Holds only the most recently received comment page, not the whole list shown.
     */
    var listBeans: List<NewCommentResultModel.DataBean.ListBean>? = null
    var imgUrl: String = ""
    /**
     * Local collected flag; it is set from the detail response and flipped after each successful
     * collect request.
     */
    var isCollection = false
    /**
     * Sends a like toggle for a comment as the logged-in user, then mirrors it locally by flipping
     * isSupports and adjusting supportCount, without reading any count from the response.
     */
    private fun supportAction(commentId: Long, position: Int, itemPosition: Int) =
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .supportAction(AddSupportModel().apply {
                    this.commentId = commentId.toString()
                    supportUserId = LoginUtils.getUser().userId
                }),
            object : BaseObserver<AddSupportResultModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: AddSupportResultModel) {
                    closeLoadingDialog()
                    ToastUtils.showShort(response.data.msgX)
                    // Works on the adapter's own data, so the edits below change what the list
                    // displays before it is notified.
                    val listBeans = newListAdapter!!.data
                    // For a reply, e.g. children[2] with isSupports true and supportCount 4
                    // becomes false and 3; the else branch does the same on the top-level comment.
                    if (itemPosition >= 0) {
                        if (listBeans!![position].children[itemPosition].isSupports) {
                            listBeans!![position].children[itemPosition].isSupports = false
                            listBeans!![position].children[itemPosition].supportCount =
                                listBeans!![position].children[itemPosition].supportCount - 1
                        } else {
                            listBeans!![position].children[itemPosition].isSupports = true
                            listBeans!![position].children[itemPosition].supportCount =
                                listBeans!![position].children[itemPosition].supportCount + 1
                        }
                    } else {
                        if (listBeans!![position].isSupports) {
                            listBeans!![position].isSupports = false
                            listBeans!![position].supportCount =
                                listBeans!![position].supportCount - 1
                        } else {
                            listBeans!![position].isSupports = true
                            listBeans!![position].supportCount =
                                listBeans!![position].supportCount + 1
                        }
                    }
                    // Passes both indices so the adapter can refresh the parent row or the nested
                    // reply; -1 marks the parent itself.
                    newListAdapter!!.notifyItem(position,itemPosition)
                }
            })

    /**
     * Requests the first page of five related articles for docId; both callbacks close the shared
     * loading dialog.
     */
    private fun getNewSorderByNewId() =
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getNewSorderByNewId(
                docId.toString(), "1","5"),
            object : BaseObserver<NewSorderModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: NewSorderModel) {
                    closeLoadingDialog()
                    newSorderListAdapter?.setList(response.response)
                }
            }
        )


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in initData so a destroyed screen no longer receives
        // comment events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Every registered instance of this activity receives each AddCommentModel, so the isShow
     * check leaves the sending to the instance whose popup is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCommentModel(model: AddCommentModel) {
        // Skips events not flagged as send and events arriving while this screen has no visible
        // popup.
        if (!model.isSend()) return
        if (basePopupView?.isShow != true) return
        showLoadingDialog("")
        val user = LoginUtils.getUser()
        val json = AddCommentJson()
        json.commentContent = model.commentContent
        json.newsId = docId.toString()
        json.commentUserId = user.userId
        // Every comment is posted with type id "1" and the current article's id.
        json.typeId = "1"
        // Only replies (type 1) carry the id of the comment being answered; top-level comments
        // leave replyId unset.
        if (model.type == 1) {
            json.replyId = model.replyId.toString()
        }
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .addComment(json),
            object : BaseObserver<AddQuestionRestultModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                }

                // The comment list is not reloaded here; the popup is just closed after the
                // success toast.
                override fun onSuccess(response: AddQuestionRestultModel) {
                    closeLoadingDialog()
                    ToastUtils.showShort(StringUtils.getString(R.string.upload_success_and_loading))
                    basePopupView!!.dismiss()
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun getNewInfoDetail() {
        val model = NewInfoPostModel()
        model.docId = docId.toString()
        val observer = object : BaseObserver<NewInfoResultModel>() {
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                hideGif()
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: NewInfoResultModel) {
                closeLoadingDialog()
                hideGif()
                docTitle.text = response.data.docTitle
                docAuthor.text = response.data.docAuthor
                // Only the first image is kept, as the share thumbnail; with no images imgUrl
                // keeps its previous value.
                if (response.data != null && response.data.imgArr != null && response.data.imgArr.size > 0) {
                    imgUrl = response.data.imgArr[0]
                }
                isCollection = response.data.isCollection
                if (isCollection) {
                    follow_infor.setAnimation(R.raw.heart_ico_operated)

                } else {
                    follow_infor.setAnimation(R.raw.heart_ico_cancelled)
                }
                // Jumps to the last frame so the heart shows its state without playing the
                // animation.
                follow_infor.progress = 1f
                // The relative time is computed from the publish time against now, where now is
                // formatted as yyyy-MM-dd HH:mm:ss and turned back into a timestamp.
                hour_ago.text =
                    DateUtil.getDistanceTime(
                        response.data.docPubTime, DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")).toLong())
                val readNumFormat: String = applicationContext.resources.getString(R.string.read_num)
                // The hit count is turned into a string so it fills the %s-style slot of the
                // read_num format.
                read_num.text = String.format(readNumFormat, "" + response.data.hitsCount)
                // docPubUrl becomes the prefix for relative image sources inside the body.
                setContent(response.data.docContent, response.data.docPubUrl)
                GlideUtils.loadImgDefault(response.data.avatar, rv_head)
            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                hideGif()
                closeLoadingDialog()
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getNewInfoDetail(model),
            observer
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setContent(content: String, url: String) {
        val settings = info_articles_webview.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        //设置是否缩放
        settings.setSupportZoom(true)
        //设置是否显示缩放按钮
        settings.builtInZoomControls = true
        // This is set back to false further down, so network images are loaded in the end.
        settings.blockNetworkImage = true
        settings.allowFileAccess = true
        settings.saveFormData = true
        //设置是否开启定位
        settings.setGeolocationEnabled(true)
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        // The second call overrides the first, so SINGLE_COLUMN is the layout that applies.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        // Returning false lets the WebView open links itself; this client is replaced by the one
        // assigned after loadDataWithBaseURL.
        info_articles_webview.webViewClient = object : WebViewClient() {
            //允许网页通过当前应用跳转
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                return false
            }
        }

        info_articles_webview.settings.setDefaultTextEncodingName("utf-8")
        info_articles_webview.webChromeClient = WebChromeClient()
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources on releases after Lollipop.
            info_articles_webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        //禁止webview阻止网络图片信息加载
        info_articles_webview.settings.blockNetworkImage = false
        val instance: CookieManager
        instance = CookieManager.getInstance()
        //同意输入cookie
        instance.setAcceptCookie(true)
        // 接受第三方cookie
        instance.setAcceptThirdPartyCookies(
            info_articles_webview,
            true
        )
        // The src rewrite below matches regardless of the original case, leaving the article text
        // as it is.
        val div = "<!DOCTYPE html><html lang=\"zh-CN\">" +
            "<head>" +
            "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">" +
            "    <style> html,body{ height:100%; width:100%; padding:0; margin:0; } #content{ width:90%; height:100%; padding:0; margin:10px auto; } </style>" +
            "    <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
            "</head><body>" + content.replace("src=\"w", "src=\"" + "$url/w", ignoreCase = true) + "\n" + "</body></html>"
        // Passes no base URL, so relative links depend on the src rewrite above; the HTML carries
        // its own utf-8 charset meta.
        info_articles_webview.loadDataWithBaseURL(null, div, "", "utf-8", null)
        // This client replaces the earlier one before the page loads, so no
        // shouldOverrideUrlLoading override remains in effect.
        info_articles_webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // One flag per client instance, so the two lists are requested once per setContent
            // call even if onPageStarted fires again.
            private var loaded = false

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (loaded) return
                loaded = true
                getNewSorderByNewId()
                getCommentList()
            }
        }
    }

    /**
     * Requests the comment page given by current with the app's list page size; page 1 replaces
     * the adapter data and later pages append to it.
     */
    private fun getCommentList() {
        val model = NewCommentPostModel()
        model.newsId = docId.toString()
        val bean = PageBean()
        bean.current = current
        bean.pageSize = Constants.PARAME.LIST_NUM.toLong()
        model.page = bean
        val observer = object : BaseObserver<NewCommentResultModel>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: NewCommentResultModel) {
                closeLoadingDialog()
                listBeans = response.data.list
                // Once new_comment_result is gone the UI is left untouched, but listBeans has
                // already been stored.
                if (new_comment_result == null) return
                // The header and empty state follow the overall total, not the size of this page,
                // so an empty later page keeps the list visible.
                if (response.data.pagination.total > 0) {
                    val commentCountFormat: String = resources.getString(R.string.new_comment_result)
                    new_comment_result.text =
                        String.format(commentCountFormat, response.data.pagination.total.toString())
                    recyclerView.visibility = View.VISIBLE
                    comment_not.visibility = View.GONE
                    iv_empty.visibility = View.GONE
                } else {
                    // Zero total shows the plain heading, hides the list and shows the empty-state
                    // views.
                    new_comment_result.text = "最新评论"
                    recyclerView.visibility = View.GONE
                    comment_not.visibility = View.VISIBLE
                    iv_empty.visibility = View.VISIBLE
                }
                // Only page 1 replaces the data and ends a refresh; every response ends load-more.
                if (current == 1) {
                    newListAdapter?.setList(listBeans)
                    refreshLayout.finishRefresh()
                } else {
                    newListAdapter?.addData(listBeans!!)
                }
                refreshLayout.finishLoadMore()
                if (listBeans != null && !(listBeans!!.isEmpty())) {
                    // A short page means there is no more data, e.g. pageSize 10 with 7 rows
                    // disables load-more and shows the footer; a full page of 10 keeps it enabled,
                    // and an empty next page then turns it off.
                    if (listBeans!!.size < response.data.pagination.pageSize) {
                        refreshLayout.setEnableLoadMore(false)
                        newListAdapter?.footerWithEmptyEnable = true
                    } else {
                        newListAdapter?.footerWithEmptyEnable = false
                        refreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    newListAdapter?.footerWithEmptyEnable = true
                    refreshLayout.setEnableLoadMore(false)
                }
            }

            // Ends whichever loading indicator is active and undoes the page increment made before
            // the request.
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                if (current == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                current--
            }
        }
        setDispose(observer)
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getCommentList(model),
            observer
        )
    }

    /**
     * Opens the share popup with two links built from the article id, plus the image, title and
     * description.
     */
    private fun shareInfo(id: Int, title: String, content: String, imgUrl: String?) {
        XPopup.Builder(this)
            .asCustom(
                ShareToWxPopup(
                    this@InformationArticlesActivity,
                    ShareInfo.shareWebNewsDetail(id.toString()), ShareInfo.shareNewsDetail(1, id.toString()),
                    imgUrl, title, content
                )
            )
            .show()
    }

    /**
     * Pauses the animation if it is still running, then hides its container and shows the content;
     * each detail request path calls it once.
     */
    private fun hideGif() {
        if (gifView != null && gifView.isPlaying) {
            gifView.pause()
        }
        fl_gif.visibility = View.GONE
        rl_content.visibility = View.VISIBLE
    }
}

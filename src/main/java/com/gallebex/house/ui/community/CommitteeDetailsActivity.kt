/*
 * Shows one community section, either a committee forum or a neighbourhood, chosen by the item_id
 * extra. The screen has a header with banner, title, fan and member counts and a follow button, a
 * collapsing app bar, a two-tab pager and a vote list. initView wires the listeners and the list.
 * initData then builds the pager and sends two requests: getData() loads the section record into
 * bean through initHeadView and isUser, and getData(qid) loads the first page of votes into
 * mAdapter. The follow state lives in the tv_enjoy tag: operationItem toggles it and finish
 * returns it to the caller. The toright tag holds isForum and picks which bottom sheet opens.
 */
package com.gallebex.house.ui.community

import android.graphics.Color
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ColorUtils
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.H5Info
import com.gallebex.house.model.CommunityOperationPostBean
import com.gallebex.house.model.CommunityTitlesModel
import com.gallebex.house.model.CommunityTitlesPostBean
import com.gallebex.house.model.SectionInfoModel
import com.gallebex.house.model.SectionPostBean
import com.gallebex.house.ui.community.adapters.CommitteeSliderPagerAdapter
import com.gallebex.house.ui.community.adapters.VoteAdapter
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.webview.CommonWebviewActivity

class CommitteeDetailsActivity : AppActivity() {
    /**
     * Section record from getData(); it stays null until that request succeeds, so every reader
     * checks it or guards against it.
     */
    private var bean: SectionInfoModel.DataBean?=null
    /**
     * Member type passed to FavoriteList2Activity; initHeadView sets it from isForum, and before
     * that it keeps its initial 0.
     */
    private var itemType= 0
    /**
     * Section id taken from the launching intent; it is used as the qid for the lists, the pager
     * fragments and both requests.
     */
    private var itemId: String? = ""
    /**
     * Page requested by getData(qid); at 1 the response replaces the vote list, and at any other
     * value it is appended.
     */
    private var mPageNum = 1

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_committee_details)
    }

    override fun initView() {
        super.initView()
        // Read first, because initData later calls getData(itemId!!), so the launching intent must
        // carry item_id.
        itemId= intent.getStringExtra("item_id")
        findViewById<ImageView>(R.id.toleft).setOnClickListener {
            finish()
        }
        setAppBar()
        findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_qid", itemId)
            bundle.putInt("item_type",Constants.MEMBERTYPES.TYPE_FANS)//粉丝
            ActivityManager.JumpActivity(this, FavoriteListActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.ll_member).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("item_qid", itemId)
            bundle.putInt("item_type",itemType)
            ActivityManager.JumpActivity(this, FavoriteList2Activity::class.java, bundle)
        }
        // The typeId 1 sends the id as qid, which follows or unfollows the whole section; the
        // success handler flips the button from its tag.
        findViewById<RTextView>(R.id.tv_enjoy).setOnClickListener {
            operationItem(bean?.id.toString(),1)
        }

        findViewById<ImageView>(R.id.toright).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("item", bean)
            // isUser stores isForum in this tag. A value of 2 opens the committee manager sheet,
            // and any other value opens the neighbourhood sheet; both receive the current bean in
            // the bundle.
            if(findViewById<ImageView>(R.id.toright).tag.toString().toInt()==2){
                showManagerDialog(bundle)
            }
            else{
                showNeighbourhoodsDialog(bundle)
            }
        }
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // The release screen needs the loaded section, so the tap is refused until getData()
            // has filled bean.
            if (bean==null){
                showShortToast("数据错误")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putSerializable("item", bean)
            ActivityManager.JumpActivity(this, OrganizationReleaseActivity::class.java, bundle)
        }
        initRecycleView()
    }

    override fun initData() {
        super.initData()
        val mList= ArrayList<String>()
        mList.add("公告")
        mList.add("动态")
        // The pager is built before the requests go out, so the tabs exist by the time
        // initHeadView switches to the second one.
        initViewPager(mList)
        getData()
        getData(itemId!!)
    }

    /**
     * Fills the header from a freshly loaded record and saves it in bean. When the record has no
     * banner, its icon is shown in the banner view too.
     */
    private fun initHeadView(item: SectionInfoModel.DataBean){
        bean=item
        GlideUtils.loadImgDefault(item.icon,findViewById<RImageView>(R.id.riv_head))
        if(item.banner.isNullOrEmpty()){
            GlideUtils.loadImgDefault(item.icon,findViewById(R.id.default_house_detail_pic))
        }
        else{
            GlideUtils.loadImgDefault(item.banner,findViewById(R.id.default_house_detail_pic))
        }

        findViewById<TextView>(R.id.tv_title).setText(item.title)
        findViewById<TextView>(R.id.tv_fans_num).setText(item.users)
        // The member count is always shown as zero here; only the fan count comes from the record.
        findViewById<TextView>(R.id.tv_member).setText("0")
        findViewById<TextView>(R.id.tv_member_title).setText(if (item.isForum==2) "成员" else "业主")
        // An isForum of 2 labels the count as members and uses the member list type; any other
        // value is treated as an owners' community.
        itemType=if (item.isForum==2) Constants.MEMBERTYPES.TYPE_MEMBER else Constants.MEMBERTYPES.TYPE_OWNER
        // An empty isFavorite or "0" means not followed. The tag keeps the raw flag ("0" when
        // empty) so operationItem and finish can read the state later.
        if (item.isFavorite.isNullOrEmpty() || item.isFavorite.toInt()==0){
            findViewById<RTextView>(R.id.tv_enjoy).setText("+ 关注")
            findViewById<RTextView>(R.id.tv_enjoy).isSelected=false
            if (item.isFavorite.isNullOrEmpty()){
                findViewById<RTextView>(R.id.tv_enjoy).tag="0"
            }
            else{
                findViewById<RTextView>(R.id.tv_enjoy).tag=item.isFavorite
            }
        }
        else{
            findViewById<RTextView>(R.id.tv_enjoy).setText("已关注")
            findViewById<RTextView>(R.id.tv_enjoy).isSelected=true
            findViewById<RTextView>(R.id.tv_enjoy).tag=item.isFavorite
        }
        // This runs after bean is assigned, so any page-change callback that reads bean sees the
        // loaded record.
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).currentTab=1

    }

    /**
     * Binds the tab strip to the pager; the adapter receives the tab titles and itemId so each
     * page can load data for this section.
     */
    private fun initViewPager(mList: ArrayList<String>) {
        val adapter = CommitteeSliderPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList,itemId)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 0
        findViewById<SlidingScaleTabLayout>(R.id.tab_slider).setViewPager(findViewById<ViewPager>(R.id.view_pager))

        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only page selection matters here: it decides whether the add button shows on the new
            // page.
            override fun onPageSelected(position: Int) {
                setAddShow(position)
            }
        })

    }


    /**
     * Shows iv_add only on the second tab (position 1). For a forum (isForum 2) this happens only
     * for users whose userType is 1, while isForum 1 shows it to anyone. For other values, or
     * before bean loads, the button is left as it is. Example: isForum 1, position 0 gives GONE,
     * and position 1 gives VISIBLE.
     */
    private fun setAddShow(position: Int) {
        if (bean!=null && bean!!.isForum!=null && bean!!.isForum==2){
            if(LoginUtils.getUser()!=null && LoginUtils.getUser().userType==1){
                if (position==1){
                    findViewById<ImageView>(R.id.iv_add).visibility=View.VISIBLE
                }
                else{
                    findViewById<ImageView>(R.id.iv_add).visibility=View.GONE
                }
            }
        }
        else if (bean!=null && bean!!.isForum!=null && bean!!.isForum==1){
            if (position==1){
                findViewById<ImageView>(R.id.iv_add).visibility=View.VISIBLE
            }
            else{
                findViewById<ImageView>(R.id.iv_add).visibility=View.GONE
            }
        }


    }

    private fun setAppBar(){
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Read on each callback so the value matches the current layout height.
                val scrollHeight = findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange //滑动的总距离
                val cHeight = Math.abs(verticalOffset) //滑动的距离
                // scale runs from 0 (expanded) to 1 (collapsed), and alpha scales it to a 0..255
                // channel. Example: a range of 400 and an offset of -300 give scale 0.75 and alpha
                // 191, so the dark icons and dark status bar font are used.
                if (cHeight <= scrollHeight) {
                    val scale = cHeight / scrollHeight.toFloat()
                    val alpha = (scale * 255)
                    if (scale >= 0.5) {
                        findViewById<TextView>(R.id.house_detail_title)
                            .setTextColor(ColorUtils.getColor(R.color.color_333333))
                        // The title is copied into the top bar only when it is fully collapsed,
                        // which is when the header's own title has scrolled away.
                        if(cHeight==scrollHeight){
                            findViewById<TextView>(R.id.house_detail_title).setText(findViewById<TextView>(
                                R.id.tv_title).text)
                        }
                        else{
                            findViewById<TextView>(R.id.house_detail_title).setText("")
                        }
                        findViewById<ImageView>(R.id.toleft)
                            .setImageResource(R.drawable.toleft_black)
                        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.setup_black_ico)
                        findViewById<LinearLayout>(R.id.house_detail_top)
                            .setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        // Past the halfway point the top bar fades back in with scale, and below
                        // it the bar fades with 1-scale. At 0.25 and at 0.75 the bar alpha is the
                        // same 0.75, and only the icon set differs.
                        findViewById<LinearLayout>(R.id.house_detail_top).alpha=scale
                        ImmersionBar.with(this@CommitteeDetailsActivity).fitsSystemWindows(false)
                            .statusBarDarkFont(true).navigationBarColor(R.color.white).init()
                    } else {
                        findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                        findViewById<TextView>(R.id.house_detail_title).setText("")
                        findViewById<ImageView>(R.id.toleft)
                            .setImageResource(R.drawable.toleft_white)
                        findViewById<ImageView>(R.id.toright).setImageResource(R.drawable.setup_white_ico)
                        findViewById<LinearLayout>(R.id.house_detail_top)
                            .setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        findViewById<LinearLayout>(R.id.house_detail_top).alpha=1-scale
                        ImmersionBar.with(this@CommitteeDetailsActivity).fitsSystemWindows(false)
                            .statusBarDarkFont(false).navigationBarColor(R.color.white).init()
                    }
                }

            }
        })
    }


    //查詢小区信息
    fun getData() {
        // Loads the section record; on success it fills the header and then decides, through
        // isUser, whether to show the settings button.
        val postBean = SectionPostBean()
        postBean.id = itemId
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getQzInfo(postBean),
                object :
                    BaseObserver<SectionInfoModel>() {
                    override fun onSuccess(response: SectionInfoModel) {
                        // A response without data changes nothing on screen.
                        if (response.data!=null){
                            val data=response.data
                            initHeadView(data!!)
                            isUser(data)
                        }
                    }

                    override fun onFailed(state: Int, message: String?) {
                        showShortToast("数据异常")
                    }
                })
    }


    //收藏，取消收藏
    private fun operationItem(tid:String,typeId:Int) {
        val postBean = CommunityOperationPostBean()
        postBean.typeid= typeId.toString()
        if (typeId==0)  postBean.tid=tid
        if (typeId==1)  postBean.qid=tid

        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).postFavorite(postBean),
                object :
                    BaseObserver<HouseBaseResponse>() {
                    override fun onSuccess(response: HouseBaseResponse) {
                        if (typeId==1){
                            // The new state is the opposite of the tag. Example: tag "0" and a fan
                            // count of "12" become "已关注", tag 1 and "13". The tag changes from a
                            // String to an Int here, which is why readers compare it through
                            // toString().
                            if (!findViewById<RTextView>(R.id.tv_enjoy).tag?.toString().isNullOrEmpty()){
                                if (findViewById<RTextView>(R.id.tv_enjoy).tag.toString().toInt()==0){
                                    findViewById<RTextView>(R.id.tv_enjoy).setText("已关注")
                                    findViewById<RTextView>(R.id.tv_enjoy).isSelected=true
                                    findViewById<RTextView>(R.id.tv_enjoy).tag=1
                                    findViewById<TextView>(R.id.tv_fans_num).setText(
                                        (findViewById<TextView>(R.id.tv_fans_num).text.toString().toInt()+1).toString()
                                    )

                                }
                                else{
                                    findViewById<RTextView>(R.id.tv_enjoy).setText("+ 关注")
                                    findViewById<RTextView>(R.id.tv_enjoy).isSelected=false
                                    findViewById<RTextView>(R.id.tv_enjoy).tag=0
                                    findViewById<TextView>(R.id.tv_fans_num).setText(
                                        (findViewById<TextView>(R.id.tv_fans_num).text.toString().toInt()-1).toString()
                                    )

                                }
                            }
                            else{
                                getData()
                            }

                        }
                    }

                    // Failures are ignored, so the button and count keep their previous state.
                    override fun onFailed(state: Int, message: String?) {

                    }
                })
    }


    /**
     * Bottom sheet for a committee section. The info entry opens CommitteeManagerActivity with the
     * bean bundle.
     */
    private fun showManagerDialog(bundle: Bundle) {
        val dialog = BottomSheetDialog(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_bottom_committee, null)
        val tvInfoManager = view.findViewById<TextView>(R.id.tv_info_manager)
        val tvVote = view.findViewById<TextView>(R.id.tv_vote)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val blankFBlock = view.findViewById<View>(R.id.blank_f_block)
        tvInfoManager.setOnClickListener {
            ActivityManager.JumpActivity(
                this@CommitteeDetailsActivity,
                CommitteeManagerActivity::class.java,
                bundle
            )
            dialog.dismiss()
        }
        // && binds tighter than ||, so the vote entry shows when the section marks the user as
        // admin, or when the logged-in user's userType is 1.
        if (bean!=null && "1"==bean?.isadmin || LoginUtils.getUser()!=null && 1==LoginUtils.getUser().userType){
            tvVote.visibility= View.VISIBLE
            blankFBlock.visibility= View.VISIBLE
        }
        else{
            tvVote.visibility= View.GONE
            blankFBlock.visibility= View.GONE
        }

        // A user who is not logged in gets no page. Otherwise the vote page URL is built from the
        // section id in the bundle and the user's token, then opened in the web view with
        // FLAG_ACTIVITY_NEW_TASK.
        tvVote.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            val user = LoginUtils.getUser()
            val item=bundle["item"] as SectionInfoModel.DataBean
            val url = H5Info.toAddVote(item.id,user.token)
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("ExtraStringTitle", "投票")
            intent.putExtra("ExtraStringUrl", url)
            ActivityManager.JumpActivity(
                ActivityManager.getCurrentActivity(),
                CommonWebviewActivity::class.java,
                intent
            )
            dialog.dismiss()
        }

        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        // The sheet's container is made transparent so the background of the inflated layout shows
        // through.
        val parent = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }


    /**
     * Same sheet layout as showManagerDialog, relabelled for neighbourhood info and opening
     * NeighbourhoodsManagerActivity.
     */
    private fun showNeighbourhoodsDialog(bundle: Bundle) {
        val dialog = BottomSheetDialog(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_bottom_committee, null)
        val tvInfoManager = view.findViewById<TextView>(R.id.tv_info_manager)
        val tvVote = view.findViewById<TextView>(R.id.tv_vote)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val blankFBlock = view.findViewById<View>(R.id.blank_f_block)
        tvInfoManager.text="小区信息管理"
        tvInfoManager.setOnClickListener {
            ActivityManager.JumpActivity(
                this@CommitteeDetailsActivity,
                NeighbourhoodsManagerActivity::class.java,
                bundle
            )
            dialog.dismiss()
        }
        // Stricter than the committee sheet: the user must be an admin of this section and also
        // have userType 1. If bean or the user is missing, the entry keeps the layout's default
        // visibility.
        if (bean!=null && LoginUtils.getUser()!=null){
            if ("1"==bean?.isadmin && 1==LoginUtils.getUser().userType){
                tvVote.visibility= View.VISIBLE
                blankFBlock.visibility= View.VISIBLE
            }
            else{
                tvVote.visibility= View.GONE
                blankFBlock.visibility= View.GONE
            }
        }

        tvVote.setOnClickListener {
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            val user = LoginUtils.getUser()
            val item=bundle["item"] as SectionInfoModel.DataBean
            val url = H5Info.toAddVote(item.id,user.token)
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("ExtraStringTitle", "投票")
            intent.putExtra("ExtraStringUrl", url)
            ActivityManager.JumpActivity(
                ActivityManager.getCurrentActivity(),
                CommonWebviewActivity::class.java,
                intent
            )

            dialog.dismiss()
        }

        tvCancel.setOnClickListener { dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val parent = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Shows the settings button only to users whose userType is 1, and stores isForum in its tag
     * for the click handler to choose a sheet.
     */
    private fun isUser(item:SectionInfoModel.DataBean){
        if(LoginUtils.getUser()!=null){
            if(LoginUtils.getUser().userType==1){
                findViewById<ImageView>(R.id.toright).tag=item.isForum
                findViewById<ImageView>(R.id.toright).visibility=View.VISIBLE
            }
        }

    }

    /**
     * The follow state goes back to the caller as the "isJoin" string, whether the tag holds the
     * loaded String or the toggled Int. If no record has loaded, the tag is null and no result is
     * set.
     */
    override fun finish() {
        if (findViewById<RTextView>(R.id.tv_enjoy).tag!=null){//返回是否关注过。
            val intent = Intent()
            intent.putExtra("isJoin", findViewById<RTextView>(R.id.tv_enjoy).tag.toString())
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     * Requests one page of items with typeId "4" for this section; the success handler shows or
     * hides cl_vote_list.
     */
    private fun getData(qid: String) {
        val bean = CommunityTitlesPostBean()
        val page = CommunityTitlesPostBean.Page()
        page.current = mPageNum.toString() + ""
        page.pageSize = Constants.PARAME.LIST_NUM
        bean.typeId= "4"
        bean.qid= qid
        bean.page = page

        val observer: BaseObserver<CommunityTitlesModel> = object :
            BaseObserver<CommunityTitlesModel>() {
            override fun onSuccess(response: CommunityTitlesModel) {
                // If the view is missing when the response arrives, the callback returns without
                // touching the list.
                if (findViewById<ConstraintLayout>(R.id.cl_vote_list)==null){
                    return
                }
                if(response.data==null){
                    findViewById<ConstraintLayout>(R.id.cl_vote_list).visibility=View.GONE
                    return
                }
                findViewById<ConstraintLayout>(R.id.cl_vote_list).visibility=View.VISIBLE
                val data = response.data
                val list = data!!.list
                if (mPageNum == 1) {
                    mAdapter.setNewInstance(list)
                } else {
                    if (list != null) {
                        mAdapter.addData(list)
                    }
                }
                if (list != null && list.size > 0) {
                    // A short page ends the list and shows the footer. Example: with a page size
                    // of 10, a response of 4 items enables it, and 10 items leave it off.
                    mAdapter.footerWithEmptyEnable = list.size < page.pageSize.toInt()
                } else {
                    mAdapter.footerWithEmptyEnable = true
                }
                // Visibility follows the adapter's total data rather than this one response.
                if (mAdapter.data.isEmpty()){
                    findViewById<ConstraintLayout>(R.id.cl_vote_list).visibility=View.GONE
                }
                else{
                    findViewById<ConstraintLayout>(R.id.cl_vote_list).visibility=View.VISIBLE
                }

            }

            override fun onFailed(state: Int, message: String?) {
                if (findViewById<ConstraintLayout>(R.id.cl_vote_list)==null){
                    return
                }
                findViewById<ConstraintLayout>(R.id.cl_vote_list).visibility=View.GONE
            }

        }

        // setDispose receives the observer before the request is subscribed.
        setDispose(observer)
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(
                    AppApi::class.java
                ).getCommunityTitles(bean), observer
            )
    }
    /**
     * Created with the activity, before initView, so initRecycleView and the response handlers
     * always find the adapter.
     */
    private val mAdapter = VoteAdapter()

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=mAdapter
        // A tap on a vote asks for login first, then opens that vote's page in the web view,
        // titled with the item's title and built from its id and the user's token.
        mAdapter.setOnItemClickListener { adapter, view, position->
            if (!LoginUtils.checkLogin()) {
                return@setOnItemClickListener
            }
            val user = LoginUtils.getUser()
            val url = H5Info.toVote(mAdapter.getItem(position).id,user.token)
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("ExtraStringTitle", mAdapter.getItem(position).title)
            intent.putExtra("ExtraStringUrl", url)
            ActivityManager.JumpActivity(
                ActivityManager.getCurrentActivity(),
                CommonWebviewActivity::class.java,
                intent
            )
        }
    }




}

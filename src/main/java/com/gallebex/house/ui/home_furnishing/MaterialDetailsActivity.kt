/*
 * Shows the detail screen of a home-furnishing store and its popular goods. initView sets up the
 * collapsing app bar, the two-column goods grid and an embedded fragment. initData then reads the
 * "itemId" extra and sends two independent requests: one for the first six products and one for
 * the store record. The store response goes through setViewData, which fills the text views, keeps
 * the model in data, puts the contact mobile in a view tag and builds the media list for the top
 * photo fragment. The dial and map handlers in initEvent read that state back, so they do nothing
 * until the store request has succeeded.
 */
package com.gallebex.house.ui.home_furnishing

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.FurnishingGoodsModel
import com.gallebex.house.model.FurnishingStoreDetailsModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.StoreModel
import com.gallebex.house.ui.common.fragments.TopPhotoSelectorFragment
import com.gallebex.house.ui.home_furnishing.adapters.MaterialPopularGoodsAdapter
import com.gallebex.house.ui.home_furnishing.adapters.MaterialTagAdapter
import com.gallebex.house.ui.home_furnishing.fragments.MaterialLikeFragment
import com.gallebex.house.ui.secondhand.SurroundingFacilitiesActivity

class MaterialDetailsActivity: AppActivity() {

    /**
     * Filled by getProductList. A tap on an item opens ProductDetailsActivity with that item's id.
     */
    var mAdapter = MaterialPopularGoodsAdapter()
    /**
     * Set once in initData. It is the id for both requests and is also passed to
     * MoreFurnishingGoodsActivity and the top photo fragment.
     */
    var itemId = ""
    /**
     * Stays null until getStoreInfo returns data, so the address click handler checks it before
     * use.
     */
    var data: StoreModel? = null
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_material_details)
    }

    override fun initView() {
        super.initView()
        setAppBar()
        initRotation()
        initRecycleView()
        addFragment(R.id.fl_build_material,MaterialLikeFragment())
    }

    override fun initData() {
        super.initData()
        // The `!!` throws if the launching screen did not put an "itemId" string extra.
        itemId = intent.getStringExtra("itemId")!!
        // The two requests are not chained, and their responses may arrive in either order.
        getProductList(itemId)
        getData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TextView>(R.id.tv_consulting).setOnClickListener {
            // The phone text stays empty until setViewData runs, or if the store has no phone, and
            // then a tap does nothing.
            if (findViewById<TextView>(R.id.tv_phone_number).text.toString().isNotEmpty()) {
                val uri = Uri.parse("tel:${findViewById<TextView>(R.id.tv_phone_number).text}")
                val intent = Intent(Intent.ACTION_DIAL, uri)

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                startActivity(intent)
            }
        }
        findViewById<RTextView>(R.id.tv_call_phone).setOnClickListener {
            // The number comes from the tag that setViewData set to contact_mobile, not from the
            // store phone shown in tv_phone_number.
            if (!findViewById<RTextView>(R.id.tv_call_phone).tag?.toString().isNullOrEmpty()) {
                val uri = Uri.parse("tel:${findViewById<RTextView>(R.id.tv_call_phone).tag}")
                val intent = Intent(Intent.ACTION_DIAL, uri)

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                startActivity(intent)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_address).setOnClickListener {
            data?.let {store->
                if (!store.address.isNullOrEmpty()) {
                    // A missing or empty latitude or longitude becomes "0", so the LatLng falls
                    // back to 0,0 instead of parsing null.
                    val homeLat = if (store.lat.isNullOrEmpty()) "0" else store.lat
                    val homeLng = if (store.lng.isNullOrEmpty()) "0" else store.lng

                    val bundle = Bundle().apply {
                        putParcelable("latLng", LatLng(homeLat!!.toDouble(), homeLng!!.toDouble()))
                        putString("type", StringUtils.getString(R.string.shopping))
                        putString("address", store.address)
                        putString("name", store.name)
                        putString("id", store.id)
                        // A null banner is sent as an empty string.
                        putString("cover", if (store.banner==null) "" else store.banner)
                        putString("tag", "material")
                    }
                    ActivityManager.JumpActivity(this, SurroundingFacilitiesActivity::class.java, bundle)
                }
            }
        }
        findViewById<RTextView>(R.id.tv_more_goods).setOnClickListener {
            val bundle = Bundle().apply {
                putString("itemId",itemId)
            }
            ActivityManager.JumpActivity(this, MoreFurnishingGoodsActivity::class.java,bundle)
        }
    }

    private fun setAppBar(){
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener { _, verticalOffset ->
            val height = findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            // verticalOffset is 0 when the bar is fully expanded and falls to minus
            // totalScrollRange when it is fully collapsed, so its absolute value is the distance
            // scrolled.
            val dy = Math.abs(verticalOffset)
            if (dy <= height) {
                // Example: with a height of 400 and dy of 100, ratio is 0.25 and alpha is 63; with
                // dy of 300, ratio is 0.75 and alpha is 191. If totalScrollRange is 0, then 0
                // divided by 0f gives NaN, the else branch runs and toInt turns NaN into 0.
                val ratio = dy / height.toFloat()
                val alpha = (255 * ratio).toInt()
                // From halfway on, the top bar switches to dark icons on a white background that
                // becomes more opaque as you scroll. The title is copied from tv_title only when
                // dy equals height, that is, when the bar is fully collapsed.
                if (ratio >= 0.5) {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
                    findViewById<TextView>(R.id.house_detail_title).text = if (dy == height) findViewById<TextView>(R.id.tv_title).text else ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_black)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.found_house8)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = ratio
                    // The status bar is set up again on every offset change, with a dark font in
                    // this half.
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init()

                } else {
                    findViewById<TextView>(R.id.house_detail_title).setTextColor(ColorUtils.getColor(R.color.white))
                    findViewById<TextView>(R.id.house_detail_title).text = ""
                    findViewById<ImageView>(R.id.toleft).setImageResource(R.drawable.toleft_white)
                    findViewById<ImageView>(R.id.shape_house).setImageResource(R.drawable.share_white)
                    findViewById<LinearLayout>(R.id.house_detail_top).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    // In the lower half the view alpha is 1 - ratio, but the background alpha is
                    // near zero here. At dy 0 the bar is fully opaque as a view, yet its white
                    // background is transparent, leaving only the white icons.
                    findViewById<LinearLayout>(R.id.house_detail_top).alpha = 1 - ratio
                    ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init()
                }
            }
        }
    }

    private fun initRecycleView(){
        // Two columns; the decoration gets a spacing of 12dp and the same span count.
        findViewById<RecyclerView>(R.id.rv_popular_goods).layoutManager = GridLayoutManager(this,2);
        findViewById<RecyclerView>(R.id.rv_popular_goods).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_popular_goods).addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(),2));

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle().apply {
                // The tapped item's id is passed under the key "itemId", which
                // ProductDetailsActivity reads.
                putString("itemId",mAdapter.getItem(position).id)
            }
            ActivityManager.JumpActivity(this, ProductDetailsActivity::class.java, bundle)
        }
    }

    private fun getProductList(id: String){
        val bean = PostBean()
        val page = Page()
        // Only the first page of six items is requested. The header shows the server's total, and
        // the full list opens from tv_more_goods.
        page.current = 1
        page.pageSize = 6
        bean.page = page

        bean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getProductList(bean),
            object: BaseObserver<FurnishingGoodsModel>(){
                override fun onSuccess(response: FurnishingGoodsModel) {
                    // A null payload, an empty list, an exception and a failure all hide the whole
                    // products section.
                    if (response.data == null){
                        setHideView()
                        return
                    }
                    findViewById<RecyclerView>(R.id.rv_popular_goods).visibility = View.VISIBLE
                    mAdapter.setNewInstance(response.data?.list)
                    findViewById<TextView>(R.id.tv_goods_count).text = "热门商品（" + response.data?.pagination?.total + "）"
                    // This is checked after setNewInstance, so it reflects the list the adapter
                    // actually holds.
                    if (mAdapter.data.isEmpty()){
                        setHideView()
                    }else{
                        setShowView()
                    }
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                    setHideView()
                }
                override fun onFailed(state: Int, message: String?) {
                    setHideView()
                }

            }
        )
    }

    /**
     * The section and its divider are hidden together, so no stray line is left behind.
     */
    private fun setHideView(){
        findViewById<LinearLayout>(R.id.ll_products).visibility = View.GONE
        findViewById<View>(R.id.ll_line_product).visibility = View.GONE
    }

    private fun setShowView(){
        findViewById<LinearLayout>(R.id.ll_products).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_line_product).visibility = View.VISIBLE
    }

    private fun getData(id: String){
        val bean = PostBean()
        bean.id = id
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getStoreInfo(bean),
            object : BaseObserver<FurnishingStoreDetailsModel>() {
                override fun onSuccess(response: FurnishingStoreDetailsModel) {
                    // With no data, the screen keeps its layout defaults and data stays null.
                    // Failures and exceptions are likewise left silent.
                    if (response.data == null)
                        return
                    setViewData(response.data!!)
                }

                override fun onException(reason: ExceptionReason?) {
                    super.onException(reason)
                }

                override fun onFailed(state: Int, message: String?) {
                }
            }
        )
    }

    private fun setViewData(data: StoreModel){
        // The model is kept so that the address click handler can read its coordinates and name
        // later.
        this.data = data
        findViewById<TextView>(R.id.tv_title).text = data.name
        findViewById<TextView>(R.id.tv_address).text = data.address
        findViewById<TextView>(R.id.tv_phone_number).text = data.phone
        findViewById<TextView>(R.id.tv_service).text = data.service

        findViewById<TextView>(R.id.tv_info).text = data.info
        // When the store has no info text, the info block and its divider line are hidden.
        if (data.info.isNullOrEmpty()){
            findViewById<View>(R.id.line_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
        }

        GlideUtils.loadImgDefault(data.contact_avatar,findViewById<RImageView>(R.id.riv_head))
        findViewById<TextView>(R.id.tv_contact).text = data.contact_name
        // The mobile number lives in a view tag, which the tv_call_phone handler reads.
        findViewById<RTextView>(R.id.tv_call_phone).tag = data.contact_mobile

        val list = ArrayList<FileBean>()
        // With no banners, the logo becomes a single image entry titled "img". Otherwise each
        // banner URL becomes one entry, with the URL also used as its title.
        if (data.bannerInfo.isNullOrEmpty()){
            val bean = FileBean()
            bean.url = data.logo
            bean.title = "img"
            list.add(bean)
        }else{
            data.bannerInfo.forEach {
                val bean = FileBean()
                bean.url = it
                bean.title = it
                list.add(bean)
            }
        }

        // A video is inserted at index 0, so it comes before the images. Its cover is fengmian.
        if (!TextUtils.isEmpty(data.video)){
            val bean = FileBean()
            bean.url = data.video
            bean.cover = data.fengmian
            bean.title = "video"
            list.add(0,bean)
        }

        // Visibility is decided by tag being empty, but the chips themselves are built from
        // tagInfo.
        if (data.tag.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.ll_tag).visibility = View.GONE
        }else{
            setRecycleTag(data.tagInfo.toMutableList())
            findViewById<LinearLayout>(R.id.ll_tag).visibility = View.VISIBLE
        }

        // views is passed as the hit count and flag resource 0 is used. A null or empty fengmian
        // is sent as "".
        addTopPhoto(data.views,data.name,if (data.fengmian.isNullOrEmpty()) "" else data.fengmian,list,0)
    }

    private fun setRecycleTag(tag: MutableList<String>){
        // This local adapter shadows the goods-grid field mAdapter, and each call attaches a fresh
        // adapter to rv_tag.
        val mAdapter = MaterialTagAdapter()
        val layoutManager = LinearLayoutManager(this);
        layoutManager.orientation= LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_tag).layoutManager = layoutManager;
        findViewById<RecyclerView>(R.id.rv_tag).adapter = mAdapter
        // At most three tags are shown. For example, five tags give subList(0,3), which is a view
        // of the first three.
        if (tag.size > 3){
            mAdapter.setNewInstance(tag.subList(0,3))
        }else{
            mAdapter.setNewInstance(tag)
        }
    }

    private fun addTopPhoto(hitCount: String,name: String,cover: String,list: List<FileBean>,flagRes: Int){
        val bundle = Bundle().apply {
            putString("itemId",itemId)
            putString("itemName",name)
            putString("itemCover",cover)
            putString("itemHitCount",hitCount)
            putInt("itemFlagRes",flagRes)
            // The list is copied into an ArrayList because putParcelableArrayList takes an
            // ArrayList. This also means FileBean must be Parcelable for this to compile.
            putParcelableArrayList("itemList", ArrayList(list))
        }
        val fragment = TopPhotoSelectorFragment()
        fragment.arguments = bundle
        // The fragment reads its item id, name, cover, hit count, flag and media list from these
        // arguments.
        addFragment(R.id.fl_top_photo,fragment)
    }

    /**
     * Called from initView, but it has an empty body.
     */
    private fun initRotation(){
    }
}

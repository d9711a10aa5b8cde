/*
 * Shows one home-furnishing product whose id arrives in the "itemId" extra. initView reads that
 * id, wires the collapsing app bar, the image carousel and the recommendation grid, then requests
 * the product details. A successful response goes to setViewData, which fills the views, builds
 * the carousel list and loads the HTML description. It then chains a second request for products
 * from the same store. The store id and contact mobile are kept in view tags so the click handlers
 * in initEvent can read them once the data has loaded.
 */
package com.gallebex.house.ui.home_furnishing

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.widget.glide.GlideUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.FurnishingGoodsModel
import com.gallebex.house.model.GoodsModel
import com.gallebex.house.model.Page
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ProductDetailsModel
import com.gallebex.house.ui.home_furnishing.adapters.MaterialPopularGoodsAdapter
import com.gallebex.house.ui.secondhand.adapters.RotationAdapter
import com.gallebex.house.witger.GallerySnapHelper

import kotlinx.android.synthetic.main.activity_product_details.*
import kotlin.math.abs

class ProductDetailsActivity : AppActivity() {
    /**
     * Created in initRotation; bannerInfo uses safe calls, so it does nothing if this is still
     * null.
     */
    var housePicAllAdapter: RotationAdapter? = null
    var mAdapter = MaterialPopularGoodsAdapter()

    /**
     * Stays empty when the extra is missing, and the empty id is still sent to the details
     * request.
     */
    var itemId = ""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_product_details)
    }

    override fun initView() {
        super.initView()
        intent?.extras?.let {
            // The default argument makes a missing key give "" rather than null.
            itemId = it.getString("itemId", "")
        }
        // The views and adapters are set up before the request starts, so the response callbacks
        // find them already attached.
        setAppBar()
        initRotation()
        initRecycleView()
        getDetailsData(itemId)
    }

    override fun initEvent() {
        super.initEvent()
        ll_store.setOnClickListener {
            // The tag is filled only by setViewData, so taps before the details arrive are
            // ignored; the store id is passed on under the key "itemId".
            if (tv_store_name.tag == null) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("itemId", tv_store_name.tag.toString())
            ActivityManager.JumpActivity(this, MaterialDetailsActivity::class.java, bundle)
        }
        tv_call_phone.setOnClickListener {
            // The tag holds contact_mobile; ACTION_DIAL only opens the dialer with the number
            // filled in and places no call.
            if (!tv_call_phone.tag?.toString().isNullOrEmpty()) {
                val uri = Uri.parse("tel:${tv_call_phone.tag}")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

    }

    private fun setAppBar() {
        //监听App的Appbarlayout上下滑动变化
        app_bar!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val totalScrollRange = app_bar!!.totalScrollRange
            // Skips offsets past the scroll range, so value stays within 0..1.
            if (abs(verticalOffset) > totalScrollRange) return@OnOffsetChangedListener
            // The fraction collapsed, e.g. offset -150 with range 300 gives 0.5.
            val value = (abs(verticalOffset) / totalScrollRange.toFloat()) //计算Appbarlayout滑动的偏移量，用于在后面使用
            // Background alpha from 0 to 255; 0.5 gives 127.5, truncated to 127 by toInt.
            val alpha = 255 * value
            // From half collapsed onward the bar switches to dark icons, dark title and a dark
            // status-bar font.
            if (value >= 0.5) {
                //偏移量大于50%，动态改变透明度，使白色背景颜色变深
                house_detail_title!!.setTextColor(ColorUtils.getColor(R.color.color_333333))
                // The title text appears only when fully collapsed, i.e. when the offset equals
                // the range exactly.
                house_detail_title!!.text = if (abs(verticalOffset) == totalScrollRange) tv_title.text else ""
                toleft!!.setImageResource(R.drawable.toleft_black)
                shape_house!!.setImageResource(R.drawable.found_house8)
                house_detail_top!!.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                // Past halfway the view alpha rises with value, e.g. 0.75 gives 0.75.
                house_detail_top!!.alpha = value //透明度
                //修改状态栏字体成黑色
                ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true)
                    .navigationBarColor(R.color.white).init()
            } else {
                house_detail_title!!.setTextColor(ColorUtils.getColor(R.color.white))
                house_detail_title!!.text = ""
                toleft!!.setImageResource(R.drawable.toleft_white)
                shape_house!!.setImageResource(R.drawable.share_white)
                house_detail_top!!.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                // Below halfway the view alpha falls as value rises, e.g. 0.2 gives 0.8 while the
                // white background alpha is 51.
                house_detail_top!!.alpha = 1 - value //透明度
                //修改状态栏字体成白色
                ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false)
                    .navigationBarColor(R.color.white).init()
            }
        })
    }

    private fun initRotation() {
        housePicAllAdapter = RotationAdapter()
        // Horizontal pager; GallerySnapHelper snaps items into place while scrolling.
        val linearLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        house_detail_pic_rv!!.setLayoutManager(linearLayoutManager)
        house_detail_pic_rv!!.setAdapter(housePicAllAdapter)
        val helper = GallerySnapHelper()
        helper.attachToRecyclerView(house_detail_pic_rv)
        house_detail_pic_rv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (house_detail_pic_rv == null) {
                    return
                }
                // The video/image tabs are updated only when there is more than one item.
                if (housePicAllAdapter!!.data.size > 1) {
                    val position =
                        linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position >= 0 && position < housePicAllAdapter!!.data.size) {
                        val title = housePicAllAdapter!!.data[position].title
                        // An item titled "video" selects the video tab and calls stop() on the
                        // carousel view; any other title calls start() and selects the image tab.
                        if (title == "video") {
                            tv_video.isSelected = true
                            tv_image.isSelected = false
                            house_detail_pic_rv.stop()
                        } else {
                            house_detail_pic_rv.start()
                            tv_video.isSelected = false
                            tv_image.isSelected = true
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll movement pauses the shared video player.
                GSYVideoManager.onPause()
            }
        })
    }

    private fun initRecycleView() {
        // Two-column grid; the decoration uses dp_12 spacing for a span count of 2.
        rv_products.layoutManager = GridLayoutManager(this, 2)
        rv_products.adapter = mAdapter //设置适配器
        rv_products.addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 2))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Opens another instance of this activity for the tapped product.
            bundle.putString("itemId", mAdapter.getItem(position).id)
            ActivityManager.JumpActivity(this, ProductDetailsActivity::class.java, bundle)
        }
    }

    /**
     * 获取更多产品列表
     */
    private fun getProductList(id: String) {
        // Always asks for page 1 with 6 items, so at most one page of recommendations is shown.
        val postBean = PostBean()
        val pageBean = Page()
        pageBean.current = 1
        pageBean.pageSize = 6
        postBean.page = pageBean
        // Receives the store id from setViewData, not the product id.
        postBean.id = id


        val observable = HttpService.createService(AppApi::class.java).getProductList(postBean)

        RequestMethod.getInstance().addSubscribe(observable, object : BaseObserver<FurnishingGoodsModel>() {
            override fun onFailed(state: Int, message: String?) {
                setHideView()
            }

            override fun onSuccess(response: FurnishingGoodsModel) {
                // A null payload hides the "more" section entirely.
                if (response.data == null) {
                    setHideView()
                    return
                }
                // The grid itself becomes visible, but ll_more is shown only if the list turns out
                // to be non-empty.
                rv_products.visibility = View.VISIBLE
                mAdapter.setNewInstance(response.data?.list as MutableList<GoodsModel>?)
                // An empty or null list hides the section, since the adapter data is then empty.
                if (mAdapter.data.isEmpty()) {
                    setHideView()
                } else {
                    setShowView()
                }

            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
                setHideView()
            }
        })
    }

    private fun setHideView() {
        ll_more.visibility = View.GONE
    }

    private fun setShowView() {
        ll_more.visibility = View.VISIBLE
    }
    private fun getDetailsData(id:String){
        val postBean = PostBean()
        postBean.id = id
        val observable = HttpService.createService(AppApi::class.java).getProductDetails(postBean)

        RequestMethod.getInstance().addSubscribe(observable, object : BaseObserver<ProductDetailsModel>() {
            // Failures show the returned message through the base class; the screen keeps whatever
            // it showed before.
            override fun onFailed(state: Int, message: String?) {

            }

            override fun onSuccess(response: ProductDetailsModel) {
                // Without data the screen stays as it was, and no recommendation request is made
                // because only setViewData starts it.
                if (response.data == null) {
                    return
                }
                setViewData(response.data)

            }

            override fun onException(reason: BaseObserver.ExceptionReason?) {
                super.onException(reason)
            }
        })
    }

    private fun setViewData(data: GoodsModel) {
        tv_title.text = data.name
        tv_category.text = data.category
        tv_brand.text = data.brand
        tv_specifications.text = data.spec
        tv_color.text = data.colour
        tv_material.text = data.material
        tv_model.text = data.model
        tv_customized.text = data.custom
        tv_characteristic.text = data.feature
        GlideUtils.loadImgDefault(data.storeLogo, riv_logo)
        tv_store_name.text = data.storeName
        // Read by the ll_store click handler.
        tv_store_name.tag = data.storeId
        iv_star.setStar(data.storeLevel)
        tv_store_address.text = data.storeAddress
        //幻灯片
        bannerInfo(data)
        GlideUtils.loadImgDefault(data.contact_avatar, riv_head)
        tv_contact.text = data.contact_name
        // Read by the tv_call_phone click handler.
        tv_call_phone.tag = data.contact_mobile

        val webSettings = wv_info.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true//缩放至屏幕大小
        // loadDataWithBaseURL with a null base URL renders the HTML string directly.
        webSettings.javaScriptEnabled = true
        wv_info.loadDataWithBaseURL(null, data.info, "text/html", "utf-8", null)
        // The description section is hidden when info is null or empty, even though the WebView is
        // still loaded.
        ll_details.visibility = if (data.info.isNullOrEmpty()) View.GONE else View.VISIBLE
        //相关推荐
        getProductList(data.storeId)
    }

    private fun bannerInfo(item: GoodsModel) {
        //添加幻灯片
        val items = java.util.ArrayList<FileBean>()

        // Without banner URLs the carousel shows just the product logo, titled "img".
        if (item.bannerInfo.isNullOrEmpty()) {
            val info = FileBean()
            info.setUrl(item.logo)
            info.setTitle("img")
            items.add(info)
        } else {
            for (s in item.bannerInfo!!) {
                val info = FileBean()
                info.setUrl(s)
                // Each banner item's title is set to its own URL.
                info.setTitle(s)
                items.add(info)
            }
        }
        housePicAllAdapter?.setList(items)
        // Forces a full redraw after the list is replaced.
        housePicAllAdapter?.notifyDataSetChanged()
        // Shows the item count, e.g. three banners give "共3张".
        tv_photo_num.text = "共" + items.size + "张"
    }
}

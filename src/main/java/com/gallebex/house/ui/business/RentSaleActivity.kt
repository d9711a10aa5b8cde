/*
 * Builds a form screen for posting a property to rent out (出租) or sell (出售), checks its fields and
 * sends them in one request. initView starts the form in rent mode and loads the payment-mode
 * list. initEvent connects each picker, which writes the chosen label into a view's text and its
 * id into that view's tag. The photo, video and area pickers are separate activities whose results
 * come back through onActivityResult into imageList, cover, videoList, videoCover and
 * tv_belong_area. On submit, the listener reads those texts and tags, works out the expiry time
 * and the price per unit of area, and hands everything to postData, which builds a PostBean and
 * closes the screen when the server returns code 200.
 */
package com.gallebex.house.ui.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.StringUtils
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.FilterModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.business.adapters.PayModelAdapter
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.secondhand.TakePhotosActivity
import com.gallebex.house.ui.secondhand.VideosActivity
import kotlinx.android.synthetic.main.activity_rent_sale.*

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 发布出租出售界面
 */
class RentSaleActivity : AppActivity() {
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_sale)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * The three request codes must stay distinct, because onActivityResult chooses its branch by
     * requestCode alone.
     */
    private val CODE_PHOTO_INFO = 1 //跳转上传照片界面
    private val CODE_VIDEO_INFO = 2 //跳转上传视频界面
    private val CODE_AREA_INFO = 3 //跳转选择区域界面
    /**
     * Passed to VideosActivity on each visit and replaced by its result; postData sends only the
     * first entry.
     */
    private var videoList = ArrayList<String>() //保存用户上传视频信息
    private var videoCover = ""  //保存视频封面
    /**
     * Passed to TakePhotosActivity and replaced by its result; postData sends every entry as a
     * FileInfo, in list order.
     */
    private var imageList = ArrayList<String>() //保存用户上传图片列表
    private var cover = ""  //保存封面

    override fun initView() {
        super.initView()
        setTitleName("发布租售")

        // Text and tag must change together: the submit listener sends the tag ("1" for rent, "2"
        // for sale) as both class_id and price_type, and the text is only what the user sees.
        tv_rent_sale_type.text = "出租"
        tv_rent_sale_type.tag = "1"
        rl_sale.visibility = View.GONE
        cl_rent.visibility = View.VISIBLE

        // Loads the payment modes asynchronously, so the list may still be empty if the user
        // submits very quickly.
        initPayModel()
    }

    override fun initEvent() {
        // The chosen estate comes back in onActivityResult under CODE_AREA_INFO, which sets this
        // view's text and tag.
        tv_belong_area.setOnClickListener {
            ActivityManager.JumpActivity(
                this,
                FindAreaActivity::class.java,
                CODE_AREA_INFO
            )
        }

        tv_house_type.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this, Constants.Filters.FILTER_HOUSE_TYPE.toString(), tv_house_type.text.toString()) { model ->
                    tv_house_type.text = model.name
                    // The tag keeps the model id, and the submit listener sends it as type; the
                    // text is only what the user sees.
                    tv_house_type.tag = model.id
                })
                .show()
        }

        tv_which_area.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(AreaWheelPopup(this, tv_which_area.text.toString()) { model ->
                    tv_which_area.text = model.name
                    // The submit listener sends this tag as city, but only when the view's text is
                    // not empty.
                    tv_which_area.tag = model.id
                })
                .show()
        }

        tv_rent_sale_type.setOnClickListener {
            val data = arrayListOf("出租", "出售")
            XPopup.Builder(this)
                .asCustom(CommonWheelPopup(this, data, tv_rent_sale_type.text.toString()) { text, index ->
                    tv_rent_sale_type.text = text
                    // Index 0 gives tag "1" (rent) and index 1 gives tag "2" (sale), and only the
                    // matching price section stays visible.
                    tv_rent_sale_type.tag = (index + 1).toString()
                    if (index == 1) {
                        rl_sale.visibility = View.VISIBLE
                        cl_rent.visibility = View.GONE
                    } else {
                        rl_sale.visibility = View.GONE
                        cl_rent.visibility = View.VISIBLE
                    }
                })
                .show()
        }

        // tv_photos and tv_photos1 open the same screen; onActivityResult shows tv_photos when no
        // image is chosen and tv_photos1, with the count, otherwise.
        tv_photos.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }

        tv_photos1.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }

        // tv_video and tv_video1 follow the same pattern as the two photo entries.
        tv_video.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("videoList", videoList)
            bundle.putString("videoCover", videoCover)
            ActivityManager.JumpActivity(this, VideosActivity::class.java, bundle, CODE_VIDEO_INFO)
        }

        tv_video1.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("videoList", videoList)
            bundle.putString("videoCover", videoCover)
            ActivityManager.JumpActivity(this, VideosActivity::class.java, bundle, CODE_VIDEO_INFO)
        }

        tv_validity_date.setOnClickListener {
            // Each option must be a number followed by 天, because the submit listener removes 天
            // and parses the rest as an Int.
            val data = resources.getStringArray(R.array.validity_date).toMutableList()
            XPopup.Builder(this)
                .asCustom(CommonWheelPopup(this, data, tv_validity_date.text.toString()) { text, index ->
                    tv_validity_date.text = text
                    tv_validity_date.tag = text
                })
                .show()
        }

        tv_submit.setOnClickListener {
            // The checks run in order, and the first one that fails shows a toast and stops the
            // submit, so only one problem is reported per tap.
            if (tv_belong_area.text.toString().isEmpty()) {
                showShortToast("请选择所在选址")
                return@setOnClickListener
            }

            if (tv_which_area.text.toString().isEmpty()) {
                showShortToast("请选择所属区域")
                return@setOnClickListener
            }

            if (tv_house_type.text.toString().isEmpty()) {
                showShortToast("请选择房源类型")
                return@setOnClickListener
            }

            if (et_client_name.text.isEmpty()) {
                ToastUtils.showShort("请输入称呼")
                return@setOnClickListener
            }

            if (et_acreage.text.isEmpty()) {
                ToastUtils.showShort("请输入面积")
                return@setOnClickListener
            }

            if (et_title.text.isEmpty()) {
                ToastUtils.showShort("请输入房源标题")
                return@setOnClickListener
            }

            if (!StringUtils.isValidPhoneNumber(et_phone_number.text.toString())) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            
            val estateId = tv_belong_area.tag.toString()
            val estateName = tv_belong_area.text.toString()
            // An empty price field is sent as "0", and a zero price makes averagePrice "0".
            val price = if (et_sale_price.text.toString().isNotEmpty()) et_sale_price.text.toString() else "0"
            var rentPrice = if (et_rent_price.text.toString().isNotEmpty()) et_rent_price.text.toString() else "0"
            val validityDate = tv_validity_date.text.toString()
            if (validityDate.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            }
            // For example, "30天" becomes 30; any text that is not a number after 天 is removed
            // makes toInt throw.
            val days = validityDate.replace("天", "").toInt()
            // Gives the expiry in Unix seconds: for 30 days it adds 2,592,000,000 ms to the
            // current time and then divides the total by 1000.
            val timeout = ((System.currentTimeMillis() + days * 1000 * 60 * 60 * 24L) / 1000).toString()
            val acreage = et_acreage.text.toString()
            val type = tv_house_type.tag.toString()
            val city = if (tv_which_area.text.toString().isEmpty()) "" else tv_which_area.tag.toString()
            val priceType = tv_rent_sale_type.tag.toString()
            val contactName = et_client_name.text.toString()
            val title = et_title.text.toString()
            val address = et_address.text.toString()
            // In sale mode the sale price takes the place of rentPrice, so the one variable
            // carries the price for whichever mode is active.
            if (priceType != "1") rentPrice = price
            // Gives the price times 10000 divided by the area, rounded up to two decimals: a price
            // of 3 with an area of 90 gives 333.333…, which becomes "333.34". A zero price or a
            // zero area gives "0" and skips the division.
            val averagePrice = if (rentPrice.toDouble() == 0.0 || acreage.toDouble() == 0.0) {
                "0"
            } else {
                val result = (rentPrice.toDouble() * 10000 / acreage.toDouble())
                BigDecimal.valueOf(result).setScale(2, RoundingMode.CEILING).toString()
            }
            val info = et_content.text.toString()
            // Only rent mode sends a payment mode; sale mode sends an empty string.
            val payType = if (priceType == "1") getPayType() else ""
            val contactMobile = et_phone_number.text.toString()
            // priceType is passed twice, once as classId and once as priceType.
            postData(estateId,
                estateName,
                city,
                priceType,
                type,
                contactName,
                title,
                address,
                rentPrice,
                priceType,
                averagePrice,
                acreage,
                payType,
                timeout,
                info,
                contactMobile)
        }
    }

    /**
     * Results with any code other than RESULT_OK are ignored, so earlier choices stay as they
     * were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_PHOTO_INFO) {
                val list = data?.getStringArrayListExtra("imageList")
                // The screen that returns must supply both the list and the cover, because the
                // non-null assertions throw if either is missing.
                cover = data?.getStringExtra("cover")!!
                // Clearing first replaces the earlier selection instead of adding to it.
                imageList.clear()
                imageList.addAll(list!!)
                if (list.isEmpty()) {
                    tv_photos.visibility = View.VISIBLE
                    tv_photos1.visibility = View.GONE
                } else {
                    tv_photos.visibility = View.GONE
                    tv_photos1.visibility = View.VISIBLE
                }
                // The count text is set even when the list is empty, but tv_photos1 is then
                // hidden.
                tv_photos1.text = "已上传${list.size}张"
            } else if (requestCode == CODE_VIDEO_INFO) {
                val list = data?.getStringArrayListExtra("videoList")
                videoCover = data?.getStringExtra("videoCover")!!
                videoList.clear()
                videoList.addAll(list!!)
                if (list.isEmpty()) {
                    tv_video.visibility = View.VISIBLE
                    tv_video1.visibility = View.GONE
                } else {
                    tv_video.visibility = View.GONE
                    tv_video1.visibility = View.VISIBLE
                }
                tv_video1.text = "已上传${list.size}个"
            } else if (requestCode == CODE_AREA_INFO) {
                // Only the text is checked on submit; the id in the tag is sent as estate_id.
                val id = data?.getStringExtra("item_id")
                val name = data?.getStringExtra("item_name")
                tv_belong_area.text = name
                tv_belong_area.tag = id
            }
        }
    }

    private fun postData(estateId: String,
                         estateName: String,
                         city: String,
                         classId: String,
                         type: String,
                         contactName: String,
                         title: String,
                         address: String,
                         price: String,
                         priceType: String,
                         averagePrice: String,
                         acreage: String,
                         payType: String,
                         timeout: String,
                         info: String,
                         contactMobile:String) {
        // The loading dialog stays open until one of the request callbacks closes it.
        showLoadingDialog("")
        val bean = PostBean().apply {
            this.estate_id = estateId
            this.estate_name = estateName
            this.city = city
            this.class_id = classId
            this.type = type
            this.contactName = contactName
            this.title = title
            this.address = address
            this.price = price
            this.price_type = priceType
            this.average_price = averagePrice
            this.acreage = acreage
            this.pay_type = payType
            this.timeout = timeout
            this.info = info
            this.contactMobile = contactMobile
            // With no cover chosen, img keeps whatever PostBean gives it by default.
            if (cover.isNotEmpty()) this.img = cover
            val list = ArrayList<PostBean.FileInfo>()
            for (i in 0 until imageList.size) {
                val item = PostBean.FileInfo().apply {
                    url = imageList[i]
                    // Each file's title is its position as a string, so the first image gets "0".
                    this.title = i.toString()
                }
                list.add(item)
            }
            this.fileInfo = list
            // Only the first video is sent; any others in videoList are left out.
            if (videoList.isNotEmpty()) this.video = videoList[0]
        }
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).addBusinessInfo(bean),
                object : BaseObserver<ResultDataModel>() {
                    override fun onSuccess(response: ResultDataModel) {
                        // Only code 200 counts as success. In that case the server's data.msg is
                        // shown if it has text, otherwise a default success message, and the
                        // screen closes. Any other code shows response.msg and leaves the form
                        // open so the user can try again.
                        if (response.code == 200) {
                            if (response.data != null) {
                                if (response.data.msg != null && response.data.msg.isNotEmpty()) {
                                    ToastUtils.showShort(response.data.msg)
                                } else {
                                    ToastUtils.showShort("发布成功")
                                }
                            } else {
                                ToastUtils.showShort("发布成功")
                            }
                            closeLoadingDialog()
                            finish()
                        } else {
                            closeLoadingDialog()
                            ToastUtils.showShort(response.msg)
                        }
                    }

                    // A failed request keeps the form and everything entered in it.
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                        ToastUtils.showShort("发布失败")
                    }

                })
    }

    /**************出租付款模式列表适配************/
    private fun initPayModel() {
        // The payment modes scroll horizontally, and change animations are turned off so the
        // redraw after each selection does not flicker.
        rv_pay_model.setHasFixedSize(true)
        (rv_pay_model.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_pay_model.layoutManager = layoutManager
        rv_pay_model.adapter = mAdapter

        // Keeps exactly one item checked. Tapping the item that is already checked does nothing;
        // tapping another item checks it alone and redraws the whole list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.data[position].isCheck) return@setOnItemClickListener
            for (i in 0 .. mAdapter.data.size - 1) {
                mAdapter.data[i].isCheck = i == position
            }
            mAdapter.notifyDataSetChanged()
        }

        getPayModelData(Constants.Filters.FILTER_PAY_MODEL.toString())
    }

    /**
     * Created when the activity is constructed, so it already exists when initView calls
     * initPayModel.
     */
    val mAdapter = PayModelAdapter()

    /**
     * Asks for the menu with id filterId. On success it checks the first item, so getPayType has a
     * default selection; on failure the list stays empty.
     */
    private fun getPayModelData(filterId: String) {
        val data = java.util.ArrayList<FilterModel>()
        val bean = PostBean()
        bean.menuId = filterId
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).getLinkMenu(bean),
                object : BaseObserver<FilterBean>() {
                    override fun onFailed(state: Int, message: String?) {

                    }

                    override fun onSuccess(response: FilterBean) {
                        if (response.data != null) {
                            data.clear()
                            data.addAll(response.data)
                            if (response.data.isNotEmpty()) response.data[0].isCheck = true
                            mAdapter.setList(response.data)
                        }
                    }
                })
    }

    /**
     * Returns the id of the first checked item, or "51" when nothing is checked, for example
     * before the list has loaded.
     */
    private fun getPayType(): String {
        for (model in mAdapter.data) {
            if (model.isCheck) return model.id
        }
        return "51"
    }
}

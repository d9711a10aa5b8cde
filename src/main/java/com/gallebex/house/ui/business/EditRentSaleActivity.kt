/*
 * Edits an existing rent-or-sale listing. initView reads the serialized OfficeBuildingDataModel
 * passed under the "item" extra, and setView copies its fields into the form, keeping display
 * names as view text and the matching ids in each view's tag. Click handlers in initEvent open
 * wheel popups or child activities, and onActivityResult writes photo, video and estate choices
 * back into the shared imageList, videoList, cover and videoCover fields and into the tags. On
 * submit the form is checked in a fixed order, the expiry timestamp and per-area price are
 * derived, and postData sends one PostBean to updateBusinessStatus, finishing with RESULT_OK on
 * code 200. The pay-mode options load separately through getPayModelData, and getPayType reads the
 * checked one only for rentals.
 */
package com.gallebex.house.ui.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.gallebex.house.model.OfficeBuildingDataModel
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
 * The tags on tv_belong_area, tv_rent_sale_type, tv_house_type and tv_which_area hold the ids that
 * submit sends, while their text is only what the user sees, so any new code that sets one of
 * these texts must also set the matching tag.
 */
class EditRentSaleActivity : AppActivity() {

    /**
     * Request codes for the three child screens; onActivityResult tells results apart only by
     * these values, so they must stay distinct.
     */
    private val CODE_PHOTO_INFO: Int = 1
    private val CODE_VIDEO_INFO: Int = 2
    private val CODE_AREA_INFO: Int = 3

    /**
     * The media chosen so far. Both lists go to the child screens as extras, are replaced
     * wholesale from their results, and are read by postData on submit, which posts only the first
     * video.
     */
    private val videoList = ArrayList<String>()
    private var videoCover = ""
    private val imageList = ArrayList<String>()
    /**
     * Cover image url; postData sets img only when this is non-empty.
     */
    private var cover = ""
    /**
     * Pay-mode options; initPayModel wires it up, getPayModelData fills it, and the checked item's
     * id becomes pay_type for rentals.
     */
    val mAdapter = PayModelAdapter()
    /**
     * Id of the listing being edited, sent as PostBean.id; it stays empty when no item was passed.
     */
    private var itemId = ""

    private var item: OfficeBuildingDataModel? = null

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
     * The listing is read before setView runs, so the form opens already filled in.
     */
    override fun initView() {
        super.initView()
        if (intent != null) {
            this.item = intent?.extras?.getSerializable("item") as OfficeBuildingDataModel
        }

        setTitleName("编辑租售")

        setView()

    }

    /**
     * Fills the form from item. With a null item the fields stay blank and pay modes load with no
     * preselection, so the first option ends up checked.
     */
    private fun setView() {
        if (item != null) {
            itemId = item!!.id

            tv_belong_area.text = item!!.estate_name
            tv_belong_area.tag = item!!.estate_id
            tv_rent_sale_type.text = item!!.class_name
            tv_rent_sale_type.tag = item!!.class_id
            // class_id "1" is treated as rent: the rent price block cl_rent is shown and the sale
            // block rl_sale hidden, and any other value shows the sale block. This matches the
            // type menu in initEvent, whose first entry produces tag "1".
            if (item!!.class_id == "1") {
                rl_sale.visibility = View.GONE
                cl_rent.visibility = View.VISIBLE
            } else {
                rl_sale.visibility = View.VISIBLE
                cl_rent.visibility = View.GONE

            }
            tv_house_type.text = item!!.typeName
            tv_house_type.tag = item!!.type
            tv_which_area.text = item!!.cityName
            tv_which_area.tag = item!!.city
            et_address.setText(item!!.address)
            et_acreage.setText(item!!.acreage)
            // The single price fills both price fields; on submit only the field matching class_id
            // is read back as chosenPrice.
            et_sale_price.setText(item!!.price)
            et_rent_price.setText(item!!.price)
            et_title.setText(item!!.title)
            et_content.setText(item!!.info)
            et_client_name.setText(item!!.contact_name)
            et_phone_number.setText(item!!.contact_phone)

            cover = if (item!!.img.isNullOrEmpty()) "" else item!!.img
            imageList.clear()
            // fileInfo may be null, in which case imageList stays empty and the upload prompt
            // tv_photos shows instead of the count.
            item!!.fileInfo?.forEach {
                imageList.add(it.url)
            }
            // Exactly one of tv_photos and tv_photos1 is visible; both open the same photo screen.
            if (imageList.isEmpty()) {
                tv_photos.visibility = View.VISIBLE
                tv_photos1.visibility = View.GONE
            } else {
                tv_photos.visibility = View.GONE
                tv_photos1.visibility = View.VISIBLE
            }
            tv_photos1.text = "已上传" + imageList.size + "张"


            videoList.clear()
            // The model holds a single video url, so videoList has zero or one entry here.
            if (!item!!.video.isNullOrEmpty()) {
                videoList.add(item!!.video)
            }
            if (videoList.isEmpty()) {
                tv_video.visibility = View.VISIBLE
                tv_video1.visibility = View.GONE
            } else {
                tv_video.visibility = View.GONE
                tv_video1.visibility = View.VISIBLE
            }
            tv_video1.text = "已上传" + videoList.size + "个"

            // A null pay_type becomes "", which matches no option id, so getPayModelData checks
            // the first option.
            initPayModel(if (item!!.pay_type == null) "" else item!!.pay_type)
        } else {
            initPayModel("")
        }
    }

    override fun initEvent() {
        tv_belong_area.setOnClickListener {
            // FindAreaActivity replies with item_id and item_name, handled under CODE_AREA_INFO in
            // onActivityResult.
            ActivityManager.JumpActivity(this, FindAreaActivity::class.java, CODE_AREA_INFO)
        }
        tv_house_type.setOnClickListener {
            val lastValue = tv_house_type.text.toString()
            val dialog = XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(
                        this@EditRentSaleActivity,
                        Constants.Filters.FILTER_HOUSE_TYPE.toString(),
                        lastValue
                    ) {
                        // The callback sets both the shown name and the id tag that submit sends
                        // as type.
                        tv_house_type.text = it.name
                        tv_house_type.tag = it.id
                    })
            dialog.show()
        }
        tv_which_area.setOnClickListener {
            val lastValue = tv_which_area.text.toString()
            val dialog = XPopup.Builder(this)
                .asCustom(AreaWheelPopup(this@EditRentSaleActivity, lastValue) {
                    // The id tag set here is what submit sends as city.
                    tv_which_area.text = it.name
                    tv_which_area.tag = it.id
                })
            dialog.show()
        }
        tv_rent_sale_type.setOnClickListener {
            val menusTitle = arrayListOf("出租", "出售")
            val lastValue = tv_rent_sale_type.text.toString()
            val dialog = XPopup.Builder(this)
                .asCustom(
                    CommonWheelPopup(
                        this@EditRentSaleActivity,
                        menusTitle,
                        lastValue
                    ) { value1: String, value2: Int ->
                        tv_rent_sale_type.text = value1
                        // The menu index starts at zero, so the first entry gives tag "1" and the
                        // second gives "2"; setView and submit both treat "1" as rent.
                        tv_rent_sale_type.tag = (value2 + 1).toString()
                        // Index 1, the second entry, shows the sale price block; index 0 shows the
                        // rent block.
                        if (value2 == 1) {
                            rl_sale.visibility = View.VISIBLE
                            cl_rent.visibility = View.GONE
                        } else {
                            rl_sale.visibility = View.GONE
                            cl_rent.visibility = View.VISIBLE
                        }
                    })
            dialog.show()
        }
        // The current list and cover go with the request, so the user edits the existing set
        // instead of starting over.
        tv_photos.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(
                this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO
            )
        }
        tv_photos1.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(
                this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO
            )
        }
        // The current videos and videoCover go to VideosActivity the same way photos go to
        // TakePhotosActivity.
        tv_video.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("videoList", videoList)
            bundle.putString("videoCover", videoCover)
            ActivityManager.JumpActivity(
                this, VideosActivity::class.java, bundle, CODE_VIDEO_INFO
            )
        }
        tv_video1.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("videoList", videoList)
            bundle.putString("videoCover", videoCover)
            ActivityManager.JumpActivity(
                this, VideosActivity::class.java, bundle, CODE_VIDEO_INFO
            )
        }
        tv_validity_date.setOnClickListener {
            // Submit strips "天" from the chosen entry and parses the rest with toInt, so every
            // entry in this array must be a number followed by that character.
            val validityDates = resources.getStringArray(R.array.validity_date)
            val lastValue = tv_validity_date.text.toString()

            val dialog = XPopup.Builder(this)
                .asCustom(
                    CommonWheelPopup(
                        this@EditRentSaleActivity,
                        validityDates.toMutableList(),
                        lastValue
                    ) { value1: String, _: Int ->
                        tv_validity_date.text = value1
                        // The tag is set, but submit reads the text of tv_validity_date.
                        tv_validity_date.tag = value1
                    })
            dialog.show()
        }

        // Checks run in this order and stop at the first failure with a toast, so a single tap
        // shows at most one message.
        tv_submit.setOnClickListener {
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
            val mClientName = et_client_name.text
            if (mClientName.isEmpty()) {
                ToastUtils.showShort("请输入称呼")
                return@setOnClickListener
            }

            val mAcreage = et_acreage.text
            if (mAcreage.isEmpty()) {
                ToastUtils.showShort("请输入面积")
                return@setOnClickListener
            }
            val mTitle = et_title.text
            if (mTitle.isEmpty()) {
                ToastUtils.showShort("请输入房源标题")
                return@setOnClickListener
            }
            if (!StringUtils.isValidPhoneNumber(et_phone_number.text.toString())) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            val estateId = tv_belong_area.tag.toString()
            val estateName = tv_belong_area.text.toString()
            val price = et_sale_price.text.toString()
            val mOutSalePrice = if (price.isNotEmpty()) {
                price
            } else {
                "0"
            }
            val rent = et_rent_price.text.toString()
            val mOutRentPrice = if (rent.isNotEmpty()) {
                rent
            } else {
                "0"
            }
            val validity_date = tv_validity_date.text.toString()
            if (validity_date.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            }
            // For an entry of "30天": days = 30, endDate is now plus 30 × 86,400,000 ms, and
            // timeout is that moment in whole epoch seconds.
            val days = validity_date.replace("天", "").toInt()
            val endDate = System.currentTimeMillis() + days * 1000 * 60 * 60 * 24L
            val timeout = (endDate / 1000).toString()
            val acreage = et_acreage.text.toString()
            val type = tv_house_type.tag.toString()
            val city = if (tv_which_area.text.toString().isEmpty()) "" else tv_which_area.tag.toString()
            // classId comes from the tag, which either setView or the type popup has set.
            val classId = tv_rent_sale_type.tag.toString()
            val contactName = et_client_name.text.toString()
            val title = et_title.text.toString()
            val address = et_address.text.toString()
            // Rentals send the rent field; every other class sends the sale field.
            val chosenPrice = if (classId == "1") mOutRentPrice else mOutSalePrice
            val averagePrice = if (chosenPrice.toDouble() != 0.0 && acreage.toDouble() != 0.0) {
                // For a total of 100 over 3 units of area: 100 * 10000 / 3 = 333333.333..., which
                // CEILING rounds up to "333333.34". BigDecimal.valueOf takes the double's short
                // decimal form, so a result of 3.2 stays "3.20" rather than rounding up by 0.01.
                val perArea = chosenPrice.toDouble() * 10000 / acreage.toDouble()
                val price = BigDecimal.valueOf(perArea)
                price.setScale(2, RoundingMode.CEILING).toString()
            } else {
                "0"
            }
            // Only rentals carry a pay type; sales send an empty string.
            val pay_type = if (classId == "1") getPayType() else ""
            val info = et_content.text.toString()
            val contactMobile = et_phone_number.text.toString()
            // classId is passed twice, as class_id and as price_type, so both fields carry the
            // same value.
            postData(
                itemId,
                estateId,
                estateName,
                city,
                classId,
                type,
                contactName,
                title,
                address,
                chosenPrice,
                classId,
                averagePrice,
                acreage,
                pay_type,
                timeout,
                info,
                contactMobile
            )
        }
    }

    /**
     * Results other than RESULT_OK, such as backing out of a child screen, leave the current lists
     * and tags unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_PHOTO_INFO) {
                val imageList = data?.getStringArrayListExtra("imageList")
                // The !! means a RESULT_OK from the photo screen must include both the cover and
                // imageList extras.
                this.cover = data?.getStringExtra("cover")!!
                this.imageList.clear()
                // The list is refilled in place, so the same object is what the next photo request
                // sends as an extra.
                this.imageList.addAll(imageList!!)

                if (imageList.isEmpty()) {
                    tv_photos.visibility = View.VISIBLE
                    tv_photos1.visibility = View.GONE
                } else {
                    tv_photos.visibility = View.GONE
                    tv_photos1.visibility = View.VISIBLE
                }
                tv_photos1.text = "已上传" + imageList.size + "张"
            } else if (requestCode == CODE_VIDEO_INFO) {
                val videoList = data?.getStringArrayListExtra("videoList")
                // As with photos, a RESULT_OK from the video screen must include both videoCover
                // and videoList extras.
                this.videoCover = data?.getStringExtra("videoCover")!!
                this.videoList.clear()
                this.videoList.addAll(videoList!!)

                if (videoList.isEmpty()) {
                    tv_video.visibility = View.VISIBLE
                    tv_video1.visibility = View.GONE
                } else {
                    tv_video.visibility = View.GONE
                    tv_video1.visibility = View.VISIBLE
                }
                tv_video1.text = "已上传" + videoList.size + "个"
            } else if (requestCode == CODE_AREA_INFO) {
                // Either extra may be null; text and tag are set exactly as received.
                val item_id = data?.getStringExtra("item_id")
                val item_name = data?.getStringExtra("item_name")
                tv_belong_area.text = item_name
                tv_belong_area.tag = item_id
            }
        }
    }

    /**
     * Copies the form values into a PostBean, adds the cover, the images and the first video, and
     * sends it through updateBusinessStatus. The loading dialog opened first is closed on every
     * path: success, a non-200 code and a failed request.
     */
    private fun postData(
        id: String,
        estateId: String,
        estateName: String,
        city: String,
        class_id: String,
        type: String,
        contactName: String,
        title: String,
        address: String,
        price: String,
        price_type: String,
        average_price: String,
        acreage: String,
        pay_type: String,
        timeout: String,
        info: String,
        contactMobile: String
    ) {
        showLoadingDialog("")
        val postBean = PostBean()
        postBean.id = id
        postBean.estate_id = estateId
        postBean.estate_name = estateName
        postBean.city = city
        postBean.class_id = class_id
        postBean.type = type
        postBean.contactName = contactName
        postBean.title = title
        postBean.address = address
        postBean.price = price
        postBean.price_type = price_type
        postBean.average_price = average_price
        postBean.acreage = acreage
        postBean.pay_type = pay_type
        postBean.timeout = timeout
        postBean.info = info
        postBean.contactMobile = contactMobile
        if (cover.isNotEmpty()) {
            postBean.img = cover
        }
        val fileInfo = arrayListOf<PostBean.FileInfo>()
        // Each image becomes a FileInfo whose title is its position counted from zero, so the
        // third image gets title "2".
        for (index in 0 until imageList.size) {
            val file = PostBean.FileInfo()
            file.url = imageList[index]
            file.title = index.toString()
            fileInfo.add(file)
        }
        postBean.fileInfo = fileInfo
        if (videoList.isNotEmpty()) {
            postBean.video = videoList[0]
        }
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .updateBusinessStatus(postBean),
            object : BaseObserver<ResultDataModel>() {
                override fun onSuccess(response: ResultDataModel) {
                    // Only code 200 counts as success, and a message in data.msg is preferred over
                    // the default text. Any other code shows the top-level msg and keeps the
                    // screen open for another try.
                    if (response.code == 200) {
                        if (response.data != null && !response.data.msg.isNullOrEmpty()) {
                            ToastUtils.showShort(response.data.msg)
                        } else {
                            ToastUtils.showShort("发布成功")
                        }

                        closeLoadingDialog()
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
                        this@EditRentSaleActivity.setResult(Activity.RESULT_OK)
                        // 结束当前Activity
                        finish()
                    } else {
                        closeLoadingDialog()
                        ToastUtils.showShort(response.msg)
                    }
                }

                // A failed request keeps the screen open with the form as entered.
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("发布失败")
                }
            }
        )

    }

    /**
     * Sets up the horizontal pay-mode list and its single-choice click rule, then requests the
     * options. setView calls it once, with the listing's current pay_type.
     */
    private fun initPayModel(pay_type: String) {
        rv_pay_model.setHasFixedSize(true)
        val animator: RecyclerView.ItemAnimator? = rv_pay_model.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_pay_model.layoutManager = linearLayoutManager
        rv_pay_model.adapter = mAdapter
        // Item 点击监听
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.data[position].isCheck) {
                return@setOnItemClickListener
            }
            for (index in 0 until mAdapter.data.size) {
                mAdapter.data[index].isCheck = index == position
            }
            mAdapter.notifyDataSetChanged()
        }
        getPayModelData(Constants.Filters.FILTER_PAY_MODEL.toString(), pay_type)
    }

    /**
     * Fetches the options for the given menu id and checks the one whose id equals pay_type,
     * falling back to the first option when none match. A null response list leaves the adapter as
     * it was, and failures are ignored.
     */
    private fun getPayModelData(
        filterid: String, pay_type: String
    ) {
        val filters = ArrayList<FilterModel>()
        val postBean = PostBean()
        postBean.menuId = filterid
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getLinkMenu(postBean), object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    if (response.data != null) {
                        filters.clear()
                        filters.addAll(response.data)
                        var isCheck = false
                        // If several options share the id, all of them are checked, and getPayType
                        // returns the first in adapter order.
                        for (item in response.data) {
                            if (item.id == pay_type) {
                                isCheck = true
                                item.isCheck = true
                            }
                        }
                        if (!isCheck && response.data.isNotEmpty()) {
                            response.data[0].isCheck = true
                        }
                        mAdapter.setList(response.data)
                    }
                }

                override fun onFailed(state: Int, message: String?) {
                }
            }
        )
    }

    /**
     * Returns the id of the first checked option. The fixed fallback applies only when nothing is
     * checked, for instance when the option request failed or returned an empty list.
     */
    private fun getPayType(): String {
        for (item in mAdapter.data) {
            if (item.isCheck) return item.id
        }
        return "51" // 默认值
    }

}

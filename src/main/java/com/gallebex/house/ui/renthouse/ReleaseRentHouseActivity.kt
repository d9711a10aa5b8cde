/*
 * Collects a rental listing from a form and posts it to the server. initView reads the rent type
 * from the intent, wires the pay-type radio group and builds the facilities grid. initData styles
 * the system bars and loads the facility options into that grid, and initEvent attaches the
 * pickers and the submit handler. Choices live partly in view text and tags (community, area,
 * floor, decoration and orientation ids sit in tags) and partly in fields that onActivityResult
 * fills (photos, cover, community coordinates and address). On submit the handler validates the
 * required fields, converts the house-type text and validity period into request values and hands
 * everything to addHouseInfo, which closes the screen once the server answers with code 200.
 */
package com.gallebex.house.ui.renthouse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddRentHouseInfoPostBean
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.dialog.HouseTypeWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.FindCommunities2Activity
import com.gallebex.house.ui.secondhand.TakePhotosActivity
import com.gallebex.house.ui.secondhand.adapters.Decoration2Adapter
import kotlinx.android.synthetic.main.activity_release_rent.*

/**
 * 租房发布
 */
class ReleaseRentHouseActivity : AppActivity(), HouseTypeWheelPopup.OnChangeItemListener {
    // Request code for the community picker. onActivityResult tells it apart from CODE_PHOTO_INFO
    // only by value, so the two must differ.
    private var CODE_COMMUNITY_INFO = 0
    // Facilities grid adapter, created in initCharacteristicView. getLinkMenu fills it and submit
    // reads it, so both rely on initView having created it first.
    private var mAdapter: Decoration2Adapter? = null
    private val CODE_PHOTO_INFO = 1
    // Rent type from the intent extra itemType, defaulting to whole rent. It picks the screen
    // title and is sent as rentType.
    var itemType = Constants.RentHouseType.TYPE_WHOLE
    // Photo paths returned by TakePhotosActivity. Their order decides each FileInfo title in
    // addHouseInfo, and the same instance is handed back to the picker each time it opens.
    private var imageList = ArrayList<String>()
    // Cover image from the photo picker. It is sent as img only when not empty.
    private var cover = ""
    private var payType = "50"
    // Filled from the community picker result together with itemLat and itemLng. If no community
    // was picked, they stay empty strings and are sent that way.
    var itemAddress = ""
    var itemLat = ""
    var itemLng = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_release_rent)
    }

    override fun initView() {
        super.initView()
        itemType = intent.getIntExtra("itemType", Constants.RentHouseType.TYPE_WHOLE)
        setTitleName(if (itemType == Constants.RentHouseType.TYPE_WHOLE) "整租" else "合租")
        // Maps each radio button to a pay-type code, as EditRentHouseActivity reads them back
        // (rb_one 51, rb_two 52, rb_three 53). An unknown id keeps the current value.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            payType = when (checkedId) {
                R.id.rb_three -> {
                    "53"
                }
                R.id.rb_one -> {
                    "51"
                }
                R.id.rb_two -> {
                    "52"
                }
                else -> {
                    payType
                }
            }
        }
        // Checked after the listener is registered, so the listener fires and payType starts at
        // "51" rather than the "50" initial value.
        rb_one.isChecked = true
        // Creates mAdapter, which getLinkMenu and the submit handler later use.
        initCharacteristicView()
    }

    override fun initData() {
        super.initData()
        // Sets white status and navigation bars with dark status-bar icons, and lays content out
        // inside the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        getLinkMenu()
    }

    override fun initEvent() {
        super.initEvent()
        // Both photo entries open the same picker with the current images and cover, so earlier
        // choices carry over. Only one entry is visible at a time, switched in onActivityResult.
        tv_photos.setOnClickListener {
            var bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }
        tv_photos1.setOnClickListener {
            var bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }
        tv_which_community.setOnClickListener {
            // The picked community comes back through onActivityResult under CODE_COMMUNITY_INFO.
            ActivityManager.JumpActivity(this, FindCommunities2Activity::class.java, CODE_COMMUNITY_INFO)
        }
        tv_which_area.setOnClickListener {
            val oldAreaName: String = tv_which_area.text.toString()
            // The current text goes to the popup. The picked item's name becomes the text and its
            // id the tag, and submit sends that tag as city.
            XPopup.Builder(this@ReleaseRentHouseActivity)
                    .asCustom(AreaWheelPopup(this@ReleaseRentHouseActivity, oldAreaName) { item ->
                        tv_which_area.text = item.name
                        tv_which_area.tag = item.id
                    })
                    .show()
        }
        tv_which_house_type.setOnClickListener {
            // Builds the option lists 1室 to 8室, 0厅 to 8厅 and 0卫 to 8卫 with post-incremented
            // counters.
            val shi: MutableList<String> = mutableListOf()
            var count = 1
            repeat(8, {
                shi.add("${count++}室")
            })
            val ting: MutableList<String> = mutableListOf()
            var ting_count = 0
            repeat(9, {
                ting.add("${ting_count++}厅")
            })
            val wei: MutableList<String> = mutableListOf()
            var wei_count = 0
            repeat(9, {
                wei.add("${wei_count++}卫")
            })
            var s = ""
            var t = ""
            var w = ""
            // Splits the current label back into its three parts, each keeping its unit character,
            // so the popup can start from them. For example, 2室1厅1卫 gives s = 2室 (0 until 2), t =
            // 1厅 (2 until 4) and w = 1卫 (4 until 6). The label is only set by onChangeItem, which
            // joins the parts in this order.
            if (tv_which_house_type.text.isNotEmpty()) {
                val house_text = tv_which_house_type.text
                s = house_text.subSequence(0, house_text.lastIndexOf("室") + 1).toString()
                t = house_text.subSequence(house_text.indexOf("室") + 1, house_text.lastIndexOf("厅") + 1).toString()
                w = house_text.subSequence(house_text.indexOf("厅") + 1, house_text.lastIndexOf("卫") + 1).toString()
            }
            // This activity is passed as the listener, so the choice arrives in onChangeItem.
            XPopup.Builder(this@ReleaseRentHouseActivity)
                    .asCustom(HouseTypeWheelPopup(this@ReleaseRentHouseActivity, s, t, w, shi, ting, wei, this@ReleaseRentHouseActivity))
                    .show()
        }
        // Floor, decoration and orientation share FloorWheelPopup and are told apart by the filter
        // id passed as its second argument. Each stores the picked name as text and the id as tag.
        tv_which_floor.setOnClickListener {
            val oldAreaName: String = tv_which_floor.text.toString()
            XPopup.Builder(this@ReleaseRentHouseActivity)
                    .asCustom(FloorWheelPopup(
                            this@ReleaseRentHouseActivity,
                            Constants.Filters.FILTER_BUILDING_CLASS.toString(),
                            oldAreaName) { item ->
                        tv_which_floor.text = item.name
                        tv_which_floor.tag = item.id
                    }).show()
        }
        tv_which_decoration.setOnClickListener {
            val oldAreaName: String = tv_which_decoration.text.toString()
            XPopup.Builder(this@ReleaseRentHouseActivity)
                    .asCustom(FloorWheelPopup(
                            this@ReleaseRentHouseActivity,
                            Constants.Filters.FILTER_DECORATION.toString(),
                            oldAreaName) { item ->
                        tv_which_decoration.text = item.name
                        tv_which_decoration.tag = item.id
                    }).show()
        }
        tv_which_orientation.setOnClickListener {
            val oldAreaName: String = tv_which_orientation.text.toString()
            XPopup.Builder(this@ReleaseRentHouseActivity)
                    .asCustom(FloorWheelPopup(
                            this@ReleaseRentHouseActivity,
                            Constants.Filters.FILTER_ORIENTATION.toString(),
                            oldAreaName) { item ->
                        tv_which_orientation.text = item.name
                        tv_which_orientation.tag = item.id
                    }).show()
        }
        // Options come from the validity_date string array. The picked label is stored as both
        // text and tag, and submit parses the text.
        tv_validity_date.setOnClickListener {
            val itemList = resources.getStringArray(R.array.validity_date)
            val oldItemName: String = tv_validity_date.text.toString()
            XPopup.Builder(this@ReleaseRentHouseActivity).asCustom(
                    CommonWheelPopup(this@ReleaseRentHouseActivity, itemList.toMutableList(), oldItemName) { item, position ->
                        tv_validity_date.text = item
                        tv_validity_date.tag = item
                    }
            ).show()
        }
        // Checks run in this order: login, community, area, house type, name, title, then
        // validity, so only the first missing item is reported. Floor, decoration, orientation,
        // acreage, price, phone and description are optional and go out as empty strings when
        // unset.
        tv_submit.setOnClickListener {
            val validity = tv_validity_date.text.toString()
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if (tv_which_community.text.isEmpty()) {
                ToastUtils.showShort("请选择小区")
                return@setOnClickListener
            }
            if (tv_which_area.text.isEmpty()) {
                ToastUtils.showShort("请选择区域")
                return@setOnClickListener
            }
            if (tv_which_house_type.text.isEmpty()) {
                ToastUtils.showShort("请选择户型")
                return@setOnClickListener
            }
            if (et_client_name.text.isEmpty()) {
                ToastUtils.showShort("请输入称呼")
                return@setOnClickListener
            }
            if (et_title.text.isEmpty()) {
                ToastUtils.showShort("请输入房源标题")
                return@setOnClickListener
            }
            // Uses the same split as the picker but without the unit characters: 2室1厅1卫 gives s =
            // 2 (0 until 1), t = 1 (2 until 3) and w = 1 (4 until 5). The 0 defaults are never
            // sent, because an empty house type has already returned above.
            var s = "0"
            var t = "0"
            var w = "0"
            if (tv_which_house_type.text.isNotEmpty()) {
                val house_text = tv_which_house_type.text
                s = house_text.subSequence(0, house_text.lastIndexOf("室")).toString()
                t = house_text.subSequence(house_text.indexOf("室") + 1, house_text.lastIndexOf("厅")).toString()
                w = house_text.subSequence(house_text.indexOf("厅") + 1, house_text.lastIndexOf("卫")).toString()
            }
            if (validity.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            }
            // Strips the unit and converts days to milliseconds. 1000L makes the product a Long,
            // so a label such as 30天 gives 2,592,000,000 ms without Int overflow. The next line
            // adds the current time and divides by 1000, which makes timeout an expiry time in
            // epoch seconds.
            var time: Long = validity.replace("天", "").toInt() * 1000L * 60L * 60L * 24L
            time = (System.currentTimeMillis() + time) / 1000
            // Arguments follow addHouseInfo's parameter order. The decoration tag is passed as
            // supporting and ends up in renovation, while the facility result is passed as other
            // and ends up in supporting.
            addHouseInfo(
                    tv_which_community.tag.toString(),
                    tv_which_community.text.toString(),
                    tv_which_area.tag.toString(),
                    itemAddress,
                    s,
                    t,
                    w,
                    et_acreage.text.toString(),
                    tv_which_floor.tag?.toString() ?: "",
                    et_price.text.toString(),
                    et_content.text.toString(),
                    tv_which_decoration.tag?.toString() ?: "",
                    tv_which_orientation.tag?.toString() ?: "",
                    mAdapter?.getResult()!!,
                    et_client_name.text.toString(),
                    cover,
                    itemType.toString(),
                    payType,
                    et_title.text.toString(),
                    et_phone_number.text.toString(),
                    itemLat,
                    itemLng,
                    time.toString())
        }
    }

    /**
     * 获取配套设施列表
     */
    private fun getLinkMenu() {
        // Requests the options under the rental facilities menu id. Null data or a failed request
        // hides the grid; otherwise the options replace the adapter's list.
        val postBean = PostBean()
        postBean.menuId = Constants.Filters.FILTER_RENTAL_FACILITIES.toString()
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).getLinkMenu(postBean),
                object : BaseObserver<FilterBean>() {
                    override fun onSuccess(response: FilterBean) {
                        if (response.data == null) {
                            rv_facilities.visibility = View.GONE
                            return
                        }
                        rv_facilities.visibility = View.VISIBLE
                        mAdapter?.setList(response.data!!)
                    }

                    override fun onFailed(state: Int, message: String) {
                        rv_facilities.visibility = View.GONE
                    }
                }
        )
    }

    private fun initCharacteristicView() {
        // Uses three columns, and gives the item decoration the same column count with dp_12
        // spacing.
        rv_facilities.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        rv_facilities.addItemDecoration(RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 3))

        mAdapter = Decoration2Adapter()
        rv_facilities.adapter = mAdapter
        // Tapping a facility flips its isCheck and redraws only that cell. The flags stay on the
        // adapter's items until submit reads the adapter.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter?.getItem(position)!!
            bean.isCheck = !bean.isCheck
            mAdapter?.notifyItemChanged(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker, leave every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_COMMUNITY_INFO) {
                // The community id and name go into the view's tag and text, which submit checks
                // and sends. The coordinates and address go into fields.
                val itemId = data?.getStringExtra("item_id")
                val itemName = data?.getStringExtra("item_name")
                itemLat = data?.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                tv_which_community.text = itemName
                tv_which_community.tag = itemId
            } else if (requestCode == CODE_PHOTO_INFO) {
                // Clears and refills imageList instead of replacing it, so the same list goes to
                // the picker next time. An empty result shows the first photo entry again;
                // otherwise the second entry shows the count, for example 已上传3张 for three images.
                val images = data?.getStringArrayListExtra("imageList")
                cover = data?.getStringExtra("cover")!!
                imageList.clear()
                imageList.addAll(images!!)
                if (images.isEmpty()) {
                    tv_photos.visibility = View.VISIBLE
                    tv_photos1.visibility = View.GONE
                } else {
                    tv_photos.visibility = View.GONE
                    tv_photos1.visibility = View.VISIBLE
                }
                tv_photos1.text = "已上传" + images.size + "张"
            }
        }
    }

    // Joins the three wheel values into one label such as 2室1厅1卫. Both the picker and submit parse
    // this text back by locating 室, 厅 and 卫.
    override fun onChangeItem(first: String, second: String, third: String) {
        tv_which_house_type.text = first + second + third
    }

    /**
     * 发布房源
     */
    private fun addHouseInfo(id: String, community_name: String, city_name: String, address: String,
                             room: String, living_room: String, toilet: String, area: String, lct: String, price: String,
                             des: String, supporting: String, zx: String, other: String, name: String,
                             cover: String, rental_type: String, pay_type: String, title: String,
                             phone: String, lat: String, lng: String, timeout: String) {
        // The loading dialog is closed in every server callback, including failure.
        showLoadingDialog("")
        val postBean = AddRentHouseInfoPostBean()
        postBean.estate_id = id
        postBean.estate_name = community_name
        postBean.city = city_name
        postBean.address = address
        postBean.room = room
        postBean.living_room = living_room
        postBean.toilet = toilet
        postBean.acreage = area
        postBean.floor = lct
        postBean.price = price
        postBean.info = des
        postBean.renovation = supporting
        postBean.orientations = zx
        postBean.supporting = other
        postBean.contactName = name
        postBean.rentType = rental_type
        postBean.payType = pay_type
        postBean.title = title
        postBean.mobile = phone
        postBean.timeout = timeout
        postBean.lat = lat
        postBean.lng = lng
        // Without a cover, img is not assigned here.
        if (cover.isNotEmpty()) {
            postBean.img = cover
        }
        // Builds one FileInfo per image in imageList order, titled by its index, so three images
        // get titles 0, 1 and 2. count serves as both the list index and the title.
        var list: MutableList<AddRentHouseInfoPostBean.FileInfo> = mutableListOf()
        var count = 0
        repeat(imageList.size, {
            var fileInfo = AddRentHouseInfoPostBean.FileInfo()
            fileInfo.url = imageList[count]
            fileInfo.title = (count++).toString()
            list.add(fileInfo)
        })
        postBean.fileInfo = list
        RequestMethod.getInstance().addSubscribe(
                HttpService.createService(AppApi::class.java).addRentHouseInfo(postBean),
                object : BaseObserver<ResultDataModel>() {
                    // A failed request keeps the form open with its entries, so the user can
                    // submit again.
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                        ToastUtils.showShort("发布失败")
                    }

                    override fun onSuccess(response: ResultDataModel) {
                        // Only code 200 counts as success. It shows the server's data.msg when
                        // that is non-empty, otherwise 发布成功, and then closes the screen. Any other
                        // code keeps the form open and shows the top-level msg.
                        if (response.code == 200) {
                            if (response.data != null) {
                                if (response.data.msg != null && response.data.msg?.isNotEmpty()!!) {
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
                }
        )
    }
}

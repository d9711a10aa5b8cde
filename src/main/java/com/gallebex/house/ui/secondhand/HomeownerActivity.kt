/*
 * Lets a homeowner publish a second-hand house listing: the screen collects listing details,
 * checks the required ones and posts them to the server. Startup builds two three-column
 * selectable grids, for facilities and tags, and fills each from its own menu request. Every
 * picker writes the chosen label into a TextView's text and the matching id into its tag. The
 * community and photo pickers are child activities whose results land in fields through
 * onActivityResult. The submit handler later reads those texts, tags and fields, converts the
 * house type and validity period, and hands everything to addHouseInfo, which builds an
 * AddHouseInfoPostBean, posts it, and closes the screen on success.
 */
package com.gallebex.house.ui.secondhand

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddHouseInfoPostBean
import com.gallebex.house.model.AreaBean
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.FilterModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.ResultDataModel
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.dialog.HouseTypeWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.adapters.Decoration2Adapter

/**
 * @describe： 房东直售
 */
class HomeownerActivity : AppActivity(), HouseTypeWheelPopup.OnChangeItemListener {

    /**
     * Request code for the community picker. onActivityResult tells the two child results apart
     * only by comparing against this and CODE_PHOTO_INFO, so the two values must stay different.
     */
    private var CODE_COMMUNITY_INFO = 0
    private val CODE_PHOTO_INFO = 1
    /**
     * Photo URLs returned by TakePhotosActivity. They are sent back to it on every reopen so it
     * starts from the current set, and on submit addHouseInfo turns them into fileInfo entries.
     */
    private var imageList = ArrayList<String>()
    /**
     * Cover image returned with the photo list. It is round-tripped to TakePhotosActivity and sent
     * as the bean's img only when non-empty.
     */
    private var cover = "" //封面
    /**
     * Community address from the community picker result. The submit handler passes it as the
     * argument that becomes postBean.address.
     */
    private var itemAddress = ""
    /**
     * Coordinates of the picked community, empty until one is chosen. While empty, addHouseInfo
     * leaves the bean's lat and lng unset.
     */
    var itemLat = ""
    var itemLng = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_homeowner)
    }

    /**
     * Creates both grid adapters here. Their menu requests in initData deliver data through
     * mAdapter?. and mTagsAdapter?., so any response that arrives before these adapters exist is
     * silently dropped.
     */
    override fun initView() {
        super.initView()
        setTitleName("房东直售")
        initCharacteristicView()
        initTagsView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true) // 使用该属性,必须指定状态栏颜色
            .statusBarDarkFont(true) // 状态栏字体是深色
            .statusBarColor(R.color.white)             // 修改状态栏颜色
            .navigationBarColor(R.color.white)         // 修改导航栏颜色
            .init();
        // Live length counter for the description box. Typing "abc" shows "3/200". The counter
        // only displays the count and does not cut the text.
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.et_content_num).text = "" + s.toString().length + "/200"
            }

        })
        // Loads the facility options into mAdapter and the tag options into mTagsAdapter. Each
        // grid is hidden when its request fails or returns null data.
        getLinkMenu()
        getTagsMenu()
    }

    override fun initEvent() {
        super.initEvent()
        // Opens the photo screen with the current images and cover under CODE_PHOTO_INFO, and the
        // result comes back through onActivityResult.
        findViewById<TextView>(R.id.tv_photos).setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(
                this,
                TakePhotosActivity::class.java,
                bundle,
                CODE_PHOTO_INFO
            )
        }
        // Does the same as tv_photos. onActivityResult shows this view instead of tv_photos once
        // at least one photo has been returned.
        findViewById<TextView>(R.id.tv_photos1).setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(
                this,
                TakePhotosActivity::class.java,
                bundle,
                CODE_PHOTO_INFO
            )
        }
        // Launches the community search under CODE_COMMUNITY_INFO. The result supplies the
        // community name, its id, its coordinates and its address.
        findViewById<TextView>(R.id.tv_which_community).setOnClickListener {
            ActivityManager.JumpActivity(
                this,
                FindCommunities2Activity::class.java,
                CODE_COMMUNITY_INFO
            )
        }
        // Passes the current text as the popup's preselection. The popup shows the area name as
        // text and keeps the area id in the tag, which submit sends.
        findViewById<TextView>(R.id.tv_which_area).setOnClickListener {
            val tv = findViewById<TextView>(R.id.tv_which_area).text.toString()
            XPopup.Builder(this).asCustom(
                AreaWheelPopup(
                    this,
                    tv,
                    object : AreaWheelPopup.OnChangeItemListener {
                        override fun onChangeItem(model: AreaBean) {
                            findViewById<TextView>(R.id.tv_which_area).text = model.name
                            findViewById<TextView>(R.id.tv_which_area).tag = model.id
                        }
                    })
            ).show()
        }
        findViewById<TextView>(R.id.tv_which_house_type).setOnClickListener {
            // With the post-increment, the test sees 1..8 while the label uses count - 1 after the
            // increment, which produces "1室" to "8室".
            val roomList = java.util.ArrayList<String>()
            var count = 1
            while (count++ <= 8) {
                roomList.add("${count - 1}室")
            }
            val hallList = java.util.ArrayList<String>()
            // Starting from 0, this loop and the toilet loop below each yield nine labels,
            // covering 0 to 8.
            count = 0
            while (count++ <= 8) {
                hallList.add("${count - 1}厅")
            }
            val toiletList = java.util.ArrayList<String>()
            count = 0
            while (count++ <= 8) {
                toiletList.add("${count - 1}卫")
            }

            var shi = ""
            var ting = ""
            var wei = ""
            // Splits the current text so the popup can preselect each wheel. For example, "3室2厅1卫"
            // gives shi "3室", ting "2厅" and wei "1卫", each keeping its suffix.
            if (findViewById<TextView>(R.id.tv_which_house_type).text.isNotEmpty()) {
                shi = findViewById<TextView>(R.id.tv_which_house_type).text.subSequence(
                    0,
                    findViewById<TextView>(R.id.tv_which_house_type).text.lastIndexOf("室") + 1
                ).toString()
                ting = findViewById<TextView>(R.id.tv_which_house_type).text.subSequence(
                    findViewById<TextView>(R.id.tv_which_house_type).text.indexOf("室") + 1,
                    findViewById<TextView>(R.id.tv_which_house_type).text.lastIndexOf("厅") + 1
                ).toString()
                wei = findViewById<TextView>(R.id.tv_which_house_type).text.subSequence(
                    findViewById<TextView>(R.id.tv_which_house_type).text.indexOf("厅") + 1,
                    findViewById<TextView>(R.id.tv_which_house_type).text.lastIndexOf("卫") + 1
                ).toString()
            }

            // The activity itself is the listener, so the chosen values arrive in onChangeItem
            // below and are joined back into one string.
            XPopup.Builder(this)
                .asCustom(
                    HouseTypeWheelPopup(
                        this,
                        shi, ting, wei, roomList, hallList, toiletList, this
                    )
                ).show()
        }
        // Floor options come from the FILTER_BUILDING_CLASS list. The text holds the name and the
        // tag holds the id. An untouched picker has a null tag, which submit turns into "".
        findViewById<TextView>(R.id.tv_which_floor).setOnClickListener {
            val tv = findViewById<TextView>(R.id.tv_which_floor).text.toString()
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(this,
                        Constants.Filters.FILTER_BUILDING_CLASS.toString(),
                        tv, object : FloorWheelPopup.OnChangeItemListener {
                            override fun onChangeItem(model: FilterModel) {
                                findViewById<TextView>(R.id.tv_which_floor).text = model.name
                                findViewById<TextView>(R.id.tv_which_floor).tag = model.id
                            }
                        }
                    )
                ).show()
        }
        // Same text/tag pattern as the floor picker, using the FILTER_DECORATION option list.
        findViewById<TextView>(R.id.tv_which_decoration).setOnClickListener {
            val tv = findViewById<TextView>(R.id.tv_which_decoration).text.toString()
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(this,
                        Constants.Filters.FILTER_DECORATION.toString(),
                        tv, object : FloorWheelPopup.OnChangeItemListener {
                            override fun onChangeItem(model: FilterModel) {
                                findViewById<TextView>(R.id.tv_which_decoration).text = model.name
                                findViewById<TextView>(R.id.tv_which_decoration).tag = model.id
                            }
                        }
                    )
                ).show()
        }
        // Same text/tag pattern, using the FILTER_ORIENTATION option list.
        findViewById<TextView>(R.id.tv_which_orientation).setOnClickListener {
            val tv = findViewById<TextView>(R.id.tv_which_orientation).text.toString()
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(this,
                        Constants.Filters.FILTER_ORIENTATION.toString(),
                        tv, object : FloorWheelPopup.OnChangeItemListener {
                            override fun onChangeItem(model: FilterModel) {
                                findViewById<TextView>(R.id.tv_which_orientation).text = model.name
                                findViewById<TextView>(R.id.tv_which_orientation).tag = model.id
                            }
                        }
                    )
                ).show()
        }
        // Same text/tag pattern, using the FILTER_SECOND_HAND_TYPE option list. The tag is sent as
        // house_type.
        findViewById<TextView>(R.id.tv_which_house_class).setOnClickListener {
            val tv = findViewById<TextView>(R.id.tv_which_house_class).text.toString()
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(this,
                        Constants.Filters.FILTER_SECOND_HAND_TYPE.toString(),
                        tv, object : FloorWheelPopup.OnChangeItemListener {
                            override fun onChangeItem(model: FilterModel) {
                                findViewById<TextView>(R.id.tv_which_house_class).text = model.name
                                findViewById<TextView>(R.id.tv_which_house_class).tag = model.id
                            }
                        }
                    )
                ).show()
        }
        findViewById<TextView>(R.id.tv_validity_date).setOnClickListener {
            // Options come from the validity_date string array. Both text and tag receive the
            // chosen string, and submit parses the text into a day count.
            val valueList =
                this.resources.getStringArray(R.array.validity_date).toMutableList()
            val tv = findViewById<TextView>(R.id.tv_validity_date).text.toString()
            XPopup.Builder(this)
                .asCustom(
                    CommonWheelPopup(this, valueList, tv
                    ) { text, _ ->
                        findViewById<TextView>(R.id.tv_validity_date).text = text
                        findViewById<TextView>(R.id.tv_validity_date).tag = text
                    }
                ).show()
        }
        findViewById<RTextView>(R.id.tv_submit).setOnClickListener {
            val timeoutStr = findViewById<TextView>(R.id.tv_validity_date).text.toString()
            // The login check comes first, so nothing is validated or sent for a logged-out user.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
            // Required fields are checked in screen order. The first empty one shows its toast and
            // stops the submit, so the user sees only one message at a time.
            if (findViewById<TextView>(R.id.tv_which_community).text.isEmpty()) {
                ToastUtils.showShort("请选择小区")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tv_which_area).text.isEmpty()) {
                ToastUtils.showShort("请选择区域")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tv_which_house_type).text.isEmpty()) {
                ToastUtils.showShort("请选择户型")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_client_name).text.isEmpty()) {
                ToastUtils.showShort("请输入称呼")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_title).text.isEmpty()) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_acreage).text.isEmpty()) {
                ToastUtils.showShort("请输入面积")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_price).text.isEmpty()) {
                ToastUtils.showShort("请输入价格")
                return@setOnClickListener
            }

            val cityStr = itemAddress

            var roomStr = "0"
            var livingRoomStr = "0"
            var toiletStr = "0"
            // Strips the suffixes that the earlier popup split kept. For "3室2厅1卫" this gives room
            // "3", living room "2" and toilet "1". The empty-text case already returned above, so
            // the parsed values are what get sent.
            if (findViewById<TextView>(R.id.tv_which_house_type).text.isNotEmpty()) {
                roomStr = findViewById<TextView>(R.id.tv_which_house_type).text.subSequence(
                    0,
                    findViewById<TextView>(R.id.tv_which_house_type).text.lastIndexOf("室")
                ).toString()
                livingRoomStr =
                    findViewById<TextView>(R.id.tv_which_house_type).text.subSequence(
                        findViewById<TextView>(R.id.tv_which_house_type).text.indexOf("室") + 1,
                        findViewById<TextView>(R.id.tv_which_house_type).text.lastIndexOf("厅")
                    ).toString()
                toiletStr = findViewById<TextView>(R.id.tv_which_house_type).text.subSequence(
                    findViewById<TextView>(R.id.tv_which_house_type).text.indexOf("厅") + 1,
                    findViewById<TextView>(R.id.tv_which_house_type).text.lastIndexOf("卫")
                ).toString()
            }
            // The validity period is required too. It is checked after the house type parse, but
            // still before anything is sent.
            if (timeoutStr.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            }
            // Removes the day suffix and converts the number. For "30天", numStr is 30, and
            // 86,400,000 ms times 30L is computed in Long, so it cannot overflow Int. The result
            // is divided by 1000 to give the expiry as epoch seconds in a string.
            val numStr = timeoutStr.replace("天", "").toInt()
            val validityDate =
                ((System.currentTimeMillis() + 1000 * 60 * 60 * 24 * numStr.toLong()) / 1000).toString()

            // The community tag holds the item_id set in onActivityResult, and the area tag holds
            // the area popup's id.
            val estateIdStr = findViewById<TextView>(R.id.tv_which_community).tag.toString()
            val estateNameStr = findViewById<TextView>(R.id.tv_which_community).text.toString()
            val areaStr = findViewById<TextView>(R.id.tv_which_area).tag.toString()
            val acreageStr = findViewById<EditText>(R.id.et_acreage).text.toString()
            // Floor, decoration, orientation and house class are optional. Their tags are null
            // until picked, which yields "".
            val floorStr = findViewById<TextView>(R.id.tv_which_floor).tag?.toString() ?: ""
            val priceStr = findViewById<EditText>(R.id.et_price).text.toString()
            val titleStr = findViewById<EditText>(R.id.et_title).text.toString()
            val infoStr = findViewById<EditText>(R.id.et_content).text.toString()
            val renovationStr = findViewById<TextView>(R.id.tv_which_decoration).tag?.toString() ?: ""
            val orientationsStr = findViewById<TextView>(R.id.tv_which_orientation).tag?.toString() ?: ""
            val houseTypeStr = findViewById<TextView>(R.id.tv_which_house_class).tag?.toString() ?: ""
            // Reads the facility grid's result. The !! throws if mAdapter was never created or
            // getResult() returns null. The tags line below works the same way with mTagsAdapter.
            val supportingStr = mAdapter?.getResult()!!
            val houseCodeStr = findViewById<EditText>(R.id.et_house_code).text.toString()
            val clientNameStr = findViewById<EditText>(R.id.et_client_name).text.toString()
            val clientHouseMobileStr = findViewById<EditText>(R.id.et_phone_number).text.toString()
            val coverStr = cover
            val latStr = itemLat
            val lngStr = itemLng

            val tags = mTagsAdapter?.getResult()!!

            // Arguments are matched by position, so areaStr fills the parameter named city and
            // cityStr, the community address, fills address. The area id therefore ends up in
            // postBean.city and the address in postBean.address.
            addHouseInfo(
                estateIdStr,
                estateNameStr,
                areaStr,
                cityStr,
                roomStr,
                livingRoomStr,
                toiletStr,
                acreageStr,
                floorStr,
                priceStr,
                titleStr,
                infoStr,
                renovationStr,
                orientationsStr,
                houseTypeStr,
                supportingStr,
                houseCodeStr,
                clientNameStr,
                clientHouseMobileStr,
                coverStr,
                latStr,
                lngStr,
                validityDate, tags
            )
        }
        findViewById<LinearLayout>(R.id.ll_look_deal).setOnClickListener {
            ActivityManager.JumpActivity(this, DealHouseActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without RESULT_OK, such as the user backing out, leave all fields and views
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_COMMUNITY_INFO) {
                val itemId = data?.getStringExtra("item_id")
                val itemName = data?.getStringExtra("item_name")
                // The community result must carry item_lat, item_lng and item_address, because !!
                // throws if any of them is missing.
                itemLat = data?.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                findViewById<TextView>(R.id.tv_which_community).text = itemName
                findViewById<TextView>(R.id.tv_which_community).tag = itemId
            } else if (requestCode == CODE_PHOTO_INFO) {
                val list = data?.getStringArrayListExtra("imageList")
                // The photo result replaces imageList in place rather than appending. It must
                // include cover and imageList extras, or the !! throws.
                cover = data?.getStringExtra("cover")!!
                imageList.clear()
                imageList.addAll(list!!)
                // Shows tv_photos only when no photo is held. Otherwise tv_photos1 shows the
                // count.
                if (list.isEmpty()) {
                    findViewById<TextView>(R.id.tv_photos).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_photos1).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_photos).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_photos1).visibility = View.VISIBLE
                }
                // Three returned photos show "已上传3张".
                findViewById<TextView>(R.id.tv_photos1).text = "已上传${list.size}张"
            }
        }
    }

    /**
     * @describe： 发布房源信息
     */
    private fun addHouseInfo(
        estateId: String,
        estateName: String,
        city: String,
        address: String,
        room: String,
        livingRoom: String,
        toilet: String,
        acreage: String,
        floor: String,
        price: String,
        title: String,
        info: String,
        renovation: String,
        orientations: String,
        houseType: String,
        supporting: String,
        code: String,
        contactName: String,
        contactMobile: String,
        cover: String,
        lat: String,
        lng: String,
        timeout: String,
        tags: String
    ) {
        // Every callback branch below closes this loading dialog before showing its toast.
        showLoadingDialog("")
        val postBean = AddHouseInfoPostBean()
        postBean.estate_id = estateId
        postBean.estate_name = estateName
        postBean.city = city
        postBean.address = address
        postBean.room = room
        postBean.living_room = livingRoom
        postBean.toilet = toilet
        postBean.acreage = acreage
        postBean.floor = floor
        postBean.price = price
        postBean.title = title
        postBean.info = info
        postBean.renovation = renovation
        postBean.orientations = orientations
        postBean.house_type = houseType
        postBean.supporting = supporting
        postBean.code = code
        postBean.contactName = contactName
        postBean.contactMobile = contactMobile
        postBean.tags = tags
        // Lat, lng and cover are copied only when non-empty, so an empty value leaves the bean's
        // own default in place.
        if (lat.isNotEmpty()) {
            postBean.lat = lat
        }
        if (lng.isNotEmpty()) {
            postBean.lng = lng
        }
        if (cover.isNotEmpty()) {
            postBean.img = cover
        }
        // Epoch seconds string produced in the submit handler from the chosen day count.
        postBean.timeout = timeout
        //多张图片处理
        val imgList = java.util.ArrayList<AddHouseInfoPostBean.FileInfo>()
        // Each URL becomes a FileInfo titled by its position. Three images give titles "0", "1"
        // and "2". With no images, an empty list is still assigned.
        if (imageList.size > 0) {
            for (x in 0..imageList.size - 1) {
                val fileInfo = AddHouseInfoPostBean.FileInfo()
                fileInfo.url = imageList[x]
                fileInfo.title = x.toString()
                imgList.add(fileInfo)
            }
        }
        postBean.fileInfo = imgList
        // Posts the bean through addHouseInfo, and the result is handled by the observer below.
        RequestMethod.getInstance()
            .addSubscribe(
                HttpService.createService(AppApi::class.java).addHouseInfo(postBean),
                object : BaseObserver<ResultDataModel>() {
                    override fun onSuccess(response: ResultDataModel) {
                        // Only response code 200 counts as success. The server's data.msg is shown
                        // when present, otherwise a default success text.
                        if (response.code == 200) {
                            if (response.data != null && !response.data.msg.isNullOrEmpty()) {
                                ToastUtils.showShort(response.data.msg)
                            } else {
                                ToastUtils.showShort("发布成功")
                            }
                            closeLoadingDialog()
                            // Closes the screen only after a successful publish. Every other
                            // outcome keeps the form filled so the user can submit again.
                            finish()
                        } else {
                            closeLoadingDialog()
                            ToastUtils.showShort("发布失败")
                        }
                    }

                    // Transport or parse failures show the same failure toast as a non-200 code.
                    override fun onFailed(state: Int, message: String?) {
                        closeLoadingDialog()
                        ToastUtils.showShort("发布失败")
                    }
                })
    }

    /**
     * Receives the house type popup's three pieces and joins them, for example "3室" + "2厅" + "1卫"
     * gives "3室2厅1卫", the format both parsers above expect.
     */
    override fun onChangeItem(shi: String?, ting: String?, wei: String?) {
        findViewById<TextView>(R.id.tv_which_house_type).text = "" + shi + ting + wei
    }


    /**
     * Facility grid adapter. It is null until initCharacteristicView runs, and the submit
     * handler's !! depends on it existing by then.
     */
    private var mAdapter: Decoration2Adapter? = null

    private fun getLinkMenu() {
        val postBean = PostBean()
        // Requests the menu identified by FILTER_RENTAL_FACILITIES. getTagsMenu uses the same
        // endpoint with a different menu id.
        postBean.menuId = Constants.Filters.FILTER_RENTAL_FACILITIES.toString()
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getLinkMenu(postBean),
                object : BaseObserver<FilterBean>() {
                    override fun onSuccess(response: FilterBean) {
                        // Null data hides the grid instead of showing an empty one.
                        if (response.data == null) {
                            findViewById<RecyclerView>(R.id.rv_facilities).visibility = View.GONE
                            return
                        }
                        findViewById<RecyclerView>(R.id.rv_facilities).visibility = View.VISIBLE
                        mAdapter?.setList(response.data)
                    }

                    override fun onFailed(state: Int, message: String) {
                        findViewById<RecyclerView>(R.id.rv_facilities).visibility = View.GONE
                    }
                })
    }

    private fun initCharacteristicView() {
        // Three-column grid with a dp_12 spacing decoration whose column count matches the grid's.
        findViewById<RecyclerView>(R.id.rv_facilities).layoutManager =
            GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        findViewById<RecyclerView>(R.id.rv_facilities).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        mAdapter = Decoration2Adapter()
        findViewById<RecyclerView>(R.id.rv_facilities).adapter = mAdapter
        // Tapping an item flips its isCheck and redraws only that row. The selection lives solely
        // in the adapter items.
        mAdapter?.setOnItemClickListener { _, _, i ->
            mAdapter?.getItem(i)!!.isCheck = !mAdapter?.getItem(i)!!.isCheck
            mAdapter?.notifyItemChanged(i)
        }
    }


    /**
     * Tag grid adapter. It is filled by getTagsMenu and read through getResult() on submit.
     */
    private var mTagsAdapter: Decoration2Adapter? = null

    private fun getTagsMenu() {
        val postBean = PostBean()
        // Same request as getLinkMenu, but for the FILTER_SECOND_HAND_LABEL menu, and the result
        // is shown in rv_tags.
        postBean.menuId = Constants.Filters.FILTER_SECOND_HAND_LABEL.toString()
        RequestMethod.getInstance()
            .addSubscribe(HttpService.createService(AppApi::class.java).getLinkMenu(postBean),
                object : BaseObserver<FilterBean>() {
                    override fun onSuccess(response: FilterBean) {
                        if (response.data == null) {
                            findViewById<RecyclerView>(R.id.rv_tags).visibility = View.GONE
                            return
                        }
                        findViewById<RecyclerView>(R.id.rv_tags).visibility = View.VISIBLE
                        mTagsAdapter?.setList(response.data)
                    }

                    override fun onFailed(state: Int, message: String) {
                        findViewById<RecyclerView>(R.id.rv_tags).visibility = View.GONE
                    }
                })
    }

    private fun initTagsView() {
        // Same three-column grid and spacing as the facility grid.
        findViewById<RecyclerView>(R.id.rv_tags).layoutManager =
            GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        findViewById<RecyclerView>(R.id.rv_tags).addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        mTagsAdapter = Decoration2Adapter()
        findViewById<RecyclerView>(R.id.rv_tags).adapter = mTagsAdapter
        // The same toggle as the facility grid, applied to the tag items.
        mTagsAdapter?.setOnItemClickListener { _, _, i ->
            mTagsAdapter?.getItem(i)!!.isCheck = !mTagsAdapter?.getItem(i)!!.isCheck
            mTagsAdapter?.notifyItemChanged(i)
        }
    }
}

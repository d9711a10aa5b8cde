/*
 * Collects a property listing from an agent and posts it to AppApi.addHouseInfo as an
 * AddHouseInfoPostBean. Picker rows are filled by wheel popups or by two child screens (community
 * search and photo capture). Each chosen id is kept in that view's tag, so the submit handler can
 * read it back next to the visible text. Community coordinates, address, the photo list and the
 * cover are held in fields that onActivityResult sets and that are read only on submit. Two menu
 * requests fill the facilities and tags grids, and submitting validates the form, parses the
 * house-type text back into counts and finishes the screen on a 200 response.
 */
package com.gallebex.house.ui.secondhand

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
import kotlinx.android.synthetic.main.activity_agent.*

class AgentActivity : AppActivity(), HouseTypeWheelPopup.OnChangeItemListener {
    // Request codes passed to ActivityManager.JumpActivity. onActivityResult tells the two child
    // screens apart only by comparing against these two values, so they must stay distinct.
    private var CODE_COMMUNITY_INFO = 0
    private val CODE_PHOTO_INFO = 1
    private var mAdapter: Decoration2Adapter? = null
    private var mTagsAdapter: Decoration2Adapter? = null
    // Paths returned by TakePhotosActivity. Each result replaces the whole list, and addHouseInfo
    // turns it into FileInfo entries in this same order.
    private val imageList = mutableListOf<String>()
    // Cover image returned with the photo list; it is sent to the server only when not empty.
    private var cover = ""
    // Address of the chosen community, filled from the community result and sent as the listing
    // address.
    private var itemAddress = ""
    // Coordinates of the chosen community, stored as strings from the result intent; an empty
    // value leaves the bean's lat or lng unassigned.
    var itemLat = ""
    var itemLng = ""

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_agent)
    }

    // The menu callbacks started in initData reach the grids only through mAdapter and
    // mTagsAdapter with safe calls, so a response that arrives before these adapters exist is
    // dropped.
    override fun initView() {
        super.initView()
        setTitleName("经纪人发布")
        initCharacteristicView()
        initTagsView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // The counter shows the current length against 2000 on every edit. The limit is only
        // displayed; nothing in this class shortens the text.
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_characters.text = "帖子内容(${s?.length ?: 0}/2000)"
            }
        })
        // Both requests use the same endpoint and differ only in menuId. They run independently,
        // and a failure in one hides only its own grid.
        getLinkMenu()
        getTagsMenu()
    }

    override fun initEvent() {
        super.initEvent()
        // Both photo rows open the same screen with the current list and cover, so it starts from
        // the previous selection. After a result, onActivityResult shows exactly one of the two
        // rows.
        tv_photos.setOnClickListener {
            val mShowData = Bundle()
            mShowData.putStringArrayList("imageList", imageList as ArrayList<String>?)
            mShowData.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, mShowData, CODE_PHOTO_INFO)
        }

        tv_photos1.setOnClickListener {
            val mShowData = Bundle()
            mShowData.putStringArrayList("imageList", imageList as ArrayList<String>?)
            mShowData.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, mShowData, CODE_PHOTO_INFO)
        }

        // The community screen answers through onActivityResult under CODE_COMMUNITY_INFO with the
        // id, name, coordinates and address.
        tv_which_community.setOnClickListener {
            ActivityManager.JumpActivity(this, FindCommunities2Activity::class.java, CODE_COMMUNITY_INFO)
        }

        // The current text is passed as the default so the wheel opens on the last choice. The
        // area id goes into the tag and is later sent as city.
        tv_which_area.setOnClickListener {
            val defaultAreaName = tv_which_area.text.toString()
            XPopup.Builder(this)
                .asCustom(AreaWheelPopup(this,defaultAreaName,object : AreaWheelPopup.OnChangeItemListener {
                    override fun onChangeItem(bean: AreaBean) {
                        tv_which_area.text = bean.name
                        tv_which_area.tag = bean.id
                    }
                }))
                .show()
        }

        // Wheel values carry their unit character, so joining them in onChangeItem yields text
        // like "3室2厅1卫", which both this handler and the submit handler parse back. Rooms start at
        // 1, while living rooms and toilets start at 0.
        tv_which_house_type.setOnClickListener {
            val mRoomData = mutableListOf<String>()
            for (i: Int in 1..8) {
                mRoomData.add("${i}室")
            }
            val mLivingRoomData = mutableListOf<String>()
            for (i: Int in 0..8) {
                mLivingRoomData.add("${i}厅")
            }
            val mToiletData = mutableListOf<String>()
            for (i: Int in 0..8) {
                mToiletData.add("${i}卫")
            }
            var defaultRoomData = ""
            var defaultLivingRoomData = ""
            var defaultToiletData = ""
            val houseTypeStr = tv_which_house_type.text
            // Each slice keeps its unit character to match the wheel entries. For "3室2厅1卫",
            // lastIndexOf("室")+1 is 2, giving "3室"; indices 2 to 4 give "2厅" and indices 4 to 6
            // give "1卫". With no prior choice, the defaults stay empty.
            if (houseTypeStr.isNotEmpty()) {
                defaultRoomData = houseTypeStr.subSequence(0, houseTypeStr.lastIndexOf("室") + 1).toString()
                defaultLivingRoomData =
                    houseTypeStr.subSequence(houseTypeStr.indexOf("室") + 1, houseTypeStr.lastIndexOf("厅") + 1)
                        .toString()
                defaultToiletData =
                    houseTypeStr.subSequence(houseTypeStr.indexOf("厅") + 1, houseTypeStr.lastIndexOf("卫") + 1)
                        .toString()
            }
            // This activity is passed as the listener, so the pick lands in onChangeItem below.
            XPopup.Builder(this)
                .asCustom(HouseTypeWheelPopup(this, defaultRoomData, defaultLivingRoomData, defaultToiletData, mRoomData, mLivingRoomData, mToiletData,this))
                .show()
        }

        // The same FloorWheelPopup serves floor, decoration, orientation and house class; only the
        // filter constant passed to it differs. Each handler stores the model id in the tag, and
        // submit sends that id rather than the name.
        tv_which_floor.setOnClickListener {
            val defaultFloorClassName = tv_which_floor.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_BUILDING_CLASS.toString(),defaultFloorClassName,object : FloorWheelPopup.OnChangeItemListener {
                    override fun onChangeItem(model: FilterModel) {
                        tv_which_floor.text = model.name
                        tv_which_floor.tag = model.id
                    }
                }))
                .show()
        }

        tv_which_decoration.setOnClickListener {
            val defaultDecorationName = tv_which_decoration.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_DECORATION.toString(),defaultDecorationName,object : FloorWheelPopup.OnChangeItemListener {
                    override fun onChangeItem(model: FilterModel) {
                        tv_which_decoration.text = model.name
                        tv_which_decoration.tag = model.id
                    }
                }))
                .show()
        }

        tv_which_orientation.setOnClickListener {
            val defaultDecorationName = tv_which_orientation.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_ORIENTATION.toString(),defaultDecorationName,object : FloorWheelPopup.OnChangeItemListener {
                    override fun onChangeItem(model: FilterModel) {
                        tv_which_orientation.text = model.name
                        tv_which_orientation.tag = model.id
                    }
                }))
                .show()
        }

        tv_which_house_class.setOnClickListener {
            val defaultDecorationName = tv_which_house_class.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_SECOND_HAND_TYPE.toString(),defaultDecorationName,object : FloorWheelPopup.OnChangeItemListener {
                    override fun onChangeItem(model: FilterModel) {
                        tv_which_house_class.text = model.name
                        tv_which_house_class.tag = model.id
                    }
                }))
                .show()
        }

        // Choices come from the validity_date array. The submit handler strips "天" from the shown
        // text and parses the rest as a day count, so each entry must be a number followed by that
        // character.
        tv_validity_date.setOnClickListener {
            val mList = resources.getStringArray(R.array.validity_date).toMutableList()
            val defaultValidityDateName = tv_validity_date.text.toString()
            XPopup.Builder(this)
                .asCustom(CommonWheelPopup(this,mList,defaultValidityDateName,object : CommonWheelPopup.OnChangeItemListener {
                    override fun onChangeItem(str: String?,position:Int) {
                        tv_validity_date.text = str
                        tv_validity_date.tag = str
                    }
                }))
                .show()
        }

        // Validation runs in a fixed order and stops at the first failure with one toast. Login is
        // checked first, so a logged-out user sees no field messages.
        tv_submit.setOnClickListener {
            val validityDate = tv_validity_date.text.toString()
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
            if (et_title.text.isEmpty()) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }
            if (et_acreage.text.isEmpty()) {
                ToastUtils.showShort("请输入面积")
                return@setOnClickListener
            }
            if (et_price.text.isEmpty()) {
                ToastUtils.showShort("请输入价格")
                return@setOnClickListener
            }
            var houseAddress = itemAddress
            var restaurantCount: String
            var walletCount: String
            var kitchenNumber: String
            val houseTypeStr = tv_which_house_type.text
            // Unlike the popup defaults, these slices leave out the unit character. For "3室2厅1卫",
            // restaurantCount is subSequence(0,1) = "3", walletCount is indices 2 to 3 = "2", and
            // kitchenNumber is indices 4 to 5 = "1". These go out as room, living_room and toilet.
            if (houseTypeStr.isNotEmpty()) {
                restaurantCount = houseTypeStr.subSequence(0, houseTypeStr.lastIndexOf("室")).toString()
                walletCount = houseTypeStr.subSequence(houseTypeStr.indexOf("室") + 1, houseTypeStr.lastIndexOf("厅")).toString()
                kitchenNumber = houseTypeStr.subSequence(houseTypeStr.indexOf("厅") + 1, houseTypeStr.lastIndexOf("卫")).toString()
            } else {
                restaurantCount = "0"
                walletCount = "0"
                kitchenNumber = "0"
            }
            if (validityDate.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            }
            // Worked example for "30天": the stripped "30" gives 30*1000*60*60 = 108000000 as an
            // Int, and the final 24L makes the product a Long of 2592000000 ms. That is added to
            // the current time and divided by 1000, so the deadline is sent in epoch seconds.
            val validityDateStr = validityDate.replace("天", "")
            val validityDateValue =
                ((System.currentTimeMillis() + (validityDateStr.toInt() * 1000 * 60 * 60 * 24L)) / 1000).toString()
            // The community and area ids are read from the tags their pickers set, not from the
            // displayed names.
            val id = tv_which_community.tag.toString()
            val name = tv_which_community.text.toString()
            val cids = tv_which_area.tag.toString()
            val area = et_acreage.text.toString()
            // Floor, decoration, orientation and house class are not checked above. An unset
            // (null) tag is sent as "".
            val floor = tv_which_floor.tag?.toString() ?: ""
            val price = et_price.text.toString()
            val title = et_title.text.toString()
            val describe = et_content.text.toString()
            //装修情况(id)
            val fitment = tv_which_decoration.tag?.toString() ?: ""
            //朝向(id)
            val orientation = tv_which_orientation.tag?.toString() ?: ""
            //房屋类型(id)
            val category = tv_which_house_class.tag?.toString() ?: ""
            // getResult builds, from the checked grid items, the strings sent as supporting here
            // and as tags below.
            val characteristic = mAdapter?.getResult()
            val homeId = et_house_code.text.toString()
            val mCover = cover
            val lat = itemLat
            val lng = itemLng
            val contactName = et_client_name.text.toString()
            val tel = et_phone_number.text.toString()
            val labels = mTagsAdapter?.getResult()
            addHouseInfo(
                id,
                name,
                cids,
                houseAddress,
                restaurantCount,
                walletCount,
                kitchenNumber,
                area,
                floor,
                price,
                title,
                describe,
                fitment,
                orientation,
                category,
                characteristic!!,
                homeId,
                mCover,
                lat,
                lng,
                contactName,
                tel,
                validityDateValue,
                labels!!
            )
        }
        ll_look_deal.setOnClickListener {
            ActivityManager.JumpActivity(this,DealHouseActivity::class.java)
        }

    }

    // Receives the three wheel values from HouseTypeWheelPopup and joins them without separators,
    // e.g. "3室" + "2厅" + "1卫". Both parsing handlers rely on this order and these unit characters.
    override fun onChangeItem(first: String?, second: String?, third: String?) {
        tv_which_house_type.text = "$first$second$third"
    }

    // Results other than RESULT_OK, such as a cancelled child screen, leave every field unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_COMMUNITY_INFO) {
                val id = data?.getStringExtra("item_id")
                val name = data?.getStringExtra("item_name")
                // Coordinates and address are kept in fields for submit, while the id and name go
                // straight into the community row.
                itemLat = data?.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                tv_which_community.text = name
                tv_which_community.tag = id
            } else if (requestCode == CODE_PHOTO_INFO) {
                val mList = data?.getStringArrayListExtra("imageList")
                cover = data?.getStringExtra("cover")!!
                // The list is replaced rather than merged, because the photo screen received the
                // full previous list and returns the complete selection.
                imageList.clear()
                imageList.addAll(mList!!)
                // An empty result shows the add-photos row again. Otherwise tv_photos1 takes over
                // and shows the count, e.g. "已上传3张" for three images.
                if (mList.isEmpty()) {
                    tv_photos.visibility = View.VISIBLE
                    tv_photos1.visibility = View.GONE
                } else {
                    tv_photos.visibility = View.GONE
                    tv_photos1.visibility = View.VISIBLE
                }
                tv_photos1.text = "已上传${mList.size}张"
            }
        }
    }

    //发布
    private fun addHouseInfo(
        id: String,
        name: String,
        cids: String,
        houseAddress: String,
        restaurantCount: String,
        walletCount: String,
        kitchenNumber: String,
        area: String,
        floor: String,
        price: String,
        title: String,
        describe: String,
        fitment: String,
        orientation: String,
        category: String,
        characteristic: String,
        homeId: String,
        mCover: String,
        lat: String,
        lng: String,
        contactName: String,
        tel: String,
        validityDateValue: String,
        labels: String
    ) {
        // The loading dialog opened here is closed on every path below, whether the request fails,
        // returns 200 or returns another code.
        showLoadingDialog("")
        val mData = AddHouseInfoPostBean()
        mData.estate_id = id
        mData.estate_name = name
        mData.city = cids
        mData.address = houseAddress
        mData.room = restaurantCount
        mData.living_room = walletCount
        mData.toilet = kitchenNumber
        mData.acreage = area
        mData.floor = floor
        mData.price = price
        mData.title = title
        mData.info = describe
        mData.renovation = fitment
        mData.orientations = orientation
        mData.house_type = category
        mData.supporting = characteristic
        mData.code = homeId
        mData.contactName = contactName
        mData.contactMobile = tel
        mData.tags = labels
        // Coordinates and cover are assigned only when present, so an empty string is never
        // written into those fields.
        if (lat.isNotEmpty()) {
            mData.lat = lat
        }
        if (lng.isNotEmpty()) {
            mData.lng = lng
        }
        if (mCover.isNotEmpty()) {
            mData.img = mCover
        }
        mData.timeout = validityDateValue
        // Each photo becomes a FileInfo whose title is its position in imageList, so the first
        // image is titled "0".
        val fileLists = mutableListOf<AddHouseInfoPostBean.FileInfo>()
        for ((index, item) in imageList.withIndex()) {
            val fileInfo = AddHouseInfoPostBean.FileInfo()
            fileInfo.url = item
            fileInfo.title = index.toString()
            fileLists.add(fileInfo)
        }
        mData.fileInfo = fileLists
        // BaseObserver routes the outcome to onFailed or onSuccess, and onSuccess still checks the
        // body code before treating the listing as published.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addHouseInfo(mData),
            object : BaseObserver<ResultDataModel>() {
                override fun onFailed(state: Int, message: String?) {
                    closeLoadingDialog()
                    ToastUtils.showShort("发布失败")
                }

                override fun onSuccess(response: ResultDataModel) {
                    // Only code 200 counts as published. The server's msg is shown when present,
                    // otherwise a default success toast, and the screen finishes; any other code
                    // keeps the form open with a failure toast.
                    if (response.code == 200) {
                        if (response.data != null) {
                            if (!response.data.msg.isNullOrEmpty()) {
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
                        ToastUtils.showShort("发布失败")
                    }
                }

            }
        )
    }

    //获取配套内容
    private fun getLinkMenu() {
        // Facilities menu: a null data list or a failed request hides the grid, otherwise the
        // adapter's list is replaced with the response.
        val itemBean = PostBean()
        itemBean.menuId = Constants.Filters.FILTER_RENTAL_FACILITIES.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(itemBean),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    if (response.data == null) {
                        rv_facilities.visibility = View.GONE
                        return
                    }
                    rv_facilities.visibility = View.VISIBLE
                    mAdapter?.setList(response.data)
                }

                override fun onFailed(state: Int, message: String) {
                    rv_facilities.visibility = View.GONE
                }
            }
        )
    }

    //标签
    private fun getTagsMenu() {
        // Same endpoint as getLinkMenu, but with the second-hand label menu id, feeding the tags
        // grid whose checked items are submitted as tags.
        val itemBean = PostBean()
        itemBean.menuId = Constants.Filters.FILTER_SECOND_HAND_LABEL.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(itemBean),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    if (response.data == null) {
                        rv_tags.visibility = View.GONE
                        return
                    }
                    rv_tags.visibility = View.VISIBLE
                    mTagsAdapter?.setList(response.data)
                }

                override fun onFailed(state: Int, message: String) {
                    rv_tags.visibility = View.GONE
                }
            }
        )
    }

    private fun initCharacteristicView() {
        // Three columns, with dp_12 spacing passed to RecyclerItemDecoration for the same span
        // count, matching initTagsView.
        rv_facilities.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        rv_facilities.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        mAdapter = Decoration2Adapter()
        rv_facilities.adapter = mAdapter
        // A tap flips isCheck on that item and redraws only its cell. getResult reads these flags
        // later, when the listing is submitted.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.getItem(position)!!.isCheck = !mAdapter?.getItem(position)!!.isCheck
            mAdapter?.notifyItemChanged(position)
        }
    }

    private fun initTagsView() {
        rv_tags.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        rv_tags.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        mTagsAdapter = Decoration2Adapter()
        rv_tags.adapter = mTagsAdapter
        mTagsAdapter?.setOnItemClickListener { _, _, position ->
            mTagsAdapter?.getItem(position)!!.isCheck = !mTagsAdapter?.getItem(position)!!.isCheck
            mTagsAdapter?.notifyItemChanged(position)
        }
    }
}

/*
 * Lets the user edit an existing rental listing passed in through the Intent and send the changes
 * back to the server. On startup it builds the facility grid and fetches the facility options.
 * Only after that does it fetch the listing's details, so setViewData can tick the facilities the
 * listing already has. Pickers, popups and the photo and community screens write their choices
 * into view text and view tags, and into the fields cover, imageList and the coordinates.
 * Submitting reads those views and fields back, checks the required ones, and posts everything in
 * one edit request. A 200 result finishes the screen with RESULT_OK.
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
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddRentHouseInfoPostBean
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.FilterModel
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentHouseDetailsModel
import com.gallebex.house.model.RentHouseModel
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.dialog.HouseTypeWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.FindCommunities2Activity
import com.gallebex.house.ui.secondhand.TakePhotosActivity
import com.gallebex.house.ui.secondhand.adapters.Decoration2Adapter
import kotlinx.android.synthetic.main.activity_release_rent.*

//编辑出租信息
class EditRentHouseActivity : AppActivity(), HouseTypeWheelPopup.OnChangeItemListener {
    // Request code for the photo screen; onActivityResult tells it apart from CODE_COMMUNITY_INFO,
    // which is 0, so the two values must stay distinct.
    private val CODE_PHOTO_INFO = 1
    // Request code for the community picker; onActivityResult checks it before CODE_PHOTO_INFO.
    private var CODE_COMMUNITY_INFO = 0   //小区
    private var mAdapter: Decoration2Adapter? = null
    // Listing being edited, taken from the "item" extra; its id drives both the details request
    // and the edit request, which dereference it with !!.
    var item: RentHouseModel? = null
    // Rental mode from the "itemType" extra; it picks the screen title and is sent as rentType on
    // submit.
    var itemType = Constants.RentHouseType.TYPE_WHOLE   //整租/合租
    var itemPosition = -1 //位置
    // Image URLs sent as fileInfo; replaced wholesale from loaded details or from the photo
    // screen's result, and handed to that screen as its starting list.
    private val imageList = ArrayList<String>()
    // Cover image URL; addHouseInfo sends it as img only when it is non-empty.
    private var cover = ""   //封面
    // Payment cycle code sent on submit. It stays "50" unless a radio button is checked; checking
    // one in setViewData also fires the listener, so a loaded value of "51" to "53" ends up here.
    private var payType: String = "50" //支付周期
    // Address, latitude and longitude of the chosen community; filled from loaded details or from
    // the community screen and sent unchanged on submit.
    var itemAddress: String = ""//小区
    var itemLat: String = ""//小区
    var itemLng: String = ""//小区

    override fun setContentViewLayout() {
        setContentView(R.layout.activity_release_rent)
    }

    override fun initView() {
        super.initView()
        itemType = intent.getIntExtra("itemType", Constants.RentHouseType.TYPE_WHOLE)
        // The cast requires an "item" extra of type RentHouseModel; without it the screen fails
        // here before anything loads.
        item = intent?.extras?.getSerializable("item") as RentHouseModel
        itemPosition = intent.getIntExtra("itemPosition", -1)
        // TYPE_WHOLE shows "整租" as the title; any other value shows "合租". The radio listener below
        // maps each button to a payment code, and the facility grid and its adapter are set up
        // here for getLinkMenu to fill.
        setTitleName(if (itemType == Constants.RentHouseType.TYPE_WHOLE) "整租" else "合租")
        //支付周期
        radioGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_one -> {
                    payType = "51"
                }
                R.id.rb_two -> {
                    payType = "52"
                }
                R.id.rb_three -> {
                    payType = "53"
                }
            }
        }
        //特色
        initCharacteristicView()
    }

    // Styles the system bars with white backgrounds and dark status icons, then starts the load
    // chain: getLinkMenu loads the facility options and always continues to getData, which fills
    // the form.
    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white)
            .init()
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //链接到菜单 FilterBean
        getLinkMenu()
    }

    override fun initEvent() {
        super.initEvent()
        //上传图片
        tv_photos.setOnClickListener {
            // Both photo labels open the same photo screen with the current images and cover, so
            // it starts from what is already attached; its result returns under CODE_PHOTO_INFO.
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)

            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }
        //上传图片
        tv_photos1.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }
        //选择小区
        tv_which_community.setOnClickListener {
            // The chosen community comes back in onActivityResult under CODE_COMMUNITY_INFO
            // together with its coordinates and address.
            ActivityManager.JumpActivity(this, FindCommunities2Activity::class.java, CODE_COMMUNITY_INFO)
        }
        //选择区域
        tv_which_area.setOnClickListener {
            // The area popup gets the current area name as its preselection; the picked name is
            // shown and its id goes into the tag, which submit sends as city.
            XPopup.Builder(this)
                .asCustom(AreaWheelPopup(this, tv_which_area.text.toString()) { bean ->
                    tv_which_area.text = bean.name
                    tv_which_area.tag = bean.id
                })
                .show()
        }
        //选择户型
        tv_which_house_type.setOnClickListener {
            // The loop tests i before incrementing it, so the body sees i from 2 to 9 and adds
            // "1室" through "8室": eight rooms with no zero option.
            val roomList = ArrayList<String>()
            var i = 1
            while (i++ < 9) {
                roomList.add("${i - 1}室")
            }
            // Starting from 0, the same pattern yields "0厅" through "8厅", nine entries; the toilet
            // list below likewise yields "0卫" through "8卫".
            val hallList = ArrayList<String>()
            var j = 0
            while (j++ < 9) {
                hallList.add("${j - 1}厅")
            }
            val toiletList = ArrayList<String>()
            var k = 0
            while (k++ < 9) {
                toiletList.add("${k - 1}卫")
            }
            var roomText = ""
            var hallText = ""
            var toiletText = ""
            // Splits the current text so the popup opens on the current choice. For "2室1厅1卫" the
            // cuts are [0,2), [2,4) and [4,6), giving "2室", "1厅" and "1卫". The new choice comes
            // back through onChangeItem.
            if (tv_which_house_type.text.isNotEmpty()) {
                roomText = tv_which_house_type.text.subSequence(0, tv_which_house_type.text.lastIndexOf("室") + 1).toString()
                hallText = tv_which_house_type.text.subSequence(tv_which_house_type.text.indexOf("室") + 1, tv_which_house_type.text.lastIndexOf("厅") + 1).toString()
                toiletText = tv_which_house_type.text.subSequence(tv_which_house_type.text.indexOf("厅") + 1, tv_which_house_type.text.lastIndexOf("卫") + 1).toString()
            }

            XPopup.Builder(this)
                .asCustom(HouseTypeWheelPopup(
                    this,
                    roomText, hallText, toiletText,
                    roomList, hallList, toiletList, this
                ))
                .show()
        }
        //楼层
        tv_which_floor.setOnClickListener {
            // Floor, decoration and orientation share FloorWheelPopup, each with its own filter
            // constant passed as a string; the picked name is shown and the id is kept in the tag
            // for submit.
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(
                        this,
                        Constants.Filters.FILTER_BUILDING_CLASS.toString(),
                        tv_which_floor.text.toString()
                    ) { bean ->
                        tv_which_floor.text = bean.name
                        tv_which_floor.tag = bean.id
                    })
                .show()
        }
        //装修
        tv_which_decoration.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(
                        this,
                        Constants.Filters.FILTER_DECORATION.toString(),
                        tv_which_decoration.text.toString()
                    ) { bean ->
                        tv_which_decoration.text = bean.name
                        tv_which_decoration.tag = bean.id
                    })
                .show()
        }
        //朝向
        tv_which_orientation.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(
                    FloorWheelPopup(
                        this,
                        Constants.Filters.FILTER_ORIENTATION.toString(),
                        tv_which_orientation.text.toString()
                    ) { bean ->
                        tv_which_orientation.text = bean.name
                        tv_which_orientation.tag = bean.id
                    })
                .show()
        }
        //有效期
        tv_validity_date.setOnClickListener {
            // Options come from the validity_date string array; the chosen text is stored as both
            // text and tag, and submit later strips "天" and parses the rest as a whole number of
            // days.
            val resources = resources
            val strings = resources.getStringArray(R.array.validity_date)
            XPopup.Builder(this)
                .asCustom(
                    CommonWheelPopup(this, strings.toMutableList(), tv_validity_date.text.toString())
                    { item, _ ->
                        tv_validity_date.text = item
                        tv_validity_date.tag = item
                    })
                .show()
        }
        //提交数据
        tv_submit.setOnClickListener {
            // Checks run in order and stop at the first failure with a toast: login, community,
            // area, house type, contact name, title, then the validity period further down.
            if (!LoginUtils.checkLogin()) {
                return@setOnClickListener
            }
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
            var room = "0"
            var hall = "0"
            var toilet = "0"
            if (tv_which_house_type.text.isNotEmpty()) {//户型
                // Uses the same cuts as the popup but leaves out the markers, so "2室1厅1卫" yields
                // room "2", hall "1" and toilet "1". This relies on the text having the form built
                // by onChangeItem or setViewData.
                room = tv_which_house_type.text.subSequence(0, tv_which_house_type.text.lastIndexOf("室")).toString()
                hall = tv_which_house_type.text.subSequence(tv_which_house_type.text.indexOf("室") + 1, tv_which_house_type.text.lastIndexOf("厅")).toString()
                toilet = tv_which_house_type.text.subSequence(tv_which_house_type.text.indexOf("厅") + 1, tv_which_house_type.text.lastIndexOf("卫")).toString()
            }
            val textTime = tv_validity_date.text.toString()
            if (textTime.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            }
            // Removes the unit and parses the rest, so "30天" gives 30; text that is not a whole
            // number once "天" is removed makes parseInt throw NumberFormatException.
            val days = Integer.parseInt(textTime.replace("天", ""))
            //时间戳
            val validityMillis = days * 1000 * 60 * 60 * 24L
            // Expiry is absolute, in epoch seconds. For 30 days the offset is 30 × 86,400,000 =
            // 2,592,000,000 ms, which is added to the current time in ms before dividing by 1000.
            val timeText = ((System.currentTimeMillis() + validityMillis) / 1000).toString()
            //本类数据
            val id = item!!.id
            // The community and area tags come from setViewData, the community screen's result or
            // the area popup; the floor, decoration and orientation tags fall back to an empty
            // string when unset.
            val estate_id = tv_which_community.tag.toString()
            val estate_name = tv_which_community.text.toString()
            val city = tv_which_area.tag.toString()
            val acreage = et_acreage.text.toString()
            val floor = tv_which_floor.tag?.toString() ?: ""
            val price = et_price.text.toString()
            val info = et_content.text.toString()
            val decoration = tv_which_decoration.tag?.toString() ?: ""
            val orientation = tv_which_orientation.tag?.toString() ?: ""
            // The facility selection comes from the adapter's getResult; the !! requires the
            // adapter created in initCharacteristicView.
            val supporting = mAdapter?.getResult()!!
            val contactName = et_client_name.text.toString()
            val img = cover  //封面
            val rentType = itemType.toString()
            val title = et_title.text.toString()
            val mobile = et_phone_number.text.toString()
            // Arguments follow addHouseInfo's parameter order. The area parameter carries the area
            // id, and itemLat, itemLng and itemAddress hold whatever the latest source set them
            // to.
            addHouseInfo(
                id,
                estate_id,
                estate_name,
                city,
                itemAddress,
                room,
                hall,
                toilet,
                acreage,
                floor,
                price,
                info,
                decoration,
                orientation,
                supporting,
                contactName,
                img,
                rentType,
                payType,
                title,
                mobile,
                itemLat,
                itemLng,
                timeText
            )
        }
    }

    //赋值
    private fun setViewData(item: RentHouseModel) {
        // Returns early when rb_one can't be resolved, leaving every field untouched.
        if (rb_one == null) {
            return
        }
        // Checking a button fires the radio listener, which sets payType; a value other than "51"
        // to "53" checks nothing, and payType keeps its current value.
        when (item.payType) {
            "51" -> {
                rb_one.isChecked = true
            }
            "52" -> {
                rb_two.isChecked = true
            }
            "53" -> {
                rb_three.isChecked = true
            }
        }
        //赋值
        tv_which_community.text = item.estate_name
        tv_which_community.tag = item.estate_id
        tv_which_area.text = item.cityName
        tv_which_area.tag = item.city
        //户型
        val roomText =
            if (item.room?.toInt()!! <= 0) "0室" else "${item.room}室"
        // Room, hall and toilet counts are written with their unit markers, so the text has the
        // "N室N厅N卫" form that submit and the house-type popup parse back; counts of zero or below
        // show as "0".
        val hallText =
            if (item.living_room.toInt() <= 0) "0厅" else "${item.living_room}厅"
        val toiletText =
            if (item.toilet.toInt() <= 0) "0卫" else "${item.toilet}卫"
        // For example, room "3", living_room "2" and toilet "1" show "3室2厅1卫".
        tv_which_house_type.text = roomText + hallText + toiletText
        et_acreage.setText(item.acreage)
        tv_which_floor.text = item.floorName
        tv_which_floor.tag = item.floor
        tv_which_orientation.text = item.orientationsName
        tv_which_orientation.tag = item.orientations
        et_price.setText(item.price)
        et_title.setText(item.title)

        //装修
        tv_which_decoration.text = item.renovationName
        tv_which_decoration.tag = item.renovation
        //特色
        val supportingStr = item.supporting
        // supporting is a comma-separated id list; "3,7" ticks the adapter entries whose id is "3"
        // or "7". This works only because getLinkMenu fills the adapter before asking for details;
        // with an empty adapter nothing is ticked.
        val items = supportingStr.split(",")
        if (mAdapter!!.itemCount > 0 && items.isNotEmpty()) {
            for (supportingId in items) {
                for (itemBean in mAdapter!!.data) {
                    if (itemBean.id == supportingId) {
                        itemBean.isCheck = true
                    }
                }
            }
            mAdapter!!.notifyDataSetChanged()
        }
        //照片
        imageList.clear()
        // Rebuilds imageList from the URLs in fileInfo; a null or empty fileInfo leaves the list
        // empty.
        if (!item.fileInfo.isNullOrEmpty()) {
            for (fileInfoBean in item.fileInfo) {
                imageList.add(fileInfoBean.url)
            }
        }
        // With no images the upload prompt shows; otherwise tv_photos1 shows the count, e.g.
        // "已上传4张" for four images.
        if (imageList.isEmpty()) {
            tv_photos.visibility = View.VISIBLE
            tv_photos1.visibility = View.GONE
        } else {
            tv_photos.visibility = View.GONE
            tv_photos1.visibility = View.VISIBLE
        }
        tv_photos1.text = ("已上传${imageList.size}张")
        et_content.setText(item.info)
        et_client_name.setText(item.contactsInfo.contact_name)
        et_phone_number.setText(item.contactsInfo.contact_phone)

        //其它数据
        itemLat = if (item.lat.isNullOrEmpty()) "" else item.lat
        itemLng = if (item.lng.isNullOrEmpty()) "" else item.lng
        cover = if (item.img.isNullOrEmpty()) "" else item.img
        itemAddress = if (item.address.isNullOrEmpty()) "" else item.address
    }


    //链接到菜单 FilterBean
    private fun getLinkMenu() {
        // Requests the rental facility options for menu FILTER_RENTAL_FACILITIES. Every callback
        // path ends in getData, so the details load even when the options don't, and the options
        // are in place before setViewData marks them.
        val postBean = PostBean()
        postBean.menuId = Constants.Filters.FILTER_RENTAL_FACILITIES.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(postBean),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    // With no data, the facility grid is hidden and details are still requested.
                    if (response.data == null) {
                        rv_facilities.visibility = View.GONE
                        getData(item!!.id)//编辑数据
                        return
                    }
                    rv_facilities.visibility = View.VISIBLE
                    val itemList: List<FilterModel> = response.data
                    // setList replaces the grid's contents with the fetched options; the null
                    // check skips it when no adapter exists.
                    if (mAdapter != null) {
                        mAdapter!!.setList(itemList)
                    }
                    getData(item!!.id)//编辑数据
                }

                override fun onFailed(state: Int, message: String) {
                    rv_facilities.visibility = View.GONE
                    getData(item!!.id)//编辑数据
                }
            })
    }

    //租赁特色
    private fun initCharacteristicView() {
        // The column count must match the decoration's column count of 3 for even spacing.
        rv_facilities.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        // Spacing between cells is the dp_12 dimension converted to whole pixels.
        rv_facilities.addItemDecoration(
            RecyclerItemDecoration(
                resources.getDimension(R.dimen.dp_12).toInt(),
                3
            )
        )
        mAdapter = Decoration2Adapter()
        rv_facilities.adapter = mAdapter
        // Each tap flips the tapped facility's isCheck and redraws only that cell; submit takes
        // the selection from getResult.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mAdapter?.getItem(position)!!.isCheck = mAdapter?.getItem(position)!!.isCheck.not()
            mAdapter?.notifyItemChanged(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are used, so a cancelled screen leaves the form as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_COMMUNITY_INFO) {
                val estate_id = data?.getStringExtra("item_id")
                val estate_name = data?.getStringExtra("item_name")
                // The community result must carry lat, lng and address extras because of the !!;
                // the name and id go into the view's text and tag for submit.
                itemLat = data?.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                tv_which_community.text = estate_name
                tv_which_community.tag = estate_id
            } else if (requestCode == CODE_PHOTO_INFO) {
                // The photo result replaces both the image list and the cover, and updates the
                // label the same way setViewData does; the imageList and cover extras are
                // required.
                val getImageList = data?.getStringArrayListExtra("imageList")
                cover = data?.getStringExtra("cover")!!
                imageList.clear()
                imageList.addAll(getImageList!!)
                if (getImageList.isEmpty()) {
                    tv_photos.visibility = View.VISIBLE
                    tv_photos1.visibility = View.GONE
                } else {
                    tv_photos.visibility = View.GONE
                    tv_photos1.visibility = View.VISIBLE
                }
                tv_photos1.text = ("已上传${getImageList.size}张")
            }
        }
    }

    //户型 3个
    override fun onChangeItem(first: String?, second: String?, third: String?) {
        // Joins the three picks, e.g. "2室", "1厅" and "1卫" into "2室1厅1卫", the form that submit and
        // the popup parse back.
        tv_which_house_type.text = "$first$second$third"
    }

    //提交数据
    private fun addHouseInfo(
        itemId: String,
        estate_id: String,
        name: String,
        area: String,
        address: String,
        room: String,
        livingRoom: String,
        toilet: String,
        acreage: String,
        floor: String,
        price: String,
        info: String,
        decoration: String,
        orientation: String,
        supporting: String,
        client: String,
        cover: String,
        rentType: String,
        payType: String,
        title: String,
        phoneNumber: String,
        itemLat: String,
        itemLng: String,
        timeout: String
    ) {
        // The loading dialog shown here is closed in every response branch below.
        showLoadingDialog("")
        val postBean = AddRentHouseInfoPostBean()
        postBean.id = itemId  //编辑时需要
        postBean.estate_id = estate_id
        postBean.estate_name = name
        postBean.city = area
        postBean.address = address

        postBean.room = room
        postBean.living_room = livingRoom
        postBean.toilet = toilet
        postBean.acreage = acreage
        postBean.floor = floor
        postBean.price = price
        postBean.info = info
        postBean.renovation = decoration
        postBean.orientations = orientation
        postBean.supporting = supporting
        postBean.contactName = client
        postBean.rentType = rentType
        postBean.payType = payType
        postBean.title = title
        postBean.mobile = phoneNumber
        postBean.timeout = timeout
        postBean.lat = itemLat
        postBean.lng = itemLng
        // The cover is set only when non-empty, so an empty cover leaves img at
        // AddRentHouseInfoPostBean's default.
        if (cover.isNotEmpty()) postBean.img = cover
        val fileInfoList = ArrayList<AddRentHouseInfoPostBean.FileInfo>()
        // Each image becomes a FileInfo whose title is its index as text, so three images get the
        // titles "0", "1" and "2"; an empty list sends an empty fileInfo.
        for (i in 0..imageList.size - 1) {
            val item = AddRentHouseInfoPostBean.FileInfo()
            item.url = imageList[i]
            item.title = i.toString()
            fileInfoList.add(item)
        }
        postBean.fileInfo = fileInfoList
        // Sent to the edit endpoint; postBean.id identifies the listing being updated.
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).editRentHouseInfo(postBean),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onSuccess(response: HouseBaseResponse) {
                    // Only code 200 closes the dialog, reports RESULT_OK to the caller and
                    // finishes. Other codes close the dialog and show a failure message.
                    if (response.code == 200) {
                        ToastUtils.showShort("更新成功")
                        closeLoadingDialog()
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        closeLoadingDialog()
                        ToastUtils.showShort("更新失败")
                    }
                }

                // A request failure is handled like a non-200 code: the dialog closes, a failure
                // toast shows, and the screen stays open for another attempt.
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                    ToastUtils.showShort("更新失败")
                }
            })
    }

    //获取数据
    private fun getData(itemId: String) {
        // Fetches the listing's full details by id; setViewData fills the form only when the
        // response carries data.
        val postBean = PostBean()
        postBean.id = itemId
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getRentHouseDetails(postBean),
            object : BaseObserver<RentHouseDetailsModel>() {
                override fun onSuccess(response: RentHouseDetailsModel) {
                    if (response.data == null) {
                        return
                    }
                    val item = response.data
                    setViewData(item)
                }

                // On failure nothing is shown, and the form keeps whatever it already held.
                override fun onFailed(state: Int, message: String) {
                }
            })
    }
}

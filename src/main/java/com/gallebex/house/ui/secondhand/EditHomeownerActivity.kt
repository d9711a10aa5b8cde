/*
 * Edits an existing second-hand house listing: it loads the listing passed in the launching
 * intent, fills the form, lets the user change fields through pickers and other screens, and posts
 * the edited listing back. initView reads the listing and builds the facilities and tags grids.
 * initData requests both menus, and the facilities answer, success or failure, starts the details
 * request, whose result fills the form through setViewData. Pickers put a display name in a view's
 * text and an id in its tag, and submit sends the tags. The community and photo screens return
 * through onActivityResult into the shared fields itemLat, itemLng, itemAddress, cover and
 * imageList, which submit reuses; a 200 response ends the activity with RESULT_OK.
 */
package com.gallebex.house.ui.secondhand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.BaseObserver.ExceptionReason
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils.showShort
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.model.AddHouseInfoPostBean
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.SecondHandDetailsModel
import com.gallebex.house.model.SecondHandModel
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.dialog.HouseTypeWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.adapters.Decoration2Adapter
import kotlinx.android.synthetic.main.activity_homeowner.*

class EditHomeownerActivity: AppActivity(),
    HouseTypeWheelPopup.OnChangeItemListener {
    // Facility options grid; its ticked items become the supporting value on submit, and
    // setViewData ticks the listing's saved facility ids in it.
    private var mAdapter: Decoration2Adapter? = null
    // Tags grid; ticked either by setViewData or by getTagsMenu through savedTags, whichever runs
    // after the menu data is in, and read in addHouseInfo as tags.
    private var mTagsAdapter: Decoration2Adapter? = null
    // Request code for the community picker; onActivityResult tells the two launched screens apart
    // by this value and CODE_PHOTO_INFO.
    private var CODE_COMMUNITY_INFO = 0
    private val CODE_PHOTO_INFO = 1
    // Listing being edited, read from the "item" extra; its id picks the details to load and the
    // record to update, so the activity relies on it being present.
    var item: SecondHandModel? = null
    // Photo URLs, replaced wholesale by setViewData or by a photos result; passed to
    // TakePhotosActivity and posted as fileInfo in list order.
    private var imageList:ArrayList<String> = ArrayList()
    // Cover image, from the same two sources; posted as img only when non-empty.
    private var cover = ""
    // Address, latitude and longitude come only from the community picker result or the loaded
    // details, never from typing; empty lat and lng are left out of the post.
    private var itemAddress = ""
    var itemLat = ""
    var itemLng = ""
    // Comma-separated tag ids from the details, kept so getTagsMenu can tick them if the tags menu
    // arrives after the details.
    private var savedTags = ""
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_homeowner)
    }

    // The cast requires the extra to hold a SecondHandModel; both adapters are created here,
    // before initData starts the requests that fill them.
    override fun initView() {
        super.initView()
        if(intent!=null&&intent.extras!=null){
            val bundle=intent.extras
            item = bundle?.getSerializable("item") as SecondHandModel
        }
        // Default title; setViewData later switches it by user_type.
        setTitleName("房东发布")
        initCharacteristicView()
        initTagsView()
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        // getLinkMenu starts the details request once it succeeds or fails, so facilities are
        // already in the grid when setViewData ticks them; getTagsMenu runs on its own.
        getLinkMenu()
        getTagsMenu()
    }

    override fun initEvent() {
        super.initEvent()
        // Both photo entries open the same screen with the current list and cover; the result
        // returns under CODE_PHOTO_INFO.
        tv_photos.setOnClickListener {

            val bundle=Bundle()
            bundle.putStringArrayList("imageList",imageList)
            bundle.putString("cover",cover)
            ActivityManager.JumpActivity(this,TakePhotosActivity::class.java,bundle,CODE_PHOTO_INFO)
        }
        tv_photos1.setOnClickListener {
            val bundle=Bundle()
            bundle.putStringArrayList("imageList",imageList)
            bundle.putString("cover",cover)
            ActivityManager.JumpActivity(this,TakePhotosActivity::class.java,bundle,CODE_PHOTO_INFO)
        }
        tv_which_community.setOnClickListener {
            // onActivityResult stores the chosen community's name as text and id as tag, plus its
            // location and address.
            ActivityManager.JumpActivity(this,FindCommunities2Activity::class.java, CODE_COMMUNITY_INFO)
        }
        tv_which_area.setOnClickListener {
            val area=tv_which_area.text.toString()
            // Each picker in this method shows the name as text and stores the id in tag; submit
            // sends the tag, so the text alone never reaches the server.
            XPopup.Builder(this)
                .asCustom(AreaWheelPopup(this, area) { item ->
                    tv_which_area.text = item.name
                    tv_which_area.tag = item.id
                }).show()
        }
        //房型户型选择
        tv_which_house_type.setOnClickListener {
            // Wheel options: rooms 1 to 8, living rooms and bathrooms 0 to 8. The index is
            // incremented after each add and the loop stops once it passes 8, so 8 is the last
            // value added.
            val room=ArrayList<String>()
            var index=1
            while (true) {
                room.add(index++.toString()+"室")
                if(index>8){
                    break
                }
            }
            val living_room=ArrayList<String>()
            var index1=0
            while (true) {
                living_room.add(index1++.toString()+"厅")
                if(index1>8){
                    break
                }
            }
            val toilet=ArrayList<String>()
            var index2=0
            while (true) {
                toilet.add(index2++.toString()+"卫")
                if(index2>8){
                    break
                }
            }
            val text=tv_which_house_type.text
            var first=""
            var second=""
            var three=""
            // Splits the current text into three preselected wheel values, each keeping its
            // suffix: "3室2厅1卫" gives "3室", "2厅" and "1卫". The popup reports back through
            // onChangeItem.
            if(text.isNotEmpty()){
                first=text.subSequence(0, text.lastIndexOf("室")+1).toString()
                second=text.subSequence(text.indexOf("室")+1,text.lastIndexOf("厅")+1).toString()
                three=text.subSequence(text.indexOf("厅")+1,text.lastIndexOf("卫")+1).toString()
            }
            XPopup.Builder(this)
                .asCustom(HouseTypeWheelPopup(this,first,second,three,room,living_room,toilet,this)).show()
        }
        // Floor, decoration, orientation and house class share FloorWheelPopup and differ only in
        // the filter constant that chooses the option set.
        tv_which_floor.setOnClickListener {
            val text=tv_which_floor.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_BUILDING_CLASS.toString(),text)
                { item ->
                    tv_which_floor.text=item.name
                    tv_which_floor.tag=item.id
                }).show()
        }
        tv_which_decoration.setOnClickListener {
            val text=tv_which_decoration.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_DECORATION.toString(),text)
                { item ->
                    tv_which_decoration.text=item.name
                    tv_which_decoration.tag=item.id
                }).show()
        }
        tv_which_orientation.setOnClickListener {
            val text=tv_which_orientation.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_ORIENTATION.toString(),text)
                { item ->
                    tv_which_orientation.text=item.name
                    tv_which_orientation.tag=item.id
                }).show()
        }
        tv_which_house_class.setOnClickListener {
            val text=tv_which_house_class.text.toString()
            XPopup.Builder(this)
                .asCustom(FloorWheelPopup(this,Constants.Filters.FILTER_SECOND_HAND_TYPE.toString(),text)
                { item ->
                    tv_which_house_class.text=item.name
                    tv_which_house_class.tag=item.id
                }).show()
        }
        tv_validity_date.setOnClickListener {
            // Options come from resources; the selected text is also stored in tag, but submit
            // reads the text.
            val validityDate=resources.getStringArray(R.array.validity_date).toMutableList()
            val text=tv_validity_date.text.toString()
            XPopup.Builder(this)
                .asCustom(CommonWheelPopup(this,validityDate,text){ string , position ->
                    tv_validity_date.text=string
                    tv_validity_date.tag=string
                }).show()

        }

        tv_submit.setOnClickListener {
            val validityDate= tv_validity_date.text.toString()
            // Checks run in order and stop at the first gap with a prompt; login is checked first,
            // so a logged-out user sees no field prompts.
            if(!LoginUtils.checkLogin()){
                return@setOnClickListener
            }
            if(tv_which_community.text.isEmpty()){
                showShort("请选择小区")
                return@setOnClickListener
            }
            if(tv_which_area.text.isEmpty()){
                showShort("请选择区域")
                return@setOnClickListener
            }
            if(tv_which_house_type.text.isEmpty()){
                showShort("请选择户型")
                return@setOnClickListener
            }
            if(et_client_name.text.isEmpty()){
                showShort("请输入称呼")
                return@setOnClickListener
            }
            if(et_title.text.isEmpty()){
                showShort("请输入标题")
                return@setOnClickListener
            }
            if(et_acreage.text.isEmpty()){
                showShort("请输入面积")
                return@setOnClickListener
            }
            if(et_price.text.isEmpty()){
                showShort("请输入价格")
                return@setOnClickListener
            }
            val address=itemAddress
            val text=tv_which_house_type.text
            var room="0"
            var livingRoom="0"
            var toilet="0"
            // Same split as the house-type picker, but the end indexes lack +1, so suffixes are
            // dropped: "3室2厅1卫" gives "3", "2" and "1". The "0" defaults apply only to empty text,
            // which the earlier check rules out.
            if(text.isNotEmpty()){
                room=text.subSequence(0, text.lastIndexOf("室")).toString()
                livingRoom=text.subSequence(text.indexOf("室")+1,text.lastIndexOf("厅")).toString()
                toilet=text.subSequence(text.indexOf("厅")+1,text.lastIndexOf("卫")).toString()
            }
            if(validityDate.isEmpty()){
                showShort("请选择有效期")
                return@setOnClickListener
            }
            // The text must be a number followed by 天 (days). The timeout is now plus that many
            // days, in seconds: "7天" adds 7 × 86,400,000 ms, so 604,800 s more than the current
            // time in seconds.
            val number=validityDate.replace("天","").toInt()
            val timeout=((System.currentTimeMillis()+number*1000*60*60*24L)/1000).toString()
            // Optional picks (floor, decoration, orientation, house class) send "" when never
            // chosen; facilities come from mAdapter's getResult.
            addHouseInfo(item!!.id,
                tv_which_community.tag.toString(),
                tv_which_community.text.toString(),
                tv_which_area.tag.toString(),
                address,room,livingRoom,toilet,
                et_acreage.text.toString(),
                tv_which_floor.tag?.toString() ?: "",
                et_price.text.toString(),
                et_title.text.toString(),
                et_content.text.toString(),
                tv_which_decoration.tag?.toString() ?: "",
                tv_which_orientation.tag?.toString() ?: "",
                tv_which_house_class.tag?.toString() ?: "",
                mAdapter!!.getResult(),
                et_house_code.text.toString(),
                et_client_name.text.toString(),
                et_phone_number.text.toString(),cover,itemLat,itemLng,timeout)
        }
        ll_look_deal.setOnClickListener {
            ActivityManager.JumpActivity(this,DealHouseActivity::class.java)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results are ignored, so backing out of either screen keeps the current values.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==CODE_COMMUNITY_INFO){
                val id=data?.getStringExtra("item_id")
                val name=data?.getStringExtra("item_name")
                // The community screen is expected to return all of these extras; the !! calls
                // require them.
                itemLat = data?.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                tv_which_community.text=name
                tv_which_community.tag=id

            }
            if(requestCode==CODE_PHOTO_INFO){
                val strings=data?.getStringArrayListExtra("imageList")
                cover=data?.getStringExtra("cover")!!
                // The list is replaced, not merged; an empty result shows the empty-state photo
                // entry again.
                imageList.clear()
                imageList.addAll(strings!!)
                if(strings.isEmpty()){
                    tv_photos.visibility=View.VISIBLE
                    tv_photos1.visibility=View.GONE
                }else{
                    tv_photos.visibility=View.GONE
                    tv_photos1.visibility=View.VISIBLE
                }
                tv_photos1.text="已上传${strings.size}张"
            }
        }
    }

    //添加房源
    private fun addHouseInfo(itemId:String, estate_id:String, name:String, area:String, address:String, room:String,
                             live:String, toilet:String, acreage:String, floor:String, price:String, title:String,
                             info:String, decoration:String, orientation:String, houseType:String, supporting:String,
                             houseCode:String, client:String, mobile:String,cover:String,lat: String,lng: String,timeout:String){
        // The dialog is closed by onFailed or by a 200 success.
        showLoadingDialog("")
        val post= AddHouseInfoPostBean()
        post.id = itemId
        post.estate_id = estate_id
        post.estate_name = name
        post.city = area
        post.address = address
        post.room = room
        post.living_room=live
        post.toilet=toilet
        post.acreage=acreage
        post.floor=floor
        post.price=price
        post.title=title
        post.info=info
        post.renovation=decoration
        post.orientations=orientation
        post.house_type=houseType
        post.supporting=supporting
        post.tags=mTagsAdapter!!.getResult()
        post.code=houseCode
        post.contactName=client
        post.contactMobile=mobile
        // lat, lng and img are set only when non-empty, so otherwise the bean keeps its defaults
        // for them.
        if (lat.isNotEmpty()){
            post.lat=lat
        }
        if (lng.isNotEmpty()){
            post.lng=lng
        }
        if (cover.isNotEmpty()){
            post.img=cover
        }
        post.timeout=timeout
        // Each image becomes a FileInfo whose title is its position: two images give titles "0"
        // and "1".
        val list=ArrayList<AddHouseInfoPostBean.FileInfo>()
        for (i in 0..imageList.size-1) {
            list.add(AddHouseInfoPostBean.FileInfo().apply {
                url=imageList[i]
                this.title=i.toString()
            })
        }
        post.fileInfo=list

        // editHouseInfo targets the listing named by post.id.
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).editHouseInfo(post),object :
            BaseObserver<HouseBaseResponse>(){
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
                showShort("更新失败")
            }

            override fun onSuccess(response: HouseBaseResponse) {
                // Only code 200 closes the screen, with RESULT_OK so the launching screen can tell
                // an update happened.
                if (response.code==200){
                    showShort("更新成功")
                    closeLoadingDialog()
                    setResult(RESULT_OK)
                    finish()



                }

            }

        })
    }
    //获取房屋配套设施
    private fun getLinkMenu(){
        val post= PostBean()
        // The facilities menu id selects which option list getLinkMenu returns.
        post.menuId=Constants.Filters.FILTER_RENTAL_FACILITIES.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getLinkMenu(post),object : BaseObserver<FilterBean>(){
            override fun onFailed(state: Int, message: String) {
                // The details are still fetched when the facilities menu fails, so the rest of the
                // form fills in. A success with null data also fetches the details before
                // returning.
                rv_facilities.visibility=View.GONE
                getData(item!!.id)
            }
            override fun onSuccess(response: FilterBean) {
                if(response.data==null){
                    rv_facilities.visibility=View.GONE
                    getData(item!!.id)
                    return
                }
                rv_facilities.visibility=View.VISIBLE
                val list=response.data
                // The grid is filled before getData runs, so setViewData finds items to tick.
                mAdapter?.setList(list)
                getData(item!!.id)
            }

        })
    }
    //  获取标签列表
    private fun getTagsMenu(){
        val post= PostBean()
        // Same endpoint as the facilities menu, with the tags menu id.
        post.menuId=Constants.Filters.FILTER_SECOND_HAND_LABEL.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getLinkMenu(post),object : BaseObserver<FilterBean>(){
            override fun onFailed(state: Int, message: String) {
                rv_tags.visibility=View.GONE
            }
            override fun onSuccess(response: FilterBean) {
                if(response.data==null){
                    rv_tags.visibility=View.GONE
                    return
                }
                rv_tags.visibility=View.VISIBLE
                val list=response.data
                mTagsAdapter?.setList(list)
                // If the details arrived first, setViewData found the grid empty and only saved
                // the ids, so they are ticked here; savedTags "3,7" ticks the items with ids "3"
                // and "7".
                if (savedTags.isNotEmpty()) {
                    val tagsList = savedTags.split(",")
                    for (info in mTagsAdapter!!.data) {
                        if (tagsList.contains(info.id)) {
                            info.isCheck = true
                        }
                    }
                    mTagsAdapter!!.notifyDataSetChanged()
                }
            }

        })
    }

    //初始化房屋配套设施
    private fun initCharacteristicView(){
        // Three-column grid with 12dp spacing, laid out the same as the tags grid.
        rv_facilities.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(),3)
        rv_facilities.addItemDecoration(RecyclerItemDecoration(
            resources.getDimension(R.dimen.dp_12).toInt(), 3))
        mAdapter= Decoration2Adapter()
        rv_facilities.adapter = mAdapter
        // A tap flips isCheck and redraws only that cell; getResult at submit reflects these
        // flags.
        mAdapter?.setOnItemClickListener { _, view, position ->
            mAdapter?.getItem(position)!!.isCheck = !mAdapter?.getItem(position)!!.isCheck
            mAdapter?.notifyItemChanged(position)
        }
    }
    //获取二手房详情
    private fun getData(itemId:String){
        val post = PostBean()
        post.id = itemId
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java).getSecondHandDetails(post),object : BaseObserver<SecondHandDetailsModel>(){
            // Null data leaves the form blank; a failure or exception closes the activity, since
            // there is nothing to edit.
            override fun onSuccess(response: SecondHandDetailsModel) {
                if(response.data!=null){
                    setViewData(response.data)
                }
            }

            override fun onFailed(state: Int, message: String?) {
                finish()
            }

            override fun onException(reason: ExceptionReason?) {
                super.onException(reason)
                finish()
            }
        })
    }
    //设置页面数据
    private fun setViewData(item:SecondHandModel){
        tv_which_community.text=item.estate_name
        tv_which_community.tag=item.estate_id
        tv_which_area.text=item.cityName
        tv_which_area.tag=item.city
        // Zero or negative counts show as "0室", "0厅" or "0卫", so the text always carries all three
        // suffixes that the picker and submit split on; room "2", living_room "1", toilet "0"
        // gives "2室1厅0卫".
        val  room = if (item.room?.toInt()!! > 0) item.room + "室" else "0室"
        val  living_room = if (item.living_room.toInt() > 0) item.living_room + "厅" else "0厅"
        val toilet = if (item.toilet.toInt() > 0) item.toilet + "卫" else "0卫"
        tv_which_house_type.text=room+living_room+toilet
        et_acreage.setText(item.acreage)
        tv_which_floor.text=item.floorName
        tv_which_floor.tag=item.floor
        tv_which_orientation.text=item.orientationsName
        tv_which_orientation.tag=item.orientations
        et_price.setText(item.price)
        et_title.setText(item.title)
        tv_which_decoration.text=item.renovationName
        tv_which_decoration.tag=item.renovation
        tv_which_house_class.text=item.houseTypeName
        tv_which_house_class.tag=item.house_type
        et_house_code.setText(item.code)
        // Supporting is comma-separated ids matched against the facility items' ids; this needs
        // the menu loaded, which the getLinkMenu ordering gives unless that menu request failed.
        if(!TextUtils.isEmpty(item.supporting)){
            val split=item.supporting.split(",")
            if (mAdapter!!.itemCount > 0 && split.isNotEmpty()) {
                for (i in split) {
                    for (info in mAdapter!!.data) {
                        if (info.id == i) {
                            info.isCheck = true
                        }
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }
        }
        if (!TextUtils.isEmpty(item.tags)) {
            // Tags are matched the same way. If the tags menu has not loaded yet, itemCount is 0
            // and the tags are ticked when the menu loads.
            val tagsList = item.tags.split(",")
            savedTags = item.tags
            if (mTagsAdapter!!.itemCount > 0 && tagsList.isNotEmpty()) {
                for (i in tagsList) {
                    for (info in mTagsAdapter!!.data) {
                        if (info.id == i) {
                            info.isCheck = true
                        }
                    }
                }
                mTagsAdapter!!.notifyDataSetChanged()
            }
        }
        // Photos, cover and location are reset from the details, so a later submit resends them
        // unchanged unless the user picks again.
        imageList.clear()
        if(item.fileInfo!=null&&item.fileInfo.isNotEmpty()){
            for (file in item.fileInfo) {
                imageList.add(file.url)
            }
        }
        if(imageList.isEmpty()){
            tv_photos.visibility=View.VISIBLE
            tv_photos1.visibility=View.GONE
        }else{
            tv_photos.visibility=View.GONE
            tv_photos1.visibility=View.VISIBLE
        }
        tv_photos1.text="已上传${imageList.size}张"
        et_content.setText(item.info)
        et_client_name.setText(item.contactsInfo.contact_name)
        et_phone_number.setText(item.contactsInfo.contact_phone)
        itemLat = if (item.lat == null || item.lat.isEmpty()) "" else item.lat.toString()
        itemLng = if (item.lng == null || item.lng.isEmpty()) "" else item.lng.toString()
        cover = if (item.img == null || item.img.isEmpty()) "" else item.img.toString()
        itemAddress = if (item.address == null || item.address.isEmpty()) "" else item.address.toString()
        // A user_type above 2 hides the contacts section and uses the agent title (经纪人发布);
        // otherwise the landlord title and contact fields are shown.
        if (item.user_type > 2){
            rl_contacts.visibility=View.GONE
            setTitleName("经纪人发布")
        }else{
            rl_contacts.visibility=View.VISIBLE
            setTitleName("房东发布")
        }
    }

    // Joins the three suffixed values from the popup, e.g. "3室" + "2厅" + "1卫".
    override fun onChangeItem(first: String, second: String, three: String, ) {
        tv_which_house_type.text=first+second+three
    }

    //初始化标签
    private fun initTagsView(){
        // Same grid setup and toggle handling as the facilities grid, for the tags adapter.
        rv_tags.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(),3)
        rv_tags.addItemDecoration(
            RecyclerItemDecoration(
            resources.getDimension(R.dimen.dp_12).toInt(), 3))
        mTagsAdapter=
            Decoration2Adapter()
        rv_tags.adapter = mTagsAdapter
        mTagsAdapter?.setOnItemClickListener { _, view, position ->
            mTagsAdapter?.getItem(position)!!.isCheck = !mTagsAdapter?.getItem(position)!!.isCheck
            mTagsAdapter?.notifyItemChanged(position)
        }
    }


}

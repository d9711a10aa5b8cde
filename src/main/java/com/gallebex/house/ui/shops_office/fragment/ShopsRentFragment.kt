/*
 * Collects a shop rental listing from a form and posts it to the server. initView fills the
 * facilities grid from a server menu and ties the pay-type radio group to payType, and initEvent
 * wires the pickers, which put a display name in a view's text and an id in its tag. Community and
 * photo choices come back from child activities through onActivityResult into itemLat, itemLng,
 * itemAddress, imageList and cover. The submit click reads all of this, validates it and computes
 * an expiry, then passes it to addShopsSale, which builds a PostBean and sends it.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.net.house.HouseBaseResponse
import com.leo.library.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.Constants
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.FindCommunities2Activity
import com.gallebex.house.ui.secondhand.TakePhotosActivity
import com.gallebex.house.ui.secondhand.adapters.Decoration2Adapter
import com.gallebex.house.ui.shops_office.ShopsOfficeRentActivity
import kotlinx.android.synthetic.main.fragment_shops_rent.*

class ShopsRentFragment : BaseFragment() {
    // Request code for the community picker; onActivityResult matches it to read the estate id,
    // name, coordinates and address.
    private var CODE_COMMUNITY_INFO = 0
    // Request code for TakePhotosActivity; both photo entry views launch with it, so either one's
    // result reaches the same branch.
    private val CODE_PHOTO_INFO = 1


    // Kept in sync with TakePhotosActivity: sent to it on launch, then cleared and refilled from
    // its result, so reopening the screen starts from the last selection.
    private var imageList = arrayListOf<String>()
    private var cover = ""

    // Holds the facility items loaded by getLinkMenu; each item's isCheck is toggled by taps, and
    // its getResult() goes into the post's mating field.
    private var mAdapter = Decoration2Adapter()
    /**
     * 小区信息
     */
    var itemLat: String = ""
    // Stays "" until a community is picked; it is then sent as is.
    var itemLng: String = ""
    var itemAddress: String = ""
    // Replaced by "51", "52" or "53" from the radio group; "50" is only the value before any
    // button is reported checked.
    private var payType: String = "50"
    override fun initView(view: View?) {
        super.initView(view)
        initCharacteristicView()
        getLinkMenu()
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_shops_one -> {
                    payType = "51"
                }
                R.id.rb_shops_two -> {
                    payType = "52"
                }
                R.id.rb_shops_three -> {
                    payType = "53"
                }
            }
        }
        // The listener is attached above, so checking the first button here lets this default
        // choice pass through it and set payType.
        rb_shops_one.isChecked = true
        et_shops_content.addTextChangedListener(ShopsContentWatcher())
    }

    override fun initEvent() {
        super.initEvent()
        tv_which_community.setOnClickListener {

            ActivityManager.JumpActivity(
                this, FindCommunities2Activity::class.java, CODE_COMMUNITY_INFO
            )
        }
        // Opens a wheel of the FILTER_SHOP_TYPE options with the current text as the preselected
        // entry; the chosen name is shown and its id goes to the tag for submit. The floor,
        // renovation and industry pickers below follow the same pattern with their own filter ids.
        tv_shops_type.setOnClickListener {
            val item = tv_shops_type.text.toString()

            XPopup.Builder(mContext).asCustom(
                FloorWheelPopup(
                    mContext,
                    Constants.Filters.FILTER_SHOP_TYPE.toString(),
                    item
                ) { model ->
                    tv_shops_type.text = model.name
                    tv_shops_type.tag = model.id
                }
            )
                .show()
        }
        tv_shops_region.setOnClickListener {
            val region = tv_shops_region.text.toString()
            // Region uses its own area wheel; submit requires its tag, so an unselected region
            // blocks posting.
            XPopup.Builder(mContext).asCustom(
                AreaWheelPopup(mContext, region) {
                    tv_shops_region.text = it.name
                    tv_shops_region.tag = it.id
                }
            ).show()

        }

        tv_shops_floor.setOnClickListener {
            val item = tv_shops_floor.text.toString()
            XPopup.Builder(mContext).asCustom(
                FloorWheelPopup(
                    mContext,
                    Constants.Filters.FILTER_BUILDING_CLASS.toString(),
                    item
                ) { model ->
                    tv_shops_floor.text = model.name
                    tv_shops_floor.tag = model.id
                }
            )
                .show()
        }
        tv_shops_renovation.setOnClickListener {
            val item = tv_shops_renovation.text.toString()
            XPopup.Builder(mContext).asCustom(
                FloorWheelPopup(
                    mContext,
                    Constants.Filters.FILTER_DECORATION.toString(),
                    item
                ) { model ->
                    tv_shops_renovation.text = model.name
                    tv_shops_renovation.tag = model.id
                }
            )
                .show()
        }
        tv_shops_management.setOnClickListener {
            val item = tv_shops_management.text.toString()
            XPopup.Builder(mContext).asCustom(
                FloorWheelPopup(
                    mContext,
                    Constants.Filters.FILTER_SHOP_INDUSTRY.toString(),
                    item
                ) { model ->
                    tv_shops_management.text = model.name
                    tv_shops_management.tag = model.id
                }
            )
                .show()
        }
        tv_shops_photos.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover", cover)
            ActivityManager.JumpActivity(
                this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO
            )

        }
        requireView().findViewById<TextView>(R.id.tv_shops_photos1)
            .setOnClickListener {
                val bundle = Bundle()
                bundle.putStringArrayList("imageList", imageList)
                bundle.putString("cover", cover)
                ActivityManager.JumpActivity(
                    this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO
                )
            }
        // Options come from the validity_date string array. Submit reads the text rather than the
        // tag and parses it as a number of days, so every entry must be digits followed by 天.
        tv_validity_date.setOnClickListener {
            val list = resources.getStringArray(R.array.validity_date)
            val item = tv_validity_date.text.toString()
            XPopup.Builder(mContext).asCustom(
                CommonWheelPopup(
                    mContext, list.toMutableList(),
                    item
                ) { text, _ ->
                    tv_validity_date.text = text
                    tv_validity_date.tag = text
                }
            ).show()
        }
        tv_submit.setOnClickListener {

            val timeout = tv_validity_date.getText().toString()
            val name = et_shops_name.getText().toString()
            // Ids live in the views' tags, which the pickers and onActivityResult set. An unset
            // tag is null and is sent as "", not as the text "null".
            val estatedId = tv_which_community.tag?.toString() ?: ""
            val estatedName = tv_which_community.text.toString()
            val shopsTypeId = tv_shops_type.tag?.toString() ?: ""
            val shopsRegionId = tv_shops_region.tag?.toString() ?: ""
            val shopsArea = et_shops_area.getText().toString()
            val floorId = tv_shops_floor.tag?.toString() ?: ""
            val shopsFloorHeight = et_shops_floor_height.getText().toString()
            val shopsPrice = et_shops_price.getText().toString()


            val shopsMakeOver = cb_shops_make_over.isChecked

            val shopsPropertyFee = et_shops_property_fee.getText().toString()

            val renovationId = tv_shops_renovation.tag?.toString() ?: ""
            val shopsDivision = cb_shops_division.isChecked
            val industryId = tv_shops_management.tag?.toString() ?: ""
            val shopsContent = et_shops_content.text.toString()
            val shopsClientName = et_shops_client_name.getText().toString()
            val shopsPhoneNumber = et_shops_phone_number.text.toString()
            // Checks run in this order and stop at the first failure: login, contact name, title,
            // price, region, validity. Each failure shows one toast and nothing is sent.
            if (!LoginUtils.checkLogin()) return@setOnClickListener

            if (shopsClientName.isEmpty()) {
                ToastUtils.showShort("请输入称呼")
                return@setOnClickListener
            }

            if (name.isEmpty()) {
                ToastUtils.showShort("请输入商铺标题")
                return@setOnClickListener
            }

            if (shopsPrice.isEmpty()) {
                ToastUtils.showShort("请输入价格")
                return@setOnClickListener
            }
            if (shopsRegionId.isEmpty()) {
                ToastUtils.showShort("请选择所属区域")
                return@setOnClickListener
            }
            if (timeout.isEmpty()) {
                ToastUtils.showShort("请选择有效期")
                return@setOnClickListener
            } else {
                // Removes 天 and parses the rest, for example "30天" becomes 30.
                val day = timeout.replace("天", "").toInt() //定义天数
                // One day is 86,400,000 ms. That fits in an Int, but it is widened to Long before
                // being multiplied by day, so large day counts cannot overflow. The sum is then
                // divided down to Unix seconds. Example: day = 7 adds 604,800,000 ms, so end is
                // now in seconds plus 604,800.
                val end = (System.currentTimeMillis() + (1000 * (60 * 60) * 24).toLong() * day) / 1000
                addShopsSale(
                    name, estatedId, estatedName, itemAddress, shopsTypeId, shopsRegionId,
                    shopsArea, floorId, shopsFloorHeight, shopsPrice, payType, shopsMakeOver,
                    shopsPropertyFee, renovationId, shopsDivision, industryId, shopsContent, shopsClientName,
                    shopsPhoneNumber, mAdapter.getResult(), imageList, cover, itemLng, itemLat, end.toString()
                )
            }

        }

    }

    private fun initCharacteristicView() {
        // A three-column grid, with a 12dp decoration spacing the facility cells.
        rv_shops_facilities.layoutManager = GridLayoutManager(ActivityManager.getCurrentActivity(), 3)
        rv_shops_facilities.addItemDecoration(
            RecyclerItemDecoration(resources.getDimension(R.dimen.dp_12).toInt(), 3)
        )
        rv_shops_facilities.adapter = mAdapter
        // A tap flips only that item's isCheck and redraws that one cell, so selections build up
        // until getResult() reads them on submit.
        this.mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position).isCheck = !mAdapter.getItem(position).isCheck
            mAdapter.notifyItemChanged(position)
        }
    }

    // Requests the FILTER_SHOP_FACILITIES menu. The grid is shown only when the response has data;
    // a null list or a failed request hides it.
    private fun getLinkMenu() {
        val postBean = PostBean()
        postBean.menuId = Constants.Filters.FILTER_SHOP_FACILITIES.toString()
        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java
        ).getLinkMenu(postBean), object :
            BaseObserver<FilterBean>() {
            override fun onSuccess(response: FilterBean) {
                if (response.data == null) {
                    requireView().findViewById<RecyclerView>(R.id.rv_shops_facilities)
                        .visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_shops_facilities)
                        .visibility = View.VISIBLE
                    mAdapter.setList(response.data)
                }
            }

            override fun onFailed(state: Int, message: String) {
                requireView().findViewById<RecyclerView>(R.id.rv_shops_facilities)
                    .visibility = View.GONE
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results change nothing, so earlier selections stay in place.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CODE_COMMUNITY_INFO) {
                val estateId = data?.getStringExtra("item_id")
                val estateName = data?.getStringExtra("item_name")
                itemLat = data?.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                // The name is shown as text and the id is kept in the tag, where submit reads it
                // as estate_id. The coordinates and address are held in fields for the same post.
                tv_which_community.text = estateName
                tv_which_community.tag = estateId
            } else if (requestCode == CODE_PHOTO_INFO) {
                val pathList = data?.getStringArrayListExtra("imageList")
                cover = data?.getStringExtra("cover")!!
                // Fills the same list object in place rather than replacing it, so the field keeps
                // its identity for the next launch bundle.
                imageList.clear()
                imageList.addAll(pathList!!)
                // An empty result brings back the plain upload prompt. Otherwise the count view
                // shows, for example "已上传3张" for three images.
                if (pathList.isEmpty()) {
                    tv_shops_photos.visibility = View.VISIBLE
                    tv_shops_photos1.visibility = View.GONE
                } else {
                    tv_shops_photos.visibility = View.GONE
                    tv_shops_photos1.visibility = View.VISIBLE
                }
                tv_shops_photos1.text = "已上传${pathList.size}张"
            }
        }
    }

    // Maps the form values onto PostBean fields and sends them through addShopsRental. The loading
    // dialog stays open until success, failure or exception closes it.
    private fun addShopsSale(
        shopsName: String, shopsEstateId: String, shopsEstateName: String,shopsAddress:String, shopsTypeId: String, shopsRegionId: String,
        shopsArea: String, floorId: String, shopsFloorHeight: String, shopsPrice: String,
        shopsPayType: String, shopsMakeOver: Boolean, shopsPropertyFee: String, renovationId: String,
        shopsDivision: Boolean, industryId: String, shopsContent: String, shopsClientName: String,
        shopsPhoneNumber: String?, result: String,
        imageList: ArrayList<String>, cover: String, lng: String, lat: String, timeout: String
    ) {
        showLoadingDialog("")

        val postBean = PostBean()
        postBean.title = shopsName
        postBean.estate_id = shopsEstateId
        postBean.estate_name = shopsEstateName
        postBean.address =shopsAddress
        postBean.type = shopsTypeId
        postBean.city = shopsRegionId
        postBean.acreage = shopsArea
        postBean.floor = floorId
        postBean.total_floor = shopsFloorHeight
        postBean.price = shopsPrice
        postBean.pay_type = shopsPayType
        // A checked transfer box gives lease_type "2"; unchecked gives "1".
        postBean.lease_type = if (shopsMakeOver) "2" else "1"
        postBean.property_fee = shopsPropertyFee
        postBean.renovation = renovationId
        // Divisibility is sent as Chinese text, not as a code.
        postBean.division = if (shopsDivision) "可分割" else "不可分割"
        postBean.industry = industryId
        postBean.mating = result
        postBean.info = shopsContent
        postBean.contactName = shopsClientName
        postBean.contactMobile = shopsPhoneNumber
        postBean.lng = lng
        postBean.lat = lat
        postBean.timeout = timeout
        // img is set only when a cover exists; otherwise the PostBean keeps whatever img value it
        // starts with.
        if (cover.isNotEmpty())
            postBean.img = cover
        val fileInfos: MutableList<PostBean.FileInfo> = ArrayList()
        // Each image path becomes one FileInfo whose title is its position, so three images get
        // titles "0", "1" and "2" in list order.
        for (i in imageList.indices) {
            val fileInfo = PostBean.FileInfo()
            fileInfo.url = imageList[i]
            fileInfo.title = i.toString()
            fileInfos.add(fileInfo)
        }
        postBean.fileInfo = fileInfos


        RequestMethod.getInstance().addSubscribe(HttpService.createService(
            AppApi::class.java
        ).addShopsRental(postBean), object :
            BaseObserver<HouseBaseResponse>() {
            override fun onSuccess(response: HouseBaseResponse) {
                closeLoadingDialog()
                // Only code 200 counts as success; it finishes the hosting
                // ShopsOfficeRentActivity. Any other code shows the server's msg and keeps the
                // form open for another try.
                if (response.code == 200) {
                    ToastUtils.showShort("发布成功")
                    (activity as ShopsOfficeRentActivity).finish()
                } else {
                    ToastUtils.showShort(response.msg)
                }
            }

            // A transport failure or exception only closes the dialog; no message is shown and the
            // form stays as filled.
            override fun onFailed(state: Int, message: String?) {
                closeLoadingDialog()
            }

            override fun onException(reason: ExceptionReason?) {
                closeLoadingDialog()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_rent
    }
}

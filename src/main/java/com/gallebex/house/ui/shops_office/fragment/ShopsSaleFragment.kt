/*
 * Collects a shop-for-sale listing from a form and posts it to the server through AppApi.addShops.
 * Picker dialogs and two other screens fill the form. Each picker shows its label as view text and
 * keeps the chosen id in the view tag, which submit reads back. The community and photo screens
 * reply through onActivityResult, which stores their data in the fields below. The facilities grid
 * is filled from a getLinkMenu request. Submit checks login and required fields, converts the
 * validity period into an expiry timestamp and sends everything in one PostBean.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.leo.library.base.ActivityManager.JumpActivity
import com.leo.library.base.ActivityManager.getCurrentActivity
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
import com.gallebex.house.base.Constants.Filters.FILTER_BUILDING_CLASS
import com.gallebex.house.base.Constants.Filters.FILTER_DECORATION
import com.gallebex.house.base.Constants.Filters.FILTER_SHOP_FACILITIES
import com.gallebex.house.base.Constants.Filters.FILTER_SHOP_INDUSTRY
import com.gallebex.house.base.Constants.Filters.FILTER_SHOP_TYPE
import com.gallebex.house.model.FilterBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.ui.dialog.AreaWheelPopup
import com.gallebex.house.ui.dialog.CommonWheelPopup
import com.gallebex.house.ui.dialog.FloorWheelPopup
import com.gallebex.house.ui.login.LoginUtils
import com.gallebex.house.ui.secondhand.FindCommunities2Activity
import com.gallebex.house.ui.secondhand.TakePhotosActivity
import com.gallebex.house.ui.secondhand.adapters.Decoration2Adapter
import kotlinx.android.synthetic.main.fragment_shops_sale.*

class ShopsSaleFragment : BaseFragment() {
    // Request code for the community picker; onActivityResult compares it with requestCode to
    // decide how to read the returned Intent.
    private var CODE_COMMUNITY_INFO = 0
    // Request code for the photo screen, matched in onActivityResult to read the image list and
    // cover.
    private val CODE_PHOTO_INFO = 1
    // Shared by both photo entry views and submit: it is sent to TakePhotosActivity, cleared and
    // refilled from its result, then turned into fileInfo entries on submit.
    private var imageList: ArrayList<String> = ArrayList()
    // Cover image from the photo screen; it stays empty until that screen returns, and
    // addShopsSale only sets img when it is not empty.
    private var cover: String = ""
    // Backs the facilities grid: getLinkMenu fills it, item clicks toggle isCheck, and submit
    // sends getResult() as mating.
    private var mAdapter = Decoration2Adapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_shops_sale
    }

    // Location of the chosen community, set only from the community picker result; if no community
    // is picked these are sent as empty strings.
    var itemAddress: String = ""
    var itemLat: String = ""
    var itemLng: String = ""

    // The grid gets its adapter before getLinkMenu starts, so the adapter is already attached when
    // the response calls setList.
    override fun initView(view: View) {
        super.initView(view)
        initCharacteristicView()
        getLinkMenu()
        et_shops_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        // Started with a request code so the chosen community comes back through onActivityResult,
        // not through a callback here.
        tv_which_community.setOnClickListener {
            JumpActivity(this, FindCommunities2Activity::class.java, CODE_COMMUNITY_INFO)
        }
        // The current label is passed as the initial selection. The callback writes the name to
        // text and the id to tag; submit reads only the tag, so an unchosen field is sent as an
        // empty string.
        tv_shops_type.setOnClickListener {
            val data = tv_shops_type.text.toString()
            XPopup.Builder(mContext)
                .asCustom(FloorWheelPopup(mContext, FILTER_SHOP_TYPE.toString(), data) {
                    tv_shops_type.text = it.name
                    tv_shops_type.tag = it.id
                })
                .show()
        }
        // Region is the only picker-based field whose empty tag blocks submission.
        tv_shops_region.setOnClickListener {
            val data = tv_shops_region.text.toString()
            XPopup.Builder(mContext)
                .asCustom(AreaWheelPopup(mContext, data) {
                    tv_shops_region.text = it.name
                    tv_shops_region.tag = it.id
                })
                .show()
        }
        tv_shops_floor.setOnClickListener {
            val data = tv_shops_floor.text.toString()
            XPopup.Builder(mContext)
                .asCustom(FloorWheelPopup(mContext, FILTER_BUILDING_CLASS.toString(), data) {
                    tv_shops_floor.text = it.name
                    tv_shops_floor.tag = it.id
                })
                .show()
        }
        tv_shops_renovation.setOnClickListener {
            val data = tv_shops_renovation.text.toString()
            XPopup.Builder(mContext)
                .asCustom(FloorWheelPopup(mContext, FILTER_DECORATION.toString(), data) {
                    tv_shops_renovation.text = it.name
                    tv_shops_renovation.tag = it.id
                })
                .show()
        }
        // Options come from a string array resource. Submit reads the text, strips one suffix
        // character and calls toInt, so every entry must be digits followed by that suffix.
        tv_shops_validity_date.setOnClickListener {
            val tip = resources.getStringArray(R.array.validity_date).toMutableList()
            val data = tv_shops_validity_date.text.toString()
            XPopup.Builder(mContext)
                .asCustom(CommonWheelPopup(mContext, tip, data) {text,_->
                    tv_shops_validity_date.text = text
                    tv_shops_validity_date.tag = text
                })
                .show()
        }
        tv_shops_management.setOnClickListener {
            val data = tv_shops_management.text.toString()
            XPopup.Builder(mContext)
                .asCustom(FloorWheelPopup(mContext, FILTER_SHOP_INDUSTRY.toString(), data) {
                    tv_shops_management.text = it.name
                    tv_shops_management.tag = it.id
                })
                .show()
        }

        // Both photo views open the same screen with the current list and cover, so earlier
        // choices are shown again; onActivityResult keeps only one of the two views visible.
        tv_shops_photos.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover",cover)
            JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }
        tv_shops_photos1.setOnClickListener {
            val bundle = Bundle()
            bundle.putStringArrayList("imageList", imageList)
            bundle.putString("cover",cover)
            JumpActivity(this, TakePhotosActivity::class.java, bundle, CODE_PHOTO_INFO)
        }

        // Every field is read first, then login, title, price and region are checked in that
        // order. The first failure stops submission, with a toast for the field checks; a missing
        // tag becomes an empty string.
        tv_submit.setOnClickListener{
            val shopsName = et_shops_name.text.toString()
            val shopsEstateId = tv_which_community.tag?.toString() ?: ""
            val shopsEstateName = tv_which_community.text.toString()
            val shopsTypeId = tv_shops_type.tag?.toString() ?: ""
            val shopsRegionId = tv_shops_region.tag?.toString() ?: ""
            val shopsArea = et_shops_area.text.toString()
            val shopsFloorId = tv_shops_floor.tag?.toString() ?: ""
            val shopsFloorHeight = et_shops_floor_height.text.toString()
            val shopsPropertyFee = et_shops_property_fee.text.toString()
            val shopsPrice = et_shops_price.text.toString()
            val shopsValidityDate = tv_shops_validity_date.text.toString()
            val shopsRenovationId = tv_shops_renovation.tag?.toString() ?: ""
            val shopsDivision = cb_shops_division.isChecked
            val shopsManagementId = tv_shops_management.tag?.toString() ?: ""
            var shopsContent = et_shops_content.text.toString()
            val shopsClientName = et_shops_client_name.text.toString()
            val shopsPhoneNumber = et_shops_phone_number.text.toString()

            //判断登陆
            if (!LoginUtils.checkLogin()) return@setOnClickListener
            if (shopsName.isEmpty()) {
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
            // An empty validity becomes "0", which makes the expiry the current time.
            val shopsDate = if (shopsValidityDate.isEmpty()) "0" else {
                shopsValidityDate.replace("天", "")
            }
            // Example: with 30 days chosen, 30*1000*60*60*24 = 2,592,000,000 ms is added to the
            // current time; dividing by 1000 gives a Unix time in seconds, which is sent as
            // timeout.
            val date = System.currentTimeMillis() + (shopsDate.toInt() * 1000 * 60 * 60 * 24L)
            val time = (date / 1000).toString()
            // Nearly all arguments are strings passed by position, so this order must match the
            // addShopsSale parameters exactly; the computed expiry time goes into the
            // shopsValidityDate slot.
            addShopsSale(
                shopsName,
                shopsEstateId,
                shopsEstateName,
                itemAddress,
                shopsTypeId,
                shopsRegionId,
                shopsArea,
                shopsFloorId,
                shopsFloorHeight,
                shopsPropertyFee,
                shopsPrice,
                time,
                shopsRenovationId,
                shopsDivision,
                shopsManagementId,
                shopsContent,
                shopsClientName,
                shopsPhoneNumber,
                mAdapter.getResult(),
                imageList,
                cover,
                itemLng,
                itemLat
            )
        }
    }

    // Three-column grid with 12dp spacing. A click flips isCheck on that item and refreshes only
    // its position, so the selection lives in the adapter's items and is read back by getResult.
    private fun initCharacteristicView() {
        rv_shops_facilities.layoutManager = GridLayoutManager(getCurrentActivity(), 3)
        rv_shops_facilities.addItemDecoration(
            RecyclerItemDecoration(
            resources.getDimension(R.dimen.dp_12).toInt(), 3)
        )
        rv_shops_facilities.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position).isCheck = !mAdapter.getItem(position).isCheck
            mAdapter.notifyItemChanged(position)
        }
    }

    // Requests the facility options with FILTER_SHOP_FACILITIES as the menu id. The grid is shown
    // only when the response has non-null data, and is hidden on a null list or on failure.
    private fun getLinkMenu() {
        val postItem = PostBean()
        postItem.menuId = FILTER_SHOP_FACILITIES.toString()
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).getLinkMenu(postItem),
            object : BaseObserver<FilterBean>() {
                override fun onSuccess(response: FilterBean) {
                    response.data?.let {
                        rv_shops_facilities.visibility = View.VISIBLE
                        mAdapter.setList(response.data)
                    } ?: run {
                        rv_shops_facilities.visibility = View.GONE
                    }
                }

                override fun onFailed(state: Int, message: String) {
                    rv_shops_facilities.visibility = View.GONE
                }
            })
    }

    // Only RESULT_OK is handled; a cancelled picker leaves the form and fields unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_COMMUNITY_INFO) {
                // Name and id go to text and tag like the other pickers. Coordinates and address
                // are kept in fields until submit.
                val id = data?.getStringExtra("item_id")
                val name = data?.getStringExtra("item_name")
                itemLat = data!!.getStringExtra("item_lat")!!
                itemLng = data.getStringExtra("item_lng")!!
                itemAddress = data.getStringExtra("item_address")!!
                tv_which_community.text = name
                tv_which_community.tag = id
            } else if (requestCode == CODE_PHOTO_INFO) {
                // The returned list replaces the old selection rather than adding to it. An empty
                // list shows the first entry view, otherwise the count view; the count text is
                // updated either way.
                val list = data?.getStringArrayListExtra("imageList")
                cover = data!!.getStringExtra("cover")!!
                imageList.clear()
                imageList.addAll(list!!)
                if (list.isEmpty()) {
                    tv_shops_photos.visibility = View.VISIBLE
                    tv_shops_photos1.visibility = View.GONE
                } else {
                    tv_shops_photos.visibility = View.GONE
                    tv_shops_photos1.visibility = View.VISIBLE
                }
                tv_shops_photos1.text = "已上传${list.size}张"
            }
        }
    }

    // Copies the form values into a PostBean and posts it with addShops. The loading dialog opened
    // here is closed on failure, exception and success alike.
    private fun addShopsSale(
        shopsName: String,
        shopsEstateId: String,
        shopsEstateName: String,
        shopsAddress: String,
        shopsTypeId: String,
        shopsRegionId: String,
        shopsArea: String,
        shopsFloorId: String,
        shopsFloorHeight: String,
        shopsPropertyFee: String,
        shopsPrice: String,
        shopsValidityDate: String,
        shopsRenovationId: String,
        shopsDivision: Boolean,
        shopsManagementId: String,
        shopsContent: String,
        shopsClientName: String,
        shopsPhoneNumber: String,
        mating: String,
        imageList: ArrayList<String>,
        cover: String,
        lng: String,
        lat: String
    ) {
        showLoadingDialog("")
        val postItem = PostBean()
        postItem.title = shopsName
        postItem.estate_id = shopsEstateId
        postItem.estate_name = shopsEstateName
        postItem.address = shopsAddress
        postItem.type = shopsTypeId
        postItem.city = shopsRegionId
        postItem.acreage = shopsArea
        postItem.floor = shopsFloorId
        postItem.property_fee = shopsPropertyFee
        postItem.price = shopsPrice
        postItem.timeout = shopsValidityDate
        postItem.renovation = shopsRenovationId
        // The boolean is sent as one of two fixed text labels, not as true or false.
        postItem.division = if (shopsDivision) "可分割" else "不可分割"
        postItem.industry = shopsManagementId
        postItem.mating = mating
        // Floor height from the form is sent in total_floor, separate from the floor id picked
        // above.
        postItem.total_floor = shopsFloorHeight
        postItem.info = shopsContent
        postItem.contactName = shopsClientName
        postItem.contactMobile = shopsPhoneNumber
        postItem.lng = lng
        postItem.lat = lat
        // With no cover chosen, img is left at its PostBean default.
        if (cover.isNotEmpty()) postItem.img = cover

        // Each URL becomes a FileInfo whose title is its index, so three images get the titles
        // "0", "1" and "2", in list order.
        val images : ArrayList<PostBean.FileInfo> = ArrayList()
        for (i in imageList.indices) {
            val data = PostBean.FileInfo()
            data.url  = imageList[i]
            data.title = i.toString()
            images.add(data)
        }
        postItem.fileInfo = images

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java).addShops(postItem),
            object : BaseObserver<HouseBaseResponse>() {
                override fun onFailed(state: Int, message: String) {
                    closeLoadingDialog()
                }

                override fun onException(reason: BaseObserver.ExceptionReason) {
                    closeLoadingDialog()
                }

                override fun onSuccess(response: HouseBaseResponse) {
                    closeLoadingDialog()
                    // The screen closes only when the server code is 200; any other code shows the
                    // server message and keeps the form for another try.
                    if (response.code == 200) {
                        ToastUtils.showShort("发布成功")
                        activity?.finish()
                    } else {
                        ToastUtils.showShort(response.msg)
                    }
                }
            })
    }
}

/*
 * Shows a rental listing's details. initView reads the "item_id" extra, attaches the collapsing
 * app-bar listener and adds the two recommendation fragments; initData then fetches the details by
 * that id. On success, setViewData fills the text, hands the whole model to a map fragment, builds
 * the media list for the top-photo fragment and highlights the facilities found. itemId is shared
 * by the request, feedback, share and top-photo code, cover is kept as the share thumbnail, and
 * the contact phone waits in tv_call_phone's tag for the call button.
 */
package com.gallebex.house.ui.renthouse

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils

import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.leo.library.utils.DateUtil
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.base.AppActivity
import com.gallebex.house.base.Constants
import com.gallebex.house.base.ShareInfo
import com.gallebex.house.model.FileBean
import com.gallebex.house.model.PostBean
import com.gallebex.house.model.RentHouseDetailsModel
import com.gallebex.house.model.RentHouseModel
import com.gallebex.house.model.SupportInfo
import com.gallebex.house.ui.common.fragments.TopPhotoSelectorFragment
import com.gallebex.house.ui.community.CommunityFeedbackActivity
import com.gallebex.house.ui.renthouse.fragments.RecommendRentHouseFragment
import com.gallebex.house.ui.renthouse.fragments.RentHouseMapFragment
import com.gallebex.house.ui.secondhand.fragments.RecommendNewHouseFragment
import com.gallebex.house.utils.WxShareUtils
import kotlinx.android.synthetic.main.activity_rent_house_details.*
import kotlin.math.abs

/**
 * <p> 出租房详情 </p>
 *
 */
class RentHouseDetailsActivity : AppActivity() {

    /**
     * Stays "" when the intent has no extras; otherwise it is set from "item_id" in initView.
     */
    var itemId: String = "";
    /**
     * Set from the listing image once data loads; until then sharing sends "".
     */
    var cover: String = "";
    override fun setContentViewLayout() {
        setContentView(R.layout.activity_rent_house_details);
    }

    override fun initView() {
        super.initView();
        if (intent != null && intent.extras != null) {
            val extras = intent.extras;
            // getString with a default returns "" for a missing or null key, so the !! does not
            // throw here.
            itemId = extras?.getString("item_id", "")!!;
        }

        setAppBar();
        addRecommendHouse();
        addNewHouse();
    }

    override fun initData() {
        super.initData();
        getData();
    }

    override fun initEvent() {
        super.initEvent();
        tv_feedback.setOnClickListener {
            val bundle: Bundle = Bundle();
            bundle.putString("itemId", itemId);
            // Tells the feedback screen that this report concerns a rental listing.
            bundle.putString("typesId", Constants.ReportType.TYPE_RENT_HOUSE);
            ActivityManager.JumpActivity(this@RentHouseDetailsActivity, CommunityFeedbackActivity::class.java, bundle);
        }

        tv_call_phone.setOnClickListener {
            // The tag is null until setViewData runs, so taps before loading are ignored.
            if (tv_call_phone.tag == null) return@setOnClickListener;
            val uri: Uri = Uri.parse("tel:" + tv_call_phone.tag);
            val intent: Intent = Intent(Intent.ACTION_DIAL, uri);
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;

            startActivity(intent);
        }
        shape_house.setOnClickListener { shareInfo() }
    }

    private fun setAppBar() {
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange: Int = app_bar.totalScrollRange;
            // verticalOffset is 0 when the bar is fully expanded and falls to -totalScrollRange
            // when it is fully collapsed, so abs measures how far it has collapsed.
            val abs: Int = abs(verticalOffset);
            if (abs <= totalScrollRange) {
                // Collapsed fraction; for example, a range of 400 and an offset of -300 give yu
                // 0.75 and a background alpha of 191.
                val yu: Float = abs.toFloat() / totalScrollRange.toFloat();
                val alphaCount: Int = (255 * yu).toInt()
                // Past halfway the bar turns white with dark icons, and the title text appears
                // only once fully collapsed.
                if (yu >= 0.5) {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.color_333333));
                    house_detail_title.setText(if (abs == totalScrollRange) tv_title.text else "");

                    toleft.setImageResource(R.drawable.toleft_black)
                    shape_house.setImageResource(R.drawable.found_house8)
                    house_detail_top.setBackgroundColor(Color.argb(alphaCount, 255, 255, 255));
                    // View alpha climbs from 0.5 to 1 here, while the else branch uses 1 - yu,
                    // falling from 1 toward 0.5, so the bar is most faded at the midpoint.
                    house_detail_top.alpha = yu;
                    // Dark status-bar icons contrast with the now-white bar; ImmersionBar is
                    // re-initialised on each offset change.
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init();

                } else {
                    house_detail_title.setTextColor(ColorUtils.getColor(R.color.white));
                    house_detail_title.setText("");
                    toleft.setImageResource(R.drawable.toleft_white)
                    shape_house.setImageResource(R.drawable.share_white)
                    house_detail_top.setBackgroundColor(Color.argb(alphaCount, 255, 255, 255));
                    house_detail_top.alpha = 1 - yu;
                    ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).navigationBarColor(R.color.white).init();
                }
            }

        })
    }

    private fun getData() {
        val postBean: PostBean = PostBean();
        postBean.id = itemId;
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi::class.java)
                .getRentHouseDetails(postBean), object : BaseObserver<RentHouseDetailsModel>() {
            override fun onSuccess(response: RentHouseDetailsModel) {
                // An empty response is ignored, and onFailed does nothing, so the layout keeps its
                // defaults.
                if (response.data == null) return;
                setViewData(response.data)
            }

            override fun onFailed(state: Int, message: String?) {}
        })
    }

    private fun setViewData(page: RentHouseModel) {
        cover = if (page.img == null) "" else page.img;
        setMapData(page)
        setHeadImg(page)
        setFacilities(page)
        if (riv_head != null) {
            // The view is located again by id, and the avatar goes through the default Glide
            // loader.
            findViewById<RImageView>(R.id.riv_head)?.let { GlideUtils.loadImgDefault(page.avatar, it) };
        }
        tv_price.text = page.price;
        tv_title.text = page.title;

        // Counts must be integer strings or toInt throws; zero parts are dropped, so room "2",
        // living_room "1" and toilet "0" give "2室1厅".
        val room: String = if (page.room.toInt() <= 0) "" else page.room + "室";
        val living_room: String = if (page.living_room.toInt() <= 0) "" else page.living_room + "厅";
        val toilet: String = if (page.toilet.toInt() <= 0) "" else page.toilet + "卫";
        tv_specifications.text = room + living_room + toilet;
        tv_building_area.text = page.acreage + "㎡";
        tv_floor.text = page.floorName;
        tv_orientations.text = page.orientationsName;

        tv_update_time.text = DateUtil.times2(page.update_time) + " 更新"
        if (!TextUtils.isEmpty(page.info))
            // info is treated as HTML in legacy mode; an empty value leaves the layout text.
            tv_content.text = Html.fromHtml(page.info, 0);
        tv_contact.text = page.contactsInfo.contact_name
        // The phone is kept in the tag for the call button's listener.
        tv_call_phone.tag = page.contactsInfo.contact_phone
    }

    /**
     * 设置地图数据
     */
    private fun setMapData(item: RentHouseModel) {
        // The map fragment receives the whole listing as a Serializable under "item".
        var bundle: Bundle = Bundle();
        bundle.putSerializable("item", item);
        addFragment(R.id.fl_map, RentHouseMapFragment().apply {
            arguments = bundle;
        })
    }

    /**
     * 设置视频、图片数据
     */
    private fun setHeadImg(data: RentHouseModel) {
        // With no files, a fresh list holds only the cover image, if there is one, so the carousel
        // is not left empty.
        if (data.fileInfo == null || data.fileInfo.isEmpty()) {
            data.fileInfo = ArrayList();
            if (!TextUtils.isEmpty(data.img)) {
                data.fileInfo.add(FileBean().apply {
                    url = data.img;
                    title = "img";
                });
            }
        }
        if (!TextUtils.isEmpty(data.video)) {
            // The video is inserted at index 0 so it shows first; for example, [a, b] becomes
            // [video, a, b].
            data.fileInfo.add(0, FileBean().apply {
                url = data.video;
                title = "video";
            });
        }
        var flagRes: Int = 0;
        // Only user_type 1 gets a badge, chosen by real_see; any other user_type leaves flagRes at
        // 0.
        if (data.user_type.toInt() == 1 && data.real_see == 1) {
            flagRes = R.drawable.landlordrent_survey_tips_bar
        } else if (data.user_type.toInt() == 1 && data.real_see != 1) {
            flagRes = R.drawable.landlordrent_tips_bar
        }
        addTopPhoto(data.hits,data.title, if (data.img == null) "" else data.img, data.fileInfo, flagRes);
    }

    /**
     * 配套设施
     */
    private fun setFacilities(data: RentHouseModel) {
        // A null list leaves every facility view unselected.
        if (data.supportInfo == null) return;
        for (item: SupportInfo in data.supportInfo) {
            // Names must match these strings exactly; unknown names are skipped, and repeats only
            // set the same flag again.
            when (item.name) {
                "独立卫生间" -> {
                    tv_independent_toilet.isSelected = true;
                }
                "床" -> {
                    tv_bed.isSelected = true;
                }
                "冰箱" -> {
                    tv_refrigerator.isSelected = true;
                }
                "沙发" -> {
                    tv_sofa.isSelected = true;
                }
                "电梯" -> {
                    tv_elevator.isSelected = true;
                }
                "电视" -> {
                    tv_television.isSelected = true;
                }
                "空调" -> {
                    tv_air_conditioner.isSelected = true;
                }
                "衣柜" -> {
                    tv_wardrobe.isSelected = true;
                }
                "阳台" -> {
                    tv_balcony.isSelected = true;
                }
                "洗衣机" -> {
                    tv_washing_machine.isSelected = true;
                }
                "热水器" -> {
                    tv_heater.isSelected = true;
                }
                "抽油烟机" -> {
                    tv_smoke_lampblack_machine.isSelected = true;

                }
            }
        }
    }

    private fun shareInfo() {
        // The listing title is passed both as the title and as the description.
        WxShareUtils.shareMiniProgram(ShareInfo.shareRentHouse(itemId), tv_title.text.toString(), tv_title.text.toString(), cover)
    }

    /**
     * 添加头部视频、图片滚动切换图
     */
    private fun addTopPhoto(hitCount: String,name: String,cover: String, list: List<FileBean>, flagRes: Int) {
        // These keys are what TopPhotoSelectorFragment receives as its arguments.
        var bundle: Bundle = Bundle();
        bundle.putString("itemId", itemId);
        bundle.putString("itemName", name);
        bundle.putString("itemCover", cover);
        bundle.putString("itemHitCount", hitCount);
        bundle.putInt("itemFlagRes", flagRes);
        // The cast holds when fileInfo is an ArrayList, as the fallback in setHeadImg builds; any
        // other List type would throw ClassCastException.
        bundle.putParcelableArrayList("itemList", list as ArrayList<FileBean>);
        addFragment(R.id.fl_top_photo, TopPhotoSelectorFragment().apply {
            arguments = bundle;
        })
    }

    /**
     * 推荐租房列表
     */
    private fun addRecommendHouse() {
        // Added in initView with no arguments, before the detail request returns.
        addFragment(R.id.fl_recommend, RecommendRentHouseFragment())
    }

    /**
     * 新房推荐
     */
    private fun addNewHouse() {
        addFragment(R.id.fl_new_house, RecommendNewHouseFragment());
    }
}

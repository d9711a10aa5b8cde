/*
 * Shows places of one category near a listing on a map, and draws a walking route from the listing
 * to the place whose info window is tapped. initData reads the listing's extras and calls
 * searchAddress, which uses the given coordinates or geocodes the address before searchPoi runs a
 * nearby keyword search. searchPoi appends the listing itself as the last result entry, and
 * setMarkerInfo then draws one marker per entry, tagging each marker with its index into that
 * result list. The category buttons change the shared type field and run the same chain again. The
 * title bar's right button shares a mini program built from id, coordinates, name and cover.
 */
package com.gallebex.house.ui.secondhand;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.leo.library.base.ActivityManager;
import com.leo.library.utils.ToastUtils;
import com.ruffian.library.widget.RTextView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.gallebex.house.R;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.base.ShareInfo;
import com.gallebex.house.model.LoupanExtModel;
import com.gallebex.house.ui.im.activity.ChatActivity;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.utils.WxShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边设施
 */
public class SurroundingFacilitiesActivity extends AppActivity {

    @BindView(R.id.iv_subway)
    ImageView ivSubway;
    @BindView(R.id.tv_subway)
    RTextView tvSubway;
    @BindView(R.id.iv_bus)
    ImageView ivBus;
    @BindView(R.id.tv_bus)
    RTextView tvBus;
    @BindView(R.id.iv_school)
    ImageView ivSchool;
    @BindView(R.id.tv_school)
    RTextView tvSchool;
    @BindView(R.id.iv_food)
    ImageView ivFood;
    @BindView(R.id.tv_food)
    RTextView tvFood;
    @BindView(R.id.iv_shopping)
    ImageView ivShopping;
    @BindView(R.id.tv_shopping)
    RTextView tvShopping;
    @BindView(R.id.iv_hospital)
    ImageView ivHospital;
    @BindView(R.id.tv_hospital)
    RTextView tvHospital;

    /**
     * Back and right-hand title bar buttons. toright acts as the share button and is hidden in
     * initData when there is a material tag or no cover.
     */
    private ImageView toleft, toright;
    private TextView bar_title;

    private MapView roomMapView;
    private LoupanExtModel loupanExtModel;
    private LinearLayout metro_layout;
    private LinearLayout transit_layout;
    private LinearLayout school_layout;
    private LinearLayout delicious_food_layout;
    private LinearLayout shopping_layout;
    private LinearLayout hospital_layout;
    private LinearLayout location_layout;
    /**
     * Listing position. It is replaced from the extras in initData and by geocoding in
     * searchAddress, and it serves as the search center, the camera target and the listing's own
     * marker position.
     */
    LatLng latLng = new LatLng(0,0);
    /**
     * Current category. It is both the search keyword and the label that setTypeView compares
     * against, so a button is highlighted only when type equals one of the six category strings.
     */
    String type = "";//类型
    String address = "";//地址
    /**
     * Positions of the markers added by setMarkerInfo, including the listing. searchPoi clears it
     * before each redraw and uses it to decide how the camera is fitted.
     */
    List<LatLng> overlays = new ArrayList<>();
    String id = "";//id
    String name = "";//房源名称
    String cover = "";//封面图
    String tag = "";//是否素材图片入口进来的  material
    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_surrounding_facilities);
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the @BindView icon and label fields from the window's views. setTypeView and
        // setViewSelect use them, so they must be set before any search result arrives.
        new SurroundingFacilitiesActivity_ViewBinding(this);
        toleft = findViewById(R.id.toleft);
        toright = findViewById(R.id.toright);
        bar_title = findViewById(R.id.bar_title);
        //地图
        roomMapView = findViewById(R.id.roomMapView);
        metro_layout = findViewById(R.id.metro_layout);
        transit_layout = findViewById(R.id.transit_layout);
        school_layout = findViewById(R.id.school_layout);
        delicious_food_layout = findViewById(R.id.delicious_food_layout);
        shopping_layout = findViewById(R.id.shopping_layout);
        hospital_layout = findViewById(R.id.hospital_layout);
        location_layout = findViewById(R.id.location_layout);
    }

    @Override
    public void initData() {
        super.initData();
        toleft.setOnClickListener(v ->finish());
        //设置标题
        bar_title.setText(StringUtils.getString(R.string.surrounding_facilities));
        toright.setVisibility(View.VISIBLE);
        toright.setImageDrawable(getResources().getDrawable(R.drawable.found_house8));
        toright.setOnClickListener(v ->{
            shareInfo();
        });
        ImmersionBar.with(SurroundingFacilitiesActivity.this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init();
        // Every extra except tag is read without a default, so the caller must supply the extras
        // Bundle. searchAddress reads latLng's coordinates directly, so latLng must be present.
        type = getIntent().getExtras().getString("type");
        latLng = getIntent().getExtras().getParcelable("latLng");
        loupanExtModel = (LoupanExtModel)getIntent().getExtras().getSerializable("loupanExtModel");
        address = getIntent().getExtras().getString("address");
        id = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        cover = getIntent().getExtras().getString("cover");
        // tag defaults to an empty string so that the equals check below works when the extra is
        // absent.
        tag = getIntent().getExtras().getString("tag","");
        // Starts the first search with the category passed in by the caller.
        searchAddress();
        // Sharing is hidden when the screen was opened from the material entry or when there is no
        // cover image to send.
        if (tag.equals("material")){
            toright.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(cover)){
            toright.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 分享房源小程序
     */
    private void shareInfo() {
        // Without an id there is nothing to share. The id must be numeric, because parseInt throws
        // on any other text.
        if (id == null||id.isEmpty()){
            return;
        }
        // The mini program path carries the id, the listing coordinates and the name. The name is
        // then used as both the share title and the description.
        String miniProgramPath = ShareInfo.shareHouseDetail(Integer.parseInt(id),latLng.latitude,latLng.longitude,name);
        WxShareUtils.shareMiniProgram(miniProgramPath,name, name,cover);
    }

    /**
     * Highlights the button for type, then searches for the URI-encoded type keyword within 1000
     * around latLng with auto-extend on, asking for the first page of 20 results. A successful
     * reply redraws the markers, installs the route-on-tap listener and moves the camera. A
     * failure shows the returned message as a toast.
     */
    public void searchPoi() {
        //设置相关view
        setTypeView(type);
        TencentSearch search = new TencentSearch(this);
        SearchParam.Nearby searchNearbyParam =
                new SearchParam.Nearby(latLng, 1000);
        searchNearbyParam.autoExtend(true);
        SearchParam searchParam = new SearchParam();
        searchParam.keyword(Uri.encode(type));
        searchParam.boundary(searchNearbyParam);
        searchParam.pageIndex(1);
        searchParam.pageSize(20);
        search.search(searchParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object result) {
                TencentMap mTencentMap = roomMapView.getMap();
                mTencentMap.clearAllOverlays();
                // When the result or its data list is null, the map stays cleared and shows no
                // markers.
                if (result == null) return;
                SearchResultObject searchResult =
                        (SearchResultObject) result;
                if (searchResult.data == null) return;
                // Stale positions from the previous search are dropped so they don't widen the
                // camera fit below.
                if (overlays!=null&&overlays.size()>0){
                    overlays.clear();
                }
                //追加房源位置
                SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                data.latLng = latLng;
                data.title = name;
                data.id = "-100";
                searchResult.data.add(data);
                //添加mark
                setMarkerInfo(mTencentMap,searchResult,"-1");

                // The listener is replaced on each search, so its closure always refers to the
                // latest searchResult.
                mTencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // The marker tag is the place's index in searchResult.data. Redrawing with it
                        // marks that place as selected.
                        setMarkerInfo(mTencentMap,searchResult,marker.getTag().toString());
                        //线路规划
                        marker.setClickable(false);
                        marker.refreshInfoWindow();
                        // The route runs from the last entry (the listing) to the entry at the
                        // tapped marker's index. For example, tapping the marker tagged 3 when 20
                        // results came back plans a walk from data[20] to data[3].
                        WalkingParam param = new WalkingParam();
                        param.from(searchResult.data.get(searchResult.data.size()-1).latLng);
                        param.to(searchResult.data.get(Integer.parseInt(marker.getTag().toString())).latLng);
                        TencentSearch search = new TencentSearch(SurroundingFacilitiesActivity.this);
                        //调用步行路线规划接口
                        search.getRoutePlan(param, new HttpResponseListener<WalkingResultObject>() {
                            @Override
                            public void onSuccess(int i, WalkingResultObject result) {
                                //步行路线规划结果获取
                                List<LatLng> jwdLatlngList = new ArrayList<LatLng>();
                                // The polylines of every returned route are joined into one list.
                                // An empty list draws nothing and leaves the camera where it was.
                                for (WalkingResultObject.Route route : result.result.routes) {
                                    jwdLatlngList.addAll(route.polyline);
                                }
                                if (!jwdLatlngList.isEmpty()){
                                    //用路线坐标点生成线段
                                    PolylineOptions polyline = new PolylineOptions()
                                            .addAll(jwdLatlngList)
                                            .lineCap(true)
                                            .color(0xfff59600)
                                            .width(10)
                                        .borderColor(0xff0000).borderWidth(0);
                                    // An earlier route line is already gone at this point, because
                                    // setMarkerInfo cleared all overlays before this request was
                                    // made.
                                    mTencentMap.addPolyline(polyline);
                                    //视角移动到路线是图
                                    mTencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(jwdLatlngList).build(), 100));
                                }

                            }

                            // Route failures are ignored. The tapped place stays highlighted, but
                            // no line is drawn.
                            @Override
                            public void onFailure(int i, String s, Throwable throwable) {

                            }
                        });
                    }

                    @Override
                    public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

                    }
                });
                // 如果要自适应，就加入点
                if (overlays.size()>1){
                    // With more than one point, the camera fits all marker positions with padding
                    // 100 while keeping the listing at the center. With only the listing, it
                    // simply centers on the listing.
                    mTencentMap.moveCamera(CameraUpdateFactory.newLatLngBoundsWithMapCenter(new LatLngBounds.Builder()
                            .include(overlays).build(), latLng, 100));
                }else {
                    mTencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
            @Override
            public void onFailure(int i, String message, Throwable throwable) {
                // Shows the failure message returned by the search call.
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Clears the map and adds one marker per entry of searchResult.data, with the marker's tag set
     * to the entry's index. The listing entry (id "-100") and the entry whose index text equals
     * tag are made unclickable, and the info window adapter shows unclickable markers in the
     * selected orange style and the rest in blue. Every marker's position is appended to overlays,
     * and each marker's info window is opened at once.
     */
    private void setMarkerInfo(TencentMap mTencentMap,SearchResultObject searchResult,String tag) {
        //清除地图覆盖物
        mTencentMap.clearAllOverlays();
        for (int i = 0; i < searchResult.data.size(); i++) {
            // The icon is chosen by id: only the appended listing entry gets the self icon.
            Marker mMarker = mTencentMap.addMarker(new MarkerOptions(searchResult.data.get(i).latLng)
                    .icon(searchResult.data.get(i).id.equals("-100")? BitmapDescriptorFactory.fromResource(R.drawable.map_find_house_self)
                            :BitmapDescriptorFactory.fromResource(R.drawable.map_find_house))
                    .flat(true));
            mMarker.setTag(i);
            // tag is compared with i as text because the click handler passes
            // marker.getTag().toString(), which is the same index. For example, tag "3" makes the
            // fourth marker unclickable.
            if (searchResult.data.get(i).id.equals("-100")||tag.equals(i+"")){
                mMarker.setClickable(false);
            }
            // One adapter serves all markers. It looks up the title by the marker's index tag, so
            // searchResult must stay the list the markers were built from.
            mTencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // A new view is inflated for each request. The marker's index tag picks the
                    // title from searchResult.
                    View view = View.inflate(getApplicationContext(), R.layout.custom_location_infowindow, null);
                    TextView location_name = view.findViewById(R.id.location_name);
                    RTextView location_circle = view.findViewById(R.id.location_circle);
                    LinearLayout location_info_window = view.findViewById(R.id.location_info_window);
                    location_name.setText(searchResult.data.get(Integer.parseInt(marker.getTag().toString())).title);
                    // The clickable flag doubles as the selected state: the listing and the tapped
                    // place are unclickable, so they get the selected background and circle color.
                    if (!marker.isClickable()){
                        location_info_window.setBackgroundResource(R.drawable.location_name_bg_selected_1);
                        location_circle.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F59600));
                    }else {
                        location_info_window.setBackgroundResource(R.drawable.location_name_bg_1);
                        location_circle.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_527CEA));
                    }
                    return view;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Returns the same layout with no title or colors filled in.
                    View v = View.inflate(getApplicationContext(), R.layout.custom_location_infowindow, null);

                    return v;
                }
            });

            mMarker.showInfoWindow();

            overlays.add(searchResult.data.get(i).latLng);
        }
    }

    /**
     * Each category button sets type and calls searchAddress. latLng is kept from the first
     * lookup, so later taps reuse those coordinates instead of geocoding again.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        //地铁
        metro_layout.setOnClickListener((v)->{
            type = StringUtils.getString(R.string.metro);
            searchAddress();
        });
        //公交
        transit_layout.setOnClickListener((v)->{
            type = StringUtils.getString(R.string.transit);
            searchAddress();
        });
        //学校
        school_layout.setOnClickListener((v)->{
            type = StringUtils.getString(R.string.school);
            searchAddress();
        });
        //美食
        delicious_food_layout.setOnClickListener((v)->{
            type = StringUtils.getString(R.string.delicious_food);
            searchAddress();
        });
        //购物
        shopping_layout.setOnClickListener((v)->{
            type = StringUtils.getString(R.string.shopping);
            searchAddress();
        });
        //医院
        hospital_layout.setOnClickListener((v)->{
            type = StringUtils.getString(R.string.hospital);
            searchAddress();
        });
        //点击直达聊天
        location_layout.setOnClickListener((v)->{
            // Opening the chat requires a logged-in user. When checkLogin returns false, nothing
            // else happens here.
            if (!LoginUtils.checkLogin()) return;
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId("");
            chatInfo.setChatName("");
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            Intent intent = new Intent();
            // The flag is set because the launch goes through the application context, and
            // starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("chatInfo", chatInfo);
            ActivityManager.JumpActivity(getApplicationContext(), ChatActivity.class,intent);

        });
    }

    /**
     * Each lifecycle callback below forwards to the MapView so the map follows the activity's
     * state. The null checks cover callbacks that arrive before initView has found the view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (roomMapView!=null) {
            roomMapView.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (roomMapView!=null){
            roomMapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (roomMapView!=null) {
            roomMapView.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (roomMapView!=null) {
            roomMapView.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(roomMapView != null){
            roomMapView.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roomMapView!=null) {
            roomMapView.onDestroy();
        }
    }

    /**
     * Uses latLng directly only when both latitude and longitude are greater than zero. Otherwise
     * it geocodes address and then calls searchPoi with the result. If geocoding fails, a fixed
     * coordinate pair is used instead, so the search still runs.
     */
    private void searchAddress() {
        //检测经纬度是否有值
        if (latLng.latitude>0&&latLng.longitude>0){
            searchPoi();
            return;
        }
        //没有经纬度时按地址解析坐标
        TencentSearch search = new TencentSearch(this);
        // Full-width square brackets are stripped from the address, and the lookup is limited to a
        // fixed region.
        Address2GeoParam param = new Address2GeoParam(address.replace("［","").replace("］","")).region("厦门");
        search.address2geo(param,new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // A null reply stops the chain here, so no search runs and the map shows no
                // markers.
                if (baseObject == null) {
                    return;
                }
                Address2GeoResultObject addressResult = (Address2GeoResultObject) baseObject;
                latLng = addressResult.result.latLng;
                searchPoi();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A failed geocode falls back to a fixed point so that the nearby search and the
                // map still have a center.
                latLng = new LatLng(24.495413,118.131554);
                searchPoi();
            }
        });
    }

    /**
     * 设置view
     * @param type
     */
    private void setTypeView(String  type){
        // type is compared with each category string in turn. A type that matches none of them
        // leaves the previous highlight unchanged.
        if (type.equals(getString(R.string.metro))){
            setViewSelect(ivSubway,tvSubway);
        }else if (type.equals(getString(R.string.transit))){
            setViewSelect(ivBus,tvBus);
        }else if (type.equals(getString(R.string.school))){
            setViewSelect(ivSchool,tvSchool);
        }else if (type.equals(getString(R.string.delicious_food))){
            setViewSelect(ivFood,tvFood);
        }else if (type.equals(getString(R.string.shopping))){
            setViewSelect(ivShopping,tvShopping);
        }else if (type.equals(getString(R.string.hospital))){
            setViewSelect(ivHospital,tvHospital);
        }
    }
    /**
     * Clears the selected state on all six icon and label pairs, then selects the given pair, so
     * exactly one category is highlighted afterwards.
     */
    private void setViewSelect(ImageView imageView,TextView textView){
        ivSubway.setSelected(false);
        tvSubway.setSelected(false);
        ivBus.setSelected(false);
        tvBus.setSelected(false);
        ivSchool.setSelected(false);
        tvSchool.setSelected(false);
        ivFood.setSelected(false);
        tvFood.setSelected(false);
        ivShopping.setSelected(false);
        tvShopping.setSelected(false);
        ivHospital.setSelected(false);
        tvHospital.setSelected(false);
        imageView.setSelected(true);
        textView.setSelected(true);
    }
}

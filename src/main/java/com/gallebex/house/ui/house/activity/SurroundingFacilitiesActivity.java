/*
 * Shows a map of places in one category near a property, lets the user switch category with six
 * tabs, and draws a walking route from the property to a tapped place. initView finds the views,
 * and initData reads the category, coordinate and property model from the intent extras and runs
 * the first search. Each tab click stores a new category in type and searches again. Search
 * results plus the property's own point become markers tagged with their list index, and that
 * index links info-window clicks back to the result list. The start, pause, resume, stop, restart
 * and destroy callbacks are passed on to the map view.
 */
package com.gallebex.house.ui.house.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.WalkingParam;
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

public class SurroundingFacilitiesActivity extends AppActivity {


    private ImageView toleft, toright;
    private TextView bar_title;
    //显示地图
    private MapView roomMapView;
    //地图上所有标记点的坐标
    List<LatLng> overlays = new ArrayList<>();

    /**
     * The first six containers are category tabs that set a search keyword. location_layout opens
     * a chat screen instead.
     */
    private LinearLayout metro_layout,transit_layout,school_layout,delicious_food_layout,shopping_layout,hospital_layout,location_layout;

    /**
     * Used as the search centre and as the property's own marker. The default is replaced whenever
     * the intent has extras, taking whatever the latLng extra holds.
     */
    LatLng latLng=new LatLng(24.495413, 118.131554);

    /**
     * Property details from the intent, and it may stay null. When it is null, sharing does
     * nothing and the property marker gets an empty title.
     */
    private LoupanExtModel loupanExtModel;

    /**
     * Holds the current category label. It is both the search keyword and the string setTypeView
     * compares with the tab labels to choose the highlighted tab, so an empty value highlights no
     * tab.
     */
    String type = "";
    /**
     * Icon and label pairs for the six category tabs, filled in by the binding class.
     * setViewSelect toggles their selected state.
     */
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

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_surrounding_facilities);
    }

    @Override
    public void initView() {
        super.initView();
        toleft = findViewById(R.id.to_left);
        toright = findViewById(R.id.to_right);
        bar_title = findViewById(R.id.bar_title);
        roomMapView = findViewById(R.id.bdMapView);
        metro_layout=findViewById(R.id.metro_layout);
        transit_layout=findViewById(R.id.transit_layout);
        school_layout=findViewById(R.id.school_layout);
        delicious_food_layout=findViewById(R.id.delicious_food_layout);
        shopping_layout=findViewById(R.id.shopping_layout);
        hospital_layout=findViewById(R.id.hospital_layout);
        location_layout=findViewById(R.id.location_layout);
    }

    @Override
    public void initData() {
        super.initData();
        toleft.setOnClickListener(view -> finish());
        bar_title.setText(StringUtils.getString(R.string.surrounding_facilities));
        toright.setVisibility(View.VISIBLE);
        toright.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.found_house8));
        toright.setOnClickListener(view -> shareInfo());

        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init();

        // Extras are read only when present. The empty-string default keeps type non-null for
        // setTypeView's equals calls and for the keyword.
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            type=getIntent().getExtras().getString("type","");
            latLng=getIntent().getExtras().getParcelable("latLng");
            loupanExtModel=(LoupanExtModel) getIntent().getExtras().getSerializable("loupanExtModel");
        }
        // The first search runs with whatever type arrived, even an empty one.
        searchPoi();
    }
    /**
     * Builds the share target from the property id, the current coordinate and the property name,
     * and passes the name twice plus the getFengMian value. Does nothing without a model.
     */
    private  void shareInfo(){
        if (loupanExtModel!=null) {
            WxShareUtils.shareMiniProgram(ShareInfo.shareHouseDetail(loupanExtModel.getResponse().getId(),latLng.latitude,latLng.longitude,loupanExtModel.getResponse().getLouPanName()), loupanExtModel.getResponse().getLouPanName(), loupanExtModel.getResponse().getLouPanName(), loupanExtModel.getResponse().getFengMian());
        }
    }
    /**
     * Highlights the tab for type, then asks for the first page of up to 20 places matching type
     * within 1000 m of latLng, with autoExtend switched on. The keyword is URI-encoded first.
     * Results arrive asynchronously in the listener below.
     */
    public void searchPoi() {
        setTypeView(type);
        TencentSearch tencentSearch = new TencentSearch(this);
        SearchParam.Nearby nearby  = new SearchParam.Nearby(latLng, 1000);
        nearby.autoExtend(true);
        SearchParam searchParam = new SearchParam();
        searchParam.keyword(Uri.encode(type));
        searchParam.boundary(nearby);
        searchParam.pageIndex(1);
        searchParam.pageSize(20);
        tencentSearch.search(searchParam, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int statusCode, SearchResultObject obj) {
                final TencentMap mTencentMap = roomMapView.getMap();
                // Old markers and routes are cleared before the null checks, so a missing result
                // leaves a blank map.
                mTencentMap.clearAllOverlays();
                if (obj == null) return;
                if (obj.data == null) return;
                // setMarkerInfo appends every marker coordinate to overlays. Clearing it here
                // limits the camera bounds to this search.
                if (overlays != null && overlays.size() > 0) {
                    overlays.clear();
                }

                // 把楼盘自身位置作为最后一个点加入结果
                SearchResultObject.SearchResultData pos = new SearchResultObject.SearchResultData();

                pos.latLng = latLng;
                pos.title =loupanExtModel==null?"":loupanExtModel.getResponse().getLouPanName();
                // setMarkerInfo checks the id -100 to give this point the property icon and make
                // it unclickable. Because the point is appended last, it sits at index size-1,
                // which the route code uses as the start.
                pos.id = "-100";
                obj.data.add(pos);

                // Passing the property's own index as the selected tag means no place starts
                // highlighted. For example, 20 results give 21 entries, and tag "20" matches only
                // the property marker.
                setMarkerInfo(mTencentMap, obj, ""+(obj.data.size()-1));
                // Tapping a place's info window redraws all markers with that place as the
                // selected one, then plans a walking route from the property to it.
                mTencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Marker tags hold the result index set in setMarkerInfo, so toString and
                        // parseInt map a marker back to its entry in obj.data.
                        setMarkerInfo(mTencentMap, obj, marker.getTag().toString());
                        // Once refreshed, an unclickable marker is drawn by the info window
                        // adapter with the selected background.
                        marker.setClickable(false);
                        marker.refreshInfoWindow();

                        WalkingParam walkingParam=new WalkingParam();

                        walkingParam.from(obj.data.get((obj.data.size()-1)).latLng);

                        walkingParam.to(obj.data.get((Integer.parseInt(marker.getTag().toString()))).latLng);

                        TencentSearch tencentSearch1=new TencentSearch(SurroundingFacilitiesActivity.this);
                        tencentSearch1.getRoutePlan(walkingParam, new HttpResponseListener<WalkingResultObject>() {
                            @Override
                            public void onSuccess(int statusCode, WalkingResultObject walkingResultObject) {
                                List<LatLng> latLngs=new ArrayList<>();
                                // A result may hold several routes. Their polylines are joined
                                // into one point list and drawn as a single line.
                                for(WalkingResultObject.Route route : walkingResultObject.result.routes) {
                                    latLngs.addAll(route.polyline);
                                }
                                if (!latLngs.isEmpty()){
                                    PolylineOptions polylineOptions = new PolylineOptions()
                                            .addAll(latLngs)
                                            .lineCap(true)
                                            .color(0xFFF59600)
                                            .width(10).borderColor(0xFF0000).borderWidth(0);
                                    mTencentMap.addPolyline(polylineOptions);
                                    // Frames the camera on the route with a padding of 100,
                                    // replacing the framing set by the search.
                                    mTencentMap.moveCamera(CameraUpdateFactory
                                            .newLatLngBounds(new LatLngBounds.Builder().include(latLngs).build(), 100));
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String errorMsg, Throwable throwable) {

                            }
                        });
                    }

                    @Override
                    public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

                    }
                });


                // When only the property point is present (size 1), there are no bounds to fit, so
                // the camera just centres on latLng. Otherwise all points are framed with latLng
                // kept at the centre and a padding of 100.
                if (overlays.size() > 1) {
                    mTencentMap.moveCamera(CameraUpdateFactory
                            .newLatLngBoundsWithMapCenter(new LatLngBounds.Builder().include(overlays)
                                    .build(), latLng, 100));
                } else {
                    mTencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable throwable) {
                    // The service's error message is shown as-is.
                    ToastUtils.showShort(errorMsg);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Each category tab stores its label in type and reruns searchPoi, which highlights the
        // tab and replaces the markers.
        metro_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type= StringUtils.getString(R.string.metro);
                searchPoi();
            }
        });
        transit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type= StringUtils.getString(R.string.transit);
                searchPoi();
            }
        });
        school_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type= StringUtils.getString(R.string.school);
                searchPoi();
            }
        });
        delicious_food_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type= StringUtils.getString(R.string.delicious_food);
                searchPoi();
            }
        });
        shopping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type= StringUtils.getString(R.string.shopping);
                searchPoi();
            }
        });
        hospital_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type= StringUtils.getString(R.string.hospital);
                searchPoi();
            }
        });
        location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here when checkLogin returns false.
                if (!LoginUtils.checkLogin())
                    return;
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId("");
                chatInfo.setChatName("");
                chatInfo.setType(1);
                Intent intent = new Intent();
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
                // context, such as the application context passed below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("chatInfo", chatInfo);
                ActivityManager.JumpActivity(getApplicationContext(), ChatActivity.class, intent);
            }
        });

    }

    /**
     * Each lifecycle step is mirrored on the map view. The null checks cover callbacks that arrive
     * before initView has set it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (roomMapView != null) {
            roomMapView.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (roomMapView != null) {
            roomMapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (roomMapView != null) {
            roomMapView.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (roomMapView != null) {
            roomMapView.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (roomMapView != null) {
            roomMapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁地图
        if (roomMapView != null) {
            roomMapView.onDestroy();
        }
    }
    /**
     * Compares the label with each category string. An unknown or empty label leaves the current
     * highlighting unchanged.
     */
    private void setTypeView(String typeSelect){
        if (typeSelect.equals(getString(R.string.metro))){
            setViewSelect(ivSubway,tvSubway);
        }else if (typeSelect.equals(getString(R.string.transit))){
            setViewSelect(ivBus,tvBus);
        }else if (typeSelect.equals(getString(R.string.school))){
            setViewSelect(ivSchool,tvSchool);
        }else if (typeSelect.equals(getString(R.string.delicious_food))){
            setViewSelect(ivFood,tvFood);
        }else if (typeSelect.equals(getString(R.string.shopping))){
            setViewSelect(ivShopping,tvShopping);
        }else if (typeSelect.equals(getString(R.string.hospital))){
            setViewSelect(ivHospital,tvHospital);
        }
    }
    /**
     * All six tabs are cleared first, so exactly one icon and label pair ends up selected.
     */
    private void setViewSelect(ImageView ivSelect ,TextView tvSelect){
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

        ivSelect.setSelected(true);
        tvSelect.setSelected(true);
    }
    /**
     * Rebuilds the map from obj.data with one marker per entry. Each marker has a level equal to
     * its index, is tagged with that index and has its info window opened. A marker is unclickable
     * when it is the property point or when its index equals tag, and the info window adapter
     * reads that flag to pick the highlighted style.
     */
    private void setMarkerInfo(TencentMap mTencentMap, final SearchResultObject obj, String tag) {
        mTencentMap.clearAllOverlays();
        for (int index = 0; index < obj.data.size(); index++) {
            // Entries with id -100 get the property icon, and all others get the place icon.
            Marker marker = mTencentMap.addMarker(new MarkerOptions(obj.data.get(index).latLng).
                    icon(obj.data.get(index).id.equals("-100") ? BitmapDescriptorFactory.fromResource(R.drawable.map_find_house_self) : BitmapDescriptorFactory.fromResource(R.drawable.map_find_house))
                    .flat(true)
                    .level(index));
            // The tag is stored as an Integer, and readers convert it back with toString and
            // parseInt.
            marker.setTag(index);
            // 楼盘自身和当前选中的点不可点击
            if (obj.data.get(index).id.equals("-100")) {
                marker.setClickable(false);
            } else if (tag.equals("" + index)) {
                marker.setClickable(false);
            }

            mTencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker arg0) {
                    View infoWindow = View.inflate(getApplicationContext(), R.layout.custom_location_infowindow, null);
                    TextView mName = infoWindow.findViewById(R.id.location_name);
                    RTextView mFlag = infoWindow.findViewById(R.id.location_circle);
                    LinearLayout mLayout = infoWindow.findViewById(R.id.location_info_window);
                    mName.setText(obj.data.get((Integer.parseInt(arg0.getTag().toString()))).title);
                    if (!arg0.isClickable()) {
                        mLayout.setBackgroundResource(R.drawable.location_name_bg_selected_1);
                        mFlag.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_F59600));
                    } else {
                        mLayout.setBackgroundResource(R.drawable.location_name_bg_1);
                        mFlag.getHelper().setBackgroundColorNormal(ColorUtils.getColor(R.color.color_527CEA));
                    }

                    return infoWindow;
                }

                @Override
                public View getInfoContents(Marker arg0) {
                    View infoContent = View.inflate(getApplicationContext(), R.layout.custom_location_infowindow, null);
                    return infoContent;
                }

            });
            marker.showInfoWindow();
            // Each drawn point is added, so after one pass overlays holds every result plus the
            // property point, which searchPoi uses for the camera bounds.
            overlays.add(obj.data.get(index).latLng);
        }
    }
}

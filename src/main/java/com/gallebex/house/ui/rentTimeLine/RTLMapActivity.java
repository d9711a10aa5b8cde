/*
 * Lets the user pick a place by locating the device on a Tencent map and searching points of
 * interest by keyword within a city, then returns the chosen result to the caller. On start it
 * checks location permission, showing an explanation dialog first when it is not yet granted, then
 * starts location updates. The first successful fix stops updates, replaces the search city and
 * places a marker with an info window. Typing queries up to 20 results into a list. Tapping one
 * finishes with RESULT_OK and the result's address, title, latitude and longitude as extras.
 */
package com.gallebex.house.ui.rentTimeLine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.utils.ToastCustomUtils;
import com.leo.library.utils.ToastUtils;
import com.leo.library.widget.search.ClearEditText;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.gallebex.house.R;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.base.Constants;
import com.gallebex.house.ui.dialog.CustomPermissionDialog;
import com.gallebex.house.ui.rentTimeLine.adapters.PoiResultAdapter;
import com.gallebex.house.view.RecyclerViewDivider;

import java.util.List;

public class RTLMapActivity extends AppActivity implements TencentLocationListener {

    /**
     * This is the default search region until a location fix replaces it with the located city;
     * searches stay inside this city.
     */
    String city = "厦门";
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.rl_location)
    RelativeLayout rl_location;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the search results; the click handler reads its items back by index.
     */
    PoiResultAdapter mAdapter = new PoiResultAdapter();
    /**
     * Null until a point is marked; the locate button uses null to decide between asking for
     * permission again and recentering.
     */
    LatLng position = null;
    /**
     * Assigned only in requireLocation, so marker and camera calls depend on location having been
     * requested first.
     */
    TencentMap mTencentMap = null;
    TencentLocationManager mLocationManager;
    /**
     * Both fine and coarse location are requested together, and onGranted proceeds only when all
     * of them are granted.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_rtl_map);
        // Binds the four annotated views from the window's decor view, so it must come after
        // setContentView or the required-view lookups fail.
        new RTLMapActivity_ViewBinding(this);
    }

    @Override
    public void initView() {
        super.initView();
        checkPermission();
        initRecycleView();

    }

    private void checkPermission() {
        // When permission is already granted, the dialog is skipped, shared preferences record
        // that location is enabled, and updates start directly.
        if (!XXPermissions.isGranted(this, permissions)) {
            CustomPermissionDialog permissionDialog = new CustomPermissionDialog(this);
            permissionDialog.setTitle("定位权限使用说明");
            permissionDialog.setContent("我们需要您的定位权限，获取位置信息，将用于城市定位、地图找房和计算距离、筛选附近房源、基于位置展示信息和服务。");
            // The system permission request is made only after the user taps the dialog's bottom
            // button.
            permissionDialog.setOnClickBottomListener(() -> {
                requireSharePermission();
            });
            permissionDialog.show();
        }else {
            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true);
            requireLocation();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides the result list instead of searching; every non-empty change
                // sends a new search.
                if (TextUtils.isEmpty(s)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    searchPoi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        rl_location.setOnClickListener(view -> {
            // With no marked point yet, the button reruns the permission flow, which ends in a new
            // location request; otherwise it only recenters the camera on the last point.
            if (position==null){
                checkPermission();
            }else {
                mTencentMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            }
        });
    }

    /**
     * Records the point and defers marking it until the map reports that it has loaded.
     */
    private void initMap(double latitude, double longitude, String address) {
        if (mapView == null) {
            return;
        }
        position = new LatLng(latitude, longitude);
        mTencentMap.addOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                setLocationDialog(latitude, longitude, address);
            }
        });

    }

    private void setLocationDialog(double latitude, double longitude, String address) {
        // Overwrites position so the locate button later recenters on this marker.
        position = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location);
        // The adapter is replaced on each call, so the info window shows the address passed to the
        // latest call.
        mTencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                View view = View.inflate(RTLMapActivity.this, R.layout.custom_infowindow, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_title);
                tv.setText(address);
                return view;
            }

            @Override
            public View getInfoContents(Marker maker) {
                return View.inflate(RTLMapActivity.this, R.layout.custom_infowindow, null);
            }
        });
        MarkerOptions markerOptions = new MarkerOptions(position)
                .icon(bitmap)
                .flat(true);
        Marker marker = mTencentMap.addMarker(markerOptions);
        // The info window opens immediately rather than waiting for a tap on the marker.
        marker.showInfoWindow();
        mTencentMap.moveCamera(CameraUpdateFactory.newLatLng(position));


    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    private void requireSharePermission() {
        // 申请权限
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant does nothing, so location is not started unless every
                        // requested permission was given.
                        if (all) {
                            BaseSharePreference.getInstance().putBoolean(Constants.KEY.HOME_IS_LOCATION, true);
                            requireLocation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A toast appears only on permanent denial; an ordinary denial is silent.
                        if (never) {
                            ToastCustomUtils.showShort(StringUtils.getString(R.string.location_permissions));
                        }
                    }
                });
    }

    private void requireLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);
        // The map handle is taken here, before any fix arrives, so later location callbacks can
        // place markers on it.
        mTencentMap = mapView.getMap();
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for an update every 1000 ms with GPS, direction and indoor mode allowed;
        // onLocationChanged stops the updates after the first good fix.
        request.setInterval(1000);
        request.setRequestLevel(3);
        request.setAllowGPS(true);
        request.setAllowDirection(true);
        request.setIndoorLocationMode(true);
        mLocationManager.requestLocationUpdates(request, this);
    }

    private void searchPoi(String tag) {
        TencentSearch tencentSearch = new TencentSearch(this);
        // autoExtend(false) keeps results inside the named city instead of widening the search
        // area.
        SearchParam.Region region = new SearchParam.Region(city).autoExtend(false);
        SearchParam suggestionParam = new SearchParam();
        suggestionParam.keyword(tag);
        suggestionParam.boundary(region);
        // Only the first page of up to 20 results is fetched; no further pages are requested.
        suggestionParam.pageIndex(1);
        suggestionParam.pageSize(20);
        tencentSearch.search(suggestionParam, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int i, SearchResultObject searchResultObject) {
                // A null result or null data leaves the list and its visibility as they were.
                if (searchResultObject == null) {
                    return;
                }
                if (searchResultObject.data == null) {
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setList(searchResultObject.data);
            }

            @Override
            public void onFailure(int i, String message, Throwable throwable) {
                // A failed search shows only the service's message and leaves the previous results
                // in place.
                ToastUtils.showShort(message);
            }
        });
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Draws a 0.33 dp divider in #e6e6e6 between result rows.
        recyclerView.addItemDecoration(new RecyclerViewDivider(this,
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.33f), Color.parseColor("#e6e6e6")));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // The caller reads these four extras; latitude and longitude are stored as doubles
            // under resultLat and resultLng.
            intent.putExtra("resultAddress", mAdapter.getItem(position).address);
            intent.putExtra("resultTitle", mAdapter.getItem(position).title);
            intent.putExtra("resultLat", mAdapter.getItem(position).latLng.latitude);
            intent.putExtra("resultLng", mAdapter.getItem(position).latLng.longitude);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // On success with a non-null location, updates are removed so only this first fix is
        // marked; a null location with ERROR_OK is ignored and updates continue.
        if (TencentLocation.ERROR_OK == error) {
            if (tencentLocation != null) {
                mLocationManager.removeUpdates(this);
                city = tencentLocation.getCity();
                setLocationDialog(tencentLocation.getLatitude(), tencentLocation.getLongitude(), tencentLocation.getAddress());
            }
        } else {
            // On an error code, a new request is issued on the same listener.
            requireLocation();
        }
    }

    /**
     * Each lifecycle callback is forwarded to the MapView so the map follows the activity's
     * lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // mLocationManager is still null if location was never requested, for example when
        // permission was denied.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }
}

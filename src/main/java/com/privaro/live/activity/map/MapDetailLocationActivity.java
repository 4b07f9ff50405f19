/*
 * Shows a shop's position on a Baidu map and the user's own position beside it. Toolbar setup
 * reads the shop name and a "longitude,latitude" point from the intent, then init creates the map,
 * starts a location client and drops the shop marker; the location listener later adds a user
 * marker and stops the client. Tapping a marker opens an info window whose tap hands the shop
 * coordinates to the Baidu Maps app if installed, or to its web page otherwise. The map view
 * follows the activity's pause, resume and destroy calls.
 */
package com.privaro.live.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;

import app.util.AppUtils;
import app.util.ToastUtils;

import session.UserSession;

public class MapDetailLocationActivity extends ABaseActivity implements BaiduMap.OnMarkerClickListener {
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * Both stay 0.0 when the mappoint extra is missing or has no comma, and the shop marker is
     * then placed at 0,0.
     */
    private double longitude,latitude;
    private String shopName,mapPoint;
    View infoWindowView;
    private Context context7;

    /**
     * Any usable fix (GPS, network, offline or cache) stops the client, so at most one successful fix
     * is used. Otherwise the client is left running and only a toast is shown.
     */
    private class MapLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                    && bdLocation.getLocType() != BDLocation.TypeCacheLocation)){
                // A failed fix does not stop the client, so the listener may be called again and
                // show this toast more than once.
                ToastUtils.showToast(context, "定位失败！");
            }else {
                if(firstLocate){
                    firstLocate = false;
                    LatLng position = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    BitmapDescriptor bdImage = BitmapDescriptorFactory.fromResource(R.mipmap.location);
                    MarkerOptions markerOptions = new MarkerOptions().position(position).title("我的位置").icon(bdImage).draggable(false);
                    baiduMap.addOverlay(markerOptions);
                }
                locationClient.stop();
            }
        }
    }

    /**
     * Read and cleared only by the location listener, so the user marker is added for the first
     * usable fix alone.
     */
    boolean firstLocate = true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mapstatus;
    }

    /**
     * Toolbar setup doubles as this screen's setup: intent extras are read and the map is
     * initialised here.
     */
    @Override
    public void applyToolbarPadding(Boolean backVisable) {
        super.applyToolbarPadding(backVisable);
        context7 = this;
        shopName = getIntent().getStringExtra("shopName");
        mapPoint = getIntent().getStringExtra("mappoint");
        // For an extra such as "116.4,39.9", p[0] becomes longitude 116.4 and p[1] latitude 39.9;
        // a part that is not a number makes Double.valueOf throw NumberFormatException.
        if (mapPoint != null && mapPoint.contains(",")) {
            String p[] = mapPoint.split(",");
            longitude = Double.valueOf(p[0]);
            latitude = Double.valueOf(p[1]);
        }
        if(toolBar != null) toolBar.setTitle(shopName);
        mapView = findViewById(R.id.mapview);
        init();
    }

    private void addDestinationMarker(){
        // 初始化地图mark坐标
        LatLng point = new LatLng(latitude, longitude);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .title(shopName)
                .draggable(false)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.mipmap.marker)))
                .zIndex(12); // 设置marker所在层级;
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        MapStatus.Builder builder = new MapStatus.Builder();
        // The camera animates to the shop point at zoom 12 whether or not the user's fix has
        // arrived.
        builder.target(point).zoom(12.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    /**
     * 点击图标所显示的详细界面
     */
    private void showInfoWindow(Marker marker) {
        // The view is inflated once and reused; only its shop name text is replaced on each tap.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(context7).inflate(R.layout.infowindow_layout, null);
        }
        TextView title = infoWindowView.findViewById(R.id.shopname);
        // The text is the tapped marker's title, so the user marker shows 我的位置 while the click
        // action below still opens the shop point.
        title.setText(marker.getTitle().toString());
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory("android.intent.category.DEFAULT");
                // The location parameter is written latitude first, the reverse of the order in
                // the mappoint extra.
                if(AppUtils.isAppInstalled(context7, "com.baidu.BaiduMap")){
                    intent.setData(Uri.parse("baidumap://map/marker?location=" + latitude + "," + longitude + "&title=" + Uri.encode(shopName)+ "&content=" + Uri.encode(shopName) + "&traffic=off"));
                }else {
                    intent.setData(Uri.parse("http://api.map.baidu.com/marker?location=" + latitude + "," + longitude + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(shopName) + "&output=html&src=" + getPackageName()));
                }
                startActivity(intent);
            }
        };
        LatLng latLng = marker.getPosition();
        InfoWindow infoWindow = new InfoWindow(
                BitmapDescriptorFactory.fromView(infoWindowView),
                latLng, -50, listener);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 点击图标事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        showInfoWindow(marker);
        // Returning true marks the click as consumed.
        return true;
    }


    /**
     * 初始化baiduMap
     */
    private void init(){
        // 实例化地图
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); //普通地图
        baiduMap.setOnMarkerClickListener(this);
        // The map must exist before locating starts because the listener adds an overlay to
        // baiduMap.
        startLocating();
        addDestinationMarker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the client in case no usable fix ever arrived to stop it.
        locationClient.stop();
    }

    /**
     * 启动定位服务
     */
    private void startLocating(){
        locationClient = new LocationClient(context);
        locationClient.setLocOption(UserSession.getInstance().getLocationOption());
        locationClient.registerLocationListener(new MapLocationListener());
        // start returns before any fix; results arrive later in MapLocationListener.
        locationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}

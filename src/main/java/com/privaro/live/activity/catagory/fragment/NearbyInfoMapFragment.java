/*
 * Shows search results near a point as markers on a map. lazyLoad starts the location client. The
 * first usable fix places an own-position marker tagged with info id -1, animates the map to zoom
 * 15 and calls loadNearby. After that, each finished pan or zoom between levels 13 and 17 stores
 * the new center and calls loadNearby, which skips a center that was already queried and otherwise
 * asks for 20 results through requestMarkers. requestMarkers lets only one request run at a time
 * and keeps only the newest waiting one. Results pass through MarkerHandler into markerItems and
 * are drawn by addMarkers; tapping a marker opens an info window whose click opens the detail
 * screen.
 */
package com.privaro.live.activity.catagory.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.NearSearchInfoBean;
import com.privaro.live.activity.catagory.bean.NearSearchInfoListBean;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.DialogUtils;

import http.HttpManager;

import nearby.NearbyLocation;

import session.UserSession;

import org.json.JSONObject;

public class NearbyInfoMapFragment extends ABaseFragment implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapTouchListener, BaiduMap.OnMapStatusChangeListener {
    private String catId;
    private InfoMapModel mapModel;
    private MapView mapView;
    private BaiduMap baiduMap;
    private ProgressBar progressBar;
    private LocationClient locationClient;
    // 查找的半径
    private String radius = "1000";
    /**
     * The results gathered for drawing; MarkerHandler clears it together with all map overlays
     * once it holds more than 30 entries.
     */
    private Set<NearbyLocation> markerItems = new HashSet<>();
    /**
     * Holds "longitude,latitude" of the latest map center, or of the first fix before the map has
     * moved.
     */
    private String centerLocation = "";
    private Map<String, String> requestParams = new HashMap<>();
    private MarkerHandler markerHandler;
    /**
     * The center of the last request that was sent; loadNearby compares against it, and a radius
     * change resets it to empty to force a new request.
     */
    private String lastLocation = "";
    boolean userTouched;
    /**
     * Inflated once and reused for every info window.
     */
    View infoWindowView;
    boolean firstLocate = true;
    /**
     * Non-null while a request is running; requestMarkers queues new queries until it is cleared.
     */
    private HttpManager nearbyTask;
    /**
     * Only the newest waiting query is kept; a later one overwrites it.
     */
    private String pendingUrl;
    private Map<String, String> pendingParams;

    double longitude;
    double latitude;

    public static NearbyInfoMapFragment newInstance(Bundle bundle) {
        NearbyInfoMapFragment fragment = new NearbyInfoMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The info window is built from a snapshot of the view, so the title must be set before the
     * InfoWindow is created.
     */
    private void showMarkerInfo(final Marker marker) {
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(context).inflate(
                    R.layout.popup_infomap, null);
        }
        TextView textView = infoWindowView.findViewById(R.id.triangulum_name);
        textView.setText(marker.getTitle().toString());
        InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {

                // This bundle was attached in addMarkers, or in LocationReceiver for the
                // own-position marker.
                NearbyLocation location = (NearbyLocation) marker.getExtraInfo()
                        .getSerializable("locationmap");

                // 如果点击的自己就不处理了
                if (location.getInfoId().equals("-1")) {
                    return;
                }

                // Opens the detail screen with the marker's info id and category id as extras.
                Intent intent = new Intent();
                intent.putExtra("", location.getInfoId());
                intent.putExtra("statu", "");
                intent.putExtra("", location.getCatId());
                intent.setClass(context, InfoDetailActivity.class);
                startActivity(intent);

            }
        };
        LatLng latLng = marker.getPosition();
        InfoWindow mInfoWindow = new InfoWindow(
                BitmapDescriptorFactory.fromView(infoWindowView), latLng, -47,
                infoWindowClickListener);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    private void requestMarkers(String url, Map<String, String> params) {
        // Only one request runs at a time. While nearbyTask is set, the newest query waits and is
        // sent once the running request answers or fails, when nearbyTask is set back to null.
        if (nearbyTask != null) {
            pendingUrl = url;
            pendingParams = params;
            return;
        }
        // The request's progress is shown in the map screen's own progress bar.
        nearbyTask = new HttpManager
                .Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setProgressBar(progressBar)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // The slot is freed and any waiting query is sent before this response is
                        // handled, so the next request is already running while the markers are
                        // drawn.
                        nearbyTask = null;
                        sendPendingRequest();
                        NearSearchInfoListBean listBean = new NearSearchInfoListBean(
                                obj);
                        // Empty or missing result lists are dropped here and never reach the
                        // handler.
                        if (listBean.getContents() != null
                                && listBean.getContents().size() > 0) {
                            Message msg = new Message();
                            // Message type 3 carries the result list to MarkerHandler, which turns
                            // it into markers.
                            msg.what = 3;
                            msg.obj = listBean.getContents();
                            markerHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        nearbyTask = null;
                        sendPendingRequest();
                    }
                }).build();
        nearbyTask.execute(url);
    }

    /**
     * pendingParams is cleared before calling requestMarkers, so the query is not sent twice;
     * pendingUrl is read only while params is set.
     */
    private void sendPendingRequest() {
        Map<String, String> params = pendingParams;
        pendingParams = null;
        if (params != null) {
            requestMarkers(pendingUrl, params);
        }
    }

    /**
     * Adds an overlay for every entry in markerItems on each call, and attaches the entry to its
     * marker so a tap can read it back.
     */
    private void addMarkers() {
        Iterator<NearbyLocation> iterator = markerItems.iterator();

        while (iterator.hasNext()) {

            NearbyLocation info = iterator.next();
            String location = info.getLocation();
            // The location string is split at its first comma, so "116.40,39.91" gives longitude
            // 116.40 and latitude 39.91. A string without a comma makes substring throw
            // StringIndexOutOfBoundsException.
            int splitIndex = location.indexOf(",");
            double longitude = Double.parseDouble(location.substring(0, splitIndex));
            double latitude = Double.parseDouble(location.substring(splitIndex + 1, location.length()));
            // LatLng takes latitude first, the reverse of the order in the location string.
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions option = new MarkerOptions().position(latLng)
                    .title(info.getTitle()).draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(), R.mipmap.icon_loca)));
            OverlayOptions overlayOptions = option;
            Marker mMarker = (Marker) baiduMap.addOverlay(overlayOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("locationmap", info);
            mMarker.setExtraInfo(bundle);
        }

    }

    /**
     * Returns at once when the center has not changed since the last request; otherwise it asks
     * for page 0 with 20 results around centerLocation.
     */
    private void loadNearby() {
        if (lastLocation.equals(centerLocation)) {
            return;
        }
        // The center is recorded before the request is sent, so repeated status changes at the
        // same center do not queue duplicate queries.
        lastLocation = centerLocation;
        requestParams.put("act", "search");
        requestParams.put("location", centerLocation);
        requestParams.put("", "");
        requestParams.put("isuser", "");
        requestParams.put("catid", catId);
        requestParams.put("radius", radius);
        requestParams.put("tags", "");
        requestParams.put("page", "0");
        requestParams.put("p_size", "20");
        requestParams.put("usertype", UserSession.getInstance().getUserType() + "");
        requestMarkers("", requestParams);
    }

    /**
     * Creates the handler and wires the map. Zoom is limited to levels 13 through 17, the same
     * range onMapStatusChangeFinish checks before loading.
     */
    @Override
    public void initToolBar(Boolean hasBack, View contentView) {
        super.initToolBar(hasBack, contentView);
        mapModel = (InfoMapModel) getArguments().getSerializable("infomapmodel");
        catId = mapModel.getCatid();
        String catName = mapModel.getCatname();
        // The handler has to exist before any response arrives, because onSuccess posts to it
        // without a null check.
        markerHandler = new MarkerHandler(NearbyInfoMapFragment.this);
        if (toolBar != null) {
            toolBar.setTitle(catName);
        }

        progressBar = contentView.findViewById(R.id.progress);
        contentView.findViewById(R.id.selecte_radius).setOnClickListener(
                this);
        mapView = contentView.findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        baiduMap.setMaxAndMinZoomLevel(17, 13);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapTouchListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_map;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Location starts only when lazyLoad runs; the first accepted fix centers the map and
        // triggers the first query.
        locationClient = new LocationClient(context);
        LocationClientOption option = UserSession.getInstance().getLocationOption();
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selecte_radius: {
                final String[] radiusOptions = new String[]{"1000", "2000",
                        "3000", "5000"};
                DialogUtils.showSheetDialog(context, radiusOptions,
                        new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                // Clearing lastLocation makes loadNearby send the same center
                                // again with the new radius.
                                radius = radiusOptions[position];
                                lastLocation = "";
                                loadNearby();
                            }
                        });
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the map view and the location client if they were created, and drops queued
        // handler messages so no marker work runs after destroy.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        if (markerHandler != null) {
            markerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * Records the new center after a pan or zoom. For example, a zoom of 15.0 lies within 13 to
     * 17, so a new query is attempted for that center.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        centerLocation = status.target.longitude + ","
                + status.target.latitude;
        longitude = status.target.longitude;
        latitude = status.target.latitude;

        float zoom = status.zoom;
        if (zoom <= 17 && zoom >= 13) {
            loadNearby();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    /**
     * Any marker, including the own-position one, opens its info window; the window's click
     * handler is what skips the own-position marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        userTouched = false;
        showMarkerInfo(marker);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment lifecycle to the MapView, as the map view requires.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Flags that the user dragged the map; a marker click resets the flag.
     */
    @Override
    public void onTouch(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            userTouched = true;
        }
    }

    /**
     * Accepts GPS, network, offline and cached fixes and ignores null or other types without a
     * message. Only the first accepted fix is used; any later accepted fix shows a toast instead.
     */
    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
                if (firstLocate) {
                    firstLocate = false;
                    centerLocation = location.getLongitude() + ","
                            + location.getLatitude();
                    // 加一个图标锚点到地图上
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    MarkerOptions options = new MarkerOptions()
                            .position(point).title("")
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.here))
                            .draggable(false);
                    OverlayOptions overlayOptions = options;
                    Marker mMarker = (Marker) baiduMap.addOverlay(overlayOptions);

                    // 把数据加到图标里面，准确的说这里把信息附在图标上面,这样可以直接引用这个数据
                    NearbyLocation info = new NearbyLocation();
                    // The info id "-1" marks the own-position marker, so its info window click
                    // returns without opening a detail screen.
                    info.setInfoId("-1");
                    Bundle bundleTwo = new Bundle();
                    bundleTwo.putSerializable("locationmap", info);
                    mMarker.setExtraInfo(bundleTwo);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // Zoom 15 lies inside the 13 to 17 limits set in initToolBar.
                    builder.target(point).zoom(15.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    // Queries around the fix directly, then stops the client so no further fixes
                    // arrive.
                    loadNearby();
                    locationClient.stop();
                } else {
                    ToastUtils.showToast("");
                }
            }

        }

    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive, and returns once it
     * is gone. Message types 1 and 2 show toasts; type 3 carries a result list to turn into
     * markers.
     */
    private static class MarkerHandler extends Handler {
        private WeakReference<NearbyInfoMapFragment> fragmentRef;

        public MarkerHandler(NearbyInfoMapFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NearbyInfoMapFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            switch (msg.what) {
                case 1: {
                    ToastUtils.showToast("");
                }
                break;
                case 2: {
                    ToastUtils.showToast("");
                }
                break;
                case 3: {
                    List<NearSearchInfoBean> list = (List<NearSearchInfoBean>) msg.obj;
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    // Once more than 30 entries are stored, both the set and every overlay on the
                    // map, including the own-position marker, are cleared before the new batch is
                    // added; with 31 stored and 20 arriving, only those 20 remain.
                    if (fragment.markerItems.size() > 30) {
                        fragment.markerItems.clear();
                        fragment.baiduMap.clear();
                    }
                    Iterator<NearSearchInfoBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        NearSearchInfoBean bean = iterator.next();
                        // Each result is copied into a NearbyLocation, the serializable form that
                        // addMarkers attaches to a marker and the info window reads back.
                        NearbyLocation nearbyLocation = new NearbyLocation();
                        nearbyLocation.setLocation(bean.getLocation());
                        nearbyLocation.setTitle(bean.getTitle());
                        nearbyLocation.setCatId(bean.getCatid());
                        nearbyLocation.setInfoId(bean.getInfoid());
                        nearbyLocation.setAddress(bean.getAddress());
                        nearbyLocation.setTel(bean.getTel());
                        fragment.markerItems.add(nearbyLocation);
                    }
                    // Draws every entry in markerItems, not only the entries from this batch.
                    fragment.addMarkers();

                }
                break;
                default:
                    break;
            }
        }
    }
}

/*
 * Shows promotion shops on a map around the device and around wherever the map comes to rest. The
 * first usable fix adds a position marker, animates the map to it at zoom 15 and requests shops;
 * each later pan or zoom that settles within zoom 13 to 17 requests shops for the new centre.
 * requestShops drops a query identical to the last one, and sendRequest keeps one request in
 * flight and holds only the newest waiting URL. Results go to ShopHandler, which turns them into
 * NearbyLocation entries in the shops set and redraws markers; tapping a marker shows an info
 * window that opens the shop page.
 */
package com.privaro.live.activity.promotion.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DialogUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoBean;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoListBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.util.ToastUtils;

import http.HttpManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nearby.NearbyLocation;

import org.json.JSONObject;

import session.UserSession;

/**
 * 店家推广  附近地图 (促销）
 */
public class NearbyShopMapFragment extends ABaseFragment implements View.OnClickListener, BaiduMap.OnMapTouchListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {
    private MapView mapView;
    /**
     * Map controller taken from mapView in initToolBar; the listeners and the location callback
     * rely on initToolBar having run first.
     */
    private BaiduMap baiduMap;
    private CuxiaoMapModel model;
    private String catId;
    private LocationClient locationClient;
    private ProgressBar progressBar;
    private String radius = "1000";
    /**
     * Longitude then latitude of the first fix, later of each settled map centre; while null,
     * requestShops sends nothing.
     */
    private String location;
    View infoView;

    /**
     * Numeric copies of the point held in location, updated at the same moments.
     */
    double latitude;
    double longitude;
    /**
     * Non-null while a request is in flight; both callbacks set it back to null.
     */
    private HttpManager requestTask;
    /**
     * Created in initToolBar with the no-argument constructor, so it delivers on the looper of the
     * thread that runs initToolBar.
     */
    private ShopHandler handler;
    /**
     * Shops now drawn; ShopHandler clears it together with every overlay once it holds more than
     * 30.
     */
    private Set<NearbyLocation> shops = new HashSet<>();
    private boolean firstLocate = true;
    boolean userTouched;
    /**
     * Query of the last request sent or queued; an equal new query is skipped. It starts empty, so
     * the first query always differs.
     */
    private String lastUrl = "";
    /**
     * Newest query that came in while a request was running; a later one overwrites an earlier
     * one.
     */
    private String pendingUrl;

    public static NearbyShopMapFragment newInstance(Bundle bundle) {
        NearbyShopMapFragment fragment = new NearbyShopMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestShops() {
        if (location == null) {
            return;
        }
        // Values are joined as they are, with no URL encoding; page is fixed at 0 and size at 20,
        // so each query asks for one page of up to 20 shops.
        String urlStr = "http://www.localshops.example/api/lbs.php?" +
                "act=search" +
                "&location=" + location +
                "&do=" +
                "&radius=" + radius +
                "&catid=" + catId +
                "&tags=" +
                "&page=0" +
                "&p_size=20";
        // Example: the map settles twice on the same centre with the same radius and category, so
        // the second string matches and nothing is sent.
        if(lastUrl.equals(urlStr)){
            return;
        }
        lastUrl = urlStr;
        sendRequest(urlStr);
    }

    public @Override
    void initToolBar(Boolean header, View header1) {
        super.initToolBar(header, header1);
        // Must exist before any response arrives, since onSuccess posts results to it.
        handler = new ShopHandler(this);
        String catName = null;
        // The arguments must carry a CuxiaoMapModel under "cuxiaomap".
        model = (CuxiaoMapModel) getArguments().getSerializable("cuxiaomap");
        if (model.getCatname() != null) {
            catName = model.getCatname();
        } else {
            catName = "地图";
        }
        catId = model.getCatId();
        if (toolBar != null) {
            toolBar.setTitle(catName);
        }
        header1.findViewById(R.id.cx_select).setOnClickListener(this);
        progressBar = header1.findViewById(R.id.progress_bar);
        mapView = header1.findViewById(R.id.mv_map);
        baiduMap = mapView.getMap();
        // Maximum 17, minimum 13; onMapStatusChangeFinish checks the same range before requesting.
        baiduMap.setMaxAndMinZoomLevel(17, 13);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_by_shop_map;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        locationClient = new LocationClient(context);
        locationClient.setLocOption(UserSession.getInstance().getLocationOption());
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    private void sendRequest(String urlStr) {
        // Only one request runs at a time. While requestTask is set, the newest query waits and is
        // sent once the running request answers or fails, when requestTask is set back to null.
        if (requestTask != null) {
            // Overwrites any earlier waiting URL, so only the newest waiting query is ever sent.
            pendingUrl = urlStr;
            return;
        }
        requestTask = new HttpManager.Builder(context)
                .setShowProgress(true)
                .setProgressBar(progressBar)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Cleared first so sendPendingRequest can start the waiting query at once;
                        // this response is still handled after that.
                        requestTask = null;
                        sendPendingRequest();
                        NearSearchCuxiaoListBean resultList = new NearSearchCuxiaoListBean(result);
                        // Missing or empty contents post nothing, so the markers stay as they are.
                        if (resultList.getContents() != null && resultList.getContents().size() > 0) {
                            {
                                Message message = new Message();
                                // 3 is the ShopHandler case that turns the list into markers.
                                message.what = 3;
                                message.obj = resultList.getContents();
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        requestTask = null;
                        // Reset so the same query is not treated as a duplicate on the next try.
                        lastUrl = "";
                        sendPendingRequest();
                    }
                }).build();
        requestTask.execute(urlStr);
    }

    private void sendPendingRequest() {
        // Taken and cleared before sending, so the same waiting URL cannot be sent twice.
        String url = pendingUrl;
        pendingUrl = null;
        if (url != null) {
            lastUrl = url;
            sendRequest(url);
        }
    }

    private void addMarkers() {
        // Each location must be longitude, a comma, then latitude: "113.26,23.13" splits at the
        // first comma into longitude 113.26 and latitude 23.13. Without a comma indexOf gives -1
        // and substring throws.
        for (NearbyLocation shop : shops) {
            String loca = shop.getLocation();
            int d = loca.indexOf(",");
            double lon = Double.parseDouble(loca.substring(0, d));
            double lat = Double.parseDouble(loca.substring(d + 1, loca.length()));
            Log.d("", lon + " " + lat);
            // LatLng takes latitude first, the reverse of the stored string.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(lat, lon))
                    .title(shop.getTitle())
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cuxiao_map)));
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            Bundle bundle = new Bundle();
            bundle.putSerializable("locationmap", shop);
            // The shop travels on the marker so the info window click can read it back under
            // "locationmap".
            marker.setExtraInfo(bundle);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Same longitude-then-latitude order as the first fix, so the duplicate check compares
        // like with like.
        location = mapStatus.target.longitude + "," + mapStatus.target.latitude;
        longitude = mapStatus.target.longitude;
        latitude = mapStatus.target.latitude;
        float zoom = mapStatus.zoom;
        // Same bounds as setMaxAndMinZoomLevel; a search for the new centre is sent only inside
        // them.
        if (zoom <= 17 && zoom >= 13) {
            requestShops();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        userTouched = false;
        showInfoWindow(marker);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume, pause and destroy calls forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            userTouched = true;
        }
    }

    private void showInfoWindow(Marker marker) {
        if (infoView == null) {
            // Inflated once and reused for every marker; only its title text changes.
            infoView = LayoutInflater.from(context).inflate(R.layout.info_window, null);
        }
        TextView textView = infoView.findViewById(R.id.txtTitle);
        textView.setText(marker.getTitle().toString());
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                NearbyLocation mapModel = (NearbyLocation) marker.getExtraInfo().getSerializable("locationmap");
                // "-1" marks the device position marker built in LocationReceiver, which has no
                // shop page.
                if (mapModel.getShopId().equals("-1")) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("shopId", mapModel.getShopId());
                intent.putExtra("statu", "");
                intent.putExtra("cityId", mapModel.getCityId());
                intent.setClass(context, ShopLeadActivity.class);
                startActivity(intent);
            }
        };
        LatLng ll = marker.getPosition();
        // fromView turns infoView into a bitmap here, so its text has to be set before this line.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), ll, -47, listener);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cx_select) {
            final String[] radiusOptions = new String[]{"1000", "2000", "3000", "5000"};
            DialogUtils.showSheetDialog(context, radiusOptions, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // The radius is part of the query string, so at the same centre 1000 to 2000
                    // gives a new string and passes the duplicate check.
                    radius = radiusOptions[position];
                    requestShops();
                }
            });
        }
    }

    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network, offline and cache fixes count; anything else shows a toast and
            // leaves the client running for a later fix.
            if (bdLocation == null || !(bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    || bdLocation.getLocType() == BDLocation.TypeCacheLocation)) {
                ToastUtils.showToast("定位失败！");
            } else {
                if (firstLocate) {
                    firstLocate = false;
                    location = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                    LatLng ll = new LatLng(latitude, longitude);
                    Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                            .position(ll)
                            .title("我的位置")
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cuxiao_locat)))
                            .draggable(false));
                    // Model with shopId "-1" so a click on this marker's window does nothing.
                    NearbyLocation model = new NearbyLocation();
                    model.setShopId("-1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationmap", model);
                    marker.setExtraInfo(bundle);
                    // When the animation settles, onMapStatusChangeFinish runs for the new centre;
                    // zoom 15 is inside 13 to 17, so it calls requestShops as well.
                    MapStatus status = new MapStatus.Builder()
                            .target(ll)
                            .zoom(15)
                            .build();
                    MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
                    baiduMap.animateMapStatus(update);
                    requestShops();
                    // Draws whatever shops holds now; results of the request above arrive later
                    // through ShopHandler.
                    addMarkers();
                }
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        if (handler != null) {
            // Drops queued result messages so none is handled after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static final class ShopHandler extends Handler {
        /**
         * Weak so a queued message does not keep a destroyed fragment; handleMessage returns when
         * it is gone.
         */
        private WeakReference<NearbyShopMapFragment> fragmentRef;

        public ShopHandler(NearbyShopMapFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast("网络异常！");
                    break;
                case 2:
                    ToastUtils.showToast("数据解析异常");
                    break;
                case 3: {
                    NearbyShopMapFragment fragment = fragmentRef.get();
                    if (fragment == null) {
                        return;
                    }
                    List<NearSearchCuxiaoBean> list = (List<NearSearchCuxiaoBean>) msg.obj;
                    if (list != null && list.size() > 0) {
                        // Checked before adding: with 35 shops held, the set and every map overlay
                        // are cleared, then only the new list is drawn.
                        if (fragment.shops.size() > 30) {
                            fragment.shops.clear();
                            fragment.baiduMap.clear();
                        }
                        // Each result bean is copied into a NearbyLocation, the type addMarkers
                        // and the info window read.
                        for (NearSearchCuxiaoBean bean : list) {
                            String loc = bean.getLocation();
                            NearbyLocation shop = new NearbyLocation();
                            shop.setLocation(loc);
                            shop.setTitle(bean.getTitle());
                            shop.setCityId(bean.getCityid());
                            shop.setShopId(bean.getShopid());
                            shop.setAddress(bean.getAddress());
                            shop.setMobile(bean.getMobile());
                            fragment.shops.add(shop);
                        }
                        fragment.addMarkers();
                    }
                }
            }
        }
    }
}

/*
 * Lets the user pick a location on a Baidu map and hands it back to the calling screen. Setup runs
 * in applyToolbarPadding, which finds the map view and calls init; init starts a LocationClient
 * whose first usable fix fills the shared latitude, longitude and address fields and drops a
 * draggable marker. Dropping the marker starts a reverse geocode whose result overwrites those
 * same fields, moves the marker and redraws its info window. A click on the view with id
 * 2131296434 returns the fields with result code 1001, but only once locationText is non-empty.
 */
package com.privaro.live.activity.publish;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.privaro.live.base.ABaseActivity;

import app.util.ToastUtils;

import session.UserSession;

public class SelectLocationActivity extends ABaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private Marker marker;
    private Context activityContext;
    View infoView;
    private LocationClient locationClient;
    /**
     * Cleared by the first usable fix, so the marker is added once; later drags move that same
     * marker instead of adding another.
     */
    boolean isFirstFix = true;
    private ProgressDialog progressDialog = null;
    private GeoCoder geoCoder = null;
    private String address;
    private String addressDetail;
    private double longitude;
    private double latitude;
    /**
     * Also acts as the readiness flag for confirming: it stays null until a fix or a reverse
     * geocode sets it, and the click handler refuses to return a result until then.
     */
    private String locationText;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()==2131296434){
                if (locationText!=null&&!locationText.equals("")){
                    Intent intent=new Intent();
                    intent.putExtra("address",address);
                    intent.putExtra("addressdetail",addressDetail);
                    // Longitude comes first, joined by a comma in Java's default double form, e.g.
                    // 116.40 and 39.91 become "116.4,39.91".
                    intent.putExtra("location",longitude+","+latitude);
                    // All three extras travel together under result code 1001, which is what the
                    // caller receives.
                    setResult(1001,intent);
                    finish();
                }else{
                    ToastUtils.showToast(context,"没有地址信息！");
                }
            }
        }
    };

    private void showMarker() {
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(2131230914);
        // Draggable is what lets markerDragListener receive drag events; the title is read back by
        // createInfoWindow as the popup text.
        MarkerOptions option = new MarkerOptions().position(point).title(locationText).icon(icon).draggable(true);
        // Kept in a field so the reverse-geocode callback can move and retitle this marker later.
        marker = (Marker) baiduMap.addOverlay(option);
        baiduMap.showInfoWindow(createInfoWindow(marker));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(15.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private InfoWindow createInfoWindow(Marker marker) {
        // The inflated view is reused across calls; only its text changes before fromView turns it
        // into a bitmap for the window.
        if(infoView==null){
            infoView= LayoutInflater.from(activityContext).inflate(2131493110,null);
        }
        TextView tv=(TextView)infoView.findViewById(2131297469);
        tv.setText(marker.getTitle().toString());
        LatLng ll = marker.getPosition();
        // -47 is the window's vertical offset from the marker's position.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), ll, -47, null);
        return mInfoWindow;
    }

    private void startLocation() {
        // The listener is registered before start so that callbacks from the started client reach
        // LocationReceiver.
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    private void init() {
        // Must run after mapView is assigned, because getMap is called on it here.
        locationClient = new LocationClient(context);
        locationClient.setLocOption(UserSession.getInstance().getLocationOption());
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setOnMarkerDragListener(markerDragListener);
        startLocation();
        geoCoder = GeoCoder.newInstance();
        // The geocoder is only used after a marker drag, and a marker exists only after a fix, so
        // creating it after startLocation is enough.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
    }


    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null result or one without a usable fix shows a toast and leaves the client running,
            // so later callbacks can still deliver a fix.
            if (null != bdLocation && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    || bdLocation.getLocType() == BDLocation.TypeCacheLocation)) {
                // only the first fix places the marker
                if (isFirstFix) {
                    isFirstFix = false;
                    latitude = bdLocation.getLatitude();
                    longitude=bdLocation.getLongitude();
                    // Parts are joined with no separator; a null part would appear as the text
                    // "null".
                    address= bdLocation.getProvince()+bdLocation.getCity()+bdLocation.getDistrict();
                    addressDetail= bdLocation.getStreet()+bdLocation.getStreetNumber();
                    locationText = bdLocation.getAddrStr();
                    showMarker();
                }
                // Stopping after any usable fix means the marker is placed once and never follows
                // the device afterwards.
                locationClient.stop();
            }else{
                ToastUtils.showToast(context,"定位失败！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed first because a reverse geocode may still be pending when the
        // activity closes.
        dismissDialog();
        super.onDestroy();
        mapView.onDestroy();
        locationClient.stop();
        geoCoder.destroy();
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

    @Override
    public void applyToolbarPadding(Boolean isLightMode) {
        super.applyToolbarPadding(isLightMode);
        // Used as the setup hook: activityContext, mapView, the location client, geocoder and
        // dialog are all created here, so the callbacks and createInfoWindow depend on it having
        // run.
        activityContext=this;
        mapView=findViewById(2131296918);
        init();
        findViewById(2131296434).setOnClickListener(clickListener);
        progressDialog= new ProgressDialog(this);
    }

    @Override
    public int getLayoutId() {
        return 2131492893;
    }

    BaiduMap.OnMarkerDragListener markerDragListener=new BaiduMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDrag(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            // Coordinates are updated on drop even if the later geocode fails, in which case
            // address and locationText keep the earlier lookup's values.
            latitude=marker.getPosition().latitude;
            longitude=marker.getPosition().longitude;
            LatLng ll = new LatLng(latitude,longitude);
            Log.d("",latitude+"==="+longitude);
            reverseGeocode(ll);
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
            // The window is anchored to the old position, so it is hidden during the drag and
            // rebuilt in the geocode callback.
            baiduMap.hideInfoWindow();
        }
    };

    public void reverseGeocode(LatLng latLng) {
        showProgressDialog();
        // 500 is the search radius in metres around the dropped point.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(500));
    }

   OnGetGeoCoderResultListener geoCoderResultListener=new OnGetGeoCoderResultListener() {
       @Override
       public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

       }

       @Override
       public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
           // Dismissed before the result checks so the spinner closes on both the failure and
           // success paths.
           dismissDialog();
           if (result==null||result.error!= SearchResult.ERRORNO.NO_ERROR){
               ToastUtils.showToast(activityContext,"抱歉，未能找到结果");
               return;
           }
           String state = result.getAddressDetail().province; // 获取反向地理编码结果
           String city = result.getAddressDetail().city; // 获取反向地理编码结果
           String area = result.getAddressDetail().district; // 获取反向地理编码结果
           String street=result.getAddressDetail().street;
           address=state+city+area;
           addressDetail=street+result.getSematicDescription();
           // The suffix "附近" means "near"; this text becomes the marker title and the popup text.
           locationText = result.getAddress()+"附近";
           baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
           // The marker snaps to the location the geocoder returns, which can differ from the
           // dropped point.
           marker.setPosition(result.getLocation());
           marker.setTitle(locationText);
           // Hiding first replaces the old popup with one built from the new title.
           baiduMap.hideInfoWindow();
           baiduMap.showInfoWindow(createInfoWindow(marker));
        }
    };

    public void showProgressDialog() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the user waits for the geocode callback; only that callback and
        // onDestroy dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在获取地址");
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

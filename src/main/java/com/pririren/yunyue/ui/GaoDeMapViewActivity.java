/*
 * Shows one location on an AMap 2D map. Latitude, longitude and an address string arrive as intent
 * extras. The camera zooms to level 17 on that point, and a marker drawn from the map_icon layout
 * is placed there. The address label is filled only when an address is given. The activity passes
 * its onCreate and onDestroy calls on to the MapView.
 */
package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pririren.yunyue.R;

/**
 * 地图查看位置
 *
 */
public class GaoDeMapViewActivity extends BaseActivity {
    private MapView mapView;
    private Double mLatitude;
    private Double mLongitude;
    private String location;
    private TextView address;
    private AMap aMap;
    private ImageView btn_back;
    private TextView tv_title;

    @Override protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_mapview);
        // Missing coordinates default to 0, so the map then centres on latitude 0, longitude 0.
        mLatitude = getIntent().getDoubleExtra("latitude", 0);
        mLongitude = getIntent().getDoubleExtra("longitude", 0);
        location = getIntent().getStringExtra("address");
        initview();
        // The map view is created before its map is fetched and set up.
        mapView.onCreate(arg0);
        initmap();
    }

    private void initview() {
        mapView = (MapView) findViewById(R.id.mapview);
        address = (TextView) findViewById(R.id.address);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("位置信息");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GaoDeMapViewActivity.this.finish();
            }
        });
    }

    private void initmap() {
        // getMap is called only while aMap is null; a second call to initmap reuses the same map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(17);
        aMap.moveCamera(zoom1);
        LatLng lg = new LatLng(mLatitude, mLongitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(lg));
        // Clearing removes any earlier markers, so exactly one marker is shown.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(lg);

        markerOptions.draggable(true);
        View iconview = LayoutInflater.from(this).inflate(R.layout.map_icon, null);
        // The icon is rendered from the inflated view, so the marker's look follows the map_icon
        // layout.
        markerOptions.icon(BitmapDescriptorFactory.fromView(iconview));
        aMap.addMarker(markerOptions);

        if (!TextUtils.isEmpty(location)) {
            address.setText(location);
        }
    }

    @Override protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}

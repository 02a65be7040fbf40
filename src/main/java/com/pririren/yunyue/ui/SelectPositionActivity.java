/*
 * Lets the user choose a location and stores the choice as an address string with longitude and
 * latitude strings in UserUtils, then closes. The nearby list begins with a "no location" entry.
 * Points of interest from an AMap reverse geocode around the PositionLogic position are added
 * after it. A second list shows up to three earlier typed addresses, and a text box takes a new
 * address. onCreate clears the three stored values first, so leaving without choosing leaves them
 * empty. The search starts only once coarse location permission is held, and its asynchronous
 * callback appends results to dataList, which backs the nearby adapter.
 */
package com.pririren.yunyue.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.HotPositionAdapter;
import com.pririren.yunyue.adapter.NearbyAdapter;
import com.pririren.yunyue.chat.util.PositionLogic;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.NotScrollListview;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图；
 */
public class SelectPositionActivity extends SwipeBackActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private ImageView img_back;
    private Button btn_finish;
    private NotScrollListview listView1, gvHotAddress;
    private EditText ET_adrass;
    private NearbyAdapter madapter;
    private List<PoiItem> poiItems;// poi数据
    /**
     * Backing list of the nearby adapter: index 0 is always the placeholder added in onCreate, and
     * any search results follow it in the order the service returns them.
     */
    private List<PoiItem> dataList;

    private SVProgressHUD mSVProgressHUD;
    private HotPositionAdapter hotPositionAdapter;
    /**
     * Comma-separated history of typed addresses, newest first, because the finish button prepends
     * each new entry.
     */
    private String defaultAddress = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSVProgressHUD = new SVProgressHUD(this);
        setContentView(R.layout.activity_basemap);
        dataList = new ArrayList<>();

        //读取历史地址
        defaultAddress = UserUtils.getDefaultAddress();

        // Clearing here means a back press or any exit without a choice hands empty values to
        // whoever reads UserUtils next, rather than an earlier pick.
        UserUtils.setMapAddress("");
        UserUtils.setLongitude("");
        UserUtils.setLatitude("");

        // Placeholder at (0,0); the item click handler recognises it by list position 0, not by
        // these coordinates.
        LatLonPoint lp = new LatLonPoint(0, 0);
        PoiItem poinfo = new PoiItem("不显示位置", lp, "不显示位置", "不显示地理位置选择此项");
        dataList.add(poinfo);

        initView();
        initEvent();
        //动态获取定位权限
        if (Build.VERSION.SDK_INT > 16) {
            if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                getGeoSearche();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }
        } else {
            getGeoSearche();
        }
    }

    /**
     * True only when the permission is currently granted to this activity.
     */
    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading element 0; a denial shows a toast and no search runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getGeoSearche();
            } else {
                ToastUtils.ToastShortMessage(this, "权限被禁止，无法获取位置相关数据");
            }
        }
    }

    private void initEvent() {

        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //获取点击位置的经纬度
                PoiItem poinfo = dataList.get(position);
                // Row 0 clears the values and returns result code 1002 so the caller can tell that
                // no location was chosen; other rows finish without calling setResult.
                if (position == 0) {
                    UserUtils.setMapAddress("");
                    UserUtils.setLongitude("");
                    UserUtils.setLatitude("");
                    setResult(1002);
                    finish();
                } else {
                    UserUtils.setMapAddress(poinfo.getTitle());
                    UserUtils.setLongitude("" + poinfo.getLatLonPoint().getLongitude());
                    UserUtils.setLatitude("" + poinfo.getLatLonPoint().getLatitude());
                    finish();
                }

            }
        });
        gvHotAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A history row supplies only the text; coordinates come from dataList index 1,
                // the first point of interest, when the search has returned any, otherwise they
                // are cleared.
                UserUtils.setMapAddress(addressDataList.get(i));
                if (dataList.size() > 1) {
                    UserUtils.setLongitude("" + dataList.get(1).getLatLonPoint().getLongitude());
                    UserUtils.setLatitude("" + dataList.get(1).getLatLonPoint().getLatitude());
                } else {
                    UserUtils.setLongitude("");
                    UserUtils.setLatitude("");
                }
                finish();
            }
        });
    }

    /**
     * Filled once in initView with at most three entries from the front of the history string.
     */
    private List<String> addressDataList = new ArrayList<>();

    private void initView() {

        listView1 = (NotScrollListview) findViewById(R.id.listView1);
        gvHotAddress = (NotScrollListview) findViewById(R.id.gridView_hot_address);

        img_back = (ImageView) findViewById(R.id.image_back);
        ET_adrass = (EditText) findViewById(R.id.ET_adrass);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        if (!TextUtils.isEmpty(defaultAddress)) {
            gvHotAddress.setVisibility(View.VISIBLE);
            // Example: "A,B,C,D" splits into four parts and only A, B and C are kept, while "A"
            // yields a single entry; split also drops trailing empty strings.
            String[] addressDefault = defaultAddress.split(",");
            if (addressDefault.length > 3) {
                for (int s = 0; s < 3; s++) {
                    addressDataList.add(addressDefault[s]);
                }
            } else {
                for (int s = 0; s < addressDefault.length; s++) {
                    addressDataList.add(addressDefault[s]);
                }

            }
        } else {
            gvHotAddress.setVisibility(View.GONE);
        }
        hotPositionAdapter = new HotPositionAdapter(this);
        hotPositionAdapter.setData(addressDataList);
        gvHotAddress.setAdapter(hotPositionAdapter);
        madapter = new NearbyAdapter(this, dataList);
        listView1.setAdapter(madapter);
        // Called from here, so the keyboard request and the finish button listener are set up
        // before initEvent runs.
        initdate();
    }

    private void getGeoSearche() {
        mSVProgressHUD.show();
        //根据当前经纬度逆地理编码，获取周边POI
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Uses the position PositionLogic already holds and requests no new fix; the query covers
        // a 1000 metre radius, and results arrive in onRegeocodeSearched.
        LatLonPoint lp = new LatLonPoint(PositionLogic.getInstance().getLatitude(), PositionLogic.getInstance().getLongitude());
        RegeocodeQuery rQuery = new RegeocodeQuery(lp, 1000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(rQuery);
    }

    private InputMethodManager imm;

    private void initdate() {
        // Focus must be on the field before showSoftInput, which only targets the focused view.
        ET_adrass.requestFocus();
        imm = (InputMethodManager) SelectPositionActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(ET_adrass, InputMethodManager.SHOW_IMPLICIT);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, this holds the typed address; blank or whitespace-only input
                // is rejected with a toast.
                String phone = ET_adrass.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastShortMessage(SelectPositionActivity.this, "位置不能为空！");
                } else {
                    UserUtils.setMapAddress(ET_adrass.getText().toString().trim());
                    // As with history rows, the coordinates are taken from the first point of
                    // interest, not from the typed text.
                    if (dataList.size() > 1) {
                        UserUtils.setLongitude("" + dataList.get(1).getLatLonPoint().getLongitude());
                        UserUtils.setLatitude("" + dataList.get(1).getLatLonPoint().getLatitude());
                    } else {
                        UserUtils.setLongitude("");
                        UserUtils.setLatitude("");
                    }

                    //位置
                    if (TextUtils.isEmpty(defaultAddress)) {
                        defaultAddress = ET_adrass.getText().toString().trim();
                    } else {
                        defaultAddress = ET_adrass.getText().toString().trim() + "," + defaultAddress;
                    }
                    UserUtils.setDefaultAddress(defaultAddress);
                    finish();

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // On success any points of interest are appended after the placeholder and the list
        // refreshes; on failure the error code is shown. The progress HUD shown in getGeoSearche
        // is dismissed in both cases.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            poiItems = address.getPois();
            if (poiItems != null && poiItems.size() > 0) {
                dataList.addAll(poiItems);
                madapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.ToastShortMessage(SelectPositionActivity.this, "获取地址信息失败,错误代码:" + i);
        }
        mSVProgressHUD.dismiss();
    }

    /**
     * Only reverse geocoding is requested, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}

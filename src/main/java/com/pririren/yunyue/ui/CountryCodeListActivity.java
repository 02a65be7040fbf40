/*
 * Shows the countries the SMS SDK supports for verification codes and returns the one the user
 * taps to the calling screen. onCreate starts the SDK and registers an event handler, and initView
 * then asks for the supported countries. The SDK's callbacks are re-posted as Messages to
 * mHandler, which reads the event in arg1, the result in arg2 and the payload in obj. For the
 * country-list event it flattens the SDK's grouped list into countries, which backs both the
 * ListView adapter and onItemClick. The caller receives the chosen code and name through
 * setResult.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.CountryAdapter;
import com.pririren.yunyue.newvalue.CountryCodeValue;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class CountryCodeListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView mListView;
    private TextView tv;
    private TextView tv_status;
    String countyList = "国家列表：\n";
    private CountryAdapter countryAdapter;
    private List<CountryCodeValue> countries = new ArrayList<>();
    /**
     * Country groups keyed by a Character; each String[] in a group holds the country name at
     * index 0 and its code at index 1, as the loop below reads them.
     */
    private HashMap<Character, ArrayList<String[]>> first;//第一层数组
    ArrayList<String[]> second;//第二层数组
    private SVProgressHUD mSVProgressHUD;
    private EventHandler eh;
    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper, and the
     * view and adapter updates below run there rather than in the SDK callback.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);

            System.out.println("--------result---0" + event + "--------*" + result + "--------" + data);

            // -1: the SMS SDK reports success
            if (result == -1) {
                if (event == 2) {
                    Toast.makeText(CountryCodeListActivity.this, "提交验证码成功", Toast.LENGTH_SHORT)
                            .show();

                } else if (event == 3) {
                    Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();

                } else if (event == 1) {//返回支持发送验证码的国家列表
                    System.out.println("国家数据：" + SMSSDK.getGroupedCountryList());

                    data.toString();
                    // Each String[] becomes one CountryCodeValue and one text line; for example,
                    // {"A", "1"} adds "A----------1；\n" to countyList.
                    first = SMSSDK.getGroupedCountryList();
                    System.out.println("第一层数组：" + String.valueOf(first));
                    Set<Character> keys = first.keySet();
                    for (Character key : keys) {
                        second = first.get(key);
                        System.out.println("第二层数组：" + second);
                        for (int i = 0; i < second.toArray().length; i++) {
                            String[] thirst = second.get(i);
                            System.out.println("第三层数组：" + thirst);
                            System.out.println("单个国家字符：" + thirst[0] + "和" + thirst[1]);
                            String str = thirst[0] + "----------" + thirst[1] + "；\n";
                            CountryCodeValue country = new CountryCodeValue();
                            country.setCountryName(thirst[0]);
                            country.setCountryCode(thirst[1]);
                            countries.add(country);
                            countyList += str;
                        }
                    }
                    // The adapter is built from the same countries list that onItemClick indexes,
                    // so row positions and list indices match.
                    countryAdapter = new CountryAdapter(CountryCodeListActivity.this,countries);
                    mListView.setAdapter(countryAdapter);
                    tv.setText(countyList);
                } else if (event == 4) {
                    String list = data.toString();
                    tv.setText(list);
                } else if (event == 6) {
                    String list = data.toString();
                    tv.setText(list);
                }
            } else {
                // On failure obj is expected to be a Throwable whose message is JSON; only a
                // non-empty "detail" field is shown. A payload that isn't a Throwable, or a
                // message that isn't JSON, throws, and the exception is only logged.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    object.optInt("status");
                    if (!TextUtils.isEmpty(des)) {
                        Toast.makeText(CountryCodeListActivity.this, des, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    SMSLog.getInstance().w(e);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_list);
        mSVProgressHUD = new SVProgressHUD(this);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET",false);
        // Forwards every SDK callback to mHandler unchanged, packing event, result and data into
        // arg1, arg2 and obj.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };
        // Registered before initView requests the country list, so the reply has a handler to
        // reach.
        SMSSDK.registerEventHandler(eh);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.listView);
        tv = findViewById(R.id.textView1);
        // Returns no data here; the list arrives later through the registered handler as event 1.
        SMSSDK.getSupportedCountries();
        // Colour 0 is fully transparent in ARGB, so pressed rows show no selector highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the SDK from posting to this activity once it is destroyed.
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code and name go back under the keys "countryCode" and "countryName" with RESULT_OK,
        // and the screen then closes.
        String selectItem = countries.get(position).getCountryCode();
        String country = countries.get(position).getCountryName();
        Intent intent = new Intent();
        intent.putExtra("countryCode", selectItem);
        intent.putExtra("countryName",country);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Shows the details of the red packet named by the "redId" string extra. It reuses the
 * group-details layout with a lucky-packet header and a pull-to-refresh list. onCreate loads the
 * "lnUser" preferences, builds the views, sizes the status-bar placeholder, and then calls
 * requestRedPacketDetails. That method shows a progress HUD, resets the list when on page 1, and
 * builds request parameters from stored credentials, the packet id and the paging fields. Pulling
 * down resets pageNo to 1 and pulling up increments it, and both reuse the same request method.
 * getRedPackets parses a JSON array and appends it to the shared dataList, which accumulates
 * across pages until a reset.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.RedPacketAdapter;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.PullToRefreshLayout;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包详情
 */
public class RedPacketOfLuckyDetailsActivity extends SwipeBackActivity  {
    private ImageView btnLeft;
    private TextView tvTitle;
    private Button btnNext;
    private Button btnRight;
    private View topView;
    private View bottomView;
    private ListView lv_posts;
    private CircleImageView redOwnerAvatar;
    private TextView tvRedOwnerNickName;
    private ImageView imgPin;
    private TextView tvRedOwnerDescrip;
    private TextView tvMyMoneyOfRedPacket;
    private TextView tvInWallet;
    private TextView tvRedPacketCount;
    private RedPacketAdapter redPacketAdapter;
    /**
     * Paging starts at page 1 with pageSum rows per page, sent as "page" and "pagesize".
     */
    private int pageNo = 1;
    private int pageSum = 10;
    private String redId;//红包id
    private SharedPreferences sharedPreferences;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Rows accumulate here across load-more pages and are cleared whenever paging returns to page
     * 1.
     */
    private List<RedPacketValue> dataList = new ArrayList<>();
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tv_myrecode;
    private TextView tv_status;
    protected int chatType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id, token and identifier are read from these preferences at request time, and a
        // missing key is sent as an empty string.
        sharedPreferences = getSharedPreferences("lnUser", MODE_PRIVATE);
        // getStringExtra returns null when the caller omits the id, and that null is then put into
        // the request as red_id.
        redId = getIntent().getStringExtra("redId");
        setContentView(R.layout.activity_red_packet_group_details);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();//初始化视图
        initListener();//添加listener
        requestRedPacketDetails();//请求红包信息
    }

    private void initView() {
        btnLeft = (ImageView) findViewById(R.id.btn_back);//左侧按钮
        tvTitle = (TextView) findViewById(R.id.tv_title);//标题
        tvTitle.setText("红包详情");
        btnNext = (Button) findViewById(R.id.btn_next);//右侧按钮
        btnNext.setVisibility(View.GONE);
        tv_status = (TextView) findViewById(R.id.tv_status);
        // From KitKat on, the status bar is made translucent so content draws beneath it, and
        // tv_status acts as a spacer of the bar's height. On older versions the spacer is hidden
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {//4.4以下没有沉浸式效果，需要将占位的布局隐藏
            tv_status.setVisibility(View.GONE);
        }
        // Any stored height other than 23 is applied to the spacer directly. When it equals 23,
        // the height is looked up from the system's resources instead.
        if (Constant.STATUS_HEIGHT != 23) {
            Log.d("AA", "此时的ConStant.STATUS_HEIGHT为：" + Constant.STATUS_HEIGHT);
            // The cast requires tv_status to sit inside a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status.getLayoutParams();
            layoutParams.height = Constant.STATUS_HEIGHT;
            tv_status.setLayoutParams(layoutParams);
        } else {
            // If the reflective lookup fails, the public dimen lookup is used instead, or 0 when
            // that fails too.
            int statusBarHeight1 = -1;
            //获取status_bar_height资源的ID
            try {
                // The field read here is a resource id, not a size, and getDimensionPixelSize then
                // converts it to pixels for this screen's density.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeight1 = getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
                int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight1 = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status.getLayoutParams();
            layoutParams.height = statusBarHeight1;
            tv_status.setLayoutParams(layoutParams);
        }

        lv_posts = (ListView) findViewById(R.id.lv_posts);
        // This layout wraps the list and raises the refresh and load-more callbacks below.
        pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.lv_posts_view));
        lv_posts.setSelector(new ColorDrawable(0));//listview拖动不背景黑色
        /** listview的头部 **/
        topView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_lucky_details_top, null);
        redOwnerAvatar = (CircleImageView) topView.findViewById(R.id.red_packet_owner_avatar);
        tvRedOwnerNickName = (TextView) topView.findViewById(R.id.red_packet_owner_nick_name);
        imgPin = (ImageView) topView.findViewById(R.id.img_pin);
        tvRedOwnerDescrip = (TextView) topView.findViewById(R.id.red_packet_descrip);
        tvMyMoneyOfRedPacket = (TextView) topView.findViewById(R.id.red_packet_my_money);
        tvInWallet = (TextView) topView.findViewById(R.id.tv_in_wallet);
        tvRedPacketCount = (TextView) topView.findViewById(R.id.red_packet_count);
        // The header is not selectable and is added before setAdapter, as is the footer below.
        lv_posts.addHeaderView(topView, null, false);
        //listview的底部
        bottomView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_rootview, null);
        tv_myrecode = (TextView) bottomView.findViewById(R.id.tv_check_red_list);
        tv_myrecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedPacketOfLuckyDetailsActivity.this, RedPacketRecordActivity.class));
            }
        });
        lv_posts.addFooterView(bottomView, null, false);

        //刷新部分
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 and clearing the rows makes a pull-down reload from scratch.
                pageNo = 1;
                dataList.clear();
                requestRedPacketDetails();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number is advanced before the request, so the first load-more asks for
                // page 2, the next for page 3, and the rows already loaded are kept.
                pageNo++;
                requestRedPacketDetails();
            }
        });

        // Type 2 is the group packet's list, as in RedPacketGroupDetailsActivity.
        redPacketAdapter = new RedPacketAdapter(this, 2);
        lv_posts.setAdapter(redPacketAdapter);
    }

    /**
     * 添加listener
     */
    private void initListener() {
        // Back only closes this screen and does nothing else.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 请求抢红包信息
     */
    private void requestRedPacketDetails() {
        // The progress HUD is shown at the start of every request, whether the first load, a
        // refresh or a load-more.
        mSVProgressHUD.showWithStatus("加载中");
        // On page 1 the rows are cleared and the adapter is set again, which also puts the list
        // back at its top.
        if (pageNo == 1) {
            dataList.clear();
            lv_posts.setAdapter(redPacketAdapter);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
        // red_id is the raw intent string, while page and pagesize go in as Integers.
        params.put("red_id", redId);
        params.put("page", pageNo);//页面
        params.put("pagesize", pageSum);//每个页面的条数
    }

    /**
     * 解析出抢红包信息
     */
    private List<RedPacketValue> getRedPackets(String result) {
        try {
            Gson gson = new Gson();
            // The JSON must be an array of packet objects. A malformed string throws, and a null
            // result from Gson makes addAll throw. Both are caught, leaving dataList unchanged.
            List<RedPacketValue> listRows = gson.fromJson(result, new TypeToken<List<RedPacketValue>>() {
            }.getType());
            dataList.addAll(listRows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared field itself is returned, so the caller's list reflects any later refresh or
        // load-more.
        return dataList;
    }


    /**
     * Builds three fixed rows. Each map holds a drawable resource id under "img" and display
     * strings under "nickname", "decrip" and "money".
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.mipmap.icon_address_book);
        map1.put("nickname", "G1及时反馈");
        map1.put("decrip", "12月12日  13:00");
        map1.put("money", "1.00元");
        list.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.mipmap.icon_address_book);
        map2.put("nickname", "vvV型");
        map2.put("decrip", "12月12日  13:01");
        map2.put("money", "4.00元");
        list.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.mipmap.icon_address_book);
        map3.put("nickname", "大锅饭放松放松");
        map3.put("decrip", "12月12日  13:05");
        map3.put("money", "5.00元");
        list.add(map3);
        return list;
    }
}

/*
 * Builds a life-services screen: a banner holding one local image sized from the display width,
 * above a grid of eight service tiles built from the parallel icon and iconName arrays. Tiles 0 to
 * 2 only show a toast. Tiles 3 to 6 first open a confirmation dialog, and on confirm they start
 * either the logistics query screen or a web screen with a fixed url. The dialog and its view are
 * held in fields and rebuilt on each such tap, and the confirm listener keeps the tapped position
 * so it can choose the destination.
 */
package com.pririren.yunyue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.CompanyNewsAdapter;
import com.pririren.yunyue.newvalue.CompanyNewsValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.widget.banner.Banner;
import com.lq.commen.widget.banner.GlideImageLoader;
import com.lq.commen.widget.banner.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeServiceActivity extends SwipeBackActivity implements
		 AdapterView.OnItemClickListener {
	private Banner banner;
	/**
	 * Holds the banner's drawable resource ids; only one image is added.
	 */
	private List<Integer> imageList;
	private GridView gview;
	private TextView tv_status;
	private CompanyNewsAdapter companyNewsAdapter;
	private List<CompanyNewsValue> newsEntitiesLists;

	// gridview每项的图片
	private int[] icon = { R.drawable.life_water, R.drawable.life_elec,
			R.drawable.life_gas, R.drawable.life_deliver,
			R.drawable.life_mobile, R.drawable.life_plane, R.drawable.life_train,
			R.drawable.life_near };
	// gridview每项对应的文字
	private String[] iconName = { "水费", "电费", "燃气费", "快递查询", "手机充值", "飞机票",
			"火车票", "周边服务" };
	/**
	 * Holds one map per tile with the keys "image" and "title", which SimpleAdapter binds to the
	 * item layout's views.
	 */
	private List<HashMap<String, Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_service);
		findViews();
		initListener();

	}

	private void findViews() {
		banner = (Banner) findViewById(R.id.banner);
		
		imageList = new ArrayList<>();
		imageList.add(R.drawable.life_top0);
		banner.setImages(imageList).setImageLoader(new GlideImageLoader()).start();
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
	    ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
	    layoutParams.width = display.getWidth();
	    // The height is 0.42 of the display width; for example, a 1080 px wide display gives 1080
	    // × 0.42 = 453.6, which the int cast truncates to 453 px.
	    layoutParams.height =  (int) (display.getWidth() * 0.42);
              
		gview = (GridView) findViewById(R.id.gview);
		newsEntitiesLists = new ArrayList<>();
		// 新建List
		data = new ArrayList<HashMap<String, Object>>();
		// 获取数据
		for (int i = 0; i < icon.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("title", iconName[i]);
			data.add(map);
		}
		// 新建适配器
		String[] from = { "image", "title" };
		// Matched to from by index: "image" fills R.id.image and "title" fills R.id.text.
		int[] to = { R.id.image, R.id.text };
		SimpleAdapter sim_adapter = new SimpleAdapter(this, data,
				R.layout.life_service_item, from, to);
		// 配置适配器
		gview.setAdapter(sim_adapter);
		gview.setOnItemClickListener(this);

	}

	private void initListener() {
		
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// The banner holds a single image, so position 0 is the only click handled.
				if (position==0) {
					startActivity(new Intent(LifeServiceActivity.this, YunSisterWebActivity.class)
					.putExtra("url", "http://mall.example/h5/")
					.putExtra("imgUrl", "http://api.example:8080/Public/images/logo.png")
                    .putExtra("title", "示例小店手机app开发"));

				}
			}
		});
	
		
	}

	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions follow the order of icon and iconName: 0 to 2 are the bill tiles and only show
		// a toast, while 3 to 6 go through the confirmation dialog.
		if (position == 0) {
			ToastUtils.toastError("正在开发中...");
		} else if (position == 1) {
			ToastUtils.toastError("正在开发中...");
		} else if (position == 2) {
			ToastUtils.toastError("正在开发中...");
		} else if (position == 3) {
			showPswDialog(position);
		} else if (position == 4) {
			showPswDialog(position);
		} else if (position == 5) {
			showPswDialog(position);
		} else if (position == 6) {
			showPswDialog(position);
		} 
	}
	private Dialog pswDialog;
	private View pswView;
	/**
	 * Each call creates a new Dialog and view and overwrites the fields. The position is final so
	 * the confirm listener can still read it when it is clicked later.
	 */
	private void showPswDialog(final int position) {
		pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
		pswView = LayoutInflater.from(this).inflate(R.layout.dialog_into_three_des, null);
		ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);    //关闭
		TextView btnCancle = (TextView) pswView.findViewById(R.id.btn_cancel);      //取消
		TextView btnConfirm = (TextView) pswView.findViewById(R.id.btn_confirm);    //确定
		pswDialog.setContentView(pswView);
		// Touching outside does not close the dialog; only the close image, cancel or confirm
		// dismiss it.
		pswDialog.setCanceledOnTouchOutside(false);
		pswDialog.show();

		// 默认的window有Padding值，去掉后对话框才能铺满屏幕宽度。
		Window win = pswDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		// Full width together with the zeroed decor padding lets the dialog span the screen, while
		// its height wraps the inflated content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pswDialog.dismiss();
			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pswDialog.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The dialog is dismissed before any branch starts the next screen.
					pswDialog.dismiss();

				// Position 3 opens a native screen. Positions 4 to 6 open the web screen with only
				// a url, without the title and image extras that the banner click sends.
				if (position == 3) {
					startActivity(new Intent(LifeServiceActivity.this,
													LogisticsQueryActivity.class));
				} else if (position == 4) {
					startActivity(new Intent(LifeServiceActivity.this,
														  YunSisterWebActivity.class)
							 .putExtra("url", "https://newcz.m.jd.com?&utm_source=iosapp&utm_medium=appshare&utm_campaign=t_335139774&utm_term=CopyURL"));
				} else if (position == 5) {
					startActivity(new Intent(LifeServiceActivity.this,
															 YunSisterWebActivity.class)
							 .putExtra("url", "https://touch.qunar.com/h5/flight/"));
				} else if (position == 6) {
					startActivity(new Intent(LifeServiceActivity.this,
															YunSisterWebActivity.class)
							 .putExtra("url", "https://touch.train.qunar.com/"));
				}
			}
		});
	}
	
	


}

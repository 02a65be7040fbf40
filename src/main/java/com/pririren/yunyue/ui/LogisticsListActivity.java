/*
 * Shows a fixed list of courier companies and returns the one the user taps to the activity that
 * started it. In findViews, two parallel arrays of display names and service codes are paired by
 * index into LogisticValue objects and handed to LogisticsAdapter for the ListView. onItemClick
 * looks up the tapped row in that same list, sends back its name and code as result extras, and
 * closes the screen.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.LogisticsAdapter;
import com.pririren.yunyue.newvalue.LogisticValue;

import java.util.ArrayList;
import java.util.List;

public class LogisticsListActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener{
	
	private ListView mListView;
	private LogisticsAdapter logisticsAdapter;
	/**
	 * Filled once in findViews. Row positions in the ListView match the indexes here, and
	 * onItemClick relies on that.
	 */
	private List<LogisticValue> dataList = new ArrayList<>();
	private LogisticValue logistics;
	
	/**
	 * Entry i here is what the user sees, and entry i of logisticsCode is the code sent back with
	 * it, so the two arrays must stay in the same order. A name added without a matching code
	 * makes findViews throw ArrayIndexOutOfBoundsException.
	 */
	String[] logisticsName = {"申通","顺丰","天天快递","圆通速递","韵达快运","中通速递","德邦物流","ems快递","汇通快运","快捷速递"
			,"联邦快递（国内）","全峰快递","速尔物流","邮政包裹挂号信","邮政国际包裹挂号信","aae全球专递","安捷快递","安信达快递","彪记快递","bht",
			"百福东方国际物流","中国东方（COE）","长宇物流","大田物流","dhl","dpex","d速快递","递四方","fedex（国外）","飞康达物流",
			"凤凰快递","飞快达","国通快递","港中能达物流","广东邮政物流","共速达","恒路物流","华夏龙物流","海红","海外环球",
			"佳怡物流","京广速递","急先达","佳吉物流","加运美物流","金大物流","嘉里大通","晋越快递","联昊通物流","龙邦物流",
			"立即送","乐捷递","民航快递","美国快递","门对门","OCS","配思货运","全晨快递","全际通物流","全日通快递","全一快递",
			"如风达","三态速递","盛辉物流","盛丰物流","赛澳递","天地华宇","tnt","ups","万家物流","文捷航空速递","伍圆",
			"万象物流","新邦物流","信丰物流","亚风速递","一邦速递","优速物流","远成物流","源伟丰快递","元智捷诚快递","运通快递",
			"越丰物流","源安达","银捷速递","宅急送","中铁快运","中邮物流","忠信达","芝麻开门"};
	
	/**
	 * These codes reach the query screen unchanged, where they are put into a tracking web
	 * address, so they must match what that service expects.
	 */
	String[] logisticsCode = {"shentong","shunfeng","tiantian","yuantong","yunda","zhongtong","debangwuliu","ems","huitongkuaidi","kuaijiesudi"
			,"lianb","quanfengkuaidi","sue","youzhengguonei","youzhengguoji","aae","anjie","anxindakuaixi","biaojikuaidi","bht",
			"baifudongfang","coe","changyuwuliu","datianwuliu","dhl","dpex","dsukuaidi","disifang","fedex","feikangda",
			"fenghuangkuaidi","feikuaida","guotongkuaidi","ganzhongnengda","guangdongyouzhengwuliu","gongsuda",
			"hengluwuliu","huaxialongwuliu","haihongwangsong","haiwaihuanqiu","jiayiwuliu","jinguangsudikuaijian",
			"jixianda","jjwl","jymwl","jindawuliu","jialidatong","jykd","lianhaowuliu","longbanwuliu","lijisong",
			"lejiedi","minghangkuaidi","meiguokuaidi","menduimen","ocs","peisihuoyunkuaidi","quanchenkuaidi",
			"quanjitong","quanritongkuaidi","quanyikuaidi","rufengda","santaisudi","shenghuiwuliu","shengfeng",
			"saiaodi","tiandihuayu","tnt","ups","wanjiawuliu","wenjiesudi","wuyuan","wxwl","xinbangwuliu",
			"xinfengwuliu","yafengsudi","yibangwuliu","youshuwuliu","yuanchengwuliu","yuanweifeng","yuanzhijiecheng",
			"yuntongkuaidi","yuefengwuliu","yad","yinjiesudi","zhaijisong","zhongtiekuaiyun","zhongyouwuliu",
			"zhongxinda","zhimakaimen"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logitics_code_list);
		findViews();		
		initListener();
	}

	private void findViews() {
		mListView = (ListView) findViewById(R.id.listView);

		// A transparent selector hides the default highlight on pressed rows.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The loop runs over the name array, so any codes beyond its length are ignored.
		for (int i = 0; i < logisticsName.length; i++) {
			// A new object is created on each pass; reusing one would make every row show the last
			// company.
			logistics = new LogisticValue();
			logistics.setLogisticsName(logisticsName[i]);
			logistics.setLogisticsCode(logisticsCode[i]);
			dataList.add(logistics);
		}

		logisticsAdapter = new LogisticsAdapter(this,dataList);
		mListView.setAdapter(logisticsAdapter);
	}

	private void initListener() {		
		mListView.setOnItemClickListener(this);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The result intent carries the keys "name" and "code", which the caller reads back when
		// the result is RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("name", dataList.get(position).getLogisticsName());
		intent.putExtra("code", dataList.get(position).getLogisticsCode());
		setResult(RESULT_OK, intent);
		finish();
	}

}

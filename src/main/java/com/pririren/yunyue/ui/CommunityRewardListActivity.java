/*
 * Shows a list of reward entries passed in by the launching screen. onCreate reads a serializable
 * ArrayList of CommentLikeValue under the extra key rewardList, then findViews binds it to the
 * ListView through RewardCommunityAdapter. The list must be read before findViews runs, since the
 * adapter is built from the field at that moment.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.RewardCommunityAdapter;
import com.pririren.yunyue.newvalue.CommentLikeValue;

import java.util.ArrayList;

public class CommunityRewardListActivity extends SwipeBackActivity {

	private ArrayList<CommentLikeValue> rewardList;
	private ListView mListView;
	private RewardCommunityAdapter rewardCommunityAdapter;
	private ImageView btnLeft;
	private TextView btnRight;
	private TextView tvTitle;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_community_reward_list);
		
		Intent intent = getIntent();
		// The launching intent must carry extras. The adapter later receives whatever this cast
		// yields, including null if the key is absent.
		rewardList = (ArrayList<CommentLikeValue>) intent.getExtras().getSerializable("rewardList");
		findViews();
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}

	// 初始化控件
	private void findViews() {
		
		mListView = (ListView) findViewById(R.id.reward_list);
		
		rewardCommunityAdapter = new RewardCommunityAdapter(this, rewardList);
		mListView.setAdapter(rewardCommunityAdapter);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
	}

	
}

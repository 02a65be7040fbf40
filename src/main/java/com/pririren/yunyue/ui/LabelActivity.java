/*
 * Shows the user's labels in a list and reloads them from the presenter each time the screen
 * resumes, with a progress HUD covering the load. The presenter answers through v_getLabelList or
 * v_getLabelListError, and both dismiss the HUD. The list callback rewrites the shared mylist that
 * the adapter was built on. Tapping the add row opens contact selection to create a label, and
 * tapping a label opens the edit screen with that label's name, id and member uids.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.LabelListAdapter;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.LabelPresenterImpl;
import com.pririren.yunyue.newvalue.LabelValue;
import com.pririren.yunyue.newview.ILabelView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ILabelView{
private LinearLayout layout_add;
private ListView mylistview;
/**
 * This is the same list instance handed to the adapter in initviews, so it is cleared and refilled
 * in place and never replaced.
 */
private ArrayList<LabelValue> mylist=new ArrayList<>();
private LabelListAdapter adapter;
private LabelPresenterImpl labelPresenter; 
private SVProgressHUD mSVProgressHUD;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_list);
		mSVProgressHUD = new SVProgressHUD(this);
		labelPresenter=new LabelPresenterImpl(this);
		initviews();
		
	}
	private void initviews() {
		layout_add=(LinearLayout)findViewById(R.id.layout_add);
		layout_add.setOnClickListener(this);
		mylistview=(ListView)findViewById(R.id.list_label);
		mylistview.setOnItemClickListener(this);
		adapter=new LabelListAdapter(this,mylist);
		mylistview.setAdapter(adapter);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the create or edit screens reloads the list;
		// the HUD stays up until one of the two callbacks dismisses it.
		mSVProgressHUD.show();
		labelPresenter.getLabelList();
	}
	@Override
	public void onClick(View v) {
		Intent mintent=null;
		switch (v.getId()) {
		case R.id.layout_add:
			mintent = new Intent(this, ContactChooseActivity.class);
			// Type 2 plus the "label" extra is what this screen passes to contact selection; their
			// meaning is decided by that screen.
			mintent.putExtra("type", 2);
			mintent.putExtra("label", "label");
			startActivity(mintent);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void v_getLabelList(ArrayList<LabelValue> list) {
		mSVProgressHUD.dismiss();
		// Clearing first means a null or empty result empties the list instead of leaving the
		// previous labels shown.
		mylist.clear();
		if(list!=null&&list.size()>0){
			mylist.addAll(list);	
		}
		// Needed after the in-place change so the ListView redraws.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void v_getLabelListError(ErrorValue errorValue) {
		mSVProgressHUD.dismiss();
		ToastUtils.toastError(errorValue.getMessage());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mylist directly, because the adapter shows mylist in the same
		// order.
		String labelname=mylist.get(position).getName();
		int id1=mylist.get(position).getId();
		
	List<Integer> mlist=mylist.get(position).getMemberUidList();
		Intent intent=new Intent(this, SaveLabelActivity.class);
		intent.putExtra("isEdit", true);
		// The cast selects the Serializable putExtra overload, so the list returned by
		// getMemberUidList must be serializable at runtime.
		intent.putExtra("userList", (Serializable) mlist);
		intent.putExtra("labelName", labelname);
		intent.putExtra("labelId", id1);
		startActivity(intent);
		
	}

}

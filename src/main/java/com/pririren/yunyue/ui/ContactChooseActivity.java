/*
 * Lets the user pick contacts, and optionally groups, either to return them to the caller or to
 * forward a chat message or send a share card to them. Intent extras set the mode flags first,
 * then the views and the adapter are built, and the presenter loads contacts from the database and
 * reports back through getDbContactListSuccess. Typing in the search box asks the presenter to
 * filter, and the filtered list comes back through searchResult. Contacts picked in the adapter
 * collect in selectList, and groups returned from GroupListActivity collect in selectGroupList;
 * the title's right button then acts on both lists.
 */
package com.pririren.yunyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.adapter.ContactChooseAdapter;
import com.pririren.yunyue.chat.rong.YZXMessage;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.newpresenter.ContactListPresenterImpl;
import com.pririren.yunyue.newvalue.ShareValue;
import com.pririren.yunyue.newview.ContactListView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.ForwardMessageDialog;
import com.pririren.yunyue.widget.SideBar;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.CommonTitle;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群组选人
 */
public class ContactChooseActivity extends BaseActivity implements View.OnClickListener, ContactListView {
	
	private EditText searchEt;
	private View clearBtn;
	private CommonTitle commonTitle;
	private ListView listView;
	private ContactChooseAdapter mAdapter;
	private ContactListPresenterImpl presenter;
	private TextView dialog;
	private SideBar sideBar;
	/**
	 * Chooses the right button label, 发送 when true and 保存 otherwise, in every place the label is
	 * set.
	 */
	private boolean isMessage;
	private String label = "";
	/**
	 * Value 1, the default when the extra is missing, means single choice: tapping a row returns
	 * that contact at once and the right button is hidden.
	 */
	private int type;
	/**
	 * Full database contact set; every search filters this list, not the list on screen.
	 */
	private List<ContactValue> allContactList = new ArrayList<>();
	/**
	 * Rows currently shown. The same list object is handed to the adapter and is always refilled
	 * in place.
	 */
	private List<ContactValue> mList = new ArrayList<>();
	/**
	 * Contacts picked so far; it is also passed to the adapter and to ForwardMessageDialog.
	 */
	private List<ContactValue> selectList = new ArrayList<>();
	/**
	 * Ids supplied by the caller, which are handed to the adapter as the already-selected list.
	 */
	private List<Integer> selectedList =new ArrayList<>();
	private View selectGroupLayout;
	private List<GroupValue> selectGroupList = new ArrayList<>();
	private boolean isSelectGroup;
	protected FrameLayout contentContainer;
	protected ListView mListView;
	/**
	 * When this is not null, forward mode is turned on and its content is sent to each recipient.
	 */
	private Message message;
	private boolean isForward;
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String shareUrl;
	private ShareValue shareValue;
	private boolean isShare;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_pick_contacts);
        // The login screen is started, but this activity does not finish and setup still runs.
        if(!UserUtils.isLogin()){
            startActivity(new Intent(this, LoginActivity.class));            
        }
        // Order matters: initView reads isMessage and type, so the extras must be read before it
        // runs.
        getIntentData();
        initView();
        initListener();
        initData();
        
    }

	private void getIntentData() {
		Intent intent = getIntent();
		isMessage = intent.getBooleanExtra("isMessage", false);
		type = intent.getIntExtra("type", 1);
		label = intent.getStringExtra("label");
		// Unchecked cast of the serialized extra; it is null when the extra is absent, so nothing
		// is added.
		List<ContactValue> arrayList = (List<ContactValue>) intent.getSerializableExtra("selectList");
		if(arrayList != null){
			selectList.addAll(arrayList);
		}
		// A single preselected contact is appended after any list that was passed in.
		ContactValue selectContact = (ContactValue) intent.getSerializableExtra("selectContact");
		if(selectContact!=null){
			selectList.add(selectContact);
		}
		List<Integer> selectedIds= (List<Integer>) intent.getSerializableExtra("selectedList");
		if(selectedIds!=null){
			selectedList.addAll(selectedIds);
		}
		isSelectGroup = intent.getBooleanExtra("isSelectGroup", false);
		message = intent.getParcelableExtra("message");
		shareValue = new ShareValue();
		shareTitle = intent.getStringExtra("shareTitle");
		shareValue.setTitle(shareTitle);
		shareContent = intent.getStringExtra("shareContent");
		shareValue.setContent(shareContent);
		shareImageUrl = intent.getStringExtra("shareImageUrl");
		shareValue.setImageUrl(shareImageUrl);
		shareUrl = intent.getStringExtra("shareUrl");
		shareValue.setUrl(shareUrl);
		isShare = intent.getBooleanExtra("isShare",false);
		// A message extra wins over isShare, because the right-button handler checks isForward
		// first.
		if(message != null){
			isForward = true;		
		}
	}

	private void initView() {
		commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
		commonTitle.setTitleText("请选择联系人");
		if(isMessage){
			setRightText("发送");
		}else{
			setRightText("保存");
		}
		selectGroupLayout = findViewById(R.id.layout_select_group);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		searchEt = (EditText) findViewById(R.id.ed_top_search);
		clearBtn = findViewById(R.id.img_top_search_clear);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧[A-Z]快速导航栏触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter gives the first row for the touched letter, or -1 when no row has
				// it; in that case the list does not scroll.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		if(type==1){//如果是单选   点击item 直接返回
			commonTitle.setRightTextViewInVisible();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// The position indexes mList, so after a search the tapped row maps to the
					// filtered contact.
					intent.putExtra("contactValue", (Serializable) mList.get(position));
					setResult(RESULT_OK,intent);
					finish();
				}
			});
		}
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0){
                    clearBtn.setVisibility(View.GONE);
                }else{
                    clearBtn.setVisibility(View.VISIBLE);
                }
				// The presenter reads the field when text changes, and it is only set later in
				// initData. Filtering always starts from allContactList, so deleting characters
				// brings back rows that an earlier search removed.
				presenter.searchContactList(s.toString(), allContactList);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initListener() {
		clearBtn.setOnClickListener(this);
		selectGroupLayout.setOnClickListener(this);
		setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {

			@Override
			public void onBtnRightClick() {
				// Both lists are checked, so picking only groups is enough to go on.
				if(selectList.size() == 0 && selectGroupList.size() == 0){
					ToastUtils.toastError("请选择联系人");
				}else if(isForward){
					showForwardDialog();
				}else if(isShare) {
					showShareDialog();
				}else{
					// When the label extra is "label", the picks go to SaveLabelActivity with
					// isEdit false. Otherwise they go back to the caller with isEdit true. The
					// activity finishes in both cases.
					if (TextUtils.equals("label", label)) {
						Intent intent = new Intent(ContactChooseActivity.this, SaveLabelActivity.class);
						intent.putExtra("contactList", (Serializable) selectList);
						intent.putExtra("isEdit", false);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("contactList", (Serializable) selectList);
						intent.putExtra("isEdit", true);
						setResult(RESULT_OK, intent);
					}
					finish();
				}
			}
		});
	}

	private void initData() {
		presenter = new ContactListPresenterImpl(this);
		// Sets the button state again after initView, and also makes it visible in multi-choice
		// mode.
		if(type==1){
			commonTitle.setRightTextViewInVisible();
		}else {
			commonTitle.setRightTextViewVisible();
		}
		if(isSelectGroup){
			selectGroupLayout.setVisibility(View.VISIBLE);
		}else{
			selectGroupLayout.setVisibility(View.GONE);
		}
		mAdapter = new ContactChooseAdapter(this, mList);
		mAdapter.setDelegate(new ContactChooseAdapter.ContactChooseDelegate() {
			@Override
			public void chooseContact(ContactValue contactValue, boolean isChoosed) {
				// Removal relies on ContactValue equality to find the entry to drop.
				if(isChoosed){
					selectList.add(contactValue);
				}else{
					selectList.remove(contactValue);
				}
				// The count covers groups plus contacts; for example, 2 groups and 3 contacts show
				// 发送(5). When no contacts are left, the bare label is shown.
				if(selectList.size() == 0){
					if(isMessage){
						commonTitle.setRightText("发送");
					}else{
						commonTitle.setRightText("保存");
					}
				}else {
					if(isMessage){
						commonTitle.setRightText("发送" + "("+(selectGroupList.size()+selectList.size())+")");
					}else{
						commonTitle.setRightText("保存" + "("+(selectGroupList.size()+selectList.size())+")");
					}
				}
			}
		});
		// The adapter receives the current selections before it is attached, so rows can show
		// their checked state on first draw.
		mAdapter.setSelectList(selectList);
		mAdapter.setSingleChoose(type==1);
		mAdapter.setSelectedList(selectedList);//设置已选择列表
		listView.setAdapter(mAdapter);
        // The results arrive later, through getDbContactListSuccess.
        presenter.getContactListFromDb();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_top_search_clear:
				searchEt.setText("");
				break;
			case R.id.layout_select_group:
				// Request code 1111 is matched in onActivityResult, and the current group picks
				// are passed along.
				startActivityForResult(new Intent(this,GroupListActivity.class).putExtra("type",2).putExtra("selectList", (Serializable)selectGroupList),1111);
				break;
			default:break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including cancel, leaves the group picks unchanged.
		if(requestCode ==1111 && resultCode == RESULT_OK){
			// The group picks are replaced as a whole, so a missing or empty result clears them.
			selectGroupList.clear();
			// This local list hides the mList field within this block.
			List<GroupValue> mList = (List<GroupValue>) data.getSerializableExtra("selectList");
			if(mList != null && mList.size() !=0){
				selectGroupList.addAll(mList);
			}
			if(isMessage){
				commonTitle.setRightText("发送" + "("+(selectGroupList.size()+selectList.size())+")");
			}else{
				commonTitle.setRightText("保存" + "("+(selectGroupList.size()+selectList.size())+")");
			}

		}
	}

	@Override
	public void getDbContactListSuccess(List<ContactValue> contactValues) {
		// DB rows are appended to both lists: allContactList stays the search source and mList
		// feeds the adapter.
		allContactList.addAll(contactValues);
		mList.addAll(contactValues);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void getContactListSuccess(List<ContactValue> contactValues) {

	}

	@Override
	public void getContactListFailed(ErrorValue value) {

	}

	@Override
	public void searchResult(List<ContactValue> contactValues) {
		// The list is refilled in place rather than reassigned, which keeps the object that was
		// given to the adapter.
		mList.clear();
		mList.addAll(contactValues);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the picked recipients in a dialog. On send, a background task pushes one share card to
	 * each contact and then to each group, and finishes the activity when the loop ends. The
	 * dialog closes as soon as the task starts, not when the sends complete.
	 */
	private void showShareDialog() {
		final ForwardMessageDialog dialog = new ForwardMessageDialog(mContext,selectList,selectGroupList);
		dialog.setDialogClick(new ForwardMessageDialog.DialogClick() {
			@Override
			public void send() {
				final SVProgressHUD progressHUD = new SVProgressHUD(ContactChooseActivity.this);
				progressHUD.show();
				new AsyncTask<Void, Integer, Void>(){
					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						progressHUD.dismiss();
						ToastUtils.toastError("已分享");
						finish();
					}
					@Override
					protected Void doInBackground(Void... params) {
						for (ContactValue contactValue : selectList) {
							// A fresh card is built from shareValue for each recipient and sent to
							// the private target "user_" plus the friend id.
							YZXMessage yzxMessage = YZXMessage.obtainMessage(shareValue.getTitle(),shareValue.getContent(), shareValue.getImageUrl(), shareValue.getUrl());
							RongIM.getInstance().sendMessage(Message.obtain("user_"+contactValue.getUser_friend_id(), Conversation.ConversationType.PRIVATE, yzxMessage), "", "", new IRongCallback.ISendMessageCallback() {
								@Override
								public void onAttached(Message message) {
									Log.e("onAttached",message.getObjectName());
								}

								@Override
								public void onSuccess(Message message) {
									Log.e("shareSuccess",message.getObjectName());
								}

								@Override
								public void onError(Message message, RongIMClient.ErrorCode errorCode) {
									Log.e("shareError",errorCode.getMessage());
								}
							});
							try {
								// There is a 200 ms pause after every send; for 3 contacts and 2
								// groups, the toast comes after at least one second. An interrupt
								// only prints the stack trace, and the loop goes on.
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						for (GroupValue groupValue : selectGroupList) {
							YZXMessage yzxMessage = YZXMessage.obtainMessage(shareValue.getTitle(),shareValue.getContent(), shareValue.getImageUrl(), shareValue.getUrl());

							// Group sends pass a null callback, so their outcome is not logged
							// here.
							RongIM.getInstance().sendMessage(Message.obtain("group_"+groupValue.getGroup_id(), Conversation.ConversationType.GROUP, yzxMessage), "", "", (IRongCallback.ISendMessageCallback) null);
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return null;
					}
				}.execute();
				dialog.dismiss();
			}

			@Override
			public void cancel() {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Uses the same flow as showShareDialog, but each recipient gets a new Message that wraps the
	 * content of the message taken from the intent.
	 */
	private void showForwardDialog() {
		final ForwardMessageDialog dialog = new ForwardMessageDialog(mContext,selectList,selectGroupList);
		dialog.setDialogClick(new ForwardMessageDialog.DialogClick() {
			@Override
			public void send() {
				final SVProgressHUD progressHUD = new SVProgressHUD(ContactChooseActivity.this);
				progressHUD.show();
				new AsyncTask<Void, Integer, Void>(){
					@Override
					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						progressHUD.dismiss();
						ToastUtils.toastError("已转发");
						finish();
					}
					@Override
					protected Void doInBackground(Void... params) {
						for (ContactValue contactValue : selectList) {
							// Every contact's Message reuses the same content object, addressed to
							// "user_" plus the friend id.
							Message msg = Message.obtain("user_"+contactValue.getUser_friend_id(), Conversation.ConversationType.PRIVATE, message.getContent());

							RongIM.getInstance().sendMessage(msg, "", "", new IRongCallback.ISendMessageCallback() {
								@Override
								public void onAttached(Message message) {
									Log.e("onAttached",message.getObjectName());
								}

								@Override
								public void onSuccess(Message message) {
									Log.e("onSuccess",message.getObjectName());
								}

								@Override
								public void onError(Message message, RongIMClient.ErrorCode errorCode) {
									Log.i("forwardError",errorCode.getMessage());

								}
							});
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						for (GroupValue groupValue : selectGroupList) {

							// Group forwards use the media callback type; only onError logs.
							RongIM.getInstance().sendMessage(Message.obtain("group_"+groupValue.getGroup_id(), Conversation.ConversationType.GROUP, message.getContent()), "", "", new IRongCallback.ISendMediaMessageCallback() {
								@Override
								public void onProgress(Message message, int i) {

								}

								@Override
								public void onCanceled(Message message) {

								}

								@Override
								public void onAttached(Message message) {

								}

								@Override
								public void onSuccess(Message message) {

								}

								@Override
								public void onError(Message message, RongIMClient.ErrorCode errorCode) {
									Log.i("forwardError",errorCode.getMessage());
								}
							});
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Returning ends the background work, and onPostExecute then runs on the
						// main thread to dismiss the HUD and finish.
						return null;
					}
				}.execute();
				dialog.dismiss();
			}

			@Override
			public void cancel() {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Looks for a MainActivity among the app's tracked activities; when none is found, the
		// RongIM connection is closed.
		boolean isContainMain = false;
		for (Activity activity : ZApplication.getInstance().getActivities()) {
			if (activity instanceof MainActivity) {
				isContainMain = true;
				break;
			}
		}
		if (!isContainMain) {
			RongIM.getInstance().disconnect();
		}
	}
}

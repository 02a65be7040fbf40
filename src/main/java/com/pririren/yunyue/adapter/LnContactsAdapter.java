/*
 * Binds a list of address-book entries to rows of a contacts list, showing a letter header above
 * the first row of each sort-letter group and choosing labels and buttons per entry from its
 * relationship status string. setData must be called before rows exist, and getCount reports zero
 * until then. getView uses getSectionForPosition and getPositionForSection to decide headers, and
 * wires three kinds of click: the add button forwards the entry to the delegate, the invite button
 * fetches SMS text from the server and opens the SMS composer, and row taps open the user detail
 * screen.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AddressValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Description: 通讯录 adapter
 */
public class LnContactsAdapter extends BaseAdapter implements SectionIndexer {
	private Activity mContext;

	private List<AddressValue> mData;

	/**
	 * Receives add-friend taps from rows; it may stay null, in which case the add button does
	 * nothing.
	 */
	private LnContactsAdapterDelegate delegate;

	public LnContactsAdapter(Activity context) {
		this.mContext = context;
	}

	public void setData(List<AddressValue> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not follow an entry across setData calls.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Rows are inflated once and then reused; the holder caches the child views on the row's
		// tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.ln_contacts_adapter, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.ln_contacts_name);
			holder.nickNameView = (TextView) convertView.findViewById(R.id.ln_contacts_nickname);
			holder.addStateView = (TextView) convertView.findViewById(R.id.ln_contacts_addstate);
			holder.logoView = (CircleImageView) convertView.findViewById(R.id.ln_contacts_logo);
			holder.addBtn = (Button) convertView.findViewById(R.id.ln_contacts_add);
			holder.invitationBtn = (Button) convertView.findViewById(R.id.ln_contacts_invitation);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ln_contacts_adapter_lin);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为此条目需要显示标题
		if (position == getPositionForSection(section)) {
			// Example: with sort letters A, A, B at rows 0 to 2, rows 0 and 2 are the first rows
			// for their letters and get a header, while row 1 maps back to row 0 and hides it.
			// Each letter gets one header, so entries sharing a letter need to be adjacent to sit
			// under it.
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mData.get(position).getSortLetters());
		} else {
			// Hidden explicitly because a reused row may still show a header from an earlier
			// position.
			holder.tvLetter.setVisibility(View.GONE);
		}

		final AddressValue value = mData.get(position);
		holder.nameView.setText(value.getName());
		// When the entry has no linked user, an empty string is loaded and the default avatar set
		// as placeholder and error image stands in.
		Glide.with(mContext).load(value.getUser()==null?"":value.getUser().getUser_logo()).asBitmap().error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).into(holder.logoView);
		String  status= mData.get(position).getStatus();
		// A reused row carries its previous binding, so each status branch sets the visibility,
		// text and listeners of the views it uses, clearing unwanted listeners with null.
		// Unregistered contacts get only the invite button.
		if(status.equals("YOU_NOT_FOUND")){//该联系人未注册
			holder.addBtn.setVisibility(View.GONE);
			holder.addStateView.setVisibility(View.GONE);
			holder.nickNameView.setText("该联系人未注册，快邀请TA来注册吧");
			holder.linearLayout.setOnClickListener(null);
			holder.invitationBtn.setVisibility(View.VISIBLE);
			holder.addBtn.setOnClickListener(null);
			holder.invitationBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//邀请朋友
					invitationFriends(mData.get(position).getPhone());
				}
			});
		}else if(status.equals("YOU_FRIEND_ME")){//我们是好友
			// From this branch on, the nickname and the id for the detail screen come from
			// value.getUser(), so these statuses expect a linked user.
			holder.addBtn.setVisibility(View.GONE);
			holder.addStateView.setVisibility(View.VISIBLE);
			holder.addStateView.setText("已同意");
			holder.nickNameView.setText(value.getUser().getUser_nick_name());
			holder.invitationBtn.setVisibility(View.GONE);
			holder.invitationBtn.setOnClickListener(null);
			holder.addBtn.setOnClickListener(null);
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Utils.startUserDetailActivity(mContext, Integer.valueOf(mData.get(position).getUser().getUser_id()),0,0,0);
				}
			});
		}else if(status.equals("ME_INVITE_YOU")||status.equals("YOU_INVITE_ME")){//我主动邀请对方、对方主动邀请我
			// Pending invitations in either direction share one label.
			holder.addBtn.setVisibility(View.GONE);
			holder.addStateView.setVisibility(View.VISIBLE);
			holder.addStateView.setText("等待验证");
			holder.nickNameView.setText(value.getUser().getUser_nick_name());
			holder.invitationBtn.setVisibility(View.GONE);
			holder.invitationBtn.setOnClickListener(null);
			holder.addBtn.setOnClickListener(null);
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Utils.startUserDetailActivity(mContext, Integer.valueOf(mData.get(position).getUser().getUser_id()),0,0,0);
				}
			});

		}else if(status.equals("ME_REFUSE_YOU")||status.equals("YOU_REFUSE_ME")){//我拒绝对方、对方拒绝我
			holder.addBtn.setVisibility(View.GONE);
			holder.addStateView.setVisibility(View.VISIBLE);
			holder.addStateView.setText("已忽略");
			holder.nickNameView.setText(value.getUser().getUser_nick_name());
			holder.invitationBtn.setVisibility(View.GONE);
			holder.invitationBtn.setOnClickListener(null);
			holder.addBtn.setOnClickListener(null);
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Utils.startUserDetailActivity(mContext, Integer.valueOf(mData.get(position).getUser().getUser_id()),0,0,0);
				}
			});
		}else if(status.equals("ME_BLACK_YOU")||status.equals("ME_DELETE_YOU")){//我拉黑对方、我删除对方
			holder.addBtn.setVisibility(View.GONE);
			holder.addStateView.setVisibility(View.VISIBLE);
			// One branch covers both statuses and picks the label from the status.
			holder.addStateView.setText(status.equals("ME_BLACK_YOU")?"已拉黑":"已删除");
			holder.nickNameView.setText(value.getUser().getUser_nick_name());
			holder.invitationBtn.setVisibility(View.GONE);
			holder.invitationBtn.setOnClickListener(null);
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Utils.startUserDetailActivity(mContext, Integer.valueOf(mData.get(position).getUser().getUser_id()),0,0,0);
				}
			});
		}else if(status.equals("ME_NONE_YOU")||status.equals("YOU_DELETE_ME")||status.equals("YOU_BLACK_ME")){//我与对方从未有过关系、对方删除我、对方拉黑我
			// Only these statuses show the add button; a tap hands the bound entry to the
			// delegate, which decides how the request is sent.
			holder.addBtn.setVisibility(View.VISIBLE);
			holder.addStateView.setVisibility(View.GONE);
			holder.nickNameView.setText(value.getUser().getUser_nick_name());
			holder.invitationBtn.setVisibility(View.GONE);
			holder.invitationBtn.setOnClickListener(null);
			holder.addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//添加到好友列表
					if (delegate != null) {
						delegate.addFriend(value);
					}
				}
			});
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Utils.startUserDetailActivity(mContext, Integer.valueOf(mData.get(position).getUser().getUser_id()),0,0,0);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		TextView nickNameView;
		TextView addStateView;
		Button addBtn;
		Button invitationBtn;
		CircleImageView logoView;
		/**
		 * 联系人分类(字母分组后隐藏字母)
		 */
		TextView tvLetter;
		LinearLayout linearLayout;
	}

	private void addFriends(final int position){
			BaseRequestModelImpl.getInstance().inviteFriend(Integer.valueOf(mData.get(position).getUser().getUser_id()),0,"我是你的通讯录好友", new HttpRequestCallBack() {
				@Override
				public void onError(ErrorValue errorValue) {
					ToastUtils.ToastShortMessage(mContext,errorValue.getMessage());
				}
				@Override
				public void onSuccess(JSONObject object) {
					ToastUtils.ToastShortMessage(mContext,"申请成功,等待好友同意！");
					mData.get(position).setStatus("ME_INVITE_YOU");
					notifyDataSetChanged();
				}
			});
	}

	private void invitationFriends(final String phone){
		// Asks the server for the invitation text first. On success the SMS composer opens
		// addressed to the contact's phone, with the returned content field as body; on error the
		// server's message is toasted.
		BaseRequestModelImpl.getInstance().getInviteSms( new HttpRequestCallBack() {
			@Override
			public void onError(ErrorValue errorValue) {
				ToastUtils.ToastShortMessage(mContext,errorValue.getMessage());
			}
			@Override
			public void onSuccess(JSONObject object) {
				// Example: phone 123 gives the uri smsto:123, which ACTION_SENDTO routes to a
				// messaging app.
				Uri uri = Uri .parse("smsto:"+phone);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", object.optString("content"));
				mContext.startActivity(it);
			}
		});
	}

	//===============SectionIndexer===============

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {  //将指定的字母索引到在ListView中显示的位置
		// Linear scan for the first row whose upper-cased first sort letter has this char code,
		// returning -1 when no row matches. Example: sectionIndex 66 matches the first row whose
		// sort letters start with B or b.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mData.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter as stored, e.g. A gives 65;
		// getView compares it with getPositionForSection.
		return mData.get(position).getSortLetters().charAt(0);
	}

	public void setLnContactsAdapterDelegate(LnContactsAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Implemented by the host screen to handle add-friend taps for a contact.
	 */
	public interface LnContactsAdapterDelegate {
		void addFriend(AddressValue value);
	}
}

package com.pririren.yunyue.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.CommentModel;

import java.util.List;

/**
 * Comment lines under a post: "name：content", or "name 回复 name2：content" for a reply. The list
 * holds newvalue.CommentModel (community feed) or model.CommentModel (older post screens).
 */
public class CommitAdapter extends BaseAdapter {
	private Context mContext;
	private List<?> mList;

	public CommitAdapter(Context context, List<?> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView commentTv;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
			commentTv = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(commentTv);
		} else {
			commentTv = (TextView) convertView.getTag();
		}

		String name;
		String replyName = null;
		String content;
		Object item = mList.get(position);
		if (item instanceof CommentModel) {
			CommentModel model = (CommentModel) item;
			name = model.getUser() != null ? model.getUser().getUser_nick_name() : model.getUser_nick_name();
			replyName = model.getUser2() != null ? model.getUser2().getUser_nick_name() : model.getUser_nick_name_2();
			content = model.getComment_content();
		} else {
			com.pririren.yunyue.model.CommentModel model = (com.pririren.yunyue.model.CommentModel) item;
			name = model.getUser() != null ? model.getUser().getUser_nick_name() : "";
			content = model.getComment_content();
		}

		int nameColor = mContext.getResources().getColor(R.color.btn_blue_normal);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendColored(builder, name, nameColor);
		if (!TextUtils.isEmpty(replyName)) {
			builder.append(" 回复 ");
			appendColored(builder, replyName, nameColor);
		}
		builder.append("：");
		if (content != null) {
			builder.append(content);
		}
		commentTv.setText(builder);
		return convertView;
	}

	private void appendColored(SpannableStringBuilder builder, String text, int color) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}

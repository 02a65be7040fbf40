/*
 * Part of the stand-in for RongCloud IMKit 2.8-2.9's conversation screen (IMKit's own is a fragment built on its
 * resources): a plain fragment built in code, placed in any activity whose intent carries the data
 * rong://…/conversation/<type>?targetId=… (it reads it from there). Shows the conversation's messages, oldest
 * first, each through the provider registered for its content class (newView + bindView with a UIMessage;
 * click -> onItemClick, long click -> onItemLongClick), built-in text and picture messages without one; below
 * them the RongExtension input bar with the extension modules' plugins and emoticon tabs. Refreshes on every
 * change of the IM store.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private List<Message> messages = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return messageView(position, parent);
        }
    };
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setDivider(null);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setConversation(this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addChangeListener(refresh);
        reload();
    }

    @Override
    public void onPause() {
        RongIMClient.removeChangeListener(refresh);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private void reload() {
        messages = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private View messageView(final int position, ViewGroup parent) {
        Context context = getActivity();
        final Message message = messages.get(position);
        final UIMessage uiMessage = UIMessage.obtain(message);
        final MessageContent content = message.getContent();
        final IContainerItemProvider.MessageProvider provider = RongIM.getMessageProvider(content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        View item;
        if (provider != null) {
            item = provider.newView(context, row);
            provider.bindView(item, position, content, uiMessage);
        } else {
            item = builtInView(context, content, message.getObjectName());
        }
        boolean center = tag != null && tag.centerInHorizontal();
        if (!center && (tag == null || tag.showPortrait()) && uiMessage.isNickName()) {
            TextView name = new TextView(context);
            name.setTextColor(Color.GRAY);
            name.setText(senderName(message));
            row.addView(name);
        }
        row.addView(item);
        row.setGravity(center ? Gravity.CENTER_HORIZONTAL
                : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.RIGHT : Gravity.LEFT);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider != null) {
                    provider.onItemClick(v, position, content, uiMessage);
                }
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (provider != null) {
                    provider.onItemLongClick(v, position, content, uiMessage);
                } else {
                    RongMessageItemLongClickActionManager.getInstance().showActions(v.getContext(), uiMessage);
                }
                return true;
            }
        });
        return row;
    }

    private View builtInView(Context context, MessageContent content, String objectName) {
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            ImageView view = new ImageView(context);
            view.setAdjustViewBounds(true);
            view.setMaxWidth(dp(160));
            view.setMaxHeight(dp(160));
            Glide.with(context).load(image.getThumUri() != null ? image.getThumUri() : image.getLocalUri()).into(view);
            return view;
        }
        TextView text = new TextView(context);
        text.setPadding(dp(8), dp(6), dp(8), dp(6));
        text.setBackgroundColor(0xFFEDEDED);
        text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "[" + objectName + "]");
        return text;
    }

    /** Group member name, else user name, else the id. */
    private String senderName(Message message) {
        String sender = message.getSenderUserId();
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(message.getTargetId(), sender);
            if (member != null && member.getNickname() != null) {
                return member.getNickname();
            }
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(sender);
        return user != null && user.getName() != null ? user.getName() : sender;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

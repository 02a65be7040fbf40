/*
 * Part of the stand-in for RongCloud IMKit 2.8-2.9's conversation list (IMKit's own is a fragment built on its
 * resources): a plain fragment built in code listing the connected user's conversations, top ones first, then
 * newest first. Each row: the user's / group's name (from the info cache and providers, else the id) and the
 * newest message's summary (the registered provider's getContentSummary, with the sender's name in groups when
 * its @ProviderTag says so). Click opens the conversation; long click offers top on/off and removal.
 * Refreshes on every change of the IM store.
 */
package io.rong.imkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private List<Conversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return conversationView(conversations.get(position));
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
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        title(c.getConversationType(), c.getTargetId()));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Conversation c = conversations.get(position);
                String[] items = {c.isTop() ? "取消置顶" : "置顶", "删除会话"};
                OptionsPopupDialog.newInstance(getActivity(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        if (which == 0) {
                            RongIM.getInstance().setConversationToTop(c.getConversationType(), c.getTargetId(), !c.isTop(), null);
                        } else {
                            RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                        }
                    }
                }).show();
                return true;
            }
        });
        return list;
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

    private void reload() {
        conversations = RongIMClient.getInstance().getConversationList();
        adapter.notifyDataSetChanged();
    }

    private View conversationView(Conversation c) {
        Context context = getActivity();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        if (c.isTop()) {
            row.setBackgroundColor(0xFFF2F2F2);
        }
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setText(title(c.getConversationType(), c.getTargetId()));
        row.addView(name);
        TextView summary = new TextView(context);
        summary.setSingleLine(true);
        summary.setTextColor(Color.GRAY);
        summary.setText(summary(c));
        row.addView(summary);
        return row;
    }

    @SuppressWarnings("unchecked")
    private static CharSequence summary(Conversation c) {
        MessageContent content = c.getLatestMessage();
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageProvider(content.getClass());
        CharSequence text;
        if (provider != null) {
            text = provider.getContentSummary(content);
        } else if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            text = "[图片]";
        } else if (content instanceof VoiceMessage) {
            text = "[语音]";
        } else {
            text = "";
        }
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        if (c.getConversationType() == Conversation.ConversationType.GROUP && (tag == null || tag.showSummaryWithName())) {
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(c.getSenderUserId());
            text = (sender != null && sender.getName() != null ? sender.getName() : c.getSenderUserId()) + ": " + text;
        }
        return text;
    }

    /** The user's or group's name, else the id. */
    static String title(Conversation.ConversationType type, String targetId) {
        String name = null;
        if (type == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            name = group == null ? null : group.getName();
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            name = user == null ? null : user.getName();
        }
        return TextUtils.isEmpty(name) ? targetId : name;
    }
}

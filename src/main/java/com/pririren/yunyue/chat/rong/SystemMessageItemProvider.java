/*
 * Renders a SystemMessage in the Rong IM conversation view as a text bubble, and opens the comment
 * details screen when a community message is tapped. newView inflates the layout, keeps the text
 * view and root layout in a ViewHolder set as the view tag, and records the Context. bindView
 * reads that holder back to fill in the text and pick the bubble side. onItemClick uses the
 * Context stored by newView, so newView must have run before any tap.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ui.CommentDetailsActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = SystemMessage.class)
public class SystemMessageItemProvider extends IContainerItemProvider.MessageProvider<SystemMessage> {

    /**
     * Set in newView and used by onItemClick to start the activity; it stays null until newView
     * has run at least once.
     */
    private Context context;

    public class ViewHolder {
        public TextView contentTv;
        public View rootLayout;
    }

    @Override
    public void bindView(View view, int i, SystemMessage systemMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.contentTv.setText(systemMessage.getContent());
        // Sent messages get the right-hand bubble, and every other direction gets the left-hand
        // one.
        if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND){
            holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        }else {
            holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
    }

    @Override
    public Spannable getContentSummary(SystemMessage systemMessage) {
        Spannable s = new SpannableString(systemMessage.getContent());
        return s;
    }

    @Override
    public void onItemClick(View view, int i, SystemMessage systemMessage, UIMessage uiMessage) {
        // Only the type "COMMUNITY_MSG" has a tap action; any other type falls through and nothing
        // happens.
        switch (systemMessage.getType()) {
            case "COMMUNITY_MSG":
                Intent intent = new Intent(context, CommentDetailsActivity.class);
                // The id is converted to text, so the receiving screen reads "community_id" as a
                // string extra.
                intent.putExtra("community_id", String.valueOf(systemMessage.getCommunityId()));
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rong_item_system_message, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTv = view.findViewById(R.id.tv_content);
        view.setTag(holder);
        // Assigning this after setTag still works, because the tag holds the same holder object.
        holder.rootLayout = view.findViewById(R.id.layout_root);
        return view;
    }
}

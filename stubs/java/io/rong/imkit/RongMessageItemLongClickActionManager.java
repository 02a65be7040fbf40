/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.RongMessageItemLongClickActionManager: written from this
 * app's calls (getInstance().getMessageItemLongClickActions().add(action)). Holds the actions of the message
 * long-click menu, starting with "删除" (delete the message from the connected user's view).
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;

import java.util.ArrayList;
import java.util.List;

public class RongMessageItemLongClickActionManager {

    private static final RongMessageItemLongClickActionManager INSTANCE = new RongMessageItemLongClickActionManager();

    private final List<MessageItemLongClickAction> actions = new ArrayList<>();

    private RongMessageItemLongClickActionManager() {
        actions.add(new MessageItemLongClickAction.Builder()
                .title("删除")
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage message) {
                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                        return true;
                    }
                })
                .build());
    }

    public static RongMessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    public List<MessageItemLongClickAction> getMessageItemLongClickActions() {
        return actions;
    }

    /** Shows the actions whose filter accepts the message; picking one runs it. */
    public void showActions(final Context context, final UIMessage message) {
        final List<MessageItemLongClickAction> shown = new ArrayList<>();
        for (MessageItemLongClickAction action : actions) {
            if (action.filter(message)) {
                shown.add(action);
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        String[] titles = new String[shown.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = shown.get(i).getTitle();
        }
        OptionsPopupDialog.newInstance(context, titles).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                shown.get(which).onClick(context, message);
            }
        }).show();
    }
}

/*
 * Shows YHBMessage items in the RongIM conversation list and opens a detail screen for the linked
 * red packet when one is tapped. newView inflates the row and stores a ViewHolder as its tag,
 * which bindView reads back on each bind. A tap turns the conversation's target id into a chat
 * type, 0 for a private chat or 1 for a group, through RongIdMatchUtils. getData then fetches
 * details for the message's redId and, in the presenter callback, shows either a LuckeyDialog or a
 * single or group details activity. A long press offers a delete option.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.RongIdMatchUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.RedDetailPresenterImpl;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.newview.RedDetailView;
import com.pririren.yunyue.ui.RedPacketGroupDetailsActivity;
import com.pririren.yunyue.ui.RedPacketSingleDetailsActivity;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.LuckeyDialog;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = YHBMessage.class)
public class YHBMessageItemProvider extends IContainerItemProvider.MessageProvider<YHBMessage> {
    /**
     * Context that getData's callbacks use to show dialogs and start activities; newView and
     * onItemClick both overwrite it, so it holds whichever was written last.
     */
    private Context mcontext;


    @Override
    public void bindView(View v, int position, YHBMessage content, UIMessage message) {
        // The cast relies on newView having stored a ViewHolder as the tag; a row view not built
        // by newView would fail here.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Both branches set the same drawable, so sent and received bubbles look the same; change
        // one branch to style them differently.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.yybImg.setBackgroundResource(R.drawable.bg_null_white);
        } else {
            holder.yybImg.setBackgroundResource(R.drawable.bg_null_white);
        }
    }

    @Override
    public Spannable getContentSummary(YHBMessage content) {
        // The conversation-list summary is fixed text and does not depend on the message content.
        return new SpannableString("币富通");
    }

    @Override
    public void onItemClick(View view, int position, final YHBMessage content, final UIMessage message) {
        // Stored before the asynchronous lookup so that getData's callbacks use the tapped view's
        // context.
        mcontext = view.getContext();
        int redId = content.getRedId();
        final String targetId = message.getMessage().getTargetId();
        // A target id matched as a user gives chat type 0 and one matched as a group gives 1; a
        // match through matchYYXM fetches nothing.
        RongIdMatchUtils.matchRongId(targetId, new RongIdMatchUtils.MatchCallback() {
            @Override
            public void matchUserId(String userId) {
                getData(0, redId);
            }

            @Override
            public void matchGroupId(String groupId) {
                getData(1, redId);
            }

            @Override
            public void matchYYXM() {
            }
        });
    }

    @Override
    public void onItemLongClick(View view, int position, YHBMessage content, final UIMessage message) {
        Resources resources = view.getContext().getResources();
        // The dialog has a single option, so index 0 in onOptionsItemClicked is always the delete
        // entry.
        String[] items1 = new String[]{
                resources.getString(R.string.rc_dialog_item_message_delete),
        };
        OptionsPopupDialog.newInstance(view.getContext(), items1).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes by local message id with a null result callback, so the outcome of
                    // the delete is not reported here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, (RongIMClient.ResultCallback) null);
                }

            }
        }).show();
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        mcontext = context;
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied to
        // the row.
        View v = LayoutInflater.from(context).inflate(R.layout.rong_item_yyb_message, null);

        ViewHolder holder = new ViewHolder();
        holder.yybImg = v.findViewById(R.id.img_yhb);
        // bindView reads this tag back when the row is recycled, so the view is not looked up
        // again.
        v.setTag(holder);

        return v;
    }

    public class ViewHolder {
        public View yybImg;

    }

    /**
     * Shows a progress HUD, asks the presenter for details of redId, and dismisses the HUD in both
     * the success and the failure callback; chatType 1 opens the group details screen, 0 the
     * single one, and any other value opens nothing after success.
     */
    private void getData(final int chatType, int redId) {
        final SVProgressHUD progressHUD = new SVProgressHUD(mcontext);
        progressHUD.show();
        RedDetailPresenterImpl redDetailPresenter = new RedDetailPresenterImpl(new RedDetailView() {
            @Override
            public void getRedPacketDataSuccess(RedPacketValue data) {
                progressHUD.dismiss();
                // The dialog is chosen when is_refund is 1 and extra is above 0, or when there is
                // no red detail; for example, is_refund 1 with extra 5 shows the dialog even when
                // details exist, and in every other case the whole RedPacketValue is passed under
                // the key "RedPacketValue".
                if ((data.getRed().getIs_refund() == 1 && data.getRed().getExtra() > 0) ||
                        data.getRedDetail() == null) {
                    new LuckeyDialog(mcontext, data).show();
                } else {
                    if (chatType == 1) {
                        Intent intent = new Intent(mcontext, RedPacketGroupDetailsActivity.class);
                        intent.putExtra("RedPacketValue", data);
                        mcontext.startActivity(intent);
                    } else if (chatType == 0) {
                        Intent intent = new Intent(mcontext, RedPacketSingleDetailsActivity.class);
                        intent.putExtra("RedPacketValue", data);
                        mcontext.startActivity(intent);
                    }
                }
            }

            @Override
            public void getRedPacketDataFailure(ErrorValue errorValue) {
                progressHUD.dismiss();
                // On failure the HUD is already gone and only the error message from errorValue is
                // shown.
                ToastUtils.ToastShortMessage(mcontext, errorValue.getMessage());
            }
        });
        redDetailPresenter.getRedDetail(redId);
    }

}

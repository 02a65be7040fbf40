/*
 * Shows a YHBReceivedMessage as a centred notice line without a portrait, of the form "X领取了Y的红包",
 * with the keyword 红包 coloured and clickable. The message content is a JSON string that holds
 * receiveUser, sendUser and red objects. getTipText builds the line: it names the current user 你
 * and other users by their saved friend alias if one exists. Both bindView and the conversation
 * summary use getTipText. Tapping the keyword turns the target id into a chat type, 0 for private
 * or 1 for group, and getData fetches details for red.id. It then shows a LuckeyDialog or a
 * details activity.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.RongIdMatchUtils;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newpresenter.RedDetailPresenterImpl;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.newview.RedDetailView;
import com.pririren.yunyue.ui.RedPacketGroupDetailsActivity;
import com.pririren.yunyue.ui.RedPacketSingleDetailsActivity;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.LuckeyDialog;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONObject;

/**
 * 币富通领取消息显示
 * <p>
 */

@ProviderTag(messageContent = YHBReceivedMessage.class,centerInHorizontal = true,showPortrait = false,showSummaryWithName = false)
public class YHBReceivedMessageItemProvider extends IContainerItemProvider.MessageProvider<YHBReceivedMessage> {
    /**
     * Context used by getData's callbacks; newView sets it and each keyword click overwrites it.
     */
    private Context mcontext;

    @Override
    public void bindView(View v, int position, YHBReceivedMessage yhbMessage, final UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        uiMessage.setNickName(false);
        try {
            // Parsed here to get red.id for the click handler; if the receiveUser or red object is
            // missing, a NullPointerException reaches the catch below and setText is skipped for
            // this bind.
            JSONObject jsonObject = new JSONObject(yhbMessage.getContent());
            JSONObject receiveObj = jsonObject.optJSONObject("receiveUser");
            int receiveUserId = receiveObj.optInt("user_id");
            String receiveUserName = receiveObj.optString("user_nick_name");
            final int redId = jsonObject.optJSONObject("red").optInt("id");

            // LinkMovementMethod is needed for the ClickableSpan in the text to receive taps.
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textView.setText(getTipText(yhbMessage.getContent(), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The click takes its context from the tapped TextView, so getData's dialog or
                    // activity opens from the current screen.
                    mcontext = widget.getContext();
                    final String targetId = uiMessage.getMessage().getTargetId();
                    // User ids give chat type 0 and group ids give 1; a match through matchYYXM
                    // does nothing.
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
                public void updateDrawState(TextPaint ds) {
                    // The keyword is drawn without an underline in opaque red, 0xffff0000.
                    ds.setUnderlineText(false);
                    ds.setColor(0xffff0000);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notice text from the content JSON; any parse failure, such as a missing sendUser
     * object, returns an empty SpannableString, so the bubble and summary are blank and nothing is
     * thrown.
     */
    private SpannableString getTipText(String content,ClickableSpan clickableSpan) {
        SpannableString spannableString;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject receiveObj = jsonObject.optJSONObject("receiveUser");
            int receiveUserId = receiveObj.optInt("user_id");
            String receiveUserName = receiveObj.optString("user_nick_name");
            int redId = jsonObject.optJSONObject("red").optInt("id");

            JSONObject sendObj = jsonObject.optJSONObject("sendUser");
            int sendUserId = sendObj.optInt("user_id");
            String sendUserName = sendObj.optString("user_nick_name");

            // optInt gives 0 for a missing user_id, so a missing id never equals a real current
            // user id unless that id is also 0.
            int userId = UserUtils.getUserId();
            // When the current user both sent and claimed the packet, the text reads, for example,
            // "你领取了A的红包" with A as the sender's raw nickname, and the colour comes from
            // R.color.red_packet.
            if (sendUserId == userId && receiveUserId == userId) {
                spannableString = TextUtil.keyWordChangeColor(ZApplication.getInstance().getResources().getColor(R.color.red_packet), "你领取了" + sendUserName + "的红包", "红包", true, clickableSpan);
            } else {
                // Another user is shown by their friend alias from the local contact table if it
                // is non-empty, and otherwise by the nickname in the JSON; the current user is
                // shown as 你.
                if (sendUserId != userId) {
                    ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(sendUserId+"");
                    if (contactValue!=null&&!TextUtils.isEmpty(contactValue.getFriend_alias())){
                        sendUserName = contactValue.getFriend_alias();
                    }
                } else {
                    sendUserName = "你";
                }
                if (receiveUserId != userId) {
                    ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(receiveUserId+"");
                    if (contactValue!=null&&!TextUtils.isEmpty(contactValue.getFriend_alias())){
                        receiveUserName = contactValue.getFriend_alias();
                    }
                } else {
                    receiveUserName = "你";
                }
                // Example: the current user claimed a packet from a contact with alias B, giving
                // "你领取了B的红包" with 红包 in #D84E43 and clickable.
                spannableString = TextUtil.keyWordChangeColor(Color.parseColor("#D84E43"), receiveUserName +
                        "领取了" + sendUserName + "的红包", "红包", true, clickableSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    @Override
    public Spannable getContentSummary(YHBReceivedMessage yhbMessage) {
        // The summary reuses the same text, with a span whose click does nothing.
        return getTipText(yhbMessage.getContent(), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        });
    }

    /**
     * Tapping the row does nothing; only the keyword span in the text opens details.
     */
    @Override
    public void onItemClick(View view, int position, YHBReceivedMessage content, UIMessage message) {

    }


    @Override
    public View newView(Context context, ViewGroup group) {
        mcontext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.rong_item_yhb_receive_message, null);

        ViewHolder holder = new ViewHolder();
        holder.textView = ((TextView) v.findViewById(R.id.textview));
        v.setTag(holder);

        return v;
    }

    public class ViewHolder {
        TextView textView;

    }

    /**
     * Uses the same decision as the sent-message provider but without a progress HUD: a
     * LuckeyDialog when is_refund is 1 and extra is above 0 or there is no red detail, otherwise
     * the group details screen for chatType 1 or the single one for 0.
     */
    private void getData(final int chatType, int redId) {
        RedDetailPresenterImpl redDetailPresenter = new RedDetailPresenterImpl(new RedDetailView() {
            @Override
            public void getRedPacketDataSuccess(RedPacketValue data) {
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
                // Failure only shows the error message; no other state changes.
                ToastUtils.ToastShortMessage(mcontext, errorValue.getMessage());
            }
        });
        redDetailPresenter.getRedDetail(redId);
    }


}

/*
 * Shows a centered notice without a portrait saying that a red packet is fully claimed. It names
 * the sender and the luckiest claimer, with "红包" as clickable, colored text. The content is a JSON
 * string holding "sendUser", "luckyUser" and "red" objects, and getTipText turns it into the
 * notice for both the chat row and the conversation summary. Tapping the span sorts the
 * conversation target into user or group, then getData fetches the packet and opens a dialog or a
 * single or group details screen. getData's callbacks rely on the shared mcontext.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包已被领完的提示消息
 */
@ProviderTag(messageContent = YHBEmptyMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)

public class YHBEmptyMessageItemProvider extends IContainerItemProvider.MessageProvider<YHBEmptyMessage> {
    public class ViewHolder {
        TextView textView;
    }

    /**
     * Overwritten by every newView call and by each span tap, so getData's callbacks start screens
     * from the context of the most recent of those.
     */
    private Context mcontext;

    @Override
    public void bindView(View view, int i, final YHBEmptyMessage yhbEmptyMessage, final UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        try {
            JSONObject object = new JSONObject(yhbEmptyMessage.getContent());
            final JSONObject bestUser = object.optJSONObject("luckyUser");
            JSONObject redObject = object.optJSONObject("red");
            // redId is 0 when "red" is missing; it is final so the click handler can capture it.
            final int redId = redObject != null ? redObject.optInt("id") : 0;

            // Without LinkMovementMethod the ClickableSpan in the text would not receive taps.
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textView.setText(getTipText(yhbEmptyMessage.getContent(), new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mcontext = view.getContext();
                    // A user target opens the single-chat details (chatType 0) and a group target
                    // opens the group details (chatType 1); matchYYXM does nothing.
                    RongIdMatchUtils.matchRongId(uiMessage.getTargetId(), new RongIdMatchUtils.MatchCallback() {
                        @Override
                        public void matchUserId(String id) {
                            getData(0, redId);
                        }

                        @Override
                        public void matchGroupId(String id) {
                            getData(1, redId);
                        }

                        @Override
                        public void matchYYXM() {

                        }
                    });
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the default link underline and paints the span red.
                    ds.setUnderlineText(false);
                    ds.setColor(Color.RED);
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notice through TextUtil.keyWordChangeColor, which highlights "红包" with the given
     * span. Any exception, such as a missing JSON object read as null or unparsable content, gives
     * an empty SpannableString.
     */
    private Spannable getTipText(String content, ClickableSpan clickableSpan) {
        SpannableString spannableString = null;
        try {
            JSONObject object = new JSONObject(content);

            JSONObject bestUser = object.optJSONObject("luckyUser");
            // A missing "luckyUser" makes bestUser null; the call below then throws and is caught,
            // which gives an empty notice.
            int best_user_id = bestUser.optInt("user_id");
            String best_user_nick_name = bestUser.optString("user_nick_name");

            JSONObject redObject = object.optJSONObject("red");
            int redId = redObject.optInt("id");

            JSONObject sendObject = object.optJSONObject("sendUser");
            int send_user_id = sendObject.optInt("user_id");
            String send_user_nick_name = sendObject.optString("user_nick_name");

            // The sender and lucky-user ids are compared with the logged-in user to choose the
            // wording.
            int myId = UserUtils.getUserId();
            // When the current user both sent and won the packet, the text names them by their own
            // nickname rather than "你", and uses R.color.red_packet instead of the fixed #D84E43.
            if (send_user_id == myId && best_user_id == myId) {
                spannableString = TextUtil.keyWordChangeColor(ZApplication.getInstance().getResources().getColor(R.color.red_packet),
                        "你的红包" + "已被领完," + UserUtils.getNickName() + "是运气王", "红包", true, clickableSpan);
            } else {
                String send_user_name = "";
                String best_user_name = "";

                // Another user is shown by their non-empty friend alias from the local contact
                // database, or else by the nickname in the message. The current user is "你".
                // Example: a sender with alias "A" and a lucky user who is the current user gives
                // "A的红包已被领完,你是运气王".
                if (send_user_id != myId) {
                    ContactValue send_user_value = ContactDbOper.getInstance().getContactByUserId(send_user_id + "");
                    if (send_user_value != null && !TextUtils.isEmpty(send_user_value.getFriend_alias())) {
                        send_user_name = send_user_value.getFriend_alias();
                    } else {
                        send_user_name = send_user_nick_name;
                    }
                } else {
                    send_user_name = "你";
                }

                if (best_user_id != myId) {
                    ContactValue best_user_value = ContactDbOper.getInstance().getContactByUserId(best_user_id + "");
                    if (best_user_value != null && !TextUtils.isEmpty(best_user_value.getFriend_alias())) {
                        best_user_name = best_user_value.getFriend_alias();
                    } else {
                        best_user_name = best_user_nick_name;
                    }
                } else {
                    best_user_name = "你";
                }

                // A lucky-user id of 0, which is also what optInt gives when it is absent, drops
                // the lucky-king clause.
                if (best_user_id == 0) {
                    spannableString = TextUtil.keyWordChangeColor(Color.parseColor("#D84E43"),
                            send_user_name + "的红包" + "已被领完", "红包", true, clickableSpan);

                } else {
                    spannableString = TextUtil.keyWordChangeColor(Color.parseColor("#D84E43"),
                            send_user_name + "的红包" + "已被领完," + best_user_name + "是运气王", "红包", true, clickableSpan);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            spannableString = new SpannableString("");
        }
        return spannableString;
    }


    @Override
    public Spannable getContentSummary(YHBEmptyMessage yhbEmptyMessage) {
        String content = yhbEmptyMessage.getContent();
        // The same text as the chat row, built without a click span, because the summary needs no
        // tap handling.
        Spannable builder = getTipText(content, null);
        return builder;
    }

    /**
     * Taps on the row itself do nothing; only the span inside the text reacts.
     */
    @Override
    public void onItemClick(View view, int i, YHBEmptyMessage yhbMessage, UIMessage uiMessage) {
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mcontext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rong_item_yhb_receive_message, null);
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) view.findViewById(R.id.textview);
        view.setTag(holder);
        return view;
    }

    /**
     * chatType 0 means single chat and 1 means group. The request goes through
     * RedDetailPresenterImpl.getRedDetail, and the result arrives on the RedDetailView callbacks,
     * which use mcontext.
     */
    private void getData(final int chatType, int redId) {

        new RedDetailPresenterImpl(new RedDetailView() {
            @Override
            public void getRedPacketDataSuccess(RedPacketValue redPacketValue) {

                // A refunded packet with a remaining amount (extra > 0) shows the dialog and skips
                // the details screen.
                if (redPacketValue.getRed().getIs_refund() == 1 && redPacketValue.getRed().getExtra() > 0) {
                    //红包已经退款且有退款金额
                    LuckeyDialog dialog = new LuckeyDialog(mcontext, redPacketValue);
                    dialog.show();
                    return;
                }

                // When a detail list is present, chatType chooses the group or single screen, and
                // any other chatType value opens nothing. Without a detail list the dialog is
                // shown.
                if (redPacketValue.getRedDetail() != null) {
                    if (chatType == 1) {
                        Intent intent = new Intent(mcontext, RedPacketGroupDetailsActivity.class);
                        intent.putExtra("RedPacketValue", redPacketValue);
                        mcontext.startActivity(intent);
                    } else if (chatType == 0) {
                        Intent intent = new Intent(mcontext, RedPacketSingleDetailsActivity.class);
                        intent.putExtra("RedPacketValue", redPacketValue);
                        mcontext.startActivity(intent);
                    }
                } else {
                    LuckeyDialog dialog = new LuckeyDialog(mcontext, redPacketValue);
                    dialog.show();
                }
            }

            @Override
            public void getRedPacketDataFailure(ErrorValue errorValue) {
                // A failed request shows the error's message as a short toast.
                ToastUtils.ToastShortMessage(mcontext, errorValue.getMessage());
            }
        }).getRedDetail(redId);
    }
}

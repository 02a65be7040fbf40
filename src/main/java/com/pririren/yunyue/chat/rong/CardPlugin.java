/*
 * Adds a card button to the chat extension bar that lets the user pick a contact and sends that
 * contact as a CardMessage. onClick records the current conversation and opens
 * ContactChooseActivity with request code 111. onActivityResult reads the chosen ContactValue,
 * builds JSON with userId, logo, name and signature, and sends it to the recorded conversation.
 */
package com.pririren.yunyue.chat.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.ui.ContactChooseActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPlugin implements IPluginModule {

    String targetId;
    Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.pcard_nomal2x);
    }

    @Override
    public String obtainTitle(Context context) {
        return "名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The conversation is captured here because onActivityResult receives only the Intent and
        // still needs to know where to send.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent mIntent = new Intent(currentFragment.getActivity(), ContactChooseActivity.class);
        mIntent.putExtra("type",1);
        extension.startActivityForPluginResult(mIntent, 111, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results that carry a different request code and picks that were cancelled.
        if (requestCode !=111 || resultCode != Activity.RESULT_OK){
            return;
        }
        try {
            ContactValue mValue = (ContactValue) data.getSerializableExtra("contactValue");
            UserDetailValue mvalue = mValue.getFriendUser();
            JSONObject jsonObject = new JSONObject();

            // JSONObject.put with a null value removes the key, so a missing logo or signature is
            // simply absent from the JSON rather than stored as null.
            jsonObject.put("userId", mvalue.getUser_id());
            jsonObject.put("logo", mvalue.getUser_logo());
            jsonObject.put("name", mvalue.getUser_nick_name());
            jsonObject.put("signature", mvalue.getUser_signature());

            CardMessage cardMessage = new CardMessage(jsonObject.toString().getBytes("UTF-8"));
            Message message = Message.obtain(targetId,conversationType,cardMessage);
            // No send callback is passed, so the outcome of the send is not observed here.
            RongIM.getInstance().sendMessage(message,"个人名片","个人名片", (IRongCallback.ISendMessageCallback) null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

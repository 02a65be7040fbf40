/*
 * Adds an extension-bar plugin that opens SendRedPacketActivity for the current conversation. When
 * that activity returns OK, it sends a YHBMessage that carries the returned redId. onClick reads
 * the target id from the host activity's intent data URI and launches with request code 111.
 * onActivityResult accepts only that code together with RESULT_OK. It then builds the JSON payload
 * and chooses a group or private conversation from the target id's prefix.
 */
package com.pririren.yunyue.chat.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ui.SendRedPacketActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class YHBPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.redpack_nomal2x);
    }

    @Override
    public String obtainTitle(Context context) {
        // Label shown for the plugin entry; the same fixed text is used as push content when the
        // message is sent.
        return "币富通";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Activity mActivity = currentFragment.getActivity();
        Intent intent = mActivity.getIntent();
        // Expects the conversation activity to have been opened with a data URI that carries a
        // targetId query parameter; if the intent has no data, getData() returns null and this
        // line throws.
        String targetUserRongId = intent.getData().getQueryParameter("targetId");
        Intent mIntent = new Intent(mActivity, SendRedPacketActivity.class);
        mIntent.putExtra("targetUserRongId", targetUserRongId);
        // The request code 111 must match the check in onActivityResult, or the result is dropped.
        extension.startActivityForPluginResult(mIntent, 111, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, is ignored and nothing is sent.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            //接收红包回调通知
            String targetId = data.getStringExtra("targetId");
            // If the result has no redId, it defaults to 0 and is still sent.
            int redId = data.getIntExtra("redId", 0);
            String title = data.getStringExtra("title");
            try {
                JSONObject jo = new JSONObject();
                // The payload is a one-key object, for example {"redId":42}, encoded as bytes in
                // the platform default charset.
                jo.put("redId", redId);
                YHBMessage msgContent = new YHBMessage(jo.toString().getBytes());
                Conversation.ConversationType conversationType;
                // A target id such as "group_17" is sent to a GROUP conversation and any other id
                // to a PRIVATE one; a null targetId throws NullPointerException here, which the
                // catch below does not handle.
                if (targetId.startsWith("group_")) {
                    //群聊
                    conversationType = Conversation.ConversationType.GROUP;
                } else {
                    conversationType = Conversation.ConversationType.PRIVATE;
                }
                Message message = Message.obtain(targetId, conversationType, msgContent);

                // Push content and push data are both fixed text, and every callback is empty, so
                // the send outcome is not handled here.
                RongIM.getInstance().sendMessage(message, "币富通", "币富通", new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onCanceled(Message message) {

                    }

                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            } catch (JSONException e) {
                // Only the JSONObject.put calls above can raise this; if one does, nothing is
                // sent.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Adds a capture button that opens ShortVideoActivity and sends its result to the current
 * conversation. onClick records the conversation and starts the activity with request code 111.
 * onActivityResult sends a video through RongCloudUtils.sendVideoMessage when a video path comes
 * back, and otherwise sends an image message built from the image path. mContext is set in
 * obtainDrawable and passed on to sendVideoMessage.
 */
package com.pririren.yunyue.chat.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.ui.ShortVideoActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ShortVideoPlugin implements IPluginModule {
    private Context mContext;
    String targetId;
    Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        return context.getResources().getDrawable(R.drawable.video_nomal2x);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        // Captured because onActivityResult gets only the Intent and still needs the destination.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent mIntent = new Intent(currentFragment.getActivity(), ShortVideoActivity.class);
        extension.startActivityForPluginResult(mIntent, 111, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 111 || resultCode != Activity.RESULT_OK) {
            return;
        }
        String imagePath = data.getStringExtra("imagePath");
        String videoPath = data.getStringExtra("videoPath");
        // Missing width, height or duration extras default to 0.
        int imageWidth = data.getIntExtra("imageWidth", 0);
        int imageHeight = data.getIntExtra("imageHeight", 0);
        int duration = data.getIntExtra("duration", 0);
        // A non-empty videoPath selects the video send; a null or empty one sends the result as an
        // image.
        if (!TextUtils.isEmpty(videoPath)) {
            RongCloudUtils.sendVideoMessage(mContext, imagePath, videoPath, imageWidth, imageHeight, duration, targetId, conversationType);
        } else {
            Uri imageUri = Uri.parse("file://" + imagePath);
            RongIM.getInstance().sendImageMessage(Message.obtain(targetId, conversationType, ImageMessage.obtain(imageUri, imageUri)), "", "", (RongIMClient.SendImageMessageCallback) null);
        }
    }

}

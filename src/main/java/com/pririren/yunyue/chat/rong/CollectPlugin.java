/*
 * Adds a collection button that lets the user pick a saved item, preview it in a dialog and send
 * it to the current conversation on confirmation. onClick records the conversation and starts
 * MyCollectionActivity with request code 111, and onActivityResult passes the returned
 * MyCollectionValue to showSendDialog. Type 0 items are sent as text, type 2 as an image that is
 * first downloaded to a local file, and type 1 as a VideoMessage built from the item's URL and
 * thumbnail. mContext is set in obtainDrawable, which must run before showSendDialog uses it.
 */
package com.pririren.yunyue.chat.rong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.MyCollectionValue;
import com.pririren.yunyue.ui.MyCollectionActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class CollectPlugin implements IPluginModule {
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * The Context saved by obtainDrawable. The dialog, the Glide loads and the failure toast all
     * use it.
     */
    private Context mContext;

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_collection3x);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏";
    }

    @Override
    public void onClick(final Fragment fragment, final RongExtension extension) {
        // Stored because the later callbacks get only an Intent or a click and still need the
        // destination.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent mIntent = new Intent(fragment.getActivity(), MyCollectionActivity.class);
        mIntent.putExtra("ischat",true);
        extension.startActivityForPluginResult(mIntent, 111, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 111 || resultCode != Activity.RESULT_OK) {
            return;
        }
        // The picker returns the chosen item as a Serializable under the key collectValue.
        MyCollectionValue mcValue = (MyCollectionValue) data.getSerializableExtra("collectValue");
        showSendDialog(mcValue);
    }

    public void showSendDialog(final MyCollectionValue mcValue) {
        final Dialog dialog = new Dialog(mContext, R.style.CommonDialog);
        dialog.setContentView(R.layout.collection_show_text);
        // set the dialog properties
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // The dialog is sized to 80% of the screen width and 50% of its height. On a 1080x1920
        // display that gives 864 by 960 pixels.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度
        lp.height = (int) (d.heightPixels * 0.5); // 高度
        dialogWindow.setAttributes(lp);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.coll_showimg);
        final TextView textView = (TextView) dialog.findViewById(R.id.coll_showtext);
        TextView textcancle = (TextView) dialog.findViewById(R.id.coll_showcancle);
        TextView textsend = (TextView) dialog.findViewById(R.id.coll_showsend);

        // Type 0 shows the text and hides the image view.
        if (mcValue.getType() == 0) {
            textView.setText(mcValue.getText());
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else if (mcValue.getType() == 2) {

            // For type 2, getText() is treated as an image URL. A URL containing .gif loads as an
            // animated GIF and any other as a still image; both are disk-cached from the source.
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);

            String picUrl = mcValue.getText();
            if (picUrl.contains(".gif")) {
                Glide.with(mContext).load(picUrl).asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                Glide.with(mContext).load(picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }
        } else if (mcValue.getType() == 1) {
            // Type 1 reveals the play overlay and shows the video thumbnail, with bg_img as
            // placeholder and error image.
            dialog.findViewById(R.id.img_play).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mcValue.getVideo_thumb()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.bg_img).error(R.drawable.bg_img).into(imageView);
        }

        textcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mcValue.getType() == 0) {

                    // Text goes out as a plain TextMessage with empty push content and push data.
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(mcValue.getText())), "", "", (IRongCallback.ISendMessageCallback) null);

                } else if (mcValue.getType() == 2) {

                    new AsyncTask<String, Void, Uri>() {
                        @Override
                        protected Uri doInBackground(String... params) {
                            try {
                                String path = ((File) Glide.with(mContext).load(mcValue.getText()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()).getPath();
                                return Uri.parse("file://" + path);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            // Returns null on interruption or a failed download, which makes
                            // onPostExecute show the failure toast instead of sending.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Uri result) {
                            super.onPostExecute(result);
                            if (result != null) {
                                // Runs on the main thread once the download has finished, sending
                                // the local URI as an ImageMessage.
                                RongIM.getInstance().sendImageMessage(Message.obtain(targetId, conversationType, ImageMessage.obtain(result, result)), "", "", (RongIMClient.SendImageMessageCallback) null);

                            } else {
                                Toast.makeText(mContext, "图片发送失败", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }.execute(mcValue.getText());

                } else if (mcValue.getType() == 1) {

                    // The video is sent from its remote video and thumbnail URIs.
                    VideoMessage videoMessage = VideoMessage.obtain(Uri.parse(mcValue.getText()), Uri.parse(mcValue.getVideo_thumb()));

                    // Sent through sendMediaMessage with empty push content and push data and no
                    // callback.
                    RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, videoMessage), "", "", (IRongCallback.ISendMediaMessageCallback) null);

                }

            }
        });

        dialog.show();

    }

}

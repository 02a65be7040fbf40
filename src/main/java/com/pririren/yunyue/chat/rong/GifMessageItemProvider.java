package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.EmoticonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = GifMessage.class)
public class GifMessageItemProvider extends IContainerItemProvider.MessageProvider<GifMessage> {
    @Override
    public void bindView(View v, int position, GifMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        // Any exception raised while resolving the path or starting the load is swallowed, so that
        // row simply shows no new image.
        try {
            String path = EmoticonUtils.getPathByName(content.getEmojiName());
            if (path.contains(".gif")){
                Glide.with(ZApplication.getInstance()).load(Uri.parse("file:///android_asset/"+path)).asGif().into(holder.gifImageView);
            }else{
                Glide.with(ZApplication.getInstance()).load(Uri.parse("file:///android_asset/"+path)).into(holder.gifImageView);
            }
        }catch (Exception e){

        }

    }

    @Override
    public Spannable getContentSummary(GifMessage data) {
        // A fixed summary string for every sticker message.
        return new SpannableString("动画表情");
    }

    @Override
    public void onItemClick(View view, int position, GifMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rong_item_gif_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.rootLayout = view.findViewById(R.id.layout_root);
        viewHolder.gifImageView = (ImageView) view.findViewById(R.id.img_gif);
        // The holder is kept in the tag so bindView can reach the bubble and image views directly.
        view.setTag(viewHolder);
        return view;
    }

    public class ViewHolder {
        View rootLayout;
        ImageView gifImageView;
    }
}

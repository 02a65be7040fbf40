/*
 * Draws a VideoMessage bubble in a conversation: a rounded cover thumbnail, a bubble width matched
 * to the cover's aspect ratio, and an mm:ss duration badge. Tapping it opens the player with the
 * remote video URL. newView builds a ViewHolder and stores it as the view tag, and bindView reads
 * it back. Size and duration are parsed from the URL text, not from the message's duration field.
 * The conversation list shows a fixed summary text.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.video.PlayVideoActivity;
import com.pririren.yunyue.widget.GlideRoundTransform;
import com.lq.commen.utils.DateUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.io.File;

/**
 * 视频消息的展示
 * <p>
 * 封面图优先使用本地路径，本地没有时使用网络地址
 */

@ProviderTag(messageContent = VideoMessage.class)
public class VideoMessageItemProvider extends IContainerItemProvider.MessageProvider<VideoMessage> {

    private static class ViewHolder {
        ImageView img;
        TextView durationTv;

        View rootLayout;

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rong_item_video_message, null);
        ViewHolder holder = new ViewHolder();
        holder.img = (ImageView) view.findViewById(R.id.rc_img);
        holder.durationTv = view.findViewById(R.id.tv_video_duration);
        holder.rootLayout = view.findViewById(R.id.layout_root);
        view.setTag(holder);
        return view;

    }

    //对 View 进行赋值，宽高比和时长从地址中的 _w、_h、_duration 解析
    @Override
    public void bindView(View view, int i, VideoMessage msg, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // With no cover URL nothing below runs and the views are left as they are.
        if (msg.getImgUrl() != null) {
            String imgUrlStr = msg.getImgUrl().toString();
            String videoUrlStr = msg.getVideoUrl().toString();
            try {
                // Example: "cover_w720_h1280.jpg" gives w = 720 (the text between "_w"+2 and "_h")
                // and h = 1280 (from "_h"+2 up to length-4, which drops a four-character extension
                // such as ".jpg").
                float w = Float.parseFloat(imgUrlStr.substring(imgUrlStr.lastIndexOf("_w") + 2, imgUrlStr.lastIndexOf("_h")));
                float h = Float.parseFloat(imgUrlStr.substring(imgUrlStr.lastIndexOf("_h") + 2, imgUrlStr.length() - 4));
                // A zero dimension is skipped to avoid dividing by zero. The height is kept and
                // the width is scaled: height 300 with 720x1280 gives 300*720/1280 = 168.75,
                // truncated to 168.
                if (w != 0 && h != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rootLayout.getLayoutParams();
                    lp.width = (int) (lp.height * w / h);
                    holder.rootLayout.setLayoutParams(lp);
                }
            } catch (Exception e) {
            }
            int duration = 0;
            try {
                // Example: "clip_duration15.mp4" gives "15", because +9 skips the nine-character
                // "_duration" and the substring ends at the last dot.
                duration = Integer.parseInt(videoUrlStr.substring(
                        videoUrlStr.lastIndexOf("_duration") + 9,
                        videoUrlStr.lastIndexOf(".")));
            } catch (Exception e) {
            }

            // Seconds are multiplied by 1000L into milliseconds for DateUtils; a zero or unparsed
            // duration hides the badge.
            if (duration != 0) {
                holder.durationTv.setVisibility(View.VISIBLE);
                holder.durationTv.setText(DateUtils.getDateTime(duration * 1000L, "mm:ss"));
            } else {
                holder.durationTv.setVisibility(View.GONE);
            }
            // The local cover is used only if its path is non-empty and the file exists; otherwise
            // the remote URL is loaded. Both paths round the corners by 5 and fall back to
            // icon_default, using the application context.
            if (msg.getImgLocalPath() != null
                    && !TextUtils.isEmpty(msg.getImgLocalPath().toString())
                    && new File(msg.getImgLocalPath().toString()).exists()) {
                Glide.with(ZApplication.getInstance())
                        .load(msg.getImgLocalPath().toString())
                        .transform(new GlideRoundTransform(ZApplication.getInstance(), 5))
                        .error(R.drawable.icon_default)
                        .into(holder.img);
            } else {
                Glide.with(ZApplication.getInstance())
                        .load(msg.getImgUrl().toString())
                        .transform(new GlideRoundTransform(ZApplication.getInstance(), 5))
                        .error(R.drawable.icon_default)
                        .into(holder.img);
            }


        }
    }

    //显示消息时，getContentSummary(T data) 此方法决定该消息在会话列表中的展示方式。
    @Override
    public Spannable getContentSummary(VideoMessage data) {
        // A fixed label, whatever the message holds.
        return new SpannableString("视频消息");
    }

    //当点击消息时执行，
    @Override
    public void onItemClick(View view, int i, VideoMessage msg, UIMessage uiMessage) {
        // Only the remote video URL is passed, as "url"; the local path is not used.
        Intent intent = new Intent(view.getContext(), PlayVideoActivity.class);
        intent.putExtra("url", msg.getVideoUrl().toString());
        view.getContext().startActivity(intent);
    }
}

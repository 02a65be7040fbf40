/*
 * Supplies one sticker tab for the Rong emoticon panel from a folder under assets.
 * obtainTabDrawable lists the folder, appends each file's asset path to drawableList and loads the
 * first file as the tab icon. obtainTabPager hands that list to EmoticonUtils to build the sticker
 * grid, so it relies on obtainTabDrawable having filled the list first. Tapping a sticker sends a
 * GifMessage to the conversation fixed at construction; its JSON carries the file's base name and
 * a gif or png type.
 */
package com.pririren.yunyue.chat.rong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pririren.yunyue.chat.util.EmoticonUtils;
import com.lq.commen.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEmoticon implements IEmoticonTab {

    /**
     * Asset paths of the form path/name, read by the pager. Each obtainTabDrawable call appends to
     * this list rather than replacing it.
     */
    List<String> drawableList = new ArrayList<>();
    private String[] files;
    private String path;
    private String targetId;
    private Conversation.ConversationType type;

    /**
     * path is a folder relative to the assets root; targetId and type set the conversation that
     * every sticker tap sends to.
     */
    public BaseEmoticon(String path, String targetId, Conversation.ConversationType type) {
        this.targetId = targetId;
        this.type = type;
        this.path = path;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        Drawable drawable = null;
        try {
            files = context.getAssets().list(path);
            //获取assets目录下所有的资源文件名称
            if (files != null) {
                for (String name : files) {
                    drawableList.add(path + "/" + name);
                }
            }
            // The tab icon is the first listed file. If the folder is empty or cannot be listed,
            // the exception lands in the catch below and the method returns null.
            drawable = Utils.loadImageFromAsserts(context, path + "/" + files[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public View obtainTabPager(Context context) {
        EmoticonUtils smileUtils = new EmoticonUtils();
        View view = smileUtils.initView(context, drawableList);
        smileUtils.setEmotionClickListener(new EmoticonUtils.EmotionClickListener() {
            @Override
            public void onEmotionClick(int position, String name) {
                String path = "";
                JSONObject jsonObject = new JSONObject();
                // Strips the folder and the extension from the asset path. For example,
                // "yun_emoticon/season/a1.gif" has its last slash before "a1" and its last dot
                // after it, so emojiName becomes "a1". If either mark is missing, emojiName stays
                // empty.
                int start = name.lastIndexOf("/");
                int end = name.lastIndexOf(".");
                if (start != -1 && end != -1) {
                    path = name.substring(start + 1, end);
                }
                JSONObject miaoMessage = new JSONObject();
                try {
                    miaoMessage.put("emojiName", path);
                    // The type comes from whether the full name contains ".gif", so every other
                    // extension is reported as png.
                    if (name.contains(".gif")) {
                        miaoMessage.put("type", "gif");
                    } else {
                        miaoMessage.put("type", "png");
                    }
                    // The JSON is encoded as UTF-8 bytes for the GifMessage.
                    // GifMessageItemProvider later turns emojiName back into an asset path with
                    // EmoticonUtils.getPathByName.
                    GifMessage miaoMessage2 = new GifMessage(miaoMessage.toString().getBytes("utf-8"));
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, type, miaoMessage2), "动画表情", "动画表情", (IRongCallback.ISendMessageCallback) null);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onTableSelected(int position) {

    }
}

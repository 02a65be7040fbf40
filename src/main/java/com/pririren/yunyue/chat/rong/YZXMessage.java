/*
 * Message content registered with RongIM under the tag "YZX", carrying a title, description, image
 * address and url. Its wire form is JSON with the four fields nested under a "yzx" key: the byte
 * constructor reads this form and encode writes it. writeToParcel and the Parcel constructor share
 * the field order title, url, img, content, and that order must stay the same in both.
 */
package com.pririren.yunyue.chat.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link message with title, description, image and url, wrapped under the "yzx" key.
 */
@MessageTag(value = "YZX", flag = 3)
public class YZXMessage extends MessageContent {

    /**
     * The Parcelable creator passes each parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<YZXMessage> CREATOR = new Parcelable.Creator<YZXMessage>() {

        public YZXMessage createFromParcel(Parcel source) {
            return new YZXMessage(source);
        }

        public YZXMessage[] newArray(int size) {
            return new YZXMessage[size];
        }
    };
    /**
     * Only title has a default of the empty string; the other fields stay null until they are set.
     */
    private String title = "";// 标题
    private String content;// 描述
    private String img;// 图片地址
    private String url;

    /**
     * Decodes the bytes as UTF-8; if the JSON is invalid or has no "yzx" key, every field keeps
     * its default without an error, and any key missing inside "yzx" becomes the empty string
     * through optString.
     */
    public YZXMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("yzx")) {
                JSONObject object = jsonObj.optJSONObject("yzx");
                title = object.optString("title");
                url = object.optString("url");
                img = object.optString("image");
                content = object.optString("content");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        byte[] bytes;
        try {
            // A null field is left out of the JSON, because put with a null value stores no
            // mapping; decoding then reads it back as the empty string.
            jsonObject.put("url", url);
            jsonObject.put("title", title);
            jsonObject.put("image", img);
            jsonObject.put("content", content);
            JSONObject jo = new JSONObject();
            jo.put("yzx", jsonObject);
            // The default charset on Android is UTF-8, which matches the constructor's decoding.
            bytes = jo.toString().getBytes();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty byte array is sent instead of a partial payload.
            bytes = new byte[0];
        }
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes: title, url, img, content.
     */
    public YZXMessage(Parcel in) {
        this.title = ParcelUtils.readFromParcel(in);
        this.url = ParcelUtils.readFromParcel(in);
        this.img = ParcelUtils.readFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
    }

    public YZXMessage(String title, String content, String imgurl, String url) {
        this.title = title;
        this.content = content;
        this.img = imgurl;
        this.url = url;
    }

    /**
     * desc becomes content and imgurl becomes img.
     */
    public static YZXMessage obtainMessage(String title, String desc, String imgurl, String url) {
        return new YZXMessage(title, desc, imgurl, url);
    }

    /**
     * Write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.url);
        ParcelUtils.writeToParcel(dest, this.img);
        ParcelUtils.writeToParcel(dest, this.content);
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

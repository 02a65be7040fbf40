package com.pririren.yunyue.chat.rong;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动画表情: the UTF-8 JSON BaseEmoticon builds, with the sticker's file name without folder and
 * extension under "emojiName" and "gif" or "png" under "type".
 */
@MessageTag(value = "YYGif", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GifMessage extends MessageContent {

    private String emojiName;
    private String type;

    /**
     * Missing keys give "", and malformed JSON leaves both fields null.
     */
    public GifMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            emojiName = jsonObj.optString("emojiName");
            type = jsonObj.optString("type");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("emojiName", emojiName);
            jsonObj.put("type", type);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GifMessage(Parcel in) {
        emojiName = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, emojiName);
        ParcelUtils.writeToParcel(dest, type);
    }

    public static final Creator<GifMessage> CREATOR = new Creator<GifMessage>() {

        public GifMessage createFromParcel(Parcel source) {
            return new GifMessage(source);
        }

        public GifMessage[] newArray(int size) {
            return new GifMessage[size];
        }
    };

    public String getEmojiName() {
        return emojiName;
    }

    public String getType() {
        return type;
    }
}

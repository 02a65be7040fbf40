package com.pririren.yunyue.chat.rong;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包已被领完的提示: content is a JSON object with "red" (the packet, key id), "sendUser" and
 * "luckyUser" (each with user_id and user_nick_name).
 */
@MessageTag(value = "REDEMPTY", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class YHBEmptyMessage extends MessageContent {

    /**
     * The notice's data as JSON text; the provider parses it.
     */
    private String content;

    /**
     * Decodes UTF-8 JSON {"content": text}. A missing key gives "", and malformed JSON leaves
     * content null.
     */
    public YHBEmptyMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            content = jsonObj.optString("content");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("content", content);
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

    public YHBEmptyMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<YHBEmptyMessage> CREATOR = new Creator<YHBEmptyMessage>() {

        public YHBEmptyMessage createFromParcel(Parcel source) {
            return new YHBEmptyMessage(source);
        }

        public YHBEmptyMessage[] newArray(int size) {
            return new YHBEmptyMessage[size];
        }
    };

    public String getContent() {
        return content;
    }
}

package com.pririren.yunyue.chat.rong;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息: UTF-8 JSON with the shown text under "content", the kind under "type" (e.g.
 * "COMMUNITY_MSG" for news of a community post) and that post's id under "communityId".
 */
@MessageTag(value = "YYSystem", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SystemMessage extends MessageContent {

    private String content = "";
    private String type = "";
    private int communityId;

    /**
     * Missing keys give "" or 0, and malformed JSON leaves the defaults.
     */
    public SystemMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            content = jsonObj.optString("content");
            type = jsonObj.optString("type");
            communityId = jsonObj.optInt("communityId");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("content", content);
            jsonObj.put("type", type);
            jsonObj.put("communityId", communityId);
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

    /**
     * Read order must match writeToParcel: content, type, communityId.
     */
    public SystemMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        communityId = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, communityId);
    }

    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {

        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getCommunityId() {
        return communityId;
    }
}

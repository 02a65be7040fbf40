package com.pririren.yunyue.chat.rong;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人名片消息: the UTF-8 JSON CardPlugin builds, with keys userId, logo, name and signature.
 */
@MessageTag(value = "YYCard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CardMessage extends MessageContent {

    private int userId;
    private String logo;
    private String name;
    private String signature;

    /**
     * Missing keys give 0 or "", and malformed JSON leaves every field at its default.
     */
    public CardMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            userId = jsonObj.optInt("userId");
            logo = jsonObj.optString("logo");
            name = jsonObj.optString("name");
            signature = jsonObj.optString("signature");
        } catch (JSONException e) {
        }
    }

    /**
     * Writes the four fields under the keys the byte[] constructor reads. If encoding fails, an
     * empty array is returned.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", userId);
            jsonObj.put("logo", logo);
            jsonObj.put("name", name);
            jsonObj.put("signature", signature);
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
     * Read order must match writeToParcel: userId, logo, name, signature.
     */
    public CardMessage(Parcel in) {
        userId = ParcelUtils.readIntFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        signature = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, signature);
    }

    public static final Creator<CardMessage> CREATOR = new Creator<CardMessage>() {

        public CardMessage createFromParcel(Parcel source) {
            return new CardMessage(source);
        }

        public CardMessage[] newArray(int size) {
            return new CardMessage[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }
}

/*
 * Red-packet chat message content that carries only a packet id, registered under the tag "RED" as
 * counted and persisted. It travels as UTF-8 JSON {"redId": n} through encode and the byte[]
 * constructor, and as a single int through writeToParcel and the Parcel constructor.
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

@MessageTag(value = "RED", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class YHBMessage extends MessageContent {

    /**
     * 红包 id
     */
    private int redId;

    public YHBMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optInt gives 0 when "redId" is absent or not numeric, and a caught JSONException
            // also leaves redId at its default 0.
            this.redId = jsonObj.optInt("redId");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {

        try {
            JSONObject yybObj = new JSONObject();
            yybObj.put("redId", redId);
            // Encodes with UTF-8, the same charset the byte[] constructor decodes with.
            return yybObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if encoding throws; the result is then an empty payload.
        return new byte[0];
    }

    public int describeContents() {
        return 0;
    }

    public YHBMessage(Parcel in) {
        // Reads the one int that writeToParcel writes; the two must keep the same order if fields
        // are added.
        redId = ParcelUtils.readIntFromParcel(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, redId);

    }

    public static final Creator<YHBMessage> CREATOR = new Creator<YHBMessage>() {

        public YHBMessage createFromParcel(Parcel source) {
            return new YHBMessage(source);
        }

        public YHBMessage[] newArray(int size) {
            return new YHBMessage[size];
        }
    };

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }
}

/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.message.CommandMessage: written from this app's calls
 * (getName, getData in RongCloudUtils.handleReceivedMessage). Delivered to the receive listener only, not kept
 * (flag NONE). Encoded as {"name":…,"data":…}.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {

    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage m = new CommandMessage();
        m.name = name;
        m.data = data;
        return m;
    }

    private CommandMessage() {
    }

    public CommandMessage(byte[] bytes) {
        super(bytes);
        try {
            JSONObject o = new JSONObject(new String(bytes, "UTF-8"));
            name = o.optString("name");
            data = o.optString("data");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject o = new JSONObject();
            o.put("name", name);
            o.put("data", data);
            return o.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, data);
    }

    public CommandMessage(Parcel in) {
        name = ParcelUtils.readFromParcel(in);
        data = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<CommandMessage> CREATOR = new Creator<CommandMessage>() {
        @Override
        public CommandMessage createFromParcel(Parcel source) {
            return new CommandMessage(source);
        }

        @Override
        public CommandMessage[] newArray(int size) {
            return new CommandMessage[size];
        }
    };
}

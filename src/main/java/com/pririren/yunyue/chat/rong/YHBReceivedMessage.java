package com.pririren.yunyue.chat.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 红包领取的提示: content is a JSON object with "red" (the packet, key id), "sendUser" and
 * "receiveUser" (each with user_id and user_nick_name).
 */
@MessageTag(value = "REDRECEIVED", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class YHBReceivedMessage extends RedNoticeMessage {

    public YHBReceivedMessage(byte[] data) {
        super(data);
    }

    public YHBReceivedMessage(Parcel in) {
        super(in);
    }

    public static final Creator<YHBReceivedMessage> CREATOR = new Creator<YHBReceivedMessage>() {

        public YHBReceivedMessage createFromParcel(Parcel source) {
            return new YHBReceivedMessage(source);
        }

        public YHBReceivedMessage[] newArray(int size) {
            return new YHBReceivedMessage[size];
        }
    };
}

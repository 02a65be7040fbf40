package com.pririren.yunyue.chat.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 红包已被领完的提示: content is a JSON object with "red" (the packet, key id), "sendUser" and
 * "luckyUser" (each with user_id and user_nick_name).
 */
@MessageTag(value = "REDEMPTY", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class YHBEmptyMessage extends RedNoticeMessage {

    public YHBEmptyMessage(byte[] data) {
        super(data);
    }

    public YHBEmptyMessage(Parcel in) {
        super(in);
    }

    public static final Creator<YHBEmptyMessage> CREATOR = new Creator<YHBEmptyMessage>() {

        public YHBEmptyMessage createFromParcel(Parcel source) {
            return new YHBEmptyMessage(source);
        }

        public YHBEmptyMessage[] newArray(int size) {
            return new YHBEmptyMessage[size];
        }
    };
}

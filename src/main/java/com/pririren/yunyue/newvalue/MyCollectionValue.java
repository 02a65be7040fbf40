package com.pririren.yunyue.newvalue;

import java.io.Serializable;

/**
 * A collected message (the "collectList" of getCollectList); the sender is under the key "getUser".
 */
public class MyCollectionValue implements Serializable {

    private String id;
    private int type;
    private String text;
    private String video_thumb;
    private long create_time;
    private UserDetailValue getUser;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public long getCreate_time() {
        return create_time;
    }

    public UserDetailValue getGetUser() {
        return getUser;
    }
}

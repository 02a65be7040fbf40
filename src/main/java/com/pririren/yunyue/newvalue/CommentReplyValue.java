package com.pririren.yunyue.newvalue;

/**
 * A comment/like message on one of the user's posts (the "msgList" of getMsgList).
 */
public class CommentReplyValue {

    private String type;
    private String content;
    private String reply_time;
    private UserDetailValue replyUser;
    private Community community;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public UserDetailValue getReplyUser() {
        return replyUser;
    }

    public Community getCommunity() {
        return community;
    }
}

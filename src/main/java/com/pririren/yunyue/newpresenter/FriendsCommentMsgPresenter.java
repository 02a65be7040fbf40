/*
 * Declares loading a page of comment messages and posting a reply to a community post.
 */
package com.pririren.yunyue.newpresenter;

public interface FriendsCommentMsgPresenter {
    void getMsgList(int page);

    void repalyCommunit(int communitId, String content);

}

/*
 * Callbacks for one conversation's settings: reading block and top flags, changing each, and
 * clearing messages.
 */
package com.pririren.yunyue.newview;

public interface PersonManageView {

    /**
     * Reports both flags together in one call.
     */
    void getMessageStatus(boolean isBlock, boolean isTop);
    void setConversationToTopSuccess(boolean isTop);
    /**
     * Each failure carries a plain String message instead of an ErrorValue.
     */
    void setConversationToTopFailed(String message);
    /**
     * The success flag is named isDisturb, not isBlock.
     */
    void setConversationBlockedSuccess(boolean isDisturb);
    void setConversationBlockedFailed(String message);
    void clearMessageSuccess();
    void clearMessageFailed(String message);


}

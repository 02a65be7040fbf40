/*
 * Declares per-conversation chat settings: pinning, clearing messages, background, notification
 * blocking and reading back the current status.
 */
package com.pririren.yunyue.newpresenter;

import java.io.File;

public interface PersonManagePresenter {
    void setConversationTop(int conversationId, boolean isTop);

    void clearMsg(int id);

    void setChatBg(File file);

    void setConversationBlocked(int conversationId, boolean isBlocked);

    void getConversationStatus(int conversationId);
}

/*
 * Callbacks for reading black-list ids as a String array and for a set operation.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface FriendBlackListView  {

    /**
     * Has no failure callback, so a failed read reports nothing here.
     */
    void getSuccess(String[] blackIds);
    void setSuccess();
    void setFail(ErrorValue errorValue);

}

/*
 * Status lookup result: a status int, a data string and an unread count, or an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface MineDetailsFragmentView {
    void getStatusSuccess(int status,String data,int unread);
    void getStatusFail(ErrorValue errorValue);
}

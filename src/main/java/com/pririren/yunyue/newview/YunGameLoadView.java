/*
 * Callbacks for two game requests, setting game privilege and a download step, each reporting
 * success or an error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface YunGameLoadView {
    void setGamePrivilegeSuccess();
    void setGamePrivilegeFail(ErrorValue errorValue);

    void setDownLoadGameSuccess();
    void setDownLoadGameFail(ErrorValue errorValue);
}

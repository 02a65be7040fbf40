/*
 * Contract for submitting a new nickname to be saved.
 */
package com.pririren.yunyue.newpresenter;

public interface EditNickNamePresenter {
    void editNickName(String nickName);
}

/*
 * Contract for submitting a sex value, given as an int, to be saved.
 */
package com.pririren.yunyue.newpresenter;

public interface EditUserSexPresenter {
    void editUserSex(int sex);
}

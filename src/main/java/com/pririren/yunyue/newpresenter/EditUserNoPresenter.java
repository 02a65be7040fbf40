/*
 * Contract for submitting a new userNo value to be saved.
 */
package com.pririren.yunyue.newpresenter;

public interface EditUserNoPresenter {
    void editUserNo(String userNo);
}

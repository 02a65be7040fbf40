/*
 * Contract for submitting a new user sign string to be saved.
 */
package com.pririren.yunyue.newpresenter;

public interface EditSignPresenter {
    void editSign(String userSign);
}

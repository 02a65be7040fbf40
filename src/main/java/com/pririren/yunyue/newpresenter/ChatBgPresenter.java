/*
 * Declares a single no-argument request for background pictures.
 */
package com.pririren.yunyue.newpresenter;

public interface ChatBgPresenter {
    void getBgPic();
}

/*
 * Declares fetching the details of one red packet by its id.
 */
package com.pririren.yunyue.newpresenter;

public interface RedDetailPresenter {
    void getRedDetail(int redpacket_id);
}

/*
 * Contract for sending one red packet from the given amount, count and payment fields.
 */
package com.pririren.yunyue.newpresenter;

public interface SendRedPacketPresenter {
    /**
     * 发红包
     */
    void sendRedPacket(String params, String money, int num, int is_rand, String paspwd, String targetRongCloudUid, String digest);
}

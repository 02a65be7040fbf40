/*
 * Callback pair for sending a red packet: success carries the packet's integer id, failure an
 * error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

/**
 * 用户发红包接口
 */
public interface SendRedPacketView {
   void sendRedPacketSuccess(int redPacketId);
   void sendRedPacketFailure(ErrorValue errorValue);
}

package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

/**
 * The getters hand back a raw JSONObject for the caller to parse. The setters report success with
 * no payload, so the caller keeps the value it sent.
 */
public interface UserPrivateInfoView {
    /**
     * 获取附近所有人隐私设置信息 成功
     */
    void getIsOpenNearbySuccess(JSONObject jsonObject);

    /**
     * 获取附近所有人隐私设置信息 失败
     */
    void getIsOpenNearbyFail(ErrorValue errorValue);

    /**
     * 陌生人相关设置
     */

    /**
     * 获取陌生人相关设置 成功
     *
     * @param jsonObject
     */
    void getIsOpenStrangerSuccess(JSONObject jsonObject);

    /**
     * 获取陌生人相关设置 失败
     *
     * @param errorValue
     */
    void getIsOpenStrangerFail(ErrorValue errorValue);

    /**
     * 附近所有人设置 成功
     */
    void setIsOpenNearbySuccess();

    /**
     * 附近所有人设置 失败
     */
    void setIsOpenNearbyFail(ErrorValue errorValue);

    /**
     * 陌生人相关设置 成功
     */
    void setIsOpenStrangerSuccess();

    /**
     * 陌生人相关设置 失败
     */
    void setIsOpenStrangerFail(ErrorValue errorValue);
}

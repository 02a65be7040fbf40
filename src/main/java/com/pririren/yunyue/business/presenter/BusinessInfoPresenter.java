package com.pririren.yunyue.business.presenter;

/**
 * 业务层接口（用于屏蔽具体的业务实现）
 * 中心电话业务层接口
 */
public interface BusinessInfoPresenter {
    //获取收款人名字
    void getReceiveNameInfo();
    //获取收款电话
    void getReceiveTelInfo();
    //获取收款地址
    void getReceiveAddressInfo();


}

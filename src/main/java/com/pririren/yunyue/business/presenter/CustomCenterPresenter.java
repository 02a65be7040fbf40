package com.pririren.yunyue.business.presenter;

/**
 * 业务层接口（用于屏蔽具体的业务实现）
 * 联系客服业务层接口
 */
public interface CustomCenterPresenter {
    // 获取客服电话
    void getCustomTelInfo();

}

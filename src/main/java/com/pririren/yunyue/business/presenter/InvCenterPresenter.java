package com.pririren.yunyue.business.presenter;

/**
 * 业务层接口（用于屏蔽具体的业务实现）
 * - 邀请人中心 - 佣金表 Activity
 *
 */

public interface InvCenterPresenter {

    /**
     * Fetches the account's commission value for the inviter center screen.
     */
    void getCommision();
}

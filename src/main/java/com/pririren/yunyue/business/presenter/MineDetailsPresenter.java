package com.pririren.yunyue.business.presenter;

/**
 * 业务层接口（用于屏蔽具体的业务实现）
 * - 我的Fragment - 详细信息 fragment
 *
 */

public interface MineDetailsPresenter {

    /**
     * Queries the current identity verification status.
     */
    void checkid();
}

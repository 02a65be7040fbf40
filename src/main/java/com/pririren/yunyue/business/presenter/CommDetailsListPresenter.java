package com.pririren.yunyue.business.presenter;

/**
 * 业务层接口（用于屏蔽具体的业务实现）
 * - 佣金明细列表 Activity
 *
 */

public interface CommDetailsListPresenter {

    /**
     * Loads a page of commission details. day and page are passed straight to the model request.
     */
    void getCommDeatails(int day, int page);

}

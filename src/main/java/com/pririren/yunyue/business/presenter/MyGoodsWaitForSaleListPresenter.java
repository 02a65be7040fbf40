/*
 * Declares one paged list request taking a user id, a goods status and a page.
 */
package com.pririren.yunyue.business.presenter;

/**
 * 业务层实现接口
 * 代售
 */

public interface MyGoodsWaitForSaleListPresenter {

    void getMyGoodsWaitForSaleListPresenter(String user_id, int goods_status,int page);

}

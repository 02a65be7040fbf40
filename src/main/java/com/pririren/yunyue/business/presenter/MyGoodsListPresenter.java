/*
 * Declares list loading and paging for a user's goods, plus single-item actions: delete, revoke,
 * set delivery code, request recheck and change the main picture.
 */
package com.pririren.yunyue.business.presenter;

/**
 *  业务层接口（用于屏蔽具体的业务实现）
 *  我的商品列表
 */

public interface MyGoodsListPresenter {


    void getGoodsList(String user_id, int goods_status);

    void getMoreGoodsList(String user_id, int goods_status, int page);

    void deleteGoods(String goodId);

    void revokeGoods(String goodId);

    void setGoodsDeliver(String goodId, String expressCode);

    void setRecheck(String goodId, String reason);

    void changeMainPicture(String goodId, String mainPicture);
}

/*
 * Callbacks for a supplier's goods list screen. Revoke, delete, change main picture, recheck and
 * deliver each report success or an ErrorValue. Loading splits into the first page (initData,
 * showNoGoodsView, showFailView) and later pages (loadMoreData, noMoreGoods, getMoreFail).
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.values.SupplierGoodsListValues;
import com.pririren.yunyue.chat.value.ErrorValue;

public interface MyGoodsListView {
    void revokeGoodsSuccess();
    void revokeGoodsFail(ErrorValue errorValue);
    void deleteGoodsSuccess();
    void deleteGoodsFail(ErrorValue errorValue);
    void changeMainPictureSuccess();
    void changeMainPictureFail(ErrorValue errorValue);
    void setRecheckSuccess();
    void setRecheckFail(ErrorValue errorValue);
    void setGoodsDeliverSuccess();
    void setGoodsDeliverFail(ErrorValue errorValue);
    void initData(SupplierGoodsListValues values);
    void loadMoreData(SupplierGoodsListValues values);
    void showNoGoodsView(SupplierGoodsListValues values);
    void showFailView(ErrorValue errorValue);
    void noMoreGoods();
    void getMoreFail(ErrorValue errorValue);
}

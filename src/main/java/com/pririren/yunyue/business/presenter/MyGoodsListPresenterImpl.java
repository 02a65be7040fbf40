/*
 * Drives a user's goods list through the model from BusinessRequestModelImpl.getInstance(). It
 * loads the first page and further pages, and sends actions on single goods. Both list loads parse
 * the whole reply with Gson into SupplierGoodsListValues and store it in the shared field. They
 * then call initData when goods_list has entries, or showNoGoodsView otherwise. The two loads
 * differ only in the page sent and in where failures go: the first load uses showFailView, and
 * paging uses getMoreFail. The five action methods ignore the reply body and call a matching
 * Success or Fail view method.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.SupplierGoodsListValues;
import com.pririren.yunyue.business.view.MyGoodsListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONObject;

/**
 * 业务实现类
 * 我的商品列表
 */

public class MyGoodsListPresenterImpl implements MyGoodsListPresenter {

    private MyGoodsListView view;
    private BusinessRequestModelImpl model;
    /**
     * Holds the most recently parsed list reply. Both list callbacks overwrite it, so whichever
     * reply arrives last is the one kept.
     */
    private SupplierGoodsListValues supplierGoodsListValues;

    public MyGoodsListPresenterImpl(MyGoodsListView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    /**
     *  我的商品列表-获取商品列表方法
     * @param user_id   用户账号,字符串
     * @param goods_status  商品状态,整数
     */
    @Override
    public void getGoodsList(String user_id, int goods_status) {
        // The first load sends -1 as the page, while getMoreGoodsList sends the caller's page
        // instead.
        model.getGoodsList(user_id, goods_status, -1, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                supplierGoodsListValues = new SupplierGoodsListValues();
                Gson gson = new Gson();

                try {
                    // Gson maps the reply's JSON fields onto SupplierGoodsListValues by name. A
                    // parse failure throws and lands in the catch block below.
                    supplierGoodsListValues = gson.fromJson(jsonObject.toString(), SupplierGoodsListValues.class);

                    // The else-if is the exact complement of this test, so one of the two view
                    // methods runs. For example, a goods_list of 3 items calls initData, while a
                    // null or empty list calls showNoGoodsView. Either way the view gets the same
                    // parsed object, so the other reply fields stay available to it.
                    if (supplierGoodsListValues.getGoods_list() != null && supplierGoodsListValues.getGoods_list().size() > 0) {
                        view.initData(supplierGoodsListValues);

                    } else if (supplierGoodsListValues.getGoods_list() == null || supplierGoodsListValues.getGoods_list().size() == 0) {
                        view.showNoGoodsView(supplierGoodsListValues);
                    }
                } catch (Exception e) {
                    // Any exception during parsing or in the view calls above is reported as a
                    // "JSON_ERROR" failure through showFailView. That is the same view method used
                    // for request errors.
                    ErrorValue statusValues = new ErrorValue();
                    statusValues.setError("JSON_ERROR");
                    statusValues.setMessage("数据异常");
                    view.showFailView(statusValues);
                }
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.showFailView(statusValues);
            }

        });
    }

    /**
     * 获取更多商品
     *
     * @param user_id
     * @param goods_status
     * @param page
     */
    @Override
    public void getMoreGoodsList(String user_id, int goods_status, int page) {
        // Parses the reply the same way as getGoodsList, but sends the caller's page number and
        // does not create a fresh SupplierGoodsListValues first.
        model.getGoodsList(user_id, goods_status, page, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();

                try {
                    supplierGoodsListValues = gson.fromJson(jsonObject.toString(), SupplierGoodsListValues.class);

                    if (supplierGoodsListValues.getGoods_list() != null && supplierGoodsListValues.getGoods_list().size() > 0) {
                        view.initData(supplierGoodsListValues);

                    } else if (supplierGoodsListValues.getGoods_list() == null || supplierGoodsListValues.getGoods_list().size() == 0) {
                        // An empty later page still goes to showNoGoodsView, the same call an
                        // empty first load makes.
                        view.showNoGoodsView(supplierGoodsListValues);
                    }
                } catch (Exception e) {
                    ErrorValue statusValues = new ErrorValue();
                    statusValues.setError("JSON_ERROR");
                    statusValues.setMessage("数据异常");
                    // Paging failures, whether from parsing or from the request, go to getMoreFail
                    // rather than showFailView.
                    view.getMoreFail(statusValues);
                }
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.getMoreFail(statusValues);
            }

        });
    }

    /**
     * 删除商品
     *
     * @param goodId
     */
    @Override
    public void deleteGoods(String goodId) {
        model.postDeleteGoods(goodId, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The delete reply is not read, so any successful request counts as a completed
                // delete.
                view.deleteGoodsSuccess();
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.deleteGoodsFail(statusValues);
            }

        });
    }

    /**
     * 撤回商品
     *
     * @param goodId
     */
    @Override
    public void revokeGoods(String goodId) {
        model.revokeGoods(goodId, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.revokeGoodsSuccess();
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.revokeGoodsFail(statusValues);
            }

        });
    }

    /**
     * 设置商品送货方式
     *
     * @param goodId
     * @param expressCode
     */
    @Override
    public void setGoodsDeliver(String goodId, String expressCode) {
        // goodId and expressCode are passed to the model unchanged, and no check for empty values
        // is made here.
        model.setGoodsDeliver(goodId, expressCode, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.setGoodsDeliverSuccess();
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.setGoodsDeliverFail(statusValues);
            }

        });
    }

    /**
     * 请求再次审核
     *
     * @param goodId
     * @param reason
     */
    @Override
    public void setRecheck(String goodId, String reason) {
        // The reason text is forwarded as given, together with goodId, to the model's recheck
        // request.
        model.setRecheck(goodId, reason, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.setRecheckSuccess();
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.setRecheckFail(statusValues);
            }

        });
    }

    /**
     * 更改商品主图
     *
     * @param goodId
     * @param mainPicture
     */
    @Override
    public void changeMainPicture(String goodId, String mainPicture) {
        model.changeMainPic(goodId, mainPicture, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.changeMainPictureSuccess();
            }

            @Override
            public void onError(ErrorValue statusValues) {
                view.changeMainPictureFail(statusValues);
            }

        });
    }

}

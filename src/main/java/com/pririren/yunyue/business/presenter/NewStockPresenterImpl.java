/*
 * Loads one page of the public supplier list through the shared model. It deserializes the reply's
 * supplier array into the nested SupplierListBean type and its page object into Page, then passes
 * both to the view. Request errors are logged and forwarded to the view. Parse errors are only
 * printed, and the view then gets no callback.
 */
package com.pririren.yunyue.business.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.base.BaseApi;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.view.NewStockView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStockPresenterImpl implements NewStockPresenter {
    private NewStockView view;
    private BusinessRequestModelImpl model;
    /**
     * Overwritten by each successful reply, so it holds the page info last delivered to the view.
     */
    private Page mPage;

    public NewStockPresenterImpl(NewStockView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getSupplierList(int page) {
        // Same model call as MySuppliersListPresenterImpl, with the endpoint fixed to
        // BaseApi.PUB_SUPPLIER_LIST.
        model.get_MySuppliersList(page, BaseApi.PUB_SUPPLIER_LIST, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                Log.i("NewStockPresenterImpl", statusValues.getMessage());
                view.getDataFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Log.i("NewStockPresenterImpl", object.toString());
                try {
                    // getJSONArray throws JSONException when "supplier_list" is missing or is not
                    // an array, which the JSONException catch below handles.
                    ArrayList<SupplierListBean> dataList = new Gson().fromJson(object.getJSONArray("supplier_list").toString(), new TypeToken<List<SupplierListBean>>() {
                    }.getType());
                    // getString returns the JSON text of the "page" object, which Gson parses into
                    // Page; this TypeToken is equivalent to Page.class. A missing "page" throws
                    // JSONException, so even a list that parsed is then dropped.
                    mPage = new Gson().fromJson(object.getString("page").toString(), new TypeToken<Page>() {
                    }.getType());
                    view.getDataSuccess(dataList, mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Gson target for each supplier entry. Fields are filled by matching JSON keys to field names
     * exactly as written, such as "company_name" and "goods_sale_count".
     */
    public class SupplierListBean {
        private int id;
        private String company_name;
        private String contact_tel;
        private String company_image;
        private int goods_count;
        private int goods_sale_count;
        /**
         * Left null when an entry has no "license_image_list" key; the int fields likewise default
         * to 0.
         */
        private List<String> license_image_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getCompany_image() {
            return company_image;
        }

        public void setCompany_image(String company_image) {
            this.company_image = company_image;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public int getGoods_sale_count() {
            return goods_sale_count;
        }

        public void setGoods_sale_count(int goods_sale_count) {
            this.goods_sale_count = goods_sale_count;
        }

        public List<String> getLicense_image_list() {
            return license_image_list;
        }

        public void setLicense_image_list(List<String> license_image_list) {
            this.license_image_list = license_image_list;
        }


    }
}

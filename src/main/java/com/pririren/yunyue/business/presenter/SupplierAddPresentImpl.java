/*
 * Submits a supplier's details through the shared model. On success it reads the supplier id from
 * the reply and hands it to the view as text. Request errors go to the view's failure callback.
 * Parse failures are only printed, leaving the view without a callback.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.SupplierAddView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.List;

import org.json.JSONObject;

public class SupplierAddPresentImpl implements SupplierAddPresent {

    private SupplierAddView view;
    private BusinessRequestModelImpl model;

    public SupplierAddPresentImpl(SupplierAddView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void postData(String id,String company_name, String contact_tel, List<String> license_image_list, String company_image) {
        model.addSupplier(id,company_name , contact_tel , license_image_list , company_image , new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                view.uploadingDataFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {

                    // Gson maps the whole reply onto ReturnResult, which reads only its "supplier"
                    // and "error" keys.
                    ReturnResult returnResult = new Gson().fromJson(object.toString(), ReturnResult.class);
                    // For a reply with "supplier": {"id": 42} the view gets "42". With no
                    // "supplier" key, getSupplier() is null, the NullPointerException is caught
                    // below, and the view is not told.
                    view.uploadingDataSucceed(String.valueOf(returnResult.getSupplier().getId()));

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

   class ReturnResult {
        private SupplierBean supplier;
        private String error;

        public SupplierBean getSupplier() {
            return supplier;
        }

        public void setSupplier(SupplierBean supplier) {
            this.supplier = supplier;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        /**
         * Only the id is read from the supplier object; a missing id stays 0 and is sent as "0".
         */
        public class SupplierBean {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}

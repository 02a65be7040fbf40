/*
 * Requests one page of a seller's goods, filtered by sale state, and turns the reply's goods array
 * and optional page object into value objects with Gson before handing both to the view. Network
 * failures go to the view's fail callback. Parse failures are only printed, so the view gets no
 * callback in that case.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SupplierGoodsValues;
import com.pririren.yunyue.business.view.MyGoodsWaitForSaleListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsWaitForSaleListPresenterImpl implements MyGoodsWaitForSaleListPresenter {

    private BusinessRequestModelImpl businessRequestModel;
    private MyGoodsWaitForSaleListView myGoodsWaitForSaleListView;
    /**
     * This list is a field, so it survives between requests. When "goods_list" comes back empty,
     * the view gets an empty list, since the list is replaced on every response.
     */
    private ArrayList<SupplierGoodsValues> mList=new ArrayList<>();

    public MyGoodsWaitForSaleListPresenterImpl(MyGoodsWaitForSaleListView myGoodsWaitForSaleListView) {
        this.myGoodsWaitForSaleListView = myGoodsWaitForSaleListView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getMyGoodsWaitForSaleListPresenter(String sid,int is_sale,int page) {
        // The callback runs when the model's request finishes; sid, is_sale and page are passed
        // through unchanged.
        businessRequestModel.getGoodsList(sid, is_sale,page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                myGoodsWaitForSaleListView.v_onGetMyGoodsWaitForSaleListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson=new Gson();
                try {
                    // getJSONArray throws when "goods_list" is missing or is not an array, and the
                    // catch below swallows that, so neither view callback fires.
                    JSONArray jsonArray=object.getJSONArray("goods_list");
                    mList=new ArrayList<>();
                    if (jsonArray!=null &&jsonArray.length()>0){
                        // Gson builds an ArrayList for a List type, and this cast relies on that.
                        mList= (ArrayList<SupplierGoodsValues>) gson.fromJson(jsonArray.toString(),new TypeToken<List<SupplierGoodsValues>>(){}.getType());

                    }

                    // Stays null when the reply has no "page" key, and the view receives that null
                    // as is.
                    Page page=null;
                    if (object.has("page")){
                        JSONObject mParse=object.getJSONObject("page");
                       page= gson.fromJson(mParse.toString(),Page.class);
                    }

                    myGoodsWaitForSaleListView.v_onGeMyGoodsWaitForSaleListSuccess(mList,page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

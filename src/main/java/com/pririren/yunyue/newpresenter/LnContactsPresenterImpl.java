/*
 * Sends a list of phone numbers to the server and merges the returned per-number status and user
 * into the caller's address entries. The server's "contactList" is parsed into AddressValue
 * objects, finishingData copies the matching fields onto the caller's entries, and the updated
 * list goes to the view. A missing or unparsable contactList is printed, and neither view callback
 * runs.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AddressValue;
import com.pririren.yunyue.newview.LnContactsView;

import java.util.List;

import org.json.JSONObject;

public class LnContactsPresenterImpl implements LnContactsPresenter {

    private LnContactsView view;
    private BaseRequestModelImpl requestModel;

    public LnContactsPresenterImpl(LnContactsView view) {
        this.view = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void post_ContactStatus(final List<AddressValue> addressValuesList, List<String> phoneList) {
        requestModel.getContactStatus(phoneList, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
               view.getFriendRelationFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // jsonObject.get throws if "contactList" is absent, which lands in the catch
                    // below.
                    List<AddressValue> addressValues = new Gson().fromJson(jsonObject.get("contactList").toString(),new TypeToken<List<AddressValue>>(){}.getType());
                    List<AddressValue> addressValueList =   finishingData(addressValuesList,addressValues);
                    view.getFriendRelationSuccess(addressValueList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Compares every local entry against every server entry, so the work grows with the product of
     * the two sizes. A local phone has its spaces removed before comparison, while the server
     * phone is used as is; on a match the local entry takes the server's phone, status and user,
     * and if several server entries match, the last one wins. Example: local "123 456" matches
     * server "123456" and becomes "123456". Unmatched entries keep their values, and the caller's
     * list is changed in place and returned.
     */
    private List<AddressValue> finishingData(List<AddressValue> addressValuesList, List<AddressValue> addressValues) {
        for (int i = 0; i < addressValuesList.size(); i++) {
            for (int j = 0; j < addressValues.size(); j++) {
                if (addressValuesList.get(i).getPhone().replace(" ", "").equals(addressValues.get(j).getPhone())) {
                    addressValuesList.get(i).setPhone(addressValues.get(j).getPhone());
                    addressValuesList.get(i).setStatus(addressValues.get(j).getStatus());
                    addressValuesList.get(i).setUser(addressValues.get(j).getUser());
                }
            }
        }
        return addressValuesList;
    }

}

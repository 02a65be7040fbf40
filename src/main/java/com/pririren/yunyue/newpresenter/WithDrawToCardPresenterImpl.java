/*
 * Submits a withdrawal to a bank card and reports either the new withdrawal's id or an error to
 * the view. withDrawToCard chooses between two parameter sets before handing them to the shared
 * request model. The callback then reads the id from the response's "withdraw" object.
 */
package com.pririren.yunyue.newpresenter;

import android.text.TextUtils;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.WithDrawToCardView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithDrawToCardPresenterImpl implements WithDrawToCardPresenter {
    private BaseRequestModelImpl requestModel;
    private WithDrawToCardView toCardView;

    public WithDrawToCardPresenterImpl(WithDrawToCardView view) {
        this.toCardView = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void withDrawToCard(String withdrawId, String money, String bankId, String bankName, String accountName, String cardNo, String province, String city, String paymentPassword) {
        Map<String, Object> params = new HashMap<>();
        // With no withdrawId (null or empty, per TextUtils.isEmpty), the full card details go out
        // as eight keys. Otherwise only withdrawId, money and paymentPassword are sent, and the
        // card arguments are ignored. For example, withdrawId "12" yields a three-key map.
        if (TextUtils.isEmpty(withdrawId)) {
            params.put("money", money);
            params.put("bankId", bankId);
            params.put("bankName", bankName);
            params.put("accountName", accountName);
            params.put("cardNo", cardNo);
            params.put("province", province);
            params.put("city", city);
            params.put("paymentPassword", paymentPassword);
        } else {
            params.put("withdrawId", withdrawId);
            params.put("money", money);
            params.put("paymentPassword", paymentPassword);
        }
        requestModel.withDrawToCard(params, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                toCardView.withDrawFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // A response without "withdraw" triggers no callback. A withdraw object that
                    // lacks "id" throws, and the catch below reports it as a failure with a fixed
                    // message.
                    if (object.has("withdraw")) {
                        String id = object.getJSONObject("withdraw").getString("id");
                        toCardView.withDrawSuccess(id);
                    }
                } catch (Exception e) {
                    ErrorValue errorValue = new ErrorValue();
                    errorValue.setMessage("json解析异常");
                    toCardView.withDrawFail(errorValue);
                    e.printStackTrace();
                }
            }
        });
    }
}

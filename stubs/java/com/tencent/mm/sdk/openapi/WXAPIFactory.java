/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, libammsdk), a payment service, which can't be had: written
 * from this app's calls. Payment answers "unpaid": WeChat counts as not installed and sendReq returns false; only a
 * test's own call WXAPIFactory.setTestPayResult(errCode) makes it "installed", and then sendReq(PayReq) opens the
 * app's <package>.wxapi.WXPayEntryActivity whose handleIntent reports that errCode. An entry intent without a result
 * reports errCode -2 (cancelled).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static Integer sTestPayResult;

    /** TEST ONLY: the errCode a payment reports (null: WeChat is not installed, nothing can be paid). */
    public static void setTestPayResult(Integer errCode) {
        sTestPayResult = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return sTestPayResult != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return sTestPayResult != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Integer result = sTestPayResult;
                if (result == null || !(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent()
                        .setComponent(new ComponentName(context.getPackageName(),
                                context.getPackageName() + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_ERR_CODE, result.intValue())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.errCode = intent == null ? -2 : intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

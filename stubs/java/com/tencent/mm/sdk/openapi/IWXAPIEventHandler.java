/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, libammsdk), a payment service, which can't be had: written
 * from this app's calls. Payment answers "unpaid": WeChat counts as not installed and sendReq returns false; only a
 * test's own call WXAPIFactory.setTestPayResult(errCode) makes it "installed", and then sendReq(PayReq) opens the
 * app's <package>.wxapi.WXPayEntryActivity whose handleIntent reports that errCode. An entry intent without a result
 * reports errCode -2 (cancelled).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

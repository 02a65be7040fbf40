/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a payment service, which can't be had: written from this
 * app's calls. Payment answers "unpaid": payV2 returns resultStatus "6001" (user cancelled); only a test's own call
 * PayTask.setTestResultStatus(...) sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String sTestResultStatus;

    /** TEST ONLY: the resultStatus payV2 answers (null: "6001", cancelled). */
    public static void setTestResultStatus(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** Map with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = sTestResultStatus != null ? sTestResultStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}

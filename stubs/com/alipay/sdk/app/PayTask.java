/*
 * Stand-in for the Alipay SDK's PayTask. Alipay is a billing service, so payV2 pays nothing: it answers at once
 * with resultStatus "6001" (not paid), unless a test's own call has set another status (e.g. "9000", paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that payV2 answers from now on. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "PayTask stand-in");
        return result;
    }
}

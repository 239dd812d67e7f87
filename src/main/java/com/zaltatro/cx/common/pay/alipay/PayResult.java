package com.zaltatro.cx.common.pay.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 answers: resultStatus is "9000" when paid, "8000" while Alipay is still
 * confirming, anything else when not paid (6001 cancelled, 4000 failed, ...).
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which is not served. There is no
// Alipay app here, so every payment ends unpaid as if the user cancelled (resultStatus 6001),
// unless a test installs a Payer that pays the order (e.g. marks it paid on the server stand-in)
// and gives the status to answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public interface Payer {
        /** Returns the resultStatus for this order string. */
        String pay(String orderInfo);
    }

    private static Payer payer;

    public static void setPayer(Payer testPayer) {
        payer = testPayer;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call; answers resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Payer current = payer;
        String status = current == null ? "6001" : current.pay(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "user cancelled" : "");
        return result;
    }
}

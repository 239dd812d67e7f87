/*
 * pay starts a new worker thread for each order, wraps the map that PayTask.payV2 returns in a
 * PayResult, and posts it back through the activity's runOnUiThread to deliver. deliver sorts the
 * result by status code into one of the three callback methods. The callback is read only when the
 * result arrives, so it can be set after pay is called, and if none is set by then the result is
 * dropped.
 */
package com.zaltatro.cx.common.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * Pays a signed order string through the Alipay SDK. PayTask blocks until Alipay answers, so it
 * runs on its own thread; the callback is told on the main thread.
 */
public class AliPayHelper {
    private final Activity activity;
    /**
     * Not final and read only inside deliver on the main thread, so it can be set or replaced
     * while a payment is still running.
     */
    private PayCallback payCallback;

    public AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading view while it waits for
                // Alipay.
                final PayResult payResult = new PayResult(new PayTask(activity).payV2(orderInfo, true));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(payResult);
                    }
                });
            }
        }).start();
    }

    private void deliver(PayResult payResult) {
        if (payCallback == null) {
            return;
        }
        // "9000" means paid and "8000" means still confirming. Any other value, including a null
        // status, goes to onFailure, because equals on the literal is false for null.
        if ("9000".equals(payResult.getResultStatus())) {
            payCallback.onSuccess(payResult);
        } else if ("8000".equals(payResult.getResultStatus())) {
            payCallback.onConfirming(payResult);
        } else {
            payCallback.onFailure(payResult);
        }
    }

    public interface PayCallback {
        void onSuccess(PayResult payResult);

        void onFailure(PayResult payResult);

        void onConfirming(PayResult payResult);
    }
}

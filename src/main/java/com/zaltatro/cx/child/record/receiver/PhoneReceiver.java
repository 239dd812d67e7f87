/*
 * Passes phone call-state changes on to a single CallStateCallback. Each broadcast this receiver
 * gets registers its one PhoneStateListener with the TelephonyManager. That listener maps the
 * off-hook, idle and ringing states onto onOffhook, onIdle and onRinging, and does nothing while
 * no callback is set. Setting the callback to null unregisters the listener.
 */
package com.zaltatro.cx.child.record.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Stays null until the first onReceive, so setListener(null) before any broadcast has nothing
     * to unregister.
     */
    TelephonyManager telephonyManager = null;
    CallStateCallback listener;

    /**
     * A null listener also ends the call-state listening that onReceive started.
     */
    public void setListener(CallStateCallback listener) {
        this.listener = listener;
        if (listener == null && telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Reads the listener field on each event, so a callback swapped in later gets the events from
     * then on.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int CALL_STATE, String address) {
            super.onCallStateChanged(CALL_STATE, address);
            switch (CALL_STATE) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 摘机
                    if(null != listener) {
                        listener.onOffhook();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // 挂机
                    if(null != listener) {
                        listener.onIdle();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电
                    if(null != listener) {
                        listener.onRinging();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetches the service again on every broadcast and registers the same listener object for
        // call-state events.
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    public interface CallStateCallback {
        public void onIdle();

        public void onRinging();

        public void onOffhook();
    }
}

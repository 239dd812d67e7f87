/*
 * Turns a state message into a call on one convert listener: type 1 reports the start, 2 the
 * finish, and 3 progress with arg1 and arg2; any other type is ignored.
 */
package com.zaltatro.common.manager;

import android.os.RemoteException;

public class ConvertStateDispatcher extends StateDispatcher<IMediaConvertStateListener> {

    @Override
    protected void onStateChanged(IMediaConvertStateListener listener,
                            StateDispatcher<IMediaConvertStateListener>.StateMessage event) throws RemoteException {
        switch (event.type) {

            case 1:
                listener.onConvertStarted();
                break;
            case 2:
                listener.onConvertFinished();
                break;
            case 3:
                listener.onConvertProgress(event.arg1, event.arg2);
                break;
            default:
                break;
        }
    }
}

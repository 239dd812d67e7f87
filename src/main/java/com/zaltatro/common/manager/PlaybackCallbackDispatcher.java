/*
 * Turns a state message into a call on one recorder listener. Type 1 reports an error and type 6
 * info, both with arg1 and arg2. Types 2, 3, 4 and 5 report resume, stop, pause and start, and any
 * other type is ignored.
 */
package com.zaltatro.common.manager;

import android.os.RemoteException;

import com.zaltatro.common.player.service.RecordStateListener;

public class PlaybackCallbackDispatcher extends StateDispatcher<RecordStateListener> {

    @Override
    protected void onStateChanged(RecordStateListener listener,
                            StateDispatcher<RecordStateListener>.StateMessage event) throws RemoteException {
        switch (event.type) {
            case 1:
                listener.onRecordError(event.arg1, event.arg2);
                break;
            case 2:
                listener.onRecordResume();
                break;
            case 3:
                listener.onRecordStop();
                break;
            case 4:
                listener.onRecordPause();
                break;
            case 5:
                listener.onRecordStart();
                break;
            case 6:
                listener.onRecordInfo(event.arg1, event.arg2);
                break;
            default:
                break;
        }
    }

}

/*
 * Turns a state message into the matching call on one playback listener, passing arg1, arg2 or
 * text where the callback takes them. A null listener receives nothing, and type 14 or any type
 * outside 1..15 falls to the default and is dropped.
 */
package com.zaltatro.common.manager;

import android.os.RemoteException;

import com.zaltatro.common.player.service.PlayStateListener;

public class PlayerServiceDispatcher extends StateDispatcher<PlayStateListener> {

    @Override
    protected void onStateChanged(PlayStateListener listener,
                            StateDispatcher<PlayStateListener>.StateMessage event) throws RemoteException {
        switch (event.type) {
            case 1:
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onPause();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onStop();
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onPrevious();
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onProgress(event.arg1, event.arg2);
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            // Code 7 is shared: without text it reports a range change, and with text it reports
            // an error carrying it.
            case 7:
                if (listener != null) {
                    if (event.text == null) {
                        listener.onRangeChanged(event.arg1, event.arg2);
                    } else {
                        listener.onError(event.arg1, event.arg2, event.text);
                    }
                }
                break;
            case 8:
                if (listener != null) {
                    listener.onPrepared();
                }
                break;
            case 9:
                if (listener != null) {
                    listener.onRelease();
                }
                break;
            // Only arg2 carries the new state; arg1 is not passed on.
            case 10:
                if (listener != null) {
                    listener.onStateChanged(event.arg2);
                }
                break;
            case 11:
                if (listener != null) {
                    listener.onSizeChanged(event.arg1, event.arg2);
                }
                break;
            case 12:
                if (listener != null) {
                    listener.onNext();
                }
                break;
            case 13:
                if (listener != null) {
                    listener.onResume();
                }
                break;
            // Buffer updates carry their value in arg2 alone.
            case 15:
                if (listener != null) {
                    listener.onBufferChanged(event.arg2);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Gives every recorder state callback an empty body, so a subclass such as RecordManager's service
 * callback overrides only the events it handles.
 */
package com.zaltatro.common.manager;

import android.os.RemoteException;

import com.zaltatro.common.player.service.RecordStateListener;

public class NoOpPlaybackCallback extends RecordStateListener.Stub {

    @Override
    public void onRecordStart() throws RemoteException {

    }

    @Override
    public void onRecordPause() throws RemoteException {

    }

    @Override
    public void onRecordResume() throws RemoteException {

    }

    @Override
    public void onRecordStop() throws RemoteException {

    }

    @Override
    public void onRecordError(int what, int extra) throws RemoteException {

    }

    @Override
    public void onRecordInfo(int what, int extra) throws RemoteException {

    }
}

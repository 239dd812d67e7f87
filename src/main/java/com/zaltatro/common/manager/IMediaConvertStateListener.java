/*
 * Declares a Binder callback for media conversion events and supplies the receiving-side stub,
 * which decodes incoming transactions into calls on the three listener methods that a concrete
 * subclass implements.
 */
package com.zaltatro.common.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A media convert state listener.
 */
public interface IMediaConvertStateListener extends IInterface {
    /**
     * On media convert task started
     */
    public void onConvertStarted() throws RemoteException;

    /**
     * On media convert task progress.
     */
    public void onConvertProgress(int progress, int id) throws RemoteException;

    /**
     * On media convert task finished.
     */
    public void onConvertFinished() throws RemoteException;

    public static abstract class MediaConvertStateListenerStub extends Binder implements IMediaConvertStateListener {

        public MediaConvertStateListenerStub() {
            // Registers this object under the interface descriptor, so a local lookup on this
            // binder returns the object itself; every transaction must carry the same descriptor
            // string, which enforceInterface checks.
            attachInterface(this, "com.zaltatro.common.manager.IMediaConvertStateListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction codes are 1 started, 2 finished and 3 progress, which is not the
            // interface's declaration order, so the sending side must use exactly these numbers.
            switch (code) {
                // Answers a descriptor query by writing the interface name into the reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.common.manager.IMediaConvertStateListener");
                    return true;
                case 1:
                    data.enforceInterface("com.zaltatro.common.manager.IMediaConvertStateListener");
                    onConvertStarted();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.common.manager.IMediaConvertStateListener");
                    onConvertFinished();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.common.manager.IMediaConvertStateListener");
                    // Arguments are read in the order the sender wrote them: progress first, then
                    // id.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onConvertProgress(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}

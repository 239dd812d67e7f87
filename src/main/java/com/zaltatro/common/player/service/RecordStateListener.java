/*
 * Defines recording callbacks carried over Binder. Stub receives transactions, checks the
 * interface token, unpacks int arguments and calls the matching abstract method. Senders must
 * write the same descriptor, transaction code and argument order that onTransact reads.
 */
package com.zaltatro.common.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 录音状态监听器
 * 
 */
public interface RecordStateListener extends IInterface {

	// 录音启动
	void onRecordStart() throws RemoteException;

	// 录音暂停
	void onRecordPause() throws RemoteException;

	// 录音恢复
	void onRecordResume() throws RemoteException;

	// 录音停止
	void onRecordStop() throws RemoteException;

	// 录音进度
	void onRecordInfo(int pos, int count) throws RemoteException;

	// 录音错误
	void onRecordError(int what, int extra) throws RemoteException;

	public abstract static class Stub extends Binder implements
			RecordStateListener {
		/**
		 * Checked against the token of each incoming call. A mismatch makes enforceInterface
		 * throw.
		 */
		private static final String DESCRIPTOR = "com.zaltatro.common.player.service.IRecordStateListener";

		/**
		 * The +0 code delivers onRecordInfo, not a method named for progress. Start is +2 and
		 * resume +1, so the numbers do not follow declaration order.
		 */
		static final int TRANSACTION_onRecordProgress = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_onRecordResume = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_onRecordStart = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_onRecordPause = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_onRecordStop = IBinder.FIRST_CALL_TRANSACTION + 4;

		static final int TRANSACTION_onRecordError = IBinder.FIRST_CALL_TRANSACTION + 5;

		

		/**
		 * Lets queryLocalInterface find this object when the caller is in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {

			switch (code) {
			// Answers the descriptor query that Binder uses to identify the interface.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onRecordPause: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordPause();
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onRecordStart: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordStart();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onRecordStop: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordStop();
				reply.writeNoException();
				return true;
			}

			// Reads pos, then count, and passes them to onRecordInfo.
			case TRANSACTION_onRecordProgress: {
				data.enforceInterface(DESCRIPTOR);
				int onProgress0 = data.readInt();
				int onProgress1 = data.readInt();
				this.onRecordInfo(onProgress0, onProgress1);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onRecordResume: {
				data.enforceInterface(DESCRIPTOR);
				this.onRecordResume();
				reply.writeNoException();
				return true;
			}
			
			// Reads what, then extra, both as ints.
			case TRANSACTION_onRecordError: {
				data.enforceInterface(DESCRIPTOR);
				int param0 = data.readInt();
				int param1 = data.readInt();
				this.onRecordError(param0, param1);
				reply.writeNoException();
				return true;
			}
			
			
			}

			// Any other code falls back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		
	}
}

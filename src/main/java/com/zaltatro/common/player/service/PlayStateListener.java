/*
 * Defines the callbacks a player reports through Binder, which can cross process boundaries. Stub
 * turns each incoming transaction code and its parcel into a call on the abstract methods. Proxy2
 * does the reverse, writing the interface token and arguments into a parcel and sending it
 * synchronously to the remote binder. Both sides must agree on DESCRIPTOR, the transaction codes
 * and the order of arguments, or calls fail or land on the wrong method.
 */
package com.zaltatro.common.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 播放状态监听器
 * 
 */
public interface PlayStateListener extends IInterface {

	// 播放
	void onStart() throws RemoteException;

	// 暂停
	void onPause() throws RemoteException;

	// 停止
	void onStop() throws RemoteException;

	// 下一曲
	void onNext() throws RemoteException;

	// 上一曲
	void onPrevious() throws RemoteException;

	// 播放完毕
	void onComplete() throws RemoteException;

	// 恢复播放
	void onResume() throws RemoteException;

	// 播放错误
	void onError(int what, int extra, String reason) throws RemoteException;

	// 准备
	void onPrepared() throws RemoteException;

	// 释放
	void onRelease() throws RemoteException;

	// 缓冲区更新
	void onRangeChanged(final int precent, final int bps) throws RemoteException;

	/**
	 * Sent as two ints, pos first, then count.
	 */
	void onProgress(int pos, int count) throws RemoteException;

	/**
	 * Carries one int state whose meaning is defined by the caller.
	 */
	void onStateChanged(int state) throws RemoteException;

	/**
	 * Sent as two ints, width first, then height.
	 */
	void onSizeChanged(final int width, final int height)
			throws RemoteException;

	/**
	 * Carries a single int percent.
	 */
	void onBufferChanged(final int percent) throws RemoteException;

	/**
	 * Receiving side: subclasses implement the callbacks, and Binder invokes onTransact for each
	 * incoming call.
	 */
	public abstract static class Stub extends Binder implements
			PlayStateListener {
		/**
		 * Written as the interface token by Proxy2 and checked by enforceInterface on receipt. A
		 * mismatch makes enforceInterface throw instead of dispatching.
		 */
		private static final String DESCRIPTOR = "com.zaltatro.common.player.service.IPlayStateListener";

		/**
		 * Codes are not in declaration order: onResume is +5, onRangeChanged +6, onPause +7 and
		 * onProgress +8. Each must stay unique and equal on both ends of a connection.
		 */
		static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_onNext = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_onPrevious = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 4;

		static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 8;

		static final int TRANSACTION_onRangeChanged = IBinder.FIRST_CALL_TRANSACTION + 6;
		
		static final int TRANSACTION_onPause	    = IBinder.FIRST_CALL_TRANSACTION + 7;
		
		static final int TRANSACTION_onResume 		= IBinder.FIRST_CALL_TRANSACTION + 5;

		static final int TRANSACTION_onError 		= IBinder.FIRST_CALL_TRANSACTION + 9;
		
		static final int TRANSACTION_onPrepared 	= IBinder.FIRST_CALL_TRANSACTION + 10;
		
		static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 11;
		
		static final int TRANSACTION_onRelease		= IBinder.FIRST_CALL_TRANSACTION + 12;
		
		static final int TRANSACTION_onSizeChanged  = IBinder.FIRST_CALL_TRANSACTION + 13;
		
		static final int TRANSACTION_onBufferChanged  = IBinder.FIRST_CALL_TRANSACTION + 14;

		
		
		/**
		 * Registers this object under DESCRIPTOR, so asInterface in the same process gets it back
		 * from queryLocalInterface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. A binder from this process yields the listener object
		 * itself, with no parceling. Any other binder is wrapped in a Proxy2 that sends each call
		 * as a transaction.
		 */
		public static PlayStateListener asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PlayStateListener))) {
				return ((PlayStateListener) iin);
			}
			return new PlayStateListener.Stub.Proxy2(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {

			// Each case checks the token, reads arguments in the order Proxy2 wrote them, and
			// calls the method. It then writes an empty exception header, so readException on the
			// sending side returns normally.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers the standard descriptor query that Binder uses to identify the
				// interface.
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onStart: {
				data.enforceInterface(DESCRIPTOR);
				this.onStart();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onPause: {
				data.enforceInterface(DESCRIPTOR);
				this.onPause();
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onStop: {
				data.enforceInterface(DESCRIPTOR);
				this.onStop();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onNext: {
				data.enforceInterface(DESCRIPTOR);
				this.onNext();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onPrevious: {
				data.enforceInterface(DESCRIPTOR);
				this.onPrevious();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onComplete: {
				data.enforceInterface(DESCRIPTOR);
				this.onComplete();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onProgress: {
				data.enforceInterface(DESCRIPTOR);
				// Read order must match the write order in Proxy2.onProgress: pos, then count.
				int onProgress0 = data.readInt();
				int onProgress1 = data.readInt();
				this.onProgress(onProgress0, onProgress1);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onResume: {
				data.enforceInterface(DESCRIPTOR);
				this.onResume();
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onRangeChanged: {
				data.enforceInterface(DESCRIPTOR);
				// Read order matches Proxy2.onRangeChanged: the percent value, then bps.
				int onRangeChanged0 = data.readInt();
				int onRangeChanged1 = data.readInt();
				this.onRangeChanged(onRangeChanged0, onRangeChanged1);
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				// Reads what, extra, then reason. The string comes back null if null was written.
				int param0 = data.readInt();
				int param1 = data.readInt();
				String param2 = data.readString();
				this.onError(param0, param1,param2);
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onPrepared: {
				data.enforceInterface(DESCRIPTOR);
				this.onPrepared();
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onStateChanged: {
				data.enforceInterface(DESCRIPTOR);
				int param0 = data.readInt();
				this.onStateChanged(param0);
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onRelease: {
				data.enforceInterface(DESCRIPTOR);
				this.onRelease();
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_onSizeChanged: {
				data.enforceInterface(DESCRIPTOR);
				// Reads width, then height, matching Proxy2.onSizeChanged.
				int param0 = data.readInt();
				int param1 = data.readInt();
				this.onSizeChanged(param0, param1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onBufferChanged: {
				data.enforceInterface(DESCRIPTOR);
				int param0 = data.readInt();
				this.onBufferChanged(param0);
				reply.writeNoException();
				return true;
			}
			
			
			}

			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Sending side: holds a remote binder and turns each callback into a transaction with the
		 * matching Stub code.
		 */
		private static class Proxy2 implements PlayStateListener {

			private android.os.IBinder mRemote;

			Proxy2(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				// Returns the wrapped remote binder, not this proxy, so callers can compare or
				// link to the real object.
				return mRemote;
			}

			@Override
			public void onStart() throws RemoteException {
				// Parcels come from a shared pool. The finally block returns both even when
				// transact throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a two-way call that blocks until the remote onTransact
					// finishes.
					mRemote.transact(Stub.TRANSACTION_onStart, data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply, and returns
					// normally after writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void onPause() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onPause, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onStop() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onStop, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onNext() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onNext, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onPrevious() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onPrevious, data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onComplete() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onComplete, data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onProgress(int pos, int count) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);

					// Write order is the contract the Stub reads against: pos first, then count.
					data.writeInt(pos);
					data.writeInt(count);

					mRemote.transact(Stub.TRANSACTION_onProgress, data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onResume() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onResume, data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onRangeChanged(int precent, int bps)	throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// precent is written before bps, matching the Stub's reads.
					data.writeInt(precent);
					data.writeInt(bps);
					mRemote.transact(Stub.TRANSACTION_onRangeChanged, data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onError(int what, int extra, String reason) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Both ints go before the string, which is the order the Stub reads them.
					data.writeInt(what);
					data.writeInt(extra);
					data.writeString(reason);
					mRemote.transact(Stub.TRANSACTION_onError, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onPrepared() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onPrepared, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			
			@Override
			public void onStateChanged(int state) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// One int follows the token, as the Stub expects for state changes.
					data.writeInt(state);
					mRemote.transact(Stub.TRANSACTION_onStateChanged, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void onRelease() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onRelease, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onSizeChanged(int width, int height) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Width is written before height, matching the Stub's reads.
					data.writeInt(width);
					data.writeInt(height);
					mRemote.transact(Stub.TRANSACTION_onSizeChanged, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void onBufferChanged(int percent) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A single int follows the token.
					data.writeInt(percent);
					mRemote.transact(Stub.TRANSACTION_onBufferChanged, data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					data.recycle();
				}
			}
			
		}
	}
}

/*
 * Delivers state notifications to registered listeners on a dedicated background HandlerThread.
 * notifyState, addListener and removeListener only post messages to DispatchHandler, so registry
 * changes and deliveries run one at a time, in posting order, on that thread. Subclasses implement
 * onStateChanged to hand one StateMessage to one listener. Listeners that implement IInterface are
 * kept in a map keyed by their binder, and all other listeners are kept in a list.
 */
package com.zaltatro.common.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.zaltatro.cx.common.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class StateDispatcher<T> {

	/**
	 * Listeners that are not IInterface, with no duplicates. This list also serves as the lock for
	 * both collections.
	 */
	private List<T> listeners = new ArrayList<>();
	private StateDispatcher<T>.DispatchHandler handler;
	/**
	 * Keyed by asBinder(), so registering a second proxy for the same remote object replaces the
	 * entry instead of adding another one.
	 */
	private HashMap<IBinder,T> binderListeners;
	private HandlerThread thread = new HandlerThread("StateDispatcher");


	public StateDispatcher() {
		// The thread must be started before getLooper(), because HandlerThread returns no looper
		// from a thread that has not started.
		thread.start();
		this.handler = new StateDispatcher.DispatchHandler(this.thread.getLooper());
		binderListeners = new HashMap<IBinder, T>();
	}

	public void notifyState(int type) {
		// With this form, arg1 and arg2 stay 0 and text stays null.
		handler.obtainMessage(DispatchHandler.MSG_NOTIFY_STATE, new StateDispatcher.StateMessage(type))
				.sendToTarget();
	}


	public void notifyState(int type, int arg1, int arg2) {
		handler.obtainMessage(DispatchHandler.MSG_NOTIFY_STATE,
				new StateDispatcher.StateMessage(type, arg1, arg2, null)).sendToTarget();
	}


	public void notifyState(int type, int arg1, int arg2, String text) {
		handler.obtainMessage(DispatchHandler.MSG_NOTIFY_STATE,
				new StateDispatcher.StateMessage(type, arg1, arg2, text)).sendToTarget();
	}

	public void addListener(T listener){
		handler.obtainMessage(DispatchHandler.MSG_ADD_LISTENER,listener).sendToTarget();
		// This logs when the request is posted. The listener is only added later, when the
		// dispatch thread handles the message.
		LogUtils.debugTagged("StateDispatcher", "addStateListener successful!");
	}
	public void removeListener(T listener){
		handler.obtainMessage(DispatchHandler.MSG_REMOVE_LISTENER,listener).sendToTarget();
	}

	/**
	 * Called on the dispatch thread once for each listener per notification. A RemoteException
	 * thrown here is printed and does not stop delivery to the remaining listeners.
	 */
	protected abstract void onStateChanged(T listener, StateDispatcher<T>.StateMessage message)
			throws RemoteException;

	/**
	 * Payload of one notification. type identifies the state, and arg1, arg2 and text are optional
	 * extras that default to 0 and null.
	 */
	public class StateMessage {
		public int type;
		public int arg1;
		public int arg2;
		public String text;

		public StateMessage(int type) {
			this.type = type;
		}

		public StateMessage(int type, int arg1, int arg2, String text) {
			this.type = type;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.text = text;
		}
	}


	private class DispatchHandler extends Handler {
		/**
		 * These message codes are compared only inside this handler.
		 */
		private static final int MSG_NOTIFY_STATE = 4096;
		private static final int MSG_ADD_LISTENER = 4097;
		private static final int MSG_REMOVE_LISTENER = 4098;


		private DispatchHandler(Looper looper) {
			super(looper);
		}


		@Override
		public void handleMessage(Message message) {
			T listener;
			switch(message.what){
				case MSG_NOTIFY_STATE:
					StateMessage msg = (StateMessage) message.obj;
					synchronized (listeners) {
						// Plain listeners are notified first, then binder listeners in HashMap
						// iteration order, which is unspecified.
						for (T l : listeners) {
							try {
								onStateChanged(l, msg);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						for (IBinder binder : binderListeners.keySet()){
							try{
								listener = binderListeners.get(binder);
								// A binder key can map to a null listener if null was passed to
								// addListener as an IInterface, so null values are skipped.
								if(listener != null){
									onStateChanged(listener, msg);
								}
							}catch (RemoteException e) {
								e.printStackTrace();
							}
						}

					}
					break;
				case MSG_ADD_LISTENER:
					synchronized (listeners) {
						LogUtils.debugTagged("StateDispatcher","add listener:" + message.obj);
						// Remote listeners are keyed by their binder
						if(message.obj instanceof IInterface){
							IBinder binder = ((IInterface)message.obj).asBinder();
							binderListeners.put(binder,(T)message.obj);
						}else{
							if(!listeners.contains(message.obj)){
								listeners.add((T) message.obj);
							}
						}
						LogUtils.debugTagged("StateDispatcher","listeners:size="+(binderListeners.size() + listeners.size()));
					}
					break;
				case MSG_REMOVE_LISTENER:
					synchronized (listeners) {
						LogUtils.debugTagged("StateDispatcher","remove listener:" + message.obj);
						// Removal uses the same binder key, so a different proxy for the same
						// remote object still removes the entry.
						if(message.obj instanceof IInterface){
							IBinder binder = ((IInterface)message.obj).asBinder();
							binderListeners.remove(binder);
						}else{
							listeners.remove((T)message.obj);
						}
						LogUtils.debugTagged("StateDispatcher","listeners:size="+(binderListeners.size() + listeners.size()));
					}
					break;
			}

		}
	}

}

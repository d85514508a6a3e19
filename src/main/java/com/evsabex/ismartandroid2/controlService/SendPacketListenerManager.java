/*
 * Singleton registry of SendPacketListener callbacks; callBack hands one packet to every
 * registered listener. The copy-on-write list lets dispatch iterate a snapshot while register or
 * unregister run, so a listener added during a dispatch misses that packet.
 */
package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.Packet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches packets to the registered send listeners.
 */
public class SendPacketListenerManager {
	private List<SendPacketListener> mCallback = new CopyOnWriteArrayList<SendPacketListener>();

	private static volatile SendPacketListenerManager mInstance = null;

	private SendPacketListenerManager() {
	}

	public static SendPacketListenerManager getInstance() {
		if (mInstance == null) {
			synchronized (SendPacketListenerManager.class) {
				if (mInstance == null) {
					mInstance = new SendPacketListenerManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * synchronized makes the contains-then-add pair atomic, preventing duplicate entries.
	 */
	public synchronized void register(SendPacketListener listener) {
		if (!mCallback.contains(listener)) {
			mCallback.add(listener);
		}
	}

	public synchronized void unregister(SendPacketListener listener) {
		if (mCallback.contains(listener)) {
			mCallback.remove(listener);
		}
	}

	/**
	 * Each listener's exception is printed and swallowed, so one failing listener doesn't stop the
	 * rest.
	 */
	public void callBack(Packet packet) {
		for(SendPacketListener listener : mCallback){
			if(listener != null){
				try{
					listener.sendPacket(packet);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public interface SendPacketListener {
		public void sendPacket(Packet packet);
	}
}

/*
 * Matches replies to waiting requests by the high byte of their 16-bit sequence number, the
 * sequence head. A caller takes a free head from getSeqHead, registers its ICallback under it and
 * later unregisters it. callback() reads the head from a received Packet and passes the parsed
 * Response to onFail when the packet's func is 0, else to onSuccess.
 */
package com.evsabex.voicebox.network;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.network.response.Response;
import com.evsabex.voicebox.network.response.ResponseFactory;
import com.evsabex.voicebox.protocol.Packet;
import com.evsabex.voicebox.protocol.SeqRandomGeneration;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Register to wait for the callback interface
 *
 */
public class CallbackManager {
	private Map<Integer, ICallback> mCallback;
	private static CallbackManager mInstance = new CallbackManager();
	private SeqRandomGeneration seqRandomGeneration;

	private CallbackManager() {
		mCallback = new HashMap<Integer, ICallback>();
		seqRandomGeneration = new SeqRandomGeneration();
	}

    public byte getSeqHead(){
        byte seqHead =seqRandomGeneration.getSeqH();
        // Draws again while the head, masked to 0–255, is already registered, so a new head does
        // not collide with a pending one.
        while(mCallback.get(seqHead & 0xff)!=null){
            seqHead = seqRandomGeneration.getSeqH();
        }
        return seqHead;
    }

    public int getSeq(byte seqH){
        return seqRandomGeneration.getSeq(seqH);
    }

	static CallbackManager getInstance() {
		if (mInstance == null) {
			synchronized (CallbackManager.class) {
				if (mInstance == null)
					mInstance = new CallbackManager();
			}
		}
		return mInstance;
	}

	public void registerCallback(int seqH,ICallback callback) {
		mCallback.put(seqH & 0xff,callback);
		GLog.d("", "add callback:"+(seqH & 0xff));
	}

	public void unregisterCallback(int seqH) {
		mCallback.remove(seqH & 0xff);
		GLog.d("", "remove callback:"+(seqH & 0xff));
	}

	public void callback(byte func, Packet packet) {
		int seq = packet.getSeq();
		// Example: seq 0x1A2B gives head 0x1A, the key that registerCallback(0x1A, ...) stored.
		int seqH = (seq >> 8) & 0xFF;
		ICallback callback = mCallback.get(seqH);
		if (callback == null) {
			GLog.d("","can't find callback.seq:"+ seq+",seqH:"+seqH);
			return;
		}
		Response response = ResponseFactory.createResponse(func, packet);
		if (packet.getFunc() == 0) {
			GLog.d("","call callbakfail seq:"+ seq);
			packet.setSrcMac(packet.getDstMac());
			callback.onFail(response);
		} else {
			GLog.d("","call callbacksuccess seq:"+ seq);
			callback.onSuccess(response);
		}
	}
}

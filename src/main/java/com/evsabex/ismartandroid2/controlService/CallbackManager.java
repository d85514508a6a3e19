package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.response.ResponseFactory;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks of the gateway transport, keyed by the high byte of the packet seq (the "seq head").
 * Same design as com.evsabex.voicebox.network.CallbackManager, for the ixdelor packets.
 */
public class CallbackManager {
    private static volatile CallbackManager mInstance = null;
    private final Map<Integer, ICallback> mCallback = new ConcurrentHashMap<Integer, ICallback>();
    private final SeqRandomGeneration seqRandomGeneration = new SeqRandomGeneration();

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        if (mInstance == null) {
            synchronized (CallbackManager.class) {
                if (mInstance == null) {
                    mInstance = new CallbackManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Devices register with their full seq, the connector unregisters with the head: both come to
     * the same key (a head is never 0, so a value above 0xFF is a full seq).
     */
    private static int key(int seqOrHead) {
        return (seqOrHead > 0xFF ? seqOrHead >> 8 : seqOrHead) & 0xFF;
    }

    /** A head that has no callback registered. */
    public synchronized byte getSeqHead() {
        byte seqHead = seqRandomGeneration.getSeqH();
        while (mCallback.containsKey(seqHead & 0xFF)) {
            seqHead = seqRandomGeneration.getSeqH();
        }
        return seqHead;
    }

    public synchronized int getSeq(byte seqH) {
        return seqRandomGeneration.getSeq(seqH);
    }

    public void registerCallback(int seqH, ICallback callback) {
        mCallback.put(key(seqH), callback);
    }

    public void unregisterCallback(int seqH) {
        mCallback.remove(key(seqH));
    }

    public void deleteCallbackBySeqH(int seqH) {
        mCallback.remove(key(seqH));
    }

    /** Hands the reply to the callback of its seq head; func 0 means the packet failed. */
    @SuppressWarnings("unchecked")
    public void callback(Packet packet) {
        int seqH = (packet.getSeq() >> 8) & 0xFF;
        ICallback callback = mCallback.get(seqH);
        if (callback == null) {
            GLog.d("CallbackManager", "can't find callback.seq:" + packet.getSeq() + ",seqH:" + seqH);
            return;
        }
        Object response = ResponseFactory.getResponse(packet);
        if (packet.getFunc() == 0) {
            callback.callbackFail(response);
        } else {
            callback.callbackSuccess(response);
        }
    }
}

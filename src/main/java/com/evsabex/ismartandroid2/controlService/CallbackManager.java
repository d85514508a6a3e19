package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.response.ResponseFactory;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks of sent packets, keyed by the high byte of the seq (the "seq head"). A reply goes to
 * the callback of its head, as the device's Status: callbackFail for func 0 (refused or
 * unanswered), callbackSuccess otherwise. A callback stays until it is unregistered.
 */
public class CallbackManager {
    private static final String TAG = "CallbackManager";
    private static volatile CallbackManager mInstance;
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

    /** A whole seq (above 0xFF) is filed under its head; a head is filed as it is. */
    private static int head(int seqOrHead) {
        return seqOrHead > 0xFF ? (seqOrHead >> 8) & 0xFF : seqOrHead & 0xFF;
    }

    public void registerCallback(int seq, ICallback callback) {
        mCallback.put(head(seq), callback);
    }

    public void unregisterCallback(int seqH) {
        mCallback.remove(head(seqH));
    }

    public void deleteCallbackBySeqH(int seqH) {
        mCallback.remove(seqH & 0xFF);
    }

    /** A head with no callback registered; 0 is never given. */
    public synchronized byte getSeqHead() {
        byte seqHead = seqRandomGeneration.getSeqH();
        for (int i = 0; i < 255 && mCallback.containsKey(seqHead & 0xFF); i++) {
            seqHead = seqRandomGeneration.getSeqH();
        }
        return seqHead;
    }

    public synchronized int getSeq(byte seqH) {
        return seqRandomGeneration.getSeq(seqH);
    }

    @SuppressWarnings("unchecked")
    public void callback(Packet packet) {
        int seq = packet.getSeq();
        int seqH = (seq >> 8) & 0xFF;
        ICallback callback = mCallback.get(seqH);
        if (callback == null) {
            GLog.d(TAG, "can't find callback.seq:" + seq + ",seqH:" + seqH);
            return;
        }
        if (packet.getFunc() == 0) {
            // A failed packet is the one sent: its target is the device the status is about.
            packet.setSrcMac(packet.getDstMac());
            callback.callbackFail(ResponseFactory.getResponse(packet));
        } else {
            callback.callbackSuccess(ResponseFactory.getResponse(packet));
        }
    }
}

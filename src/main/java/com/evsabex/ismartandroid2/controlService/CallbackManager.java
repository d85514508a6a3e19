package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.response.ResponseFactory;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
<<<<<<< HEAD
 * Callbacks of the gateway transport, keyed by the high byte of the packet seq (the "seq head").
 * Same design as com.evsabex.voicebox.network.CallbackManager, for the ixdelor packets.
 */
public class CallbackManager {
    private static volatile CallbackManager mInstance = null;
=======
 * Callbacks of sent packets, keyed by the high byte of the seq (the "seq head"). A reply goes to
 * the callback of its head, as the device's Status: callbackFail for func 0 (refused or
 * unanswered), callbackSuccess otherwise. A callback stays until it is unregistered.
 */
public class CallbackManager {
    private static final String TAG = "CallbackManager";
    private static volatile CallbackManager mInstance;
>>>>>>> ixdelor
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

<<<<<<< HEAD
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
=======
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
>>>>>>> ixdelor
            seqHead = seqRandomGeneration.getSeqH();
        }
        return seqHead;
    }

    public synchronized int getSeq(byte seqH) {
        return seqRandomGeneration.getSeq(seqH);
    }

<<<<<<< HEAD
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
=======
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
>>>>>>> ixdelor
        }
    }
}

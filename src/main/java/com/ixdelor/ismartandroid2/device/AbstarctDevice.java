/*
 * Gives each device a sequence-numbered channel to the shared NetworkServiceConnector. sendCMD
 * registers the device as the callback for a sequence number, then hands the connector the
 * command, device type, version, target address and gateway. Status can be read three ways:
 * queryStatus sends a query and answers through the callback, a daemon Timer from startStatus
 * polls that query, and getStatusSyn blocks on a CountDownLatch until addResponse stores a reply
 * with the same sequence or ten seconds pass. Three sequence high parts are kept apart: seqH for
 * synchronous reads, querySeqH for polling and update for firmware-update frames. The update*
 * methods each send one fixed-size, CRC-closed frame with command 0xF9.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.ICallback;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * T is the status type passed to callbackSuccess and returned by getStatus.
 */
public abstract class AbstarctDevice<T extends Status> implements ICallback<T>, IDevice<T> {
    protected NetworkServiceConnector netService;

    protected static final int CALLBACK_MSG_CONTROL_SUCCESS = 1;
    protected static final int CALLBACK_MSG_CONTROL_FAIL = 2;

    /**
     * When true, sendCMD calls clearSameTypePacket for the outgoing sequence's high byte before
     * registering and sending.
     */
    protected boolean clearBeforeCMD = true;

    private Timer timer;
    private TimerTask task = null;

    protected int deviceType;
    protected String deviceMac;
    protected int ver;
    /**
     * Zero until the first queryStatus call, which takes a high part from the connector and keeps
     * it for later polls and for clearQuery.
     */
    protected int querySeqH;
    /**
     * High part for update frames, taken from the connector on the first sendDeviceUpdateCMD call
     * and reused afterwards.
     */
    private int update;

    protected String name;
    protected byte[] data;
    protected DeviceListener<T> callbackInterface;
    T status;
    protected String gw;

    protected boolean isRemoteMode = false;

    /**
     * Holds the System.currentTimeMillis() value of the last send; the poll task compares it
     * against 5000 ms.
     */
    protected long prePacketSendedSeconds = 0;

    /**
     * Each entry pairs a waiting caller's sequence with a one-count latch; addResponse stores
     * replies only for sequences found here.
     */
    protected volatile List<LatchSeqUion> latchList;
    protected volatile List<Response> responseList;

    protected int seqH;
    protected DeviceInfo info;

    public AbstarctDevice(int deviceType, int deviceVer, String deviceCode, String gw) {
        this.deviceType = deviceType;
        this.ver = deviceVer;
        this.deviceMac = deviceCode;
        latchList = new CopyOnWriteArrayList<>();
        responseList = new CopyOnWriteArrayList<>();
        this.gw = gw;
        netService = NetworkServiceConnector.getInstance();
        // seqH is fixed at construction and used by getStatusSyn, stopStatus, cancleTimer and
        // onDestroy.
        seqH = netService.getSeqH();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    protected void getStatusMethod(int seq) {
        String deviceCode = getDeviceMac();
        // Without an address nothing is registered or sent, so a waiting getStatusSyn caller times
        // out.
        if (deviceCode == null) {
            return;
        }
        sendCMD(false, (byte) 0xff, seq, null, null);
    }

    @Override
    public void setListener(DeviceListener<T> callbackInterface) {
        this.callbackInterface = callbackInterface;
    }

    @Override
    public void callbackSuccess(T status) {

    }

    protected void sendCMD(boolean isSend, byte command, int seq, byte[] mCMD, byte[] newCmd) {
        prePacketSendedSeconds = System.currentTimeMillis();
        if (clearBeforeCMD) {
            // Only the high byte of seq is passed; for seq 0x0512 that is 0x05.
            netService.clearSameTypePacket((seq >> 8) & 0xFF);
        }
        // The callback is registered before the packet goes out, so a reply that arrives at once
        // can still be routed to this device.
        netService.registerCallback(seq, this);
        netService.sendPacket(isSend, isRemoteMode, (byte) deviceType, (byte) getDeviceVersion(), command, seq,
                ConvertUtils.boxAddrStringToByteArray(getTargetMac()), mCMD, newCmd, gw);
    }
    /**
     * Same as the overload below with isSend fixed to false.
     */
    protected void sendFindDeviceCMD(byte deviceType, byte deviceVer, byte command, int seq, byte[] newCmd, String gatewayCode) {
        netService.registerCallback(seq, this);
        netService.sendPktFindDevice(deviceType, deviceVer, command, seq, newCmd, gatewayCode,false);
    }
    protected void sendFindDeviceCMD(byte deviceType, byte deviceVer, byte command, int seq, byte[] newCmd, String gatewayCode,boolean isSend) {
        netService.registerCallback(seq, this);
        netService.sendPktFindDevice(deviceType, deviceVer, command, seq, newCmd, gatewayCode,isSend);
    }

    /**
     * 用于有回调方法的指令
     */
    @Override
    public int queryStatus() {
        // The polling high part is fetched lazily and then kept, so every poll draws from the same
        // sequence range.
        if (querySeqH == 0) {
            querySeqH = netService.getSeqH();
        }

        int seqNumber = netService.getSeq(querySeqH);
        getStatusMethod(seqNumber);

        return seqNumber;
    }

    /**
     * 用于无回调方法的同步获取状态的
     */
    public String getStatusSyn() {
        final int seqNumber = netService.getSeq(seqH);

        LatchSeqUion latchSeqUion = addLatchSeqUion(seqNumber);
        // If the latch can't be registered, nothing is sent and the caller gets {"result":false}
        // at once.
        if (latchSeqUion == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
        getStatusMethod(seqNumber);
        // The wait result is ignored; on timeout or interrupt getResponse finds no entry and falls
        // back to {"result":false}.
        requireWait(latchSeqUion);

        JSONObject response = getResponse(seqNumber);
        // Removing the latch after reading means a late reply for this sequence is no longer
        // stored by addResponse.
        deleteLatchSeqUion(latchSeqUion);

        return response.toString();
    }

    public void updateErasePage(int page) {
        sendDeviceUpdateCMD(1, 0, 0, page, 0, null);
    }

    /**
     * pos counts 256-byte blocks, so pos 3 is written as offset 768; a null base64 sends nothing.
     */
    public void updateSendPage(int page, int pos, String base64) {
        if (base64 != null)
            sendDeviceUpdateCMD(2, 0, 0, page, pos * 256, ConvertUtils.stringToBytes(base64));
    }

    public void updateCheckPage(int page) {
        sendDeviceUpdateCMD(3, 0, 0, page, 0, null);
    }

    public void updateReadyPage(int page) {
        sendDeviceUpdateCMD(4, 0, 0, page, 0, null);
    }

    public void updateReadPage(int page) {
        sendDeviceUpdateCMD(5, 0, 0, page, 0, null);
    }

    public void updateFlagPage() {
        sendDeviceUpdateCMD(6, 0, 0, 0, 0, null);
    }

    public void updateReadDeviceVersion() {
        sendDeviceUpdateCMD(7, 0, 0, 0, 0, null);
    }

    public void updateStartUpgrade(int page) {
        sendDeviceUpdateCMD(8, 0, page, 0, 0, null);
    }

    public void updateLockUpgrade(String pwd) {
        sendDeviceUpdateCMD(9, 0, 0, 0, 0, pwd.getBytes());
    }

    public void updateunlockUpgrade(String pwd) {
        sendDeviceUpdateCMD(10, 0, 0, 0, 0, pwd.getBytes());
    }

    /**
     * Frame layout over 267 bytes: mode at 0, type at 1, mark at 2–3, page at 4, pos at 5–6, data
     * length at 7–8, payload from 9, and a CRC in the last two bytes; each two-byte field takes
     * the last two bytes of intToBytes2.
     */
    private void sendDeviceUpdateCMD(int mode, int type, int mark, int page, int pos, byte[] data) {
        byte[] mCMD = new byte[267];
        mCMD[0] = (byte) mode;
        mCMD[1] = (byte) type;
        byte[] bytes = ConvertUtils.intToBytes2(mark);
        System.arraycopy(bytes, 2, mCMD, 2, 2);
        mCMD[4] = (byte) page;
        bytes = ConvertUtils.intToBytes2(pos);
        System.arraycopy(bytes, 2, mCMD, 5, 2);
        // The length field is 0 when data is null or empty.
        bytes = ConvertUtils.intToBytes2(data != null && data.length > 0 ? data.length : 0);
        System.arraycopy(bytes, 2, mCMD, 7, 2);
        if (data != null && data.length > 0)
            System.arraycopy(data, 0, mCMD, 9, data.length);
        // The CRC covers the first 265 bytes, including the zero padding after the payload.
        bytes = ConvertUtils.intToBytes2(ConvertUtils.crcCalculate(mCMD, mCMD.length - 2));
        System.arraycopy(bytes, 2, mCMD, mCMD.length - 2, 2);
        if (update == 0)
            update = netService.getSeqH();
        sendCMD(false, (byte) 0xF9, netService.getSeq(update), mCMD, null);
    }

    protected TimerTask createTimeTask() {
        return new TimerTask() {
            @Override
            public void run() {
                String deviceCode = getDeviceMac();
                if (deviceCode == null) {
                    return;
                }

                // Ticks come every 8300 ms, but a tick is skipped when anything was sent in the
                // last 5000 ms; a command sent 3 s before a tick suppresses that poll.
                if (prePacketSendedSeconds == 0 ||
                        System.currentTimeMillis() - prePacketSendedSeconds > 5000) {
                    prePacketSendedSeconds = System.currentTimeMillis();
                    queryStatus();
                }
            }
        };
    }

    @Override
    public void stopStatus() {
        if (null != task) {
            task.cancel();
            task = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Clears pending packets for seqH but leaves its callback registered; cancleTimer does the
        // reverse.
        netService.clearSameTypePacket(seqH);
    }

    @Override
    public void startStatus() {
        GLog.v("LZP", "startStatus:" + getDeviceVersion());

        if (timer == null) {
            // A daemon timer, so the polling thread doesn't keep the JVM alive.
            timer = new Timer(true);
        }
        // Only one task is scheduled however often this is called: first poll after 100 ms, then
        // every 8300 ms.
        if (null != timer && null == task) {
            task = createTimeTask();
            timer.schedule(task, 100, 8300);
        }
    }

    public void cancleTimer() {
        if (null != task) {
            task.cancel();
            task = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        netService.unregisterCallback(seqH);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSeqH() {
        return seqH;
    }

    public void setSeqH(byte seqH) {
        this.seqH = seqH;
    }

    public int getDeviceVersion() {
        return ver;
    }

    public void setDeviceVersion(int deviceVer) {
        this.ver = deviceVer;
    }

    /**
     * sendCMD addresses packets through this method, not through getDeviceMac.
     */
    public String getTargetMac() {
        return deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceCode) {
        this.deviceMac = deviceCode;
    }

    protected void onDestroy() {
        netService.unregisterCallback(seqH);
    }

    /**
     * Returns null only if the add is refused or throws; getStatusSyn then skips sending.
     */
    protected LatchSeqUion addLatchSeqUion(int seq) {
        try {
            LatchSeqUion latchSeqUion = new LatchSeqUion();
            latchSeqUion.latch = new CountDownLatch(1);
            latchSeqUion.seq = seq;
            if (latchList.add(latchSeqUion)) {
                return latchSeqUion;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    protected boolean requireWait(LatchSeqUion latchSeqUion) {
        try {
            // True if a reply counted the latch down within 10 s; false on timeout or interrupt,
            // with the interrupt flag restored.
            return latchSeqUion.latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return false;
    }

    protected boolean deleteLatchSeqUion(LatchSeqUion latchSeqUion) {
        return latchList.remove(latchSeqUion);
    }

    protected JSONObject getResponse(int seq) {
        Response response = null;
        // Removes every entry with this seq and keeps the last; i-- re-checks the index after
        // removal shifts the list, so entries for 7, 7, 9 leave only 9.
        for (int i = 0; i < responseList.size(); i++) {
            if (responseList.get(i).seq == seq) {
                response = responseList.remove(i);
                i--;
            }
        }
        if (response == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return response.obj;
    }

    protected void addResponse(int seq, JSONObject obj, boolean result) {
        // Replies are stored only while a latch for seq is registered, one Response per matching
        // latch; the caller's obj gets a "result" key added.
        for (LatchSeqUion latchSeqUion : latchList) {
            if (latchSeqUion.seq == seq) {
                Response response = new Response();
                response.seq = seq;
                try {
                    obj.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                response.obj = obj;
                responseList.add(response);
                latchSeqUion.latch.countDown();
            }
        }
    }

    public boolean isClearBeforeCMD() {
        return clearBeforeCMD;
    }

    public void setClearBeforeCMD(boolean clearBeforeCMD) {
        this.clearBeforeCMD = clearBeforeCMD;
    }

    /**
     * Links a sequence number to the latch a getStatusSyn caller waits on.
     */
    protected class LatchSeqUion {
        public CountDownLatch latch;
        public int seq;
    }

    /**
     * A reply body queued by addResponse until getResponse takes it out for the same seq.
     */
    protected class Response {
        public JSONObject obj;
        public int seq;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getStatus() {
        return status;
    }

    public boolean isRemoteMode() {
        return isRemoteMode;
    }

    public void setRemoteMode(boolean remoteMode) {
        isRemoteMode = remoteMode;
    }

    @Override
    public DeviceInfo getInfo() {
        return info;
    }

    @Override
    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public void clearQuery() {
        // Does nothing if queryStatus has never run.
        if (querySeqH != 0)
            netService.clearSameTypePacket(querySeqH);
    }

}

/*
 * Decodes a gateway reply packet into on/off, timer, found-device and per-address status fields.
 * The constructor first copies the addressing data from the Packet. It then branches on the func
 * code that Status holds after super(packet), sending the payload to one of three parsers or to an
 * inline loop for code 0x09. Each func code fills only its own fields, and every other field keeps
 * its default. The getters expose the results, and getModelJSONObj hands the whole object to
 * ConvertUtils.getValueJSONObj.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.FoundDevice;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayResponse extends Status {

    private static final String TAG = "OutletGatewayStatus";
    private static final long serialVersionUID = 1714782675235000544L;

    /**
     * Both flags are written only by the multi-byte branch of explainData, so they stay false for
     * every other reply.
     */
    private boolean isMainOn = false;
    private boolean isSecondaryOn = false;

    private boolean timerValid = false;//预约是否有效
    private boolean utcValid = false;//utc时间是否有效
    private long deviceUtc;//网关utc时间

    private boolean isRemote;//是否使用了远程的mac
    private String destMac;
    private String ip;
    private int port;
    private int version;

    /**
     * Holds exactly five timers once a 0x54 reply has been parsed, and stays null otherwise.
     */
    private AlertTime[] timerArr;//定时器数组
    private List<FoundDevice> deviceFoundList = new ArrayList<>();

    public Map<String, DeviceIndexStatus> getDeviceList() {
        return deviceList;
    }

    /**
     * Filled only by 0x09 replies and keyed by the lowercased address string, so a later record
     * with the same address replaces the earlier one.
     */
    Map<String, DeviceIndexStatus> deviceList = new HashMap<>();


    public GatewayResponse(Packet packet) {
        super(packet);
        // The gateway address comes from the packet's destination MAC, and the port comes from
        // getSport.
        destMac = ConvertUtils.boxAddrByteArrayToString(packet.getDstMac());
        isRemote = packet.isRomete();
        ip = packet.getDestIp();
        port = packet.getSport();
        GLog.v(TAG, "srcIP:" + ip + "   desIP:" + packet.getDestIp());
        // The data field is assigned before the branching because the 0x09 loop reads this field
        // instead of packet.getData().
        data = packet.getData();
        version = packet.getDeviceVersion();
        // Func 0x00 is the failure reply, so only status 0 is recorded.
        if (func == (byte) 0x00) {
            status = 0;
            return;
        } else if (func == (byte) 0xFE) {
            explainData(packet.getData());

        } else if (func == (byte) 0x54) {
            explainTimmerData(packet.getData());
        } else if (func == (byte) 0x46) {
            explainDeviceList(packet.getData());
        } else if (func == (byte) 0x09) {
            // A 0x09 payload is a run of 5-byte records: two address bytes, then type, status and
            // a seconds byte. The loop runs only while a whole record remains, so a trailing
            // partial record is dropped, and an all-zero address ends the scan. The index starts
            // at 1 and counts every record, including the ones that are not kept.
            int index = 1;
            for (int i = 0; data != null && i + 4 < data.length; i += 5) {
                byte[] arr = new byte[]{data[i],
                        data[i + 1]};
                if (arr[0] == 0 && arr[1] == 0) {
                    break;
                }
                String mac = ConvertUtils.boxAddrByteArrayToString(arr);
                // The unsigned seconds byte must be below index*2+5. The first record therefore
                // needs a value under 7 and the third needs one under 11; a record that fails the
                // test is skipped but still advances the index.
                if ((data[i + 4] & 0xFF) < (index * 2 + 5)) {
                    DeviceIndexStatus indexStatus = new DeviceIndexStatus(mac, data[i + 2], data[i + 3], data[i + 4]);
                    deviceList.put(mac.toLowerCase(), indexStatus);
                }
                index++;
            }

            return;
        }


    }

    private void explainData(byte[] arr) {
        if (arr == null || arr.length == 0)
            return;
        GLog.i("  data.lenght:" + arr.length);
        // A 1-byte payload is a single-way device: 0x01 gives status 3 and any other value gives
        // 6. When the low byte of the version is 0x40 or 0x90, nothing is parsed and status is
        // left unchanged.
        if (arr.length == 1) {//单路
            status = (arr[0] == (byte) 0x01) ? 3 : 6;
        } else if ((version & 0x000000FF) == 0x40
                || (version & 0x000000FF) == 0x90) {
        } else {
            // The low nibble of the first byte carries the secondary state and the high nibble the
            // main state. For example, 0x11 means both are on (status 1), and 0x01 means only the
            // secondary is on (status 2). Reading arr[1] is safe because this branch needs at
            // least two bytes.
            isSecondaryOn = (arr[0] & (byte) 0x0f) == 0x01;
            isMainOn = ((arr[0] >> 4) == 0x01);
            status = isMainOn ? 1 : 2;

            timerValid = arr[1] > 0;
            // The UTC flag is true only when a fourth byte exists and equals 0x01.
            utcValid = (arr.length > 3 && arr[3] == 0x01) ? true : false;
        }
    }

    private void explainDeviceList(byte[] arr) {

        if (arr == null)
            return;
        // Device records are 10 bytes each. An empty payload, or one whose length is not a
        // multiple of 10, is rejected as a whole and leaves the list empty.
        if (arr.length == 0 || arr.length % 10 != 0) {
            GLog.v(TAG, "没有搜索到设备或者返回数据错误:" + arr.length);
            return;
        }
        int count = arr.length / 10;
        for (int i = 0; i < count; i++) {
            // FoundDevice reads record i out of the shared array.
            FoundDevice device = new FoundDevice(arr, i);
            deviceFoundList.add(device);
        }
    }

    /**
     * 解析定时器数据
     */
    private AlertTime[] explainTimmerData(byte[] arr) {
        if (arr == null)
            return null;
        // An existing five-entry array is reused, so timers that this payload does not reach keep
        // their earlier values.
        if (timerArr == null || timerArr.length != 5) {
            timerArr = new AlertTime[]{new AlertTime(), new AlertTime(), new AlertTime(), new AlertTime(),
                    new AlertTime()};
        }

        //数据格式：0-3 4,12,20,28,36
        for (int i = 0; i < timerArr.length && 12 + 8 * i <= arr.length; i++) {
            // Timer i occupies bytes 4+8i through 11+8i, and the loop condition 12+8i <= length
            // admits only complete timers. A 36-byte payload fills timers 0 to 3; the fifth timer
            // needs 44 bytes.
            timerArr[i].number = arr[4 + 8 * i];
            timerArr[i].setStatus = arr[5 + 8 * i];
            timerArr[i].RepeatFlag = arr[6 + 8 * i];
            timerArr[i].Week = arr[7 + 8 * i];
            byte[] timyBuffer = new byte[4];
            System.arraycopy(arr, 8 + 8 * i, timyBuffer, 0, 4);
            // The last four bytes of each timer record become UTC seconds through
            // TimeUtils.byteToTimeUTC.
            timerArr[i].UTCSec = TimeUtils.byteToTimeUTC(timyBuffer);
        }
        return timerArr;
    }

    public boolean isMainOn() {
        return isMainOn;
    }

    public boolean isSecondaryOn() {
        return isSecondaryOn;
    }

    public boolean isTimerValid() {
        return timerValid;
    }

    public boolean isUtcValid() {
        return utcValid;
    }

    public long getDeviceUtc() {
        return deviceUtc;
    }

    public AlertTime[] getTimerArr() {
        return timerArr;
    }

    public List<FoundDevice> getDeviceFoundList() {
        return deviceFoundList;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public String getdestMac() {
        return destMac;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * AlertTime is an inner class, so each instance belongs to a GatewayResponse, and
     * explainTimmerData writes its private fields directly.
     */
    public class AlertTime {

        public void setNumber(byte number) {
            this.number = number;
        }

        public void setSetStatus(byte setStatus) {
            this.setStatus = setStatus;
        }

        public void setRepeatFlag(byte repeatFlag) {
            RepeatFlag = repeatFlag;
        }

        public void setWeek(byte week) {
            Week = week;
        }

        public void setUTCSec(long UTCSec) {
            this.UTCSec = UTCSec;
        }

        private byte number;
        private byte setStatus;
        private byte RepeatFlag;
        private byte Week;
        private long UTCSec;

        public byte getNumber() {
            return number;
        }

        public byte getSetStatus() {
            return setStatus;
        }

        public byte getRepeatFlag() {
            return RepeatFlag;
        }

        public byte getWeek() {
            return Week;
        }

        public long getUTCSec() {
            return UTCSec;
        }
    }

    public static class DeviceIndexStatus {
        private String mac;
        private byte deviceType;
        private byte status;
        private int time;//延时倒计时

        public DeviceIndexStatus(String mac, byte deviceType, byte status, byte second) {
            this.deviceType = deviceType;
            this.status = status;
            // The countdown byte is stored as unsigned, in the range 0 to 255.
            this.time = (second & 0xFF);
            this.mac = mac;
        }

        public String getMac() {
            return mac;
        }

        public byte getDeviceType() {
            return deviceType;
        }

        public byte getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }


    }

}

/*
 * Drives a hotel room control unit by sending numbered commands through the inherited sendCMD and
 * matching replies back to them. The mode config, switch config, query and timed-close calls each
 * take their own high sequence value from netService on first use and keep it in a field. The
 * switching calls use the inherited seqH and offSeqH instead. setCMD shifts a reply's sequence
 * right by eight bits and compares it with those fields to tag the reply with the function code
 * that produced it. The callbacks then pass results to the listener and record them through
 * addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.SmartHotelRCUStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.UnsupportedEncodingException;

public class SmartHotelRCU extends SmartDevice<SmartHotelRCUStatus> {

    /**
     * Each high sequence field is 0 until its command is first sent, which is what the lazy checks
     * test for. Once set, the value is reused for every later call of that command.
     */
    private int queryModeSeqH;
    private int setModeSeqH;
    private int queryConfigSeqH;
    private int setConfigSeqH;
    private int timeCloseSeqH;


    public SmartHotelRCU(int type, int subType, String mac, String name) {
        super(type, subType, mac, name);
    }

    public void queryModeConfig() {
        if (queryModeSeqH == 0) {
            queryModeSeqH = netService.getSeqH();
        }
        // The query carries no payload. Its reply is recognised in setCMD through queryModeSeqH.
        sendCMD(false, (byte) 0x33, netService.getSeq(queryModeSeqH), null, null);
    }

    public void setModeConfig(DeviceInfo device, String modeName, String pwd, byte[] onConfigs) {
        if (setModeSeqH == 0) {
            setModeSeqH = netService.getSeqH();
        }
        sendCMD(false, (byte) 0x31, netService.getSeq(setModeSeqH), assembleModeConfig(device, modeName, pwd, onConfigs), null);
    }


    public void timeClose(int mode) {
        if (timeCloseSeqH == 0) {
            timeCloseSeqH = netService.getSeqH();
        }
        // The payload is the mode byte followed by the fixed bytes 1 and 2.
        byte[] time = {(byte) mode, 1, 2};
        sendCMD(false, (byte) 0x13, netService.getSeq(timeCloseSeqH), time, null);
    }

    private byte[] assembleModeConfig(DeviceInfo deviceInfo, String modeName, String pwd, byte[] onConfigs) {
        // The layout is the onConfigs bytes, then 25 bytes for the name, then one checksum byte.
        // With 4 config bytes the array is 30 long, the name sits at 4 to 28 and the checksum at
        // 29.
        int length = 26 + onConfigs.length;
        byte[] modeConfig = new byte[length];
        try {
            System.arraycopy(onConfigs, 0, modeConfig, 0, onConfigs.length);
            // UTF-8 names longer than 25 bytes are cut to their first 25 bytes.
            byte[] nameBytes = modeName.getBytes("UTF-8");
            System.arraycopy(nameBytes, 0, modeConfig, onConfigs.length, Math.min(nameBytes.length, 25));
            modeConfig[onConfigs.length + 25] = 0x00;
            // last byte holds the additive checksum of all preceding bytes
            for (int i = 0; i < length - 1; i++) {
                // Sums wrap in byte arithmetic, so only the low eight bits of the total remain.
                modeConfig[onConfigs.length + 25] += modeConfig[i];
            }
            return modeConfig;
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the array is returned with the config bytes only and a zero
            // checksum.
            e.printStackTrace();
        }
        return modeConfig;
    }

    public void querySwitchConfig(int type) {
        if (queryConfigSeqH == 0) {
            queryConfigSeqH = netService.getSeqH();
        }
        byte[] types = {(byte) type};
        sendCMD(false, (byte) 0x36, netService.getSeq(queryConfigSeqH), types, null);
    }

    public void setSwitchConfig(byte[] switchNumbers,byte[] appliances,String[] configs) {
        if (setConfigSeqH == 0) {
            setConfigSeqH = netService.getSeqH();
        }
        sendCMD(false, (byte) 0x34, netService.getSeq(setConfigSeqH), assembleSwitchConfig(switchNumbers,appliances,configs), null);
    }

    private byte[] assembleSwitchConfig(byte[] switchNumbers,byte[] appliances,String[] configs) {
        // Byte 0 stays zero. Each switch entry has a 26-byte record from offset 1 + 26 * i, and
        // the checksum follows the last record (offset 27 for one entry).
        int length = 26*switchNumbers.length+2;
        byte[] switchConfig = new byte[length];
        for (int i = 0; i < switchNumbers.length; i++) {
            // Record byte 0 is the switch number and byte 1 the appliance type. The rest depends
            // on the type, and types other than 2 and 3 leave it zero.
            switchConfig[1+26*i]=switchNumbers[i];
            switchConfig[2+26*i]=appliances[i];
            switch (appliances[i]){
                case 2:
                    String hub = configs[i];
                    // A type 2 config is four ampersand-separated fields: hub type, hub switch and
                    // speed as decimal integers, then a box address. A non-numeric field makes
                    // Integer.valueOf throw NumberFormatException.
                    String[] hubStrings = hub.split("&");
                    int hubType=Integer.valueOf(hubStrings[0]);
                    int hubSw=Integer.valueOf(hubStrings[1]);
                    int speed=Integer.valueOf(hubStrings[2]);
                    switchConfig[3+26*i]=(byte)hubType;
                    switchConfig[4+26*i]=(byte)hubSw;
                    // The speed code defaults to 0x10. For the listed hub types, speeds 0 to 3 map
                    // to 0x11 to 0x14, and any other speed keeps 0x10. For example, hub type 29
                    // (0x1D) with speed 2 gives code 0x13.
                    int speedCode=0x10;
                    if (hubType==0x1D||hubType==0x18||hubType==0x1E||hubType==0x19||hubType==0x1F||hubType==0x1A||hubType==0x1C||hubType==0x1B){
                        switch (speed){
                            case 0:
                                speedCode=0x11;
                                break;
                            case 1:
                                speedCode=0x12;
                                break;
                            case 2:
                                speedCode=0x13;
                                break;
                            case 3:
                                speedCode=0x14;
                                break;
                        }
                    }
                    switchConfig[5+26*i]=(byte)speedCode;
                    byte[] boxNumberBytes=ConvertUtils.boxAddrStringToByteArray(hubStrings[3]);
                    // The box address bytes start at record byte 5 and must fit inside the record.
                    System.arraycopy(boxNumberBytes,0,switchConfig,6+26*i,boxNumberBytes.length);
                    if (hubType==0x14){
                        // Hub type 0x14 also stores the raw speed at record byte 13, while record
                        // byte 4 keeps 0x10.
                        switchConfig[14+26*i]=(byte)speed;
                    }
                    break;
                case 3:
                    String ipc = configs[i];
                    try {
                        // Only the first 24 of these bytes fit in the record bytes from offset 3.
                        byte[] ipcByte=ipc.getBytes("UTF-8");
                        System.arraycopy(ipcByte,0,switchConfig,3+26*i,Math.min(ipcByte.length,24));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
            }
        }
        // last byte holds the additive checksum of all preceding bytes
        for (int i = 0; i < length-1; i++) {
            // Byte 0 is always zero, so it adds nothing to this sum.
            switchConfig[length-1] += switchConfig[i];
        }
        return switchConfig;
    }


    public void turnOnAll() {
        // The switching commands use the inherited seqH and offSeqH, which setCMD here does not
        // compare against.
        sendCMD(false, (byte) 0x09, netService.getSeq(seqH), null, null);
    }

    public void turnOffAll() {
        sendCMD(false, (byte) 0x0A, netService.getSeq(offSeqH), null, null);
    }

    public void toggle(int cb) {
        byte[] data = {(byte) cb};
        sendCMD(false, (byte) 0x11, netService.getSeq(seqH), data, null);
    }
    @Override
    public int turnOn(int channel) {
        byte[] data = {(byte) channel};
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x01, seq, data, null);
        // Returns the sequence number so callers can match the reply.
        return seq;
    }
    @Override
    public int turnOff(int channel) {
        byte[] data = {(byte) channel};
        int seq = netService.getSeq(offSeqH);
        sendCMD(false, (byte) 0x02, seq, data, null);
        return seq;
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // If two fields hold the same value, the order of checks decides the tag. A reply matching
        // none keeps whatever super.setCMD set.
        int seqH = status.getSeq() >> 8;
        if (seqH == queryModeSeqH) {
            status.setFunc(0x33);
        } else if (seqH == setModeSeqH) {
            status.setFunc(0x31);
        } else if (seqH == queryConfigSeqH) {
            status.setFunc(0x36);
        } else if (seqH == setConfigSeqH) {
            status.setFunc(0x34);
        }else if (seqH == timeCloseSeqH){
            status.setFunc(0x13);
        }
    }

    @Override
    public int executeCMD(int seq, String cmd) {
        return super.executeCMD(seq, cmd);
    }
    @Override
    public void callbackSuccess(SmartHotelRCUStatus status) {
        super.callbackSuccess(status);
        if(callbackInterface!=null){
            callbackInterface.onSuccess(status);
        }
        if (status!=null){
            // The reply is recorded with a success flag after the listener is notified. A null
            // status still reaches the listener but is not recorded.
            addResponse(status.getSeq(),status.getModelJSONObj(),true);
        }
    }

    @Override
    public void callbackFail(SmartHotelRCUStatus status) {
        super.callbackFail(status);
        if(callbackInterface!=null){
            callbackInterface.onFail(status);
        }
        if (status!=null){
            addResponse(status.getSeq(),status.getModelJSONObj(),false);
        }
    }

}

/*
 * Answers a discovery query received over UDP by turning the incoming Packet into a reply sent
 * back to the sender. process accepts either a broadcast query for the robot device type or a
 * packet whose destination MAC equals this device's eth0 MAC, then fills in the local IP, the
 * local MAC, the sender's address and an encrypted identity payload. It returns null when the
 * packet is not for this device or encryption fails.
 */
package com.evsabex.voicebox.protocol;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.util.ConvertUtil;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.evsabex.voicebox.util.SystemUtil;
import com.evsabex.voicebox.util.VendorUtil;

import java.util.Arrays;

public class UDPRobotHandler {

    private final static String TAG = "UDPRobotHandler";
    String mIP;
    int mPort;
    Packet mPkt;

    public UDPRobotHandler(Packet pkt, String remoteIp, int remotePort) {
        mPkt = pkt;
        mIP = remoteIp;
        mPort = remotePort;
    }

    public Packet process() {
        int localIP = ConvertUtil.byteToInt2(ConvertUtil.ipToBytes(SystemUtil.getLocalInetAddress().getHostAddress()));
        GLog.i(TAG, "local ip:" + SystemUtil.getLocalInetAddress().getHostAddress());
        byte[] ethMac = new byte[8];
        byte[] tmp = ConvertUtil.hexStringToBytes(SystemUtil.getEth0MacAddress().replace(":", ""));
        // The eth0 MAC is right-padded with zeros to 8 bytes to match the 8-byte MAC fields; this
        // copy needs the decoded MAC to be at most 8 bytes.
        System.arraycopy(tmp, 0, ethMac, 0, tmp.length);
        byte[] deviceMAC = mPkt.getDstMac();
        GLog.i(TAG, "local mac:" + ConvertUtils.boxAddrByteArrayToString(tmp) + " det mac:" + ConvertUtils.boxAddrByteArrayToString(deviceMAC));

        // 只处理广播查询(目的MAC为0且设备类型为机器人)或发给本机MAC的报文
        if ((deviceMAC[0] | deviceMAC[1] | deviceMAC[2] | deviceMAC[3]) != 0
                || mPkt.getDeviceType() != DeviceDefines.DEVICE_ROBOT) {
            // Reached when the packet is not a broadcast robot query; only an exact match with the
            // padded 8-byte local MAC goes on.
            if (!Arrays.equals(ethMac, deviceMAC)) {
                return null;
            }
        }
        GLog.i(TAG, "receive query function.");
        mPkt.setFunc((byte) -9);
        mPkt.setSrc_ip(ConvertUtils.intToBytes2(localIP));
        byte[] macBytes = new byte[8];
        System.arraycopy(tmp, 0, macBytes, 0, tmp.length);
        mPkt.setDstMac(macBytes);
        mPkt.setDestIp(mIP);
        mPkt.setDestPort(mPort);
        mPkt.setIsResend(false);
        GLog.d(TAG, "VendorUtil.SN:" + VendorUtil.SN);
        try {
            String customerVid = Encoder.encryptDES(VendorUtil.VENDORID);
            String SN = Encoder.encryptDES(VendorUtil.SN);
            String deviceID = Encoder.encryptDES(VendorUtil.deviceID);
            // The payload is the three DES-encrypted values joined by commas; an exception from
            // any encryption makes process return null.
            String deviceSSID = customerVid + "," + SN + "," + deviceID;
            mPkt.setData(deviceSSID.getBytes());
            return mPkt;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

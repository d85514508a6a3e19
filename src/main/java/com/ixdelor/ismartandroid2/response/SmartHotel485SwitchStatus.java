/*
 * Decodes hotel RS-485 switch replies into fields chosen by func. The result is a switch count, a
 * bit mask of on switches, a raw per-switch config array, or one decoded user-config string. The
 * constructor records the signal and status 3, then calls explainData. It drops to status 0 when
 * the payload is null or empty or any exception escapes, including index errors from short
 * payloads. isOn tests bits of the mask that the -2 query fills.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店485开关状态
 */
public class SmartHotel485SwitchStatus extends Status {

    private final String TAG = SmartHotel485SwitchStatus.class.getSimpleName();
    private int switchStatus;
    private int switchNumber;
    private String userName;
    private byte[] road;
    private String roomName;
    private byte[] switchConfigs;
    /**
     * Each entry is "sceneId&productId&actionId&mac" for config type 2, a decoded name for type 3,
     * or an empty string for any other type.
     */
    private List<String> userConfigs;

    public SmartHotel485SwitchStatus(Packet packet) {
        super(packet);
        try {
            GLog.e(TAG, packet.toString() + "");
            if (packet.getFunc() == 0) {
                GLog.d(TAG, "回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d(TAG, "回调成功函数 seq:" + seq);
                setSignal(packet.getSignal());
                status = 3;
                if (!explainData(packet.getData())) {
                    GLog.d(TAG, "解析数据出错 seq:" + seq);
                    status = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d(TAG, "解析数据出错 seq:" + seq);
            status = 0;
        }
    }

    /**
     * 解析数据
     */
    private boolean explainData(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }

        GLog.d(TAG, "func:" + func);
        // func is the inherited field; explainData branches on it but does not change it.
        switch (func) {

            case 0x24://注销用户，退房
                // The way count is read unsigned here, as in case 0x32, so bytes
                // 0x80-0xFF come out positive.
                switchNumber = data[0] & 0xFF;
                break;
            case -2://查询控制
                switchNumber = data[0] & 0xFF;
                // Bytes 1-7 form a little-endian value, but the int cast keeps only the low 32
                // bits, so bytes 5-7 have no effect. For example, byte 1 = 0x05 with the rest 0
                // gives 5, meaning switches 0 and 2 are on. At least 8 bytes are needed.
                switchStatus = (int) ((data[1] & 0xFF) + ((data[2] & 0xFF) << 8) + ((data[3] & 0xFF) << 16)
                        + ((long) (data[4] & 0xFF) << 24) + ((long) (data[5] & 0xFF) << 32) + ((long) (data[6] & 0xFF) << 40)
                        + ((long) (data[7] & 0xFF) << 48));
                break;

            case 0x32:
                switchNumber = data[0] & 0xFF;
                // Everything after the count byte is copied as is, so a 1-byte payload gives an
                // empty array.
                switchConfigs = new byte[data.length - 1];
                for (int i = 1; i < data.length; i++) {
                    switchConfigs[i - 1] = data[i];
                }
                break;
            case 0x37:
                // count is fixed at 1, so the loop runs once with i = 0 and the 25-byte stride in
                // the offsets is never applied.
                int count = 1;
                road = new byte[count];
                switchConfigs = new byte[count];
                userConfigs = new ArrayList<String>();
                try {
                    for (int i = 0; i < count; i++) {
                        String userConfig = "";
                        // Byte 0 is the switch road and byte 1 is the config type that picks the
                        // decoding below.
                        road[i] = data[0];
                        switchConfigs[i] = data[1];
                        switch (switchConfigs[i]) {
                            case 2://场景灯内容：场景Id（1）+灯状态（1）+灯mac地址(8)
                                int sceneId = data[2 + 25 * i] & 0xff;
                                int productId = data[3 + 25 * i] & 0xff;
                                int actionId = data[4 + 25 * i] & 0xff;
                                // Scene ids 24 to 31 remap action codes 17-20 to 0-3 (e.g. 18
                                // becomes 1); other codes pass through unchanged.
                                if (sceneId == 29 || sceneId == 24 || sceneId == 30 || sceneId == 25 || sceneId == 31 || sceneId == 26 || sceneId == 28 || sceneId == 27) {
                                    switch (actionId) {
                                        case 17://04 停止 0x11	0
                                            actionId = 0;
                                            break;
                                        case 18://05 开合 0x12    1
                                            actionId = 1;
                                            break;
                                        case 19://06 暂停 0x13    2
                                            actionId = 2;
                                            break;
                                        case 20://07 关合 0x14    3
                                            actionId = 3;
                                            break;
                                    }
                                }
                                byte[] mac = new byte[8];
                                // Bytes 5-12 are the 8-byte MAC, so this case needs at least 13
                                // bytes, or 14 for scene 19.
                                System.arraycopy(data, i * 25 + 5, mac, 0, 8);
                                String macStr = ConvertUtils.boxAddrByteArrayToString(mac);
                                if (sceneId == 19) {
                                    // Scene 19 takes its action from byte 13, right after the MAC,
                                    // read signed.
                                    actionId = data[13 + i * 25];
                                }
                                // Example: scene 29, product 3, action 18 gives "29&3&1&" followed
                                // by the MAC string.
                                userConfig = sceneId + "&" + productId + "&" + actionId + "&" + macStr;
                                break;
                            case 3://内容为7位用户名+1位显示
                                byte[] userConfigByte = new byte[24];
                                // Bytes 2-25 are decoded as UTF-8 and NUL padding is removed, so
                                // the payload needs 26 bytes.
                                System.arraycopy(data, 2 + i * 25, userConfigByte, 0, 24);
                                userConfig = new String(userConfigByte, "utf-8").replace("\0", "");
                                break;
                        }
                        GLog.d(TAG, "i=" + switchConfigs[i] + "   userConfig:" + userConfig);
                        userConfigs.add(userConfig);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        return true;
    }


    public int getSwitchNumber() {//开关总路数
        return switchNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoomName() {
        return roomName;
    }

    public byte[] getSwitchConfig() {
        return switchConfigs;
    }

    public List<String> getUserConfig() {
        return userConfigs;
    }

    @Override
    public boolean isOn(int index) {//每一路开关是否打开,根据开关状态(二进制)
        // Same bit test on the query mask: index 2 checks mask value 4.
        return (switchStatus & (int) Math.pow(2, index)) == (int) Math.pow(2, index);
    }

}

/*
 * Parses a reply packet from a four-channel wall switch into relay states and per-channel mode
 * codes. Depending on func, it also reads either per-channel user configs or a user and room name.
 * The constructor sets status to 3 and then lets explainData fill fields by func (53, 50 or -2). A
 * false return or any exception drops status to 0. Accessors expose the parsed values, and
 * getStatus folds the four relay flags into a bitmask only while status is 3.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Status of a four-channel wall switch with per-channel modes. func 0 means failure (status 0);
 * otherwise status is 3 unless explainData returns false or throws.
 */
public class SmartWallSwitchStatus extends Status {

    private boolean switchOneOn;//开关1
    private boolean switchTwoOn;//开关2
    private boolean switchThreeOn;//开关3
    private boolean switchFourOn;//开关4

    /**
     * Mode code per channel, indexed 0 to 3. It holds raw bytes for func 50 and -2, and 2-bit
     * values for func 53.
     */
    private int[] switchConfigs = new int[4];
    private String userName;//智能开关名称
    private String roomName;//智能开关房间
    /**
     * Stays null unless a func 53 payload is parsed. It then holds exactly one entry per channel,
     * empty for modes other than 2 and 3.
     */
    private List<String> userConfigs;

    public SmartWallSwitchStatus(Packet packet) {
        super(packet);
        try {
            if (packet.getFunc() == 0) {
                GLog.d("CallbackManager", "SmartWallSwitchStatus回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d("CallbackManager", "SmartWallSwitchStatus回调成功函数 seq:" + seq);
                // The signal is recorded before parsing, so it is kept even if parsing later
                // fails.
                setSignal(packet.getSignal());
                status = 3;
                // A payload too short for the offsets read below makes the array access throw,
                // which lands in the catch and also yields status 0.
                boolean ok = explainData(packet.getData());
                if (!ok) {
                    status = 0;
                    GLog.d("CallbackManager", "SmartWallSwitchStatus解析数据出错 seq:" + seq);
                }
            }
        } catch (Exception e2) {
            status = 0;
            e2.printStackTrace();
            GLog.d("CallbackManager", "wallSwtchCallBack解析数据出错 seq:" + seq);
        }
    }

    private boolean explainData(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }

        GLog.d("CallbackManager", "func:" + this.func);
        // A func other than 53, 50 or -2 parses nothing but still returns true, leaving status at
        // 3.
        switch (this.func) {
            case 53:
                if (!checkDataValidity(data)) {
                    return false;
                }
                //继电器是否打开
                switchOneOn = (data[0] == 1);
                // Relay bytes 0 to 3 map to channels one to four; only a value of exactly 1 means
                // on, and 0, 2 or anything else reads as off.
                switchTwoOn = (data[1] == 1);
                switchThreeOn = (data[2] == 1);
                switchFourOn = (data[3] == 1);

                //开关配置
                switchConfigs[0] = data[4] >> 6 & 0x03;
                // Byte 4 packs four 2-bit modes, with channel 0 in the top two bits, and masking
                // with 0x03 after the shift discards the sign extension of a negative byte. For
                // example, 0xB4 (1011 0100) gives channel 0 = 2, channel 1 = 3, channel 2 = 1 and
                // channel 3 = 0.
                switchConfigs[2] = data[4] >> 2 & 0x03;
                switchConfigs[1] = data[4] >> 4 & 0x03;
                switchConfigs[3] = data[4] & 0x03;

                GLog.d("CallbackManager", "switchConfigs[0]:" + switchConfigs[0] + "switchConfigs[1]:" + switchConfigs[1]);
                GLog.d("CallbackManager", "switchConfigs[2]:" + switchConfigs[2] + "switchConfigs[3]:" + switchConfigs[3]);

                //开关用户配置
                userConfigs = new ArrayList<String>();
                try {
                    // Each channel owns a 24-byte block starting at 5 + i*24, so channel 3's block
                    // spans bytes 77 to 100 and a mode 2 or 3 there needs at least 101 bytes.
                    for (int i = 0; i < switchConfigs.length; i++) {
                        String userConfig = "";
                        switch (switchConfigs[i]) {
                            case 2:
                                // A mode 2 block holds the class at offset 0, the control code at
                                // 1 and the count at 2, then an 8-byte address at offsets 3 to 10.
                                // The three single bytes are read unsigned.
                                int className = data[5 + i * 24] & 0xff;
                                int controlCode = data[6 + i * 24] & 0xff;
                                int count = data[7 + i * 24] & 0xff;
                                //窗帘与开关下发的命令相反
                                if (className == 0x1d || className == 0x18 || className == 0x1e || className == 0x19
                                        || className == 0x1f || className == 0x1a || className == 0x1c || className == 0x1b) {
                                    // For the listed class values, counts 0x11 to 0x14 are
                                    // remapped to 0 to 3, and any other count passes through
                                    // unchanged.
                                    switch (count) {
                                        case 0x11:
                                            count = 0;
                                            break;
                                        case 0x12:
                                            count = 1;
                                            break;
                                        case 0x13:
                                            count = 2;
                                            break;
                                        case 0x14:
                                            count = 3;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                byte[] userAddr = new byte[8];
                                System.arraycopy(data, 8 + i * 24, userAddr, 0, 8);
                                String userAddress = ConvertUtils.boxAddrByteArrayToString(userAddr);
                                // Example: class 0x1d, control 5 and count 0x12 become "29&5&1&"
                                // followed by the converted address.
                                userConfig = className + "&" + controlCode + "&" + count + "&" + userAddress;
                                break;
                            case 3:
                                byte[] userName = new byte[24];
                                // Mode 3 takes the whole 24-byte block as UTF-8 text and strips
                                // every NUL, so padding disappears wherever it sits.
                                System.arraycopy(data, 5 + i * 24, userName, 0, 24);
                                userConfig = new String(userName, "utf-8");
                                userConfig = userConfig.replace("\0", "");
                                break;
                            // Modes 0 and 1 and any other value add an empty string, keeping the
                            // list index aligned with the channel index.
                            case 0:
                            default:
                                break;
                        }
                        GLog.d("CallbackManager", "i=" + i + "   userConfig:" + userConfig);
                        userConfigs.add(userConfig);
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                break;
            case 50:
                if (!checkDataValidity(data)) {
                    return false;
                }
                //继电器是否打开
                switchOneOn = (data[0] == 1);
                switchTwoOn = (data[1] == 1);
                switchThreeOn = (data[2] == 1);
                switchFourOn = (data[3] == 1);

                // Func 50 stores mode bytes unmasked and signed, so a byte above 0x7F becomes a
                // negative mode.
                switchConfigs[0] = data[4];
                switchConfigs[1] = data[5];
                switchConfigs[2] = data[6];
                switchConfigs[3] = data[7];

                //获取智能开关用户信息
                try {
                    byte[] userName = new byte[25];
                    // The user name sits in bytes 19 to 43 and the room name in bytes 44 to 67, so
                    // the payload needs at least 68 bytes; bytes 8 to 18 are not read.
                    System.arraycopy(data, 19, userName, 0, 25);
                    this.userName = new String(userName, "utf-8");
                    this.userName = this.userName.replace("\0", "");
                    byte[] roomName = new byte[24];
                    System.arraycopy(data, 44, roomName, 0, 24);
                    this.roomName = new String(roomName, "utf-8");
                    this.roomName = this.roomName.replace("\0", "");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                GLog.d("CallbackManager", "userName:" + userName + "roomName:" + roomName);
                break;
            case -2:
                // Func -2 reads the same first eight bytes as func 50 and nothing after them.
                switchOneOn = (data[0] == 1);
                switchTwoOn = (data[1] == 1);
                switchThreeOn = (data[2] == 1);
                switchFourOn = (data[3] == 1);

                switchConfigs[0] = data[4];
                switchConfigs[1] = data[5];
                switchConfigs[2] = data[6];
                switchConfigs[3] = data[7];
                break;
        }
        return true;

    }


    public boolean isSwitchOneOn() {
        return switchOneOn;
    }

    public void setSwitchOneOn(boolean switchOneOn) {
        this.switchOneOn = switchOneOn;
    }

    public boolean isSwitchTwoOn() {
        return switchTwoOn;
    }

    public void setSwitchTwoOn(boolean switchTwoOn) {
        this.switchTwoOn = switchTwoOn;
    }

    public boolean isSwitchThreeOn() {
        return switchThreeOn;
    }

    public void setSwitchThreeOn(boolean switchThreeOn) {
        this.switchThreeOn = switchThreeOn;
    }

    public boolean isSwitchFourOn() {
        return switchFourOn;
    }

    public void setSwitchFourOn(boolean switchFourOn) {
        this.switchFourOn = switchFourOn;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getRoomName() {
        return this.roomName;
    }

    /**
     * Returns the field itself, so writes into the returned array change this object's modes.
     */
    public int[] getSwitchConfig() {
        return switchConfigs;
    }

    public List<String> getUserConfig() {
        return userConfigs;
    }


    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    @Override
    public boolean isOn(int channel) {
        // Channels 0 to 3 map to switches one to four, and any other index returns false.
        switch (channel) {
            case 0:
                return switchOneOn;
            case 1:
                return switchTwoOn;
            case 2:
                return switchThreeOn;
            case 3:
                return switchFourOn;
            default:
                return false;
        }
    }

    @Override
    public int getStatus() {
        // Bit i is set when channel i is on; for example, switches one and three on give 0x01 +
        // 0x04 = 5. Any status other than 3 yields 0 whatever the flags are.
        int status_b = 0;
        if (this.status == 3) {
            if (switchOneOn) {
                status_b += 0x01;
            }
            if (switchTwoOn) {
                status_b += 0x02;
            }
            if (switchThreeOn) {
                status_b += 0x04;
            }
            if (switchFourOn) {
                status_b += 0x08;
            }
        }
        return status_b;
    }

}

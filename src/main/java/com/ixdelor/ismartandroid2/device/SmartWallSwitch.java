/*
 * Drives a wall switch through per-channel on/off commands and configuration frames for modes and
 * switch buttons, and maps replies back to a function code. turnOn and turnOff cache one sequence
 * high part per channel and direction, and setCMD compares a reply's seq >> 8 with those cached
 * values to set func to the matching command id. turnOn(int) also overwrites the inherited seqH,
 * so later seqH-based commands (queries, configuration, takeBackSwitch and the no-argument
 * turnOn/turnOff) use the last switched-on channel's high part. Both assemble methods build
 * fixed-size frames ending in a wrapping byte sum.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.response.SmartWallSwitchStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.UnsupportedEncodingException;

public class SmartWallSwitch extends SmartDevice<SmartWallSwitchStatus> {
    /**
     * These are cached high parts, where 0 means not fetched yet. The names count from one while
     * the channel argument counts from zero, so channel 1 uses the two* fields.
     */
    private int oneOff, oneOn, twoOff, twoOn, threeOff, threeOn, fourOff, fourOn;

    public SmartWallSwitch(int deviceType, int subDeviceType, String addr,
            String zoneNumber) {
        super(deviceType, subDeviceType, addr, zoneNumber);
    }

    /**
     * 查询模式配置
     */
    public void queryModeConfig() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x33, seq, null, null);
    }

    /**
     * 设置模式配置
     * 
     * @param info
     *            设备信息
     * @param name
     *            名字
     * @param desc
     *            备注
     * @param plan
     *            控制计划(前四项)
     */
    public void setModeConfig(DeviceInfo info, String name, String desc,
            int[] plan) {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x31, seq,
                assembleModeConfig(info, name, desc, plan), null);
    }

    /**
     * 组装模式配置信息用来发送
     * 
     * @param deviceInfo
     *            在网关中的设备信息
     * @param name
     *            模式名字(界面显示的名字)
     * @param desc
     *            模式的备注
     * @param controlPlane
     *            模式的控制计划
     * @return 末字节为校验和的配置数据
     */
    private byte[] assembleModeConfig(DeviceInfo deviceInfo, String name,
            String desc, int[] controlPlane) {
        // 69 bytes: 0–3 zero, 4–7 the first four plan values, 8 device type, 9 version, 10 fixed
        // at 0xfc, 11 onward the address bytes, 19–43 name, 44–67 description, and 68 the sum. A
        // plan shorter than four entries throws ArrayIndexOutOfBoundsException, which the encoding
        // catch does not handle.
        byte[] cmdData = new byte[69];
        for (int i = 0; i < 4; i++) {
            cmdData[i] = 0x00;
        }

        try {
            for (int i = 4; i < 8; i++) {
                cmdData[i] = (byte) controlPlane[i - 4];
            }
            // 设备类型与版本
            cmdData[8] = (byte) deviceInfo.getDevicetype();
            cmdData[9] = (byte) deviceInfo.getVer();
            cmdData[10] = (byte) 0xfc;

            byte[] addrByte = ConvertUtils.boxAddrStringToByteArray(deviceInfo
                    .getAddr());
            // The name is written next, so it overwrites any address bytes that reach past offset
            // 18.
            System.arraycopy(addrByte, 0, cmdData, 11, addrByte.length);

            // 模式的名字
            byte[] nameByte = name.getBytes("UTF-8");
            // The name has 25 bytes before the description; a longer name is cut to 25 bytes.
            System.arraycopy(nameByte, 0, cmdData, 19, Math.min(nameByte.length, 25));

            // 模式的描述
            byte[] descByte = desc.getBytes("UTF-8");
            // The description has 24 bytes (44 to 67). Longer text is cut to 24 bytes.
            System.arraycopy(descByte, 0, cmdData, 44, Math.min(descByte.length, 24));

            // The checksum is the plain byte sum of bytes 0–67 with wraparound, stored
            // uncomplemented in the last byte, which starts at 0.
            for (int i = 0; i < cmdData.length - 1; i++) {
                cmdData[cmdData.length - 1] += cmdData[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cmdData;
    }

    /**
     * 查询开关配置信息
     */
    public void querySwitchConfig() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x36, seq, null, null);
    }

    /**
     * 设置开关配置信息
     * 
     * @param switchType
     *            开关类型
     * @param switchConfig
     *            每个开关的配置,不需要配置时为空。
     *            类型2:编号&序号&图标&设备地址, 类型3:名字
     */
    public void setSwitchConfig(int[] switchType, String[] switchConfig) {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x34, seq,
                assembleSwitchConfig(switchType, switchConfig), null);
    }

    /**
     * 组装开关的配置信息
     * 
     * @param switchType
     *            每个通道的开关类型。
     * @param switchConfig
     *            每个通道的配置
     * @return 末字节为校验和的配置数据
     */
    private byte[] assembleSwitchConfig(int[] switchType, String[] switchConfig) {
        // 102 bytes: 0–3 zero, byte 4 the packed channel types, four 24-byte blocks at 5, 29, 53
        // and 77, and the sum in byte 101. Both arrays need four entries.
        byte[] cmdData = new byte[102];
        for (int i = 0; i < 4; i++) {
            cmdData[i] = 0x00;
        }
        // 四个通道的类型各占两位
        cmdData[4] = (byte) ((byte) switchType[0] << 6 | (byte) switchType[1] << 4
                | (byte) switchType[2] << 2 | (byte) switchType[3]);

        for (int i = 0; i < 4; i++) {
            if (switchType[i] == 1) {
                for (int j = 0; j < 24; j++) {
                    cmdData[5 + i * 24 + j] = 0x00;
                }
            } else if (switchType[i] == 2) {
                // A type 2 entry is split on '&'. A missing part throws
                // ArrayIndexOutOfBoundsException and a non-numeric one throws
                // NumberFormatException.
                String[] configArr = switchConfig[i].split("&");

                int scene = Integer.valueOf(configArr[0]);
                int sceneNum = Integer.valueOf(configArr[1]);
                int lightIcon = Integer.valueOf(configArr[2]);

                cmdData[5 + i * 24] = (byte) scene;
                cmdData[5 + i * 24 + 1] = (byte) sceneNum;

                // The icon value defaults to 0x10. Only scenes 24–31 map icons 0–3 to 0x11–0x14:
                // scene 25 with icon 2 gives 0x13, while scene 5 gives 0x10 whatever the icon.
                int lightIconValue = 0x10;
                switch (scene) {
                case 30:
                case 29:
                case 31:
                case 26:
                case 25:
                case 24:
                case 28:
                case 27:
                    // 这些编号按图标取值
                    switch (lightIcon) {
                    case 0:
                        lightIconValue = 0x11;
                        break;
                    case 1:
                        lightIconValue = 0x12;
                        break;
                    case 2:
                        lightIconValue = 0x13;
                        break;
                    case 3:
                        lightIconValue = 0x14;
                        break;
                    default:
                        break;
                    }
                    break;

                default:
                    break;
                }
                // 灯的图标
                cmdData[5 + i * 24 + 2] = (byte) lightIconValue;
                // 设备地址
                byte[] devAddrBytes = ConvertUtils
                        .boxAddrStringToByteArray(configArr[3]);
                System.arraycopy(devAddrBytes, 0, cmdData, 5 + i * 24 + 3,
                        devAddrBytes.length);

                // Clearing block bytes 11–23 after the address copy leaves at most eight address
                // bytes in the block.
                for (int j = 11; j < 24; j++) {
                    cmdData[5 + i * 24 + j] = 0x00;
                }
            } else if (switchType[i] == 3) {
                // 名字
                try {
                    // The name has the 24-byte block; longer text is cut to 24 bytes.
                    byte[] nameBytes = switchConfig[i].getBytes("UTF-8");
                    System.arraycopy(nameBytes, 0, cmdData, 5 + i * 24,
                            Math.min(nameBytes.length, 24));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Type 0 and types above 3 get a zeroed block, as type 1 does.
                for (int j = 0; j < 24; j++) {
                    cmdData[5 + i * 24 + j] = 0x00;
                }
            }
        }

        // This is the same wrapping, uncomplemented sum used by the mode frame, taken over bytes
        // 0–100.
        for (int i = 0; i < cmdData.length - 1; i++) {
            cmdData[cmdData.length - 1] += cmdData[i];
        }
        return cmdData;
    }

    /**
     * 开启自定义模式
     */
    public void turnOn() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x09, seq, null, null);
    }

    /**
     * 关闭自定义模式
     */
    public void turnOff() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x0a, seq, null, null);
    }

    /**
     * 取回开关
     * 
     * @param channel
     *            通道号范围[2,4],其他值按通道1处理
     */
    public void takeBackSwitch(int channel) {
        int cmdId = 0;
        switch (channel) {
        case 2:
            cmdId = 0x12;
            break;
        case 3:
            cmdId = 0x13;
            break;
        case 4:
            cmdId = 0x14;
            break;

        default:
            cmdId = 0x11;
            break;
        }

        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) cmdId, seq, null, null);
    }

    @Override
    public int turnOn(int channel) {
        int cmdId = 0;
        int seq = 0;
        // The channel is zero-based: 1–3 pick the second to fourth switch, and 0 or any other
        // value falls to the first. For example, channel 2 sends 0x05 using threeOn's high part,
        // and each off id in turnOff is one higher than its on id.
        switch (channel) {
        case 1:
            if (twoOn == 0) {
                twoOn = netService.getSeqH();
            }
            seq = netService.getSeq(twoOn);
            cmdId = 0x03;
            break;
        case 2:
            if (threeOn == 0) {
                threeOn = netService.getSeqH();
            }
            seq = netService.getSeq(threeOn);
            cmdId = 0x05;
            break;
        case 3:
            if (fourOn == 0) {
                fourOn = netService.getSeqH();
            }
            seq = netService.getSeq(fourOn);
            cmdId = 0x07;
            break;
        default:
            if (oneOn == 0) {
                oneOn = netService.getSeqH();
            }
            seq = netService.getSeq(oneOn);
            cmdId = 0x01;
            break;
        }
        // turnOff stores its high part into offSeqH instead, so only switching on changes seqH.
        seqH = seq >> 8;
        sendCMD(false, (byte) cmdId, seq, null, null);
        return seq;
    }

    @Override
    public int turnOff(int channel) {
        int cmdId = 0;
        int seq = 0;
        switch (channel) {
        case 1:
            if (twoOff == 0) {
                twoOff = netService.getSeqH();
            }
            seq = netService.getSeq(twoOff);
            cmdId = 0x04;
            break;
        case 2:
            if (threeOff == 0) {
                threeOff = netService.getSeqH();
            }
            seq = netService.getSeq(threeOff);
            cmdId = 0x06;
            break;
        case 3:
            if (fourOff == 0) {
                fourOff = netService.getSeqH();
            }
            seq = netService.getSeq(fourOff);
            cmdId = 0x08;
            break;
        default:
            if (oneOff == 0) {
                oneOff = netService.getSeqH();
            }
            seq = netService.getSeq(oneOff);
            cmdId = 0x02;
            break;
        }
        offSeqH = seq >> 8;
        sendCMD(false, (byte) cmdId, seq, null, null);
        return seq;
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // A cached field still at 0 matches any reply whose high part is 0, and the checks run in
        // order, so such a reply gets func 2 while oneOff is unset. Anything unmatched, fourOn
        // included, gets 7.
        int seq = (status.getSeq()) >> 8;
        // 将不同的cmd命令的seq全部转换成Status对象的func值，以方便调用。
        if (seq == oneOff) {
            status.setFunc(2);
        } else if (seq == oneOn) {
            status.setFunc(1);
        } else if (seq == twoOff) {
            status.setFunc(4);
        } else if (seq == twoOn) {
            status.setFunc(3);
        } else if (seq == threeOff) {
            status.setFunc(6);
        } else if (seq == threeOn) {
            status.setFunc(5);
        } else if (seq == fourOff) {
            status.setFunc(8);
        } else {
            status.setFunc(7);
        }
    }

    @Override
    public void callbackSuccess(SmartWallSwitchStatus status) {
        // The parent's handling runs first, then the listener is notified, then the reply is
        // stored as a success.
        super.callbackSuccess(status);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), true);
        }
    }

    @Override
    public void callbackFail(SmartWallSwitchStatus status) {
        super.callbackFail(status);
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }

    @Override
    public int executeCMD(int cmd, String param) {
        return super.executeCMD(cmd, param);
    }
}

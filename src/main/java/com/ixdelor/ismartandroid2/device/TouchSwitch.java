/*
 * Binds a touch switch box to a name and to a list of devices or scenes. match packs them into the
 * inherited data buffer and starts status polling, and stopMatch stops it. getStatusMethod sends
 * whatever that buffer holds as function 1, so the buffer must be built before polling starts.
 * Replies come back through callbackSuccess and callbackFail, which pass them on to
 * callbackInterface when one is set.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.response.TouchSwitchStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.UnsupportedEncodingException;

public class TouchSwitch extends AbstarctDevice<TouchSwitchStatus> {

    public TouchSwitch(String addr, String deviceName) {
        super(98, 0, addr, deviceName);
    }

    /**
     * 匹配 （把盒子和其电器绑定在一起，可以查出当前电器状态值和盒子名称。
     */
    public void match(String name, BaseModel[] deviceInfo) {
        // buildData must run first, because startStatus leads to requests that carry the data
        // buffer.
        buildData(name, deviceInfo);
        startStatus();
    }

    /**
     * 解除电器绑定
     */
    public void stopMatch() {
        stopStatus();
    }

    /**
     * The 260-byte buffer is laid out as follows. Bytes 0-25 hold the box name. Each DeviceInfo at
     * list position i fills a 13-byte slot starting at 26 + i*13, holding type, version, backlight
     * and an 8-byte address. Each SceneInfo at position i writes its name into a 26-byte field
     * starting at 104 + i*26. Null entries leave their bytes at zero.
     */
    private void buildData(String name, BaseModel[] deviceInfo) {
        data = new byte[260];
        for (int i = 0; i < deviceInfo.length; i++) {
            BaseModel b = deviceInfo[i];
            if (b != null) {
                if (b instanceof DeviceInfo) {
                    DeviceInfo info = (DeviceInfo) b;
                    // The backlight code defaults to 0x10. For device types 24 to 31 it follows
                    // switchNum: 0..3 map to 0x11..0x14, so switchNum 2 gives 0x13. Any other
                    // switchNum keeps 0x10.
                    int backLight = 0x10;
                    data[26 + i * 13] = (byte) (info.getDevicetype() & 0xFF);
                    data[27 + i * 13] = (byte) info.getVer();
                    int dType = info.getDevicetype();
                    if (dType == 29
                            || dType == 28
                            || dType == 31
                            || dType == 30
                            || dType == 24
                            || dType == 27
                            || dType == 26
                            || dType == 25) {
                        int changel = info.switchNum;
                        switch (changel) {
                            case 0:
                                backLight = 0x11;
                                break;
                            case 1:
                                backLight = 0x12;
                                break;
                            case 2:
                                backLight = 0x13;
                                break;
                            case 3:
                                backLight = 0x14;
                                break;
                        }
                    }
                    // This is the same as 28 + i*13, the third byte of the slot; for i = 1 that is
                    // byte 41.
                    data[2 + i * 13 + 26] = (byte) backLight;
                    byte[] addr = ConvertUtils.boxAddrStringToByteArray(info.getAddr());
                    System.arraycopy(addr, 0, data, 3 + i * 13 + 26, 8);
                } else if (b instanceof SceneInfo) {
                    SceneInfo info = (SceneInfo) b;
                    // getBytes() here uses the platform default charset, while the box name below
                    // is encoded as UTF-8. Longer names are cut to 26 bytes.
                    byte[] bName = info.getName().getBytes();
                    System.arraycopy(bName, 0, data, 104 + i * 26, Math.min(bName.length, 26));
                }
            }
        }
        try {
            // The name is written last but only touches bytes 0-25, so it never overlaps the
            // device slots.
            byte[] byteName = name.getBytes("UTF-8");
            System.arraycopy(byteName, 0, data, 0, Math.min(byteName.length, 26));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void getStatusMethod(int seqInt) {
        // Every status request carries the full bound layout as its payload.
        sendCMD(false, (byte) 1, seqInt, data, null);
    }

    @Override
    public void callbackSuccess(TouchSwitchStatus status) {
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
    }

    @Override
    public void callbackFail(TouchSwitchStatus status) {
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
    }
}

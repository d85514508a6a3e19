/*
 * Built by instance from a device message: msgType selects type, and the first content byte gives
 * result. An unknown message type leaves type 0. Null or empty content leaves result -1.
 */
package com.bradavan.dtcloud.push;

/**
 * 固件升级结果：7801 为第 1 类（查询 / 开始的答复），7802 为第 2 类（升级进度），内容首字节为结果码
 */
public class DTFirmwareUpgradeResult {

    private String mac;
    private int type;
    private int result = -1;

    public static DTFirmwareUpgradeResult instance(String mac, String msgType, byte[] content) {
        DTFirmwareUpgradeResult r = new DTFirmwareUpgradeResult();
        r.mac = mac;
        if ("7801".equals(msgType)) {
            r.type = 1;
        } else if ("7802".equals(msgType)) {
            r.type = 2;
        }
        if (content != null && content.length > 0) {
            // Masked to 0..255, so the byte 0x85 reads as 133 rather than -123.
            r.result = content[0] & 0xff;
        }
        return r;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }
}

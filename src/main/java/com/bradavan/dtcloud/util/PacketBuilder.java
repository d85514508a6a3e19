/*
 * Builds protocol frames as hex strings, short frames starting EEEE and long ones starting AA,
 * each ending in the one-byte checksum from ByteUtils. It also prepends uid or app-id headers to
 * byte bodies. The two hex builders share one static sequence counter, so a call to either one
 * advances it.
 */
package com.bradavan.dtcloud.util;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.config.AppConstants;

/**
 * @description 自定义数据包
 *
 */
public class PacketBuilder {

    /**
     * Incremented before use and wrapped after 0xFF, so frames carry 1 to 255 and then 0.
     */
    public static int sequence = 0;

    private static String protocolVersion = "1000";
    private static String sourceId = "00000000";
    private static String targetId = "00000000";


    /**
     * 构建短数据包(以EEEE开头)
     * @param cmd 不足4位补0
     */
    public static String buildHexPacket(String cmd, String data) {
        // Null data yields a frame with no payload.
        if (data == null) data = "";

        sequence++;
        if (sequence > 0xFF) {
            sequence = 0x00;
        }

        String sn = Integer.toHexString(sequence);
        if (sn.length() % 2 != 0) {
            sn = "0" + sn;
        }

        // Data is hex, two characters per byte. The 8 covers two marker bytes, two length bytes,
        // the sequence, two command bytes and the checksum, so the field equals the whole frame
        // length.
        int len = data.length() / 2 + 8;
        String hexLen = Integer.toHexString(len);
        // Padded to four hex digits, or cut to the last four.
        if (hexLen.length() != 4) {
            hexLen = ("0000" + hexLen);
            hexLen = hexLen.substring(hexLen.length() - 4);
        }

        // Commands are left-padded with zeros to four hex digits; longer ones keep only their last
        // four.
        if (cmd.length() != 4) {
            cmd = ("0000" + cmd);
            cmd = cmd.substring(cmd.length() - 4);
        }

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("EEEE");
        sBuilder.append(hexLen);
        sBuilder.append(sn);
        sBuilder.append(cmd);
        sBuilder.append(data);

        // Worked example: cmd "1", data "AB" and sequence 1 give EEEE0009010001AB. Its bytes sum
        // to 0x92 mod 256, so the checksum is 0x6E and the frame ends in "6e".
        String low = Integer.toHexString((int) ByteUtils.checksum(sBuilder.toString()));
        // A negative checksum byte is sign-extended, so toHexString gives eight digits and only
        // the last two are kept. A one-digit result gets a leading zero, and the digits are
        // lower-case.
        if (low.length() < 2) {
            sBuilder.append("0");
            sBuilder.append(low);
        } else {
            sBuilder.append(low.substring(low.length() - 2));
        }

        return sBuilder.toString();
    }

    /**
     * 构建长数据包(以AA开头)
     * @param cmd 不足4位补0
     */
    public static String buildLongPacket(String cmd, String data) {
        // Unlike buildHexPacket, data must not be null. The length takes one byte below 0x100 and
        // two bytes from there on, because the hex is only padded to an even length.
        int len = data.length() / 2 + 17;
        String hexLen = Integer.toHexString(len);
        if (hexLen.length() % 2 != 0) {
            hexLen = "0" + hexLen;
        }

        if (cmd.length() != 4) {
            cmd = ("0000" + cmd);
            cmd = cmd.substring(cmd.length() - 4);
        }

        sequence++;
        if (sequence > 0xFF) {
            sequence = 0x00;
        }
        String sn = Integer.toHexString(sequence);
        if (sn.length() % 2 != 0) {
            sn = "0" + sn;
        }

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("AA");
        sBuilder.append(hexLen);
        sBuilder.append(sn);
        // Source and target ids are fixed at four zero bytes each, followed by the command and two
        // zero bytes.
        sBuilder.append(sourceId);
        sBuilder.append(targetId);
        sBuilder.append(cmd);
        sBuilder.append("0000");
        sBuilder.append(data);

        String low = Integer.toHexString((int) ByteUtils.checksum(sBuilder.toString()));
        if (low.length() < 2) {
            sBuilder.append("0");
            sBuilder.append(low);
        } else {
            sBuilder.append(low.substring(low.length() - 2));
        }

        return sBuilder.toString();
    }

    /**
     * 构建带uid头的数据包
     *
     * @return [2字节标志][uid段长度][uid][1字节01][数据包]
     */
    public static byte[] buildUidPacket(byte[] body) {
        String uid = UserManager.getUid();
        // getBytes uses the platform default charset.
        byte[] uidBytes = uid.getBytes();
        int uidBytesLen = uidBytes.length;
        // The segment holds one length byte, the uid and a trailing 01. The length byte counts all
        // three, so uid "abc" gives {5, 'a', 'b', 'c', 1}.
        byte[] buffer = new byte[1 + uidBytesLen + 1];
        byte[] buffer2 = new byte[2 + buffer.length + body.length];

        // Cast to byte, so the segment must stay within 255 bytes.
        buffer[0] = (byte) buffer.length;
        System.arraycopy(uidBytes, 0, buffer, 1, uidBytesLen);
        buffer[buffer.length - 1] = 1;

        // The frame starts with two 0x54 marker bytes, then the segment, then the body unchanged.
        buffer2[0] = 0x54;
        buffer2[1] = 0x54;

        System.arraycopy(buffer, 0, buffer2, 2, buffer.length);
        System.arraycopy(body, 0, buffer2, 2 + buffer.length, body.length);

        return buffer2;
    }

    /**
     * 构建应用唯一标示包
     * @return [长度的两位hex][01][appid的hex][数据包]
     */
    public static byte[] buildAppPacket(byte[] body) {
        byte[] appIdBytes = AppConstants.appId.getBytes();
        int appIdLen = appIdBytes.length;

        // The length is the appId byte count plus 2, written as its last two hex digits.
        String hex = "00" + Integer.toHexString(appIdLen + 2);
        hex = hex.substring(hex.length() - 2);
        // The prefix is built as hex text and turned into its character bytes, so each prefix byte
        // takes two ASCII characters while body is copied raw. For example, appId "ab" gives the
        // text "04016162", eight bytes before body.
        String str = hex + "01" + ByteUtils.bytesToHex(appIdBytes);

        byte[] buffer = str.getBytes();

        byte[] buffer2 = new byte[buffer.length + body.length];

        System.arraycopy(buffer, 0, buffer2, 0, buffer.length);
        System.arraycopy(body, 0, buffer2, buffer.length, body.length);

        return buffer2;
    }

}

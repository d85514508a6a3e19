/*
 * Decodes one UDP frame. parse() reads protocol type (2 bytes), version (1), total length (4),
 * checksum (2) and extend (4), then reads totalLength − 13 body bytes; for protocol type 14 it
 * also picks a format from the body prefix. All results land in public fields, so parse() must run
 * before body is used. parseDeviceInfo then reads a body of '&'-separated key$value items into a
 * DeviceInfo.
 */
package com.bradavan.dtcloud.protocol.packet;

import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.LogBuffer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class UdpPacketParser extends Packet {

    private DataInputStream input;

    public int protocolType; // 协议类型
    public int version = 1; // 版本号
    public int totalLength; // 总的数据长度,含头部以及包体信息
    public String checksum; // 校验值
    public int extend = 0; // 用于扩展
    public byte[] body; // 消息包体

    private boolean wideHeader = false; // 为 true 时直接用 DataInputStream 读取头部字段
    private String tag = "UdpReceivePacket";

    private LogBuffer logger;

    public UdpPacketParser(byte[] source, LogBuffer logger) {

        ByteArrayInputStream bais = new ByteArrayInputStream(source);
        input = new DataInputStream(bais);
        this.logger = logger;
    }

    public void parse() throws IOException {

        // Each step appends its decoded value here. The text is handed to logger once, either on
        // the length error or after the body is read.
        StringBuffer log = new StringBuffer();

        protocolType = readType(input);
        log.append("--protocolType=" + protocolType);
        // Only types 9 and 14 set type; any other protocol type leaves it 0.
        if (protocolType == 9) {
            type = 1;
        } else if (protocolType == 14) {
            type = 2;
        }
        version = readVersion(input);
        log.append("--version=" + version);
        totalLength = readIntField(input);
        log.append("--totalLength=" + totalLength);
        checksum = ByteUtils.bytesToHex(readBytes(input, 2));
        log.append("--checksum=" + checksum);
        extend = readIntField(input);
        log.append("--extend=" + extend);

        // 13 is the header just read (2+1+4+2+4 bytes); for example, a totalLength of 27 leaves a
        // 14-byte body.
        int len = totalLength - 13;
        log.append("--bodyLength=" + len);
        // Rejects a negative len, which would make new byte[len] fail, and any body longer than
        // the bytes left. The partial log is recorded before the exception is thrown.
        if (len < 0 || len > input.available()) {
            logger.append(log.toString());
            throw new IOException("Invalid packet length: " + totalLength);
        }
        body = readBytes(input, len);
        // Only protocol type 14 bodies are logged as hex; every other type logs an empty string.
        log.append("--bodyStr=" + (protocolType == 14 ? ByteUtils.bytesToHex(body) : new String()));
        logger.append(log.toString());

        // Reads body[0], so an empty body is refused here; a one-byte body is 101.
        if (type == 2) {
            if (body.length == 0) {
                throw new IOException("Invalid packet length: " + totalLength);
            }
            if (body.length > 1 && body[0] == 0x54 && body[1] == 0x54) { // TT
                format = 102;
            } else {
                format = 101;
            }
        }
    }

    private int readType(DataInputStream input) throws IOException {
        if (wideHeader) {
            return input.readUnsignedShort();
        } else {
            return readShortBytes(input);
        }
    }

    /**
     * read() can fill fewer bytes on short input without throwing. Unfilled bytes stay zero, so a
     * truncated header decodes as zeros instead of failing.
     */
    private short readShortBytes(DataInputStream stream) throws IOException {
        byte[] buffer = new byte[2];
        stream.read(buffer);
        return ByteUtils.bytesToShort(buffer);
    }

    private int readIntField(DataInputStream input) throws IOException {
        if (wideHeader) {
            return input.readInt();
        } else {
            return readIntBytes(input);
        }
    }

    private int readIntBytes(DataInputStream stream) throws IOException {
        byte[] buffer = new byte[4];
        stream.read(buffer);
        return ByteUtils.bytesToInt(buffer);
    }

    /**
     * Unlike the 2-byte and 4-byte fields, this throws EOFException when no byte is left.
     */
    private int readVersion(DataInputStream input) throws IOException {
        return input.readUnsignedByte();
    }

    /**
     * For the body, parse() checks len against available() first, so this array is fully filled.
     */
    private byte[] readBytes(DataInputStream stream, int len) throws IOException {
        byte[] buffer = new byte[len];
        stream.read(buffer, 0, len);
        return buffer;
    }

    /**
     * 对收到的UDP报文进行解析，主要获取设备信息
     */
    public DeviceInfo parseDeviceInfo(byte[] body) throws UnsupportedEncodingException {

        StringBuffer log = new StringBuffer();
        String deviceInfoStr = new String(body, "utf-8");
        String[] items = deviceInfoStr.split("&");
        DeviceInfo deviceInfo = new DeviceInfo();
        for (String item : items) {
            // An item with nothing after '$' splits to a single element. For type this stores
            // "null"; for ip, mac, k6, k2 and k10 an ArrayIndexOutOfBoundsException is thrown out
            // of this method.
            String[] str = item.split("\\$");
            if (str[0].trim().equalsIgnoreCase("ip")) {
                log.append("--ip=" + str[1]);
                deviceInfo.setSerial(str[1]);
                continue;
            }
            if (str[0].trim().equalsIgnoreCase("mac")) {
                deviceInfo.setToken(str[1]);
                log.append("--mac=" + str[1]);
                continue;
            }

            if (str[0].trim().equalsIgnoreCase("k2")) {
                try {
                    // A non-numeric value is printed and skipped without calling setStatus.
                    int state = Integer.valueOf(str[1]);
                    deviceInfo.setStatus(state);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                log.append("--state=" + str[1]);
                continue;
            }
            if (str[0].trim().equalsIgnoreCase("type")) {
                if (str.length > 1) {
                    deviceInfo.setModel(str[1]);
                    log.append("--type=" + str[1]);
                } else {
                    deviceInfo.setModel("null");
                    log.append("--type=null");
                }
                continue;
            }
            if (str[0].trim().equalsIgnoreCase("k6")) {
                deviceInfo.setSecret(str[1]);
                log.append("--cmdUser=" + str[1]);
                continue;
            }
            if (str[0].trim().equalsIgnoreCase("k10")) {
                try {
                    int type = Integer.valueOf(str[1]);
                    deviceInfo.setType(type);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                log.append("--firmwareResult=" + str[1]);
                continue;
            }
        }
        return deviceInfo;
    }
}

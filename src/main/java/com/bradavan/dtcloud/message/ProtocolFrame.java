/*
 * Decodes a device protocol frame from raw bytes into public fields: mac, device type, message
 * type, content, checksum and code digits. The byte layout is chosen by protocolVersion. Callers
 * construct the frame with the bytes and version, then call dispatchParse; until then the fields
 * keep their defaults. A version outside 101 to 104 leaves them unset. Version 104 takes the mac
 * from the topic path, so it needs the three-argument constructor. DeviceEventHandler reads mac,
 * msgType and content after parsing.
 */
package com.bradavan.dtcloud.message;

import com.bradavan.dtcloud.util.ByteUtils;

import java.util.Arrays;

/**
 * 协议结构帧
 */
public class ProtocolFrame {
    /** topic **/
    public String path;
    /** 数据长度 **/
    public int length;
    /** 设备分类 **/
    public int deviceType;
    /** 标识，为2时没有数据内容 **/
    public int flag;
    /** 设备子类型 **/
    public String subType;
    /** 协议方案版本号 **/
    public int protocolVersion = 101;
    /** 数据内容 **/
    public byte[] payload;

    /** 效验位 **/
    public byte checksum;
    /** 消息体 **/
    public byte[] content;
    /** 命令字 **/
    public int command;

    /** 原始数据 **/
    public byte[] raw;
    /**
     * For 101, the header bytes up to the header length. For 102 and 103, the bytes holding the
     * mac and device type.
     */
    public byte[] rawBody;
    public String mac;
    // 百位
    public int hundreds;
    // 十位
    public int tens;
    // 个位
    public int units;
    // 消息类型 HEX类型字符串
    public String msgType;
    // 消息体 HEX类型字符串
    public String msgBody;

    public ProtocolFrame(String topic, byte[] data, int version) {
        path = topic;
        raw = data;
        protocolVersion = version;
    }

    public ProtocolFrame(byte[] data, int version) {
        raw = data;
        protocolVersion = version;
    }

    /**
     * 调用下面的parseFormat1xx方法
     */
    public void dispatchParse() {
        if (protocolVersion == 0x65) { // 101
            parseFormat101();
        } else if (protocolVersion == 0x66) { // 102
            parseFormat102();
        } else if (protocolVersion == 0x67) { // 103
            parseFormat103();
        } else if (protocolVersion == 0x68) { // 104
            parseFormat104();
        }
    }

    /**
     * 解析101 0号长度，1号命令字，2-7号mac，8-9号设备分类，10号标识，11号至长度为设备子类型，其后为数据内容
     */
    public void parseFormat101() {
        byte[] f;
        byte[] command;
        byte[] deviceTypeByte;

        // The first byte is the header length counted from index 0. The header is raw[0, length)
        // and the payload starts at raw[length].
        length = raw[0];
        rawBody = Arrays.copyOf(raw, length);
        command = Arrays.copyOfRange(rawBody, 0x01, 0x02);
        this.command = command[0];
        // 获取mac
        byte[] macByte = Arrays.copyOfRange(rawBody, 0x02, 0x08);
        mac = ByteUtils.bytesToHex(macByte).toUpperCase();
        // 获取设备分类,注意高低字节问题
        byte typeLow = rawBody[0x08];
        byte typeHigh = rawBody[0x09];
        // The wire puts the low byte first. The pair is reordered high byte first before
        // ByteUtils.bytesToInt builds the int.
        deviceTypeByte = new byte[] { typeHigh, typeLow, 0x00, 0x00 };
        deviceType = ByteUtils.bytesToInt(deviceTypeByte);
        // 获取标识
        flag = rawBody[0x0A];
        // 获取设备子类型
        byte[] subTypeByte = Arrays.copyOfRange(rawBody, 0x0B, length);
        subType = new String(subTypeByte);
        // Returning here leaves payload, content, checksum, msgType, msgBody and the code digits
        // unassigned.
        if (flag == 0x02) {
            return;
        }
        // 获取数据内容
        payload = Arrays.copyOfRange(raw, length, raw.length);
        // Payload layout: bytes 2 and 3 are the code, bytes 12 and 13 the message type, and
        // content runs from byte 16 up to but not including the final checksum byte.
        f = Arrays.copyOfRange(payload, 0x02, 0x04);
        byte[] k_type = Arrays.copyOfRange(payload, 0x0C, 0x0E);
        content = Arrays.copyOfRange(payload, 0x10, payload.length - 1);
        // Frames with this device type send both two-byte fields in reverse order, so each pair is
        // swapped before hex conversion.
        if (deviceType == 0x01f5) {
            byte temp;
            temp = f[0];
            f[0] = f[1];
            f[1] = temp;
            temp = k_type[0];
            k_type[0] = k_type[1];
            k_type[1] = temp;
        }
        // 获取效验位
        checksum = payload[payload.length - 1];
        // Example: the code bytes 0x12 0x34 give "1234", so hundreds is 1, tens is 2 and units is
        // 0x34, which is 52.
        String code = ByteUtils.bytesToHex(f);
        try {
            // 获取百十个位
            hundreds = Integer.valueOf(code.substring(0, 1), 16);
            tens = Integer.valueOf(code.substring(1, 2), 16);
            units = Integer.valueOf(code.substring(2, 4), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        msgType = ByteUtils.bytesToHex(k_type);
        msgBody = ByteUtils.bytesToHex(content);
    }

    /**
     * 解析102
     * 
     * 2-7号mac
     * 
     * 8-9号 设备分类
     * 
     * 10以后 数据内容
     */
    public void parseFormat102() {
        byte[] f;
        byte[] k_type;
        // length is fixed at 8, the size of rawBody below.
        length = 8;
        // 获取mac
        byte[] macByte = Arrays.copyOfRange(this.raw, 0x02, 0x0A);
        rawBody = macByte;
        mac = ByteUtils.bytesToHex(Arrays.copyOfRange(macByte, 0x00, 0x06)).toUpperCase();
        // 获取设备分类,注意高低字节问题
        byte typeLow = rawBody[0x06];
        byte typeHigh = rawBody[0x07];
        byte[] deviceTypeByte = new byte[] { typeHigh, typeLow, 0x00, 0x00 };
        deviceType = ByteUtils.bytesToInt(deviceTypeByte);
        // 获取数据内容
        payload = Arrays.copyOfRange(raw, 0x0A, raw.length);
        f = Arrays.copyOfRange(payload, 0x04, 0x05);
        k_type = Arrays.copyOfRange(payload, 0x05, 0x07);

        content = Arrays.copyOfRange(payload, 0x07, payload.length - 1);
        // 获取效验位
        checksum = payload[payload.length - 1];
        String code = ByteUtils.bytesToHex(f);

        try {
            // Only units is set for this format. For example, a code byte 0x2A gives units 42.
            units = Integer.valueOf(code.substring(0, 2), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        msgType = ByteUtils.bytesToHex(k_type);
        msgBody = ByteUtils.bytesToHex(content);
    }

    /**
     * <pre>
     * 2号:数据标识
     * 3-4号:设备分类
     * 5-12号:mac
     * 13以后:数据内容
     * </pre>
     */
    public void parseFormat103() {
        byte[] f;
        byte[] k_type;
        length = 8;
        byte headBytes[] = Arrays.copyOfRange(raw, 0x02, 0x03); // 数据标识

        // Bytes 3 to 12: two device-type bytes, low byte first, followed by an 8-byte mac field.
        byte macByte[] = Arrays.copyOfRange(raw, 0x03, 0x0D); // 设备分类及mac
        rawBody = macByte;

        byte[] typeLow = new byte[] { macByte[0] }; // 设备分类低byte
        byte[] typeHigh = new byte[] { macByte[1] }; // 设备分类高byte
        byte[] deviceTypeByte = new byte[] { typeHigh[0], typeLow[0], 0x00, 0x00 };

        deviceType = ByteUtils.bytesToInt(deviceTypeByte);
        mac = ByteUtils.bytesToHex(Arrays.copyOfRange(macByte, 0x02, 0x0A)).toUpperCase();
        // The 8 mac bytes give 16 hex characters. The last one is dropped, which leaves 15.
        mac = mac.substring(0, mac.length() - 1);

        // 获取数据内容
        payload = Arrays.copyOfRange(raw, 0x0D, raw.length);
        f = Arrays.copyOfRange(payload, 0x04, 0x05);
        k_type = Arrays.copyOfRange(payload, 0x05, 0x07);

        content = Arrays.copyOfRange(payload, 0x07, payload.length - 1);
        // 获取效验位
        checksum = payload[payload.length - 1];
        String code = ByteUtils.bytesToHex(f);
        try {
            units = Integer.valueOf(code.substring(0, 2), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        msgType = ByteUtils.bytesToHex(k_type);
        msgBody = ByteUtils.bytesToHex(content);
    }

    /**
     * 解析104
     *
     */
    public void parseFormat104() {
        byte[] f;
        byte[] k_type;
        // 获取mac
        String[] console = path.split("/");
        mac = console[console.length - 1];
        // 获取数据内容
        payload = raw;
        f = Arrays.copyOfRange(payload, 0x04, 0x05);
        k_type = Arrays.copyOfRange(payload, 0x05, 0x07);

        content = Arrays.copyOfRange(payload, 0x07, payload.length - 1);
        // 获取效验位
        checksum = payload[payload.length - 1];
        String code = ByteUtils.bytesToHex(f);
        try {
            units = Integer.valueOf(code.substring(0, 2), 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        msgType = ByteUtils.bytesToHex(k_type);
        msgBody = ByteUtils.bytesToHex(content);
    }

}

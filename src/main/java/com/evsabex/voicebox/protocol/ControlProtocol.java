/*
 * Defines the binary layout of one control frame and converts between it and Packet objects with
 * JavaStruct, which reads and writes the annotated fields in their order values. packData
 * serializes the current instance after filling datalen and frame_length, while unPackData decodes
 * a buffer into a fresh instance and copies its fields into a Packet. The static helpers compare
 * MAC prefixes and convert 16-bit values to and from two bytes in either byte order.
 */
package com.evsabex.voicebox.protocol;

import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.List;

import struct.ArrayLengthMarker;
import struct.JavaStruct;
import struct.StructClass;
import struct.StructException;
import struct.StructField;

@StructClass
public class ControlProtocol {

    public final static int MAXDATALEGHT = 480;
    //帧头部长度（不含数据）
    public static int HRDLEN = 46;
    public static byte HEADH = (byte) 0xaa;
    public static byte HEADL = 0x55;
    public static byte[] CTL_FLAG_DEF = {HEADH, HEADL};

    /**
     * 以下字段顺序不能修改
     */
    @StructField(order = 0)
    public byte[] ctl_flag = {HEADH, HEADL};    // 2B  default: 0X55AA

    @StructField(order = 1)
    public short frame_length = 0;            // 2B

    /*----------------------------------------------------*/
    //检验部分（包括存储MAC地址等

    @StructField(order = 2)
    public byte[] src_mac = new byte[8];
    @StructField(order = 3)
    public byte[] dst_mac = new byte[8];
    @StructField(order = 4)
    public byte[] src_ip = new byte[4];
    @StructField(order = 5)
    public short sport = 3333;
    @StructField(order = 6)
    public byte[] client_mac = new byte[6];
    /*----------------------------------------------------*/

    @StructField(order = 7)
    public short seq = 0;

    @StructField(order = 8)
    public byte encrypt_flag = 0;                        // 1B

    @StructField(order = 9)
    public byte frame_count = 1;                    // 1B

    @StructField(order = 10)
    public byte frame_number = 1;

    //第12个字节为1byte的信号 强度
    @StructField(order = 11)
    public byte signal = 0;

    @StructField(order = 12)
    public byte unused = 0;                        // 1B

    @StructField(order = 13)
    public byte device_type = 0;                    // 1B

    @StructField(order = 14)
    public byte device_version = 0;

    @StructField(order = 15)
    public byte func = 0;

    /**
     * Because of ArrayLengthMarker, JavaStruct takes this value as the length of data when
     * unpacking, so it has to equal data.length before packing.
     */
    @StructField(order = 16)
    @ArrayLengthMarker(fieldName = "data")
    public short datalen = 0;                // 2B

    @StructField(order = 17)
    public short crc = 0;

    @StructField(order = 18)
    public byte[] data;

    public ControlProtocol() {
    }

    /**
     * src_ip keeps its default four-byte array when aSrcIp is null; aSeq is cut to 16 bits, so
     * 70000 becomes 4464.
     */
    public ControlProtocol(byte[] aSrcIp, byte aDevType, byte aDevVer, byte[] aDstMac, byte aFunc, byte[] aData, int aSeq) {

        if (aSrcIp != null)
            src_ip = aSrcIp;
        device_type = aDevType;
        device_version = aDevVer;
        dst_mac = aDstMac;
        seq = (short) aSeq;
        func = aFunc;
        data = aData;
    }

    public List<byte[]> packData() {

        List<byte[]> list = new ArrayList<byte[]>();
        GLog.d("TAG", "packData........................");
        try {

            // data must be non-null here, since only StructException is caught; after a
            // StructException the returned list is empty, otherwise it holds exactly one frame.
            datalen = (short) data.length;

            List<byte[]> packets = new ArrayList<byte[]>();
            // The 46 header bytes are the sum of the fields with order 0 to 17; a 10-byte payload
            // gives frame_length 56.
            frame_length = (short) (HRDLEN + datalen);
            byte[] body = JavaStruct.pack(this);

            packets.add(body);

            list.addAll(packets);

        } catch (StructException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns null when buff is shorter than the 46-byte header or JavaStruct cannot decode it;
     * otherwise frame count, frame number and signal go to the Packet through setters, the rest
     * through its constructor.
     */
    public Packet unPackData(byte[] buff) {
        GLog.d("ControlProtocol", "unPackData........................");
        Packet res = null;
        if (buff.length >= HRDLEN) {
            ControlProtocol ctl = new ControlProtocol();
            try {
                JavaStruct.unpack(ctl, buff);
            } catch (StructException e) {
                e.printStackTrace();
                return null;
            }
            res = new Packet(ctl.dst_mac, ctl.src_mac, ctl.data, ctl.device_version, ctl.func, ctl.device_type, ctl.seq, ctl.src_ip, ctl.sport);
            res.setFrameCnt(ctl.frame_count);
            res.setFrameNum(ctl.frame_number);
            res.setSignal(ctl.signal);
        }

        return res;
    }

    //比较两个Mac地址是否一样
    public static boolean comparMac(byte[] macA, byte[] macB, int len) {
        // Compares only the first len bytes; either array shorter than len throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            if (macA[i] != macB[i])
                return false;
        }
        return true;
    }

    public static void shortToByte(byte buffer[], int offset,
                                   int data, int type) {
        // Type 1 writes the low byte first, any other type the high byte first: 0x1234 at offset 0
        // gives 34 12 or 12 34.
        if (type == 1) {
            buffer[offset] = (byte) (data & 0xFF);
            buffer[offset + 1] = (byte) (((data) >> 8) & 0xff);
        } else {
            buffer[offset + 1] = (byte) (data & 0xFF);

            buffer[offset] = (byte) (((data) >> 8) & 0xff);

        }

    }

    /**
     * Inverse of shortToByte for the same type: bytes 34 12 give 0x1234 with type 1 and 0x3412
     * otherwise; the result is unsigned, 0 to 65535.
     */
    public static int byteToShort(byte byte0, byte byte1, int type) {
        if (type == 1) {
            return ((byte1 & 0xFF) << 8) + (byte0 & 0xFF);
        } else {
            return (byte1 & 0xFF) + ((byte0 & 0xFF) << 8);
        }

    }

    /**
     * Checksum is not computed; always returns 0.
     */
    public static int getCrc(byte[] buff, int offset) {

        return 0;
    }
}

/*
 * Static helpers that convert between byte layouts and app-level values: hyphen-separated hex box
 * addresses, big- and little-endian ints, IPv4 ints, an outlet time record, a zero-compressed IR
 * payload, a CRC and MD5 hex digests. Other helpers map device type and version pairs to protocol
 * versions, copy an object's declared fields into maps or a fastjson JSONObject by reflection, and
 * quicksort id/weight pairs. No state is held. Some methods build on others; for example,
 * calOutLetTime uses intToBytes2 and enCrypt uses bytetoString.
 */
package com.ixdelor.ismartandroid2.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ConvertUtils {
    /**
     * 获取短地址
     */
    public static String getShortMac(String mac) {
        // Keeps only the last two hyphen-separated groups, e.g. "00-12-4b-00-01-02" gives "01-02".
        // Input with fewer than two groups throws ArrayIndexOutOfBoundsException.
        String[] macs = mac.split("-");
        mac = macs[macs.length - 2] + "-" + macs[macs.length - 1];
        return mac;
    }

    /**
     * 获取可用的设备版本
     *
     * @return 转换版本
     */
    public static int getDeviceVersion(String deviceType, int version) {
        // The first six types and the curtain group are remapped only when version is 1.
        // POWERCONTROL_V2, DOOR, WINDOW, PIR_SENSOR and IRMOTE_V2 are forced whatever the input,
        // and unmatched types keep their version. A null type throws NullPointerException at the
        // first deviceType.equals call.
        if ("RGBLIGHT".equals(deviceType) && version == 1) {
            version = 0;
        } else if ("YWLIGHT".equals(deviceType) && version == 1) {
            version = 16;
        } else if ("YWLIGHTCONTROL".equals(deviceType) && version == 1) {
            version = 32;
        } else if ("IRRFMOTE".equals(deviceType) && version == 1) {
            version = 2;
        } else if ("POWERCONTROL1".equals(deviceType) && version == 1) {
            version = 32;
        } else if ("LAMPHOLDER".equals(deviceType) && version == 1) {
            version = 16;
        } else if ((deviceType.equals("CURTAIN_OPENCLOSE_DOUBLE")
                || deviceType.equals("CURTAIN_OPENCLOSE_SINGLE")
                || deviceType.equals("CURTAIN_ROLL_DOUBLE")
                || deviceType.equals("CURTAIN_ROLL_SINGLE"))
                && version == 1) {
            version = 0;
        } else if (deviceType.equals("POWERCONTROL_V2")) {
            version = 16;
        } else if (deviceType.equals("DOOR")
                || deviceType.equals("WINDOW") ||
                deviceType.equals("PIR_SENSOR")) {
            version = 0;
        } else if (deviceType.equals("IRMOTE_V2")) {
            version = 16;
        }
        return version;
    }

    public static int byteToInt2(byte[] b)
    {
        // Reads four bytes big-endian, e.g. {0,0,1,2} gives 258. Masking with 0xff stops negative
        // bytes from sign-extending into the higher bits.
        int a = b[0] & 0xff;
        int a1 = b[1] & 0xff;
        int a2 = b[2] & 0xff;
        int a3 = b[3] & 0xff;
        a = a << 24;
        a1 = a1 << 16;
        a2 = a2 << 8;
        return a + a1 + a2 + a3;
    }

    /**
     * Builds a 10-byte record: the start time big-endian in bytes 0-3, a start flag (1 if
     * stateStart, else 4), the end time in bytes 5-8, then an end flag (2 if stateEnd, else 4).
     */
    public static byte[] calOutLetTime(int startLetTime, int endLetTime, boolean stateStart, boolean stateEnd) {
        byte[] data = new byte[10];
        byte[] startLetTimeByte = intToBytes2(startLetTime);
        byte[] endLetTimeByte = intToBytes2(endLetTime);

        System.arraycopy(startLetTimeByte, 0, data, 0, 4);
        data[4] = (byte) (stateStart ? 1 : 4);
        System.arraycopy(endLetTimeByte, 0, data, 5, 4);
        data[9] = (byte) (stateEnd ? 2 : 4);
        return data;
    }

    /**
     * Big-endian: byte 0 holds bits 31-24, e.g. 258 gives {0,0,1,2}. This is the inverse of
     * byteToInt2.
     */
    public static byte[] intToBytes2(int a)
    {
        int i = 4;
        byte[] b = new byte[i];
        for (int k = 0; k < 4; k++) {
            int offset = 24 - k * 8;
            b[k] = (byte) (a >> offset);
        }
        return b;
    }

    /**
     * Little-endian counterpart of intToBytes2: 258 gives {2,1,0,0}.
     */
    public static byte[] intToBytes3(int a)
    {
        int i = 4;
        byte[] b = new byte[i];
        for (int k = 0; k < 4; k++) {
            int offset = k * 8;
            b[k] = (byte) (a >> offset);
        }
        return b;
    }

    /**
     * Parses each hyphen-separated group as hex into one byte, e.g. "0a-ff" gives {10,-1}. Null or
     * empty input returns null, and a non-hex group throws NumberFormatException.
     */
    public static byte[] boxAddrStringToByteArray(String mac) {
        if (mac != null && mac.length() > 0) {
            String[] data = mac.split("-");
            byte[] bs = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                bs[i] = (byte) Integer.parseInt(data[i], 16);
            }
            return bs;
        } else
            return null;
    }

    public static String intToStringIp(int mac) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mac & 0xff).append(".").append(mac >> 8 & 0xff)
                .append(".").append(mac >> 16 & 0xff).append(".").append(mac >> 24 & 0xff);
        return buffer.toString();
    }

    public static boolean compareBoxAddr(String boxAddr1, byte[] boxAddr2) {
        // Matches only the lowercase two-digit form built by boxAddrByteArrayToString, so an
        // uppercase boxAddr1 never matches. A null array converts to null and so gives false.
        if (!boxAddr1.equals(boxAddrByteArrayToString(boxAddr2))) {
            return false;
        }
        return true;
    }

    public static String boxAddrByteArrayToString(byte[] mac) {
        if (mac == null) {
            return null;
        }
        StringBuffer macStr = new StringBuffer("");

        for (int i = 0; i < mac.length; i++) {
            // Each byte becomes two lowercase hex digits, joined by hyphens, e.g. {10,-1} gives
            // "0a-ff". An empty array gives "".
            int v = mac[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                macStr.append(0);
            }
            macStr.append(hv);
            if (i < mac.length - 1) {
                macStr.append("-");
            }
        }
        return macStr.toString();
    }

    public static Map<String, String> getValueMap(Object obj) {
        Map<String, String> result = new HashMap<String, String>();
        // getDeclaredFields returns only the object's own class fields, including static ones but
        // not inherited ones. Null values are left out, and the rest are stored through toString.
        Field[] fields = obj.getClass().getDeclaredFields();

        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            try {
                boolean access = fields[i].isAccessible();
                // Access is forced on for the read and set back to its earlier state afterwards.
                fields[i].setAccessible(true);

                Object o = fields[i].get(obj);
                if (o != null)
                    result.put(varName, o.toString());

                fields[i].setAccessible(access);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static Map<String, Object> getObjectMap(Object obj) {
        Map<String, Object> result = new HashMap<String, Object>();
        Field[] fields = obj.getClass().getDeclaredFields();

        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            // Skips id, serialVersionUID and fields whose whole modifier string is "public". A
            // "public static" field does not match and is kept.
            if (varName.equals("id") || varName.equals("serialVersionUID") || Modifier.toString(fields[i].getModifiers()).equals("public")) {
                continue;
            }
            try {
                boolean access = fields[i].isAccessible();
                fields[i].setAccessible(true);

                Object o = fields[i].get(obj);
                if (o != null) {
                    // Values whose string form is "-1" count as unset and are left out. Other
                    // values are stored as objects, not strings.
                    if (o.toString().equals("-1"))
                        continue;
                    result.put(varName, o);
                }
                fields[i].setAccessible(access);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Splits seconds into base-256 digits, least significant first, then reverses them into
     * big-endian order with no leading zero bytes, e.g. 258 gives {1,2} and 0 gives {0}. The
     * scratch array holds four digits, so values of 2^32 or more throw
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] UTCTimeToByteArr(long seconds) {
        byte[] arrBak = new byte[4];
        long mpier = 256;
        GLog.v("LZP", " time:" + seconds);
        int tmpCount = 0;
        while ((seconds / mpier) > 0) {
            arrBak[tmpCount] = (byte) (seconds % mpier);
            GLog.v("LZP", " time:" + (seconds / mpier) + " " + arrBak[tmpCount++]);
            seconds = seconds / mpier;
        }
        arrBak[tmpCount] = (byte) (seconds % mpier);
        GLog.v("LZP", " " + arrBak[tmpCount++]);

        byte[] result = new byte[tmpCount];
        for (int i = 0; i < tmpCount; i++) {
            result[i] = arrBak[tmpCount - i - 1];
        }
        return result;
    }

    /**
     * 实现属性值遍历
     */
    public static JSONObject getValueJSONObj(Object obj) {
        // Walks the fields the same way as getValueMap but writes string values into a fastjson
        // JSONObject.
        JSONObject result = new JSONObject();
        Field[] fields = obj.getClass().getDeclaredFields();

        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            try {
                boolean access = fields[i].isAccessible();
                fields[i].setAccessible(true);

                Object o = fields[i].get(obj);
                if (o != null)
                    try {
                        result.put(varName, o.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                fields[i].setAccessible(access);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /*
     * a 待排数组下标 0存id 1存权值 l：数组起点 h:数组终点 升序 quickSort(array, 0, n-1);
     */
    public static int sortByAesc(int a[][], int l, int h) {
        // Partition step. The pivot is row l compared by column 1, with its id saved in k. Rows
        // move as whole id/weight pairs, and the pivot row is written to its final index, which is
        // returned.
        int i = l, j = h, x = a[i][1], k = a[i][0];
        while (i < j) {
            while (j > i && a[j][1] >= x) {
                j--;
            }
            int tmpValue = a[j][1];
            int tmpId = a[j][0];
            a[i][1] = a[j][1];
            a[i][0] = a[j][0];
            a[j][1] = tmpValue;
            a[j][0] = tmpId;
            while (i < j && a[i][1] <= x) {
                i++;
            }
            tmpValue = a[i][1];
            tmpId = a[i][0];
            a[i][1] = a[j][1];
            a[i][0] = a[j][0];
            a[j][1] = tmpValue;
            a[j][0] = tmpId;
        }
        a[i][1] = x;
        a[i][0] = k;
        return i;
    }

    /**
     * Sorts rows l to h inclusive in ascending order of column 1, so a full sort calls it with (a,
     * 0, n - 1). With the first row as pivot, already-sorted input recurses once per row.
     */
    public static void quickSortAesc(int a[][], int l, int h) {
        int p = 0;
        if (l < h) {
            p = sortByAesc(a, l, h);
            quickSortAesc(a, l, p - 1);
            quickSortAesc(a, p + 1, h);
        }
    }

    /**
     * Compresses a byte array in which zeros are common. The output is 0x01, then the input length
     * as two big-endian bytes, then a bitmap of one bit per input byte (most significant bit
     * first, set when the byte is zero), then the non-zero bytes in order, then two zero bytes.
     * For example, {0,5,0,7} gives {1,0,4,0xA0,5,7,0,0}.
     */
    public static byte[] encoderIrData(byte[] data) {
        int type = data.length;
        int length = type / 8;
        if (type % 8 > 0) {
            length++;
        }
        byte flag[] = new byte[length];
        int counts = 0;
        int dataCount = 0;
        // On a partial last group of eight, the inner loop stops at the caught
        // ArrayIndexOutOfBoundsException and leaves the remaining low bits clear.
        for (int i = 0; i < type; ) {
            byte d = 0x00;
            for (int j = 0; j < 8; j++) {
                try {
                    if (data[i] == 0) {
                        d = (byte) (d | 1 << (7 - j));
                    } else {
                        counts++;
                    }
                    i++;
                } catch (ArrayIndexOutOfBoundsException e) {
                    break;
                }

            }
            flag[dataCount++] = d;
        }

        dataCount = 0;
        byte[] temp = new byte[counts];

        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                temp[dataCount++] = data[i];
            }
        }
        byte[] retrunData = new byte[length + counts + 3 + 2];

        retrunData[0] = (byte) 0x01;
        // Only the low 16 bits of the length are stored, so the header can describe inputs of up
        // to 65535 bytes.
        retrunData[1] = (byte) ((0xFFFF & type) >> 8);
        retrunData[2] = (byte) (type & 0x00FF);

        System.arraycopy(flag, 0, retrunData, 3, flag.length);
        System.arraycopy(temp, 0, retrunData, flag.length + 3, temp.length);

        retrunData[retrunData.length - 2] = 0x00;
        retrunData[retrunData.length - 1] = 0x00;

        return retrunData;
    }

    /**
     * Reverses encoderIrData by rebuilding as many bytes as the header length gives. Each set
     * bitmap bit writes a 0, and each clear bit takes the next stored byte, e.g.
     * {1,0,4,0xA0,5,7,0,0} gives {0,5,0,7}.
     */
    public static byte[] decoderIrData(byte[] data) {
        byte head = data[0];
        int type = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);

        int length = type / 8;
        if (type % 8 > 0) {
            length++;
        }

        int dataStartIndex = 3 + length;
        byte[] returnData = new byte[type];
        byte[] flag = new byte[length];
        System.arraycopy(data, 3, flag, 0, length);
        int returnDataCount = 0;
        // Bits past the length in the last bitmap byte run beyond returnData. The caught exception
        // ends decoding there with the result already complete, and a truncated input leaves the
        // rest as zeros.
        try {
            for (int i = 0; i < length; i++) {
                byte d = flag[i];
                for (int j = 7; j >= 0; j--) {
                    if ((byte) (d & (1 << j)) != 0) {
                        returnData[returnDataCount++] = 0x00;
                    } else {
                        returnData[returnDataCount++] = data[dataStartIndex++];
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }

        return returnData;
    }

    public static String enCrypt(String pwd) throws Exception {
        // 得到一个信息摘要器
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // Digests the string's bytes in the platform default charset and returns 32 lowercase hex
        // chars, the same result as EncryptMD5.enCrypt.
        digest.update(pwd.getBytes());
        byte[] result = digest.digest();
        return bytetoString(result);
    }

    public static String bytetoString(byte[] bysekey) {
        StringBuffer sb = new StringBuffer("");
        int intTmp;
        for (int offset = 0; offset < bysekey.length; offset++) {
            // Adding 256 turns a negative byte into its unsigned value, and values below 16 get a
            // leading "0", e.g. {10,-1} gives "0aff".
            intTmp = bysekey[offset];
            if (intTmp < 0) {
                intTmp += 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(intTmp));
        }
        return sb.toString();
    }

    public static int byteToInt(byte[] bResult) {
        // Big-endian like byteToInt2, where dataTodecimal supplies each byte's unsigned 0-255
        // value.
        return (dataTodecimal(bResult[0]) << 24)
                + (dataTodecimal(bResult[1]) << 16)
                + (dataTodecimal(bResult[2]) << 8)
                + dataTodecimal(bResult[3]);
    }

    public static int byteToInt(byte[] bResult, int bitCount) {
        if (bitCount > 32) return -1;
        // Reads four bytes little-endian, then keeps the low bitCount bits, e.g. {2,1,0,0} with 8
        // gives 2. A bitCount above 32 returns -1. A bitCount of 0 makes a shift of 32, which Java
        // reduces to 0, so every bit is kept.
        return (dataTodecimal(bResult[0]) + (dataTodecimal(bResult[1]) << 8)
                + (dataTodecimal(bResult[2]) << 16)
                + (dataTodecimal(bResult[3]) << 24)) & (0xffffffff >>> (32 - bitCount));
    }

    /**
     * 根据编码获取字节的十进制值
     */
    public static int dataTodecimal(byte b) {
        // The round trip through a hex string gives the same value as b & 0xff, in the range
        // 0-255.
        int aa = b & 0xff;
        String str = Integer.toHexString(aa);
        return Integer.valueOf(str + "", 16);
    }


    public static byte[] stringToBytes(String str) {

        // Reads space-separated hex tokens, e.g. "0a ff" gives {10,-1}. An empty string yields one
        // empty token, which throws NumberFormatException.
        String body[] = str.split(" ");
        if (body != null && body.length > 0) {
            byte[] bs = new byte[body.length];
            for (int i = 0; i < body.length; i++) {
                bs[i] = (byte) Integer.parseInt(body[i], 16);
            }
            return bs;
        } else {
            return null;
        }
    }

    /**
     * Computes a CRC-16 over the first len bytes with initial value 0xFFFF and reflected
     * polynomial 0xA001 and no final XOR, which are the CRC-16/MODBUS parameters.
     */
    public static int crcCalculate(byte[] data, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc = crc ^ (data[i] & 0xff);
            for (int x = 0; x < 8; x++) {
                if ((crc & 0x0001) == 1) {
                    crc = (crc >> 1) ^ 0xa001;
                } else {
                    crc = (crc >> 1);
                }
            }
        }
        return crc;
    }

    /**
     * Left-pads a hyphen-separated address with "00" groups up to eight groups, e.g. "01-02" gives
     * "00-00-00-00-00-00-01-02". Eight or more groups return the input unchanged, and null or
     * empty input returns null.
     */
    public static String macFillZero(String mac) {
        if (mac == null || mac.isEmpty()) {
            return null;
        }
        String[] str = mac.split("-");
        StringBuilder sBuilder = new StringBuilder("");
        if (str.length < 8) {
            for (int i = 0; i < 8; i++) {
                if (i < 8 - str.length) {
                    sBuilder.append("00").append("-");
                } else {
                    sBuilder.append(str[i - 8 + str.length]).append("-");
                }
            }
            sBuilder.deleteCharAt(sBuilder.length() - 1);
        } else {
            sBuilder.append(mac);
        }
        return sBuilder.toString();
    }

    public static int byteToShort2(byte b1, byte b2) {
        // Joins two bytes big-endian as unsigned values, e.g. (1, 2) gives 258.
        return ((b1 & 0xff) << 8) + (b2 & 0xff);
    }

    public static byte[] intToIp(int b) {
        // Uses the same order as intToStringIp, lowest byte first, e.g. 0x0100A8C0 gives
        // {192,168,0,1}, stored as the signed bytes {-64,-88,0,1}.
        return new byte[]{(byte) (b & 0xff),
                (byte) (b >> 8 & 0xff),
                (byte) (b >> 16 & 0xff),
                (byte) (b >> 24 & 0xff)};

    }
}

/*
 * Parses and builds length-prefixed TCP messages whose eight-byte header holds a four-byte total
 * length, a version, a command and a two-byte big-endian request id. The parsing constructor
 * validates the header, copies the body, then buildBody decodes UTF-8 text for account and sync
 * commands. Responses echo the version, cmd and req stored in the instance, so one parsed from
 * received bytes supplies the header for its reply.
 */
package com.evsabex.voicebox.protocol;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;

public class TCPProtocol {

    private final static String TAG = "TCPProtocol";

    // 包长度(4) + version(1) + cmd(1) + req(2)
    protected static final int HEAD_LEN = 4 + 1 + 1 + 2;
    protected int len;
    protected byte version;
    protected byte cmd;
    protected short req;
    protected byte[] body;
    protected String txt;

    public TCPProtocol(byte[] pData) {
        if (pData.length < HEAD_LEN) {
            throw new IllegalArgumentException("packet too short: " + pData.length);
        }
        len = ConvertUtils.byteToInt2(pData);
        // len counts the header too and may be shorter than pData, in which case trailing bytes
        // are ignored: a 20-byte buffer with len 14 yields a 6-byte body from offset 8.
        if (len < HEAD_LEN || len > pData.length) {
            throw new IllegalArgumentException("invalid packet len: " + len);
        }
        version = pData[4];
        cmd = pData[5];
        req = (short) ((pData[6] & 0xFF) << 8 | (pData[7] & 0xFF));
        int dataLen = len - HEAD_LEN;
        body = new byte[dataLen];
        GLog.i(TAG, "receive packet,cmd:" + cmd + " packet len:" + len);
        System.arraycopy(pData, HEAD_LEN, body, 0, dataLen);
        buildBody();
    }

    public TCPProtocol(byte version, byte cmd, short req, byte[] bodyData) {
        this.version = version;
        this.req = req;
        this.cmd = cmd;
    }

    /**
     * For these commands the body is a four-byte text length followed by the text; for any other
     * command txt stays null. A 10-byte body declaring length 6 decodes bytes 4 to 9.
     */
    protected void buildBody() {
        if (cmd == TCPCMD.CMD_ACCOUNT || cmd == TCPCMD.CMD_SYNC) {
            if (body.length < 4) {
                throw new IllegalArgumentException("body too short: " + body.length);
            }
            int length = ConvertUtils.byteToInt2(body);
            GLog.i(TAG, "data len:" + length);
            if (length < 0 || length > body.length - 4) {
                throw new IllegalArgumentException("invalid data len: " + length);
            }
            byte[] buffer = new byte[length];
            System.arraycopy(body, 4, buffer, 0, length);

            try {
                txt = new String(buffer, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After the header come a code byte, a message-length byte and the message in the platform
     * default charset; "synchronizing" gives 8 + 2 + 13 = 23 bytes.
     */
    public byte[] buildErrorResponse(int code, String msg) {
        byte[] bytes = msg.getBytes();
        int len = HEAD_LEN + 1 + 1 + bytes.length;//code + msgLen + msg
        int offset = 0;
        byte[] res = new byte[len];
        byte[] packetLen = ConvertUtils.intToBytes2(len);
        System.arraycopy(packetLen, 0, res, offset, 4);
        offset += 4;
        res[offset++] = version;
        res[offset++] = cmd;
        res[offset++] = (byte) (req >> 8 & 0xFF);
        res[offset++] = (byte) (req & 0xFF);
        res[offset++] = (byte) code;
        res[offset++] = (byte) bytes.length;
        System.arraycopy(bytes, 0, res, offset, bytes.length);

        return res;
    }

    /**
     * Nine bytes: the echoed header plus a zero result code.
     */
    public byte[] buildSuccessResponse() {
        int len = HEAD_LEN + 1;//code
        int offset = 0;
        byte[] res = new byte[len];
        byte[] packetLen = ConvertUtils.intToBytes2(len);
        System.arraycopy(packetLen, 0, res, offset, 4);
        offset += 4;
        res[offset++] = version;
        res[offset++] = cmd;
        res[offset++] = (byte) (req >> 8 & 0xFF);
        res[offset++] = (byte) (req & 0xFF);
        res[offset++] = (byte) 0;

        return res;
    }

    public String getTxt() {
        return txt;
    }

    public byte getCmd() {
        return cmd;
    }
}

/*
 * Builds lock command frames and sends them through the inherited sendCMD. Every frame starts with
 * 0x3A, has a sub-command in byte 1 and the user id as two big-endian bytes in bytes 3 and 4. Byte
 * 5 holds a count equal to the frame length minus seven, and the frame ends with the checksum from
 * getCheckCode. setUserId must be called before sending, and setPassword before turnOn or turnOff,
 * because the frames read userId and mPassword.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.response.Status;

import java.util.Calendar;

public class SmartLock extends SmartDevice<SmartLockResponse> {
    private int userId;
    private byte[] mPassword;
    /**
     * Stays 0 until authorize first runs, then is reused for every authorize call.
     */
    private int mAuthorizeSeqH;

    public SmartLock(String dts, String mac) {
        super(112, 0, dts, mac);
    }

    public static class OpenRecord {
        public String date;
        public String time;
        public int openWay1;
        public int openWay2;
        public int user1;
        public int user2;
    }

    @Override
    public void callbackFail(SmartLockResponse status) {
        // Only the listener is notified; the superclass callback is not called.
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
    }

    @Override
    public void callbackSuccess(SmartLockResponse status) {
        if (callbackInterface != null) {
            callbackInterface.onSuccess(status);
        }
    }

    @Override
    public int turnOn(int channel) {
        // With no password, or one over 12 bytes, nothing is sent and 0 is returned. The password
        // field spans bytes 10 to 21, just before the checksum at 22.
        if (null == mPassword || mPassword.length > 12) {
            return 0;
        }
        int seq = netService.getSeq(seqH);
        byte[] data = new byte[23];
        data[0] = 0x3A;
        // Sub-command 3 here and 2 in turnOff select the action. Both go out under function 0x01
        // but with different inherited sequence high parts.
        data[1] = 3;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 16;
        System.arraycopy(mPassword, 0, data, 10, mPassword.length);
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        sendCMD(false, (byte) 0x01, seq, data, null);
        return seq;
    }

    @Override
    public int turnOff(int channel) {
        if (null == mPassword || mPassword.length > 12) {
            return 0;
        }
        int seq = netService.getSeq(offSeqH);
        byte[] data = new byte[23];
        data[0] = 0x3A;
        data[1] = 2;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 16;
        System.arraycopy(mPassword, 0, data, 10, mPassword.length);
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        sendCMD(false, (byte) 0x01, seq, data, null);
        return seq;
    }

    public void fortification() {
        // A fresh high sequence value is taken on every call rather than cached.
        int seq = netService.getSeqH();
        seq = netService.getSeq(seq);
        byte[] data = new byte[21];
        data[0] = 0x3A;
        data[1] = 12;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 14;
        data[6] = 5;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        data[13] = (byte) (year >> 8);
        data[14] = (byte) (year);
        // Calendar months start at 0, so 1 is added; March is sent as 3.
        data[15] = (byte) (c.get(Calendar.MONTH) + 1);
        data[16] = (byte) (c.get(Calendar.DAY_OF_MONTH));
        data[17] = (byte) (c.get(Calendar.HOUR_OF_DAY));
        data[18] = (byte) (c.get(Calendar.MINUTE));
        data[19] = (byte) (c.get(Calendar.SECOND));
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        sendCMD(false, (byte) 0x0C, seq, data, null);
    }

    public int syncTime() {
        final byte[] data = new byte[18];
        final int seq = netService.getSeq(netService.getSeqH());
        data[0] = 0x3A;
        data[1] = 11;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 11;
        // Unix time in seconds is sent big-endian in bytes 6 to 9. The local calendar date and
        // time follow in bytes 10 to 16.
        long time = System.currentTimeMillis() / 1000;
        data[6] = (byte) (time >> 24);
        data[7] = (byte) (time >> 16);
        data[8] = (byte) (time >> 8);
        data[9] = (byte) (time);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        data[10] = (byte) (year >> 8);
        data[11] = (byte) year;
        data[12] = (byte) (c.get(Calendar.MONTH) + 1);
        data[13] = (byte) (c.get(Calendar.DAY_OF_MONTH));
        data[14] = (byte) (c.get(Calendar.HOUR_OF_DAY));
        data[15] = (byte) (c.get(Calendar.MINUTE));
        data[16] = (byte) (c.get(Calendar.SECOND));
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        sendCMD(false, (byte) 0xFB, seq, data, null);
        return seq;
    }

    public int authorize(int command, String password, String authorizePassword, int time) {
        byte[] data = new byte[35];
        data[0] = 0x3A;
        // The command value is both the sub-command in byte 1 and the function code passed to
        // sendCMD.
        data[1] = (byte) command;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 28;
        if (command == 6) {
            // Only command 6 carries the time, as a big-endian 32-bit value in bytes 6 to 9.
            data[6] = (byte) (time >> 24);
            data[7] = (byte) (time >> 16);
            data[8] = (byte) (time >> 8);
            data[9] = (byte) (time);
        }
        // Both passwords use the platform default charset and must encode to at most 12 bytes to
        // stay in their fields. The password fills bytes 10 to 21, authorizePassword fills 22 to
        // 33, and the checksum sits at 34.
        byte[] passwordBytes = password.getBytes();
        System.arraycopy(passwordBytes, 0, data, 10, passwordBytes.length);
        byte[] authorizePasswordBytes = authorizePassword.getBytes();
        System.arraycopy(authorizePasswordBytes, 0, data, 22, authorizePasswordBytes.length);
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        if (mAuthorizeSeqH == 0) {
            mAuthorizeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(mAuthorizeSeqH);
        sendCMD(false, (byte) command, seq, data, null);
        return seq;
    }

    @Override
    public int executeCMD(int seq, String cmd) {
        // The cmd argument is dropped and null is passed to the superclass.
        return super.executeCMD(seq, null);
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
    }

    @Override
    protected void getStatusMethod(int seq) {
        // The status query is sub-command 8 with no parameters, sent under function 0xFF with the
        // caller's sequence number.
        byte[] data = new byte[11];
        data[0] = 0x3A;
        data[1] = 8;
        data[2] = 0;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 4;
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        sendCMD(false, (byte) 0xFF, seq, data, null);
    }

    public int getOpenRecords(int currentIndex, int size) {
        byte[] data = new byte[11];
        data[0] = 0x3A;
        data[1] = 9;
        data[2] = 0;
        data[3] = (byte) (userId >> 8);
        data[4] = (byte) userId;
        data[5] = 4;
        // The start index and record count are sent as big-endian 16-bit values, so values above
        // 65535 lose their high bits.
        data[6] = (byte) (currentIndex >> 8);
        data[7] = (byte) currentIndex;
        data[8] = (byte) (size >> 8);
        data[9] = (byte) size;
        data[data.length - 1] = getCheckCode(data, data.length - 1);
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x09, seq, data, null);
        return seq;
    }

    public void setPassword(String password) {
        // Stores the default-charset bytes; turnOn and turnOff check the length when sending.
        mPassword = password.getBytes();
    }

    // inverted additive checksum over the first length bytes
    private byte getCheckCode(byte[] data, int length) {
        // For example, a status query frame for user 0 has 0x3A, 8 and 4 set, which sum to 0x46,
        // so the check code is 0xB9.
        byte sum = 0;
        for (int i = 0; i < length; ++i) {
            sum += data[i];
        }
        return (byte) (~sum & 0xff);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

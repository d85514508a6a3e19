/*
 * Builds and sends binary command frames for a networked door lock: adding, deleting and querying
 * lock users, changing a password, remote open and close, factory reset and clock setting. Every
 * command method fills a byte array that starts with sync byte 0x3a, a command code, the two bytes
 * of userId and a data length, and ends with a one-byte checksum from getCheckCode. Each command
 * kind keeps its own high sequence value in an mXxx field, fetched lazily from netService. It
 * passes the derived sequence to sendCMD and returns it so callers can match replies. Replies
 * arrive as SmartHotelLockResponse objects and are forwarded to callbackInterface.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartHotelLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * userId should be set through setUserId before commands are built, because every frame copies its
 * low 16 bits into bytes 3 and 4; until then both bytes are 0.
 */
public class SmartHotelLock extends SmartDevice<SmartHotelLockResponse> {

    /**
     * 门锁对应的用户id
     */
    private int userId;
    /**
     * These USERTYPE values only select a branch in addLockUser and deleteOneUser; the frames
     * carry other type codes instead: 0x1 for password, 0x6 for card and 0x3 for ID card.
     */
    public static final int USERTYPE_PWD = 0;
    public static final int USERTYPE_CARD = 1;
    public static final int USERTYPE_IDCARD = 2;
    /**
     * getUserLimit maps each PERMISSION value to the byte of the same value; any other int becomes
     * 0 in the frame.
     */
    public static final int PERMISSION_NORMAL = 1;
    public static final int PERMISSION_SINGLE = 2;
    public static final int PERMISSION_TIME = 3;
    public static final int PERMISSION_STRESS = 4;
    public static final int PERMISSION_MANAGER = 8;

    public SmartHotelLock(String baseUrl, String macAddress) {
        super(112, 16, baseUrl, macAddress);
    }

    //已注册用户的条目
    public static class RegisterList {
        /**
         * Plain holder pairing a registered user's id with its type; nothing in this class fills
         * it.
         */
        public int userId;
        public int userType;
    }

    /**
     * @param userType   用户类型，请选择USERTYPE中的类型
     * @param identify   门锁编号,密码规则是随机密码是6位
     * @param permission 用户权限类型，请选择PERMISSION中提供的机制。注:以上权限是针对需要权限值的方法。
     * @return
     */
    public int addLockUser(int userType, String identify, int permission, long startTime, long endTime) {
        // The password builder takes permission before identify, unlike the card builders. An
        // unknown type returns -1 and sends nothing, so callers should check for -1 before
        // treating the result as a sequence.
        switch (userType) {
            case USERTYPE_PWD:
                return AddLockUserByPwd(permission, identify, startTime, endTime);
            case USERTYPE_CARD:
                return AddLockUserByCard(identify, permission, startTime, endTime);
            case USERTYPE_IDCARD:
                return AddLockUserByIdCard(identify, permission, startTime, endTime);
            default:
                return -1;
        }
    }

    /**
     * 增加用户密码
     * 密码类型用户为3个BYTE。
     *
     * @param permission 用户权限
     * @param identify   用户密码
     * @return
     */
    public int AddLockUserByPwd(int permission, String identify, long startTime, long endTime) {
        // The 23-byte layout is header 0..6, byte 7 left at 0, three password bytes 8..10,
        // permission 11, start time 12..16, end time 17..21 and checksum 22. Bytes 2 and 7 are
        // never written, so they keep the 0 they get when the array is created.
        byte[] request = new byte[23];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x10 & 0xff);//注册用户，或增加用户密码
        // userId is sent big-endian in two bytes and bits above 16 are dropped, so userId 0x10203
        // goes out as 0x02, 0x03.
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        // Byte 5 is the count of bytes between it and the checksum: indices 6 to 21 make 16, which
        // is 0x10. The ID card frame has 20 such bytes and so uses 0x14. This byte must follow any
        // change to the layout.
        request[5] = (byte) (0x10 & 0xff);//0x10 0x14
        request[6] = (byte) (0x1 & 0xff);//用户类型(密码用户)

        //这里先放一个0x00
        request[8] = (byte) Integer.valueOf(identify.substring(0, 2), 16).intValue();//密码
        request[9] = (byte) Integer.valueOf(identify.substring(2, 4), 16).intValue();
        request[10] = (byte) Integer.valueOf(identify.substring(4, 6), 16).intValue();

        request[11] = getUserLimit(permission);//用户权限
        // Each time field is one BCD-style byte from paserTimeToBeijing, so minute "45" is sent as
        // 0x45. Start and end each take five bytes, year through minute, with no seconds.
        request[12] = paserTimeToBeijing(startTime, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[13] = paserTimeToBeijing(startTime, "MM");
        request[14] = paserTimeToBeijing(startTime, "dd");
        request[15] = paserTimeToBeijing(startTime, "HH");
        request[16] = paserTimeToBeijing(startTime, "mm");
        request[17] = paserTimeToBeijing(endTime, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[18] = paserTimeToBeijing(endTime, "MM");
        request[19] = paserTimeToBeijing(endTime, "dd");
        request[20] = paserTimeToBeijing(endTime, "HH");
        request[21] = paserTimeToBeijing(endTime, "mm");
        // The checksum covers every byte before it, so it has to be computed last, after all other
        // bytes are filled.
        request[22] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        // The high sequence part is fetched from netService on the first call of this method and
        // reused afterwards; 0 in the field means it has not been fetched yet. getSeq then derives
        // the sequence for this send from it.
        if (mAddLockUserByPwd == 0) {
            mAddLockUserByPwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mAddLockUserByPwd);

        // The command byte passed to sendCMD equals request[1] read as decimal (0x10 is 16). Every
        // command here keeps the two equal.
        sendCMD(false, (byte) 16, seq, request, null);
        return seq;
    }

    /**
     * One cached high sequence per command kind, each 0 until its method first runs, so each kind
     * draws from its own sequence stream.
     */
    private int mAddLockUserByPwd;
    private int mAddLockUserByCard;
    private int mAddLockUserByIdCard;
    private int mDelLockUserByPwd;
    private int mDelLockUserByCard;
    private int mDelLockUserByIDCard;
    private int mQueryRegisterUserId;
    private int mUpdatePwd;
    private int mQueryUserStorage;
    private int mDelAllUser;
    private int mRemoteOpen;
    private int mRemoteClose;
    private int mRemoteSetOpenMode;
    private int mFactoryReset;
    private int mRemoteUnlockByPwd;


    /**
     * 增加用户卡片
     * <p>
     * 卡片用户为4个BYTE
     *
     * @param permission
     * @param identify
     * @return
     */
    public int AddLockUserByCard(String identify, int permission, long startTime, long endTime) {
        // Same 23-byte layout and length 0x10 as the password frame, but the card number takes
        // four bytes, 7..10, so byte 7 is used here. identify needs at least eight hex characters.
        byte[] request = new byte[23];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x10 & 0xff);//注册用户，或增加用户密码
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x10 & 0xff);//0x10 0x14
        request[6] = (byte) (0x6 & 0xff);//用户类型(卡片用户)

        request[7] = (byte) Integer.valueOf(identify.substring(0, 2), 16).intValue();//卡号
        request[8] = (byte) Integer.valueOf(identify.substring(2, 4), 16).intValue();
        request[9] = (byte) Integer.valueOf(identify.substring(4, 6), 16).intValue();
        request[10] = (byte) Integer.valueOf(identify.substring(6, 8), 16).intValue();
        request[11] = getUserLimit(permission);//用户权限
        request[12] = paserTimeToBeijing(startTime, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[13] = paserTimeToBeijing(startTime, "MM");
        request[14] = paserTimeToBeijing(startTime, "dd");
        request[15] = paserTimeToBeijing(startTime, "HH");
        request[16] = paserTimeToBeijing(startTime, "mm");
        request[17] = paserTimeToBeijing(endTime, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[18] = paserTimeToBeijing(endTime, "MM");
        request[19] = paserTimeToBeijing(endTime, "dd");
        request[20] = paserTimeToBeijing(endTime, "HH");
        request[21] = paserTimeToBeijing(endTime, "mm");
        request[22] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mAddLockUserByCard == 0) {
            mAddLockUserByCard = netService.getSeqH();
        }
        int seq = netService.getSeq(mAddLockUserByCard);

        sendCMD(false, (byte) 16, seq, request, null);
        return seq;
    }

    /**
     * 增加用户身份证
     * 身份证用户为8个Byte
     *
     * @param permission
     * @param identify
     * @return
     */
    public int AddLockUserByIdCard(String identify, int permission, long startTime, long endTime) {
        // The ID card frame has 27 bytes. Eight identity bytes at 7..14 push permission to byte
        // 15, the times to 16..25 and the checksum to 26, and the data length becomes 0x14 (20).
        // identify needs at least sixteen hex characters.
        byte[] request = new byte[27];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x10 & 0xff);//注册用户，或增加用户密码
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x14 & 0xff);//0x10 0x14
        request[6] = (byte) (0x3 & 0xff);//用户类型(身份证用户)

        request[7] = (byte) Integer.valueOf(identify.substring(0, 2), 16).intValue();//身份证数据
        request[8] = (byte) Integer.valueOf(identify.substring(2, 4), 16).intValue();
        request[9] = (byte) Integer.valueOf(identify.substring(4, 6), 16).intValue();
        request[10] = (byte) Integer.valueOf(identify.substring(6, 8), 16).intValue();
        request[11] = (byte) Integer.valueOf(identify.substring(8, 10), 16).intValue();
        request[12] = (byte) Integer.valueOf(identify.substring(10, 12), 16).intValue();
        request[13] = (byte) Integer.valueOf(identify.substring(12, 14), 16).intValue();
        request[14] = (byte) Integer.valueOf(identify.substring(14, 16), 16).intValue();
        request[15] = getUserLimit(permission);//用户权限
        request[16] = paserTimeToBeijing(startTime, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[17] = paserTimeToBeijing(startTime, "MM");
        request[18] = paserTimeToBeijing(startTime, "dd");
        request[19] = paserTimeToBeijing(startTime, "HH");
        request[20] = paserTimeToBeijing(startTime, "mm");
        request[21] = paserTimeToBeijing(endTime, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[22] = paserTimeToBeijing(endTime, "MM");
        request[23] = paserTimeToBeijing(endTime, "dd");
        request[24] = paserTimeToBeijing(endTime, "HH");
        request[25] = paserTimeToBeijing(endTime, "mm");
        request[26] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mAddLockUserByIdCard == 0) {
            mAddLockUserByIdCard = netService.getSeqH();
        }
        int seq = netService.getSeq(mAddLockUserByIdCard);

        sendCMD(false, (byte) 16, seq, request, null);
        return seq;
    }

    /**
     * 删除单个用户
     *
     * @param userType 用户
     * @return
     */
    public int deleteOneUser(int userType, int index) {
        // Same dispatch as addLockUser, but index selects the stored user slot. An unknown type
        // returns -1 without sending.
        switch (userType) {
            case USERTYPE_PWD:
                return delPwdUser(index);
            case USERTYPE_CARD:
                return delCardUser(index);
            case USERTYPE_IDCARD:
                return delIdCardUser(index);
            default:
                return -1;
        }
    }

    /**
     * 删除密码用户
     *
     * @return
     */
    public int delPwdUser(int index) {
        // Delete frames have 10 bytes: command 0x11, length 3, the type code in byte 6, and index
        // big-endian in bytes 7 and 8, so index 258 gives 0x01, 0x02. Only the low 16 bits of
        // index are kept.
        byte[] request = new byte[10];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x11 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x3 & 0xff);
        request[6] = (byte) (0x1 & 0xff);//用户类型(密码用户)
        request[7] = (byte) (index >> 8);
        request[8] = (byte) (index);

        request[9] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mDelLockUserByPwd == 0) {
            mDelLockUserByPwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelLockUserByPwd);
        sendCMD(false, (byte) 17, seq, request, null);
        return seq;
    }

    /**
     * 删除卡用户
     *
     * @return
     */
    public int delCardUser(int index) {
        // Identical to delPwdUser except for the card type code 0x6 and its own sequence field.
        byte[] request = new byte[10];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x11 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x3 & 0xff);
        request[6] = (byte) (0x6 & 0xff);//用户类型(卡片用户)
        request[7] = (byte) (index >> 8);
        request[8] = (byte) (index);

        request[9] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mDelLockUserByCard == 0) {
            mDelLockUserByCard = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelLockUserByCard);
        sendCMD(false, (byte) 17, seq, request, null);
        return seq;
    }

    /**
     * 删除身份证用户
     *
     * @return
     */
    public int delIdCardUser(int index) {
        // Identical to delPwdUser except for the ID card type code 0x3 and its own sequence field.
        byte[] request = new byte[10];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x11 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x3 & 0xff);
        request[6] = (byte) (0x3 & 0xff);//用户类型(身份证用户)
        request[7] = (byte) (index >> 8);
        request[8] = (byte) (index);

        request[9] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mDelLockUserByIDCard == 0) {
            mDelLockUserByIDCard = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelLockUserByIDCard);
        sendCMD(false, (byte) 17, seq, request, null);
        return seq;
    }

    /**
     * 查询注册用户
     *
     * @return
     */
    public int queryRegisterUserId() {
        // This seven-byte frame has no data and length 0, so the checksum is at byte 6. With
        // userId 5 the bytes 0x3a, 0x12, 0, 0, 0x05, 0 sum to 0x51, and the checksum is 0xAE.
        byte[] request = new byte[7];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x12 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x0 & 0xff);
        request[6] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mQueryRegisterUserId == 0) {
            mQueryRegisterUserId = netService.getSeqH();
        }
        int seq = netService.getSeq(mQueryRegisterUserId);
        sendCMD(false, (byte) 18, seq, request, null);
        return seq;
    }

    /**
     * 修改密码
     *
     * @return
     */
    public int updatePwd(int index, String identify) {
        // Five data bytes: the slot index in bytes 6 and 7, then the new password as three hex
        // pairs in bytes 8..10. identify needs at least six hex characters.
        byte[] request = new byte[12];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x13 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x5 & 0xff);

        request[6] = (byte) (index >> 8);
        request[7] = (byte) (index);

        request[8] = (byte) Integer.valueOf(identify.substring(0, 2), 16).intValue();//密码
        request[9] = (byte) Integer.valueOf(identify.substring(2, 4), 16).intValue();
        request[10] = (byte) Integer.valueOf(identify.substring(4, 6), 16).intValue();

        request[11] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mUpdatePwd == 0) {
            mUpdatePwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mUpdatePwd);
        sendCMD(false, (byte) 19, seq, request, null);
        return seq;
    }

    /**
     * 查询用户已经注册的容量
     *
     * @return
     */
    public int queryUserStorage() {
        // Same empty seven-byte frame as queryRegisterUserId but with command 0x14. This is also
        // the frame that getStatusMethod sends.
        byte[] request = new byte[7];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x14 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x0 & 0xff);
        request[6] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mQueryUserStorage == 0) {
            mQueryUserStorage = netService.getSeqH();
        }
        int seq = netService.getSeq(mQueryUserStorage);
        sendCMD(false, (byte) 20, seq, request, null);
        return seq;
    }

    /**
     * 删除所有用户
     *
     * @return
     */
    public int deleteAllUser() {
        // Empty seven-byte frame with command 0x15, sent as type 21.
        byte[] request = new byte[7];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x15 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x0 & 0xff);
        request[6] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mDelAllUser == 0) {
            mDelAllUser = netService.getSeqH();
        }
        int seq = netService.getSeq(mDelAllUser);
        sendCMD(false, (byte) 21, seq, request, null);
        return seq;
    }

    /**
     * Sends the open frame through remoteUnlock and returns its sequence. index is ignored.
     */
    @Override
    public int turnOn(int index) {
        return remoteUnlock();
    }

    /**
     * Sends the close frame through remotelock and returns its sequence. index is ignored.
     */
    @Override
    public int turnOff(int index) {
        return remotelock();
    }

    /**
     * Status is polled by sending queryUserStorage, and the sequence it returns is dropped here.
     */
    @Override
    protected void getStatusMethod(int index) {
        queryUserStorage();
    }

    /**
     * 用密码远程开门
     *
     * @param identify
     * @return
     */
    public int remoteUnlockByPwd(String identify) {
        // Ten-byte frame with a three-byte password in bytes 6..8, read from identify as hex pairs
        // the same way as in updatePwd.
        byte[] request = new byte[10];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x21 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x3 & 0xff);

        request[6] = (byte) Integer.valueOf(identify.substring(0, 2), 16).intValue();//密码
        request[7] = (byte) Integer.valueOf(identify.substring(2, 4), 16).intValue();
        request[8] = (byte) Integer.valueOf(identify.substring(4, 6), 16).intValue();

        request[9] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mRemoteUnlockByPwd == 0) {
            mRemoteUnlockByPwd = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteUnlockByPwd);
        sendCMD(false, (byte) 33, seq, request, null);
        return seq;
    }

    /**
     * 远程设置开门模式和配置的信息
     *
     * @return
     */
    public int remoteSetOpenMode() {
        // Sends command 0x22 with length 0, so no mode or setting bytes go into the frame.
        byte[] request = new byte[7];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x22 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x0 & 0xff);
        request[6] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mRemoteSetOpenMode == 0) {
            mRemoteSetOpenMode = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteSetOpenMode);
        sendCMD(false, (byte) 34, seq, request, null);
        return seq;
    }

    /**
     * 远程开门
     *
     * @return
     */
    public int remoteUnlock() {
        // Open and close share command 0x23 with one data byte. 0x2 in byte 6 opens, while
        // remotelock sends 0x1. They use separate sequence fields, mRemoteOpen and mRemoteClose.
        byte[] request = new byte[8];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x23 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x1 & 0xff);
        request[6] = (byte) (0x2 & 0xff);
        request[7] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mRemoteOpen == 0) {
            mRemoteOpen = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteOpen);
        sendCMD(false, (byte) 35, seq, request, null);
        return seq;
    }

    /**
     * 远程关门
     *
     * @return
     */
    public int remotelock() {
        // Same frame as remoteUnlock except that byte 6 is 0x1.
        byte[] request = new byte[8];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x23 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x1 & 0xff);
        request[6] = (byte) (0x1 & 0xff);
        request[7] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mRemoteClose == 0) {
            mRemoteClose = netService.getSeqH();
        }
        int seq = netService.getSeq(mRemoteClose);
        sendCMD(false, (byte) 35, seq, request, null);
        return seq;
    }

    /**
     * 恢复出厂设置
     *
     * @return
     */
    public int factoryReset() {
        // Empty frame with command 0x31, sent as type 49.
        byte[] request = new byte[7];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x31 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x0 & 0xff);
        request[6] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mFactoryReset == 0) {
            mFactoryReset = netService.getSeqH();
        }
        int seq = netService.getSeq(mFactoryReset);
        sendCMD(false, (byte) 49, seq, request, null);
        return seq;
    }

    /**
     * 系统时间设置
     *
     * @param timeStamp
     * @return
     */
    public int setSystemTime(long timeStamp) {
        // Thirteen-byte frame with six time bytes, year through second, each made BCD-style by
        // paserTimeToBeijing. The length byte is therefore 6.
        byte[] request = new byte[13];
        request[0] = (byte) (0x3a & 0xff);//有包头同步字(dwHeader)
        request[1] = (byte) (0x41 & 0xff);
        request[3] = (byte) (userId >> 8);
        request[4] = (byte) (userId);//用户ID（宿舍A）
        request[5] = (byte) (0x06 & 0xff);

        request[6] = paserTimeToBeijing(timeStamp, "yyyy");//查看前面判断是否需要在原来的基础上加2000
        request[7] = paserTimeToBeijing(timeStamp, "MM");
        request[8] = paserTimeToBeijing(timeStamp, "dd");
        request[9] = paserTimeToBeijing(timeStamp, "HH");
        request[10] = paserTimeToBeijing(timeStamp, "mm");
        // Only this frame carries seconds; the validity windows in the add-user frames stop at
        // minutes.
        request[11] = paserTimeToBeijing(timeStamp, "ss");
        request[12] = getCheckCode(request, request.length - 1);//校验和 byte： D0-D7为除验证和字节外的字

        if (mFactoryReset == 0) {
            mFactoryReset = netService.getSeqH();
        }
        int seq = netService.getSeq(mFactoryReset);
        sendCMD(false, (byte) 65, seq, request, null);
        return seq;
    }

    /**
     * Passes null upward as the status string, whatever statu holds.
     */
    @Override
    public int executeCMD(int index, String statu) {
        return super.executeCMD(index, null);
    }

    @Override
    protected void setCMD(Status statu) {
        super.setCMD(statu);
    }

    //校验和
    private byte getCheckCode(byte[] content, int length) {
        // Adds the first length bytes in byte arithmetic, which keeps the sum modulo 256, then
        // returns its bitwise complement. For example, a sum of 0x51 gives 0xAE, and bytes summing
        // to 0 give 0xFF.
        byte checkCode = 0;
        for (int i = 0; i < length; i++) {
            checkCode += content[i];
        }
        return (byte) (~checkCode & 0xff);
    }

    /**
     * 按给定格式取出时间戳中的一段，并把其中的数字按十六进制转成byte
     *
     * @param timeStamp 毫秒时间戳
     * @param type      SimpleDateFormat的格式，"yyyy"时只取后两位
     * @return 转换后的byte
     */
    public byte paserTimeToBeijing(long timeStamp, String type) {
        SimpleDateFormat timeFormatTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeStamp);
        // No zone is set on the formatter, so it uses the JVM's default time zone, and the bytes
        // depend on the device's setting. A new formatter is built on each call.
        String nowTimeStr = new SimpleDateFormat(type).format(date);
        // A four-digit year is cut to its last two digits so it fits in one byte. The match on the
        // pattern ignores case.
        if (type.equalsIgnoreCase("yyyy"))
            nowTimeStr = nowTimeStr.substring(2, 4);
        GLog.i("时间" + nowTimeStr + " timeType:" + type);
        // The decimal digits are parsed as hex, which gives BCD: "23" becomes 0x23 (35), not 23.
        // Two digits up to "99" become at most 0x99, which turns into a negative byte but keeps
        // its bit pattern.
        return (byte) Integer.valueOf(nowTimeStr, 16).intValue();
    }

    /**
     * Runs the parent failure handling first, then notifies callbackInterface if one is set.
     */
    @Override
    public void callbackFail(SmartHotelLockResponse t) {
        super.callbackFail(t);
        if (this.callbackInterface != null) {
            this.callbackInterface.onFail(t);
        }
    }

    /**
     * Unlike callbackFail, success does not call the parent method; it only forwards to
     * callbackInterface when one is set.
     */
    @Override
    public void callbackSuccess(SmartHotelLockResponse t) {
        if (this.callbackInterface != null) {
            this.callbackInterface.onSuccess(t);
        }
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The new id affects only frames built after this call.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 根据传入的权限值，返回符合要求的byte
     *
     * @param permission 请选择PERMISSION中的值
     * @return byte值，往前面传递；未知权限返回0
     */
    public static byte getUserLimit(int permission) {
        // The starting 0x1 never reaches the result unchanged. Each listed permission maps to the
        // same value, so PERMISSION_MANAGER gives 0x8, and any other value, such as 5, returns 0
        // at once.
        byte reslut = 0x1;
        switch (permission) {
            case PERMISSION_NORMAL:
                reslut = 0x1;
                break;
            case PERMISSION_SINGLE:
                reslut = 0x2;
                break;
            case PERMISSION_TIME:
                reslut = 0x3;
                break;
            case PERMISSION_STRESS:
                reslut = 0x4;
                break;
            case PERMISSION_MANAGER:
                reslut = 0x8;
                break;
            default:
                return 0;
        }
        return (byte) (reslut & 0xFF);
    }

}

/*
 * Builds fixed-layout byte frames for a network lock and sends them with the inherited sendCMD,
 * returning the sequence number each send used. Every frame has 0x3a in byte 0, the command code
 * passed to sendCMD in byte 1, and userId in bytes 3–4. Byte 5 holds the count of payload bytes
 * between it and the last byte, and the last byte is the check byte from getCheckCode over
 * everything before it. Passwords and card numbers arrive as hex strings packed two digits per
 * byte, and times become two-digit BCD bytes through paserTimeToBeijing. setUserId, and
 * setPassword for turnOn, must run before the commands that read them.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartNBLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmartNBLock extends SmartDevice<SmartNBLockResponse> {

	public static final int USERTYPE_PWD = 0;
	public static final int USERTYPE_CARD = 1;
	public static final int PERMISSION_NORMAL = 1;
	public static final int PERMISSION_SINGLE = 2;
	public static final int PERMISSION_TIME = 3;
	public static final int PERMISSION_STRESS = 4;
	public static final int PERMISSION_MANAGER = 8;
	/**
	 * Written high byte then low byte into bytes 3 and 4 of every frame, so only the low 16 bits
	 * go out: 0x12345 is sent as 0x23, 0x45.
	 */
	private int userId;
	/**
	 * Each of these caches a high part from netService.getSeqH() the first time its command is
	 * sent. A value of 0 means it has not been fetched yet, and later sends pass the cached value
	 * to netService.getSeq.
	 */
	private int mAddLockUserByPwd;
	private int mAddLockUserByCard;
	private int mDelAllUser;
	private int mQueryBattery;
	private int mRemoteOpen;
	private int mRemoteClose;
	private int mFactoryReset;
	
	/**
	 * Six-hex-digit password read by turnOn. Until setPassword supplies a valid one, turnOn sends
	 * nothing and returns 0.
	 */
	private String mPassword;

	public SmartNBLock(String addr, String name) {
		super(112, 0x30, addr, name);
	}

	@Override
	public int executeCMD(int cmd, String param) {
		// The param string is dropped, and the parent receives null in its place.
		return super.executeCMD(cmd, null);
	}

	/**
	 * 添加智能锁用户 密码开锁
	 * 
	 * @param createrPassword
	 *            创建人密码
	 * @param newUserType
	 *            新用户开锁类型
	 * @param newPassword
	 *            新用户开锁密码
	 * @param start
	 *            开锁时效开始
	 * @param end
	 *            开锁时效结束
	 * @return 命令序号
	 */
	public int AddLockUserByPwd(String createrPassword, int newUserType, String newPassword, long start, long end) {
		// 26 bytes: length 19, creator password at 6–8, byte 9 set to 1, new password at 11–13,
		// permission at 14, start time at 15–19 and end time at 20–24 (year's last two digits,
		// month, day, hour, minute), and the check byte at 25. Bytes 2 and 10 stay 0.
		byte[] cmdData = new byte[26];
		cmdData[0] = 0x3a;
		cmdData[1] = 0x10;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 19;
		
		
		
		System.arraycopy(changePassword(createrPassword), 0, cmdData, 6, 3);		
		cmdData[9] = 1;
		
		
		// newPassword needs at least six hex digits. A shorter string throws
		// StringIndexOutOfBoundsException and non-hex text throws NumberFormatException, both
		// before anything is sent.
		cmdData[11] = (byte) Integer.valueOf(newPassword.substring(0, 2), 16).intValue();
		cmdData[12] = (byte) Integer.valueOf(newPassword.substring(2, 4), 16).intValue();
		cmdData[13] = (byte) Integer.valueOf(newPassword.substring(4, 6), 16).intValue();
		cmdData[14] = getUserLimit(newUserType);
		
		cmdData[15] = paserTimeToBeijing(start, "yyyy");
		cmdData[16] = paserTimeToBeijing(start, "MM");
		cmdData[17] = paserTimeToBeijing(start, "dd");
		cmdData[18] = paserTimeToBeijing(start, "HH");
		cmdData[19] = paserTimeToBeijing(start, "mm");
		
		cmdData[20] = paserTimeToBeijing(end, "yyyy");
		cmdData[21] = paserTimeToBeijing(end, "MM");
		cmdData[22] = paserTimeToBeijing(end, "dd");
		cmdData[23] = paserTimeToBeijing(end, "HH");
		cmdData[24] = paserTimeToBeijing(end, "mm");
		
		// The check byte covers bytes 0–24, so it must be computed after every other byte is in
		// place.
		cmdData[25] = getCheckCode(cmdData,25);
		
		{
			if (mAddLockUserByPwd == 0) {
				mAddLockUserByPwd = netService.getSeqH();
			}
			int seq = netService.getSeq(mAddLockUserByPwd);
			sendCMD(false, (byte) 16, seq, cmdData, null);
			return seq;
		}
	}
	/**
	 * 添加智能锁用户 刷卡卡开锁
	 * @param createrPassword 创建人密码
	 * @param newCard 新用户卡号
	 * @param newUserType 新用户开锁类型
	 * @param start 开锁时效开始
	 * @param end 开锁时效结束
	 * @return 命令序号
	 */
	public int AddLockUserByCard(String createrPassword, String newCard, int newUserType,long start, long end) {
		// Same layout as AddLockUserByPwd, except that byte 9 is 6 and the card number fills bytes
		// 10–13, so newCard needs at least eight hex digits.
		byte[] cmdData = new byte[26];
		cmdData[0] = 0x3a;
		cmdData[1] = 0x10;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 19;
		
		
		
		System.arraycopy(changePassword(createrPassword), 0, cmdData, 6, 3);		
		cmdData[9] = 6;
		
		
		
		cmdData[10] = (byte) Integer.valueOf(newCard.substring(0, 2), 16).intValue();
		cmdData[11] = (byte) Integer.valueOf(newCard.substring(2, 4), 16).intValue();
		cmdData[12] = (byte) Integer.valueOf(newCard.substring(4, 6), 16).intValue();
		cmdData[13] = (byte) Integer.valueOf(newCard.substring(6, 8), 16).intValue();
		cmdData[14] = getUserLimit(newUserType);
		
		cmdData[15] = paserTimeToBeijing(start, "yyyy");
		cmdData[16] = paserTimeToBeijing(start, "MM");
		cmdData[17] = paserTimeToBeijing(start, "dd");
		cmdData[18] = paserTimeToBeijing(start, "HH");
		cmdData[19] = paserTimeToBeijing(start, "mm");
		
		cmdData[20] = paserTimeToBeijing(end, "yyyy");
		cmdData[21] = paserTimeToBeijing(end, "MM");
		cmdData[22] = paserTimeToBeijing(end, "dd");
		cmdData[23] = paserTimeToBeijing(end, "HH");
		cmdData[24] = paserTimeToBeijing(end, "mm");
		
		cmdData[25] = getCheckCode(cmdData,25);
		
		{
			if (mAddLockUserByCard == 0) {
				mAddLockUserByCard = netService.getSeqH();
			}
			int seq = netService.getSeq(mAddLockUserByCard);
			sendCMD(false, (byte) 16, seq, cmdData, null);
			return seq;
		}
	}
	
	/**
	 * 修改智能锁远程开锁密码
	 * 
	 * @param createrPassword 用户密码
	 * @param newPassword 新密码
	 * @return 命令序号
	 */
	public int setRemotePwd(String createrPassword, String newPassword) {
		//CMDF3 帧长字节(0x06),用户ID(2),保留位(1),用户密码(3),新用户密码(3),校验(1)
		byte[] cmdData = new byte[13];
		cmdData[0] = 0x3a;
		cmdData[1] = (byte) 0xf3;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 6;
		
		
		System.arraycopy(changePassword(createrPassword), 0, cmdData, 6, 3);
		System.arraycopy(changePassword(newPassword), 0, cmdData, 6+3, 3);
		cmdData[12] = getCheckCode(cmdData,12);
		
		{
			// This command shares its cached high part with queryBattery, so both draw sequence
			// numbers from the same series.
			if (mQueryBattery == 0) {
				mQueryBattery = netService.getSeqH();
			}
			int seq = netService.getSeq(mQueryBattery);
			sendCMD(false, (byte) (0xf3), seq, cmdData, null);
			return seq;
		}
	}
	
	/**
	 * 查询剩余电量
	 * 
	 * @return 命令序号
	 */
	public int queryBattery() {
		//CMD22 帧长字节(0x00),用户ID(2),保留位(1),校验(1)
		byte[] cmdData = new byte[7];
		cmdData[0] = 0x3a;
		cmdData[1] = (byte) 0x22;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 0;
		// With userId 0 the frame is 3a 22 00 00 00 00, whose byte sum 0x5c is complemented to a
		// check byte of 0xa3.
		cmdData[6] = getCheckCode(cmdData,6);
		{
			if (mQueryBattery == 0)
				mQueryBattery = netService.getSeqH();
			int seq = netService.getSeq(mQueryBattery);
			sendCMD(false, (byte) 0x22, seq, cmdData, null);
			return seq;
		}
	}
	/**
	 * 删除智能锁所有用户
	 * 
	 * @param createrPassword
	 *            创建用户密码
	 * @return 命令序号
	 */
	public int deleteAllUser(String createrPassword) {
		//CMD15 帧长字节(0x03),用户ID(2),保留位(1),用户密码(3),校验(1)
		byte[] cmdData = new byte[10];
		cmdData[0] = 0x3a;
		cmdData[1] = (byte) 0x15;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 3;
		
		
		System.arraycopy(changePassword(createrPassword), 0, cmdData, 6, 3);
		
		
		cmdData[9] = getCheckCode(cmdData,9);
		
		{
			if (mDelAllUser == 0)
				mDelAllUser = netService.getSeqH();
			int seq = netService.getSeq(mDelAllUser);
			sendCMD(false, (byte) 0x15, seq, cmdData, null);
			return seq;
		}
	}

	@Override
	public int turnOn(int channel) {
		// The channel is ignored, and unlocking uses the password stored by setPassword.
		return remoteUnlock(mPassword);
	}

	@Override
	public int turnOff(int channel) {
		// The channel is ignored.
		return remotelock();
	}
	
	
	@Override
	protected void getStatusMethod(int channel) {
		// A status request for any channel is sent as a battery query.
		queryBattery();
	}

	/**
	 * 远程开锁
	 * 
	 * @param password 6位16进制密码
	 * @return 命令序号,密码无效时为0
	 */
	public int remoteUnlock(String password) {
		// Only this command checks its password before building the frame; the others pack
		// whatever changePassword produces.
		if(password == null || password.length() != 6){
			return 0;
		}
		// This frame uses command 0x23 like remotelock, but with a four-byte payload: the password
		// at 6–8 and byte 9 set to 2. remotelock sends a one-byte payload of 1 instead.
		byte[] cmdData = new byte[11];
		cmdData[0] = 0x3a;
		cmdData[1] = (byte) 0x23;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 4;
		
		System.arraycopy(changePassword(password), 0, cmdData, 6, 3);
		
		cmdData[9] = 2;
		cmdData[10] = getCheckCode(cmdData,10);
		
		{
			// Open and close keep separate cached high parts even though both send command 0x23.
			if (mRemoteOpen == 0) {
				mRemoteOpen = netService.getSeqH();
			}
			int seq = netService.getSeq(mRemoteOpen);
			sendCMD(false, (byte) 0x23, seq, cmdData, null);
			return seq;
		}
	}

	/**
	 * 远程闭锁
	 * 
	 * @return 命令序号
	 */
	public int remotelock() {
		//CMD23 帧长字节(0x01),用户ID(2),保留位(1),闭锁时限(1),校验(1)
		byte[] cmdData = new byte[8];
		cmdData[0] = 0x3a;
		cmdData[1] = (byte) 0x23;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 1;
		
		cmdData[6] = 1;
		cmdData[7] = getCheckCode(cmdData,7);
		{
			if (mRemoteClose == 0) {
				mRemoteClose = netService.getSeqH();
			}
			int seq = netService.getSeq(mRemoteClose);
			sendCMD(false, (byte) 0x23, seq, cmdData, null);
			return seq;
		}
	}

	/**
	 * 智能锁恢复出厂设置
	 * 
	 * @return 命令序号
	 */
	@SuppressWarnings("unused")
	private int factoryReset() {
		//CMD31 帧长(0x00),用户ID(2),保留位(1),校验(1)
		byte[] cmdData = new byte[7];
		cmdData[0] = 0x3a;
		cmdData[1] = 0x31;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		
		cmdData[5] = 0;
		cmdData[6] = getCheckCode(cmdData,6);
		{
			if (mFactoryReset == 0) {
				mFactoryReset = netService.getSeqH();
			}
			int seq = netService.getSeq(mFactoryReset);
			sendCMD(false, (byte) 0x31, seq, cmdData, null);
			return seq;
		}
	}
	/**
	 * 设置系统时间
	 * @param settime 毫秒时间戳
	 * @return 命令序号
	 */
	public int setSystemTime(long settime){
		//CMD41 帧长字节(0x06),用户ID(2),年(1),月(1),日(1),时(1),分(1),秒(1),校验(1)
		byte[] cmdData = new byte[13];
		// A time of 09:45:30 puts 0x09, 0x45 and 0x30 into bytes 9–11.
		cmdData[0] = 0x3a;
		cmdData[1] = 0x41;
		cmdData[3] = (byte) (userId >> 8);
		cmdData[4] = (byte) userId;
		cmdData[5] = 6;
		
		cmdData[6] = paserTimeToBeijing(settime, "yyyy");
		cmdData[7] = paserTimeToBeijing(settime, "MM");
		cmdData[8] = paserTimeToBeijing(settime, "dd");
		cmdData[9] = paserTimeToBeijing(settime, "HH");
		cmdData[10] = paserTimeToBeijing(settime, "mm");
		cmdData[11] = paserTimeToBeijing(settime, "ss");
		
		cmdData[12] = getCheckCode(cmdData,12);
		{
			// This command shares its cached high part with factoryReset.
			if (mFactoryReset == 0) {
				mFactoryReset = netService.getSeqH();
			}
			int seq = netService.getSeq(mFactoryReset);
			sendCMD(false, (byte) 0x41, seq, cmdData, null);
			return seq;
		}
	}

	@Override
	protected void setCMD(Status status) {
		super.setCMD(status);
	}

	@Override
	public void callbackFail(SmartNBLockResponse status) {
		// Responses are only forwarded to the listener. Unlike SmartRoomSenor and SmartWallSwitch,
		// nothing is stored through addResponse.
		if (callbackInterface != null) {
			callbackInterface.onFail(status);
		}
	}

	@Override
	public void callbackSuccess(SmartNBLockResponse status) {
		if (callbackInterface != null) {
			callbackInterface.onSuccess(status);
		}
	}
	
	/**
	 * Adds bytes 0 to checkPosition-1 into a byte, letting overflow wrap, then returns the bitwise
	 * complement of that sum. The check byte itself is excluded.
	 */
	private byte getCheckCode(byte[] cmdData,int checkPosition){
		byte sum = 0;
		for(int i = 0; i < checkPosition; i++){
			sum += cmdData[i];
		}
		return (byte) (~sum & 0xFF);
	}
	/**
	 * 取时间的某一字段,按BCD方式转为字节
	 */
	public byte paserTimeToBeijing(long time,String timetype){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		// The field is formatted with the JVM's default time zone and locale.
		String str = new SimpleDateFormat(timetype).format(date);
		if(timetype.equalsIgnoreCase("yyyy")){
			// Only the last two year digits are kept, because one BCD byte holds two digits.
			str = str.substring(2, 4);
		}
		GLog.i("时间" + str + " timeType:" + timetype);
		// Decimal digits read as hex give BCD, so minute 45 becomes byte 0x45.
		return (byte) Integer.valueOf(str,16).intValue();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void setPassword(String password){
		this.mPassword = password;
	}
	/**
	 * 16进制密码转换成字节
	 * @param password 6位16进制密码
	 * @return 3字节密码,密码无效时全为0
	 */
	private byte[] changePassword(String password){

		// Two hex digits go into each byte, so "1a2b3c" becomes 0x1a, 0x2b, 0x3c. "ff" parses to
		// 255 and is cast to byte -1, which has the same bit pattern 0xff.
		byte[] changePass = new byte[3];
		if(password != null && password.length() == 6){
			changePass[0] = (byte) Integer.valueOf(password.substring(0, 2), 16).intValue();
			changePass[1] = (byte) Integer.valueOf(password.substring(2, 4), 16).intValue();
			changePass[2] = (byte) Integer.valueOf(password.substring(4, 6), 16).intValue();
		}
		return changePass;
	}

	public static byte getUserLimit(int limitType) {
		// The five PERMISSION_* codes pass through unchanged, and any other value, such as 5,
		// becomes 0.
		byte limit = 0;
		switch (limitType) {
		case SmartNBLock.PERMISSION_NORMAL:
			limit = SmartNBLock.PERMISSION_NORMAL;
			break;
		case SmartNBLock.PERMISSION_SINGLE:
			limit = SmartNBLock.PERMISSION_SINGLE;
			break;
		case SmartNBLock.PERMISSION_TIME:
			limit = SmartNBLock.PERMISSION_TIME;
			break;
		case SmartNBLock.PERMISSION_STRESS:
			limit = SmartNBLock.PERMISSION_STRESS;
			break;
		case SmartNBLock.PERMISSION_MANAGER:
			limit = SmartNBLock.PERMISSION_MANAGER;
			break;
		default:
			break;
		}
		return limit;
	}

}

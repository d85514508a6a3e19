/*
 * Uploads face data to a device and deletes users from it. sendFaceData registers the user with
 * command 0x20, and each successful reply then sends the next page with command 0x22 until
 * pageTotal pages are done; deleteUser sends command 0x23. Replies are matched to their operation
 * by the upper bits of their seq, which equal the seqH each operation takes lazily from
 * netService. The callbacks resend a failed step up to resends times.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartFaceResponse;
import com.ixdelor.ismartandroid2.response.Status;

public class SmartFace extends SmartDevice<SmartFaceResponse> {
		
	public SmartFace(String uid,String mPwd){
		super(160,0, uid,  mPwd);
	}

	private final int TYPE_FACE = 0x01;
	private final int TYPE_HAND = 0x02;
	private final int TYPE_PASSWORD = 0x03;
	private final int TYPE_CARD = 0x04;
	private final int TYPE_STOP = 0x05;

	/**
	 * 添加用户 需要记录一个userId
	 */
	private int mAddFaceDataSeqH;

	
	private int sendFaceDataSeqH;
	/**
	 * 删除用户
	 */
	private int deleteUserSeqH;

	private byte[] faceData ;//需要发送的人脸数据
	
	private int faceId;
	
	private int pageTotal;
	
	public int getFaceId() {
		return faceId;
	}

	public int getPageTotal() {
		return pageTotal;
	}


	public static final int SEND_FACE_SUCCESS = 0;
	public static final int SEND_FACE_FAIL = 1;
	public static final int SEND_FACE_ING = 2;
	public static final int resendsMax = 3;//失败重发次数   
	/**
	 * resends and faceDataLength start at their maximums; each four-argument sendFaceData
	 * overwrites them, and the two-argument form reuses the last values.
	 */
	private int resends = resendsMax;
	public static final int faceDataMax = 253;//单包数据最大字节数   
	private int resendsCount = 0;
	private int faceDataLength = faceDataMax;

	
	/**
	 * Page being sent: 0 while the user is being added, then 1 up to pageTotal.
	 */
	private int number = 1;//当前包的编号
	/**
	 * 删除用户
	 * @param userId
	 * @return
	 */
	public int deleteUser(int userId){
		if(0==deleteUserSeqH){
			deleteUserSeqH = netService.getSeqH();
		}
		int mSeq = netService.getSeq(deleteUserSeqH);
		// The user id goes as two bytes, high byte first.
		sendCmd(mSeq,0x23,new byte[]{(byte) 0x01,(byte) (userId >> 8),(byte) userId});
		return mSeq;
	}
	
	public void sendFaceData(byte[] faceData,int faceId){
		sendFaceData(faceData, faceId, faceDataLength, resends );
	}
	public void sendFaceData(byte[] faceData,int faceId,int faceDataLength,int resends){
		// The array is kept by reference, not copied, so it must stay unchanged until the upload
		// ends.
		this.faceData = faceData;
		this.faceId = faceId;
		this.faceDataLength = faceDataLength;
		this.resends = resends;
		this.resendsCount = 0;
		// Ceiling division: 600 bytes at 253 per page is 2 full pages with 94 bytes left, so 3
		// pages; a zero faceDataLength throws ArithmeticException.
		pageTotal = (faceData.length % faceDataLength==0)?(faceData.length / faceDataLength):(faceData.length / faceDataLength + 1);

		addUser(faceId, TYPE_FACE,0);//添加用户开始发送数据
	}

	
	/**
	 * 
	 * @param userId
	 * @param type 1人脸2手势3密码4卡5停止添加
	 * @param number 当前包的编号
	 * @return
	 */
	private int addUser(int userId,int type,int number) {
		if(0 == mAddFaceDataSeqH){
			mAddFaceDataSeqH = netService.getSeqH();
		}
		this.number = number;
		int mSeq = netService.getSeq(mAddFaceDataSeqH);
		sendCmd(mSeq,0x20,new byte[]{(byte) type,(byte) (userId >> 8),(byte) userId,(byte) number});
		return mSeq;
	}
	


	private int sendUserData(byte[] dat,int position,int datMax ) {
		if(0 == sendFaceDataSeqH){
			sendFaceDataSeqH = netService.getSeqH();
		}
		int mSeq = netService.getSeq(sendFaceDataSeqH);
		int packLength = dat.length;
		// The last page sends only the remainder: for 600 bytes, page 3 gives 759 > 600, so 94
		// bytes are sent from offset 506. An exact multiple keeps its last page full.
		int valueLength = datMax + 1; 
		if(position * datMax > packLength){
			valueLength = (packLength % datMax) + 1;
		}
		byte[] value = new byte[valueLength];
		value[0] = (byte)position;
		System.arraycopy(dat, (position-1) * datMax, value, 1, valueLength-1);
		sendCmd(mSeq,0x22,value);
		return mSeq;
	}
	
	/**
	 * 
	 * @param mSeq
	 * @param cmd 命令
	 * @param dat 封装数据
	 */
	private void sendCmd(int mSeq, int cmd,byte[] dat){
		int datLength = 1;
		if(dat != null && dat.length > 0){
			datLength = dat.length + 1;
		}
		// The frame is 0x02, length, cmd, data, checksum, where the length byte counts the data
		// plus the checksum; a full 254-byte page gives 255, the most one byte holds.
		int length = 3 + datLength;
		byte[] value = new byte[length];
		value[0] = 0x02;
		value[1] = (byte) datLength;
		value[2] = (byte) cmd;
		if(dat != null && dat.length > 0)
			System.arraycopy(dat, 0, value, 3, dat.length);
		value[length-1] = getCheckCode(value);
		
		sendCMD(false, (byte)cmd, mSeq, value, null);//发送
	}
	
	private byte getCheckCode(byte[] dat) {
		byte b = 0;
		// Sums from the length byte to the last data byte, skipping the 0x02 header and the
		// checksum slot. Byte addition wraps, so deleteUser(300) sums 04+23+01+01+2C to 0x55.
		for (int i = 1; i < dat.length-1; i++) {
			b += dat[i];
		}
		return (byte) (b%256);
	}
	
	@Override
	protected void setCMD(Status s) {
		super.setCMD(s);
	}

	@Override
	public int turnOn(int channel) {
		return 0;
	}
	@Override
	public int turnOff(int channel) {
		return 0;
	}
	
	@Override
	public void callbackFail(SmartFaceResponse t) {
		super.callbackFail(t);
		boolean callback = true;
		int seq = t.getSeq()>>8;
		// Only add-user and page failures are resent; any other failure, or a step out of retries,
		// reaches onFail.
		if(seq == mAddFaceDataSeqH){
			if(resendsCount < resends){
				addUser(faceId, TYPE_FACE , 0);
				resendsCount++;
				callback = false;
			}
		}else if(seq == sendFaceDataSeqH){
			if(resendsCount < resends){
				sendUserData(faceData,number,faceDataLength);
				resendsCount++;
				callback = false;
			}
		}
		if(callback&&callbackInterface!=null)callbackInterface.onFail(t);
	}
	@Override
	public void callbackSuccess(SmartFaceResponse t) {
		super.callbackSuccess(t);
		t.setPageTotal(pageTotal);
		t.setUserId(faceId);
		int seq = t.getSeq()>>8;
		int result = t.getResult();
		// With empty faceData, pageTotal is 0 and equal to number, so no page is sent and the
		// add-user reply passes on unchanged.
		if(seq == mAddFaceDataSeqH&&number!=pageTotal){
			if(t.getResult() == 0){
				number = 1; //重置number
				resendsCount = 0;
				sendUserData(faceData,number,faceDataLength);
				result = SEND_FACE_ING;
			}else{
 				if(resendsCount < resends){
					addUser(faceId, TYPE_FACE , 0);
					resendsCount++;
					result = SEND_FACE_ING;
				}else result = SEND_FACE_FAIL;
 			}
			t.setResult(result);
		}else if(seq ==  sendFaceDataSeqH){
			if(t.getResult() == 0){//继续发送其他数据条包数据
				// Resetting the counter gives every page its own retry budget.
				resendsCount = 0;
				if(number < pageTotal){
					number++;
					sendUserData(faceData,number,faceDataLength);
					result = SEND_FACE_ING;
				}else{
					result = SEND_FACE_SUCCESS;
					t.setPageIndex(pageTotal);//发送完毕
				}
			}else{
				if(resendsCount < resends){
					sendUserData(faceData,number,faceDataLength);
					resendsCount++;
					result = SEND_FACE_ING;
				}else result = SEND_FACE_FAIL;
			}
			t.setResult(result);
		}
		// onSuccess is called even when the result was set to SEND_FACE_FAIL.
		if(callbackInterface!=null)callbackInterface.onSuccess(t);
	}
	@Override
	public int executeCMD(int cmd,String param) {
		return super.executeCMD(cmd, null);
	}

	
}

/*
 * Decodes a sliding-window device's reply packet into position, grade, on/off and timer fields.
 * When the packet's function byte is 0 the status is set to 0 and the payload is ignored.
 * Otherwise the raw payload is kept for getData, explainData fills the fields, and the status
 * becomes 0x03. Any exception during decoding is caught and logged, so the fields keep their
 * defaults and status keeps the value the superclass constructor gave it.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class WindowSlidingStatus extends Status{
	private static final long serialVersionUID = 1L;
	private int location;//当前位置
	private byte syncFlag;//同步标志位
	private int destLocation;//目标位置
	private int grade;//档位
	/**
	 * Set from the raw target byte, not from destLocation: a raw 100 means destLocation 0, which
	 * counts as off.
	 */
	private boolean isOn = false;//开关状态，当目标位置字节为100时,开关状态为关闭
	private byte[] timerOne;
	private byte[] timerTwo;
	private byte[] timerThree;
	private byte[] timerFour;
	private byte[] timerFive;
	
	private byte[] data;
	public WindowSlidingStatus(Packet pkt) {
		super(pkt);
		try {
			if (pkt.getFunc() == 0x00) {
				GLog.d("CallbackManager", "curtainCallBack 回调失败函数 seq:" + seq);
				status = 0;
			} else {
				GLog.d("CallbackManager", "curtainCallBack 回调成功函数 seq:" + seq);
				data = pkt.getData();
				explainData(pkt.getData());
				status = 0x03;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "curtainCallBack 解析数据出错 seq:" + seq);
		}
	}

	public int getLocation() {
		return location;
	}

	public byte getSyncFlag() {
		return syncFlag;
	}

	public int getDestLocation() {
		return destLocation;
	}

	public int getGrade() {
		return grade;
	}

	public void setLocation(int location) {
		this.location = location;
	}


	public void setSyncFlag(byte syncFlag) {
		this.syncFlag = syncFlag;
	}


	public void setDestLocation(int destLocation) {
		this.destLocation = destLocation;
	}


	public void setGrade(int grade) {
		this.grade = grade;
	}

	@Override
	public boolean isOn(int label){
		return isOn;
	}
	

	/**
	 * Labels 0 to 4 select the five timer slots in payload order. Any other label returns null,
	 * and every label returns null if the payload was never decoded.
	 */
	public byte[] getTimer(int label){
		byte[] timer = null;
		switch(label){
		case 0:
			timer = timerOne;
			break;
		case 1:
			timer = timerTwo;
			break;
		case 2:
			timer = timerThree;
			break;
		case 3:
			timer = timerFour;
			break;
		case 4:
			timer = timerFive;
			break;
			default:
					break;
		}
		return timer;
	}
	
	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

	
	/**
	 * Needs at least 44 bytes (4 header bytes plus five 8-byte timers). A shorter array throws
	 * ArrayIndexOutOfBoundsException, which the constructor catches, leaving later fields unset.
	 */
	private void explainData(byte[] arr){
		GLog.i("WindowSlidingActivity", "------arr[0]:"+arr[0]);
		GLog.i("WindowSlidingActivity", "------arr[1]:"+arr[1]);
		GLog.i("WindowSlidingActivity", "------arr[2]:"+arr[2]);
		GLog.i("WindowSlidingActivity", "------arr[3]:"+arr[3]);
		// Positions are stored inverted from the raw bytes, so a raw 30 becomes location 70.
		setLocation(100-arr[0]);
		setSyncFlag(arr[1]);
		setDestLocation(100-arr[2]);
		setGrade((int) arr[3]);
		if (arr[2]==100) {
			isOn = false;
		}else {
			isOn = true;
		}
		byte[] one = new byte[8];
		byte[] two = new byte[8];
		byte[] three = new byte[8];
		byte[] four = new byte[8];
		byte[] five = new byte[8];
		// Timer slots sit back to back at offsets 4, 12, 20, 28 and 36, each copied into its own
		// new 8-byte array.
		System.arraycopy(arr, 4, one, 0, 8);
		System.arraycopy(arr, 12, two, 0, 8);
		System.arraycopy(arr, 20, three, 0, 8);
		System.arraycopy(arr, 28, four, 0, 8);
		System.arraycopy(arr, 36, five, 0, 8);
		timerOne = one;
		timerTwo = two;
		timerThree = three;
		timerFour = four;
		timerFive = five;
	}

}

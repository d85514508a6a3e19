/*
 * Parses a metering socket's reply packet into three views: live readings and alarm flags in a
 * PowerControlCaculatorStatus, five timer slots, and the overload/underload thresholds. The
 * constructor builds the status object and, unless the function code is 0, passes the packet to
 * explainData, which runs each parser over the same payload and copies MAC and signal onto this
 * object. Each parser accepts only one payload length: 29 bytes for the status and thresholds, 44
 * for the timers. So a given packet fills either the first and third views or the second, and the
 * others come back null.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;

public class PowerControlCaculatorGroupStatus extends Status {
	private PowerControlCaculatorStatus generalStatus;
	private PowerControlCaculatorAlertTime[] alertTimeArray;
	private PowerControlCaculatorOverloadStatus overloadStatus;
	
	public PowerControlCaculatorGroupStatus(Packet packet) {
		super(packet);
		generalStatus = new PowerControlCaculatorStatus(packet);
		try {
			// A function code of 0 marks a failed callback, so the device status is forced to 0
			// and no payload is read. A parse exception is caught and logged, and any fields set
			// before it are kept.
			if(packet.getFunc()==0){
				GLog.d("CallbackManager","powerControlCaculatorCallBack回调失败函数 seq:"+ seq);
				generalStatus.setDeviceStatu(0);
			}else{
				GLog.d("CallbackManager","powerControlCaculatorCallBack回调成功函数 seq:"+ seq);
				explainData(packet);
			}
		}catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager","powerControlCaculatorCallBack解析数据出错 seq:"+ seq);
		}
	}
	
	public PowerControlCaculatorStatus getGeneralStatus() {
		return generalStatus;
	}

	public PowerControlCaculatorAlertTime[] getAlertTimeArray() {
		return alertTimeArray;
	}

	public void setAlertTimeArray(PowerControlCaculatorAlertTime[] alertTimeArray) {
		this.alertTimeArray = alertTimeArray;
	}

	public PowerControlCaculatorOverloadStatus getOverloadStatus() {
		return overloadStatus;
	}

	public void setOverloadStatus(
			PowerControlCaculatorOverloadStatus overloadStatus) {
		this.overloadStatus = overloadStatus;
	}
	
	/**
	 * generalStatus must already exist, which the constructor guarantees. A parser whose length
	 * check fails returns null, and the setter stores that null.
	 */
	public void explainData(Packet packet){
		explainPowerControlStatus(generalStatus, packet);
		setAlertTimeArray(explainTimmingData(new PowerControlCaculatorAlertTime[5], packet));
		setOverloadStatus(explainOverLoadData(new PowerControlCaculatorOverloadStatus(), packet));
		this.mac = ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA);
		this.setSignal(packet.getSignal());
	}
	
	/**
	 * Fills the caller's object in place, or returns null without touching it when the payload is
	 * not exactly 29 bytes. Bytes 4–8 are single alarm bytes. Bytes 9–28 are five 4-byte readings
	 * at offsets 9, 13, 17, 21 and 25.
	 */
	private PowerControlCaculatorStatus explainPowerControlStatus(PowerControlCaculatorStatus controlStatus,Packet packet){
		byte[] data = packet.getData();
		if(controlStatus==null || data==null || data.length != 29){
			return null;
		}
		controlStatus.setSignal(packet.getSignal());
		controlStatus.setMac(ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA));
		controlStatus.setDeviceStatu(data[0]);
		//同时设置基类的Status
		this.status=data[0];
		controlStatus.setDeviceAlertStatus(data[1]);	//设备报警状态
		// Bit 1 (mask 0x02) of the alarm byte gives the sync flag, e.g. 0x03 gives true and 0x01
		// gives false.
		controlStatus.setSynTime(((data[1]&0x02)!=0)?true:false);
		controlStatus.setOverVolAlarm(data[4]);
		controlStatus.setUnderVolAlarm(data[5]);
		controlStatus.setOverLoadAlarm(data[6]);
		controlStatus.setUnderLoadAlarm(data[7]);
		controlStatus.setLoadLoseAlarm(data[8]);
		byte[] temp = new byte[4];
		//当前电压采样值
		System.arraycopy(data, 9, temp , 0, 4);
		controlStatus.setVolVal(byteToLong(temp));
		//当前电流采样值
		System.arraycopy(data, 13, temp , 0, 4);
		controlStatus.setCurVal(byteToLong(temp));
		//当前有功功率采样值
		System.arraycopy(data, 17, temp , 0, 4);
		controlStatus.setPowerVal(byteToLong(temp));
		
		//有功电量采样值
		System.arraycopy(data, 21, temp , 0, 4);
		controlStatus.setEnergyVal(byteToLong(temp));
		//累计电量
		System.arraycopy(data, 25, temp , 0, 4);
		controlStatus.setTotalEnergy(byteToLong(temp));
		return controlStatus;
	}
	
	/**
	 * Needs exactly 44 bytes: slot i spans data[4+8i] to data[11+8i], so slot 4 ends at index 43.
	 * An array of the wrong size is replaced by five new slots, and null entries are filled in,
	 * which is how explainData's empty array gets its objects.
	 */
	private PowerControlCaculatorAlertTime[] explainTimmingData(PowerControlCaculatorAlertTime[] timeList, Packet packet){
		byte[] data = packet.getData();
		if(data==null || data.length != 44){
			return null;
		}
		//设备定时信息,每组定时信息由8byte组成，共5组
		if(timeList == null || timeList.length!= 5){
			timeList = new PowerControlCaculatorAlertTime[5];
			timeList[0] = new PowerControlCaculatorAlertTime();
			timeList[1] = new PowerControlCaculatorAlertTime();
			timeList[2] = new PowerControlCaculatorAlertTime();
			timeList[3] = new PowerControlCaculatorAlertTime();
			timeList[4] = new PowerControlCaculatorAlertTime();
		}
		for(int i = 0; i < timeList.length; i++){
			if(timeList[i]==null){
				timeList[i] = new PowerControlCaculatorAlertTime();
			}
			timeList[i].setSingal(packet.getSignal());
			timeList[i].setDeviceMac(ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA));
			timeList[i].setNumber(data[4 + i*8]);	//定时时钟数据包号
			timeList[i].setSetStatus(data[5 + i*8]);	//定时时钟设置状态
			timeList[i].setRepeatFlag(data[6+ i*8]);	//定时时钟循环标志
			timeList[i].setWeek(data[7 + i*8]);	//定时时钟星期
			// The seconds value is the slot's last four bytes, e.g. slot 1 reads data[16..19].
			byte[] temp = new byte[4];
			System.arraycopy(data, 8 + i*8, temp , 0, 4);
			timeList[i].setUTCSec(byteToLong(temp));
		}
		return timeList;
		
	}
	/**
	 * Same 29-byte rule as the status parser. There are five thresholds, each a flag byte at 4, 9,
	 * 14, 19 or 24, followed by a 4-byte value.
	 */
	private PowerControlCaculatorOverloadStatus explainOverLoadData(PowerControlCaculatorOverloadStatus overLoadStatus, Packet packet){
		byte[] data = packet.getData();
		if(overLoadStatus==null || data==null || data.length != 29){
			return null;
		}
		overLoadStatus.setSingal(packet.getSignal());
		overLoadStatus.setDeviceMac(ConvertUtils.boxAddrByteArrayToString(packet.getSrcMac()).toUpperCase(Locale.CHINA));
		overLoadStatus.setOverVolSet(data[4]);
		byte[] temp = new byte[4];
		//过压值设置
		System.arraycopy(data, 5, temp , 0, 4);
		overLoadStatus.setOverVolVal(byteToLong(temp));
		overLoadStatus.setUnderVolSet(data[9]);
		//欠压值设置
		System.arraycopy(data, 10, temp , 0, 4);
		overLoadStatus.setUnderVolVal(byteToLong(temp));
		overLoadStatus.setOverLoadSet(data[14]);
		//过载值设置
		System.arraycopy(data, 15, temp , 0, 4);
		overLoadStatus.setOverLoadVal(byteToLong(temp));
		overLoadStatus.setUnderLoadSet(data[19]);
		//欠载值设置
		System.arraycopy(data, 20, temp , 0, 4);
		overLoadStatus.setUnderLoadVal(byteToLong(temp));
		overLoadStatus.setLoadLoseSet(data[24]);
		//负载丢失值设置
		System.arraycopy(data, 25, temp , 0, 4);
		overLoadStatus.setLoadLoseVal(byteToLong(temp));
		return overLoadStatus;
	}
	/**
	 * Reads the bytes as an unsigned big-endian number, multiplying the running total by 256 at
	 * each step. For example, {0,0,1,2} gives 1*256+2 = 258, and four bytes always fit in a long.
	 */
	private static long byteToLong(byte[] b){
		long res = 0 ;
		
		for(int i = 0 ; i< b.length; i++){
			//由于byte有符号问题，在转换过程中，负数会自动转换为有符号负数
			int resByte = b[i]<0?b[i]+256:b[i];
			res = res * 256 + resByte;
		}
		return res;
	}
	@SuppressWarnings("unused")
	private static byte[] longToByteArr(long time){
		byte[] res = new byte[4];
		GLog.v("PowerControlCaculator", " time:" + time);
		int i = 0;
		while(time / 256 > 0){
			res[i] = (byte)(time % 256);
			time = time / 256;
			i++;
		}
		res[i] = (byte)(time % 256);
		GLog.v("PowerControlCaculator", " " + (int)res[i+1-1]);
		
		byte[] res4 = new byte[4];
		for(int j = 0; j < 4; j++){
			res4[j] = res[4- j - 1];
		}
		return res4;
	}
	
}

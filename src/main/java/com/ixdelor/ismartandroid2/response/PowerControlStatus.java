/*
 * Decodes a plain power socket's reply into an on/off state, two flag bytes and two 4-byte times,
 * all read from fixed offsets. A function code of 0 sets status 0 and reads nothing.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * @fun 普通插座
 */
public class PowerControlStatus extends Status {
	private boolean on;
	private byte openstate;
	private byte closestate;
	private int startTime;
	private int endTime;
	public PowerControlStatus(Packet packet){
		super(packet);
		try {
			if(packet.getFunc()==0){
				GLog.d("CallbackManager","powerControlCallBack回调失败函数 seq:"+ seq);
				this.status=0;
			}else{
				GLog.d("CallbackManager","powerControlCallBack回调成功函数 seq:"+ seq);
				byte[] data = packet.getData();
				if(data==null || data.length<1)
					return;
				// data[0] 1为开，0为关
				this.setOn(data[0] == 1);
				this.setOpenstate(data[5]);
				this.setClosestate(data[10]);
				// Bytes 1–4 hold the start time and bytes 6–9 the end time, each converted by
				// ConvertUtils.byteToInt2. Bytes 5 and 10 are the open and close flags.
				byte[] bs1 = new byte[4];
				System.arraycopy(data, 1, bs1, 0, 4);
				byte[] bs2 = new byte[4];
				System.arraycopy(data, 6, bs2, 0, 4);
				int startTime1=ConvertUtils.byteToInt2(bs1);
				this.setStartTime(startTime1);
				int endTime1=ConvertUtils.byteToInt2(bs2);
				this.setEndTime(endTime1);
				GLog.d("CallbackManager","PowerControl startTime========"+startTime1+"   endTime =========== "+endTime1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager","PowerControl 数据解析错误....回调失败函数 seq:"+ seq);
		}
	}
	public boolean isOn() {
		return on;
	}
	/**
	 * Keeps the inherited status in step with the flag: 1 for on, 2 for off.
	 */
	public void setOn(boolean on) {
		this.on = on;
		if(on){
			this.status=1;
		}
		else{
			this.status=2;
		}
	}
	public byte getOpenstate() {
		return openstate;
	}
	public void setOpenstate(byte openstate) {
		this.openstate = openstate;
	}
	public byte getClosestate() {
		return closestate;
	}
	public void setClosestate(byte closestate) {
		this.closestate = closestate;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	@Override
	public JSONObject getModelJSONObj(){
		return ConvertUtils.getValueJSONObj(this);
	}
	
}

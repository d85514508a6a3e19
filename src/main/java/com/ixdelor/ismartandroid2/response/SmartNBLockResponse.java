/*
 * Decodes a lock reply. When the packet func is nonzero, parseData takes byte 1 as the command and
 * byte 2 as the result. It stores a 16-bit user id for command 16 or a battery byte for 34, and
 * sets status 6 when a listed command other than 49 reports a result other than 1. A zero func, an
 * empty payload or an exception leave status as set before.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class SmartNBLockResponse extends Status{
	
	private static final long serialVersionUID = -8483864463842440319L;

	private int addUserId;
	
	private int battery = 0;
	

	public int getAddUserId() {
		return addUserId;
	}

	public void setAddUserId(int addUserId) {
		this.addUserId = addUserId;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public SmartNBLockResponse(Packet p) {
		super(p);
		if (data == null || data.length == 0) {
			return;
		}
		GLog.i("SmartHoteldata" + ConvertUtils.bytetoString(data));
		try {
			if (p.getFunc() == 0) {
				GLog.d("CallbackManager", "SmartNBLockResponse回调失败函数 seq:" + seq);
			} else {
				GLog.d("CallbackManager", "SmartNBLockResponse回调成功函数 seq:" + seq);
				parseData();
				// Runs after parseData, so an exception from a short payload skips setting the
				// signal.
				setSignal(p.getSignal());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "SmartNBLockResponse 解析数据错误 seq:" + seq);
		}
	}
	
	private void parseData() {
		func = data[1];
		// Masked to 0 to 255 so a high-bit byte is never read as negative.
		int revStatus = data[2] & 0x0FF;
		switch (func) {
		case 16:
			if(revStatus == 1) {
				addUserId = (data[6] & 0xFF) << 8;
				addUserId += (data[7] & 0xFF);
			} else {
				status = 6;
			}
			break;
		case 34:
			if(revStatus == 1) {
				battery = (data[6] & 0xFF);
			} else {
				status = 6;
			}
			break;
		case 21:
			if(revStatus != 1) {
				status = 6;
			}
			break;
		case 49:
			
			break;
		case 65:
			if(revStatus != 1) {
				status = 6;
			}
			break;
		case 35:
			if(revStatus != 1) {
				status = 6;
			}
			break;
		// -13 is the signed value of byte 0xF3.
		case -13:
			if(revStatus != 1) {
				status = 6;
			}
			break;
		}
	}
	
}

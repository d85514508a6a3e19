/*
 * Controls a curtain motor: it sets the position, stops the motor, syncs the clock and writes
 * timers, each as a command through the inherited sendCMD. Asynchronous calls just send and
 * return. The Syn variants register a latch for the sequence before sending, block on it, and
 * return the JSON that callbackSuccess or callbackFail stored for that sequence; if no latch could
 * be registered they return {"result":false}. On success, the reply's five timer byte arrays are
 * added to that JSON. A separate stop handle, allocated on first use, lets setCMD tag stop replies
 * with function 3.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.CurtainStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class Curtain extends SmartDevice<CurtainStatus>{
	private int stopSeqH;

	public Curtain(String devMac,String devName) {
		// Type 66 is 0x42, the curtain type used by DeviceFactory.
		this(66, 0, devMac, devName);
	}

	public Curtain(int devType, int devVer, String devMac, String devName) {
		super(devType, devVer, devMac, devName);
	}

	/**
	 * Logs the command byte and sends with false as the first sendCMD argument whatever
	 * isEncrypted says; it always returns true.
	 */
	private boolean sendCurtainElecCMD(int seq, boolean isEncrypted, byte cmd, byte[] value){
		GLog.d("Curtain","cmd "+cmd);
		sendCMD(false,cmd,seq,value,null);
		return true;
	}

	public void setLocation(int paramInt) {
		// Draws from seqH, the same handle turnOn uses.
		setLocation(netService.getSeq(seqH), paramInt);
	}

	protected void setLocation(int paramInt1, int location){
		byte[] arrayOfByte = new byte[1];
		arrayOfByte[0] = (byte)location;
		sendCurtainElecCMD(paramInt1, true, (byte) 2,arrayOfByte);
	}

	public String setLocationSyn(int paramInt){
		int seq = netService.getSeq(seqH);

		// The latch is created before sending, so a reply that arrives at once is still caught;
		// after the wait, the stored response is read and the latch removed.
		LatchSeqUion latchSeqUion = addLatchSeqUion(seq);
		if (latchSeqUion != null) {
			sendCurtainElecCMD(seq, true, (byte) 2, new byte[]{(byte) paramInt});
			requireWait(latchSeqUion);
			JSONObject responseJson= getResponse(seq);
			deleteLatchSeqUion(latchSeqUion);
            return responseJson.toString();
		}
        JSONObject object = new JSONObject();
        try {
            object.put("result",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
	//同步时间
	public boolean synTime(){
		// Current time in whole seconds since the epoch, converted by ConvertUtils and sent as
		// command 0xfb.
		byte[] b = ConvertUtils.UTCTimeToByteArr(System.currentTimeMillis()/1000);
		return sendCurtainElecCMD(netService.getSeq(seqH), true, (byte) 0xfb,b);
	}

    public String sendCurtainTimeSynBySyn(byte[] array){
        int seq = netService.getSeq(seqH);
        LatchSeqUion latchSeqUion = addLatchSeqUion(seq);
        if (latchSeqUion != null) {
            sendCurtainElecCMD(seq, true, (byte) 0xfb,array);

            requireWait(latchSeqUion);
            JSONObject responseJson= getResponse(seq);
            deleteLatchSeqUion(latchSeqUion);
            return responseJson.toString();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("result",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setCurtainTimmer(byte index,byte cycle,byte switchState, long time){
		setCurtainAlertTimmingMethod(netService.getSeq(seqH), index, cycle, switchState, time);
    }

    public void setCurtainTimmer(byte[] data){
        sendCurtainElecCMD(netService.getSeq(seqH), true, (byte) 0x04,data);
    }

	private void setCurtainAlertTimmingMethod(int seq, byte index,byte cycle, byte switchState, long time){
		// 44 bytes hold five 8-byte timer slots starting at offset 4, so index 1 to 5 maps to
		// offsets 4, 12, 20, 28 and 36. Only the chosen slot is filled and the rest stay zero; an
		// index outside 1 to 5 falls outside the buffer.
		byte[] alertBytes = new byte[8*5+4];
		int currentIndex = index * 8 - 4;
		alertBytes[currentIndex] = index;// 编号
		alertBytes[currentIndex + 1] = cycle;// 周期计划
		// Only the low 7 bits of switchState count; e.g. switchState 0x80 gives marker 0x01 and
		// state byte 0.
		if ((switchState & 127) == 0) {
			// 开的后面 补 FF 关的后面补 01
			alertBytes[currentIndex + 2] = (byte) 0x01;
		} else {
			alertBytes[currentIndex + 2] = (byte) 0xFF;
		}
		alertBytes[currentIndex + 3] = (byte) (switchState & 127);// 开关状态
		// Only the first four bytes of the converted time are copied into the slot.
		System.arraycopy(ConvertUtils.UTCTimeToByteArr(time), 0,
				alertBytes, currentIndex + 4, 4);// 写入时间
		sendCurtainElecCMD(seq, true, (byte) 4, alertBytes);
	}

	public String setCurtainAlertTimmingSyn(byte index,byte cycle, byte switchState, long time) {
		int seq = netService.getSeq(seqH);
		LatchSeqUion latchSeqUion = addLatchSeqUion(seq);
		if (latchSeqUion != null) {
			setCurtainAlertTimmingMethod(seq, index,cycle, switchState, time);
			requireWait(latchSeqUion);
            JSONObject responseJson= getResponse(seq);
			deleteLatchSeqUion(latchSeqUion);
            return responseJson.toString();
		}
        JSONObject object = new JSONObject();
        try {
            object.put("result",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
	}

	/**
	 * Adds each byte as a signed value, so 0xFF appears as -1; returns null if anything throws.
	 */
	private JSONArray getTimerJSONArray(byte[] timer){
		try {
			JSONArray array = new JSONArray();
			for(int i=0;i<timer.length;i++){
				array.add(timer[i]);
			}
			return array;
		}catch (Exception e){
			GLog.v("Curtain",e.toString());
			return null;
		}
	}

	@Override
	public void callbackSuccess(CurtainStatus restatus) {
		// setCMD runs first, so the listener already sees the function code.
		setCMD(restatus);
		if(callbackInterface!=null) {
			callbackInterface.onSuccess(restatus);
		}

		JSONObject localObject= restatus.getModelJSONObj();

		try {
			// Each timer key is replaced with the matching timer array, 0 to 4, before the JSON is
			// stored for a waiting Syn call.
			localObject.remove("timerOne");
			localObject.put("timerOne", getTimerJSONArray(restatus.getTimer(0)));
			localObject.remove("timerTwo");
			localObject.put("timerTwo", getTimerJSONArray(restatus.getTimer(1)));
			localObject.remove("timerThree");
			localObject.put("timerThree", getTimerJSONArray(restatus.getTimer(2)));
			localObject.remove("timerFour");
			localObject.put("timerFour", getTimerJSONArray(restatus.getTimer(3)));
			localObject.remove("timerFive");
			localObject.put("timerFive", getTimerJSONArray(restatus.getTimer(4)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (restatus != null) {
			addResponse(restatus.getSeq(),localObject,true);
		}
	}

	@Override
	public void callbackFail(CurtainStatus restatus) {
		setCMD(restatus);
		if(callbackInterface!=null) callbackInterface.onFail(restatus);

		JSONObject localObject = null;
		if (restatus != null) {
			localObject = restatus.getModelJSONObj();
			addResponse(restatus.getSeq(),localObject,false);
		}
	}

	/**
	 * Code 3 maps to stop, which setCMD reports back as function 3.
	 */
	public int executeCMD(int paramInt, String paramString){
		int i=paramInt;
		switch (paramInt) {
			case 3:
				return stop();
		}
		return super.executeCMD(i, paramString);
	}

	protected void setCMD(Status paramStatus){
		super.setCMD(paramStatus);
		int i=paramStatus.getSeq() >> 8;
		if(i==stopSeqH){
			paramStatus.setFunc(3);
		}
	}

	public int turnOn(int paramInt) {
		int seq = netService.getSeq(seqH);
		// The argument is sent as the location byte, while turnOff always sends location 100 on
		// offSeqH.
		setLocation(seq,paramInt);
		return seq;
	}

	public int turnOff(int paramInt) {
		int seq = netService.getSeq(offSeqH);
		setLocation(seq, 100);
		return seq;
	}

	public int stop() {
		// The stop handle is requested on first use, and command 3 carries no payload.
		if(stopSeqH==0) {
			stopSeqH = netService.getSeqH();
		}
		int seq = netService.getSeq(stopSeqH);
		sendCMD(false,(byte)3,seq,null,null);
		return seq;
	}
}

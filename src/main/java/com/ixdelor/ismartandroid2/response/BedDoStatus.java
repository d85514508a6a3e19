/*
 * Decodes a smart bed's reply packet into four state flags, a code string and a control result.
 * When func is 0 the constructor sets status 0. Otherwise it keeps the raw data, runs explainData
 * and only then sets status 3, so a parse exception caught below leaves status as the superclass
 * set it. explainData branches on func: 0xfe fills the four flags and the code, 0x0A fills only
 * the result flag, and any other func changes no field.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class BedDoStatus extends Status{
	
	private boolean upBed;//床上升
	
	private boolean downBed;//床下降
	
	private boolean powerBed;//床电源
	
	private boolean lightBed;//床整灯
	
	/**
	 * Decimal values of data bytes 4 to 7 joined with no separator, set only by a 0xfe reply.
	 */
	private String codeBed;
	
	private boolean resultOpCode;//床控制是否成功

	public boolean isUpBed() {
		return upBed;
	}


	public void setUpBed(boolean upBed) {
		this.upBed = upBed;
	}


	public boolean isDownBed() {
		return downBed;
	}


	public void setDownBed(boolean downBed) {
		this.downBed = downBed;
	}


	public boolean isPowerBed() {
		return powerBed;
	}


	public void setPowerBed(boolean powerBed) {
		this.powerBed = powerBed;
	}


	public boolean isLightBed() {
		return lightBed;
	}


	public void setLightBed(boolean lightBed) {
		this.lightBed = lightBed;
	}



	public String getCodeBed() {
		return codeBed;
	}


	public void setCodeBed(String codeBed) {
		this.codeBed = codeBed;
	}


	public boolean isResultOpCode() {
		return resultOpCode;
	}


	public void setResultOpCode(boolean resultOpCode) {
		this.resultOpCode = resultOpCode;
	}


	private static final String TAG = "BedDoStatus";
    private static final long serialVersionUID = 1L;


    public BedDoStatus(Packet packet) {
        super(packet);
        try {
            if(packet.getFunc() == 0){
                GLog.d("CallbackManager","BedDoStatus 回调失败函数 seq:" + seq);
                status = 0;
            }else{
                GLog.d("CallbackManager","BedDoStatus 回调成功函数 seq:" + seq);
                data = packet.getData();
                explainData(packet);
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager","BedDoStatus 解析数据出错 seq:" + seq);
        }

    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }


    private void explainData(Packet packet) {
        byte[] arr = packet.getData();
        // arr[0] is read before the switch, so an empty data array throws here for every func.
        GLog.i(TAG, "func:" + packet.getFunc() + "------arr[0]:" + arr[0]);
        switch (packet.getFunc()) {
            // (byte) 0xfe is the constant -2, so the case matches the signed byte value.
            case (byte) 0xfe:
                // Each flag is true only when its byte is exactly 1; any other value gives false.
                setPowerBed(((arr[0] & 0xff) == 1) ? true : false);// 床电源
                setUpBed(((arr[1] & 0xff) == 1) ? true : false);// 床升
                setDownBed(((arr[2] & 0xff) == 1) ? true : false);// 床降
                setLightBed(((arr[3] & 0xff) == 1) ? true : false);// 床灯
                // Bytes 0x01, 0x0C, 0x00, 0xFF give "1120255". Bytes 1, 12, 0, 0 and 11, 2, 0, 0
                // both give "11200".
                StringBuffer stringBuffer = new StringBuffer("");
                stringBuffer.append((arr[4] & 0xff));
                stringBuffer.append((arr[5] & 0xff));
                stringBuffer.append((arr[6] & 0xff));
                stringBuffer.append((arr[7] & 0xff));
                setCodeBed(stringBuffer.toString());
                break;
            // Only the result flag changes here; the other fields keep their defaults of false and
            // null.
            case (byte)0x0A:
            	setResultOpCode( ((arr[0]&0xff) == 1) ? true : false);// 床控制成功
                break;
        }
    }



}

/*
 * Decodes a gateway reply packet, by func, into a status, a command byte, a result code and, for
 * func 0x01, a long address and an online flag. The constructor sets status 0 when func is 0;
 * otherwise it keeps the data and lets explainData set the status. cmdSeq shows which branch ran:
 * 0 for 0xfe and 1 for 0x01. For any other func, cmdSeq stays 0 and status stays as the superclass
 * set it.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class FeiBiGatewayResponse extends Status {

	private static final long serialVersionUID = 1750160747276759879L;
	
	private static final String TAG="FeiBiGatewayResponse";

	//协议状态码: 0x00:成功；0x01:失败
	private byte cmd;
	
	private int cmdSeq;
	
	//响应结果码
	private int replay;
	
	private int deviceStatus;
	
	public int getCmdSeq() {
		return cmdSeq;
	}

	public int getReplay() {
		return replay;
	}

	public void setReplay(int replay) {
		this.replay = replay;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public FeiBiGatewayResponse(Packet packet) {
		super(packet);
		try {
			if(packet.getFunc() == 0){
				GLog.d("CallbackManager","FeiBiGatewayResponse 回调失败函数 seq:" + seq);
				status = 0;
			}else{
				GLog.d("CallbackManager","FeiBiGatewayResponse 回调成功函数 seq:" + seq);
				data = packet.getData();
				explainData(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager","FeiBiGatewayResponse 解析数据出错 seq:" + seq);
		}
	}

	public byte getCmd() {
		return cmd;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}
    private String longMac = "";
	public String getLongMac() {
		return longMac;
	}

	public void setLongMac(String longMac) {
		this.longMac = longMac;
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}
	
	private void explainData(Packet packet){
		byte[] arr = packet.getData();
		// arr[0] is read before the switch, so empty data throws here and is caught by the
		// constructor.
		GLog.i(TAG,"func:" + packet.getFunc() + "------arr[0]:" + arr[0]);
		switch (packet.getFunc()) {
		case (byte) 0xfe:
			// First byte 0x00 maps to status 2 and 0x01 maps to status 1; any other value leaves
			// status unchanged.
			switch (arr[0]) {
			case 0x00:
			status = 2;
				break;
			case 0x01:
				status = 1;
				break;
			}
			cmd = arr[1];
			// Masked so the code reads as 0 to 255 rather than as a signed byte.
			replay=arr[2]&0xff;
			cmdSeq=0;
			break;
		case (byte) 0x01:
			switch (arr[0]) {
			case 0x00:
			status = 2;
				break;
			case 0x01:
				status = 1;
				break;
			}
			cmd = arr[1];
			replay=arr[2]&0xff;
			
			// Bytes 3 to 10 form the long address, so this branch needs at least 12 bytes,
			// counting the online byte at 11.
			byte[] m = new byte[8];
			System.arraycopy(arr, 3, m, 0, m.length);
			longMac = byteArrayToHexString2(m);
			
			// arr[11] is signed, so 0x80 to 0xFF count as offline, along with 0.
			if(arr[11] > 0){
	        	deviceStatus = 1;//在线
	        }else{
	        	deviceStatus = 2;//离线
	        }
			cmdSeq =1;	
			break;
		}
	}

    /**
     * Writes each byte as two lower-case hex digits joined by dashes: {0x0A, 0xFF} becomes
     * "0a-ff". Null input gives null, and an empty array gives an empty string.
     */
    public static String byteArrayToHexString2(byte[] b) {  
        if (b == null)  
            return null;  
        StringBuilder sb = new StringBuilder("");  
   
        int i = 0;  
        for (i = 0; i < b.length; i++) {  
            int a = b[i] & 0xff;  
            String s = Integer.toHexString(a);  
            if (s.length() < 2) {  
                sb.append(0);  
            }  
            sb.append(s);  
            if (i < b.length - 1)  
                sb.append("-");  
        }  
        return sb.toString();  
    }  
}

/*
 * Decodes a lock reply that arrives through the gateway. Func 0xfe carries a gateway status, a
 * command byte and a result code. Func 0xa6 copies an 11-byte lock frame into an FBLockResponse
 * and stores it. cmdSeq is 0 for 0xfe and 1 for 0xa6, and stays 0 for any other func.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

public class FeiBiSmartLockResponse extends Status {

	private static final long serialVersionUID = -9124464426064096527L;
	
	private static final String TAG="FeiBiSmartLockResponse";
	
	//协议状态码: 0x00:成功；0x01:失败
	private byte cmd;
	
	private int cmdSeq;
	
	//响应结果码： 0x0001：成功 其他：不成功
	private int replay;
	
	//网关状态
	private int gwStatus;
	
	private FBLockResponse fbLockResponse;

	public int getCmdSeq() {
		return cmdSeq;
	}

	public FBLockResponse getFbLockResponse() {
		return fbLockResponse;
	}

	public void setFbLockResponse(FBLockResponse fbLockResponse) {
		this.fbLockResponse = fbLockResponse;
	}

	public byte getCmd() {
		return cmd;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	public int getReplay() {
		return replay;
	}

	public void setReplay(int replay) {
		this.replay = replay;
	}

	public int getGwStatus() {
		return gwStatus;
	}

	public void setGwStatus(int gwStatus) {
		this.gwStatus = gwStatus;
	}

	public FeiBiSmartLockResponse(Packet packet) {
		super(packet);
		try {
			if(packet.getFunc() == 0){
				GLog.d("CallbackManager","FeiBiGatewayResponse 回调失败函数 seq:" + seq);
				status = 0;
			}else{
				GLog.d("CallbackManager","FeiBiGatewayResponse 回调成功函数 seq:" + seq);
				data = packet.getData();
				// A new holder is made on each call, but only the 0xa6 branch stores it; for any
				// other func fbLockResponse stays null.
				FBLockResponse response = new FBLockResponse();
				explainData(packet,response);
				// Set after explainData, unless it chose 1 or 2 there for func 0xfe.
				if(status == 0) status = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager","FeiBiGatewayResponse 解析数据出错 seq:" + seq);
		}
	}
	
	private void explainData(Packet packet,FBLockResponse fbLockResponse){
		byte[] arr = packet.getData();
		// Logs the data length. arr is first indexed inside the switch, so empty data reaches the
		// switch before it throws.
		GLog.i(TAG,"func:" + packet.getFunc() + "------arr[9]:" + arr.length);
		switch (packet.getFunc()) {
		case (byte) 0xfe:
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
			cmdSeq=0;
			break;
		case (byte) 0xa6:
			// Frame layout: start sign, effective length, response command, a 4-byte id at bytes 3
			// to 6, lock response, status, XOR check, and the end sign at byte 10. At least 11
			// bytes are needed.
			fbLockResponse.setStartSign(arr[0]);
			fbLockResponse.setEffeLenth(arr[1]);
			fbLockResponse.setResponseCmd(arr[2]);
			byte[] creId = new byte[4];
			System.arraycopy(arr, 3, creId, 0, creId.length);
			fbLockResponse.setCreID(byteToLong(creId));
			fbLockResponse.setLockResponse(arr[7]);
			fbLockResponse.setRespStatus(arr[8]);
			fbLockResponse.setXorCheck(arr[9]);
			fbLockResponse.setEndSign(arr[10]);
			setFbLockResponse(fbLockResponse);
			cmdSeq =1;	
			break;
		}
	}
	
	// 高位在前，按无符号字节累加
	private static long byteToLong(byte[] b) {  
        long s = 0;  
        for (int i = 0; i < b.length; i++) {  
            // Each step shifts the total left by one byte and adds the next byte as 0 to 255. For
            // example, {0x00, 0x00, 0x01, 0x02} gives 1*256+2 = 258. Four 0xFF bytes give
            // 4294967295, which still fits in a long.
            s = s * 256L + (b[i] < 0 ? b[i] + 256 : (int) b[i]);  
        }  
        return s;  
    } 

}

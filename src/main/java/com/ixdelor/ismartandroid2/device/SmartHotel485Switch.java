/*
 * Sends switching and configuration commands to a switch device through the inherited sendCMD.
 * Each configuration command takes its own seqH from netService on first use. setCMD uses a
 * status's upper seq bits to restore that command's function code, while the switching commands
 * reuse the inherited seqH and offSeqH. setSwitchConfig packs one block per switch, ending in a
 * sum checksum. Both callbacks notify callbackInterface and then store the response's JSON with
 * addResponse, flagged as success or failure.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartHotel485SwitchStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.io.UnsupportedEncodingException;

public class SmartHotel485Switch extends SmartDevice<SmartHotel485SwitchStatus> {

	/**
	 * One seq high part per configuration command; zero means it has not been taken yet.
	 */
	int startConfigModeSeqH;
	int stopConfigModeSeqH;
	int setUserConfigSeqH;
	int setModeConfigSeqH;
	int queryModeConfigSeqH;
	int setSwitchConfigSeqH;
	int querySwitchConfigSeqH;


	@Override
	protected void setCMD(Status s) {
		super.setCMD(s);
		// A status matching none of these keeps the function that super.setCMD gave it.
		int sh = s.getSeq()>>8;
		if(sh==startConfigModeSeqH){
			s.setFunc(0x21);
		}else if(sh==stopConfigModeSeqH){
			s.setFunc(0x23);
		}else if(sh==setUserConfigSeqH){
			s.setFunc(0x25);
		}else if(sh==setModeConfigSeqH){
			s.setFunc(0x31);
		}else if(sh==queryModeConfigSeqH){
			s.setFunc(0x33);
		}else if(sh==setSwitchConfigSeqH){
			s.setFunc(0x34);
		}else if(sh==querySwitchConfigSeqH){
			s.setFunc(0x36);
		}
	}

	public SmartHotel485Switch(int mid, int dtype, String uid, String mPwd) {
		super(mid, dtype, uid, mPwd);
	}
	public void startConfigMode(){
		if(startConfigModeSeqH==0){
			startConfigModeSeqH= netService.getSeqH();
		}
		sendCMD(false, (byte)0x21, netService.getSeq(startConfigModeSeqH), null, null);
	}
	public void stopConfigMode(){
		if(stopConfigModeSeqH==0){
			stopConfigModeSeqH = netService.getSeqH();
		}
		sendCMD(false, (byte)0x23, netService.getSeq(stopConfigModeSeqH), null, null);
	}
	public void setUserConfig(String userConfig){
		try {
			if(setUserConfigSeqH==0){
				setUserConfigSeqH = netService.getSeqH();
			}
			int seq = netService.getSeq(setUserConfigSeqH);
			
			// A null userConfig throws NullPointerException here, which the catch below does not
			// handle.
			byte[] ucf = userConfig.getBytes("UTF-8");
			// A fixed 25-byte field, zero-padded; a longer userConfig is cut to 25 bytes.
			byte[] value = new byte[25];
			System.arraycopy(ucf, 0, value, 0, Math.min(ucf.length, 25));
			sendCMD(false, (byte)0x25, seq, value, null);

			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置模式配置，末尾追加一个字节的累加校验和。
	 * @param mode 模式配置数据
	 */
	public void setModeConfig(byte[] mode){
		if(setModeConfigSeqH==0){
			setModeConfigSeqH= netService.getSeqH();
		}
		int mSeq = netService.getSeq(setModeConfigSeqH);
		// The extra last byte is the sum of the mode bytes, wrapping modulo 256: {01, 02, 03} gets
		// 06.
		byte[] value = new byte[mode.length+1];
		System.arraycopy(mode, 0, value, 0, mode.length);
		for (int i = 0; i < value.length-1; i++) {
			int check = value[i];
			value[mode.length] += check;
		}
		sendCMD(false, (byte)0x31, mSeq, value, null);
		
	}
	/**
	 * 查询模式配置
	 */
	public void queryModeConfig(){
		if(queryModeConfigSeqH==0){
			queryModeConfigSeqH= netService.getSeqH();
		}
		sendCMD(false, (byte)0x33, netService.getSeq(queryModeConfigSeqH), null, null);
	}
	public void querySwitchConfig(int switchIndex){
		if(querySwitchConfigSeqH==0){
			querySwitchConfigSeqH= netService.getSeqH();
		}
		byte[] value = new byte[1];
		// The switch index goes as one byte, so values above 255 lose their upper bits.
		value[0] = (byte)switchIndex;
		sendCMD(false, (byte)0x36, netService.getSeq(querySwitchConfigSeqH), value, null);
	}
	public void setSwitchConfig(byte[] modeIndexs,byte[] switchTypes,String[] switchdatas){
		if(setSwitchConfigSeqH==0){
			setSwitchConfigSeqH= netService.getSeqH();
		}
		sendCMD(false, (byte)0x34, netService.getSeq(setSwitchConfigSeqH),
				assembleModeConfig(modeIndexs, switchTypes, switchdatas), null);
	}
	
	/**
	 * 打开所有开关
	 */
	public void turnOnAll(){
		// turnOnAll and toggle share the inherited seqH with turnOn, and turnOffAll shares offSeqH
		// with turnOff, so their replies carry the same upper seq bits.
		sendCMD(false, (byte)0x09, netService.getSeq(seqH), null, null);
	}
	/**
	 * 关闭所有开关
	 */
	public void turnOffAll(){
		sendCMD(false, (byte)0x0A, netService.getSeq(offSeqH), null, null);
	}
	public void toggle(int switchIndex){
		byte[] value = new byte[1];
		value[0] = (byte)switchIndex;
		sendCMD(false, (byte)0x11, netService.getSeq(seqH), value, null);
	}

	@Override
	public int turnOn(int switchIndex) {
		byte[] value = new byte[1];
		value[0] = (byte)switchIndex;
		// Returns the seq so the caller can match the reply.
		int mSeq = netService.getSeq(seqH);
		sendCMD(false, (byte)0x01, mSeq , value, null);
		return mSeq ;
	}

	@Override
	public int turnOff(int switchIndex) {
		byte[] value = new byte[1];
		value[0] = (byte)switchIndex;
		int mSeq = netService.getSeq(offSeqH);
		sendCMD(false, (byte)0x02, mSeq , value, null);
		return mSeq ;
	}
	@Override
	public void callbackSuccess(SmartHotel485SwitchStatus t) {
		super.callbackSuccess(t);
		// The listener runs before addResponse, and a null t still reaches it.
		if(callbackInterface!=null)callbackInterface.onSuccess(t);
		if(t!=null){
			addResponse(t.getSeq(), t.getModelJSONObj(), true);
		}
	}

	@Override
	public void callbackFail(SmartHotel485SwitchStatus t) {
		super.callbackFail(t);
		if(callbackInterface!=null)callbackInterface.onFail(t);
		if(t!=null){
			addResponse(t.getSeq(), t.getModelJSONObj(), false);
		}
	}


	@Override
	public int executeCMD(int cmd, String param) {

		return super.executeCMD(cmd, param);
	}
	/**
	 * 
	 * @param indexs   
	 * @param switchTypes
	 * @param switchdatas
	 * @return
	 */
	private byte[] assembleModeConfig(byte[] indexs,byte[] switchTypes,String[] switchdatas){
		// Entries start 25 bytes apart from index 0, and the last byte of the buffer, 27 bytes for
		// one entry and 25 more for each further one, is the checksum over all bytes before it.
		// switchTypes and switchdatas are read at each index of indexs, so they must be at least as
		// long.
		byte[] mode = new byte[25*(indexs.length-1)+24+2+1];
		int count ;

		// Each block holds the switch index at offset 0, its type at offset 1 and type-specific
		// data from offset 2.
		for(int i=0;i<indexs.length;i++){
			count = 25*i;
			mode[count + 0] = indexs[i];
			mode[count + 1] = switchTypes[i];
			switch (switchTypes[i]) {
			case 0x02:
				// Type 0x02 data is four fields separated by &: linked switch type, serial,
				// operation and device address. Fewer fields throw ArrayIndexOutOfBoundsException,
				// and non-numbers throw NumberFormatException.
				String[] switchdata = switchdatas[i].split("&");
				int modelId = Integer.valueOf(switchdata[0]);//被联动的开关类型
				int modelSN = Integer.valueOf(switchdata[1]);
				int modelOP = Integer.valueOf(switchdata[2]);

				mode[count + 2] = (byte) modelId;
				mode[count + 3] = (byte) modelSN;
				// op stays 0x10 unless modelId is one of the eight listed types; for those,
				// modelOP 0 to 3 picks 0x11 to 0x14, so modelId 29 (0x1D) with modelOP 2 gives op
				// 0x13.
				byte op = 0x10;	
				/**
				 * 设置485开关的动作，分别是开开、关关、开关联动、关开联动
				 */
				if(modelId==0x1D || modelId==0x18 || modelId==0x1E || modelId==0x19 || modelId==0x1F || modelId==0x1A || modelId==0x1C || modelId==0x1B){
					switch (modelOP) {
					case 0:
						 op = 0x11;
						break;
					case 1:
						 op = 0x12;
						break;
					case 2:
						 op = 0x13;

						break;
					case 3:
						 op = 0x14;

						break;

					default:
						break;
					}
				}
				mode[count + 4] = op;
				byte[] devid = ConvertUtils.boxAddrStringToByteArray(switchdata[3]);
				// Address bytes start at offset 5; for modelId 0x13, the raw modelOP then goes to
				// offset 13, written after them.
				System.arraycopy(devid, 0, mode, count + 5, devid.length);
				if(modelId==0x13)	mode[count+13] = (byte)modelOP;//红外开关动作
				break;
			case 0x03:
				byte[] otherParam = null;
				try {
					otherParam = switchdatas[i].getBytes("UTF-8");
					// Type 0x03 copies up to 24 UTF-8 bytes from offset 2.
					System.arraycopy(otherParam, 0, mode, count + 2, Math.min(otherParam.length, 24));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			// Other types keep only index and type; the rest of their block stays zero.
			default:
				break;
			}
		
		}
		// The sum wraps modulo 256 as in setModeConfig, since each compound addition narrows back
		// to a byte.
		for(int i=0;i<mode.length-1;i++){
			 int b = mode[i];
			 mode[mode.length-1] += b;
		}
		return mode;
	}

}

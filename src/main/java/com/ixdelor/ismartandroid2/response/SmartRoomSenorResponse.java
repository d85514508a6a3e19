/*
 * Decodes room sensor replies by the inherited func. Code -2 gives scene and voice order counts
 * plus four 16-bit readings, 35 gives fixed-width UTF-8 user and room names, and 50, 38 and 82
 * give comma-separated lists of scenes, scene configs and voice orders. The constructor sets
 * status 3 for a nonzero packet func and 0 for zero. A failed checkDataValidity, a decoding error
 * or any exception lowers it to 0. The lists are created with the object and filled in place, so
 * the getters return an empty list rather than null when nothing was parsed.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SmartRoomSenorResponse extends Status {
	private static final long serialVersionUID = 1L;
	private int sceneNumber = 0;
	private int voiceOrderNumber = 0;
	private int isConfig = 0;
	
	private int received = 0;
	private int curTemperature = 0; // 室内温度
	private int curHumidity = 0;  // 室内湿度
	private int curLumen = 0; // 室内光照强度
	private int curPM25 = 0; // 室内PM25
	private String userName = ""; // 用户名称
	private String roomName = ""; // 房间名称
	private List<String> scenes = new ArrayList<String>(); // 场景列表
	private List<String> scenesConfig = new ArrayList<String>(); //场景信息
	
	private List<String> supportOrders =  new ArrayList<String>(); // 语音指令列表
	
	public SmartRoomSenorResponse(Packet p) {
		super(p);
		if (p == null) {
			return;
		}
		try {
			if (p.getFunc() == 0) {
				GLog.d("CallbackManager", "SmartRoomSenorResponse回调失败函数 seq:" + seq);
				status = 0;
				
			} else {
				GLog.d("CallbackManager", "SmartRoomSenorResponse回调成功函数 seq:" + seq);
				status = 3;
				parseData(p);
				// Set after parsing, so an exception there skips the signal.
				setSignal(p.getSignal());
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 0;
			GLog.d("CallbackManager", "SmartRoomSenorResponse解析数据错误 seq:" + seq);
		}
	}
	
	public int getSceneNumber() {
		return sceneNumber;
	}
	
	public int getVoiceOrderNumber() {
		return voiceOrderNumber;
	}
	
	public int getIsConfig() {
		return isConfig;
	}
	
	public int getTemperature() {
		return curTemperature;
	}
	
	public int getHumidity() {
		return curHumidity;
	}
	
	public int getLumen() {
		return curLumen;
	}
	
	public int getPM2_5() {
		return curPM25;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getRoomName() {
		return roomName;
	}
	
	public List<String> getScenes() {
		return scenes;
	}
	
	public List<String> getScenesConfig() {
		return scenesConfig;
	}
	
	public List<String> getVoiceOrders() {
		return supportOrders;
	}
	
	private void parseData(Packet p) {
		GLog.d("SmartRoomSenorResponse", "----func=" + func);
		byte[] data = p.getData();
		switch (func) {
		case -2:
			sceneNumber = (data[0] & 0xFF);
			voiceOrderNumber = (data[1] & 0xFF);
			GLog.d("SmartRoomSenorResponse", "----data[2]=" + data[2]);
			// Kept as a signed byte, unlike the masked counts around it.
			isConfig = data[2];
			received = (data[3] & 0xFF);
			// Each reading is high byte times 256 plus low byte, so 0x01, 0x0A gives 266; bytes up
			// to index 11 must be present.
			curTemperature = (data[4] & 0xFF) * 256 + (data[5]&0xFF);
			curHumidity = (data[6] & 0xFF) * 256 + (data[7]&0xFF);
			curLumen = (data[8] & 0xFF) * 256 + (data[9]&0xFF);
			curPM25 = (data[10] & 0xFF) * 256 + (data[11]&0xFF);
			GLog.d("SmartRoomSenorResponse", "----sceneNumber=" + sceneNumber);
			break;
		// Reads up to byte 59, so at least 60 bytes are needed.
		case 35:
			if (!checkDataValidity(data)) {
				status = 0;
				return;
			}
			try {
				byte[] bytes = new byte[25];
				// The user name takes bytes 11 to 35 and the room name bytes 36 to 59; NUL padding
				// stays in both strings.
				System.arraycopy(data, 11, bytes, 0, 25);
				userName = new String(bytes, "utf-8");
				bytes = new byte[24];
				
				System.arraycopy(data, 36, bytes, 0, 24);
				roomName = new String(bytes, "utf-8");
				GLog.d("SmartRoomSenorResponse", "----userName=" + userName + "---roomName=" + roomName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				status = 0;
			}
			break;
		case 50:
			if (!checkDataValidity(data)) {
				status = 0;
				return;
			}
			try {
				// The last payload byte is left out of the text, e.g. a 10-byte payload decodes
				// bytes 0 to 8.
				int len = data.length - 1;
				byte[] bytes = new byte[len];
				System.arraycopy(data, 0, bytes, 0, len);
				String scenesData = new String(bytes, "utf-8");
				GLog.d("SmartRoomSenorResponse", "----scenesData=" + scenesData);
				if (scenesData.length() > 0) {
					// split drops trailing empty parts, so "a,b," yields two scenes.
					String[] sceneArray = scenesData.split(",");
					if (sceneArray != null && sceneArray.length > 0) {
						scenes.clear();
						for (int i = 0; i < sceneArray.length; i++) {
							scenes.add(sceneArray[i]);
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				status = 0;
			}
			break;
		case 38:
			if (!checkDataValidity(data)) {
				status = 0;
				return;
			}
			try {
				int len = data.length - 1;
				byte[] bytes = new byte[len];
				System.arraycopy(data, 0, bytes, 0, len);
				String scenesData = new String(bytes, "utf-8");
				if (scenesData.length() > 0) {
					String[] sceneArray = scenesData.split(",");
					if (sceneArray != null && sceneArray.length > 0) {
						scenesConfig.clear();
						for (int i = 0; i < sceneArray.length; i++) {
							// Unlike scenes and voice orders, each config item has its NUL bytes
							// removed.
							String itemStr = sceneArray[i].replace("\0", "");
							GLog.d("SmartRoomSenorResponse", "----config=" + itemStr);
							scenesConfig.add(itemStr);
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				status = 0;
			}
			break;
			
		case 82:
			if (!checkDataValidity(data)) {
				status = 0;
				return;
			}
			try {
				int len = data.length - 1;
				byte[] bytes = new byte[len];
				System.arraycopy(data, 0, bytes, 0, len);
				String orderData = new String(bytes, "utf-8");
				GLog.d("SmartRoomSenorResponse", "----orderData=" + orderData);
				if (orderData.length() > 0) {
					// Voice orders split the same way as scenes, so "x,y" yields two entries.
					String[] orderArray = orderData.split(",");
					if (orderArray != null && orderArray.length > 0) {
						supportOrders.clear();
						for (int i = 0; i < orderArray.length; i++) {
							supportOrders.add(orderArray[i]);
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				status = 0;
			}
			break;
		}
	}
}

/*
 * Chooses the response class for a reply packet from its device type and, for several types, its
 * device version, then builds it from the packet. The result is returned cast to whatever type the
 * caller assigns it to. The cast is unchecked, so a caller expecting another class gets a
 * ClassCastException at its own assignment. Unknown types return null.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

public class ResponseFactory {
	public static <T>T getResponse(Packet packet){
		int seq = packet.getSeq();
		switch(packet.getDeviceType()){
				case 0:
					// On a failed gateway reply, the destination MAC is copied into the source MAC
					// before construction. This changes the caller's packet, and the change stays
					// after the call.
					if(packet.getFunc()==0){
						GLog.d("CallbackManager","gatewayCallBack回调失败函数 seq:"+ seq);
						//回调失败时，以目标mac作为源mac
						packet.setSrcMac(packet.getDstMac());
					}else{
						GLog.d("CallbackManager","gatewayCallBack回调成功函数 seq:"+ seq);
					}
					return (T) new GatewayResponse(packet);
				case 1:
					return (T) new FeiBiGatewayResponse(packet);
				case 21:
					return (T) new SmartAirSwitchStatus(packet);
				case 19:
					return (T) new SmartHotel485SwitchStatus(packet);
				case 20:
					return (T) new SmartHotelRCUStatus(packet);
				case 49:
				case 51:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
					return (T) new SafetyMatchResponse(packet);
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
					// Versions 0x30 and 0x10 get dedicated classes, and any other version falls
					// back to WallSwitchStatus.
					if(packet.getDeviceVersion() == 0x30){
						return (T) new HtxRfStatus(packet);
					}else if(packet.getDeviceVersion() == 0x10){
						return (T) new SmartWallSwitchStatus(packet);
					}else{
						return (T) new WallSwitchStatus(packet);
					}
				// The negative labels match only when getDeviceType returns these values as
				// negatives.
				case -112:
					return (T) new AudibleAlarmStatus(packet);
				case -128:
					return (T) new MusicResponse(packet);
				case 16:
					if(packet.getDeviceVersion() == 0x10 || packet.getDeviceVersion() == 0x20){
						return (T) new YwLightStatus(packet);
					}else{
						// Only the low 8 bits are compared, so a version of -123 matches 0x85
						// because -123 & 0xFF is 0x85. Versions that match nothing here get
						// RgbLightStatus.
						if((packet.getDeviceVersion() & 0x00FF) == 0x81){
							return (T) new WLightControlStatus(packet);
						}else if((packet.getDeviceVersion() & 0x00FF) == 0x82){
							return (T) new YWLightControlStatus(packet);
						}else if((packet.getDeviceVersion() & 0x00FF) == 0x85){
							return (T) new RGBYWLightControlStatus(packet);
						}else{
							return (T) new RgbLightStatus(packet);
						}
					}
				case 65:
					// Only versions 0x10 and 0x20 get their own classes, and every other version
					// is read as OutletStatus.
					if(packet.getDeviceVersion()==0x10){
						return (T) new LampHolderStatus(packet);
					}else if(packet.getDeviceVersion()==0x20){
						return (T) new PowerControlStatus(packet);
					}else{
						return (T) new OutletStatus(packet);
					}
				case 66:
					return (T) new CurtainStatus(packet);
				case 67:
					return (T) new WindowSlidingStatus(packet);
				case 48:
					if(packet.getDeviceVersion() == 0x10){
						return (T) new PIREnvironmentStatus(packet);
					}else{
						return (T) new EnvironmentStatus(packet);
					}
				case 98:
					return (T) new TouchSwitchStatus(packet);
				case 32:
					return (T) new IRemoteResponse(packet);
				case 80:
					return (T)new RobotStatus(packet);
				case 70:
					return (T) new OpenDoorMachineStatus(packet);
				case 100:
					return (T)new SmartRoomSenorResponse(packet);
				case 99:
					return (T)new VoiceSceneBoxResponse(packet);
				case 64://  计量
					return (T)new PowerControlCaculatorGroupStatus(packet);
				case 73:
					return (T)new BedDoStatus(packet);
				case 72://  空调
					return (T)new CentralAirConditionStatus(packet);
				case -96://  人脸识别
					return (T)new SmartFaceResponse(packet);
				case 112:
					// Versions 0x20 and 0x40 share one class, and any version not listed gets
					// SmartLockResponse.
					if(packet.getDeviceVersion()==0x10){
						return (T)new SmartHotelLockResponse(packet);
					}else if(packet.getDeviceVersion()==0x20 || packet.getDeviceVersion()==0x40){
						return (T)new SmartBuleLockResponse(packet);
					}else if(packet.getDeviceVersion()==0x30){
						return (T)new SmartNBLockResponse(packet);
					}else{
						return (T)new SmartLockResponse(packet);
					}
				case 113:
					return (T)new FeiBiSmartLockResponse(packet);
			default:
				break;
		}
		return null;
	}
}

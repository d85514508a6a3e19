/*
 * Maps a device type and version to the device class that handles it. The DeviceInfo overload
 * unpacks type, version and address, builds through the numeric overload, and attaches the info to
 * the result. The numeric overload switches on type and, for several types, on version as well. An
 * unknown type yields null, which the DeviceInfo overload passes back without calling setInfo.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;

public class DeviceFactory{
	
	public static IDevice buildDevice(DeviceInfo deviceInfo,String name){
		IDevice device=buildDevice(deviceInfo.getDevicetype(), deviceInfo.getVer(), deviceInfo.getAddr(), name);
		if(device!=null) device.setInfo(deviceInfo);
		return device;
	}
	
	/**
	 * Some branches pass the given type and version on, while others use constructors that fix
	 * their own; e.g. every curtain type is built as type 0x42, version 0.
	 */
	public static IDevice buildDevice(int type, int ver, String addr, String name){
		IDevice device=null;
		switch (type) {
		case 0:
			// For type 0, the version picks the gateway kind, and any unlisted version gets the
			// plain Gateway.
			switch (ver) {
			case 0x10:
				device=new OutletGateway(addr,name); 
				break;
			case 0x20:
				device=new GatewayLock(addr,name);
				break;
			case 0x30:
				device=new GatewayInterBox(addr);
				break;
			case 0x40:case 0x90: //For Router
				device=new GatewayRouter(type, ver, addr);
				break;
			default:
				device=new Gateway(addr);
				break;
			}
			break;
		case 1:
			device=new FeiBiGateway(addr);
			break;
		case 0x10:
			// Versions 0x10, 0x20 and 0x21 give YWLight, 0x81, 0x82 and 0x85 give the control
			// classes, and any other version gives RGBLight.
			if(ver == 0x10 || ver == 0x20 || ver == 0x21)
				device = new YWLight(addr, name);
			else if(ver == 0x85){ //RGBYW bulb
				device = new RGBYWLightControl(addr, name);
			} else if(ver == 0x81){  //WW bulb
				device = new WLightControl(addr, name);
			} else if(ver == 0x82){  //YW bulb
				device = new YWLightControl(addr, name);
			} else{ //RGB bulb
				device = new RGBLight(addr, name);
			}
			break;
		case 0x13:
			device = new SmartHotel485Switch(type, ver, addr, name);
			break;
		case 0x14:
			device = new SmartHotelRCU(type, ver, addr, name);
			break;
		case 0x15:
			device = new SmartAirSwitch(type, ver, addr, name);
			break;
		// Types 0x18 to 0x1F share one rule: version 0x10 gives SmartWallSwitch, 0x30 gives HtxRf,
		// and anything else gives WallSwitch with the original type kept.
		case 0x18:case 0x19: case 0x1A: case 0x1B: case 0x1C: case 0x1D: case 0x1E: case 0x1F:
			if(ver==0x10)
				device=new SmartWallSwitch(type, ver, addr, name);
			else if(ver==0x30)
				device=new HtxRf(addr, name);
			else
				device=new WallSwitch(type, ver, addr, name); 
			break;
		case 0x20:
		case 63008:
		case 63520:
		case 64288:
			// These types get the generic IRemoteBase rather than a dedicated subclass, keeping
			// their own type and version.
			device = new IRemoteBase(type, ver, addr, name);
			break;
		case 0x30:
			if(ver==0x10)
				device=new PIREnvironment(addr, name);
			else
				device=new Environment(addr, name); 
			break;
		case 0x33:
		case 0x35: case 0x36: case 0x37: case 0x38: case 0x39:
		case 62001:
		case 62257:
		case 62322:
			device = new Safety(type,ver,addr,name);
			break;
		case 0x40:
			// Version 0x10 uses the short constructor; other versions keep the given type and
			// version.
			if(ver == 0x10 ) {
				device = new PowerControlCaculator(addr, name);
			}else{
				device = new PowerControlCaculator(type, ver, addr, name);
			}
			break;
		case 0x41:
			if (ver == 0x10) {
				device = new LampHolder(addr, name);
			} else if (ver == 0x20) {
				device = new PowerControl(addr, name);
			} else {
				device = new Outlet(addr, name);
			}
			break;
		case 0x42:
		case 62530:
		case 63042:
			device = new Curtain(0x42, 0, addr, name);
			break;
		case 62786:
		case 63298:
			// An address with exactly two parts around '&' builds a DoubleCurtain; otherwise a
			// single Curtain is built.
			if(addr.split("&").length==2)//设备分为两个设备
				device = new DoubleCurtain(0x42, 0, addr, name);
			else
				device = new Curtain(0x42, 0, addr, name); 
			break;
		case 0x43: //智能门窗模块
			device = new WindowSliding(type, ver, addr, name);
			break;
		case 0x45:
			device = new PowerControlCaculator(addr, name);
			break;
		case 0x46:
			device = new OpenDoorMachine(type, ver, addr, name);
			break;
		case 0x48:
			// The address may carry a ",road" suffix, which CentralAirCondition parses.
			device= new CentralAirCondition(type, ver, addr, name);
			break;
		case 0x49:
			device = new BEDDO(addr, name);
			break;
		case 0x50:
			device=new Robot(addr, name);
			break;
		case 0x62:
			device=new TouchSwitch(addr,name);
			break;
		case 0x63:
			device=new VoiceSceneBox(addr,name);
			break;
		case 0x64:
			device=new SmartRoomSenor(addr, name);
			break;
		case 0x70:
			// Versions 0x20 and 0x40 both build SmartBuleLock with the short constructor, version
			// 80 uses the one that keeps type and version, and unlisted versions give SmartLock.
			if (ver == 0x10){
				device = new SmartHotelLock(addr, name);
			} else if (ver == 0x20){
				device = new SmartBuleLock(addr,name);
			} else if (ver == 0x30){
				device = new SmartNBLock(addr,name);
			} else if (ver == 80) {
				device = new SmartBuleLock(type,ver,addr,name);
			} else if (ver == 0x40) {
				device = new SmartBuleLock(addr,name);
			} else{
				device = new SmartLock(addr, name);
			}
			break;
		case 0x71:
			device = new FeiBiSmartLock(addr,name);
			break;
		case 0x90:
			device= new AudibleAlarm(type, ver, addr, name);
			break;
		case 0xA0:
			device = new SmartFace(addr,name);
			break;
		case 61728:
			device= new Television(addr, name);
			break;
		case 61984:
			device= new Aircondition(addr, name);
			break;
		case 61985:
			device= new CellingLamp(addr, name);
			break;
        case 61986:
            device = new CellingLampMulti(addr, name);
            break;
		case 62240:
			device= new DVD(addr, name);
			break;
		case 62496:
			device= new TVBOX(addr, name);
			break;
		case 62752:
			device= new Fan(addr, name);
			break;
		case 63616:
			device = new Music(type, ver, addr, name);
			break;
		case 63776:
			device= new Projector(addr, name);
			break;
		case 64032:
			device= new IPTV(addr, name);
			break;
		// Unknown types leave device null.
		default:
			break;
		}
		return device;
	}
}

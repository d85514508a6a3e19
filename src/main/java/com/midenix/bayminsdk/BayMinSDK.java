/*
 * Turns a scanned QR JSON payload into a live gateway session, then offers the gateway's devices,
 * scenes, floors and rooms as app entities. login parses the payload into identity, default room
 * and permission state. loadSystem then gets a gateway address from the cloud service for cloud
 * users, or from the LAN gateway searcher for local users, and connectSystem opens a communicator
 * and checks the gateway password. A daemon thread repeats loadSystem every 30 seconds and
 * reconnects when the session is dead or the reachable host changes. The four list getters read
 * the communicator's device and scene buffers, join them with name and alias maps from
 * ResourceMaper, filter them by "floor-room" permission keys, and return empty lists while no
 * session exists.
 */
package com.midenix.bayminsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.midenix.bayminsdk.entity.AppDevice;
import com.midenix.bayminsdk.entity.AppFloor;
import com.midenix.bayminsdk.entity.AppRoom;
import com.midenix.bayminsdk.entity.AppScene;
import com.midenix.command.Instruction;
import com.midenix.core.CRMDevice;
import com.midenix.core.KLWCommunicater;
import com.midenix.exception.MidenixConnException;
import com.midenix.interfaces.ICRMInstructionCallBack;
import com.midenix.interfaces.IDeviceListner;
import com.midenix.interfaces.ILoger;
import com.midenix.utils.HttpConnect;
import com.midenix.utils.MyMD5;
import com.midenix.utils.Tools;
import com.tangqy.security.ase.BackAES;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 智慧畅居系统公共入口
 *
 */

public class BayMinSDK {

	/**
	 * Created by getInstance on first use and set back to null by releaseSDK when a session
	 * existed, so the next getInstance builds a new instance with a fresh daemon and searcher.
	 */
	private static BayMinSDK sdk;
	/**手机客户端的身份类型,0代表云用户，1代表本地用户*/
	private int type;
	/**用户名*/
	private String userName;
	/**密码*/
	private String password;
	/**网关的色编*/
	private String sid;
	/**从云端或者局域网获取的数据*/
	private KLWAddress address;
	/**与网关的通信会话*/
	private KLWCommunicater klwcom;
	/**
	 * Gateway password from the QR "pp" field; connectSystem passes it to the communicator only
	 * when it is not blank.
	 */
	private String gwpwd;
	/**
	 * Finds which host of an address is reachable; isNeedReload compares its picks, and
	 * connectSystem connects to its pick.
	 */
	private SmartHostPicker smartPicker = new SmartHostPicker();
	/**内网网关查找器*/
	private GateWaySearcher gwhunter;
	/**
	 * Started in the constructor before any login, and stopped only through releaseSDK.
	 */
	private SdkDaemon daemon;
	/**默认页*/
	private int defaultFloorId;
	/**
	 * Both default ids stay 0 when the QR payload has no "df" field, and getDefaultRoom returns
	 * null for floor 0 room 0.
	 */
	private int defaultRoomId;
	/**
	 * 分发加载系统的消息
	 */
	private ISystemListener systemListener;
	/**没有权限类型设置时代表全部打开*/
	private boolean isOpenPermissin=true;
	/**权限列表*/
	private Map permissions = new HashMap();

	/**
	 * Read only when connectSystem builds a communicator, so it must be set before login or before
	 * the next reconnect to take effect.
	 */
	private boolean showLog=false;
	
	/**
	 * The daemon and the LAN gateway search start here, so local gateways are already being looked
	 * for when login runs; an IOException is only printed, so construction still finishes.
	 */
	private BayMinSDK() {
		gwhunter = new GateWaySearcher();
		daemon = new SdkDaemon();
		try {
			daemon.start();
			gwhunter.searchGateWay();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isShowLog() {
		return showLog;
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public void setSystemListener(ISystemListener systemListener) {
		this.systemListener = systemListener;
	}

	/**
	 * 获取智慧畅居系统的入口
	 * @return
	 */
	public static BayMinSDK getInstance(){
		if(sdk==null){
			sdk = new BayMinSDK();
		}
		return sdk;
	}

	/**
	 * 初始化SDK系统
	 */
	public void initSDK(){
		System.out.println("initSDK Success.");
	}
	/**
	 * 登陆智慧畅居系统,请在其他操作之前先运行次方法,让SDK更新数据
	 * @param qrJSON 二维码中的数据
	 */
	public void login(String qrJSON, final ILoginCallBack back) {
		// Used only by the error branches below; the success paths build their own results inside
		// loadSystem and connectSystem.
		final ActionResult result = new ActionResult();
		try {
			JSONObject json = JSON.parseObject(qrJSON);
			if (json != null) {

				// "t" selects the identity type. A missing field makes this unbox null, which ends
				// in the generic Exception handler and reports ERROR.
				type = (Integer) json.get("t");
				if(json.getString("df")!=null){
					// "df" holds "floor-room", e.g. "2-5" gives floor 2 and room 5; a value
					// without a dash throws and also ends as ERROR.
					String[] defaultrs = json.getString("df").split("-");
					defaultFloorId = Integer.valueOf(defaultrs[0]);
					defaultRoomId = Integer.valueOf(defaultrs[1]);
				}
				// An "ms" field switches to restricted mode: old keys are dropped and each array
				// entry, such as "2-5", becomes a key that the getters match against a device's D3
				// and D4 values joined by a dash.
				if(json.getString("ms")!=null){
					isOpenPermissin = false;
					permissions.clear();
					JSONArray prs = json.getJSONArray("ms");
					for(int f=0;f<prs.size();f++){
						String strr = prs.get(f).toString();
						permissions.put(strr, true);
					}
				}else{
					// Without "ms" the key map is left unchanged but ignored, because the getters
					// check isOpenPermissin first.
					isOpenPermissin=true;
				}
				// Type 0 takes the cloud path; any other value is treated as a local user.
				if (type == 0) {
					userName = json.getString("u");
					String epwd = json.getString("p");
					String gwpwd = json.getString("pp");
					// The cloud password arrives encrypted and is decrypted here;
					// loadAddressFromCloud later sends its MD5 digest.
					password = BackAES.decrypt(epwd,
							"<AES_KEY_PLACEHOLDER>",
							0);
					this.gwpwd = gwpwd;
					// 调用获取房间信息
					loadSystem(back);
				} else {
					/* 局域网用户 */
					sid = json.getString("sid");
					// Local users are identified by sid, which loadAddressFromLocal uses as the
					// key into the searcher's gateway map.
					String gwpwd = json.getString("pp");
					this.gwpwd = gwpwd;
					// 调用获取房间信息
					loadSystem(back);
				}
			}else{
				// A null parse result is reported the same way as malformed JSON.
				result.setStatusCode(ActionResultStatus.QRCODE_ERROR);
				result.setMessage("二维码提供的json串格式解析错误,请检查数据格式");
				if(back!=null){
					back.onFinish(result);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setStatusCode(ActionResultStatus.QRCODE_ERROR);
			result.setMessage("二维码提供的json串格式解析错误,请检查数据格式");
			if(back!=null){
				back.onFinish(result);
			}
		} catch (Exception e) {
			// Any other failure, including runtime exceptions from loadSystem, is reported as a
			// generic ERROR.
			e.printStackTrace();
			result.setStatusCode(ActionResultStatus.ERROR);
			result.setMessage("内部异常");
			if(back!=null){
				back.onFinish(result);
			}
		}
	}

	/**
	 * Synchronized because both login and the daemon thread call it, and the lock keeps two
	 * reloads from replacing klwcom at once. When no reload is needed, the callback gets SUCCESS
	 * or GATEWAY_CONNECT_FAIL based on whether the current session is live. The daemon passes
	 * null, so its passes report nothing.
	 */
	private synchronized void loadSystem(ILoginCallBack back) {
		if (type == 0) {
			System.out.println("云用户登录方式");
			// 云用户
			KLWAddress address = loadAddressFromCloud();
			if (address != null && isNeedReload(address)) {
				// Passes the field, not the local variable: isNeedReload has just stored the new
				// address into this.address, because it returned true.
				connectSystem(this.address, back);
			} else {
				if(back!=null){
					ActionResult result = new ActionResult();
					// E.g. the cloud returned nothing, but the existing session is still live: the
					// callback gets SUCCESS.
					result.setStatusCode(klwcom != null && klwcom.isLive() ? ActionResultStatus.SUCCESS : ActionResultStatus.GATEWAY_CONNECT_FAIL);
					back.onFinish(result);
				}
			}
		} else {
			System.out.println("本地用户登录方式");
			// 本地用户
			KLWAddress address = loadAddressFromLocal();
			if (address != null && isNeedReload(address)) {
				connectSystem(this.address, back);
			} else {
				if(back!=null){
					ActionResult result = new ActionResult();
					result.setStatusCode(klwcom != null && klwcom.isLive() ? ActionResultStatus.SUCCESS : ActionResultStatus.GATEWAY_CONNECT_FAIL);
					back.onFinish(result);
				}
			}
		}
	}

	/**
	 * Decides whether to reconnect and, whenever it returns true, records address2 as the current
	 * address. A dead session forces a reconnect even when the address is unchanged, and with no
	 * earlier address the first one is adopted.
	 */
	private boolean isNeedReload(KLWAddress address2) {
		if (klwcom != null) {
			if (!klwcom.isLive()) {
				System.out.println("设备连接异常，重连!");
				this.address = address2;
				return true;
			}
		}
		if (this.address == null) {
			this.address = address2;
			return true;
		}
		if (address2 == null) {
			return false;
		}
		// Compares reachable hosts, not address objects: when both picks are the same host string
		// nothing reloads, and when the new pick differs or is null the new address is adopted.
		String ip1 = smartPicker.getLivingHost(address2);
		String ip2 = smartPicker.getLivingHost(this.address);
		if (ip1 == null || !ip1.equals(ip2)) {
			if (ip2 != null && ip2.equals(ip1)) {
				return false;
			}
			this.address = address2;
			return true;
		}
		return false;
	}

	/**
	 * 获取设备列表
	 * 
	 * @return AppDevice列表
	 */
	public List getDevices() {
		// Without a session there is nothing to list, so an empty list is returned.
		if(klwcom!=null){
			ResourceMaper mapper = new ResourceMaper();
			Map<Integer, String> floors = mapper.getFloorMaper();
			Map<String, String> floorAliases = mapper.getFloorAliasMaper();
			Map<Integer, String> rooms = mapper.getRoomMaper();
			Map<String, String> roomAliases = mapper.getRoomAliasMaper();
			Map<Integer, String> devices = mapper.getDeviceMaper();
			Map<String, String> deviceAliases = mapper.getDeviceAliasMaper();
			List<CRMDevice> list = klwcom.getDeviceBuffer().getDeviceList();
			List appDevices = new ArrayList();
			for(CRMDevice device:list){
				Object floorName = floors.get(device.getD3());
				Object floorAlias = floorAliases.get(device.getD3());
				Object roomName = rooms.get(device.getD4());
				Object roomAlias = roomAliases.get(device.getD4());
				Object deviceName = devices.get(device.getD5());
				Object deviceAlias = deviceAliases.get(device.getD5());
				// Entries whose floor, room or device id has no name are skipped; aliases are
				// optional.
				if(floorName!=null && roomName!=null && deviceName!=null){
					// Each device gets its own AppFloor and AppRoom objects, so two devices in one
					// room do not share a room instance.
					AppFloor floor = new AppFloor();
					floor.setFloorId(device.getD3());
					floor.setName(floorName.toString());
					if(floorAlias!=null){
						floor.setAlias(floorAlias.toString());
					}
					
					AppRoom room = new AppRoom();
					room.setRoomId(device.getD4());
					room.setName(roomName.toString());
					if(roomAlias!=null){
						room.setAlias(roomAlias.toString());
					}
					room.setFloor(floor);
					AppDevice adevice = new AppDevice();
					adevice.setUid(device.getUid());
					adevice.setShortName(deviceName.toString());
					if(deviceAlias!=null){
						adevice.setAliasFullName(deviceAlias.toString());
					}
					adevice.setDeviceId(device.getD5());
					adevice.setFloor(floor);
					adevice.setRoom(room);
					adevice.setOriDevice(device);
					adevice.setCategory(getDeviceType(device));
					if(isOpenPermissin){
						appDevices.add(adevice);
					}else{
						// In restricted mode a device is kept only if its "D3-D4" key, e.g. "1-4",
						// was in the QR "ms" list.
						if(permissions.get(device.getD3()+"-"+device.getD4())!=null){
							appDevices.add(adevice);
						}
					}
				}
			}
			return appDevices ;
		}else{
			return new ArrayList();
		}
	}

	/**
	 * Checks rules in order and returns on the first match. The D2/D7 dimmer test runs first, so a
	 * device with D2 199 and element 2 of the Tools.byte2bit array equal to 1 is a dimmer whatever
	 * its D5. Otherwise, e.g., D5 105 falls in 101..119 and gives SHADE, and an unlisted D5 such
	 * as 50 gives 0.
	 */
	private int getDeviceType(CRMDevice device){
		int d5 = device.getD5();
		int d2 = device.getD2();
		byte[] d7 = Tools.byte2bit(device.getD7());
		if(d2==199&&d7[2]==1){
			return CategoryConstant.DIMMER_LIGHT;
		}
		if(d5==18){
			return CategoryConstant.FAN;
		}
		if(d5==1 || d5==27){
			return CategoryConstant.TV;
		}
		if(d5==3){
			return CategoryConstant.MUSIC;
		}
		if(d5==194){
			return CategoryConstant.AIRCLENER;
		}
		if(d5==16){
			return CategoryConstant.WARMER;
		}
		if(d5==193){
			return CategoryConstant.CLOTHESHANGER;
		}
		if(d5==15||d5==28||(d5>=101&&d5<=119)){
			return CategoryConstant.SHADE;
		}
		return 0;
	}
	/**
	 * 获取情景模式列表
	 * 
	 * @return AppScene列表
	 */
	public List getScenes() {
		// Builds AppScene entries the same way getDevices builds devices, but from the scene
		// buffer and the scene name maps.
		if(klwcom!=null){
			ResourceMaper mapper = new ResourceMaper();
			Map<Integer, String> floors = mapper.getFloorMaper();
			Map<String, String> floorAliases = mapper.getFloorAliasMaper();
			Map<Integer, String> rooms = mapper.getRoomMaper();
			Map<String, String> roomAliases = mapper.getRoomAliasMaper();
			Map<Integer, String> scenes = mapper.getSceneMaper();
			Map<Integer, String> sceneAliases = mapper.getSceneAliasMaper();
			List<CRMDevice> list = klwcom.getScenebuffer().getDeviceList();
			List appScenes = new ArrayList();
			for(CRMDevice device:list){
				Object floorName = floors.get(device.getD3());
				Object floorAlias = floorAliases.get(device.getD3());
				Object roomName = rooms.get(device.getD4());
				Object roomAlias = roomAliases.get(device.getD4());
				Object sceneName = scenes.get(device.getD5());
				Object sceneAlias = sceneAliases.get(device.getD5());
				if(floorName!=null && roomName!=null && sceneName!=null){
					AppFloor floor = new AppFloor();
					floor.setFloorId(device.getD3());
					floor.setName(floorName.toString());
					if(floorAlias!=null){
						floor.setAlias(floorAlias.toString());
					}
					
					AppRoom room = new AppRoom();
					room.setRoomId(device.getD4());
					room.setName(roomName.toString());
					if(roomAlias!=null){
						room.setAlias(roomAlias.toString());
					}
					room.setFloor(floor);
					AppScene adevice = new AppScene();
					adevice.setUid(device.getUid());
					adevice.setShortName(sceneName.toString());
					if(sceneAlias!=null){
						adevice.setAliasFullName(sceneAlias.toString());
					}
					adevice.setDeviceId(device.getD5());
					adevice.setFloor(floor);
					adevice.setRoom(room);
					adevice.setOriDevice(device);
					if(isOpenPermissin){
						appScenes.add(adevice);
					}else{
						// In restricted mode, scenes on floor 0 room 0 are kept without a
						// permission check, so global scenes stay visible to restricted users.
						if(device.getD3()==0&&device.getD4()==0){
							//如果是全局场景
							appScenes.add(adevice);
						}else{
							if(permissions.get(device.getD3()+"-"+device.getD4())!=null){
								appScenes.add(adevice);
							}
						}
					}
				}
			}
			return appScenes ;
		}else{
			return new ArrayList();
		}
	}
	
	/**
	 * 获取楼层列表
	 * @return
	 */
	public List getFloors(){
		// Floors come from both devices and scenes, so a floor that only has scenes still appears.
		if(klwcom!=null){
			ResourceMaper mapper = new ResourceMaper();
			Map<Integer, String> floors = mapper.getFloorMaper();
			Map<String, String> floorAliases = mapper.getFloorAliasMaper();
		
			List<CRMDevice> list = klwcom.getDeviceBuffer().getDeviceList();
			List<CRMDevice> slist = klwcom.getScenebuffer().getDeviceList();
			list.addAll(slist);
			// Keyed by floor id, so a floor seen many times is listed once; the output follows
			// HashMap iteration order, not buffer order.
			Map resultMap = new HashMap();
			List appFloors = new ArrayList();
			for(CRMDevice device:list){
				Object floorName = floors.get(device.getD3());
				Object floorAlias = floorAliases.get(device.getD3());
				if(floorName!=null){
					AppFloor floor = new AppFloor();
					floor.setFloorId(device.getD3());
					floor.setName(floorName.toString());
					if(floorAlias!=null){
						floor.setAlias(floorAlias.toString());
					}
					// Entries on floor 0 room 0 add no floor, but floor 0 can still appear through
					// an entry in another room.
					if(device.getD3()==0&&device.getD4()==0){
						//0楼0房间 不参加列表
					}else{
						if(isOpenPermissin){
							resultMap.put(floor.getFloorId(), floor);
						}else{
							// In restricted mode a floor is listed once any permitted room on it
							// has a device or scene, e.g. key "3-2" makes floor 3 appear.
							if(permissions.get(device.getD3()+"-"+device.getD4())!=null){
								resultMap.put(floor.getFloorId(), floor);
							}
						}
					}
				}
			}
			
			Set set = resultMap.entrySet();
			Iterator it = set.iterator();
			while(it.hasNext()){
				Entry entry = (Entry) it.next();
				Object floor = entry.getValue();
				appFloors.add(floor);
			}
			return appFloors ;
		}else{
			return new ArrayList();
		}
	}
	
	/**
	 * 获取房间列表
	 * @return
	 */
	public List getRooms(){
		// Collects distinct rooms from devices and scenes, keyed by "floor-room". So room 2 on
		// floor 1 and room 2 on floor 3 are listed separately, in HashMap iteration order.
		if(klwcom!=null){
			ResourceMaper mapper = new ResourceMaper();
			Map<Integer, String> floors = mapper.getFloorMaper();
			Map<String, String> floorAliases = mapper.getFloorAliasMaper();
			Map<Integer, String> rooms = mapper.getRoomMaper();
			Map<String, String> roomAliases = mapper.getRoomAliasMaper();
			mapper.getSceneMaper();
			mapper.getSceneAliasMaper();
			List<CRMDevice> list = klwcom.getDeviceBuffer().getDeviceList();
			List<CRMDevice> slist = klwcom.getScenebuffer().getDeviceList();
			list.addAll(slist);
			List appScenes = new ArrayList();
			Map roommap = new HashMap();
			for(CRMDevice device:list){
				Object floorName = floors.get(device.getD3());
				Object floorAlias = floorAliases.get(device.getD3());
				Object roomName = rooms.get(device.getD4());
				Object roomAlias = roomAliases.get(device.getD4());
				if(floorName!=null && roomName!=null){
					AppFloor floor = new AppFloor();
					floor.setFloorId(device.getD3());
					floor.setName(floorName.toString());
					if(floorAlias!=null){
						floor.setAlias(floorAlias.toString());
					}
					
					AppRoom room = new AppRoom();
					room.setRoomId(device.getD4());
					room.setName(roomName.toString());
					if(roomAlias!=null){
						room.setAlias(roomAlias.toString());
					}
					room.setFloor(floor);
					if(floor.getFloorId()==0&&room.getRoomId()==0){
						//0楼0房间  不参加列表
					}else{
						if(isOpenPermissin){
							roommap.put(device.getD3()+"-"+device.getD4(), room);
						}else{
							if(permissions.get(device.getD3()+"-"+device.getD4())!=null){
								roommap.put(device.getD3()+"-"+device.getD4(), room);
							}
						}
					}
				}
			}
			Set set = roommap.entrySet();
			Iterator it = set.iterator();
			while(it.hasNext()){
				Entry point = (Entry) it.next();
				appScenes.add(point.getValue());
			}
			return appScenes ;
		}else{
			return new ArrayList();
		}
	}
	
	/**
	 * 当扫描二维码后SDK自动有注册一个房间以User身份进入,获取这个房间的数据
	 * 如果有楼层返回默认楼这里只会返回房间信息
	 * @return 默认返回房间数据
	 */
	public AppRoom getDefaultRoom(){
		// Reads names straight from the mapper, with no session or permission check. It returns
		// null when either name is missing or when the default is floor 0 room 0, which is also
		// what remains when the QR had no "df".
		ResourceMaper mapper = new ResourceMaper();
		Map<Integer, String> floors = mapper.getFloorMaper();
		Map<String, String> floorAliases = mapper.getFloorAliasMaper();
		Map<Integer, String> rooms = mapper.getRoomMaper();
		Map<String, String> roomAliases = mapper.getRoomAliasMaper();
		
		Object floorName = floors.get(this.defaultFloorId);
		Object floorAlias = floorAliases.get(this.defaultFloorId);
		Object roomName = rooms.get(this.defaultRoomId);
		Object roomAlias = roomAliases.get(this.defaultRoomId);
		if(floorName!=null && roomName!=null){
			AppFloor floor = new AppFloor();
			floor.setFloorId(this.defaultFloorId);
			floor.setName(floorName.toString());
			if(floorAlias!=null){
				floor.setAlias(floorAlias.toString());
			}
			
			AppRoom room = new AppRoom();
			room.setRoomId(this.defaultRoomId);
			room.setName(roomName.toString());
			if(roomAlias!=null){
				room.setAlias(roomAlias.toString());
			}
			room.setFloor(floor);
			if(floor.getFloorId()==0&&room.getRoomId()==0){
				//0楼0房间  不参加列表
			}else{
				return room;
			}
		}
		return null;
	}
	
	/**
	 * 执行某个操作
	 * @param ins
	 * @param callback
	 */
	public void doAction(final Instruction ins, final ActionCallBack callback){
		// Without a session the instruction is dropped after a console message, and the callback
		// is never called.
		if(klwcom!=null){
			// The adapter passes each outcome to the caller's callback and accepts a null
			// callback.
			klwcom.asynSend(ins, new ICRMInstructionCallBack() {
				
				@Override
				public void onTimeOut() {
					if (callback != null) {
						callback.onTimeOut();
					}
				}
				
				@Override
				public void onSuccess() {
					if (callback != null) {
						callback.onSuccess();
					}
				}
				
				@Override
				public void onFail() {
					if (callback != null) {
						callback.onFail();
					}
				}
			});
		}else{
			System.out.println("智能家居系统未初始化");
		}
	}

	/**
	 * 释放SDK
	 */
	public void releaseSDK() {
		// Teardown runs only when a session exists. It stops the communicator, searcher and daemon
		// and clears the singleton, so getInstance creates a new one.
		if (klwcom != null) {
			klwcom.release();
			gwhunter.close();
			daemon.kill();
			sdk = null;
			klwcom = null;
		}
		System.out.println("release SDK Success.");
	}

	/* 从云端获取状态信息 */
	private KLWAddress loadAddressFromCloud() {
		// Sends the user name and a 32-character MD5 of the password as form fields; the base URL
		// can be overridden by the midenix.cloud system property.
		Map params = new HashMap();
		params.put("name", userName);
		String enPwd = MyMD5.getInstance().encrypt(password, 32);
		params.put("pwd", enPwd);
		// 云服务地址可由系统属性 midenix.cloud 指定
		String response = HttpConnect
				.postForm(
						System.getProperty("midenix.cloud", "http://smarthome.example")
								+ "/service/mobileservices.do?method=synUserInfo",
						params);
		// A null response or a non-zero "code" returns null, which loadSystem treats as no new
		// address.
		if (null != response) {
			JSONObject json = JSON.parseObject(response);
			int code = (json.getInteger("code"));
			if (0 == code) {
				JSONObject data = json.getJSONObject("data");
				KLWAddress address = new KLWAddress();
				address.setDns(data.getString("dns"));
				address.setWanip(data.getString("wanip"));
				address.setLocalip(data.getString("locip"));
				address.setPort(data.getInteger("port"));
				return address;
			}
		}
		return null;
	}

	private KLWAddress loadAddressFromLocal() {
		// Finds only gateways the searcher has already discovered; until one matches, this returns
		// null and the daemon tries again on its next pass.
		UDPInfo info = gwhunter.getGateways().get(sid);
		if(info!=null){
			KLWAddress address = new KLWAddress();
			address.setLocalip(info.getLocIP());
			// The port arrives as a string; a non-numeric value throws NumberFormatException.
			address.setPort(Integer.valueOf(info.getLocPort()));
			return address;
		}else{
			return null;
		}
	}

	/**
	 * Releases any existing communicator first, so only one session is open at a time.
	 */
	private void connectSystem(KLWAddress address, final ILoginCallBack callback) {
		if (klwcom != null) {
			klwcom.release();
			klwcom = null;
		}
		String ip = smartPicker.getLivingHost(address);
		klwcom = new KLWCommunicater(ip, address.getPort());
		// Must run after klwcom is created, because it attaches the logger to that instance.
		setLog();
		if (gwpwd != null && gwpwd.trim().length() > 0) {
			klwcom.setGwkey(gwpwd);
		}
		try {
			// If connect returns false without throwing, no callback is made.
			if (klwcom.connect()) {
				System.out.println("连接成功");
				// The engine is started and given 200 ms before the gateway password check is sent
				// through login.
				klwcom.startEngine();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				/* 校验网关密码 */
				klwcom.login(new ICRMInstructionCallBack() {

					@Override
					public void onTimeOut() {
						if (callback != null) {
							ActionResult result = new ActionResult();
							result.setStatusCode(ActionResultStatus.GATEWAY_WRONG_PASSWORD);
							System.out.println("网关校验密码超时");
							callback.onFinish(result);
						}
					}

					@Override
					public void onSuccess() {
						/*
						 * 网关密码校验通过,获取系统列表
						 */
						/*
						 * 关联listener到网关设备和场景中
						 */
						doSometingAfterLogin();
						if (callback != null) {
							ActionResult result = new ActionResult();
							result.setStatusCode(ActionResultStatus.SUCCESS);
							System.out.println("网关密码校验成功");
							callback.onFinish(result);
						}
					}

					@Override
					public void onFail() {
						if (callback != null) {
							ActionResult result = new ActionResult();
							result.setStatusCode(ActionResultStatus.GATEWAY_WRONG_PASSWORD);
							callback.onFinish(result);
						}
					}
				});
			}
		} catch (MidenixConnException e) {
			e.printStackTrace();
			ActionResult result = new ActionResult();
			// Connection errors are split by message text: a message containing the wrong-password
			// phrase gives GATEWAY_WRONG_PASSWORD, anything else gives GATEWAY_CONNECT_FAIL.
			if(e.getMessage().indexOf("网关密码不正确")!=-1){
				
				result.setStatusCode(ActionResultStatus.GATEWAY_WRONG_PASSWORD);
				result.setMessage("登录智能家居系统失败,网关密码不正确或者网关版本太低");
			}else{
				result.setStatusCode(ActionResultStatus.GATEWAY_CONNECT_FAIL);
				result.setMessage("登录智能家居系统连接失败,稍后自动重试");
			}
			if (callback != null) {
				callback.onFinish(result);
			}
		}
	}

	/**
	 * Registers one named listener for devices and one for scenes. Only newly added objects notify
	 * the system listener, and changes to existing ones are ignored here. It then sends the device
	 * query instruction asynchronously, without a callback.
	 */
	private void doSometingAfterLogin() {
		klwcom.addDeviceListener("_device_listener_", new IDeviceListner() {

			@Override
			public void onDeviceChange(CRMDevice device) {

			}

			@Override
			public void onAddNewDevice(CRMDevice device) {
				triggerListener();
			}
		});
		klwcom.addSceneListener("_scene_listener_", new IDeviceListner() {

			@Override
			public void onDeviceChange(CRMDevice device) {

			}

			@Override
			public void onAddNewDevice(CRMDevice device) {
				triggerListener();
			}
		});
		System.out.println("查询系统设备");
		Instruction query = new Instruction(0xf3, 0xA6,
				255, 0, 0, 0, 0);
		klwcom.asynSend(query);
	}

	/**
	 * Notifies the app, if a listener is set, so it can read the lists again through getDevices
	 * and the other getters.
	 */
	private void triggerListener() {
		if (systemListener != null) {
			systemListener.onAddOrUpdateObject();
		}
	}
	
	/**
	 * Installs a console logger only when showLog is on. It prefixes each message with a
	 * millisecond timestamp, sends error calls to stderr and debug calls to stdout, and prints
	 * only the message, not the Throwable.
	 */
	private void setLog(){
		if(showLog){
			klwcom.setLogger(new ILoger() {
				
				@Override
				public void setClass(Object target) {
					
				}
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
				@Override
				public void error(String message, Throwable e) {
					System.err.println(sdf.format(new Date())+" "+message);
					
				}
				
				@Override
				public void error(String message) {
					System.err.println(sdf.format(new Date())+" "+message);
					
				}
				
				@Override
				public void debug(String message, Throwable e) {
					System.out.println(sdf.format(new Date())+" "+message);
					
				}
				
				@Override
				public void debug(String message) {
					System.out.println(sdf.format(new Date())+" "+message);
					
				}
			});
		}
	}
	
	/**
	 * SDK的守护线程
	 *
	 */
	class SdkDaemon extends Thread {
		/**
		 * volatile, so the loop sees a kill made from another thread.
		 */
		volatile boolean isRun = true;

		public void kill() {
			isRun = false;
			// The interrupt ends the 30-second sleep early instead of waiting out the interval.
			this.interrupt();
		}

		@Override
		public void run() {
			System.out.println("守护线程启动");
			while (isRun) {
				try {
					sleep(30 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					// Passing null keeps periodic reloads silent; RuntimeExceptions are caught so
					// that one failed pass does not end the loop.
					loadSystem(null);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}

	}

}

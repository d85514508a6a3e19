/*
 * Connects a text voice-command engine (VoiceControl) to the home's stored rooms, scenes, devices
 * and smart-lock records. The constructor takes a snapshot of scenes and rooms, flattens their
 * devices, loads lock records asynchronously, makes the first room current and sets the engine
 * language from the locale. voiceMsg checks authorization and the gateway's online state, then
 * runs GetDataTask. That task uploads the text, tries music matching and otherwise asks the engine
 * to match and execute. The engine reads data through the adapter getters and reports each
 * executed command to onCommandFinish, and every outcome reaches the listener as a JSON string
 * built by SystemUtil.AssembleData.
 */
package com.evsabex.voicebox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.manager.ChannelManager;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.ChannelConfig;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.music.MusicFilterSetting;
import com.ixdelor.ismartandroid2.music.MusicSelector;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.voicecontrol.VoiceControl;
import com.ixdelor.sdk.voicecontrol.VoiceControlAdapter;
import com.ixdelor.sdk.voicecontrol.VoiceControlListener;
import com.ixdelor.sdk.voicecontrol.VoiceControlResult;
import com.evsabex.ismartandroid2.controlService.GatewayManager;
import com.evsabex.voicebox.character.CharacterZh;
import com.evsabex.voicebox.manager.DeviceManager;
import com.evsabex.voicebox.manager.SceneActionManager;
import com.evsabex.voicebox.model.SmartLockModel;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.evsabex.voicebox.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves the engine in two roles: as its adapter it supplies rooms, scenes, devices, keys and lock
 * credentials, and as its listener it receives the result of each finished command.
 */
public class Voice implements VoiceControlListener,VoiceControlAdapter {
	private Context context;
	private VoiceControl mVoiceControl;
	private List<Device> mDeviceList;
	private List<Room> mRoomList;
	private List<Scene> mSceneList;
	private VoiceResultListener listener;
	/**
	 * Starts empty and is replaced by the asynchronous lock lookup, which may hand back null, so
	 * readers check for null.
	 */
	private List<SmartLockModel> passwordList=new ArrayList<SmartLockModel>();
	/**
	 * Passed unchanged to every matchAndExec call, so a change takes effect on the next message.
	 */
	private boolean sceneOrderExec=false;
	/**
	 * 0 when the locale country is CN, otherwise 1. The same value goes to the engine and to
	 * getCMDName so that command names match the language.
	 */
	private int mLan=1;
	/**
	 * Defaults to 2 until the server answers: a server value of 0 keeps 2 and any other value
	 * becomes 5. getIrKey uses this to pick the key offset.
	 */
	private int airModel=2;
	/**
	 * Set by each music match attempt; a non-null value means the music selector took the message.
	 */
	private MusicFilterSetting.ControlKeyword controlKeyword=null;
	public Voice(Context context) {
		// Keeps the application context so that a long-lived Voice does not hold on to a
		// short-lived Activity.
		this.context = context.getApplicationContext();
		// Must be assigned before getAirModel at the end of the constructor, which reads the login
		// name from it.
		mSharedPreferences = context.getSharedPreferences("CONFIG",
				Context.MODE_PRIVATE);
		
		mSceneList = SceneManager.getInstance(context).getScenes();
		// getDevices walks mRoomList, so rooms must be loaded before the next call.
		mRoomList =  RoomManager.getInstance(context).getRooms();
		getDevices();
		// Asynchronous; until the callback arrives, getPwd returns "" and getUserId returns 1000.
		DeviceManager.getInstance(context).getSmartLockInfoList(new DataModifyHandler<List<SmartLockModel>>() {
			
			@Override
			public void onResult(List<SmartLockModel> t, Exception e) {
				passwordList=t;
			}
		});
		List<Room> list = RoomManager.getInstance(context).getRooms();
		Room defaultRoom=null;
		// With no rooms the current room is left unchanged and the engine is built with room id
		// -1.
		if(list.size() >0){
			defaultRoom=list.get(0);
			SmartManager.getInstance(context).setCurrentRoom(defaultRoom);
		}
		
		mVoiceControl = new VoiceControl(defaultRoom != null ? defaultRoom.getId() : -1);
		mVoiceControl.setListener(this);
		mVoiceControl.setAdapter(this);
		if(context.getResources().getConfiguration().locale.getCountry().equals("CN")){
			mLan=0;
		}else{
			mLan=1;
		}
		mVoiceControl.setLan(mLan);
		getAirModel();
	}
	public void setCurRoom(int roomId){
		mVoiceControl.setCurRoom(roomId);
	}
	public void setSceneOrderExec(boolean type){
		sceneOrderExec=type;
	}
	/**
	 * Queries the server with the stored login name. Only a successful reply whose result is true
	 * changes airModel: a value of 0 maps to 2 and any other value, such as 3, maps to 5. A
	 * failure leaves the previous model in place.
	 */
	private void getAirModel(){
		try {
			RemoteUserService.queryAirModel(mSharedPreferences.getString("login_name", ""),new AsyncHttpResponseHandler(){
	
					public void onSuccess(int arg0, String arg1) {
						JSONObject jb = JSONObject.parseObject(arg1);
						if(jb.getBoolean("result")){
							airModel=jb.getIntValue("value");
							airModel=(airModel==0?2:5);
						}
					}
		
					public void onFailure(Throwable arg0, String arg1) {
					
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns silently when authorization fails, because authorityCheck has already reported it,
	 * or when there is no current room. A gateway status of 1 or 2 counts as reachable. Any other
	 * status, or no status at all, reports GATEWAY_UN_ONLINE, and a room without a gateway reports
	 * GATEWAY_UN_EXIST.
	 */
	public void voiceMsg(String msg) {
		if(authorityCheck()){
			Room currentRoom = SmartManager.getInstance(context).getCurrentRoom();
			if (currentRoom==null) return;
			GatewayInfo gi = currentRoom.getGateway(context);
			if (gi != null&&gi.getDeviceInfo()!=null) {
				GatewayStatus gatewayStatus = GatewayManager.getInstance().getGatewayStatus(gi.getDeviceInfo().getAddr());
				if(gatewayStatus!=null){
					GLog.i("olife", "---gatewayStatus.getOnlineStatus():"+gatewayStatus.getOnlineStatus());
					if(gatewayStatus.getOnlineStatus()==1
							||gatewayStatus.getOnlineStatus()==2){
						// Matching and execution run off the UI thread; the result is reported in
						// onPostExecute on the main thread.
						new GetDataTask().execute(msg);
					}else{
						if (listener != null) {
							JSONObject json = new JSONObject();
							SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.GATEWAY_UN_ONLINE, CharacterZh.GATEWAY_UN_ONLINE);
							listener.matchResult(json.toString());
						}
					}
				}else{
					if (listener != null) {
						JSONObject json = new JSONObject();
						SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.GATEWAY_UN_ONLINE, CharacterZh.GATEWAY_UN_ONLINE);
						listener.matchResult(json.toString());
					}
				}
			} else {
				if (listener != null) {
					JSONObject json = new JSONObject();
					SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.GATEWAY_UN_EXIST, CharacterZh.GATEWAY_UN_EXIST);
					listener.matchResult(json.toString());
				}
			}
		}
	}
	/**
	 * Authority id 0 passes. Any other id returns false and, if a listener is set, sends one
	 * error. -1, 100027, 100028 and 100029 each map to their own named message, and every other id
	 * is reported as NETWORK_ERROR.
	 */
	public boolean authorityCheck(){
		int id=ServiceAuthorityManger.getInstance().getAuthorityID();
		GLog.i("olife","---id:"+id);
		if(id==0){//授权校验通过
			return true;
		}else{
			if (listener != null) {
				JSONObject json = new JSONObject();
				if(id==-1){
					SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.VENDOR_UNKOWN, CharacterZh.VENDOR_UNKOWN);
				}else if(id==100027){
					SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.VENDOR_NOT_REGISTER_OR_INVALID, CharacterZh.VENDOR_NOT_REGISTER_OR_INVALID);
				}else if(id==100028){
					SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.SN_NOT_REGISTER_OR_INVALID, CharacterZh.SN_NOT_REGISTER_OR_INVALID);
				}else if(id==100029){
					SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.SN_HAD_USED, CharacterZh.SN_HAD_USED);
				}else{
					SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.NETWORK_ERROR, CharacterZh.NETWORK_ERROR);
				}
				listener.matchResult(json.toString());
			}
			return false;
		}
	}
	/**
	 * Returns true whenever the music selector returns a keyword, which keeps the message away
	 * from the engine. The HTTP callback reports a device result only when the keyword type is
	 * 100. In that case it reports ok if the reply's result is true and err otherwise, and any
	 * failure is reported as err with the original message as text.
	 */
	private boolean matchMusicAndHotelMessage(final String msg){
		controlKeyword=MusicSelector.getInstance().mactchMusic(msg, new AsyncHttpResponseHandler(){
			public void onSuccess(int arg0, String arg1) {
				if(controlKeyword.type==100){
					String _types=CharacterZh.err;
					JSONObject jo=JSONObject.parseObject(arg1);
					if(jo.getBoolean("result")){
						_types=CharacterZh.ok;
					}
					if (listener != null) {
						JSONObject json = new JSONObject();
						SystemUtil.AssembleData(json, _types, msg, msg);
						listener.excuteDeviceResult(json.toString());
					}
				}
			};
			public void onFailure(Throwable arg0, String arg1) {
				if(controlKeyword.type==100){
					if (listener != null) {
						JSONObject json = new JSONObject();
						SystemUtil.AssembleData(json, CharacterZh.err, msg, msg);
						listener.excuteDeviceResult(json.toString());
					}
				}
			};
		});
		if(controlKeyword!=null){
			return true;
		}
		return false;
	}
	@Override
	public void onCommandFinish(VoiceControlResult result) {
		try {
			JSONObject json = new JSONObject();
			String type = CharacterZh.err;
			String deviceName="";
			String txt="";
			// Result 5 skips the device lookup entirely and reports only the scene-action message.
			if(result.getResult()==5){
				txt=CharacterZh.ADD_ACTION_BY_SCENE;
			}else{
				DeviceInfo deviceInfo = RoomManager.getInstance(context).searchDevice(result.getDeviceMac());
				// For these types the stored name holds several parts joined by "&&", and commands
				// come in pairs per part. For example, cmd 4 selects names[1] and cmd 7 selects
				// names[3]. Other commands leave the name empty.
				if(result.getDeviceType()==29||result.getDeviceType()==30||result.getDeviceType()==31||result.getDeviceType()==28||
						result.getDeviceType()==24||result.getDeviceType()==25||
						result.getDeviceType()==26||result.getDeviceType()==27){
					String names[]=deviceInfo.getName().split("&&");
					int cmd=result.getCmd();
					GLog.i("olife","----cmd="+cmd);
					switch(cmd){
					case 1:
					case 2:
						deviceName=names[0];
						break;
					case 3:
					case 4:
						deviceName=names[1];
						break;
					case 5:
					case 6:
						deviceName=names[2];
						break;
					case 7:
					case 8:
						deviceName=names[3];
						break;
					default:
							break;
					}
				}else if (result.getDeviceType()==62001||result.getDeviceType()==62257||result.getDeviceType()==62322||result.getDeviceType()==51) {
					int roomId = 0;
					if (deviceInfo == null) {
						if(result.getDeviceMac().indexOf("-")<0){
							roomId=Integer.parseInt(result.getDeviceMac());
						}
					} else {
						roomId = deviceInfo.getRoomId();
					}
					if (roomId > 0) {
						deviceName = SystemUtil.getRoomByName(RoomManager.getInstance(context).getRoomById(roomId).getName());
					} else {
						deviceName = "";
					}
				}else if(result.getDeviceType()==21){
					String names[]=deviceInfo.getName().split("&&");
					int road=result.getRoad();
					int count=0;
					for(int i=0;i<names.length-1;i++){
						if(road==0){
							deviceName+=names[0];
							break;
						}else if(((int)Math.pow(2, i)&road)==(int)Math.pow(2, i)){
							deviceName+=names[i+1]+",";
							count++;
						}
					}
					if(count==names.length-1){
						deviceName=names[0];
					}
					GLog.i("-------getRoad:"+result.getRoad()+"-------devName:"+deviceName+"  count:"+count);
				}else if(result.getDeviceType()==20){
					String names[]=deviceInfo.getName().split("&&");
					deviceName=names[result.getRoad()];
				}else{
					if(deviceInfo!=null){
						deviceName = deviceInfo.getName();
					}else{
						deviceName="";
					}
				}
				// For type 112 the lock record's last-use time is set to the current time in
				// seconds and saved; a missing record is ignored.
				if (result.getDeviceType()==112) {
					final DeviceManager dm=DeviceManager.getInstance(context);
					dm.getSmartLockInfo(deviceInfo.getId(), new DataModifyHandler<SmartLockModel>() {
						
						@Override
						public void onResult(SmartLockModel t, Exception e) {
							if(t==null) return;
							t.setLastTime(System.currentTimeMillis()/1000);
							dm.updateSmartLockInfo(t, null);
						}
					});
				}
				// The command table is chosen by device type and version and supplies the
				// localized name for result.getCmd().
				DeviceCMD cmd = DeviceCMD.getDeviceCMD(
						result.getDeviceType(), result.getDeviceVer());
				txt=""+deviceName;
				// Codes 0, 1, 7 and 8 append the command name and outcome, 6 and 2 append fixed
				// messages, and any other code leaves only the device name.
				if (result.getResult() == 0) {
					txt+=" "+cmd.getCMDName(mLan, result.getCmd())+" "+CharacterZh.SUCCESS;
					type = CharacterZh.ok;
				}else if(result.getResult()==1){
					txt+=" "+cmd.getCMDName(mLan, result.getCmd())+" "+CharacterZh.FAIL;
				}else if(result.getResult()==6){
					txt+=" "+CharacterZh.ROOM_NO_IR;
				}else if(result.getResult()==2){
					txt+=" "+CharacterZh.NO_KEY;
				}else if (result.getResult()==7) {
					txt+=" "+cmd.getCMDName(mLan, result.getCmd())+" "+CharacterZh.FAIL+","+CharacterZh.ERROR_PWD;
				}else if (result.getResult()==8) {
					txt+=" "+cmd.getCMDName(mLan, result.getCmd())+" "+CharacterZh.FAIL+","+CharacterZh.OPEN_SWITCH;
				}
			}
			GLog.i("olife","----txt="+txt);
			if(listener!=null){
				SystemUtil.AssembleData(json, type, txt, txt);
				listener.excuteDeviceResult(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Caches the loaded actions of one scene. getActionData reloads them when the first cached
	 * action belongs to another scene.
	 */
	private List<SceneActionManager.ActionView> actions;
	@Override
	public int getActionCount(SceneInfo scene) {
		return ((Scene) scene).getActions(context).size();
	}

	@Override
	public ActionData getActionData(SceneInfo scene, int index) {
		if (actions == null || actions.get(0).action.getSceneId() != scene.getId())
			actions = SceneActionManager.getInstance(context).loadActions((Scene) scene);
		return actions.get(index).status;
	}

	@Override
	public int getDeviceCount() {
		return mDeviceList.size();
	}

	@Override
	public DeviceInfo getDeviceInfo(int index) {
		return mDeviceList.get(index);
	}

	@Override
	public String getGatewayForDevice(int deviceId) {
		Device gw = RoomManager.getInstance(context).searchGatewayByDeviceId(deviceId);
		return gw != null ? gw.getAddr() : null;
	}

	@Override
	public DeviceInfo getIRBox(DeviceInfo device) {
		List<Device> devices = RoomManager.getInstance(context).getRoomById(device.getRoomId())
				.getDeviceByType(context, "IR_BOX");
		return devices.size() > 0 ? devices.get(0) : null;
	}

	@Override
	public IRKey getIrKey(int deviceId, int keyId) {
		Device d=RoomManager.getInstance(context).searchDevice(deviceId);
		if(d.getDevicetype()==61984){
			String mac = d.getAddr().toLowerCase(Locale.CHINA);
			if(keyId==99){
				keyId=mSharedPreferences.getInt(mac+"airTemperature", 25);
				mSharedPreferences.edit().putInt(mac+"airPowerStatus", 1).commit();
			}
			if(keyId<99){
				mSharedPreferences.edit().putInt(mac+"airTemperature", keyId).commit();
				if(airModel==2||airModel==1||airModel==3||airModel==4){
					keyId+=200;
				}else{
					keyId+=100;
				}
			}
			if(keyId==100){
				mSharedPreferences.edit().putInt(mac+"airPowerStatus", 0).commit();
			}
			GLog.i("olife", "ir key:"+keyId+" mac:"+mac+" state:"+mSharedPreferences.getInt(mac+"airPowerStatus", 0));
		}
		return KeyManager.getInstance(context).getIRKey(deviceId, keyId);
	}

	@Override
	public RoomInfo getRoomById(int id) {
		return RoomManager.getInstance(context).getRoomById(id);
	}

	@Override
	public int getRoomCount() {
		return mRoomList.size();
	}

	@Override
	public RoomInfo getRoomInfo(int index) {
		return mRoomList.get(index);
	}

	@Override
	public int getSceneCount() {
		return mSceneList.size();
	}

	@Override
	public SceneInfo getSceneInfo(int index) {
		return mSceneList.get(index);
	}
	@Override
	public String getPwd(int deviceId) {
		if(passwordList==null){
			return "";
		}
		for(SmartLockModel s:passwordList){
			if(deviceId==s.getDeviceId()){
				try {
					return Encoder.decryptDES(s.getPwd());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	@Override
	public int getUserId(int deviceId) {
		if(passwordList==null){
			return 1000;
		}
		for(SmartLockModel s:passwordList){
			if(deviceId==s.getDeviceId()){
				return s.getUserId();
			}
		}
		return 1000;
	}
	/**
	 * doInBackground returns the input array to signal a match and null otherwise. onPostExecute
	 * turns this into a success or "not understood" matchResult.
	 */
	private class GetDataTask extends AsyncTask<String, String, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
				String msg=params[0];
				if(msg==null) return null;
				GLog.d("sky", "听写内容==>" + msg);
				if(msg!=null){
					// The text is uploaded before any matching, whether or not it is later
					// understood.
					uploadVoiceRecognizeResult(msg);
				}
				if(matchMusicAndHotelMessage(msg)){
					return params;
				}
				try {
					// Exceptions from the engine are printed and treated as a failed match.
					if(!mVoiceControl.matchAndExec(msg,mLan,sceneOrderExec)){
						GLog.d("sky", "识别失败==>");
						return null;
					}
					return params;
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(result!=null){
				GLog.d("sky", "识别成功");
				if (listener != null) {
						JSONObject json = new JSONObject();
						SystemUtil.AssembleData(json, CharacterZh.ok, CharacterZh.VOICE_MACTION_SUCCESS, CharacterZh.GOOD);
						listener.matchResult(json.toString());
				}
			}else{
				GLog.d("sky", "不能理解");
				if (listener != null) {
						JSONObject json = new JSONObject();
						SystemUtil.AssembleData(json, CharacterZh.err, CharacterZh.VOICE_MACTION_FAIL, CharacterZh.NOT_UNDERSTAND);
						listener.matchResult(json.toString());
				}
			}
			super.onPostExecute(result);
		}
	}
	private SharedPreferences mSharedPreferences;
	
	/**
	 * Flattens every room's devices into mDeviceList and replaces each room name with
	 * SystemUtil.getRoomByName's result on the shared Room objects. A device whose name has
	 * several "&&" parts becomes one Device per part that is not " ". Each copy keeps the
	 * original's id and address, takes the alias at the same index (or "") and has switchNum set
	 * to that index. For example, "Hall&&Porch" yields two entries with switchNum 0 and 1.
	 */
	private void getDevices() {
		mDeviceList = new ArrayList<Device>();
		for (Room r : mRoomList) {
			r.setName(SystemUtil.getRoomByName(r.getName()));
			List<Device> devices = getDevicesAtRoom(r);
			for(Device d:devices){
				String[] aliList = d.getDevAlias().split(("&&"));
				String[] _nameList = d.getName().split("&&");
				if(_nameList.length==1){
					addDevice(d);
				}else{
					for (int i = 0; i < _nameList.length; i++) {
						if (!_nameList[i].equals(" ")) {
							String ali="";
							if (aliList.length>i) {
								ali = aliList[i];
							}
							Device f=new Device();
							f.setName(_nameList[i]);
							f.setId(d.getId());
							f.setSystemid(d.getSystemid());
							f.setVisible(d.getVisible());
							f.setAddr(d.getAddr());
							f.setVer(d.getVer());
							f.setOrders(d.getOrders());
							f.setDevicetype(d.getDevicetype());
							f.setRctype(d.getRctype());
							f.setDevAlias(ali);
							f.setRoomId(d.getRoomId());
							f.switchNum=i;
							addDevice(f);
						}
					}
				}
			}
		}
	}

	/**
	 * Keeps mDeviceList ordered by name length, longest first. A new device goes in front of the
	 * first entry whose name is no longer than its own, so among equal lengths the newest comes
	 * first. For example, lengths [5,3] plus 4 become [5,4,3].
	 */
	private void addDevice(Device d) {
		if (mDeviceList.size() != 0) {
			for (int i = 0; i < mDeviceList.size(); i++) {
				Device _d=mDeviceList.get(i);
				if (d.getName().length() >= _d.getName()
						.length()) {
					mDeviceList.add(i, d);
					break;
				} else if (i == mDeviceList.size() - 1) {
					mDeviceList.add(d);
					break;
				}
			}
		} else {
			mDeviceList.add(d);
		}
	}
	
	/**
	 * At most one SECURITY device is taken per room, the first, and it is renamed to a fixed token
	 * with its rctype set. The other categories follow in this fixed order, which is also the
	 * order addDevice receives them in.
	 */
	private List<Device> getDevicesAtRoom(Room r) {
		List<Device> list=new ArrayList<Device>();
		List<Device> alarms=r.getDeviceByType(context, "SECURITY");
		if (alarms.size() > 0) {
			Device d = alarms.get(0);
			d.setName("1a2d3c");
			d.setRctype("SECURITY");
			list.add(d);
		}
		list.addAll(r.getDeviceByType(context, "LIGHT"));
		list.addAll(r.getDeviceByType(context, "SWITCH"));
		list.addAll(r.getDeviceByType(context, "CELLING_LAMP"));
		list.addAll(r.getDeviceByType(context, "SINGLE_CELLING_LAMP"));
		list.addAll(r.getDeviceByType(context, "GATEWAY_LOCK"));
		list.addAll(r.getDeviceByType(context, "IR"));
		list.addAll(r.getDeviceByType(context, "CURTAIN"));
		list.addAll(r.getDeviceByType(context, "SMART_LOCK"));
		list.addAll(r.getDeviceByType(context, "GATEWAY_PLUG"));
		return list;
	}
	
	/**
	 * Sends the text with the stored login name and "andr_" followed by Build.BRAND; both success
	 * and failure replies are ignored.
	 */
	private void uploadVoiceRecognizeResult(String msg)	{
		SharedPreferences mSharedPreferences = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		String username = mSharedPreferences.getString("login_name","");
		String model="andr_"+Build.BRAND;
		RemoteDeviceControlService.getinstance().uploadVoiceRecognizeResult(msg,username,model,new AsyncHttpResponseHandler(){
					public void onSuccess(int arg0, String arg1) {
						
					}
					public void onFailure(Throwable arg0, String arg1) {}
		});
	}
	/**
	 * May be null or replaced at any time; every report checks it first.
	 */
	public void setVoiceResultListener(VoiceResultListener listener) {
		this.listener = listener;
	}
	@Override
	public ChannelConfig getChannelKey(int r, int v) {
		return ChannelManager.getInstance(context).query(r, v);
	}
}

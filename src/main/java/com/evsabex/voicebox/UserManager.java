/*
 * Wraps the remote account service for a voice box so callers get blocking, JSON-string answers to
 * login, configuration download, room selection and advertisement queries. setUser, updateData and
 * getHotelAdvertise each start an asynchronous HTTP request and park the calling thread on a local
 * lock until the response handler fills the result and calls notify. Login stores the credentials
 * in the "CONFIG" preferences, and getHotelAdvertise later reads the user name back from there.
 * The room, scene and device methods read the local managers that updateData reloads, mapping
 * names that start with "ixdelor_" through SystemUtil.getRoomByName.
 */
package com.evsabex.voicebox;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.RoomManagerImp;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.manager.SceneManagerImp;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.music.MusicSelector;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.pushclient.GPushManager;
import com.ixdelor.pushclient.SDKUtils;
import com.ixdelor.sdk.ISmartManager;
import com.ixdelor.sdk.voicecontrol.DeviceTypeSetting;
import com.ixdelor.server.music.util.ConvertUtil;
import com.evsabex.voicebox.character.CharacterZh;
import com.evsabex.voicebox.character.DeviceClassCharacter;
import com.evsabex.voicebox.model.Advertise;
import com.evsabex.voicebox.model.VoiceDevice;
import com.evsabex.voicebox.util.SystemUtil;
import com.evsabex.voicebox.util.VendorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserManager {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile UserManager mInstance = null;
	/**
	 * Same "CONFIG" file that getHotelAdvertise opens by name to read "login_name".
	 */
	private SharedPreferences loginPreferences;
	private Context context;
	/**
	 * Written by the response handler in getHotelAdvertise and read after the caller wakes, both
	 * under the same lock.
	 */
	private List<Advertise> advertises;

	/**
	 * Return UserManager instance
	 * 
	 * 返回UserManager实例化
	 */
	public static final UserManager getInstance(Context context) {
		// The first caller's context fixes the instance; contexts passed on later calls are
		// ignored.
		if (mInstance == null) {
			synchronized (UserManager.class) {
				if (mInstance == null) {
					mInstance = new UserManager(context);
				}
			}
		}
		return mInstance;
	}

	private UserManager(Context c) {
		// Keeps the application context so the singleton does not hold on to the caller's own
		// context.
		this.context = c.getApplicationContext();
		loginPreferences = c.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
	}

	/**
	 * Login in smart management platform
	 * 
	 * 登录智能管理平台
	 */
	public String setUser(final String UserName, final String UserPwd) {
		final JSONObject data = new JSONObject();
		// The caller holds the lock while sending the request, so the handler cannot enter its
		// synchronized block and notify until wait below has released the lock; a wakeup cannot be
		// lost.
		synchronized (data) {
			RemoteUserService.CheckLogin(UserName, 0, UserPwd, SDKUtils.getCID(context), 0, "", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					synchronized (data) {
						try {
						JSONObject json = JSONObject.parseObject(content);
						boolean result = json.getBoolean("result");
						if (result) {
							// 记住登录数据
							SharedPreferences.Editor loginEditor = loginPreferences.edit();
							loginEditor.putString("login_name", UserName);
							loginEditor.putString("login_password", UserPwd);
							// commit writes synchronously, so the name is already saved when the
							// waiting caller returns.
							loginEditor.commit();

							// The success answer is filled before the follow-up registrations, but
							// the caller stays blocked until all of them have run and notify is
							// reached.
							SystemUtil.AssembleData(data, CharacterZh.ok, "", CharacterZh.LOGIN_SUCCESS);
							// 服务权限信息
							serviceAuthority(VendorUtil.SN);
							// 推送注册
							GPushManager.getInstance(context).register();

							Locale locale = context.getResources().getConfiguration().locale;
							// For example, an English US locale gives "en_US".
							String language = locale.getLanguage() + "_" + locale.getCountry();
							MusicSelector.getInstance().setUserName(UserName);
							RemoteDeviceControlService.getinstance().musicRegister(UserName, SDKUtils.getCID(context), null);
							RemoteUserService.uploadClientId(SDKUtils.getCID(context), SDKUtils.getCID(context), context.getApplicationContext().getPackageName(),
									"Android", 40, language, null);

						} else {
							// The server's "err" text goes into the answer next to the fixed
							// password-error message.
							SystemUtil.AssembleData(data, CharacterZh.err, json.getString("err"), CharacterZh.USER_PWD_ERROR + " " + CharacterZh.LOGIN_FAIL);
						}
						} finally {
							// In finally so the waiting caller wakes even if the content cannot be
							// parsed, in which case data may hold no fields.
							data.notify();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					synchronized (data) {
						SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.NETWORK_ERROR, CharacterZh.NETWORK_ERROR + CharacterZh.LOGIN_FAIL);
						data.notify();
					}
				}
			});
			try {
				// Blocks with no timeout; the method returns only after one of the handlers
				// notifies or the thread is interrupted.
				data.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// After an interrupt this can be an empty JSON object.
		return data.toString();
	}

	/**
	 * Update service information
	 * 
	 * 更新服务信息
	 */
	private void serviceAuthority(String Sn) {
		ServiceAuthorityManger.getInstance().loginMonitor(context, VendorUtil.VENDORID, Sn);
	}

	/**
	 * Update account data
	 * 
	 * 更新本账户数据
	 * 
	 */
	public String updateData() {
		// Uses the same lock-then-wait pattern as setUser, so the request's reply cannot notify
		// before the wait begins.
		final JSONObject data = new JSONObject();
		synchronized (data) {
			RemoteUserService.DownloadUserConfiguration(new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					synchronized (data) {
						GLog.d("olife", "statusCode:" + statusCode);
						switch (statusCode) {
						case 200:
							try {
								JSONObject json = JSONObject.parseObject(content);
								boolean value = json.getBoolean("result");
								SysData sys = new SysData(context);
								if (value) {
									JSONObject valueJson = json.getJSONObject("value");
									int version = valueJson.getInteger("ClientVersion");
									JSONObject jdata = JSONObject.parseObject(valueJson.getString("Configuration"));
									// The local database and the room, scene and voice data are
									// reloaded only when "Configuration" parses to an object.
									if (jdata != null) {
										sys.updateDataBase(jdata, version);
										RoomManagerImp.getInstance(context).loadData();
										SceneManagerImp.getInstance(context).loadData();
										VoiceManager.getInstance(context).initVoice();
									}
									// Rooms are read after any reload, so the first room of the
									// fresh data becomes the current room.
									List<Room> listRoom = RoomManager.getInstance(context).getRooms();
									GLog.d("olife", "listRoom:" + listRoom.size());
									if (listRoom.size() == 0) {
										SystemUtil.AssembleData(data, CharacterZh.ok, CharacterZh.DOWNLOAD_DATA_SUCCESS, CharacterZh.DOWNLOAD_DATA_SUCCESS + " "
												+ CharacterZh.NO_ROOM);
									} else {
										GLog.d("olife", "listRoom name:" + listRoom.get(0).getName() + "id:" + listRoom.get(0).getId());
										SmartManager.getInstance(context).setCurrentRoom(listRoom.get(0));
										SystemUtil.AssembleData(data, CharacterZh.ok, CharacterZh.DOWNLOAD_DATA_SUCCESS, CharacterZh.DOWNLOAD_DATA_SUCCESS);
									}
								} else {
									// When the server answers result false, the local room and
									// scene managers are reset.
									RoomManager.getInstance(context).reInitData();
									SceneManager.getInstance(context).reInitData();
									SystemUtil.AssembleData(data, CharacterZh.err, json.getString("value"), CharacterZh.DOWNLOAD_DATA_FAIL);
								}
								// Runs on both result branches; an exception anywhere in this
								// block turns the answer into the download-exception error.
								ISmartManager.loadGateway(context);
								GLog.d("olife", "login save");
							} catch (Exception e) {
								e.printStackTrace();
								SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.DOWNLOAD_DATA_EXCEPT, CharacterZh.DOWNLOAD_DATA_EXCEPT);
							}
							break;
						case 401:
							GLog.d("olife", "4");
							SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.UN_LOGIN, CharacterZh.UN_LOGIN);
							break;
						case 403:
							GLog.d("olife", "没有权限 ");
							SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.NO_PERMISSION, CharacterZh.NO_PERMISSION);
							break;
						// Any other status code notifies with nothing assembled, so the caller
						// receives an empty JSON object.
						default:
							break;
						}
						data.notify();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					synchronized (data) {
						SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.NETWORK_ERROR, CharacterZh.NETWORK_ERROR + " " + CharacterZh.DOWNLOAD_DATA_FAIL);
						data.notify();
					}
				}
			});
			try {
				data.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return data.toString();
	}

	/**
	 * Get current room
	 * 
	 * 获取当前房间
	 */
	public String getCurRoom() {
		JSONObject data = new JSONObject();
		Room curRoom = SmartManager.getInstance(context).getCurrentRoom();
		if (curRoom != null) {
			String name = curRoom.getName();
			// Room names that start with "ixdelor_" are turned into display names before being
			// returned.
			if (name.startsWith("ixdelor_")) {
				name = SystemUtil.getRoomByName(name);
			}
			SystemUtil.AssembleData(data, CharacterZh.ok, name, name);
		} else {
			SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.NO_ROOM, CharacterZh.NO_ROOM);
		}
		return data.toString();
	}

	/**
	 * Set current room
	 * 
	 * 设置当前房间
	 */
	public String setRoom(String roomName) {
		JSONObject data = new JSONObject();
		List<Room> listRoom = RoomManager.getInstance(context).getRooms();
		boolean isHave = false;
		if (listRoom.size() != 0) {
			// The loop does not stop at a match, so if two rooms map to the same display name, the
			// later one ends up current.
			for (Room o : listRoom) {
				String name = o.getName();
				if (name.startsWith("ixdelor_")) {
					name = SystemUtil.getRoomByName(name);
				}
				if (name.equals(roomName)) {
					isHave = true;
					SmartManager.getInstance(context).setCurrentRoom(o);
					// Both the smart manager and the voice manager are pointed at the matched
					// room.
					VoiceManager.getInstance(context).setCurRoom(o.getId());
				}
			}
		}
		if (isHave) {
			SystemUtil.AssembleData(data, CharacterZh.ok, CharacterZh.ROOM + " " + CharacterZh.SET_ROOM_SUCCESS, CharacterZh.ROOM + " " + CharacterZh.SET_ROOM_SUCCESS);
		} else {
			SystemUtil.AssembleData(data, CharacterZh.err, CharacterZh.NO_THIS_ROOM, CharacterZh.NO_THIS_ROOM);
		}
		return data.toString();
	}

	/**
	 * Get room
	 * 
	 * 获取房间
	 */
	public List<String> getRooms() {
		List<String> list = new ArrayList<String>();
		List<Room> listRoom = RoomManager.getInstance(context).getRooms();
		for (Room o : listRoom) {
			String name = o.getName();
			if (name.startsWith("ixdelor_")) {
				name = SystemUtil.getRoomByName(name);
			}
			list.add(name);
		}
		return list;
	}

	/**
	 * Get scene list
	 * 
	 * 获取情景列表
	 */
	public List<String> getScene() {
		List<String> list = new ArrayList<String>();
		List<Scene> listScene = SceneManager.getInstance(context).getScenes();
		for (Scene o : listScene) {
			String name = o.getName();
			// Scene names with the "ixdelor_" prefix go through the same room-name mapping as
			// rooms.
			if (name.startsWith("ixdelor_")) {
				name = SystemUtil.getRoomByName(name);
			}
			list.add(name);
		}
		return list;
	}

	/**
	 * Get devices list
	 * 
	 * 获取设备列表
	 */
	public List<VoiceDevice> getDevices() {
		List<VoiceDevice> list = new ArrayList<VoiceDevice>();
		List<Room> listRooms = RoomManager.getInstance(context).getRooms();
		for (Room room : listRooms) {
			List<Device> listDevices = room.getAllDevice(context);
			for (Device device : listDevices) {
				String deviceName = device.getName();
				// A device name can hold several spoken aliases joined by "&&"; each becomes its
				// own entry with the device's type and the room's display name.
				String[] ss = deviceName.split("&&");
				// Split drops trailing empty strings, so "Lamp&&" gives one part and is kept whole
				// as "Lamp&&", while "Lamp&&Light" gives two entries, "Lamp" and "Light".
				if (ss.length == 1) {
					VoiceDevice voice = new VoiceDevice();
					voice.setDeviceName(device.getName());
					voice.setDeviceType(device.getRctype());
					// Status -1 is set on every entry; no live state is read here.
					voice.setDeviceStatus(-1);
					String name = room.getName();
					if (name.startsWith("ixdelor_")) {
						name = SystemUtil.getRoomByName(name);
					}
					voice.setRoomName(name);
					list.add(voice);
				} else {
					for (int i = 0; i < ss.length; i++) {
						// Only parts equal to a single space are skipped; empty parts between two
						// separators are still added.
						if (!ss[i].equals(" ")) {
							VoiceDevice voice = new VoiceDevice();
							voice.setDeviceName(ss[i]);
							voice.setDeviceType(device.getRctype());
							voice.setDeviceStatus(-1);
							String name = room.getName();
							if (name.startsWith("ixdelor_")) {
								name = SystemUtil.getRoomByName(name);
							}
							voice.setRoomName(name);
							list.add(voice);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Collects the spoken words for each device class that has at least one local device of any of
	 * its type names; classes with no matching device add nothing.
	 */
	public List<String> getDeviceClass() {
		List<String> list = new ArrayList<String>();
		Map<String, List<String>> originMap = DeviceTypeSetting.getDeviceTypes(0);
		Map<String, List<String>> characterMap = DeviceClassCharacter.getDeviceTypes(0);
		for (String key : originMap.keySet()) {
			List<String> listObjectCharactor = originMap.get(key);
			if (listObjectCharactor == null || listObjectCharactor.size() == 0) {
				continue;
			}
			boolean bDevice = false;
			for (String name : listObjectCharactor) {
				List<Device> listDevices = RoomManager.getInstance(context).getDeviceByType(name);
				if (listDevices != null && listDevices.size() != 0) {
					bDevice = true;
					break;
				}
			}
			if (bDevice) {
				// The same key looks up the word list in the character map; a missing or empty
				// list adds nothing even when devices exist.
				List<String> listCharactors = characterMap.get(key);
				if (listCharactors != null && listCharactors.size() > 0) {
					list.addAll(listCharactors);
				}
			} else {
				// 没有找到相关种类的设备，不在回复范围内，不返回给服务器
			}
		}
		return list;
	}

	/**
	 * Get Hotel Advertise
	 * 
	 * 获取酒店会员广告
	 */
	public List<Advertise> getHotelAdvertise() {
		String userName = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("login_name", "");
		// Without a saved login there is no request and the result is null.
		if (userName.isEmpty()) {
			return null;
		}
		// Cleared first so a failed, unsuccessful or interrupted request returns null rather than
		// an earlier list.
		advertises = null;
		final byte[] lock = new byte[1];
		String recordId = ConvertUtil.getRandomNumberString(6);
		// Same lock-then-wait pattern as setUser: the handler cannot notify before wait releases
		// the lock.
		synchronized (lock) {
			RemoteDeviceControlService.getinstance().queryHotelAdvertise(userName, recordId, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					synchronized (lock) {
						try {
						boolean result = JSONObject.parseObject(content).getBoolean("result");
						// A result of false leaves advertises null.
						if (result) {
							String value = JSONObject.parseObject(content).getString("value");
							advertises = com.evsabex.voicebox.util.ConvertUtil.jsonStringToObjectList(value, Advertise.class);
						}
						} finally {
							// In finally so the caller wakes even if the content fails to parse.
							lock.notify();
						}
					}
				};

				@Override
				public void onFailure(Throwable error, String content) {
					synchronized (lock) {
						advertises = null;
						lock.notify();
					}
				};
			});
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				advertises = null;
			}
		}
		return advertises;
	}
}

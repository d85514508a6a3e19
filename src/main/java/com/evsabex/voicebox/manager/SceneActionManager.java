/*
 * Builds, for a scene, a list of ActionView records that pair each stored action with its device,
 * an ActionData built from the action, and flags, sorted by each action's order value. While
 * building it, actions whose room or device can no longer be found are deleted from their scene.
 * Infrared actions get the room's first IR box and a learned key, and lock actions block until a
 * callback fills in password and user id. deleteActionView reloads every scene through loadActions
 * and removes wall-switch actions whose data equals the given index.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.KeyManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.sdk.scene.ActionData;
import com.evsabex.voicebox.model.SmartLockModel;
import com.ixdelor.ismartandroid2.utils.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景动作管理器
 *
 */
public class SceneActionManager {

	/**
	 * View model for one scene action; notStudy and noIRBox flag infrared actions whose key is
	 * unusable or whose room has no IR box.
	 */
	public static class ActionView {
		public SceneAction action;
		public Device deviceInfo;
		public ActionData status;
		public String cmdData;
		public boolean notStudy;
		public boolean noIRBox;
		public boolean editing;
	}

	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built instance to
	 * other threads.
	 */
	private volatile static SceneActionManager mInstance;

	private Context mContext;

	private SceneActionManager(Context context) {
		mContext = context;
	}

	public static SceneActionManager getInstance(final Context context) {
		if (mInstance == null) {
			synchronized (SceneActionManager.class) {
				if (mInstance == null) {
					// Keeping the application context rather than the caller's avoids holding an
					// activity; the first context passed is the one kept.
					mInstance = new SceneActionManager(context.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	/**
	 * 从数据库加载场景中所有动作的信息，按顺序排列
	 */
	public List<ActionView> loadActions(Scene scene) {
		List<SceneAction> actions = scene.getActions(mContext);
		List<ActionView> result = new ArrayList<ActionView>();
		for (final SceneAction action : actions) {
			int devType = action.getDevType();
			// The gateway is looked up only to supply the address argument of ActionData; when
			// none is found that address stays null.
			Device deviceInfo = RoomManager.getInstance(mContext).searchGatewayByDeviceId(action.getDevId());
			String addr = null;
			if (deviceInfo != null)
				addr = deviceInfo.getAddr();
			ActionData status = new ActionData(action.getSceneId(), action.getActionId(), action.getDevType(), action.getDevVer(), action.getDevMac(), action.getCmd(), action.getData(),
					false, addr);
			final ActionView av = new ActionView();
			av.action = action;
			av.deviceInfo = RoomManager.getInstance(mContext).searchDevice(action.getDevId());
			av.status = status;
			av.cmdData = status.getData();
			// Type 62322 takes its room from the data string, or from the device's room when data
			// is empty; if neither a device nor a matching room exists, the action is deleted from
			// its scene and skipped.
			if (devType == 62322) {// 组世界动作
				Device groudDevice = new Device();
				if ("".equals(action.getData())) {
					if (av.deviceInfo == null) {
						SceneManager.getInstance(mContext).getSceneById(action.getSceneId()).removeAction(mContext, action, null);
						continue;
					}
					groudDevice.setRoomId(av.deviceInfo.getRoomId());
				} else
					groudDevice.setRoomId(Integer.parseInt(action.getData()));
				Room room = RoomManager.getInstance(mContext).getRoomById(groudDevice.getRoomId());
				if (room == null) {
					SceneManager.getInstance(mContext).getSceneById(action.getSceneId()).removeAction(mContext, action, null);
					continue;
				}
				GatewayInfo gatewayInfo = room.getGateway(mContext);
				if (gatewayInfo != null)
					status.setGatewayMac(gatewayInfo.getDeviceInfo().getAddr());
				groudDevice.setDevicetype(action.getDevType());
				// The real device is replaced by a placeholder carrying only the room id and the
				// action type.
				av.deviceInfo = groudDevice;
			} else if (61984 == devType || 62240 == devType || 62752 == devType || 61728 == devType || 62496 == devType || 64032 == devType
					|| 63776 == devType) {// 红外动作
				// For these types data holds the key index, e.g. "3" asks KeyManager for key 3 of
				// the action's device.
				int keyIndex = Integer.parseInt(action.getData());
				Device dev = RoomManager.getInstance(mContext).searchDevice(action.getDevId());
				Room room = dev == null ? null : RoomManager.getInstance(mContext).getRoomById(dev.getRoomId());
				if (room == null) {
					SceneManager.getInstance(mContext).getSceneById(action.getSceneId()).removeAction(mContext, action, null);
					continue;
				}
				List<Device> irBoxes = room.getDeviceByType(mContext, "IR_BOX");
				// Only the room's first IR box is used; a missing key, or one whose code type the
				// box does not match, marks the action notStudy, but the box address is still set.
				if (irBoxes.size() > 0) {
					Device irBox = irBoxes.get(0);
					IRKey ik = KeyManager.getInstance(mContext).getIRKey(action.getDevId(), keyIndex);
					if (ik == null || !KeyManager.getInstance(mContext).checkKeyMatch(irBox.getDevicetype(), irBox.getVer(), ik.getCodeType())) {
						av.notStudy = true;
					} else {
						status.setIrKey(ik);
					}
					status.setIrboxMac(irBox.getAddr());
				} else {
					av.noIRBox = true;
				}
			} else if (112 == devType) {// 智能门锁动作
				// Holding av's monitor and then calling wait releases it, so onResult can enter,
				// set the lock fields and notify this loop to continue.
				synchronized (av) {
					DeviceManager.getInstance(mContext).getSmartLockInfo(action.getDevId(), new DataModifyHandler<SmartLockModel>() {

						@Override
						public void onResult(SmartLockModel t, Exception e) {
							synchronized (av) {
								try {
									// Without a lock record or with an empty password, defaults of
									// "1" and user id 1000 are used.
									if (t != null && !t.getPwd().equals("")) {
										av.status.setPwd(Encoder.decryptDES(t.getPwd()));
										av.status.setUserId(t.getUserId());
									} else {
										av.status.setPwd("1");
										av.status.setUserId(1000);
									}
								} catch (Exception e1) {
									e1.printStackTrace();
								} finally {
									// notify sits in finally so a decryption failure still wakes
									// the waiting loop.
									av.notify();
								}
							}

						}
					});
					try {
						av.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
			// Each view is inserted after the last earlier view whose order is less than or equal
			// to its own, so equal orders keep load order; e.g. orders 1, 3 then 2 give 1, 2, 3.
			if (result.size() == 0) {
				result.add(av);
				continue;
			}
			for (int i = result.size() - 1; i >= 0; i--) {
				ActionView o = result.get(i);
				if (av.action.getOrders() >= o.action.getOrders()) {
					result.add(i + 1, av);
					break;
				} else {
					if (i == 0) {
						result.add(0, av);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Scans every scene, not one, and deletes wall-switch actions whose data parses to index;
	 * calling loadActions here can also delete stale actions as a side effect, and non-numeric
	 * data throws.
	 */
	public void deleteActionView(int index) {
		List<Scene> scenes = SceneManager.getInstance(mContext).getScenes();
		for (Scene scene : scenes) {
			List<ActionView> in = SceneActionManager.getInstance(mContext).loadActions(scene);
			if (in != null && in.size() > 0) {
				for (ActionView a : in) {
					Device d = a.deviceInfo;
					// Only the eight SmartWallSwitch rctype values listed here qualify.
					if (d != null && d.getRctype() != null && (d.getRctype().equals("SmartWallSwitch1") || d.getRctype().equals("SmartWallSwitch1s") || d.getRctype().equals("SmartWallSwitch2")
							|| d.getRctype().equals("SmartWallSwitch2s") || d.getRctype().equals("SmartWallSwitch3") || d.getRctype().equals("SmartWallSwitch3s")
							|| d.getRctype().equals("SmartWallSwitch4") || d.getRctype().equals("SmartWallSwitch4s"))) {
						if (index == Integer.parseInt(a.action.getData())) {
							scene.removeAction(mContext, a.action, null);
						}
					}
				}
			}
		}

	}
}

/*
 * Stores wall-switch configuration rows per device through the SmartWallSwitchConfig DAO,
 * selecting by deviceId and, for updates, also by num. A model with a positive id counts as
 * already stored and is updated; any other is inserted. One instance is created lazily from the
 * application context.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.SmartWallSwitchConfigModel;

import java.util.ArrayList;
import java.util.List;

public class SmartWallSwitchConfigManager {
	private static volatile SmartWallSwitchConfigManager instance;

	private AbstractDao<SmartWallSwitchConfigModel> dao;

	private SmartWallSwitchConfigManager(Context context) {
		dao = DAOFactory.getDao(context, DAOFactory.DaoType.SmartWallSwitchConfig);
	}

	public static SmartWallSwitchConfigManager getInstance(Context context) {
		if (instance == null) {
			// The lock is TimerManager's class object, so creating this instance serializes with
			// TimerManager's creation.
			synchronized (TimerManager.class) {
				if (instance == null) {
					instance = new SmartWallSwitchConfigManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public List<SmartWallSwitchConfigModel> querySmartWallSwitchConfig(int deviceId) {
		List<String> conditions = new ArrayList<>();
		// deviceId is an int, so the condition reads e.g. "deviceId = 5" without quotes.
		conditions.add("deviceId = " + deviceId);
		return dao.getItemByFeiled(conditions, "and", null);
	}

	public void addOrUpdateSmartWallSwitchConfig(SmartWallSwitchConfigModel model) {
		// The update matches rows on deviceId and num, not on id.
		if (model.getId() > 0) {
			List<String> conditions = new ArrayList<>();
			conditions.add("deviceId = " + model.getDeviceId());
			conditions.add("num = " + model.getNum());
			dao.updateItemByFeiled(model, conditions, "and");
		} else
			dao.insertItem(model);
	}

	public boolean deleteSmartWallSwitchConfig(int deviceId) {
		List<String> conditions = new ArrayList<>();
		conditions.add("deviceId = " + deviceId);
		// Removes every config row of that device.
		return dao.deleteItemByFeiled(conditions, "and");
	}

	public List<SmartWallSwitchConfigModel> getAllSmartWallSwitchConfigs() {
		// Null conditions and null order.
		return dao.getItemByFeiled(null, null, null);
	}
}

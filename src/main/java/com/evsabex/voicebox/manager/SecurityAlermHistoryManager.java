/*
 * Wraps the SafetyAlarm DAO to store alarm history records, list all or only unread ones, and mark
 * them read. Read state is kept as the string "1" or "0" in the read column. One instance is
 * created lazily from the application context.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.SafetyDeviceAlarmHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class SecurityAlermHistoryManager {

	public static final String READ = "1";
	public static final String UN_READ = "0";

	private static volatile SecurityAlermHistoryManager instance;

	private AbstractDao<SafetyDeviceAlarmHistoryModel> dao;

	private SecurityAlermHistoryManager(Context context) {
		dao = DAOFactory.getDao(context, DAOFactory.DaoType.SafetyAlarm);
	}

	public static SecurityAlermHistoryManager getInstance(Context context) {
		if (instance == null) {
			synchronized (SecurityAlermHistoryManager.class) {
				if (instance == null) {
					instance = new SecurityAlermHistoryManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Inserts records one by one and returns true whatever each insert does.
	 */
	public boolean insertAlermHistory(List<SafetyDeviceAlarmHistoryModel> records) {
		for (SafetyDeviceAlarmHistoryModel safetyDeviceAlarmHistoryModel : records) {
			dao.insertItem(safetyDeviceAlarmHistoryModel);
		}
		return true;
	}

	public List<SafetyDeviceAlarmHistoryModel> getAllRecord() {
		// Sorted by id, highest first.
		return dao.getItemByFeiled(null, null, "id DESC");
	}

	public List<SafetyDeviceAlarmHistoryModel> getUnReadRecord() {
		List<String> conditions = new ArrayList<>();
		// Matches the UN_READ value.
		conditions.add("read = '0'");
		return dao.getItemByFeiled(conditions, "and", null);
	}

	public boolean setAlertRecordReaded() {
		SafetyDeviceAlarmHistoryModel model = new SafetyDeviceAlarmHistoryModel();
		model.setRead("1");
		// Passes no conditions, the same form getAllRecord uses to read every row, with a model
		// whose read field is "1".
		return dao.updateItemByFeiled(model, null, null);
	}
}

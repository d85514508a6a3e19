/*
 * Keeps timer records in the Times DAO and finds, updates or deletes them by device MAC or by id.
 * MAC values go into quoted SQL conditions after escapeSql doubles their single quotes. One
 * instance is created lazily from the application context.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.TimesModel;

import java.util.ArrayList;
import java.util.List;

public class TimerManager {

	private static volatile TimerManager instance;

	private AbstractDao<TimesModel> dao;

	private TimerManager(Context context) {
		dao = DAOFactory.getDao(context, DAOFactory.DaoType.Times);
	}

	public static TimerManager getInstance(Context context) {
		if (instance == null) {
			synchronized (TimerManager.class) {
				if (instance == null) {
					instance = new TimerManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	// 转义单引号，防止拼接进SQL条件时被注入
	private static String escapeSql(String value) {
		// E.g. a'b becomes a''b, which SQL reads inside quotes as a'b; null stays null and
		// concatenates as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	public boolean addTimes(TimesModel timesModel) {
		dao.insertItem(timesModel);
		// Returns true whatever the insert does.
		return true;
	}

	public boolean deleteTimesByDeviceMac(String deviceMac) {
		List<String> conditions = new ArrayList<>();
		conditions.add("devMac = '" + escapeSql(deviceMac) + "'");
		return dao.deleteItemByFeiled(conditions, "and");
	}

	public boolean updateTimesByDeviceMac(TimesModel model, String deviceMac) {
		List<String> conditions = new ArrayList<>();
		conditions.add("devMac = '" + escapeSql(deviceMac) + "'");
		// Updates every row with this MAC.
		return dao.updateItemByFeiled(model, conditions, "and");
	}

	public boolean updateTimesById(TimesModel model, int id) {
		List<String> conditions = new ArrayList<>();
		// id is an int, so it goes in unquoted.
		conditions.add("id = " + id);
		return dao.updateItemByFeiled(model, conditions, "and");
	}

	public List<TimesModel> getTimesByDeviceMac(String deviceMac) {
		List<String> conditions = new ArrayList<>();
		conditions.add("devMac = '" + escapeSql(deviceMac) + "'");
		return dao.getItemByFeiled(conditions, "and", null);
	}

	public List<TimesModel> getAllTimes() {
		return dao.getItemByFeiled(null, null, null);
	}

}

/*
 * Creates a new table-specific DAO for a DaoType, bound to the given context. Each of the eleven
 * DaoType constants has a case, so any non-null type yields a DAO.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DAOFactory {
	public static enum DaoType {
		Camera, Custom, IRCodesBrandCache, IRCodesCache, Times, SafetyAlarm, Color,SmartLock,SmartLockHistory,SmartLockUserID,SmartWallSwitchConfig
	}

	@SuppressWarnings({ "unchecked", "unused" })
	public static <T extends BaseModel> AbstractDao<T> getDao(Context context,
			DaoType type) {
		AbstractDao<T> dao = null;
		// The cast to AbstractDao<T> is unchecked, so a T that differs from the DAO's model type
		// only surfaces where a returned item is used as T.
		switch (type) {
		case Camera:
			dao = (AbstractDao<T>) new CameraBaseDao(context);
			break;
		case Custom:
			dao = (AbstractDao<T>) new CustomBaseDao(context);
			break;
		case IRCodesBrandCache:
			dao = (AbstractDao<T>) new IRCodesBrandCacheBaseDao(context);
			break;
		case IRCodesCache:
			dao = (AbstractDao<T>) new IRCodesCacheBaseDao(context);
			break;
		case Times:
			dao = (AbstractDao<T>) new TimesBaseDao(context);
			break;
		case SafetyAlarm:
			dao = (AbstractDao<T>) new SafetyDeviceAlarmHistoryBaseDao(context);
			break;
		case Color:
			dao = (AbstractDao<T>) new ColorsBaseDao(context);
			break;
		case SmartLock:
			dao = (AbstractDao<T>) new SmartLockDao(context);
			break;
		case SmartLockHistory:
			dao = (AbstractDao<T>) new SmartLockHistoryDao(context);
			break;
		case SmartLockUserID:
			dao = (AbstractDao<T>) new SmartLockUserIdNameDao(context);
			break;
		case SmartWallSwitchConfig:
			dao = (AbstractDao<T>) new SmartWallSwitchConfigDao(context);
			break;
		}
		return dao;
	}
}

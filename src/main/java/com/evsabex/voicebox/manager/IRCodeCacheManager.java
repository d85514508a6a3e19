/*
 * Caches infrared remote data locally in two stores, one for brands and one for key codes, each
 * reached through a DAO from DAOFactory. Reads filter by device type, remote type and either
 * display name or language, joining quoted conditions with "and". Lists are inserted through the
 * DAO's transactional insert, single entries through plain inserts, and clearing targets both
 * stores. One instance is created lazily with double-checked locking on the application context.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.IRCodesBrandCacheModel;
import com.evsabex.voicebox.model.IRCodesCacheModel;

import java.util.ArrayList;
import java.util.List;

public class IRCodeCacheManager {
	private static volatile IRCodeCacheManager mInstance;
	private AbstractDao<IRCodesBrandCacheModel> mBrandDao;
	private AbstractDao<IRCodesCacheModel> mCodesDao;
	
	private IRCodeCacheManager(Context context){
		mBrandDao=DAOFactory.getDao(context, DAOFactory.DaoType.IRCodesBrandCache);
		mCodesDao=DAOFactory.getDao(context, DAOFactory.DaoType.IRCodesCache);
	}
	
	public static IRCodeCacheManager getInstance(Context context){
		if(mInstance==null){
			synchronized(IRCodeCacheManager.class){
				if(mInstance==null){
					mInstance = new IRCodeCacheManager(context.getApplicationContext());
				}
			}
		}
		return mInstance;
	}
	
	public List<IRCodesCacheModel> getCodeByBrandAndType(String name, String deviceType, String remoteType){
		List<String> fileds = new ArrayList<String>();
		// Each value is quoted with single quotes doubled; a null argument becomes the text null.
		fileds.add("DisplayName='" + String.valueOf(name).replace("'", "''") + "'");
        fileds.add("DeviceType='" + String.valueOf(deviceType).replace("'", "''") + "'");
        fileds.add("iremoteType='" + String.valueOf(remoteType).replace("'", "''") + "'");
        return mCodesDao.getItemByFeiled(fileds, "and", null);
	}
	
	public List<IRCodesBrandCacheModel> getAllBrandByDevicesType(String deviceType, String language, String remoteType){
		List<String> fileds = new ArrayList<String>();
        fileds.add("DeviceType='" + String.valueOf(deviceType).replace("'", "''") + "'");
        fileds.add("language='" + String.valueOf(language).replace("'", "''") + "'");
        fileds.add("iremoteType='" + String.valueOf(remoteType).replace("'", "''") + "'");
        return mBrandDao.getItemByFeiled(fileds, "and", null);
	}
	
	public boolean addBrand(List<IRCodesBrandCacheModel> brandList){
		return mBrandDao.insertItemByTransaction(brandList);
	}
	
	/**
	 * Only device type and display name are set; other fields keep the model's defaults, and true
	 * is returned whatever the insert reports.
	 */
	public boolean addBrand(String name, String deviceType){
		IRCodesBrandCacheModel brand=new IRCodesBrandCacheModel();
    	brand.setDeviceType(deviceType);
    	brand.setDisplayName(name);
    	mBrandDao.insertItem(brand);
    	return true;
    }
	
	public boolean addCode(List<IRCodesCacheModel> codeList){
		return mCodesDao.insertItemByTransaction(codeList);
	}
	
	public boolean addCode(int modelID, String displayName, int keyName,
    		String codeDate, int enable, int codeLen, String deviceType){
		IRCodesCacheModel codes=new IRCodesCacheModel();
    	// The codeDate argument is stored as the code data.
    	codes.setCodeData(codeDate);
    	codes.setCodeLen(codeLen);
    	codes.setDeviceType(deviceType);
    	codes.setDisplayName(displayName);
    	codes.setEnable(enable);
    	codes.setKeyName(keyName);
    	codes.setModelID(modelID);
    	mCodesDao.insertItem(codes);
    	return true;
    }
	
	public boolean clearAllIRCache(){
		// The && short-circuits: if clearing brands returns false, the codes store is not touched
		// and false is returned.
		return mBrandDao.deleteItemByFeiled(null, null) && mCodesDao.deleteItemByFeiled(null, null);
	}
	
}

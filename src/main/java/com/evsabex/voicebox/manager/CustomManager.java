/*
 * Stores custom entries, each tied to a name and an integer deviceId, through a DAO from
 * DAOFactory for the Custom type. Lookups, updates and deletes build conditions on name and
 * deviceId and join them with "and", so a name match counts only within one device. One shared
 * instance is built from the application context.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.CustomModel;

import java.util.ArrayList;
import java.util.List;

public class CustomManager {

    private AbstractDao<CustomModel> dao;

    private static volatile CustomManager mInstance;

    public CustomManager(final Context context){

        dao = DAOFactory.getDao(context, DAOFactory.DaoType.Custom);

    }

    /**
     * The class lock is held on each call; only the first call's context is used, through its
     * application context.
     */
    public static CustomManager getInstance(final Context context){

        synchronized (CustomManager.class){

            if (null == mInstance){

                mInstance = new CustomManager(context.getApplicationContext());

                return mInstance;

            }

            return mInstance;

        }

    }

    public boolean addCustom(final CustomModel cm){

        this.dao.insertItem(cm);

        return true;

    }

    public boolean deleteCustomeByNameAddress(final String name, final int deviceId){

        List<String> feileds = new ArrayList<String>();

        // The name is quoted with single quotes doubled, so a name such as it's appears in the
        // condition as 'it''s'; a null name becomes the text null.
        feileds.add("name = '" + String.valueOf(name).replace("'", "''") + "'");

        feileds.add("deviceId = " + deviceId);

        return this.dao.deleteItemByFeiled(feileds, "and");

    }

    /**
     * delete the item by address from table : custom
     * @param deviceId
     * @return state of delete
     */
    public boolean deleteCustomByAddress(final int deviceId){

        List<String> feileds = new ArrayList<String>();

        feileds.add("deviceId = " + deviceId);

        return this.dao.deleteItemByFeiled(feileds, "and");

    }

    public boolean updateCustomByAddress(final CustomModel cm){

        List<String> feileds = new ArrayList<String>();
        // The match keys come from the model itself, so the row whose name and deviceId equal the
        // model's is the one overwritten; this call cannot change a row's name or deviceId.
        feileds.add("name = '" + String.valueOf(cm.getName()).replace("'", "''") + "'");
        feileds.add("deviceId = " + cm.getDeviceId());

        return this.dao.updateItemByFeiled(cm, feileds, "and");

    }

    /**
     * get the item by deviceid in table : custom
     * @param deviceId
     * @return the item object by deviceid from table : custom
     */
    public List<CustomModel> getCustomByAddress(final int deviceId){

        List<String> feileds = new ArrayList<String>();

        feileds.add("deviceId = " + deviceId);

        return this.dao.getItemByFeiled(feileds, "and", null);

    }

    public CustomModel getCustomByNameAddress(final String states, final int deviceId){

        List<String> feileds = new ArrayList<String>();
        feileds.add("name = '" + String.valueOf(states).replace("'", "''") + "'");
        feileds.add("deviceId = " + deviceId);

        List<CustomModel> cmlist = this.dao.getItemByFeiled(feileds, "and", null);

        // When several rows share the name and device, the first one the DAO returns is used; null
        // means no match.
        if( (null != cmlist) && (cmlist.size() >= 1) ){

            return cmlist.get(0);

        }

        return null;

    }

    public List<CustomModel> getAllCustom(){

        return this.dao.getItemByFeiled(null, null, null);

    }


}

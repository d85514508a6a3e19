/*
 * Stores colour entries through a DAO from DAOFactory for the Color type, with one shared instance
 * made from the application context. Rows are addressed by their integer id, written unquoted as
 * id = n, while null conditions are passed for the list-all and delete-all calls.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.ColorModel;

import java.util.ArrayList;
import java.util.List;

public class ColorManager {

    private static volatile ColorManager mInstance;

    private AbstractDao<ColorModel> dao;

    public ColorManager(Context c){

        this.dao = DAOFactory.getDao(c, DAOFactory.DaoType.Color);

    }

    /**
     * The first call creates the instance under the class lock; later calls return it and ignore
     * their context.
     */
    public static ColorManager getInstance(Context context){

        synchronized (ColorManager.class){

            if(null == mInstance){

                mInstance = new ColorManager(context.getApplicationContext());

                return mInstance;

            }

            return mInstance;

        }

    }


    public boolean addColor(final ColorModel cm){

        // No check for an existing row is made before inserting, and true is returned whatever the
        // insert reports.
        this.dao.insertItem(cm);

        return true;

    }

    public boolean deleteColorById(final int id){

        List<String> feileds = new ArrayList<String>();

        feileds.add("id = " + id);

        return this.dao.deleteItemByFeiled(feileds, "and");

    }

    public boolean updateColorById(final ColorModel cm, final int id){

        List<String> feileds = new ArrayList<String>();

        feileds.add("id = " + id);

        return this.dao.updateItemByFeiled(cm, feileds, "and");

    }

    public List<ColorModel> getAllColor(){

        return this.dao.getItemByFeiled(null, null, null);

    }

    public boolean deleteAllColor(){

        return this.dao.deleteItemByFeiled(null, null);

    }



}

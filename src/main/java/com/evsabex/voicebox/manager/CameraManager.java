/*
 * Keeps camera rows in a local store through a DAO obtained from DAOFactory for the Camera type,
 * keyed by a camera ID string. Each method builds a condition such as cameraId = 'x', with single
 * quotes doubled, and hands it to the DAO with "and" as the join word. Adding deletes any row with
 * the same ID first, so an add acts as a replace.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.evsabex.voicebox.dao.AbstractDao;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.model.CameraModel;

import java.util.ArrayList;
import java.util.List;

public class CameraManager {

    private static volatile CameraManager mInstance;

    private AbstractDao<CameraModel> dao;

    public CameraManager(final Context c){

        this.dao = DAOFactory.getDao(c, DAOFactory.DaoType.Camera);

    }

    /**
     * The lock is taken on every call; the first caller creates the instance from the application
     * context, and later calls return it whatever context they pass.
     */
    public static CameraManager getInstance(final Context context){

        synchronized (CameraManager.class){

            if(null == mInstance){

                mInstance = new CameraManager(context.getApplicationContext());

                return mInstance;

            }

            return mInstance;

        }
    }

    public boolean addCamera(final CameraModel cm){

        // Removing the old row first keeps one row per camera ID; true is returned whatever the
        // DAO reports for the delete or the insert.
        deleteCameraByCameraID(cm.getCameraID());

        this.dao.insertItem(cm);

        return true;

    }

    public boolean deleteCameraByCameraID(final String cameraID){

        List<String> feileds = new ArrayList<String>();

        // Quotes are doubled so the ID sits inside a SQL string literal, e.g. it's becomes
        // 'it''s'; a null ID becomes the text null.
        feileds.add("cameraId = '" + String.valueOf(cameraID).replace("'", "''") + "'");

        return dao.deleteItemByFeiled(feileds, "and");

    }

    public boolean deleteAllCamera(){

        return dao.deleteItemByFeiled(null, null);

    }

    public boolean updateCameraByCamaraID(final CameraModel cm, final String cameraID){

        List<String> feileds = new ArrayList<String>();

        feileds.add("cameraId = '" + String.valueOf(cameraID).replace("'", "''") + "'");

        return this.dao.updateItemByFeiled(cm, feileds, "and");

    }

    public List<CameraModel> getAllCamera(){

        return dao.getItemByFeiled(null, null, null);

    }

    public CameraModel getCameraByCameraID(final String cameraID){

        List<String> feileds = new ArrayList<String>();

        feileds.add("cameraId = '" + String.valueOf(cameraID).replace("'", "''") + "'");

        List<CameraModel> cms = dao.getItemByFeiled(feileds, "and", null);

        if((null != cms) && (cms.size() > 0)){

            return cms.get(0);

        }

        return null;

    }




    public boolean updateCameraName(final CameraModel cm, final String cameraId){

        List<String> feileds = new ArrayList<String>();

        feileds.add("cameraId = '" + String.valueOf(cameraId).replace("'", "''") + "'");

        return dao.updateItemByFeiled(cm, feileds, "and");

    }
}

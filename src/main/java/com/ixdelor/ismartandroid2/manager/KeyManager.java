/*
 * Stores and looks up infrared key codes per device using two DAOs: one holds IRKey rows filtered
 * by device id and key name, the other holds IRLib rows filtered by device id. Lookups try the
 * device's own key row first and fall back to its library entry. Add methods report failure as
 * false, key deletes rethrow as RuntimeException, and single reads yield null.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.IRLib;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.List;

public class KeyManager {

    private static volatile KeyManager mInstance;
    private DaoInterface<IRKey> mKeyDao;
    private DaoInterface<IRLib> mKeyDaoHxd;
    private Context mCtx;


    private KeyManager(Context context) {
        mCtx = context;
        mKeyDao = DaoFactory.getDao(7, context);
        mKeyDaoHxd = DaoFactory.getDao(8, context);
    }

    /**
     * Created once under double-checked locking. Later contexts are ignored, since the DAOs and
     * mCtx are bound in the constructor.
     */
    public static KeyManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (KeyManager.class) {
                if (mInstance == null) {
                    mInstance = new KeyManager(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Returns the stored key's own code type when a key row exists, 2 when only a library entry
     * exists for the device, and -1 when neither does. This follows the same fallback order as
     * getIRKey.
     */
    public int checkKeyExist(int deviceId, int keyName) {
        IRKey irKey = getKeyCode(deviceId, keyName);
        if (irKey != null)
            return irKey.getCodeType();
        IRLib irLib = getLib(deviceId);
        if (irLib != null)
            return 2;
        return -1;
    }


    /**
     * On success the insert's id is copied into irKey. On any exception setId is skipped and false
     * is returned.
     */
    public boolean addIRKey(IRKey irKey) {
        boolean isSuccess = true;
        try {
            int id = mKeyDao.insertItem(irKey);
            irKey.setId(id);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    public boolean addIRLib(IRLib irLib) {
        boolean isSuccess = true;
        try {
            int id = mKeyDaoHxd.insertItem(irLib);
            irLib.setId(id);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * Unlike deleteDeviceKeys, a failure here is swallowed and reported as false.
     */
    public boolean deleteIRLib(int deviceId) {
        boolean isSuccess = false;
        List<String> filed = new ArrayList<String>();
        filed.add("deviceid=" + deviceId);
        try {
            isSuccess = mKeyDaoHxd.deleteItemByFeiled(filed, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean deleteDeviceKeys(int deviceId) {
        List<String> filed = new ArrayList<String>();

        filed.add("deviceid=" + deviceId);
        try {
            return mKeyDao.deleteItemByFeiled(filed, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Device and name filters are joined with "and", so only that one key of the device is
     * targeted. Errors surface as RuntimeException.
     */
    public boolean deleteDeviceKey(int deviceId, int keyName) {
        try {
            List<String> filed = new ArrayList<String>();
            filed.add("deviceid=" + deviceId);
            filed.add("name=" + keyName);
            return mKeyDao.deleteItemByFeiled(filed, "and");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The argument is matched against the deviceid column. Returns the first matching library
     * entry, or null when none matches or the query throws.
     */
    public IRLib getLib(int id) {
        IRLib irLib = null;
        List<String> filed = new ArrayList<String>();
        filed.add("deviceid=" + id);
        try {
            List<IRLib> irLibs = mKeyDaoHxd.getItemByFeiled(filed, null, null);
            if (irLibs.size() > 0) {
                irLib = irLibs.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return irLib;
    }

    public List<IRLib> getAllLib() throws Exception {
        return mKeyDaoHxd.getItemByFeiled(null, null, null);
    }

    public IRKey getKeyCode(int deviceId, int keyName) {
        IRKey irKey = null;
        List<String> filed = new ArrayList<String>();
        filed.add("deviceid=" + deviceId);
        filed.add("name=" + keyName);

        try {
            List<IRKey> irKeys = mKeyDao.getItemByFeiled(filed, "and", null);

            if (irKeys.size() > 0) {
                irKey = irKeys.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return irKey;
    }

    /**
     * When no key row exists, builds a key from the device's library data and code group with code
     * type 2. That object is not stored.
     */
    public IRKey getIRKey(int deviceId, int name) {
        IRKey irKey = getKeyCode(deviceId, name);
        if (irKey == null) {
            IRLib irLib = getLib(deviceId);
            if (irLib != null) {
                irKey = new IRKey(name, deviceId, irLib.getData(), irLib.getCodeGroup(), 2);
            }
        }


        return irKey;
    }

    public List<IRKey> getAllKeys() throws Exception {
        return mKeyDao.getItemByFeiled(null, null, null);
    }


    /**
     * Code type 0 needs keyValue 32 with keyFlag 0. Types 1 and 2 accept keyValue 32 with keyFlag
     * 16, or keyValue 69 with any flag. Any other type never matches, so keyValue 32 with keyFlag
     * 16 matches under type 1 but not type 0.
     */
    public boolean checkKeyMatch(int keyValue, int keyFlag, int codeType) {
        switch (codeType) {
            case 0:
                return keyValue == 32 && keyFlag == 0;

            case 1:
            case 2:
                return (keyValue == 32 && keyFlag == 16) || keyValue == 69;
            default:
                return false;
        }
    }


}

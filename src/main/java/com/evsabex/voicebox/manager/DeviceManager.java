/*
 * Runs smart-lock data access on a single background thread: lock records, lock history and the
 * mapping from lock user IDs to names, each through its own DAO from DAOFactory. Asynchronous
 * methods queue a Runnable on a one-thread pool, so reads and writes run one at a time in the
 * order they were submitted, and results come back through a DataModifyHandler called on that pool
 * thread. Inserts store the id returned by the DAO back into the model before the handler sees it.
 * One instance is created lazily through double-checked locking.
 */
package com.evsabex.voicebox.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.evsabex.voicebox.dao.DAOFactory;
import com.evsabex.voicebox.dao.DaoInterface;
import com.evsabex.voicebox.model.SmartLockHistory;
import com.evsabex.voicebox.model.SmartLockModel;
import com.evsabex.voicebox.model.SmartLockUserIdNameModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceManager {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile DeviceManager mInstance;

    /**
     * One worker thread, so each queued task runs only after those submitted before it have
     * finished.
     */
    private ExecutorService mPool;

    private DaoInterface<SmartLockModel> mSmartLockDao;
    private DaoInterface<SmartLockHistory> mSmartLockHistoryDao;
    private DaoInterface<SmartLockUserIdNameModel> mSmartLockUserIdNameModeDao;

    private DeviceManager(Context context) {

        mSmartLockDao = DAOFactory.getDao(context, DAOFactory.DaoType.SmartLock);

        mSmartLockHistoryDao = DAOFactory.getDao(context, DAOFactory.DaoType.SmartLockHistory);

        mSmartLockUserIdNameModeDao = DAOFactory.getDao(context, DAOFactory.DaoType.SmartLockUserID);

        mPool = Executors.newFixedThreadPool(1);

    }

    /**
     * Checks once without the lock, then again inside it, so two racing callers still build only
     * one instance.
     */
    public static final DeviceManager getInstance(Context context) {

        if (mInstance == null) {

            synchronized (DeviceManager.class) {

                if (mInstance == null) {

                    mInstance = new DeviceManager(context.getApplicationContext());

                }

            }

        }

        return mInstance;

    }

    public void getSmartLockInfoList(final DataModifyHandler<List<SmartLockModel>> handler) {

        // Without a handler there is nowhere to deliver the rows, so no task is queued.
        if (handler == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Null fields, join word and order are passed, as in the other list-all reads; the
                // list goes to the handler with a null second argument.
                List<SmartLockModel> list = mSmartLockDao.getItemByFeiled(null, null, null);
                handler.onResult(list, null);
            }
        });
    }

    public void getSmartLockInfo(final int deviceId, final DataModifyHandler<SmartLockModel> handler) {

        if (handler == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                // Only one condition is built, so the join word is left null; the first matching
                // row, or null when the list is empty, goes to the handler.
                fileds.add("deviceId=" + deviceId);

                List<SmartLockModel> list = mSmartLockDao.getItemByFeiled(fileds, null, null);
                SmartLockModel sml = null;
                if (list.size() > 0) {
                    sml = list.get(0);
                }
                handler.onResult(sml, null);
            }
        });
    }

    /**
     * Runs on the caller's thread and bypasses the pool, so it is not ordered with writes still
     * queued there.
     */
    @Deprecated
    public SmartLockModel getSmartLockInfoSyn(int deviceId) {
        List<String> fileds = new ArrayList<String>();
        fileds.add("deviceId=" + deviceId);

        List<SmartLockModel> list = mSmartLockDao.getItemByFeiled(fileds, null, null);
        SmartLockModel sml = null;
        if (list.size() > 0) {
            sml = list.get(0);
        }
        return sml;
    }

    public void addSmartLockInfo(final SmartLockModel slm, final DataModifyHandler<SmartLockModel> handler) {

        // A null model is dropped and the handler is not called.
        if (slm == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The id from insertItem is written into the model so later update and delete
                // calls, which match on id, can find the row.
                slm.setId(mSmartLockDao.insertItem(slm));
                if (handler != null) handler.onResult(slm, null);
            }
        });
    }

    public void updateSmartLockInfo(final SmartLockModel slm, final DataModifyHandler<SmartLockModel> handler) {
        if (slm == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                // Rows are matched by the model's id, so it must come from a prior insert or read.
                fileds.add("id=" + slm.getId());
                mSmartLockDao.updateItemByFeiled(slm, fileds, null);
                if (handler != null) handler.onResult(slm, null);
            }
        });
    }

    public void deleteSmartLockInfo(final SmartLockModel slm, final DataModifyHandler<SmartLockModel> handler) {
        if (slm == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                fileds.add("id=" + slm.getId());
                mSmartLockDao.deleteItemByFeiled(fileds, null);
                if (handler != null) handler.onResult(slm, null);
            }
        });
    }

    public void addSmartLockHistory(final SmartLockHistory slh, final DataModifyHandler<SmartLockHistory> handler) {
        if (slh == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                slh.setId(mSmartLockHistoryDao.insertItem(slh));
                if (handler != null) handler.onResult(slh, null);
            }
        });
    }

    public void getSmartLockHistory(final DataModifyHandler<List<SmartLockHistory>> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Ordered by id descending, so the row with the highest id comes first.
                List<SmartLockHistory> list = mSmartLockHistoryDao.getItemByFeiled(null, null, "id DESC");
                handler.onResult(list, null);
            }
        });
    }


    /**
     * No handler is taken; the update is queued and its outcome is not reported.
     */
    public void updateSmartLockHistory(final SmartLockHistory slh) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                fileds.add("id=" + slh.getId());
                mSmartLockHistoryDao.updateItemByFeiled(slh, fileds, null);
            }
        });
    }

    public void getAllSmartLockUserID(final DataModifyHandler<List<SmartLockUserIdNameModel>> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sorted by lockUserId ascending across all devices; the ByDeviceAddr variant
                // below applies the same sort to one address.
                List<SmartLockUserIdNameModel> list = mSmartLockUserIdNameModeDao.getItemByFeiled(null, null, "lockUserId ASC");
                if (handler != null) handler.onResult(list, null);
            }
        });
    }

    public void getAllSmartLockUserIDByDeviceAddr(final String deviceAddr, final DataModifyHandler<List<SmartLockUserIdNameModel>> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                // The address is embedded as a quoted literal with single quotes doubled, so a
                // quote in it cannot end the string early.
                fileds.add("deviceAddr = '" + String.valueOf(deviceAddr).replace("'", "''") + "'");
                List<SmartLockUserIdNameModel> list = mSmartLockUserIdNameModeDao.getItemByFeiled(fileds, null, "lockUserId ASC");
                if (handler != null) handler.onResult(list, null);
            }
        });
    }

    public void querySmartLockUserIdName(final String deviceAddr, final String userName, final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                fileds.add("deviceAddr = '" + String.valueOf(deviceAddr).replace("'", "''") + "'");
                // Here the connector is added as its own list entry between the two conditions
                // while the join argument stays null, unlike the other managers, which pass "and"
                // as the join word.
                fileds.add(" and ");
                fileds.add("userName = '" + String.valueOf(userName).replace("'", "''") + "'");

                List<SmartLockUserIdNameModel> list = mSmartLockUserIdNameModeDao.getItemByFeiled(fileds, null, null);
                if (handler != null) {
                    // A null or empty result reaches the handler as a null model, so callers can
                    // tell "not found" from a match.
                    if (list != null && list.size() > 0) {
                        handler.onResult(list.get(0), null);
                    } else {
                        handler.onResult(null, null);
                    }
                }
            }
        });
    }

    public void getSmartLockUserIDByUserId(final String deviceAddr, final int lockUserId, final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                fileds.add("deviceAddr = '" + String.valueOf(deviceAddr).replace("'", "''") + "'");
                fileds.add(" and ");
                // lockUserId is an int and goes in unquoted.
                fileds.add("lockUserId = " + lockUserId);

                List<SmartLockUserIdNameModel> list = mSmartLockUserIdNameModeDao.getItemByFeiled(fileds, null, null);
                if (handler != null) {
                    if (list != null && list.size() > 0) {
                        handler.onResult(list.get(0), null);
                    } else {
                        handler.onResult(null, null);
                    }
                }
            }
        });
    }

    public void addOrUpdateSmartLockUserIdName(final SmartLockUserIdNameModel model, final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        if (model == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // An id of zero or less marks a model never saved: it is inserted and takes the
                // new id; otherwise the row with that id is updated.
                if (model.getId() <= 0) {
                    model.setId(mSmartLockUserIdNameModeDao.insertItem(model));
                } else {
                    List<String> fileds = new ArrayList<String>();
                    fileds.add("id=" + model.getId());
                    mSmartLockUserIdNameModeDao.updateItemByFeiled(model, fileds, null);
                }
                if (handler != null) handler.onResult(model, null);
            }
        });
    }

    public void deleteSmartLockUserIdName(final SmartLockUserIdNameModel model, final DataModifyHandler<SmartLockUserIdNameModel> handler) {
        if (model == null) return;

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileds = new ArrayList<String>();
                // Deleted by id; the handler receives the same model, whose id is left as it was.
                fileds.add("id=" + model.getId());
                mSmartLockUserIdNameModeDao.deleteItemByFeiled(fileds, null);
                if (handler != null) handler.onResult(model, null);
            }
        });
    }
}

/*
 * Gives asynchronous create, read, update and delete access to stored Reminder, LocationScene,
 * SceneTimer, ConstantTemperature, NightHelper, ConstantHumidity, SmartLockMagicHelper,
 * PirLinkageHelper, EnvironmentLinkage and SecurityLinkage records, and to their child rows, each
 * through its own DaoInterface from DaoFactory. Every public method except getInstance and the
 * deleteAll methods queues a task on a one-thread executor. Tasks therefore run one at a time in
 * submission order, and each reports back through DataModifyHandler.onResult(value, error) on that
 * worker thread. The deleteAll methods run directly on the caller's thread instead. Parent and
 * child records are linked by copying the parent's DAO-generated id into each child, so a parent
 * must be stored before its children are written.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.ConstantHumidity;
import com.ixdelor.ismartandroid2.model.ConstantHumidityDevice;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.EnvironmentLinkage;
import com.ixdelor.ismartandroid2.model.LocationScene;
import com.ixdelor.ismartandroid2.model.LocationSceneConfig;
import com.ixdelor.ismartandroid2.model.NightHelper;
import com.ixdelor.ismartandroid2.model.NightHelperItem;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SecurityLinkage;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MagicManager {

    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 2;

    public static final int LOCATION_CONFIG_TYPE_ENTER = 1;
    public static final int LOCATION_CONFIG_TYPE_LEAVE = 2;
    /**
     * Set once, inside the synchronized block in getInstance. Being volatile, the fully built
     * manager is visible to threads that read this field outside the lock.
     */
    private static volatile MagicManager mInstance;

    /**
     * These DAO handles are package-visible and assigned only in the constructor. Every method of
     * the single instance shares them, and all pooled work on them happens on the one worker
     * thread.
     */
    DaoInterface<Reminder> mReminderDao;
    DaoInterface<ReminderItem> mReminderItemDao;
    DaoInterface<LocationScene> mLocationSceneDao;
    DaoInterface<LocationSceneConfig> mLocationSceneConfigDao;
    DaoInterface<SceneTimer> mSceneTimerDao;
    DaoInterface<ConstantTemperature> mConstantTemperatureDao;

    DaoInterface<NightHelper> mNightHelperDao;
    DaoInterface<NightHelperItem> mNightHelperItemDao;

    DaoInterface<ConstantHumidity> mConstantHumidityDao;
    DaoInterface<ConstantHumidityDevice> mConstantHumidityDeviceDao;

    DaoInterface<SmartLockMagicHelper> mSmartLockMagicHelperDao;
    DaoInterface<SmartLockMagicHelperItem> mSmartLockMagicHelperItemDao;

    DaoInterface<PirLinkageHelper> mPirLinkageHelperDao;

    DaoInterface<EnvironmentLinkage> mEnvironmentlinkageDao;
    DaoInterface<SecurityLinkage> mSecurityLinkageDao;
    /**
     * A pool with exactly one thread, so queued tasks never overlap and run in the order they were
     * queued. For example, an addReminder queued before getReminderList has already stored its row
     * when the read runs.
     */
    private ExecutorService mPool;

    /**
     * Private, so instances come only from getInstance. Each DAO is fetched from DaoFactory by an
     * integer key together with the given Context, and the executor is created after all of them.
     */
    private MagicManager(Context ctx) {
        mReminderDao = DaoFactory.getDao(11, ctx);
        mReminderItemDao = DaoFactory.getDao(12, ctx);
        mLocationSceneDao = DaoFactory.getDao(13, ctx);
        mLocationSceneConfigDao = DaoFactory.getDao(14, ctx);
        mSceneTimerDao = DaoFactory.getDao(15, ctx);
        mConstantTemperatureDao = DaoFactory.getDao(16, ctx);
        mNightHelperDao = DaoFactory.getDao(17, ctx);
        mNightHelperItemDao = DaoFactory.getDao(18, ctx);
        mConstantHumidityDao = DaoFactory.getDao(19, ctx);
        mConstantHumidityDeviceDao = DaoFactory.getDao(20, ctx);

        mSmartLockMagicHelperDao = DaoFactory.getDao(21, ctx);
        mSmartLockMagicHelperItemDao = DaoFactory.getDao(22, ctx);

        mPirLinkageHelperDao = DaoFactory.getDao(23, ctx);

        mEnvironmentlinkageDao = DaoFactory.getDao(25, ctx);
        mSecurityLinkageDao = DaoFactory.getDao(26, ctx);

        mPool = Executors.newFixedThreadPool(1);
    }

    /**
     * Double-checked locking: the outer null test keeps later calls free of locking. The inner
     * test stops two threads that both saw null from each building a manager. Only the first
     * caller's Context reaches the constructor, and later ctx arguments are ignored once the
     * instance exists.
     */
    public static MagicManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (MagicManager.class) {
                if (mInstance == null) {
                    mInstance = new MagicManager(ctx);
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs synchronously on the calling thread rather than through mPool, so it is not ordered
     * with tasks still in the queue; a pending addReminder may insert after this returns. The DAO
     * is given no conditions. A failure is only printed, and the caller gets no signal.
     */
    public void deleteAllReminder() {
        try {
            mReminderDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a handler there is nowhere to deliver the list, so nothing is queued at all. The
     * handler is called on the worker thread, so callers that touch views must post back to the
     * main thread themselves.
     */
    public void getReminderList(final DataModifyHandler<List<Reminder>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // All three arguments are null, so no filter or other option narrows the query
                    // here.
                    final List<Reminder> list = mReminderDao.getItemByFeiled(null, null,
                            null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the handler gets a null list plus the exception, so callers must
                    // check the error before using the list.
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * A null record is dropped silently, with no callback. The DAO's generated id is written back
     * into the caller's own object, so if insertItem returns 42, data.getId() is 42 by the time
     * the handler runs.
     */
    public void addReminder(final Reminder data,
                            final DataModifyHandler<Reminder> handler) {
        if (data == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mReminderDao.insertItem(data);
                    data.setId(id);
                    if (handler != null) {
                        handler.onResult(data, null);
                    }

                } catch (Exception e) {
                    // With no handler to report to, the failure is rethrown unchecked on the
                    // worker thread and goes to that thread's uncaught-exception handler rather
                    // than being lost. With a handler, the same object is passed back together
                    // with the exception.
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                    handler.onResult(data, e);
                }
            }
        });
    }

    /**
     * Deletes by one condition string built from the record's id; id 7 gives "id=7". In this class
     * the null second argument goes with single conditions, and "and" is passed only when two
     * conditions are combined. The object is handed back unchanged on success.
     */
    public void deleteReminder(final Reminder data,
                               final DataModifyHandler<Reminder> handler) {
        if (data == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = new ArrayList<String>();
                    args.add("id=" + data.getId());
                    mReminderDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(data, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                    handler.onResult(data, e);
                }
            }
        });
    }

    /**
     * The update finds its row by the id the object already holds. The same object is the callback
     * value on both success and failure.
     */
    public void updateReminder(final Reminder data,
                               final DataModifyHandler<Reminder> handler) {
        if (data == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mReminderDao.updateItem(data);
                    if (handler != null) {
                        handler.onResult(data, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                    handler.onResult(data, e);
                }
            }
        });
    }

    /**
     * A null reminder leaves args null, so the read has no reminder filter. Otherwise only items
     * whose reminderId matches are asked for, for example "reminderId=3" for reminder 3.
     */
    public void getReminderItemList(final Reminder reminder,
                                    final DataModifyHandler<List<ReminderItem>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = null;
                if (reminder != null) {
                    args = new ArrayList<String>();
                    args.add("reminderId=" + reminder.getId());
                }
                try {
                    List<ReminderItem> list = mReminderItemDao.getItemByFeiled(
                            args, null, null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Builds the link row from the reminder's current id and the device id. The reminder must
     * already be stored, for example after addReminder's callback or queued behind it, or the item
     * records whatever id the object holds.
     */
    public void addReminderItem(final Reminder reminder, final int deviceId,
                                final DataModifyHandler<ReminderItem> handler) {
        if (reminder == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The row object is created on the worker thread. It is also the value passed back
                // on failure, still without a row id.
                ReminderItem ri = new ReminderItem();
                ri.setDeviceId(deviceId);
                ri.setReminderId(reminder.getId());
                try {
                    long id = mReminderItemDao.insertItem(ri);
                    ri.setId(id);
                    if (handler != null) {
                        handler.onResult(ri, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                    handler.onResult(ri, e);
                }
            }
        });

    }

    /**
     * Variant for a caller-built item: the caller fills in reminderId and deviceId beforehand, and
     * only the generated id is set here.
     */
    public void addReminderItem(final ReminderItem ri,
                                final DataModifyHandler<ReminderItem> handler) {

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mReminderItemDao.insertItem(ri);
                    ri.setId(id);
                    if (handler != null) {
                        handler.onResult(ri, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                    handler.onResult(ri, e);
                }
            }
        });

    }

    /**
     * Removes the link rows that match both the device and the reminder, passing "and" to join the
     * two conditions. For device 9 on reminder 4 the list is ["deviceId=9", "reminderId=4"].
     */
    public void deleteReminderItem(final Reminder reminder, final int deviceId,
                                   final DataModifyHandler<ReminderItem> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("deviceId=" + deviceId);
                args.add("reminderId=" + reminder.getId());
                try {
                    mReminderItemDao.deleteItemByFeiled(args, "and");
                    if (handler != null) {
                        // Nothing is read back from storage, so the callback gets a newly built
                        // item holding only the device and reminder ids, with no row id. On
                        // failure the handler gets null instead.
                        ReminderItem ri = new ReminderItem();
                        ri.setDeviceId(deviceId);
                        ri.setReminderId(reminder.getId());
                        handler.onResult(ri, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Synchronous on the caller's thread, like deleteAllReminder, and errors are only printed.
     * Only the location scene DAO is used, so LocationSceneConfig rows are not touched by this
     * call.
     */
    public void deleteAllLocationScene() {
        try {
            mLocationSceneDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read with no filter, delivered on the worker thread. On failure the handler gets null with
     * the exception, after the trace is printed.
     */
    public void getLocationSceneList(final DataModifyHandler<List<LocationScene>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LocationScene> list = mLocationSceneDao.getItemByFeiled(null,
                            null, null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Only the scene row is deleted; config rows that point at it through locationSceneId stay
     * unless they are removed separately. Here the trace is printed before the null-handler check,
     * so a failure is logged even when it is then rethrown.
     */
    public void deleteLocationScene(final LocationScene ls,
                                    final DataModifyHandler<LocationScene> handler) {
        if (ls == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("id=" + ls.getId());
                try {
                    mLocationSceneDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(ls, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ls, e);
                }
            }
        });
    }

    /**
     * After the insert, the generated id is copied into ls. addLocationSceneConfig reads that id
     * to link each config, so a scene has to be added before its configs.
     */
    public void addLocationScene(final LocationScene ls,
                                 final DataModifyHandler<LocationScene> handler) {
        if (ls == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mLocationSceneDao.insertItem(ls);
                    ls.setId(id);
                    if (handler != null) {
                        handler.onResult(ls, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ls, e);
                }
            }
        });

    }

    /**
     * Updates the scene row found by its existing id. Its configs are not changed.
     */
    public void updateLocationScene(final LocationScene ls,
                                    final DataModifyHandler<LocationScene> handler) {
        if (ls == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocationSceneDao.updateItem(ls);
                    if (handler != null) {
                        handler.onResult(ls, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ls, e);
                }
            }
        });

    }

    /**
     * A null scene leaves args null, so no locationSceneId filter is applied. A scene with id 12
     * restricts the read to "locationSceneId=12". Failures reach datahandler as a null list plus
     * the exception.
     */
    public void getLocationcSceneConfigList(final LocationScene ls,
                                            final DataModifyHandler<List<LocationSceneConfig>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = null;
                    if (ls != null) {
                        args = new ArrayList<String>();
                        args.add("locationSceneId=" + ls.getId());
                    }
                    List<LocationSceneConfig> list = mLocationSceneConfigDao.getItemByFeiled(args,
                            null, null);
                    datahandler.onResult(list, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Saves the config exactly as given, including whatever locationSceneId it already holds.
     */
    public void updateLocationSceneConfig(final LocationSceneConfig lsc,
                                          final DataModifyHandler<LocationSceneConfig> handler) {
        if (lsc == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocationSceneConfigDao.updateItem(lsc);
                    if (handler != null) {
                        handler.onResult(lsc, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(lsc, e);
                }
            }
        });
    }

    /**
     * The config is required, but the scene may be null, in which case the config keeps the
     * locationSceneId it already has.
     */
    public void addLocationSceneConfig(final LocationScene ls,
                                       final LocationSceneConfig lsc,
                                       final DataModifyHandler<LocationSceneConfig> handler) {
        if (lsc == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The scene id is read when the task runs, not when this method is called. So if
                // addLocationScene for the same scene object was queued just before, its generated
                // id is already in ls here, because the single worker runs tasks in order.
                if (ls != null) {
                    lsc.setLocationSceneId(ls.getId());
                }
                try {
                    long id = mLocationSceneConfigDao.insertItem(lsc);
                    lsc.setId(id);
                    if (handler != null) {
                        handler.onResult(lsc, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(lsc, e);
                }
            }
        });

    }

    /**
     * Synchronous, with no conditions passed to the DAO. Failures are printed and not reported.
     */
    public void deleteAllSceneTimer() {
        try {
            mSceneTimerDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the reminder read, this error path does not print the trace; the exception reaches
     * the caller only through the handler.
     */
    public void getSceneTimerList(final DataModifyHandler<List<SceneTimer>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SceneTimer> list = mSceneTimerDao.getItemByFeiled(null, null,
                            null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Chooses insert or update by id. An id of 0 or less means not yet stored: a new timer with id
     * 0 is inserted and takes the generated id, while a timer with id 15 is updated in place.
     * Calling this twice on the same object therefore inserts once and then updates.
     */
    public void addOrUpdateSceneTimer(final SceneTimer timer, final DataModifyHandler<SceneTimer> handler) {
        if (timer == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (timer.getId() <= 0) {
                        long id = mSceneTimerDao.insertItem(timer);
                        timer.setId(id);
                    } else {
                        mSceneTimerDao.updateItem(timer);
                    }
                    if (handler != null) {
                        handler.onResult(timer, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(timer, e);
                }
            }
        });
    }

    /**
     * Inserts without looking at the timer's current id, then overwrites that id with the
     * generated one. Use addOrUpdateSceneTimer when the object may already be stored.
     */
    public void addSceneTimer(final SceneTimer timer, final DataModifyHandler<SceneTimer> handler) {
        if (timer == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    long id = mSceneTimerDao.insertItem(timer);
                    timer.setId(id);
                    if (handler != null) {
                        handler.onResult(timer, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(timer, e);
                }
            }
        });

    }

    /**
     * Updates by the current id. There is no insert fallback here for ids of 0 or less.
     */
    public void updateSceneTimer(final SceneTimer timer, final DataModifyHandler<SceneTimer> handler) {
        if (timer == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mSceneTimerDao.updateItem(timer);
                    if (handler != null) {
                        handler.onResult(timer, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(timer, e);
                }
            }
        });

    }

    /**
     * Deletes by a single id condition; a timer with id 5 produces ["id=5"]. The timer object is
     * echoed back on both success and failure.
     */
    public void deleteSceneTimer(final SceneTimer timer,
                                 final DataModifyHandler<SceneTimer> handler) {
        if (timer == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("id=" + timer.getId());
                try {
                    mSceneTimerDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(timer, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(timer, e);
                }
            }
        });

    }

    /**
     * Synchronous on the caller's thread. Errors are printed and not passed on.
     */
    public void deleteAllConstantTemperature() {
        try {
            mConstantTemperatureDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null handler means nothing is queued. The read has no filter, and failures reach the
     * handler without a printed trace.
     */
    public void getConstantTemperatureList(
            final DataModifyHandler<List<ConstantTemperature>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ConstantTemperature> list = mConstantTemperatureDao.getItemByFeiled(
                            null, null, null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Uses the same id rule as addOrUpdateSceneTimer: an id of 0 or less is inserted and gets its
     * generated id, and any other id is updated.
     */
    public void addOrUpdateConstantTemperature(final ConstantTemperature ct,
                                               final DataModifyHandler<ConstantTemperature> handler) {
        if (ct == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ct.getId() <= 0) {
                        long id = mConstantTemperatureDao.insertItem(ct);
                        ct.setId(id);
                    } else {
                        mConstantTemperatureDao.updateItem(ct);
                    }
                    if (handler != null) {
                        handler.onResult(ct, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ct, e);
                }
            }
        });

    }

    /**
     * Always inserts and then stores the returned id on ct, whatever id it held before.
     */
    public void addConstantTemperature(final ConstantTemperature ct,
                                       final DataModifyHandler<ConstantTemperature> handler) {
        if (ct == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    long id = mConstantTemperatureDao.insertItem(ct);
                    ct.setId(id);
                    if (handler != null) {
                        handler.onResult(ct, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ct, e);
                }
            }
        });

    }

    /**
     * Updates by ct's existing id only. On failure ct itself is returned with the error, not null.
     */
    public void updateConstantTemperature(final ConstantTemperature ct,
                                          final DataModifyHandler<ConstantTemperature> handler) {
        if (ct == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mConstantTemperatureDao.updateItem(ct);
                    if (handler != null) {
                        handler.onResult(ct, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ct, e);
                }
            }
        });

    }

    /**
     * Deletes the one row whose id matches ct, using the single-condition form.
     */
    public void deleteConstantTemperature(final ConstantTemperature ct,
                                          final DataModifyHandler<ConstantTemperature> handler) {
        if (ct == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("id=" + ct.getId());
                try {
                    mConstantTemperatureDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(ct, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ct, e);
                }
            }
        });

    }

    /**
     * The parameter is not declared final but is never reassigned, so the anonymous Runnable can
     * capture it as effectively final (Java 8 and later).
     */
    public void getNightHelperList(DataModifyHandler<List<NightHelper>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NightHelper> list = mNightHelperDao.getItemByFeiled(null, null,
                            null);
                    datahandler.onResult(list, null);

                } catch (Exception e) {
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * The parent is saved first, by insert or update depending on its id, so a new helper has its
     * generated id before the items are stamped with it. Example: a helper with id 0 is inserted
     * as 8, then its stored items are replaced by the supplied ones, each given nightHelperId 8.
     * The callback gets the helper on success and null on failure.
     */
    public void addorUpdateNightHelper(final NightHelper night,
                                       final List<NightHelperItem> items,
                                       final DataModifyHandler<NightHelper> handler) {
        if (night == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (night.getId() <= 0) {
                        long id = mNightHelperDao.insertItem(night);
                        night.setId(id);
                    } else {
                        mNightHelperDao.updateItem(night);
                    }
                    // Items are replaced only when at least one is supplied. A null or empty list
                    // leaves the stored items as they were, so this call cannot clear them.
                    if (items != null && items.size() > 0) {
                        List<String> args = new ArrayList<String>();
                        args.add("nightHelperId=" + night.getId());
                        // Existing items for this helper are deleted before the new set is
                        // inserted, so repeated saves do not pile up old rows next to the new
                        // ones.
                        mNightHelperItemDao.deleteItemByFeiled(args, null);

                        for (NightHelperItem nhi : items) {
                            nhi.setNightHelperId(night.getId());
                        }
                        // One call to the list overload of insertItem. Its return value is not
                        // used, so this method does not set the items' ids.
                        mNightHelperItemDao.insertItem(items);
                    }
                    if (handler != null) {
                        handler.onResult(night, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    // Unlike the timer and temperature methods, the failure callback gets null
                    // here rather than the helper object.
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Plain insert of the parent only; items must be added separately with addNightHelperItem once
     * the helper has its id.
     */
    public void addNightHelper(final NightHelper night,
                               final DataModifyHandler<NightHelper> handler) {
        if (night == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mNightHelperDao.insertItem(night);
                    night.setId(id);
                    if (handler != null) {
                        handler.onResult(night, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Synchronous, using only the parent DAO, so NightHelperItem rows are not removed by this
     * call.
     */
    public void deleteAllNightHelper() {
        try {
            mNightHelperDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null helper means the item read has no nightHelperId filter. Otherwise only the items
     * stamped with that helper's id are asked for.
     */
    public void getNightHelperItem(final NightHelper night,
                                   final DataModifyHandler<List<NightHelperItem>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = null;
                    if (night != null) {
                        args = new ArrayList<String>();
                        args.add("nightHelperId=" + night.getId());
                    }
                    List<NightHelperItem> list = mNightHelperItemDao.getItemByFeiled(
                            args, null, null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Removes the helper row by id only. Its items, which point at it through nightHelperId, stay
     * stored.
     */
    public void deleteNightHelper(final NightHelper night,
                                  final DataModifyHandler<NightHelper> handler) {
        if (night == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = new ArrayList<String>();
                    args.add("id=" + night.getId());
                    mNightHelperDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(night, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Stores the item as given, so its nightHelperId must already be set by the caller. On failure
     * the handler gets null.
     */
    public void addNightHelperItem(final NightHelperItem item,
                                   final DataModifyHandler<NightHelperItem> handler) {
        if (item == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mNightHelperItemDao.insertItem(item);
                    item.setId(id);
                    if (handler != null) {
                        handler.onResult(item, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Effectively-final parameter captured by the Runnable. A failure is printed and then
     * delivered as a null list with the exception.
     */
    public void getConstantHumidityList(DataModifyHandler<List<ConstantHumidity>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ConstantHumidity> list = mConstantHumidityDao.getItemByFeiled(null,
                            null, null);
                    datahandler.onResult(list, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Saves the parent first, by insert when its id is 0 or less and by update otherwise, then
     * replaces its devices. Unlike addorUpdateNightHelper, any non-null list triggers the
     * replacement, so an empty list removes all stored devices for this record, while null leaves
     * them as they are.
     */
    public void addOrUpdateConstantHumidity(final ConstantHumidity humidity,
                                            final List<ConstantHumidityDevice> devices,
                                            final DataModifyHandler<ConstantHumidity> handler) {
        if (humidity == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (humidity.getId() <= 0) {
                        long id = mConstantHumidityDao.insertItem(humidity);
                        humidity.setId(id);
                    } else {
                        mConstantHumidityDao.updateItem(humidity);
                    }
                    // Only null skips device handling; an empty list still runs the delete, and
                    // then inserts nothing.
                    if (devices != null) {
                        // The delete is limited to rows whose mainId is this record's id.
                        mConstantHumidityDeviceDao.deleteItemWhere("mainId=?", String.valueOf(humidity.getId()));
                        // Each device is pointed at the parent's id, which is set by now even when
                        // the parent was just inserted.
                        for (ConstantHumidityDevice chd : devices) {
                            chd.setMainId(humidity.getId());
                        }
                        // Batch insert through the list overload. The generated ids are not copied
                        // back onto the device objects here.
                        mConstantHumidityDeviceDao.insertItem(devices);
                    }
                    if (handler != null) {
                        handler.onResult(humidity, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Insert-only counterpart of addOrUpdateConstantHumidity; devices are not touched. The failure
     * callback gets null.
     */
    public void addConstantHumidity(final ConstantHumidity ch,
                                    final DataModifyHandler<ConstantHumidity> handler) {
        if (ch == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mConstantHumidityDao.insertItem(ch);
                    ch.setId(id);
                    if (handler != null) {
                        handler.onResult(ch, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Stores one device as given, so its mainId must already hold the parent's id.
     */
    public void addConstantHumidityDevice(final ConstantHumidityDevice chd,
                                          final DataModifyHandler<ConstantHumidityDevice> handler) {
        if (chd == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mConstantHumidityDeviceDao.insertItem(chd);
                    chd.setId(id);
                    if (handler != null) {
                        handler.onResult(chd, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * A null parent leaves args null, so no mainId filter is applied. A parent with id 4 narrows
     * the read to "mainId=4".
     */
    public void getConstantHumidityDevices(final ConstantHumidity ch,
                                           final DataModifyHandler<List<ConstantHumidityDevice>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = null;
                    if (ch != null) {
                        args = new ArrayList<String>();
                        args.add("mainId=" + ch.getId());
                    }
                    List<ConstantHumidityDevice> list = mConstantHumidityDeviceDao
                            .getItemByFeiled(args, null, null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * There is no null check before queueing. A null humidity leaves args null, so the delete is
     * given no condition and the handler receives null as its value. Device rows that point at the
     * record through mainId are not deleted.
     */
    public void deleteConstantHumidity(final ConstantHumidity humidity,
                                       final DataModifyHandler<ConstantHumidity> handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = null;
                    if (humidity != null) {
                        args = new ArrayList<String>();
                        args.add("id=" + humidity.getId());
                    }
                    mConstantHumidityDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(humidity, null);
                    }

                } catch (Exception e) {
                    // Printed before the null-handler check, so the trace appears even when the
                    // exception is then rethrown.
                    e.printStackTrace();
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(humidity, e);

                }
            }
        });
    }

    /**
     * Unfiltered read of every helper row on the worker thread. A failure gives the handler null
     * and the exception, with no printed trace.
     */
    public void getSmartLockMagicHelperList(DataModifyHandler<List<SmartLockMagicHelper>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SmartLockMagicHelper> list = mSmartLockMagicHelperDao.getItemByFeiled(null, null, null);
                    datahandler.onResult(list, null);
                } catch (Exception e) {
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Follows the same sequence as addorUpdateNightHelper: save the helper by the id rule, then,
     * if at least one item is given, delete its old items by smartLockMagicHelperId, stamp the new
     * ones with the helper's id and batch-insert them. Null or empty items leave the stored ones
     * untouched.
     */
    public void addorUpdateSmartLockMagicHelper(final SmartLockMagicHelper smartlockhelper,
                                                final List<SmartLockMagicHelperItem> items,
                                                final DataModifyHandler<SmartLockMagicHelper> handler) {
        if (smartlockhelper == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smartlockhelper.getId() <= 0) {
                        long id = mSmartLockMagicHelperDao.insertItem(smartlockhelper);
                        smartlockhelper.setId(id);
                    } else {
                        mSmartLockMagicHelperDao.updateItem(smartlockhelper);
                    }

                    if (items != null && items.size() > 0) {
                        List<String> args = new ArrayList<String>();
                        args.add("smartLockMagicHelperId=" + smartlockhelper.getId());
                        // The old items are deleted before the insert, so the new list fully
                        // replaces the old one instead of adding to it.
                        mSmartLockMagicHelperItemDao.deleteItemByFeiled(args, null);

                        for (SmartLockMagicHelperItem nhi : items) {
                            nhi.setSmartLockMagicHelperId(smartlockhelper.getId());
                        }
                        mSmartLockMagicHelperItemDao.insertItem(items);
                    }

                    if (handler != null) {
                        handler.onResult(smartlockhelper, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Insert of the helper alone, with no items. The id is written back so that items can later be
     * stamped with it.
     */
    public void addSmartLockMagicHelper(final SmartLockMagicHelper smartlockhelper,
                                 final DataModifyHandler<SmartLockMagicHelper> handler) {
        if (smartlockhelper == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mSmartLockMagicHelperDao.insertItem(smartlockhelper);
                    smartlockhelper.setId(id);
                    if (handler != null) {
                        handler.onResult(smartlockhelper, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Synchronous, using only the helper DAO, so item rows are not removed.
     */
    public void deleteAllSmartLockMagicHelper() {
        try {
            mSmartLockMagicHelperDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null helper leaves args null, so no smartLockMagicHelperId filter is applied. Otherwise
     * the read is narrowed to that helper's items.
     */
    public void getSmartLockMagicHelperItem(final SmartLockMagicHelper smartlockhelper,
                                     final DataModifyHandler<List<SmartLockMagicHelperItem>> handler) {
        if (handler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = null;
                    if (smartlockhelper != null) {
                        args = new ArrayList<String>();
                        args.add("smartLockMagicHelperId=" + smartlockhelper.getId());
                    }
                    List<SmartLockMagicHelperItem> list = mSmartLockMagicHelperItemDao.getItemByFeiled(
                            args, null, null);
                    handler.onResult(list, null);

                } catch (Exception e) {
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Deletes by the helper's own row id. Items linked to it stay stored.
     */
    public void deleteSmartLockMagicHelper(final SmartLockMagicHelper smartlockhelper,
                                           final DataModifyHandler<SmartLockMagicHelper> handler) {
        if (smartlockhelper == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = new ArrayList<String>();
                    args.add("id=" + smartlockhelper.getId());
                    mSmartLockMagicHelperDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(smartlockhelper, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Overload keyed by lock device rather than by helper. It deletes by the SMARTLOCKId column,
     * so every helper row with that value is targeted, not just one. The result is reported as
     * Boolean true on success and false with the exception.
     */
    public void deleteSmartLockMagicHelper(final int lockDeviceId,
                                           final DataModifyHandler<Boolean> handler) {

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> args = new ArrayList<String>();
                    args.add("SMARTLOCKId=" + lockDeviceId);
                    mSmartLockMagicHelperDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(true, null);
                    }
                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(false, e);
                }
            }
        });

    }

    /**
     * Stores one item as given. Its smartLockMagicHelperId must already be set, and the handler
     * gets null on failure.
     */
    public void addSmartLockMagicHelperItem(final SmartLockMagicHelperItem item,
                                        final DataModifyHandler<SmartLockMagicHelperItem> handler) {
        if (item == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mSmartLockMagicHelperItemDao.insertItem(item);
                    item.setId(id);
                    if (handler != null) {
                        handler.onResult(item, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });

    }

    /**
     * Unfiltered read on the worker thread. The handler is required, and a failure reaches it as
     * null plus the exception.
     */
    public void getPirLinkageHelperList(DataModifyHandler<List<PirLinkageHelper>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PirLinkageHelper> list = mPirLinkageHelperDao.getItemByFeiled(null, null, null);
                    datahandler.onResult(list, null);
                } catch (Exception e) {
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Insert when the id is 0 or less, otherwise update. The object is returned to the handler on
     * both success and failure.
     */
    public void addOrUpdatePirLinkageHelper(final PirLinkageHelper pirLinkageHelper,
                                            final DataModifyHandler<PirLinkageHelper> handler) {
        if (pirLinkageHelper == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pirLinkageHelper.getId() <= 0) {
                        long id = mPirLinkageHelperDao.insertItem(pirLinkageHelper);
                        pirLinkageHelper.setId(id);
                    } else {
                        mPirLinkageHelperDao.updateItem(pirLinkageHelper);
                    }
                    if (handler != null) {
                        handler.onResult(pirLinkageHelper, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(pirLinkageHelper, e);
                }
            }
        });

    }

    /**
     * Single-condition delete by the helper's id; the object is echoed back with or without an
     * error.
     */
    public void deletePirLinkageHelper(final PirLinkageHelper ct,
                                       final DataModifyHandler<PirLinkageHelper> handler) {
        if (ct == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("id=" + ct.getId());
                try {
                    mPirLinkageHelperDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(ct, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(ct, e);
                }
            }
        });

    }

    /**
     * Synchronous on the caller's thread, not ordered with queued tasks. Errors are only printed.
     */
    public void deleteAllPirLinkageHelper() {
        try {
            mPirLinkageHelperDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfiltered read of environment linkages. Failures arrive as a null list plus the exception.
     */
    public void getEnvironmentLinkageList(DataModifyHandler<List<EnvironmentLinkage>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<EnvironmentLinkage> list = mEnvironmentlinkageDao.getItemByFeiled(null, null, null);
                    datahandler.onResult(list, null);
                } catch (Exception e) {
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Uses the same id rule as the other addOrUpdate methods: an id of 0 or less is inserted and
     * then gets its generated id, and any other id is updated in place.
     */
    public void addOrUpdateEnvironmentLinkage(final EnvironmentLinkage environmentLinkage,
                                            final DataModifyHandler<EnvironmentLinkage> handler) {
        if (environmentLinkage == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (environmentLinkage.getId() <= 0) {
                        long id = mEnvironmentlinkageDao.insertItem(environmentLinkage);
                        environmentLinkage.setId(id);
                    } else {
                        mEnvironmentlinkageDao.updateItem(environmentLinkage);
                    }
                    if (handler != null) {
                        handler.onResult(environmentLinkage, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(environmentLinkage, e);
                }
            }
        });

    }

    /**
     * Builds the id condition before the try block, then deletes. The linkage is passed back on
     * success and on failure.
     */
    public void deleteEnvironmentLinkage(final EnvironmentLinkage environmentLinkage,
                                       final DataModifyHandler<EnvironmentLinkage> handler) {
        if (environmentLinkage == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("id=" + environmentLinkage.getId());
                try {
                    mEnvironmentlinkageDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(environmentLinkage, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(environmentLinkage, e);
                }
            }
        });

    }

    /**
     * Synchronous, with no conditions passed to the DAO. Failures are printed and not reported.
     */
    public void deleteAllEnvironmentLinkage() {
        try {
            mEnvironmentlinkageDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfiltered read on the worker thread, with no stack trace printed on failure.
     */
    public void getSecurityLinkageList(DataModifyHandler<List<SecurityLinkage>> datahandler) {
        if (datahandler == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SecurityLinkage> list = mSecurityLinkageDao.getItemByFeiled(null, null, null);
                    datahandler.onResult(list, null);
                } catch (Exception e) {
                    datahandler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Always inserts. Unlike addOrUpdateSecurityLinkage, the failure callback gets null rather
     * than the object.
     */
    public void addSecurityLinkage(final SecurityLinkage chd,
                               final DataModifyHandler<SecurityLinkage> handler) {
        if (chd == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long id = mSecurityLinkageDao.insertItem(chd);
                    chd.setId(id);
                    if (handler != null) {
                        handler.onResult(chd, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(null, e);
                }
            }
        });
    }

    /**
     * Insert for ids of 0 or less, update otherwise. The same object is passed back on both paths,
     * so callers can read its id after an insert.
     */
    public void addOrUpdateSecurityLinkage(final SecurityLinkage securityLinkage,
                                            final DataModifyHandler<SecurityLinkage> handler) {
        if (securityLinkage == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (securityLinkage.getId() <= 0) {
                        long id = mSecurityLinkageDao.insertItem(securityLinkage);
                        securityLinkage.setId(id);
                    } else {
                        mSecurityLinkageDao.updateItem(securityLinkage);
                    }
                    if (handler != null) {
                        handler.onResult(securityLinkage, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(securityLinkage, e);
                }
            }
        });

    }

    /**
     * Deletes the one row whose id matches, using the single-condition form shared with the other
     * delete methods.
     */
    public void deleteSecurityLinkage(final SecurityLinkage securityLinkage,
                                         final DataModifyHandler<SecurityLinkage> handler) {
        if (securityLinkage == null) {
            return;
        }
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> args = new ArrayList<String>();
                args.add("id=" + securityLinkage.getId());
                try {
                    mSecurityLinkageDao.deleteItemByFeiled(args, null);
                    if (handler != null) {
                        handler.onResult(securityLinkage, null);
                    }

                } catch (Exception e) {
                    if (handler == null) {
                        throw new RuntimeException(e);
                    }
                    handler.onResult(securityLinkage, e);
                }
            }
        });

    }

    /**
     * Synchronous on the caller's thread, with no conditions passed to the DAO. A failure is
     * printed and the caller is not told.
     */
    public void deleteAllSecurityLinkage() {
        try {
            mSecurityLinkageDao.deleteItemByFeiled(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

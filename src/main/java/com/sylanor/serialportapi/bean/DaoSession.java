/*
 * Gives one unit of work its own set of the twelve DAOs. The constructor takes the DaoConfig map
 * that DaoMaster filled, clones each config, sets the chosen identity scope on the copy, builds a
 * DAO from it with this session attached, and registers the DAO under its entity class. Callers
 * get DAOs from the getters or use the generic entity methods of AbstractDaoSession, which find
 * the DAO through those registrations. clear() empties every cache so that later reads go back to
 * the database.
 */
package com.sylanor.serialportapi.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// In greenDAO 3 generated form, written by hand (no generator run).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The session's own config copies; the DAO below for each entity takes its identity scope from
     * the matching copy.
     */
    private final DaoConfig autoSceneDaoConfig;
    private final DaoConfig autoSceneExcuteDaoConfig;
    private final DaoConfig autoSceneTrigeDaoConfig;
    private final DaoConfig commandInfoDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig devicestateDaoConfig;
    private final DaoConfig floorInfoDaoConfig;
    private final DaoConfig roomInfoDaoConfig;
    private final DaoConfig sceneCommandInfoDaoConfig;
    private final DaoConfig sceneInfoDaoConfig;
    private final DaoConfig userCommandIdDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * Built once in the constructor; the getters return these same instances for the whole life of
     * the session.
     */
    private final AutoSceneDao autoSceneDao;
    private final AutoSceneExcuteDao autoSceneExcuteDao;
    private final AutoSceneTrigeDao autoSceneTrigeDao;
    private final CommandInfoDao commandInfoDao;
    private final DeviceInfoDao deviceInfoDao;
    private final DevicestateDao devicestateDao;
    private final FloorInfoDao floorInfoDao;
    private final RoomInfoDao roomInfoDao;
    private final SceneCommandInfoDao sceneCommandInfoDao;
    private final SceneInfoDao sceneInfoDao;
    private final UserCommandIdDao userCommandIdDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the scope is set on this session's
        // copy rather than on the master's entry; if the class was never registered in DaoMaster,
        // get returns null and this line throws.
        autoSceneDaoConfig = daoConfigMap.get(AutoSceneDao.class).clone();
        autoSceneDaoConfig.initIdentityScope(type);

        autoSceneExcuteDaoConfig = daoConfigMap.get(AutoSceneExcuteDao.class).clone();
        autoSceneExcuteDaoConfig.initIdentityScope(type);

        autoSceneTrigeDaoConfig = daoConfigMap.get(AutoSceneTrigeDao.class).clone();
        autoSceneTrigeDaoConfig.initIdentityScope(type);

        commandInfoDaoConfig = daoConfigMap.get(CommandInfoDao.class).clone();
        commandInfoDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        devicestateDaoConfig = daoConfigMap.get(DevicestateDao.class).clone();
        devicestateDaoConfig.initIdentityScope(type);

        floorInfoDaoConfig = daoConfigMap.get(FloorInfoDao.class).clone();
        floorInfoDaoConfig.initIdentityScope(type);

        roomInfoDaoConfig = daoConfigMap.get(RoomInfoDao.class).clone();
        roomInfoDaoConfig.initIdentityScope(type);

        sceneCommandInfoDaoConfig = daoConfigMap.get(SceneCommandInfoDao.class).clone();
        sceneCommandInfoDaoConfig.initIdentityScope(type);

        sceneInfoDaoConfig = daoConfigMap.get(SceneInfoDao.class).clone();
        sceneInfoDaoConfig.initIdentityScope(type);

        userCommandIdDaoConfig = daoConfigMap.get(UserCommandIdDao.class).clone();
        userCommandIdDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each
        // AbstractDao reads the scope from its config when it is constructed.
        autoSceneDao = new AutoSceneDao(autoSceneDaoConfig, this);
        autoSceneExcuteDao = new AutoSceneExcuteDao(autoSceneExcuteDaoConfig, this);
        autoSceneTrigeDao = new AutoSceneTrigeDao(autoSceneTrigeDaoConfig, this);
        commandInfoDao = new CommandInfoDao(commandInfoDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        devicestateDao = new DevicestateDao(devicestateDaoConfig, this);
        floorInfoDao = new FloorInfoDao(floorInfoDaoConfig, this);
        roomInfoDao = new RoomInfoDao(roomInfoDaoConfig, this);
        sceneCommandInfoDao = new SceneCommandInfoDao(sceneCommandInfoDaoConfig, this);
        sceneInfoDao = new SceneInfoDao(sceneInfoDaoConfig, this);
        userCommandIdDao = new UserCommandIdDao(userCommandIdDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps the entity class to its DAO so that AbstractDaoSession's generic methods, such as
        // insert(entity), find the right DAO from the entity's class.
        registerDao(AutoScene.class, autoSceneDao);
        registerDao(AutoSceneExcute.class, autoSceneExcuteDao);
        registerDao(AutoSceneTrige.class, autoSceneTrigeDao);
        registerDao(CommandInfo.class, commandInfoDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(Devicestate.class, devicestateDao);
        registerDao(FloorInfo.class, floorInfoDao);
        registerDao(RoomInfo.class, roomInfoDao);
        registerDao(SceneCommandInfo.class, sceneCommandInfoDao);
        registerDao(SceneInfo.class, sceneInfoDao);
        registerDao(UserCommandId.class, userCommandIdDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    /**
     * Empties the identity scope of each DAO, so a later load builds new objects from the current
     * rows instead of returning cached ones that may be stale.
     */
    public void clear() {
        autoSceneDaoConfig.clearIdentityScope();
        autoSceneExcuteDaoConfig.clearIdentityScope();
        autoSceneTrigeDaoConfig.clearIdentityScope();
        commandInfoDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        devicestateDaoConfig.clearIdentityScope();
        floorInfoDaoConfig.clearIdentityScope();
        roomInfoDaoConfig.clearIdentityScope();
        sceneCommandInfoDaoConfig.clearIdentityScope();
        sceneInfoDaoConfig.clearIdentityScope();
        userCommandIdDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, never a new one.
     */
    public AutoSceneDao getAutoSceneDao() {
        return autoSceneDao;
    }

    public AutoSceneExcuteDao getAutoSceneExcuteDao() {
        return autoSceneExcuteDao;
    }

    public AutoSceneTrigeDao getAutoSceneTrigeDao() {
        return autoSceneTrigeDao;
    }

    public CommandInfoDao getCommandInfoDao() {
        return commandInfoDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public DevicestateDao getDevicestateDao() {
        return devicestateDao;
    }

    public FloorInfoDao getFloorInfoDao() {
        return floorInfoDao;
    }

    public RoomInfoDao getRoomInfoDao() {
        return roomInfoDao;
    }

    public SceneCommandInfoDao getSceneCommandInfoDao() {
        return sceneCommandInfoDao;
    }

    public SceneInfoDao getSceneInfoDao() {
        return sceneInfoDao;
    }

    public UserCommandIdDao getUserCommandIdDao() {
        return userCommandIdDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}

package com.sylanor.serialportapi.bean;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

// job Q3, M3: the floor/room/device/command joins and the scene-command SQL run on these tables
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoJoinTest {
    private DaoSession daoSession;
    private long livingRoomLight;

    @Before
    public void setUp() {
        // opened as Application does
        Database database = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "smartcontroll-db").getWritableDb();
        daoSession = new DaoMaster(database).newSession();
        command(device(room(floor("一楼"), "客厅"), "灯"), "打开");
        livingRoomLight = command(device(room(floor("二楼"), "客厅"), "灯"), "打开");
    }

    private long floor(String name) {
        FloorInfo floorInfo = new FloorInfo();
        floorInfo.setName(name);
        return daoSession.getFloorInfoDao().insert(floorInfo);
    }

    private long room(long floorid, String name) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setName(name);
        roomInfo.setFloorid(floorid);
        return daoSession.getRoomInfoDao().insert(roomInfo);
    }

    private long device(long roomid, String name) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(name);
        deviceInfo.setRoomid(roomid);
        return daoSession.getDeviceInfoDao().insert(deviceInfo);
    }

    private long command(long deviceid, String name) {
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setName(name);
        commandInfo.setDeviceid(deviceid);
        return daoSession.getCommandInfoDao().insert(commandInfo);
    }

    @Test
    public void commandByFloorRoomAndDeviceName() {
        // the chain StartUpReceiver builds for com.sylanor.smarthome.controllDevice
        QueryBuilder<CommandInfo> qb = daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.eq("打开"));
        Join deviceInfoJoin = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
        deviceInfoJoin.where(DeviceInfoDao.Properties.Name.eq("灯"));
        Join roomInfoJoin = qb.join(deviceInfoJoin, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
        roomInfoJoin.where(RoomInfoDao.Properties.Name.eq("客厅"));
        Join floorInfoJoin = qb.join(roomInfoJoin, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
        floorInfoJoin.where(FloorInfoDao.Properties.Name.eq("二楼"));
        List<CommandInfo> commandInfos = qb.list();
        assertEquals(1, commandInfos.size());
        assertEquals(livingRoomLight, (long) commandInfos.get(0).getId());
    }

    @Test
    public void sceneCommandNamesBySql() {
        SceneCommandInfo sceneCommandInfo = new SceneCommandInfo();
        sceneCommandInfo.setSceneid(7L);
        sceneCommandInfo.setCommandid(livingRoomLight);
        sceneCommandInfo.setDeviceid(daoSession.getCommandInfoDao().load(livingRoomLight).getDeviceid());
        long id = daoSession.getSceneCommandInfoDao().insert(sceneCommandInfo);
        // the query of deivceRequestProcesser's /getscenecommand/
        Cursor cursor = daoSession.getDatabase().rawQuery("select SCENE_COMMAND_INFO._id,FLOOR_INFO.NAME AS NAME1,ROOM_INFO.NAME AS NAME2,DEVICE_INFO.NAME AS NAME3,COMMAND_INFO.NAME AS NAME from SCENE_COMMAND_INFO left join COMMAND_INFO on COMMAND_INFO._id=SCENE_COMMAND_INFO.COMMANDID" +
                "  left join DEVICE_INFO on DEVICE_INFO._id=SCENE_COMMAND_INFO.DEVICEID" +
                "  left join ROOM_INFO on DEVICE_INFO.ROOMID=ROOM_INFO._id" +
                "  left join FLOOR_INFO on ROOM_INFO.FLOORID=FLOOR_INFO._id" +
                "  where SCENE_COMMAND_INFO.SCENEID=?", new String[]{"7"});
        assertEquals(1, cursor.getCount());
        cursor.moveToNext();
        assertEquals(id, cursor.getLong(cursor.getColumnIndex("_id")));
        assertEquals("打开二楼客厅灯", cursor.getString(cursor.getColumnIndex("NAME")) + cursor.getString(cursor.getColumnIndex("NAME1"))
                + cursor.getString(cursor.getColumnIndex("NAME2")) + cursor.getString(cursor.getColumnIndex("NAME3")));
        cursor.close();
    }
}

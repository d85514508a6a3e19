/*
 * Dispatches app broadcasts by action. Boot and media-mounted only log. Scene execution looks up
 * scenes by name or subtitle and runs them. Device control builds a greenDAO query that joins
 * commands to devices, rooms and floors, then executes each matching command. A 485 change
 * forwards its type. A voice-assistant change starts serialportService and handles the spoken
 * text. Speech-ready uploads scene, room, action and general sync data. Scene and device runs end
 * with an update broadcast, sent only when something matched.
 */
package com.sylanor.serialportapi.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Handles boot, media, 485, voice assistant, scene and device control broadcasts.
 */
public class StartUpReceiver extends BroadcastReceiver {
    /**
     * One handler per receiver instance; calls to it are serialised on the speechhandler class
     * lock.
     */
    speechhandler mspeechhandler;

    public StartUpReceiver() {
        mspeechhandler = new speechhandler();

    }


    @Override
    public void onReceive(Context context, final Intent intent) {

        Log.e("智能控制Receiver", intent.getAction());
        switch (intent.getAction()) {
            // Both actions share this case and only log; the service is not started here.
            case "android.intent.action.BOOT_COMPLETED":
            case Intent.ACTION_MEDIA_MOUNTED:
                try {
                    Log.e("StartUpReceiver", "serialportService started");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case "com.sylanor.smarthome.excuteScene": {
                String name = intent.getStringExtra("scenename");
                // A scene matches when the requested name equals its name or any of its three
                // subtitles, so several scenes can run for one name.
                List<SceneInfo> sceneInfos = Application.daoSession.getSceneInfoDao().queryBuilder().whereOr(
                        SceneInfoDao.Properties.Scenename.eq(name),
                        SceneInfoDao.Properties.Subtitle1.eq(name),
                        SceneInfoDao.Properties.Subtitle2.eq(name),
                        SceneInfoDao.Properties.Subtitle3.eq(name)
                ).list();

                if (sceneInfos != null && sceneInfos.size() > 0) {
                    ControllDeviceUtil service = null;
                    for (int i = 0; i < sceneInfos.size(); i++) {
                        try {


                            // The first scene goes to the ControllDeviceUtil constructor and each
                            // later one to executeScene on that instance. If the constructor
                            // throws, service stays null and the next scene is passed to the
                            // constructor again.
                            if (service == null) {
                                service = new ControllDeviceUtil(sceneInfos.get(i), null);
                            } else {
                                service.executeScene(sceneInfos.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent1 = new Intent("yjy.smarthome.updatedevicestate");
                    Application.application.sendBroadcast(intent1);
                }
                break;
            }


            case "com.sylanor.smarthome.controllDevice": {
                String floor = intent.getStringExtra("floorname");
                String roomname = intent.getStringExtra("roomname");
                String devicename = intent.getStringExtra("devicename");
                String command = intent.getStringExtra("deviceCommand");

                // Command and device name are required; room and floor only narrow the search when
                // given.
                if (command != null && devicename != null) {

                    Log.e("广播控制设备", "floor:" + floor +
                            "  roomname:" + roomname +
                            "   devicename:" + devicename + "" +
                            "   command:" + command);


                    QueryBuilder<CommandInfo> commandInfoQueryBuilder;
                    // A comma list becomes an IN query, e.g. "on,off" matches commands named "on"
                    // or "off".
                    if (command.contains(",")) {
                        String[] commands = command.split(",");
                        commandInfoQueryBuilder = Application.daoSession.getCommandInfoDao().queryBuilder().where(
                                CommandInfoDao.Properties.Name.in(commands)//全名
                        );
                    } else {
                        commandInfoQueryBuilder = Application.daoSession.getCommandInfoDao().queryBuilder().where(
                                CommandInfoDao.Properties.Name.eq(command)//全名
                        );
                    }

                    Join deviceInfoJoin = commandInfoQueryBuilder.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                    // An empty device name adds no device filter, so same-named commands on every
                    // device match.
                    if (!devicename.equals("")) {
                        deviceInfoJoin.where(
                                DeviceInfoDao.Properties.Name.eq(devicename)
                        );
                    }
                    // With a room given, the room join is filtered by name and the floor filter is
                    // added only if a floor is given as well. With only a floor, both joins are
                    // added just to reach the floor name.
                    if (roomname != null && !roomname.equals("")) {
                        Join roomInfoJoin = commandInfoQueryBuilder.join(deviceInfoJoin, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                        roomInfoJoin.where(RoomInfoDao.Properties.Name.eq(roomname));

                        Join floorInfoJoin = commandInfoQueryBuilder.join(roomInfoJoin, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                        if (floor != null && !floor.equals("")) {
                            floorInfoJoin.where(
                                    FloorInfoDao.Properties.Name.eq(floor)
                            );
                        }
                    } else if (floor != null && !floor.equals("")) {
                        //按楼层查询
                        Join roomInfoJoin = commandInfoQueryBuilder.join(deviceInfoJoin, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                        Join floorInfoJoin = commandInfoQueryBuilder.join(roomInfoJoin, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                        floorInfoJoin.where(
                                FloorInfoDao.Properties.Name.eq(floor)
                        );
                    }


                    List<CommandInfo> commandInfos = commandInfoQueryBuilder.list();
                    if (commandInfos.size() > 0) {
                        ControllDeviceUtil service = null;
                        for (int i = 0; i < commandInfos.size(); i++) {
                            // Each command's device is fetched by its deviceid, and get(0)
                            // requires that row to exist.
                            List<DeviceInfo> deviceInfoList = Application.daoSession.getDeviceInfoDao().queryBuilder().where(
                                    DeviceInfoDao.Properties.Id.eq(commandInfos.get(i).getDeviceid())
                            ).list();
                            // Same pattern as scenes: the first pair goes to the constructor and
                            // later ones to executeCommand. There is no try here, so an exception
                            // ends the loop before the update broadcast.
                            if (service == null) {
                                service = new ControllDeviceUtil(deviceInfoList.get(0), commandInfos.get(i), null);
                            } else {
                                service.executeCommand(deviceInfoList.get(0), commandInfos.get(i));
                            }
                        }
                        Intent intent1 = new Intent("yjy.smarthome.updatedevicestate");
                        Application.application.sendBroadcast(intent1);
                    }
                }
                break;
            }
            case "com.solnodor.485_change": {
                String type = intent.getStringExtra("type");
                Log.e("485设置", "485type:" + type);
                // When the port utility has not been created, the type is only logged.
                if (Application.mAndroidportUtil != null) {
                    Application.mAndroidportUtil.set485ID(type);
                }
                break;
            }


            // The action string is matched exactly as written. All work happens only while the
            // service is not running: it is started, then VOICETEXT, if present, is handled on the
            // cached pool.
            case "com,yjy.voiceassistant.change": {
                if (!serialportService.isrun) {
                    Intent service = new Intent(context, serialportService.class);
                    service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(service);
                    Application.poolExecutorcach.execute(() -> {

                        if (intent.hasExtra("VOICETEXT")) {
                            try {
                                // The class lock keeps speech handling one at a time across all
                                // receiver instances.
                                synchronized (speechhandler.class) {

                                    mspeechhandler.HandlerSpeechMessages(intent.getStringExtra("VOICETEXT"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                break;
            }

            case "com.sylanor.voiceassistant.speechReady":
                // The four uploads run in this order on one pool thread, each with a null
                // argument.
                Application.poolExecutorcach.execute(() -> {
                    Constant.uploadsyncscene(null);
                    Constant.uploadsyncroom(null);
                    Constant.uploadsyncaction(null);
                    Constant.uploadsync(null);
                });


                break;


        }

    }


}

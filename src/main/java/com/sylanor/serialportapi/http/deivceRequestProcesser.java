/*
 * Serves an HTTP API over the floor, room, device, command, manual scene and automatic scene
 * tables, plus database backup and restore. isRequest only filters by method and exact path, and
 * doResponse has a case for every path that isRequest accepts. GET paths read greenDAO tables
 * through the shared Application.daoSession and answer with JSON. POST paths parse one JSON object
 * from the files entry postData, write through the same session and reply with a small result
 * object. Outcomes are mostly reported in the body with HTTP 200, so clients must read the result
 * field rather than the status.
 */
package com.sylanor.serialportapi.http;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneExcuteDao;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.AutoSceneTrigeDao;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.utils.BackupAndRestore;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.adddevicecommand485;
import com.sylanor.serialportapi.utils.adddevicecommandUDP;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state. Apart from the Context, every read and write goes through the static
 * Application.daoSession, so all requests share that session and its entity cache.
 */
public class deivceRequestProcesser implements RequestProcesser {

    /**
     * Used only by the three backup and restore operations, which pass it to BackupAndRestore.
     */
    private Context context;

    /**
     * The Context is stored as given and not checked, so a null only shows up when a backup or
     * restore path hands it to BackupAndRestore.
     */
    public deivceRequestProcesser(Context context) {
        this.context = context;
    }

    /**
     * Decides by method and exact path string alone, without reading params or body. Matching is
     * exact and case-sensitive: "/getfloors/" is accepted for GET, while "/getfloors" without the
     * trailing slash returns false, and so does "/getfloors/add" sent as GET.
     */
    @Override
    public boolean isRequest(NanoHTTPD.IHTTPSession session, String uri) {
        if (session.getMethod() == NanoHTTPD.Method.GET) {
            switch (uri) {
                // GET paths list a table, list rows filtered by a query parameter, or run a backup
                // action. Only /backup/restore replaces the stored data.
                case "/getscenes/":
                case "/getrooms/":
                case "/getfloors/":
                case "/getdeivces/":
                case "/getcommand/":
                case "/getscenecommand/":
                case "/getallcommand/":
                case "/getautoscenecmdtrige/":
                case "/getautoscenecmdexcute/":
                case "/getautoscenes/":
                // The download path names one fixed file, so any other file name under
                // /backup/download/ is rejected.
                case "/backup/download/smartcontroll-db.bak":
                case "/backup/backupdata":
                case "/backup/restore":
                    return true;
            }
        } else if (session.getMethod() == NanoHTTPD.Method.POST) {
            switch (uri) {
                case "/getfloors/add":
                case "/getfloors/edit":
                case "/getfloors/delete":
                case "/getrooms/add":
                case "/getrooms/edit":
                case "/getrooms/delete":
                case "/getdeivces/add":
                case "/getdeivces/edit":
                case "/getdeivces/changeroom":
                case "/getdeivces/delete":
                case "/getcommand/add":
                case "/getcommand/edit":
                case "/getcommand/delete":
                case "/getscenes/add":
                case "/getscenes/edit":
                case "/getscenes/delete":
                case "/getscenecommand/add":
                case "/getscenecommand/delete":
                case "/getautoscenecmdtrige/add":
                case "/getautoscenecmdtrige/delete":
                case "/getautoscenecmdexcute/add":
                case "/getautoscenes/add":
                case "/getautoscenes/edit":
                case "/getautoscenes/delete":
                case "/getautoscenecmdexcute/delete":
                case "/backup/filerestore":
                    return true;
            }
        }
        // Methods other than GET and POST, and any path not listed above, end here with false.
        return false;
    }

    /**
     * Dispatches first on method, then on exact path. For GET, values come from params; for POST,
     * params is ignored and the body is read from files. An unmatched POST path gets a 404. A GET
     * path without a case, or any other method, reaches the final return null. The GET cases catch
     * nothing, so a failing parse or query propagates out of this method.
     */
    @Override
    public NanoHTTPD.Response doResponse(NanoHTTPD.IHTTPSession session, String uri, Map<String, String> params, Map<String, String> files) {
        if (session.getMethod() == NanoHTTPD.Method.GET) {
            switch (uri) {
                case "/getautoscenecmdexcute/":
                    {
                        // autosceneid is required. When it is missing or not numeric,
                        // Long.parseLong throws NumberFormatException, and nothing here catches
                        // it.
                        String autosceneid = params.get("autosceneid");
                        // Selects the action rows whose Mainid equals the automatic scene id. For
                        // example, autosceneid=7 lists every AutoSceneExcute with Mainid 7, and an
                        // unknown id gives an empty list to serialize.
                        List<AutoSceneExcute> devices = Application.daoSession.getAutoSceneExcuteDao().queryBuilder().where(AutoSceneExcuteDao.Properties.Mainid.eq(Long.parseLong(autosceneid))).list();
                        String json = JsonUtils.createJsonString(devices);
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", json);
                    }
                // Builds the display rows by hand instead of serializing entities, so each row can
                // combine a scene-command id with names taken from four joined tables.
                case "/getscenecommand/": {
                    String sceneid = params.get("sceneid");
                    // scene id is bound as an argument instead of being concatenated into the SQL
                    Cursor commandslist = Application.daoSession.getDatabase().rawQuery("select SCENE_COMMAND_INFO._id,FLOOR_INFO.NAME AS NAME1,ROOM_INFO.NAME AS NAME2,DEVICE_INFO.NAME AS NAME3,COMMAND_INFO.NAME AS NAME from SCENE_COMMAND_INFO left join COMMAND_INFO on COMMAND_INFO._id=SCENE_COMMAND_INFO.COMMANDID" +
                            "  left join DEVICE_INFO on DEVICE_INFO._id=SCENE_COMMAND_INFO.DEVICEID" +
                            "  left join ROOM_INFO on DEVICE_INFO.ROOMID=ROOM_INFO._id" +
                            "  left join FLOOR_INFO on ROOM_INFO.FLOORID=FLOOR_INFO._id" +
                            "  where SCENE_COMMAND_INFO.SCENEID=?", new String[]{String.valueOf(sceneid)});
                    // Each output object carries only id and name. The id is the
                    // SCENE_COMMAND_INFO key, which is the value /getscenecommand/delete expects
                    // as deleteid.
                    JsonArray array = new JsonArray();
                    while (commandslist.moveToNext()) {
                        JsonObject object = new JsonObject();
                        // Columns are looked up by their SQL aliases, so renaming an alias in the
                        // query means changing these lookups as well.
                        object.addProperty("id", commandslist.getLong(commandslist.getColumnIndex("_id")));
                        // The name is the command name followed directly by the floor, room and
                        // device names, with no separator. For example, command "On", floor "F1",
                        // room "Hall" and device "Lamp" give "OnF1HallLamp".
                        object.addProperty("name", commandslist.getString(commandslist.getColumnIndex("NAME")) + (commandslist.getString(commandslist.getColumnIndex("NAME1")) +
                                commandslist.getString(commandslist.getColumnIndex("NAME2")) +
                                commandslist.getString(commandslist.getColumnIndex("NAME3"))));
                        array.add(object);
                    }
                    // The cursor is closed after every row has been copied into the array, and
                    // before the response is built from that array.
                    commandslist.close();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", array.toString());
                }
                // Lists every row of the table; no filter or ordering is applied here.
                case "/getscenes/":
                    List<SceneInfo> allscense = Application.daoSession.getSceneInfoDao().loadAll();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(allscense));
                case "/getautoscenes/":
                    List<AutoScene> autoscene = Application.daoSession.getAutoSceneDao().loadAll();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(autoscene));
                case "/getcommand/":
                    // deviceid is required and parsed as a long. For example, deviceid=3 returns
                    // the commands whose Deviceid is 3. A missing value throws out of this method,
                    // the same as autosceneid.
                    String deviceid = params.get("deviceid");
                    List<CommandInfo> commands = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(Long.parseLong(deviceid))).list();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(commands));
                // Returns the same kind of rows as /getcommand/, but for all devices.
                case "/getallcommand/":

                    List<CommandInfo> allcommands = Application.daoSession.getCommandInfoDao().loadAll();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(allcommands));
                case "/getautoscenecmdtrige/":
                    // Triggers are filtered by Mainid, the automatic scene id; for example,
                    // autosceneid=7 lists that scene's triggers. The parameter is required in the
                    // same way as for the action list.
                    String autosceneid = params.get("autosceneid");
                    List<AutoSceneTrige> autoscenetriges = Application.daoSession.getAutoSceneTrigeDao().queryBuilder().where(AutoSceneTrigeDao.Properties.Mainid.eq(Long.parseLong(autosceneid))).list();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(autoscenetriges));
                case "/getfloors/":
                    List<FloorInfo> allfloors = Application.daoSession.getFloorInfoDao().loadAll();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(allfloors));
                case "/getdeivces/":
                    List<DeviceInfo> devices = Application.daoSession.getDeviceInfoDao().loadAll();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(devices));
                case "/backup/backupdata":
                    // The export result is sent as the plain text "true" or "false" with HTTP 200,
                    // so a failed export shows only in the body.
                    boolean backdata = BackupAndRestore.exportDB(context);
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", backdata+"");
                case "/getrooms/":
                    List<RoomInfo> allrooms = Application.daoSession.getRoomInfoDao().loadAll();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JsonUtils.createJsonString(allrooms));
                case "/backup/download/smartcontroll-db.bak":
                    // Resolves to smartcontroll-db.bak at the root of external storage; this is
                    // the only file this path can serve.
                    String filename = String.format("%s.bak", "smartcontroll-db");
                    File file = new File(Environment.getExternalStorageDirectory(),filename);
                    // When the file is absent, the reply is a 404 with a message telling the user
                    // to make a backup before downloading.
                    if(!file.exists()){
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "没找到备份文件，请备份后再下载");
                    }
                    try {

                        // The stream is not closed here, because the response reads from it while
                        // sending the body after this method returns.
                        InputStream stream = new FileInputStream(file);
                        // The length comes from stream.available(), which for a newly opened
                        // FileInputStream on a regular file is normally its size. The content type
                        // comes from NanoHTTPD's extension lookup, with a utf-8 charset appended.
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,NanoHTTPD.getMimeTypeForFile(file.getName()) + "; charset=utf-8",stream,stream.available());
                    } catch (Exception e) {
                        // Any failure while opening the file is reported with the same 404 text
                        // used for unknown POST paths.
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
                    }
                // Restores from the default location that BackupAndRestore uses, and returns
                // "true" or "false" as plain text.
                case "/backup/restore":
                    boolean restdata = BackupAndRestore.importDB(context);
                    // On success, clearing the session drops greenDAO's cached entities, so later
                    // loads read the restored rows instead of objects cached from the old
                    // database.
                    if (restdata) Application.daoSession.clear();
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", restdata+"");
                // Leaves the switch and falls through to the final return null.
                default:
                    break;

            }
        } else if (session.getMethod() == NanoHTTPD.Method.POST) {
            // Starts as an empty object so the cases can call get even without a body. A missing
            // field then yields null, and the getAs call on it throws inside the case's try, which
            // produces a fail result.
            JsonObject postjsonobject = new JsonObject();
            try {
                // The JSON body is taken from files under the key postData; if that key is absent,
                // the empty object stays in place.
                if(files.size()>0&&files.containsKey("postData"))
                postjsonobject = new JsonParser().parse(files.get("postData")).getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every POST case except /backup/filerestore and the default builds its reply in this
            // object. The result is "ok", a "fail " message, or, for the cases that add links, a
            // notice that the command is already in the scene.
            JsonObject object;
            switch (uri) {
                // floornum must be an integer and floorname is trimmed. For example,
                // {"floornum":2,"floorname":" Second "} saves floor 2 named "Second".
                case "/getfloors/add":
                    {
                        object = new JsonObject();
                        try {
                            int floornum = postjsonobject.get("floornum").getAsInt();
                            String floorname = postjsonobject.get("floorname").getAsString().trim();
                            FloorInfo floorInfo = new FloorInfo();
                            floorInfo.setName(floorname);
                            floorInfo.setFloor(floornum);
                            // greenDAO's save inserts or updates depending on the entity's key. No
                            // key is set on this new FloorInfo, so it is inserted.
                            Application.daoSession.getFloorInfoDao().save(floorInfo);
                            object.addProperty("result", "ok");
                        } catch (Exception e) {
                            e.printStackTrace();
                            object.addProperty("result", "fail " + e.getMessage());
                        }
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                    }
                // All five fields are required strings and are trimmed before saving; if one is
                // missing, nothing is inserted and the reply is fail. The receive text is read
                // from the key recevicommand.
                case "/getcommand/add":
                {
                    object = new JsonObject();
                    try {
                        long cmddeviceid = postjsonobject.get("cmddeviceid").getAsLong();
                        String commandname = postjsonobject.get("commandname").getAsString().trim();
                        String commandtype = postjsonobject.get("commandtype").getAsString().trim();
                        String sendcommand = postjsonobject.get("sendcommand").getAsString().trim();
                        String recevicommand = postjsonobject.get("recevicommand").getAsString().trim();


                        CommandInfo commandInfo = new CommandInfo();
                        commandInfo.setName(commandname);
                        commandInfo.setDeviceid(cmddeviceid);
                        commandInfo.setType(commandtype);
                        commandInfo.setRecevicommand(recevicommand);
                        commandInfo.setSendcommand(sendcommand);
                        // The command is tied to its device only through the cmddeviceid number;
                        // this case does not check that the device exists.
                        Application.daoSession.getCommandInfoDao().save(commandInfo);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Removes one trigger row by its primary key.
                case "/getautoscenecmdtrige/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        // A key with no matching row still answers ok, since the delete simply
                        // affects no rows.
                        Application.daoSession.getAutoSceneTrigeDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Moves a device to another room by rewriting its Roomid. The roomid is not
                // checked against existing rooms.
                case "/getdeivces/changeroom":
                {
                    object = new JsonObject();
                    try {
                        long  deviceid = postjsonobject.get("deviceid").getAsLong();
                        long  roomid = postjsonobject.get("roomid").getAsLong();
                        // load returns null for an unknown deviceid, so setRoomid throws, nothing
                        // is written, and the reply is fail.
                        DeviceInfo device = Application.daoSession.getDeviceInfoDao().load(deviceid);
                        device.setRoomid(roomid);
                        // greenDAO's update writes back every column of the loaded entity, not
                        // only Roomid.
                        Application.daoSession.getDeviceInfoDao().update(device);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Restores from an uploaded file instead of the default location. This case
                // ignores the JSON body and answers with its own {"success":...} object.
                case "/backup/filerestore":
                {
                    boolean success = false;
                    // The upload field named file maps to a temporary path; when no such field was
                    // sent, the value is null.
                    String temppath = files.get("file");
                    // Logs the path at error level under the tag backup, printing null when it is
                    // absent.
                    Log.e("backup",String.valueOf(temppath));
                    // With no path, the import is skipped and success stays false.
                    if (!TextUtils.isEmpty(temppath)) {
                         success = BackupAndRestore.importDB(context,temppath);
                         // As with the GET restore, a successful import clears the cached entities
                         // so they are reloaded from the restored data.
                         if (success) Application.daoSession.clear();
                    }
                    // The HTTP status is 200 either way; for example, a failed import yields
                    // {"success":false}.
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", "{\"success\":" + (success ? "true" : "false") + "}");
                }
                // Links a device command to an automatic scene as a trigger. The sceneid field
                // here is the automatic scene id, which is stored as Mainid.
                case "/getautoscenecmdtrige/add":
                    {
                        object = new JsonObject();
                        try {
                            long sceneid = postjsonobject.get("sceneid").getAsLong();
                            long cmdid = postjsonobject.get("commandid").getAsLong();
                            long deviceid = postjsonobject.get("deviceid").getAsLong();
                            // A row with the same command, scene and device counts as a duplicate.
                            // Posting the same triple twice stores one trigger, and the second
                            // call answers with the already-in-scene notice instead of ok.
                            List<AutoSceneTrige> auto = Application.daoSession.getAutoSceneTrigeDao().queryBuilder().where(AutoSceneTrigeDao.Properties.Commandid.eq(cmdid), AutoSceneTrigeDao.Properties.Mainid.eq(sceneid), AutoSceneTrigeDao.Properties.Deviceid.eq(deviceid)).list();
                            if (auto != null && auto.size() > 0) {
                                object.addProperty("result", "该指令已经在场景下");
                            } else {
                                // Both lookups must find a row. A null command or device makes the
                                // name building below throw, and the reply is fail with nothing
                                // saved.
                                CommandInfo cmd = Application.daoSession.getCommandInfoDao().load(cmdid);
                                DeviceInfo device = Application.daoSession.getDeviceInfoDao().load(deviceid);
                                AutoSceneTrige autoSceneTrige = new AutoSceneTrige();

                                autoSceneTrige.setMainid(sceneid);
                                // Names are copied into the trigger when it is created; for
                                // example, device "Lamp" with command "On" gives the trigger name
                                // "LampOn". Later renames of the device or command do not change
                                // these copies in this code.
                                autoSceneTrige.setTrigename(device.getName() + cmd.getName());
                                // Every trigger created by this path gets type 1.
                                autoSceneTrige.setType(1);
                                autoSceneTrige.setCommandname(cmd.getName());
                                autoSceneTrige.setCommandid(cmd.getId());
                                autoSceneTrige.setDeviceid(device.getId());
                                autoSceneTrige.setDevicename(device.getName());
                                autoSceneTrige.setDevicetype(device.getType());
                                Application.daoSession.getAutoSceneTrigeDao().save(autoSceneTrige);
                                object.addProperty("result", "ok");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            object.addProperty("result", "fail " + e.getMessage());
                        }
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                    }
                // Renames an automatic scene. The name is stored untrimmed, unlike in
                // /getautoscenes/add.
                case "/getautoscenes/edit":
                    {
                        object = new JsonObject();
                        try {
                            long autoscenesid = postjsonobject.get("autoscenesid").getAsLong();
                            String autoscenename = postjsonobject.get("autoscenename").getAsString();
                            // An unknown autoscenesid makes load return null, so setName throws
                            // and the reply is fail.
                            AutoScene autoSceneTrige = Application.daoSession.getAutoSceneDao().load(autoscenesid);
                            autoSceneTrige.setName(autoscenename);
                            Application.daoSession.getAutoSceneDao().update(autoSceneTrige);
                            object.addProperty("result", "ok");
                        } catch (Exception e) {
                            e.printStackTrace();
                            object.addProperty("result", "fail " + e.getMessage());
                        }
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                    }
                // Adds a command to a manual scene, using the same command, scene and device
                // triple as the trigger case for the duplicate test.
                case "/getscenecommand/add":
                    {
                        object = new JsonObject();
                        try {
                            long sceneid = postjsonobject.get("sceneid").getAsLong();
                            long cmdid = postjsonobject.get("commandid").getAsLong();
                            long deviceid = postjsonobject.get("deviceid").getAsLong();
                            // Unlike the trigger case, the command and device are never loaded, so
                            // ids that match no rows are stored as given.
                            List<SceneCommandInfo> auto = Application.daoSession.getSceneCommandInfoDao().queryBuilder().where(SceneCommandInfoDao.Properties.Commandid.eq(cmdid), SceneCommandInfoDao.Properties.Sceneid.eq(sceneid), SceneCommandInfoDao.Properties.Deviceid.eq(deviceid)).list();
                            if (auto != null && auto.size() > 0) {
                                object.addProperty("result", "该指令已经在场景下");
                            } else {
                                SceneCommandInfo autoSceneTrige = new SceneCommandInfo();
                                autoSceneTrige.setSceneid(sceneid);
                                autoSceneTrige.setCommandid(cmdid);
                                autoSceneTrige.setDeviceid(deviceid);
                                // Every link created here carries the remark "model".
                                autoSceneTrige.setRemark("model");
                                Application.daoSession.getSceneCommandInfoDao().save(autoSceneTrige);
                                object.addProperty("result", "ok");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            object.addProperty("result", "fail " + e.getMessage());
                        }
                        return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                    }


                // Deletes only the SceneInfo row by key; nothing here touches the scene's
                // SceneCommandInfo links.
                case "/getscenes/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getSceneInfoDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Deletes the room by key; devices whose Roomid points at it are not changed here.
                case "/getrooms/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getRoomInfoDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Renames a device. The key is read from deviceid and the new name from
                // devicename, and the name is stored untrimmed.
                case "/getdeivces/edit":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deviceid").getAsLong();
                        String name = postjsonobject.get("devicename").getAsString();
                        // An unknown deviceid loads null, so the rename throws and the reply is
                        // fail.
                        DeviceInfo device = Application.daoSession.getDeviceInfoDao().load(delid);
                        device.setName(name);
                        Application.daoSession.getDeviceInfoDao().update(device);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Removes a command by key; scene links and automatic-scene rows that refer to it
                // are not touched here.
                case "/getcommand/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getCommandInfoDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // deleteid is the SCENE_COMMAND_INFO key, which is the id /getscenecommand/
                // returns for each row.
                case "/getscenecommand/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getSceneCommandInfoDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Removes one action row of an automatic scene by its key.
                case "/getautoscenecmdexcute/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getAutoSceneExcuteDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Adds a room under floorid. The room and position names are trimmed but sorttext
                // is not, and a room sync is queued after saving.
                case "/getrooms/add":
                    object = new JsonObject();
                    try {
                        Long floorid = postjsonobject.get("floorid").getAsLong();
                        String roomname = postjsonobject.get("roomname").getAsString().trim();
                        String positionname = postjsonobject.get("positionname").getAsString().trim();
                        String sorttext = postjsonobject.get("sorttext").getAsString();
                        // An empty sorttext means sort 0; otherwise it must be a plain integer.
                        // For example, "5" gives 5, while " 5" or "x" throws
                        // NumberFormatException, so no room is saved and the reply is fail.
                        int sort = sorttext.isEmpty() ? 0 : Integer.parseInt(sorttext);
                        RoomInfo room = new RoomInfo();
                        room.setFloorid(floorid);
                        room.setName(roomname);
                        room.setPosition(positionname);
                        room.setSort(sort);
                        Application.daoSession.getRoomInfoDao().save(room);
                        // The upload runs later on the shared cached pool. The reply does not wait
                        // for it, and a failure there does not reach this response.
                        Application.poolExecutorcach.execute(() -> Constant.uploadsyncroom(null));
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                // Renames a manual scene and sets its icon field to the same text, as
                // /getscenes/add does.
                case "/getscenes/edit":
                {
                    object = new JsonObject();
                    try {
                        long scenesid = postjsonobject.get("scenesid").getAsLong();
                        String scenename = postjsonobject.get("scenename").getAsString();
                        SceneInfo auto = Application.daoSession.getSceneInfoDao().load(scenesid);
                        auto.setScenename(scenename);
                        auto.setSceneico(scenename);
                        Application.daoSession.getSceneInfoDao().update(auto);
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Replaces the name, send text and receive text, all trimmed. The command's type
                // and device stay as stored.
                case "/getcommand/edit":
                {
                    object = new JsonObject();
                    try {
                        long commandid = postjsonobject.get("commandid").getAsLong();
                        String commandname = postjsonobject.get("commandname").getAsString().trim();
                        String sendcommand = postjsonobject.get("sendcommand").getAsString().trim();
                        String receivecommand = postjsonobject.get("recevicommand").getAsString().trim();
                        // An unknown commandid loads null, so the first setter throws and the
                        // reply is fail.
                        CommandInfo cmd = Application.daoSession.getCommandInfoDao().load(commandid);
                        cmd.setName(commandname);
                        cmd.setRecevicommand(receivecommand);
                        cmd.setSendcommand(sendcommand);
                        Application.daoSession.getCommandInfoDao().update(cmd);
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Renames a floor. The floor number is left unchanged and the name is stored
                // untrimmed.
                case "/getfloors/edit":
                {
                    object = new JsonObject();
                    try {
                        long floorid = postjsonobject.get("floorid").getAsLong();
                        String floorname = postjsonobject.get("floorname").getAsString();
                        FloorInfo floor = Application.daoSession.getFloorInfoDao().load(floorid);
                        floor.setName(floorname);
                        Application.daoSession.getFloorInfoDao().update(floor);
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Removes a floor by key; its rooms keep their Floorid values here.
                case "/getfloors/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getFloorInfoDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Adds an action to an automatic scene. The type field decides whether commandid
                // refers to a device command (type 1) or a manual scene (type 2).
                case "/getautoscenecmdexcute/add":
                {
                    object = new JsonObject();
                    try {
                        long sceneid = postjsonobject.get("sceneid").getAsLong();
                        long cmdid = postjsonobject.get("commandid").getAsLong();
                        long deviceid = postjsonobject.get("deviceid").getAsLong();
                        int type = postjsonobject.get("type").getAsInt();
                        // A type other than 1 or 2 matches neither case. Nothing is saved, and the
                        // reply is the empty object {} with no result field.
                        switch (type) {
                            case 1: {
                                // For type 1, the duplicate test uses command, scene and device,
                                // as in the trigger case.
                                List<AutoSceneExcute> auto = Application.daoSession.getAutoSceneExcuteDao().queryBuilder().where(AutoSceneExcuteDao.Properties.Cmdorsenceid.eq(cmdid), AutoSceneExcuteDao.Properties.Mainid.eq(sceneid), AutoSceneExcuteDao.Properties.Deviceid.eq(deviceid), AutoSceneExcuteDao.Properties.Type.eq(1)).list();
                                if (auto != null && auto.size() > 0) {
                                    object.addProperty("result", "该指令已经在场景下");
                                    // This break ends only the inner type switch; control then
                                    // continues to the return below.
                                    break;
                                } else {
                                    CommandInfo cmd = Application.daoSession.getCommandInfoDao().load(cmdid);
                                    DeviceInfo device = Application.daoSession.getDeviceInfoDao().load(deviceid);
                                    AutoSceneExcute autoSceneExcute = new AutoSceneExcute();
                                    autoSceneExcute.setMainid(sceneid);
                                    autoSceneExcute.setExcutename(device.getName() + cmd.getName());
                                    autoSceneExcute.setType(1);
                                    autoSceneExcute.setCmdorsencename(cmd.getName());
                                    autoSceneExcute.setCmdorsenceid(cmd.getId());
                                    autoSceneExcute.setDeviceid(device.getId());
                                    autoSceneExcute.setDevicename(device.getName());
                                    autoSceneExcute.setDevicetype(device.getType());
                                    Application.daoSession.getAutoSceneExcuteDao().save(autoSceneExcute);
                                    object.addProperty("result", "ok");
                                    break;
                                }
                            }
                            // For type 2, commandid is loaded as a SceneInfo key, so the same
                            // field carries a manual scene id.
                            case 2: {
                                // Type 2 duplicates are matched on the manual scene and the
                                // automatic scene only, not the device. For example, adding manual
                                // scene 4 to automatic scene 9 twice stores one row, whatever
                                // deviceid is sent.
                                List<AutoSceneExcute> auto = Application.daoSession.getAutoSceneExcuteDao().queryBuilder().where(AutoSceneExcuteDao.Properties.Cmdorsenceid.eq(cmdid), AutoSceneExcuteDao.Properties.Mainid.eq(sceneid), AutoSceneExcuteDao.Properties.Type.eq(2)).list();
                                if (auto != null && auto.size() > 0) {
                                    object.addProperty("result", "该指令已经在场景下");
                                    break;
                                } else {
                                    // An unknown scene id loads null and the name copy below
                                    // throws, giving a fail reply. Scene actions get no device
                                    // fields.
                                    SceneInfo sceneInfo = Application.daoSession.getSceneInfoDao().load(cmdid);
                                    AutoSceneExcute autoSceneExcute = new AutoSceneExcute();
                                    autoSceneExcute.setMainid(sceneid);
                                    autoSceneExcute.setExcutename(sceneInfo.getScenename());
                                    autoSceneExcute.setType(2);
                                    autoSceneExcute.setCmdorsencename(sceneInfo.getScenename());
                                    autoSceneExcute.setCmdorsenceid(sceneInfo.getId());
                                    Application.daoSession.getAutoSceneExcuteDao().save(autoSceneExcute);
                                    object.addProperty("result", "ok");
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                case "/getrooms/edit":
                {
                    object = new JsonObject();
                    try {
                        long roomid = postjsonobject.get("roomid").getAsLong();
                        String roomname = postjsonobject.get("roomname").getAsString();
                        RoomInfo room = Application.daoSession.getRoomInfoDao().load(roomid);
                        room.setName(roomname);
                        Application.daoSession.getRoomInfoDao().update(room);
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }

            // Creates a device, queues a device sync, and then may generate the device's commands
            // depending on its control mode.
            case "/getdeivces/add":
                {
                    object = new JsonObject();
                    DeviceInfo device;
                    try {
                        String brandstring = postjsonobject.get("brandstring").getAsString().trim();
                        String devicename = postjsonobject.get("devicename").getAsString().trim();
                        String devicemode = postjsonobject.get("devicemode").getAsString().trim();
                        String controllmode = postjsonobject.get("controllmode").getAsString().trim();
                        String devicetype = postjsonobject.get("devicetype").getAsString().trim();
                        String sorttext = postjsonobject.get("sorttext").getAsString();
                        // Follows the same rule as rooms: an empty sorttext gives 0, and anything
                        // else must parse as an int.
                        int sort = sorttext.isEmpty() ? 0 : Integer.parseInt(sorttext);

                        String groupidtext = postjsonobject.get("groupidtext").getAsString().trim();
                        String roomidtext = postjsonobject.get("roomidtext").getAsString().trim();
                        String ipaddress = postjsonobject.get("ipaddress").getAsString().trim();
                        String porttext = postjsonobject.get("porttext").getAsString().trim();

                        // roomid must contain a dash, with the room key after the first dash. For
                        // example, "room-12" gives 12, "12" throws ArrayIndexOutOfBoundsException,
                        // and "a-b-12" tries to parse "b". Any of these failures gives fail before
                        // anything is saved.
                        String roomido = postjsonobject.get("roomid").getAsString();
                        device = new DeviceInfo();
                        device.setRoomid(Long.parseLong(roomido.split("-")[1]));
                        device.setMaker(brandstring);
                        device.setName(devicename);
                        device.setMode(devicemode);
                        device.setType(devicetype);
                        device.setSort(sort);
                        device.setRS_groupid(groupidtext);
                        device.setRS_roomid(roomidtext);
                        device.setControllmode(controllmode);
                        device.setPort(porttext);
                        device.setIpaddress(ipaddress);
                        // The device is saved before the sync and the command builders run. An
                        // exception after this point still replies fail, but the new device row
                        // stays in the table.
                        Application.daoSession.getDeviceInfoDao().save(device);
                        // The lambda queries the full device list when the task runs, not when it
                        // is queued, so it sees whatever devices exist at that moment.
                        Application.poolExecutorcach.execute(() -> Constant.uploadsync(Application.daoSession.getDeviceInfoDao().queryBuilder().list()));

                        // Command generation depends on exact, case-sensitive string matches.
                        // Control mode "485" always takes the first branch. The UDP builder runs
                        // only when the maker, control mode "UDP" and one of two device types all
                        // match. Any other device is saved without generated commands.
                        if (device.getControllmode().equals("485")){
                            new adddevicecommand485(device);
                        }else if(device.getMaker().equals("亿佳音")&&device.getControllmode().equals("UDP")&&(device.getType().equals("窗帘")||device.getType().equals("开关"))){
                            //UDP协议
                            new adddevicecommandUDP(device);
                        }
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // New automatic scenes get enable 1 and type 0; only the name comes from the body.
                case "/getautoscenes/add":
                {
                    object = new JsonObject();
                    try {
                        String autoscenename = postjsonobject.get("autoscenename").getAsString().trim();
                        AutoScene autoScene = new AutoScene();
                        autoScene.setEnable(1);
                        autoScene.setType(0);
                        autoScene.setName(autoscenename);
                        Application.daoSession.getAutoSceneDao().save(autoScene);
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Deletes a device by key; its commands and scene links are not touched here.
                case "/getdeivces/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getDeviceInfoDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Deletes an automatic scene by key; its trigger and action rows, linked by
                // Mainid, are not touched here.
                case "/getautoscenes/delete":
                {
                    object = new JsonObject();
                    try {
                        long delid = postjsonobject.get("deleteid").getAsLong();
                        Application.daoSession.getAutoSceneDao().deleteByKey(delid);
                        object.addProperty("result", "ok");

                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Creates a manual scene whose icon field repeats the name, with an empty subtitle
                // and remark and sort 0.
                case "/getscenes/add":
                {
                    object = new JsonObject();
                    try {
                        String scenename = postjsonobject.get("scenename").getAsString().trim();
                        SceneInfo device = new SceneInfo();
                        device.setScenename(scenename);
                        device.setSceneico(scenename);
                        device.setSubtitle("");
                        device.setRemark("");
                        device.setSort(0);
                        Application.daoSession.getSceneInfoDao().save(device);
                        object.addProperty("result", "ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                        object.addProperty("result", "fail " + e.getMessage());
                    }
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", object.toString());
                }
                // Any POST path without a case gets a 404 plain-text reply.
                default:
                    return RemoteServer.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
            }
        }
        // Reached only for GET paths without a case and for methods other than GET and POST; the
        // caller receives null instead of a response.
        return null;
    }
}

/*
 * Turns a structured voice-skill message into smart-home actions and relays recognized speech to
 * two speech services. handlerMsg is the entry point. When either speech service is bound, it
 * first schedules a background task that fetches the latest recognition text and passes it to
 * controllbyTQ and then controllbyZLSD. It then parses the JSON message and either runs matching
 * scenes, or maps the intent and slot fields to command names, finds matching commands through
 * greenDAO joins on devices and rooms, and executes them through one ControllDeviceUtil. All
 * shared state lives in Application's static services, DAO session and executor.
 */
package com.sylanor.serialportapi.services;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RemoteException;
import android.util.Log;

import com.erazhilian.provider.EraZLSpeakService;
import com.tijio.voicerobot.IVoiceControlInterface;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only field is the Runnable that handlerMsg submits, so every call reuses the same task
 * object.
 */
public class duiSpeechHandler {

    /**
     * Sends recognized text to the voice-control AIDL service and acts on its JSON reply: it may
     * pause local playback and speaks back the reply's "text" field. Every failure is caught and
     * printed, so callers never see an exception.
     */
    public void controllbyTQ(String result){

        if(Application.getiVoiceAidlInterface() != null){
            // Locking on the service object means any other code that synchronizes on the same
            // object cannot overlap with this remote call.
            synchronized (Application.getiVoiceAidlInterface()){
                try {
                    // Empty text is never forwarded. A null result throws at this equals call and
                    // is caught by the generic Exception handler below.
                    if(!result.equals("")){
                        String response = Application.getiVoiceAidlInterface().voiceControl(result);
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.optString("result").equals("1")){
                            // Only a successful reply, with "result" equal to "1", acts. If the
                            // phrase contains 离家 (leaving home), playback is told not to resume by
                            // broadcast and the app's music player is paused.
                            if(result.contains("离家")){
                                Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent);
                                // After pausing, audio focus on STREAM_MUSIC is requested with no
                                // listener and duration hint 1, which is AUDIOFOCUS_GAIN, so other
                                // players that honour focus also stop.
                                Application.getmusicplayer().pause();

                                ((AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, 1);
                            }
                            // optString yields "" when the key is missing, so nothing is spoken
                            // unless the service returned reply text.
                            String speak = jsonObject.optString("text");
                            if(!speak.isEmpty()){
                                Constant.speakText(speak);
                            }
                        }
                        // The raw reply is logged whether or not the result was "1".
                        Log.e("TQ接口",response);
                    }
                }catch (RemoteException e) {
                    e.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            // With no bound service the text is dropped and only an error is logged.
            Log.e("TQ接口","TQ speakService == null");
        }
    }

    /**
     * Forwards the same recognized text to the second speech service for it to speak. Unlike
     * controllbyTQ, there is no reply to parse, and errors are only printed.
     */
    public void controllbyZLSD(String result){

        if(Application.getEraZLSpeakService() != null){
            // Holds the service object's monitor so that calls from different pool threads reach
            // this service one at a time.
            synchronized (Application.getEraZLSpeakService()){
                try {
                    if(!result.equals("")){
                        Application.getEraZLSpeakService().speak(result);

                    }
                }catch (RemoteException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            Log.e("ZLSD接口","ZLSD speakService == null");
        }
    }

    /**
     * Handles one skill message and returns a status string. It returns "errId=0" when a speech
     * service is bound or at least one device command matched, and otherwise "errId=1$count=0".
     * Scene requests never change the status themselves.
     */
    public String handlerMsg(String msgContent){
        // This default survives when no speech service is bound and the message is unparsable,
        // names a scene, or matches no commands.
        String messageResult = "errId=1$count=0";
        try{
            if (Application.getiVoiceAidlInterface() != null || Application.getEraZLSpeakService() != null){

                // The recognition relay runs on the pool no matter what msgContent holds. A JSON
                // error below therefore still returns "errId=0" when a service is bound.
                Application.poolExecutorcach.execute(runnable);
                messageResult = "errId=0";
            }
            JSONObject jsonObject = new JSONObject(msgContent);
            // A skill named 场景 (scene) bypasses the command lookup. The word 场景 is stripped from
            // "mode" so that, for example, "回家场景" searches for "回家".
            if (jsonObject.optString("skillName").equals("场景")){
                String mode = jsonObject.optString("mode").replace("场景","");
                // A scene matches when its name contains the mode text or when any of its three
                // subtitles equals the mode exactly.
                List<SceneInfo> sceneinfolist = Application.daoSession.getSceneInfoDao().queryBuilder().whereOr(SceneInfoDao.Properties.Scenename.like("%" + mode + "%"),SceneInfoDao.Properties.Subtitle1.eq(mode),SceneInfoDao.Properties.Subtitle2.eq(mode),SceneInfoDao.Properties.Subtitle3.eq(mode)).list();
                // With an empty mode the LIKE pattern becomes "%%" and matches every scene, so the
                // empty check stops all scenes from running.
                if (!mode.isEmpty() && sceneinfolist.size() > 0){
                    ControllDeviceUtil controllDeviceUtil = null;
                    for (int i = 0; i < sceneinfolist.size(); i++) {
                        // The first matching scene is passed to the ControllDeviceUtil
                        // constructor. Every later match goes to executeScene on that same
                        // instance.
                        if (controllDeviceUtil == null)
                            controllDeviceUtil = new ControllDeviceUtil(sceneinfolist.get(i), null);
                        else
                            controllDeviceUtil.executeScene(sceneinfolist.get(i));
                    }
                }
            }else {
                // Each slot is read with optString, so absent keys become "", and the checks below
                // test for emptiness rather than null.
                String intent = jsonObject.optString("intent");//意图
                String operate = jsonObject.optString("operate");//操作
                String object = jsonObject.optString("object");//目标
                String mode = jsonObject.optString("mode");//模式
                String deviceType = jsonObject.optString("deviceType");//设备类型
                String deviceName = jsonObject.optString("deviceName");//设备名称
                String subDevice = jsonObject.optString("subDevice");//子设备
                String location = jsonObject.optString("location");//地点
                String number = jsonObject.optString("number");//数量
                String date = jsonObject.optString("date");//日期
                String duration = jsonObject.optString("duration");//时长
                String time = jsonObject.optString("time");//时间
                String startTime = jsonObject.optString("startTime");//起始时间
                String endTime = jsonObject.optString("endTime");//结束时间

                // Each intent rewrites operate into a command name, or a comma-separated list of
                // candidate names, and sets object to the device name or type used to filter
                // devices below.
                switch (intent){
                    case "设备控制":{
                        // A named mode becomes the command name itself, minus the word 模式 (mode).
                        // For example, "睡眠模式" looks up commands named "睡眠".
                        if (!mode.isEmpty()){
                            operate = mode.replace("模式","");
                        }else {
                            // 未指定目标和子设备时使用的候选命令名
                            String operateNames;
                            // Builds fallback command names for when the utterance names neither a
                            // target nor a sub-device. Unknown verbs fall back to "", which only
                            // matches commands with an empty name.
                            switch (operate){
                                case "继续":
                                case "切换":
                                case  "设置":{
                                    operateNames = operate;
                                    break;
                                }
                                case "打开":
                                case  "关闭":{
                                    // For example, "打开" (open) with no target searches for
                                    // commands named 打开, 开关 (switch) or 电源 (power).
                                    operateNames = operate + ",开关,电源";
                                    break;
                                }
                                case "取消":{
                                    operateNames = "关闭,开关";
                                    break;
                                }
                                case "暂停":
                                case "停止":{
                                    operateNames = "停止,暂停";
                                    break;
                                }
                                default:{
                                    operateNames = "";
                                    break;
                                }
                            }

                            // Target wins over sub-device, and the verb is prefixed. For example,
                            // operate "打开" with object "灯光" looks up the single name "打开灯光". The
                            // candidate list is used only when both are empty.
                            if (!object.isEmpty()){
                                operate = operate + object;
                            }else if (!subDevice.isEmpty()){
                                operate = operate + subDevice;
                            }else {
                                operate = operateNames;
                            }
                        }
                        // Device control always filters by the spoken device name, which may be
                        // "", leading to the broad type-based match below.
                        object = deviceName;
                        break;
                    }
                    // Only the first non-empty parameter is used, checked in this order:
                    // temperature, humidity, color, color temperature, wind speed, fire power,
                    // extent, angle, direction, volume, brightness. Each sets object to
                    // deviceName.
                    case "参数调节":{
                        String temperature = jsonObject.optString("temperature");//温度
                        String humidity = jsonObject.optString("humidity");//湿度
                        String windSpeed = jsonObject.optString("windSpeed");//风速
                        String firePower = jsonObject.optString("firePower");//火力
                        String extent = jsonObject.optString("extent");//幅度
                        String angle = jsonObject.optString("angle");//角度
                        String direction = jsonObject.optString("direction");//方向
                        String color = jsonObject.optString("color");//颜色
                        String volume = jsonObject.optString("volume");//音量
                        String brightness = jsonObject.optString("brightness");//亮度
                        String colorTemperature = jsonObject.optString("colorTemperature");//色温

                        if (!temperature.isEmpty()){
                            switch (temperature){
                                case "low" :{
                                    operate = "低温";
                                    break;
                                }
                                case "mid" :{
                                    operate = "中温";
                                    break;
                                }
                                case "high" :{
                                    operate = "高温";
                                    break;
                                }
                                case "min" :{
                                    operate = "最低温";
                                    break;
                                }
                                case "max" :{
                                    operate = "最高温";
                                    break;
                                }
                                case "-" :{
                                    operate = "降低温度,温度-,温度减,温度调低";
                                    break;
                                }
                                case "+" :{
                                    operate = "升高温度,温度+,温度加,温度调高";
                                    break;
                                }
                                // Numeric values keep their sign as a word. "-3" becomes "温度调低3",
                                // "+2" becomes "温度调高2", and a plain "26" becomes "26度".
                                default:{
                                    if (temperature.contains("-")){
                                        operate = "温度调低" + temperature.replace("-","");
                                    }else if (temperature.contains("+")){
                                        operate = "温度调高" + temperature.replace("+","");
                                    }else {
                                        operate = temperature + "度";
                                    }
                                    break;
                                }
                            }
                            object = deviceName;
                        }else if (!humidity.isEmpty()){
                            switch (humidity){
                                case "low":{
                                    operate = "低湿";
                                    break;
                                }
                                case "mid" :{
                                    operate = "中湿";
                                    break;
                                }
                                case "high" :{
                                    operate = "高湿";
                                    break;
                                }
                                case "min" :{
                                    operate = "最低湿度";
                                    break;
                                }
                                case "max" :{
                                    operate = "最高湿度";
                                    break;
                                }
                                case "-" :{
                                    operate = "降低湿度,湿度-,湿度减";
                                    break;
                                }
                                case "+" :{
                                    operate = "升高湿度,湿度+,湿度加";
                                    break;
                                }
                                // Percent signs are stripped, so "+10%" becomes "湿度调高10" and "60%"
                                // becomes "湿度60".
                                default:{
                                    if (humidity.contains("-"))
                                        operate = "湿度调低" + humidity.replace("-","").replace("%","");
                                    else if (humidity.contains("+"))
                                        operate = "湿度调高" + humidity.replace("+","").replace("%","");
                                    else
                                        operate = "湿度" + humidity.replace("%","");
                                    break;
                                }
                            }
                            object = deviceName;
                        }else if (!color.isEmpty()){
                            // The comma makes the lookup match both a command named 颜色 (color) and
                            // one named after the color. The color part is recovered from operate
                            // when the 颜色 command is sent.
                            operate = "颜色," + color;
                            object = deviceName;
                        }else if (!colorTemperature.isEmpty()){
                            switch (colorTemperature){
                                case "cool" :{
                                    operate = "冷色";
                                    break;
                                }
                                case "warm" :{
                                    operate = "暖色";
                                    break;
                                }
                                case "mid":{
                                    operate = "中性色";
                                    break;
                                }
                                case "-":{
                                    operate = "调低色温";
                                    break;
                                }
                                case "+":{
                                    operate = "调高色温";
                                    break;
                                }
                                // Any color-temperature value other than the five keywords clears
                                // operate, so only commands with an empty name can match.
                                default:{
                                    operate = "";
                                    break;
                                }
                            }
                            object = deviceName;
                        }else if (!windSpeed.isEmpty()){
                            switch (windSpeed){
                                case "low":{
                                    operate = "低风";
                                    break;
                                }
                                case "mid" :{
                                    operate = "中风";
                                    break;
                                }
                                case "high" :{
                                    operate = "高风";
                                    break;
                                }
                                case "min" :{
                                    operate = "最小风";
                                    break;
                                }
                                case "max" :{
                                    operate = "最大风";
                                    break;
                                }
                                case "-" :{
                                    operate = "降低风速";
                                    break;
                                }
                                case "+" :{
                                    operate = "升高风速";
                                    break;
                                }
                                // Wind speed and fire power follow the same pattern as
                                // temperature. For example, "-1" becomes "风速调低1" and "3" becomes
                                // "风速3".
                                default:{
                                    if (windSpeed.contains("-"))
                                        operate = "风速调低" + windSpeed.replace("-","");
                                    else if (windSpeed.contains("+"))
                                        operate = "风速调高" + windSpeed.replace("+","");
                                    else
                                        operate = "风速" + windSpeed;
                                    break;
                                }
                            }
                            object = deviceName;
                        }else if (!firePower.isEmpty()){
                            switch (firePower){
                                case "low" :{
                                    operate = "低火";
                                    break;
                                }
                                case "mid":{
                                    operate = "中火";
                                    break;
                                }
                                case "high" :{
                                    operate = "高火";
                                    break;
                                }
                                case "min" :{
                                    operate = "最小火";
                                    break;
                                }
                                case "max" :{
                                    operate = "最大火";
                                    break;
                                }
                                case "-" :{
                                    operate = "降低火力";
                                    break;
                                }
                                case "+" :{
                                    operate = "升高火力";
                                    break;
                                }
                                default:{
                                    if (firePower.contains("-"))
                                        operate = "火力调低" + firePower.replace("-","");
                                    else if (firePower.contains("+"))
                                        operate = "火力调高" + firePower.replace("+","");
                                    else
                                        operate = "火力" + firePower;
                                    break;
                                }
                            }

                            object = deviceName;
                        }else if (!extent.isEmpty()){
                            switch (extent){
                                case "min" :{
                                    operate = "最小幅度";
                                    break;
                                }
                                case "max" :{
                                    operate = "最大幅度";
                                    break;
                                }
                                case "-" :{
                                    operate = "降低幅度";
                                    break;
                                }
                                case "+" :{
                                    operate = "增加幅度";
                                    break;
                                }
                                default:{
                                    // A percentage extent is only understood for curtains, where
                                    // "60%" becomes "打开60%" (open 60%). For other devices it
                                    // clears operate.
                                    if (deviceType.equals("窗帘") || deviceName.equals("窗帘"))
                                        operate = "打开"+extent.replace("%","") +"%";
                                    else
                                        operate = "";
                                    break;
                                }
                            }
                            object = deviceName;
                        }else if (!angle.isEmpty()){
                            // Angle and direction values are used verbatim, with angle given the
                            // 角度 prefix, so "30" looks up "角度30".
                            operate = "角度" + angle;
                            object = deviceName;
                        }else if (!direction.isEmpty()){
                            operate = direction;
                            object = deviceName;
                        }else if (!volume.isEmpty()){
                            switch (volume){
                                case "low":{
                                    operate = "低音量";
                                    break;
                                }
                                case "mid" :{
                                    operate = "中音量";
                                    break;
                                }
                                case "high" :{
                                    operate = "高音量";
                                    break;
                                }
                                case "min" :{
                                    operate = "最低音量";
                                    break;
                                }
                                case "max" :{
                                    operate = "最高音量";
                                    break;
                                }
                                case "-" :{
                                    operate = "降低音量";
                                    break;
                                }
                                case "+" :{
                                    operate = "调高音量";
                                    break;
                                }
                                default:{
                                    if (volume.contains("-"))
                                        operate = "音量调低" + volume.replace("-","").replace("%","");
                                    else if (volume.contains("+"))
                                        operate = "音量调高" + volume.replace("+","").replace("%","");
                                    else
                                        operate = "音量" + volume.replace("%","");
                                    break;
                                }
                            }
                            object = deviceName;
                        }else if (!brightness.isEmpty()){
                            // Brightness keywords map to fixed levels: low 20, mid 50, high 80,
                            // min 0, max 100. Signed numbers become 调暗 (dim) or 调亮 (brighten) plus
                            // the magnitude.
                            switch (brightness){
                                case "low" :{
                                    operate = "亮度20";
                                    break;
                                }
                                case "mid":{
                                    operate = "亮度50";
                                    break;
                                }
                                case "high" :{
                                    operate = "亮度80";
                                    break;
                                }
                                case "min" :{
                                    operate = "亮度0";
                                    break;
                                }
                                case "max" :{
                                    operate = "亮度100";
                                    break;
                                }
                                case "-" :{
                                    operate = "调暗,调低亮度";
                                    break;
                                }
                                case "+" :{
                                    operate = "调亮,调高亮度";
                                    break;
                                }
                                default:{
                                    if (brightness.contains("-"))
                                        operate = "调暗" + brightness.replace("-","").replace("%","");
                                    else if (brightness.contains("+"))
                                        operate = "调亮" + brightness.replace("+","").replace("%","");
                                    else
                                        operate = "亮度" + brightness.replace("%","");
                                    break;
                                }
                            }
                            object = deviceName;
                        }else {
                            // A parameter-adjust message with no recognized parameter searches for
                            // commands with an empty name on the named device.
                            object = deviceName;
                            operate ="";
                        }
                        break;
                    }
                    // TV control is the only intent that keeps the raw operate and object slots
                    // instead of switching to deviceName.
                    case "电视控制":{
                        // 保留原有的操作和目标
                        break;
                    }
                    // Queries and unknown intents keep the device filter but search for commands
                    // with an empty name.
                    case "信息查询":
                    default:{
                        object = deviceName;
                        operate = "";
                        break;
                    }
                }

                QueryBuilder commandInfoQueryBuilder;
                // A comma-separated operate becomes an IN query over the split names. A single
                // name uses equality.
                if (operate.contains(",")){
                    String[] names = operate.split(",");
                    commandInfoQueryBuilder = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.in(names));
                }else {
                    commandInfoQueryBuilder = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.eq(operate));
                }

                // Joins each command to its device through the command's device id, so the device
                // conditions below filter which commands are returned.
                Join deviceInfoQueryBuilder = commandInfoQueryBuilder.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                // "all", or a missing device name, selects devices by type rather than by one
                // exact name.
                if (number.equals("all") || object.equals("")){
                    if (object.equals("电灯") || deviceType.equals("电灯")){
                        // Light requests match any of several switch or lamp types, or a device
                        // literally named 灯 (lamp).
                        deviceInfoQueryBuilder.whereOr(DeviceInfoDao.Properties.Type.eq("调光开关"),DeviceInfoDao.Properties.Type.eq("开关"),DeviceInfoDao.Properties.Type.eq("调光灯"),DeviceInfoDao.Properties.Type.eq("灯"),DeviceInfoDao.Properties.Name.eq("灯"));
                    }else if (object.equals("空调") || deviceType.contains("空调")){
                        deviceInfoQueryBuilder.whereOr(DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Name.eq("空调"));
                    }else {
                        // When the device type is known it replaces the object. When both are
                        // empty, devices with an empty type or name are matched.
                        if (object.isEmpty() || !deviceType.isEmpty())
                            object = deviceType;
                        deviceInfoQueryBuilder.whereOr(DeviceInfoDao.Properties.Type.eq(object),DeviceInfoDao.Properties.Name.eq(object));
                    }
                }else {
                    // Otherwise only a device whose name equals the spoken name is used.
                    deviceInfoQueryBuilder.where(DeviceInfoDao.Properties.Name.eq(object));
                }

                // A spoken location adds a second join from the device's room id to the rooms
                // table and keeps only devices in the room with that exact name.
                if (!location.equals("")){
                    commandInfoQueryBuilder.join(deviceInfoQueryBuilder,DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id).where(RoomInfoDao.Properties.Name.eq(location));
                }
                List<CommandInfo> commandInfoList = commandInfoQueryBuilder.list();
                if (commandInfoList.size() > 0){
                    ControllDeviceUtil controllDeviceUtil = null;
                    for (int i = 0; i < commandInfoList.size(); i++) {
                        // A 颜色 command gets its JSON payload's "value" set to the RGB integer for
                        // the spoken color before sending. For example, "红" (red) gives 0xFF0000.
                        if (commandInfoList.get(i).getName().equals("颜色")){
                            String colorName = operate.replace("颜色,","");
                            JSONObject sendcontent = null;
                            try {
                                sendcontent = new JSONObject(commandInfoList.get(i).getSendcommand());
                                // An unlisted color name leaves "value" as it was, but the payload
                                // is still rewritten and saved.
                                switch (colorName){
                                    case "红":{
                                        sendcontent.put("value",0xFF0000);
                                        break;
                                    }
                                    case "橙":{
                                        sendcontent.put("value",0xFFA500);
                                        break;
                                    }
                                    case "黄":{
                                        sendcontent.put("value",0xFFFF00);
                                        break;
                                    }
                                    case "绿":{
                                        sendcontent.put("value",0x8000);
                                        break;
                                    }
                                    case "青":{
                                        sendcontent.put("value",0xFFFF);
                                        break;
                                    }
                                    case "蓝":{
                                        sendcontent.put("value",0xFF);
                                        break;
                                    }
                                    case "紫":{
                                        sendcontent.put("value",0x800080);
                                        break;
                                    }
                                    case "白":{
                                        sendcontent.put("value",0xFFFFFF);
                                        break;
                                    }
                                    case "黑":{
                                        sendcontent.put("value",0x0);
                                        break;
                                    }
                                }

                                commandInfoList.get(i).setSendcommand(sendcontent.toString());
                                // The changed payload is saved back to the database, so the
                                // command row keeps the last color used.
                                Application.daoSession.getCommandInfoDao().save(commandInfoList.get(i));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // The device is looked up again by the command's device id to pass the
                        // full DeviceInfo object to ControllDeviceUtil.
                        List<DeviceInfo> deviceInfos =  Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Id.eq(commandInfoList.get(i).getDeviceid())).list();
                        // Like scenes, the first command goes to the constructor and the later
                        // ones go to executeCommand on the same instance.
                        if (controllDeviceUtil == null){
                            controllDeviceUtil =  new ControllDeviceUtil(deviceInfos.get(0), commandInfoList.get(i), null);
                        }else{
                            controllDeviceUtil.executeCommand(deviceInfos.get(0), commandInfoList.get(i));
                        }
                        // Devices whose maker field equals this specific maker string cause a
                        // one-second pause after their command, which spaces out consecutive
                        // commands on the calling thread.
                        if (deviceInfos.get(0).getMaker().equals("朗迈")){
                            try {
                                Thread.sleep(1000);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Any matched command marks success, even if sending it fails later.
                    messageResult = "errId=0";

                }

            }

            // A device-state update broadcast goes out after every parsed message, even when
            // nothing matched. It is skipped if an exception is thrown first.
            Intent intent = new Intent("yjy.smarthome.updatedevicestate");
            Application.application.sendBroadcast(intent);
        }catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The final status is logged before it is returned.
        Log.e("controllSmartHome",messageResult);
        return  messageResult;
    }

    /**
     * The background task that handlerMsg submits. It reads the latest recognition result from the
     * voice assistant service and passes its text to both speech services in turn.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(Application.getvoiceassistant() != null){
                    // The result is expected as JSON with a "text" field. With no assistant bound,
                    // the task does nothing.
                    String result = Application.getvoiceassistant().getRecognizeResult();
                    Log.e("语音结果",result);
                    try{
                        //step 1：转成JSONObject
                        JSONObject jsonObject = new JSONObject(result);
                        //step 2：取出 text
                        result = jsonObject.optString("text");
                    }catch (JSONException e) {
                        // If the result is not JSON, the raw string is forwarded unchanged.
                        e.printStackTrace();
                    }
                    Log.e("语音结果",result);
                    // Both services get the same text, one after the other, each under its own
                    // lock.
                    controllbyTQ(result);
                    controllbyZLSD(result);
                }

            }catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

}

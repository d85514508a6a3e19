/*
 * Turns one recognized voice result, given as JSON text, into spoken replies and device or scene
 * commands. HandlerSpeechMessages parses the JSON once and hands the same object to three pool
 * tasks: controllbyZLSD, controllbyTQ, and a push to the first FICTITIOUS-type device. It then
 * routes on the service field. One route reads a semantic array of intents and slots, the other a
 * semantic.slots object keyed by attr. Both look up CommandInfo or SceneInfo rows through greenDAO
 * joins to DeviceInfo, RoomInfo and FloorInfo, and run them through one ControllDeviceUtil per
 * request.
 */
package com.sylanor.serialportapi.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.RemoteException;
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
import com.sylanor.serialportapi.http.EvsaBex.EvsaBexInterface;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.http.ZJ.YZinterface;
import com.sylanor.serialportapi.http.xingchen.fangzhizun;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * Holds no fields; its methods work on shared objects reached through Application, Constant,
 * EvsaBexInterface and httpclientLM, so any instance behaves like any other.
 */
public class speechhandler {

    /**
     * Sends the utterance text to the service from Application.getiVoiceAidlInterface and speaks
     * its answer. The text comes from the top-level text field, or from net_nlu[0].text when that
     * field is empty; when both are empty nothing is sent. The service's answer is parsed as JSON,
     * and only a result field equal to "1" leads to the extra leave-home steps and the spoken
     * reply. Every exception is printed and swallowed, so a failure here never reaches the other
     * tasks or HandlerSpeechMessages.
     */
    public void controllbyTQ(JSONObject jsonObject){
        if(Application.getiVoiceAidlInterface() != null){
            // Locking on the service object makes concurrent pool tasks call voiceControl one at a
            // time; any other code that locks the same object is serialized with this block too.
            synchronized (Application.getiVoiceAidlInterface()){
                try{
                    String text =  jsonObject.optString("text");
                    // optString returns an empty string for a missing key, so a request without a
                    // text field also takes this fallback.
                    if(jsonObject.optString("text").equals("")){
                        try {
                            // Without a net_nlu array, or with an empty one, this throws
                            // JSONException; the inner catch leaves text as it was, so the check
                            // below skips the call.
                            text = jsonObject.getJSONArray("net_nlu").getJSONObject(0).optString("text");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!text.equals("")){
                        // Blocking call to the bound service; a RemoteException lands in the first
                        // catch below. The returned string is parsed on the next line, and text
                        // that isn't a JSON object raises JSONException.
                        String datas = Application.getiVoiceAidlInterface().voiceControl(text);
                        JSONObject jsonObject1 = new JSONObject(datas);
                        if(jsonObject1.optString("result").equals("1")){
                            // The phrase 离家 triggers three extra steps, but only after the service
                            // accepted the command: a broadcast telling the voice assistant not to
                            // resume playback, a pause of the shared music player, and a request
                            // for music-stream focus.
                            if(text.contains("离家")){
                                Intent intent = new Intent("com.sylanor.voiceAssistant.notResumePlay");
                                Application.application.sendBroadcast(intent);
                                Application.getmusicplayer().pause();
                                AudioManager mAudioManager = (AudioManager) com.sylanor.serialportapi.Application.application.getSystemService(Context.AUDIO_SERVICE);
                                // This requestAudioFocus overload takes a listener, a stream type
                                // and a duration hint; with a null listener, later focus changes
                                // are not reported back to this code.
                                mAudioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
                            }
                            // The service's own reply is spoken only when non-empty; a missing
                            // text field in its answer means nothing is said.
                            String msg = jsonObject1.optString("text");
                            if(!msg.isEmpty()){
                                Constant.speakText(msg);
                            }
                        }
                        // Logs every service answer, whether or not its result was "1".
                        Log.e("TQ接口",datas);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            Log.e("TQ接口","TQ speakService == null");
        }
    }
    /**
     * Uses the same text selection as controllbyTQ, but checks that net_nlu exists before reading
     * it, so a missing array raises no exception. The chosen text is passed to speak on the
     * service from Application.getEraZLSpeakService, under a lock on that service object, and
     * nothing is read back. A null service is only logged.
     */
    public void controllbyZLSD(JSONObject jsonObject){
        if(Application.getEraZLSpeakService() != null){
            synchronized (Application.getEraZLSpeakService()){
                try{
                    String text =  jsonObject.optString("text");
                    if(jsonObject.optString("text").equals("")){
                        if(jsonObject.has("net_nlu")){
                            try {
                                text = jsonObject.getJSONArray("net_nlu").getJSONObject(0).optString("text");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if(!text.equals("")){
                        // Reached only for non-empty text; RemoteException and any other exception
                        // are printed and swallowed.
                        Application.getEraZLSpeakService().speak(text);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            Log.e("ZLSD接口","ZLSD speakService == null");
        }
    }

    /**
     * Entry point for one recognition result. Invalid JSON throws on the first line and is caught
     * at the end, so no task starts and no broadcast is sent. Otherwise three background tasks are
     * queued, and on the calling thread the service field picks one of two command paths. Services
     * matching neither path only get the broadcast. Thread.sleep calls inside the paths block the
     * caller for about one second per matching command of one maker.
     */
    public void HandlerSpeechMessages(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Logs the whole request before any routing, which helps match a spoken reply to the
            // input that caused it.
            Log.e("=====", "HandlerSpeechMessages: ===========" + jsonObject.toString());
            // optString gives an empty string for a missing service, which matches neither branch
            // below, so only the background tasks and the broadcast run.
            String servicesceneName = jsonObject.optString("service");
            // The three tasks run on Application.poolExecutorcach alongside each other and
            // alongside the rest of this method. Their replies may be spoken before or after the
            // local replies below. Each receives the same jsonObject and only reads it.
            Application.poolExecutorcach.execute(() -> {
                controllbyZLSD(jsonObject);
            });
            Application.poolExecutorcach.execute(() -> {
                controllbyTQ(jsonObject);
            });

            // Forwards the raw utterance to a FICTITIOUS-type device when the text mentions that
            // device's name.
            Application.poolExecutorcach.execute(() -> {
                try {
                    // Only the first FICTITIOUS row returned by the query is considered; rows
                    // after it are never checked, even if their names appear in the text.
                    List<DeviceInfo> deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Type.eq("FICTITIOUS")).list();
                    if(deviceInfos.size() > 0){
                        // Unlike the other two tasks, this one reads only the top-level text field
                        // and has no net_nlu fallback.
                        String text =  jsonObject.optString("text");
                        if(text.contains(deviceInfos.get(0).getName())){
                            fangzhizun fangzhizun = new fangzhizun();
                            // The request type MessagePush, the device id and the full utterance
                            // go to fangzhizun.controlDevice. Both callback methods are empty, so
                            // neither the response nor an error is reported or retried.
                            fangzhizun.controlDevice("MessagePush", deviceInfos.get(0).getDeviceid(),text,new HttpCallback<String>()
                            {
                                @Override
                                public void onResponse(String response)
                                {
                                }
                                @Override
                                public void onError(Request request, Exception e, String msg)
                                {
                                }
                            });
                        }
                    }
                } catch (Exception e){
                    // A failed query or request stops only this task; the routing on the calling
                    // thread is unaffected.
                    e.printStackTrace();
                }
            });

            // First route: semantic is an array of intents, each with its own slots array. Both
            // service names share the loop, but tvchannel treats every entry as a device
            // operation, whatever its intent says.
            if (servicesceneName.equals("YJYVOICEIFLY.SMARTHOME")||
                    servicesceneName.equals("tvchannel")) {
                JSONArray jsonArray = jsonObject.getJSONArray("semantic");
                // These five values are declared outside the loop, so a later semantic entry
                // starts with whatever an earlier entry left in them.
                String deviceattr = "";
                String value = "";
                String deviceName = "";
                String location = "";
                String action = "";

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries whose intent is neither opera_device nor opera_Sence are skipped,
                    // except under tvchannel, which sends every entry through this branch.
                    if (jsonArray.getJSONObject(i).optString("intent").equals("opera_device") || servicesceneName.equals("tvchannel")) {

                        JSONArray slots = jsonArray.getJSONObject(i).getJSONArray("slots");
                        for (int j = 0; j < slots.length(); j++) {
                            if (servicesceneName.equals("tvchannel")) {
                                // Channel slot values are concatenated in array order with no
                                // separator added, and the target is fixed to the device name 电视.
                                // A single slot 中央五台 gives action 中央五台.
                                action = action + slots.getJSONObject(j).optString("value");
                                deviceName = "电视";
                            } else {
                                // Slots are matched by name. device, action2, location,
                                // device_attr and value copy their normValue into the matching
                                // variable; action is handled in the else branch; any other slot
                                // name is ignored. When both action and action2 appear, whichever
                                // comes later in the array sets action.
                                if (!slots.getJSONObject(j).optString("name").equals("action")) {
                                    if (slots.getJSONObject(j).optString("name").equals("device")) {
                                        deviceName = slots.getJSONObject(j).optString("normValue");
                                    } else if (slots.getJSONObject(j).optString("name").equals("action2")) {
                                        action = slots.getJSONObject(j).optString("normValue");
                                    } else if (slots.getJSONObject(j).optString("name").equals("location")) {
                                        location = slots.getJSONObject(j).optString("normValue");
                                    } else if (slots.getJSONObject(j).optString("name").equals("device_attr")) {
                                        deviceattr = slots.getJSONObject(j).optString("normValue");
                                    } else if (slots.getJSONObject(j).optString("name").equals("value")) {
                                        value = slots.getJSONObject(j).optString("normValue");
                                    }
                                } else {
                                    // The English verbs open and close become the command names 打开
                                    // and 关闭 used by CommandInfo rows; any other action value is
                                    // kept exactly as given.
                                    action = slots.getJSONObject(j).optString("normValue");
                                    if (action.equals("open")) {
                                        action = "打开";
                                    } else if (action.equals("close")) {
                                        action = "关闭";
                                    }
                                }
                            }
                        }
                        // A device_attr together with a value replaces the action with an
                        // attribute command name. temp, brightness and colortemp map to 温度, 亮度 and
                        // 色温; any other attribute keeps the current action as the prefix. Worked:
                        // device_attr brightness with value 60% gives action 亮度60.
                        if (!deviceattr.isEmpty() && !value.isEmpty()) {
                            switch (deviceattr) {
                                case "temp":
                                    action = "温度";
                                    break;
                                case "brightness":
                                    action = "亮度";
                                    break;
                                case "colortemp":
                                    action = "色温";
                                    break;
                            }
                            // Only the percent sign is removed; any other text in value stays part
                            // of the command name.
                            action = action + value.replace("%", "");
                        }
                        if(servicesceneName.equals("tvchannel")){
                            Log.e("=====", "tvchannel: ===========" + action );
                            // Channel names written with the Chinese numerals one to fifteen get
                            // Arabic digits before the name lookup, e.g. 中央十二台 becomes 中央12台. The
                            // replacements don't collide: 中央一台 never occurs inside 中央十一台, because
                            // 十 sits between 央 and 一.
                            action = action.replace("中央一台", "中央1台").replace("中央二台", "中央2台").replace("中央三台", "中央3台").replace("中央四台", "中央4台")
                                     .replace("中央五台", "中央5台").replace("中央六台", "中央6台").replace("中央七台", "中央7台").replace("中央八台", "中央8台")
                                     .replace("中央九台", "中央9台").replace("中央十台", "中央10台").replace("中央十一台", "中央11台").replace("中央十二台", "中央12台")
                                     .replace("中央十三台", "中央13台").replace("中央十四台", "中央14台").replace("中央十五台", "中央15台");
                        }


                        // Builds the CommandInfo lookup. A channel request matches any name in the
                        // action split on the backtick character, so an action a`b queries both a
                        // and b.
                        QueryBuilder qb = Application.daoSession.getCommandInfoDao().queryBuilder();
                        if (servicesceneName.equals("tvchannel")) {
                            qb.where(CommandInfoDao.Properties.Name.in(action.split("`")));
                        } else {
                            // An open or close request also accepts commands named 开关 or 电源, so a
                            // device that stores only a toggle or power command still matches.
                            if (action.equals("打开") || action.equals("关闭")) {
                                qb.whereOr(CommandInfoDao.Properties.Name.eq(action), CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("电源"));
                            } else {
                                qb.where(CommandInfoDao.Properties.Name.eq(action));
                            }
                        }
                        Join join;
                        // Without a device name the query gets no join at all, so every command
                        // with that name, on any device, is run. The location filter exists only
                        // inside this branch, through a second join from the device's Roomid to
                        // RoomInfo by exact name.
                        if (!deviceName.equals("")) {
                            join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                            join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                            if (!location.equals("")) {
                                qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id)
                                        .where(RoomInfoDao.Properties.Name.eq(location));

                            }
                        }
                        // When no row matches, nothing is spoken and nothing is run for this
                        // entry.
                        List<CommandInfo> commandInfos = qb.list();
                        if (commandInfos.size() > 0) {
                            if(servicesceneName.equals("tvchannel")){
                                // tvchannel replies 好的 and device operations reply 马上执行; the reply
                                // is spoken before the first command runs.
                                Constant.speakText("好的");
                            }else{
                                Constant.speakText("马上执行");
                            }
                            // One ControllDeviceUtil serves the whole list: the first match goes
                            // to its constructor and each later one to executeCommand on that same
                            // instance.
                            ControllDeviceUtil controllDeviceUtil = null;
                            for (int m = 0; m < commandInfos.size(); m++) {
                                // load returns null when no DeviceInfo has the command's deviceid;
                                // the null is still passed on, and only the maker check below
                                // guards against it.
                                DeviceInfo devicetempinfo = Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                if (controllDeviceUtil == null) {
                                    controllDeviceUtil = new ControllDeviceUtil(devicetempinfo, commandInfos.get(m), null);
                                } else {
                                    controllDeviceUtil.executeCommand(devicetempinfo, commandInfos.get(m));
                                }
                                if (devicetempinfo != null) {
                                    // After each command for a device of this maker, the calling
                                    // thread sleeps one second, so five such matches hold it for
                                    // about five seconds.
                                    if("朗迈".equals(devicetempinfo.getMaker())){
                                        Thread.sleep(1000);
                                    }
                                }

                            }
                        }
                    } else if (jsonArray.getJSONObject(i).optString("intent").equals("opera_Sence")) {
                        //场景名沿用 deviceName 保存
                        JSONArray slots = jsonArray.getJSONObject(i).getJSONArray("slots");
                        // The last slot named scene wins. Without one, deviceName keeps its
                        // previous value, which may come from an earlier semantic entry.
                        for (int j = 0; j < slots.length(); j++) {
                            if (slots.getJSONObject(j).optString("name").equals("scene")) {
                                deviceName = slots.getJSONObject(j).optString("normValue");
                            }
                        }
                        // A scene matches when its Scenename or any of its three subtitles equals
                        // the spoken name exactly.
                        List<SceneInfo> sceneInfos = Application.daoSession.getSceneInfoDao().queryBuilder()
                                .whereOr(SceneInfoDao.Properties.Scenename.eq(deviceName),
                                        SceneInfoDao.Properties.Subtitle1.eq(deviceName),
                                        SceneInfoDao.Properties.Subtitle2.eq(deviceName),
                                        SceneInfoDao.Properties.Subtitle3.eq(deviceName)).list();
                        if (sceneInfos.size() > 0) {
                            // The reply echoes the spoken name, not the stored scene name.
                            Constant.speakText("马上为您执行" + deviceName + "场景");
                            ControllDeviceUtil controllDeviceUtil = null;
                            for (int m = 0; m < sceneInfos.size(); m++) {
                                // As with commands, the first scene goes to the ControllDeviceUtil
                                // constructor and each later one to executeScene on that same
                                // instance.
                                if (controllDeviceUtil == null) {
                                    controllDeviceUtil = new ControllDeviceUtil(sceneInfos.get(m), null);
                                } else {
                                    controllDeviceUtil.executeScene(sceneInfos.get(m));
                                }
                            }
                        }
                    }
                }
            } else if(servicesceneName.contains("smartHome")){
                // When the EvsaBex interface exists it gets the text first, using the same text
                // fallback as controllbyTQ.
                if (EvsaBexInterface.evsaBexInterface != null){
                    try{
                        String text =  jsonObject.optString("text");
                        if(jsonObject.optString("text").equals("")){
                            try {
                                text = jsonObject.getJSONArray("net_nlu").getJSONObject(0).optString("text");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!text.equals("")){
                            EvsaBexInterface.evsaBexInterface.voiceControl(text);
                            // Once EvsaBex accepts the text, the method returns at once. The local
                            // lookup and the update broadcast at the end are both skipped. If
                            // voiceControl throws, the local handling below still runs.
                            return;
                        }
                    } catch (Exception e){
                        // A failure here is printed, and the local handling below then runs as
                        // though no EvsaBex interface existed.
                        e.printStackTrace();
                    }
                }
                // All seven slot values default to an empty string. Downstream, an empty
                // deviceName selects devices by type, and an empty room or position adds no room
                // or floor join.
                String deviceName = "";//设备
                String text ="";//应答语
                String position = "";//楼层
                String attr="";
                String attrType="";
                String attrValue = "";
                String room = "";

                // Here semantic is an object whose slots field is a JSON object, unlike the array
                // form of the first route. If either is missing, getJSONObject throws, the outer
                // catch runs and no broadcast is sent.
                JSONObject jsonObject1 = jsonObject.getJSONObject("semantic").getJSONObject("slots");


                // modifier fills deviceName, and location.zone and location.room fill position and
                // room. These later become a device-name filter and the room and floor joins of
                // every case.
                if(!servicesceneName.equals("YJYVOICEIFLY.SMARTHOME")){
                    if(jsonObject1.has("modifier"))
                        deviceName = jsonObject1.optString("modifier"); //位置前缀
                    if(jsonObject1.has("location")){
                        JSONObject locations = jsonObject1.getJSONObject("location");
                        if(locations.has("zone")){
                            position = locations.optString("zone");
                        }
                        if(locations.has("room")){
                            room =  locations.optString("room");
                        }
                    }
                }
                // attr selects the case inside each service switch; attrType tells whether
                // attrValue is a plain Integer or an object such as Object(digital).
                attr = jsonObject1.optString("attr");
                if(jsonObject1.has("attrType"))
                    attrType = jsonObject1.optString("attrType");
                if(jsonObject1.has("datetime")){
                    JSONObject jsonObject2 = jsonObject1.optJSONObject("datetime");
                    // The pattern uses kk, the hour field that runs 1 to 24. A date or time that
                    // doesn't fit yyyy-MM-dd kk:mm:ss throws ParseException, which ends the method
                    // in the outer catch before any command runs.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                    simpleDateFormat.parse(jsonObject2.optString("date") + " " +jsonObject2.optString("time")).getTime();
                    System.currentTimeMillis();
                }
                // A reply supplied in answer.text becomes the spoken confirmation; without an
                // answer object the fixed reply 好的 is used.
                if(jsonObject.has("answer")){
                    text = jsonObject.getJSONObject("answer").optString("text");
                }else{
                    text = "好的";
                }
                // optString turns an object value into its JSON text, so for object-typed
                // attrValue this string is not a plain value. The cases that need the object read
                // it again with getJSONObject.
                attrValue = jsonObject1.optString("attrValue");
                if(attrValue == null){
                    attrValue = "";
                }
                // Each service name selects a device family, and inside it attr selects the
                // command names to look up. Unknown service names or attr values fall out of the
                // switch without speaking or running anything.
                switch (servicesceneName){
                    case "light_smartHome": //灯
                    {
                        switch (attr){
                            case "开关":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // For a light on/off request, any value other than 开 counts as
                                // off. Toggle and power commands named 开关 and 电源 match in both
                                // directions.
                                if(attrValue.equals("开")){
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("打开"),CommandInfoDao.Properties.Name.eq("电源"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("关闭"),CommandInfoDao.Properties.Name.eq("电源"));
                                }
                                // The join to DeviceInfo is always added here. With no device
                                // name, or the word 所有, it keeps devices of the four light and
                                // switch types; otherwise it keeps only devices with that exact
                                // name.
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    join.whereOr(DeviceInfoDao.Properties.Type.eq("调光开关"),DeviceInfoDao.Properties.Type.eq("开关"),DeviceInfoDao.Properties.Type.eq("灯"),DeviceInfoDao.Properties.Type.eq("调光灯"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    // A room matches when its Position contains the room text or
                                    // its Name equals it. Worked: room 主卧 matches a room named 主卧
                                    // and one whose Position is 二楼主卧. A floor, when given, must
                                    // then match by name through Floorid.
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    // With a floor but no room, the device's room is still joined,
                                    // without a condition, so the floor can be reached through
                                    // RoomInfo.Floorid; a device with no room row drops out of the
                                    // result.
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                // With no matching command, the method speaks nothing and runs
                                // nothing for this request.
                                List<CommandInfo> commandInfos =  qb.list();

                                if(commandInfos.size() > 0){

                                    if(!text.isEmpty()){
                                        // When the service asked 您想控制什么设备？ but commands were found
                                        // anyway, 好的 is spoken instead of that question.
                                        Constant.speakText(text.equals("您想控制什么设备？") ? "好的" : text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    // Same run pattern as the first route: the constructor for the
                                    // first match, executeCommand for the rest, and a one-second
                                    // pause after each command of the maker checked below.
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                        if(devicetempinfo != null){
                                            if("朗迈".equals(devicetempinfo.getMaker())){
                                                Thread.sleep(1000);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                            // Color, color temperature and 浪漫 share one path, in which attrValue
                            // names a color that becomes three two-digit hex strings.
                            case "颜色":
                            case "色温":
                            case "浪漫":
                            {
                                //颜色名转换为 RGB 十六进制分量
                                String red = "FF";
                                String green = "B6";
                                String blue = "C1";
                                // Names not listed here, including any value under 色温 or 浪漫 that
                                // isn't one of them, keep the starting values red FF, green B6,
                                // blue C1. Worked: 红 sets green and blue to 00, giving FF 00 00.
                                switch (attrValue){
                                    case "白":
                                        green = "FF";
                                        blue = "FF";
                                        break;
                                    case "黑":
                                        red = "00";
                                        green = "00";
                                        blue = "00";
                                        break;
                                    case "红":
                                        green = "00";
                                        blue = "00";
                                        break;
                                    case "粉红":
                                        green = "C0";
                                        blue = "CB";
                                        break;
                                    case "深红":
                                        red = "DC";
                                        green = "14";
                                        blue = "3C";
                                        break;
                                    case "蓝":
                                        red = "00";
                                        green = "00";
                                        blue = "FF";
                                        break;
                                    case "浅蓝":
                                        red = "87";
                                        green = "CE";
                                        blue = "FA";
                                        break;
                                    case "深蓝":
                                        red = "00";
                                        green = "00";
                                        blue = "80";
                                        break;
                                    case "绿":
                                        red = "00";
                                        green = "FF";
                                        blue = "00";
                                        break;
                                    case "浅绿":
                                        red = "90";
                                        green = "EE";
                                        blue = "90";
                                        break;
                                    case "深绿":
                                        red = "00";
                                        green = "64";
                                        blue = "00";
                                        break;
                                    case "紫":
                                        red = "80";
                                        green = "00";
                                        blue = "80";
                                        break;
                                    case "橙":
                                        green = "A5";
                                        blue = "00";
                                        break;
                                    case "黄":
                                        green = "FF";
                                        blue = "00";
                                        break;
                                    case "灰色":
                                        red = "C0";
                                        green = "C0";
                                        blue = "C0";
                                        break;
                                    case "暖色":
                                        green = "61";
                                        blue = "00";
                                        break;
                                    case "冷色":
                                        green = "FB";
                                        blue = "FF";
                                        break;
                                }
                                // Each case starts its own QueryBuilder, so conditions never leak
                                // between requests.
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // Matches a generic 调色 command or a command named after the color
                                // itself, such as 红.
                                qb.whereOr(CommandInfoDao.Properties.Name.eq("调色"), CommandInfoDao.Properties.Name.eq(attrValue));
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    // The default device filter here holds only the two light
                                    // types; switch types are left out.
                                    join.whereOr(DeviceInfoDao.Properties.Type.eq("灯"),DeviceInfoDao.Properties.Type.eq("调光灯"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                // Logs how many commands the color query found, including zero.
                                Log.e("light_smartHome", "size:" + commandInfos.size());
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            // For this maker, the stored sendcommand is a
                                            // String.format template filled with the three hex
                                            // strings in red, green, blue order, e.g. FF, 00, 00
                                            // for 红. The loaded CommandInfo object is changed
                                            // before it runs, and here the one-second pause comes
                                            // before the command instead of after.
                                            commandInfos.get(m).setSendcommand(String.format(commandInfos.get(m).getSendcommand(), red, green, blue));
                                            Log.e("灯光调色", String.format(commandInfos.get(m).getSendcommand(), red, green, blue));
                                            Thread.sleep(1000);
                                        }else if(devicetempinfo != null && "绿米".equals(devicetempinfo.getMaker())){
                                            try {
                                                // For this maker, the command becomes the decimal
                                                // string of Color.parseColor on #AARRGGBB, with 64
                                                // as the alpha digits. Worked: 红 gives #64FF0000,
                                                // i.e. 0x64FF0000 = 1694433280. A parse failure is
                                                // printed and the stored command is kept.
                                                commandInfos.get(m).setSendcommand("" + Color.parseColor("#64" + red + green + blue));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Devices of any other maker run their stored command
                                        // unchanged.
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                            // Brightness takes either an absolute Integer value or an object with
                            // a direct field and an optional offset.
                            case "亮度":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                boolean increase;
                                int offset;
                                if(attrType.equals("Integer")){
                                    // For an absolute level it tries a command named 亮度 followed
                                    // by the value, e.g. 亮度30, then the generic 亮度 command, then
                                    // the 指令 command name listed last.
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("亮度" + attrValue), CommandInfoDao.Properties.Name.eq("亮度"), CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                    increase = true;
                                    offset = 1;
                                }else{
                                    // attrValue is read again as an object here; if it is a plain
                                    // value, getJSONObject throws and the outer catch ends the
                                    // method.
                                    JSONObject liangdu = jsonObject1.getJSONObject("attrValue");
                                    // direct + picks the brighten command names; any other direct,
                                    // including a missing one, picks the dim names.
                                    if(liangdu.optString("direct").equals("+")){
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("调亮"), CommandInfoDao.Properties.Name.eq("亮度+"), CommandInfoDao.Properties.Name.eq("亮度加"), CommandInfoDao.Properties.Name.eq("亮度调高"), CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                        increase = true;
                                    }else{
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("调暗"), CommandInfoDao.Properties.Name.eq("亮度-"), CommandInfoDao.Properties.Name.eq("亮度减"), CommandInfoDao.Properties.Name.eq("亮度调低"), CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                        increase = false;
                                    }
                                    if(liangdu.has("offset")){
                                        // offset is signed by direction: direct - with offset 3
                                        // gives -3, and without an offset it is 1 or -1. A
                                        // non-numeric offset reads as 0 through optInt.
                                        offset = increase ? liangdu.optInt("offset") : -liangdu.optInt("offset");
                                    }else{
                                        offset = increase ? 1 : -1;
                                    }
                                }
                                // From here on, the device filter, room and floor joins and the
                                // run loop follow the same rules as the light switch case.
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    // The default set adds the infrared type 红外 to the light and
                                    // switch types.
                                    join.whereOr(DeviceInfoDao.Properties.Type.eq("调光开关"),DeviceInfoDao.Properties.Type.eq("开关"),DeviceInfoDao.Properties.Type.eq("灯"),DeviceInfoDao.Properties.Type.eq("调光灯"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            // Only this maker's commands of type 2 are rebuilt
                                            // through httpclientLM.dealArcCode, which receives an
                                            // operation name, the stored command, the device MAC
                                            // and the CommandInfo.
                                            if(commandInfos.get(m).getType().equals("2")){
                                                String cmd;
                                                if(attrType.equals("Integer")){
                                                    // httpclientLM.temp is a static field shared by
                                                    // every caller. For an absolute value, target 30
                                                    // stores 29, then the 亮度+ operation is requested.
                                                    httpclientLM.temp = Integer.parseInt(attrValue)-1;
                                                    cmd = httpclientLM.dealArcCode("亮度+",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(increase){
                                                    // Relative increase: temp becomes temp - 1 + offset,
                                                    // so 20 with offset 3 gives 22, then 亮度+ is
                                                    // requested.
                                                    httpclientLM.temp = httpclientLM.temp -1 + offset;
                                                    cmd = httpclientLM.dealArcCode("亮度+",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else{
                                                    // Relative decrease: offset is already negative, so
                                                    // 20 with offset -2 gives 20 + 1 - 2 = 19, then 亮度-
                                                    // is requested.
                                                    httpclientLM.temp = httpclientLM.temp + 1 + offset;
                                                    cmd = httpclientLM.dealArcCode("亮度-",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }
                                                commandInfos.get(m).setSendcommand(cmd);
                                            }
                                            // The pause applies to every command of this maker,
                                            // rebuilt or not, and comes before the command runs.
                                            Thread.sleep(1000);
                                        }
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    break;
                    // Sockets and switches share one path, and only the on/off attribute is
                    // handled; any other attribute does nothing.
                    case "slot_smartHome": //插座
                    case "switch_smartHome": //开关
                    {
                        if(attr.equals("开关")){
                            QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                            if(attrValue.equals("开")){
                                qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("打开"),CommandInfoDao.Properties.Name.eq("电源"));
                            }else{
                                qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("关闭"),CommandInfoDao.Properties.Name.eq("电源"));
                            }
                            Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                            if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                // Without a device name, sockets select only the 插座 type, while
                                // switches use the same four light and switch types as the light
                                // case.
                                if(servicesceneName.equals("slot_smartHome")){
                                    join.where(DeviceInfoDao.Properties.Type.eq("插座"));
                                }else{
                                    join.whereOr(DeviceInfoDao.Properties.Type.eq("调光开关"),DeviceInfoDao.Properties.Type.eq("开关"),DeviceInfoDao.Properties.Type.eq("灯"),DeviceInfoDao.Properties.Type.eq("调光灯"));
                                }
                            }else{
                                join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                            }
                            if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                if(!position.isEmpty()){
                                    Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                    join3.where(FloorInfoDao.Properties.Name.eq(position));
                                }
                            }else{
                                if(!position.isEmpty()){
                                    Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                    join3.where(FloorInfoDao.Properties.Name.eq(position));
                                }
                            }
                            // As in every case, an empty result means no reply and no command.
                            List<CommandInfo> commandInfos =  qb.list();

                            if(commandInfos.size() > 0){

                                if(!text.isEmpty()){
                                    Constant.speakText(text);
                                }
                                ControllDeviceUtil controllDeviceUtil = null;
                                for(int m = 0; m < commandInfos.size(); m++){
                                    DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                    if(controllDeviceUtil == null){
                                        controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                    }else{
                                        controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                    }
                                    if(devicetempinfo != null){
                                        if("朗迈".equals(devicetempinfo.getMaker())){
                                            Thread.sleep(1000);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    // Curtains handle on/off/pause and percent opening; any other attr does
                    // nothing.
                    case "curtain_smartHome": //窗帘
                    {
                        switch (attr){
                            case "开关":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                if(attrValue.equals("开")){
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("打开"),CommandInfoDao.Properties.Name.eq("电源"));
                                }else if(attrValue.equals("暂停")){
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("停止"), CommandInfoDao.Properties.Name.eq("暂停"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("关闭"),CommandInfoDao.Properties.Name.eq("电源"));
                                }
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    // The default device filter is the 窗帘 type alone.
                                    join.where(DeviceInfoDao.Properties.Type.eq("窗帘"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){

                                    if(!text.isEmpty()){

                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        //初冠、小智慧的幕布不在此处控制
                                        if(devicetempinfo == null || devicetempinfo.getMaker() == null
                                                || !"初冠".equals(devicetempinfo.getMaker()) && !"小智慧".equals(devicetempinfo.getMaker())
                                                || !devicetempinfo.getName().equals("幕布")){
                                            // Because && binds tighter than ||, the condition
                                            // above reads as: null device, or null maker, or a
                                            // maker other than both listed, or a name other than
                                            // 幕布. Worked: a 幕布 device from either listed maker is
                                            // skipped; a 幕布 from any other maker, or any other
                                            // device of those two makers, runs.
                                            if(controllDeviceUtil == null){
                                                controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                            }else{
                                                controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                            }
                                        }
                                        // For curtains the one-second pause comes after the
                                        // command.
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            Thread.sleep(1000);
                                        }
                                    }
                                }
                            }
                            break;
                            // Percent opening expects attrValue to be an integer string; anything
                            // else makes parseInt throw and ends the method in the outer catch
                            // without the broadcast.
                            case "比例":
                            case "打开百分数":
                            {
                                int percent = Integer.parseInt(attrValue);
                                int level;
                                // A non-negative percent is scaled by ten; a negative one is first
                                // shifted up by ten. Worked: 5 gives level 50, and -3 gives (-3 +
                                // 10) × 10 = 70.
                                if(percent >= 0){
                                    level = percent * 10;
                                }else{
                                    level = (percent + 10) * 10;
                                }
                                //两位十六进制开度
                                String hexLevel = Integer.toHexString(level).length() < 2 ? "0" + Integer.toHexString(level) : Integer.toHexString(level);
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // Looks up a generic 比例 command or one named for the exact
                                // percent, e.g. 打开5%.
                                qb.whereOr(CommandInfoDao.Properties.Name.eq("比例"), CommandInfoDao.Properties.Name.eq("打开" + percent + "%"));
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    join.where(DeviceInfoDao.Properties.Type.eq("窗帘"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            // For this maker, the stored command is a format
                                            // template that takes the padded hex level.
                                            commandInfos.get(m).setSendcommand(String.format(commandInfos.get(m).getSendcommand(), hexLevel));
                                            Thread.sleep(1000);
                                        }else if("卓居".equals(devicetempinfo.getMaker())){
                                            commandInfos.get(m).setSendcommand("" + level);
                                        }else if(YZinterface.Maker.equals(devicetempinfo.getMaker())){
                                            commandInfos.get(m).setSendcommand("" + level);
                                        }
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    break;
                    // Central air conditioning: each attr builds a different name filter, and an
                    // unknown attr does nothing.
                    case "airControl_smartHome": //中央空调
                    {
                        switch (attr){
                            case "开关":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                if(attrValue.equals("开")){
                                    // On/off also accepts the 指令 command name, whose command is
                                    // rebuilt below for this maker's type 2 rows.
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("打开"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("关闭"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                }
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    // Types are matched with LIKE, so any type containing 空调 is
                                    // included, along with infrared devices.
                                    join.whereOr(DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            if(commandInfos.get(m).getType().equals("2")){
                                                if(attrValue.equals("开")){
                                                    // onoff is a static httpclientLM field, set to 0 for
                                                    // 开 and 1 for any other value just before
                                                    // dealArcCode builds the 电源 command.
                                                    httpclientLM.onoff = 0;
                                                }else{
                                                    httpclientLM.onoff = 1;
                                                }
                                                String cmd = httpclientLM.dealArcCode("电源",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                commandInfos.get(m).setSendcommand(cmd);
                                            }
                                            // The pause covers every command of this maker,
                                            // whether or not it was rebuilt.
                                            Thread.sleep(1000);
                                        }
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                            case "温度":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                boolean increase;
                                int offset;
                                // An absolute temperature looks for a command named with the value
                                // plus 度, e.g. 26度, besides the generic 温度 and the 指令 name.
                                if(attrType.equals("Integer")){
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq(attrValue+"度"), CommandInfoDao.Properties.Name.eq("温度"),CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                    increase = true;
                                    offset = 1;
                                }else{
                                    JSONObject weidu = jsonObject1.getJSONObject("attrValue");
                                    if(weidu.optString("direct").equals("+")){
                                        // Unlike brightness, both directions here also accept the
                                        // generic 温度 command.
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("温度"), CommandInfoDao.Properties.Name.eq("温度+"), CommandInfoDao.Properties.Name.eq("温度加"), CommandInfoDao.Properties.Name.eq("温度调高"),CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                        increase = true;
                                    }else{
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("温度"), CommandInfoDao.Properties.Name.eq("温度-"), CommandInfoDao.Properties.Name.eq("温度减"), CommandInfoDao.Properties.Name.eq("温度调低"),CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                        increase = false;
                                    }
                                    if(weidu.has("offset")){
                                        offset = increase ? weidu.optInt("offset") : -weidu.optInt("offset");
                                    }else{
                                        offset = increase ? 1 : -1;
                                    }
                                }
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    join.whereOr(DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            if(commandInfos.get(m).getType().equals("2")){
                                                String cmd;
                                                if(attrType.equals("Integer")){
                                                    // Same arithmetic on the shared httpclientLM.temp as
                                                    // for brightness. Absolute 26 stores 25 and asks for
                                                    // 温度+. Up by 2 from 24 stores 25. Down with offset
                                                    // -1 from 24 stores 24 + 1 - 1 = 24 and asks for
                                                    // 温度-.
                                                    httpclientLM.temp = Integer.parseInt(attrValue)-1;
                                                    cmd = httpclientLM.dealArcCode("温度+",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(increase){
                                                    httpclientLM.temp = httpclientLM.temp -1 + offset;
                                                    cmd = httpclientLM.dealArcCode("温度+",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else{
                                                    httpclientLM.temp = httpclientLM.temp + 1 + offset;
                                                    cmd = httpclientLM.dealArcCode("温度-", commandInfos.get(m).getSendcommand(), devicetempinfo.getMAC(),commandInfos.get(m));
                                                }
                                                commandInfos.get(m).setSendcommand(cmd);
                                            }
                                            Thread.sleep(1000);
                                        }

                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                            case "制热":
                            case "制冷":
                            case "除湿":
                            case "送风":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // The mode name is the command name itself, e.g. 制冷, tried
                                // together with the 指令 name.
                                qb.whereOr(CommandInfoDao.Properties.Name.eq(attr), CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    join.whereOr(DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())){
                                            if(commandInfos.get(m).getType().equals("2")){
                                                switch (attr){
                                                    case "制热":
                                                        // Each mode sets its own httpclientLM.arcmode value
                                                        // before dealArcCode builds the 模式 command: 制热 4, 制冷
                                                        // 1, 除湿 2, 送风 3.
                                                        httpclientLM.arcmode = 4;
                                                        break;
                                                    case "制冷":
                                                        httpclientLM.arcmode = 1;
                                                        break;
                                                    case "除湿":
                                                        httpclientLM.arcmode = 2;
                                                        break;
                                                    case "送风":
                                                        httpclientLM.arcmode = 3;
                                                        break;
                                                }
                                                String cmd = httpclientLM.dealArcCode("模式",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                commandInfos.get(m).setSendcommand(cmd);
                                            }
                                            Thread.sleep(1000);
                                        }
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                            case "摆风":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // Swing on looks up 扫风 and any other value looks up 关闭扫风; no
                                // maker-specific rebuild or pause follows.
                                if(attrValue.equals("开")){
                                    qb.where(CommandInfoDao.Properties.Name.eq("扫风"));
                                }else{
                                    qb.where(CommandInfoDao.Properties.Name.eq("关闭扫风"));
                                }
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    join.whereOr(DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                            case "左右扫风":
                            case "上下扫风":
                            {
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // The attr itself is the command name, so the stored commands must
                                // be named 左右扫风 or 上下扫风.
                                qb.where(CommandInfoDao.Properties.Name.eq(attr));
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    join.whereOr(DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        Constant.speakText(text);
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                            case "风速":
                                // No break follows, so this falls through into the shared case
                                // below. A value made only of digits gets the suffix 档, so 3
                                // becomes 3档; words such as 高风 stay unchanged.
                                if(Pattern.compile("[0-9]*").matcher(attrValue).matches()){
                                    attrValue = attrValue + "档";
                                }
                                //继续按指令名处理
                            case "上下居中":
                            case "上":
                            case "下":
                            {
                                Log.e("操作名称","attrValuelight:" + attrValue);
                                QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                                // Command names come from attrValue, so for 上, 下 and 上下居中 it is
                                // the value slot, not attr, that must carry the stored name.
                                qb.whereOr(CommandInfoDao.Properties.Name.eq(attrValue), CommandInfoDao.Properties.Name.eq("朗迈指令"));
                                Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                                if(deviceName.isEmpty() || "所有".equals(deviceName)){
                                    // This default also matches devices named 空调 or 中央空调, not only
                                    // devices selected by type.
                                    join.whereOr(DeviceInfoDao.Properties.Name.eq("空调"),DeviceInfoDao.Properties.Name.eq("中央空调"),DeviceInfoDao.Properties.Type.like("%空调%"),DeviceInfoDao.Properties.Type.like("%中央空调%"),DeviceInfoDao.Properties.Type.eq("红外"));
                                }else{
                                    join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                                }
                                if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                                    Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                                    join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }else{
                                    if(!position.isEmpty()){
                                        Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                        join3.where(FloorInfoDao.Properties.Name.eq(position));
                                    }
                                }
                                List<CommandInfo> commandInfos =  qb.list();
                                if(commandInfos.size() > 0){
                                    if(!text.isEmpty()){
                                        // The fixed 好的 is spoken in place of text whenever text is
                                        // non-empty.
                                        Constant.speakText("好的");
                                    }
                                    ControllDeviceUtil controllDeviceUtil = null;
                                    for(int m = 0; m < commandInfos.size(); m++){
                                        DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                        if("朗迈".equals(devicetempinfo.getMaker())){
                                            if(commandInfos.get(m).getType().equals("2")){
                                                String cmd;
                                                // attr is checked first for the three direction
                                                // cases, which set fengxiang to 0, 1 or 2 for 手动风向.
                                                // Otherwise attrValue picks a fan speed through
                                                // arcmode, or automatic direction through
                                                // autofengxiang. Worked: 风速 with value 3 became 3档
                                                // above, matches none of these, and the command
                                                // becomes an empty string.
                                                if(attr.equals("上")){
                                                    httpclientLM.fengxiang = 0;
                                                    cmd = httpclientLM.dealArcCode("手动风向",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attr.equals("下")){
                                                    httpclientLM.fengxiang = 1;
                                                    cmd = httpclientLM.dealArcCode("手动风向",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attr.equals("上下居中")){
                                                    httpclientLM.fengxiang = 2;
                                                    cmd = httpclientLM.dealArcCode("手动风向",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attrValue.equals("低风")){
                                                    httpclientLM.arcmode = 1;
                                                    cmd = httpclientLM.dealArcCode("风量",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attrValue.equals("中风")){
                                                    httpclientLM.arcmode = 2;
                                                    cmd = httpclientLM.dealArcCode("风量",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attrValue.equals("高风")){
                                                    httpclientLM.arcmode = 4;
                                                    cmd = httpclientLM.dealArcCode("风量",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attrValue.equals("强劲风")){
                                                    httpclientLM.arcmode = 5;
                                                    cmd = httpclientLM.dealArcCode("风量",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else if(attrValue.equals("自动风")){
                                                    httpclientLM.autofengxiang = 0;
                                                    cmd = httpclientLM.dealArcCode("自动风向",commandInfos.get(m).getSendcommand(),devicetempinfo.getMAC(),commandInfos.get(m));
                                                }else{
                                                    cmd = "";
                                                }
                                                commandInfos.get(m).setSendcommand(cmd);
                                            }
                                            // This pause, unlike most others, runs before the
                                            // command.
                                            Thread.sleep(1000);
                                        }

                                        if(controllDeviceUtil == null){
                                            controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                        }else{
                                            controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    break;
                    case "tv_smartHome"://电视
                    {
                        // The TV switch below only chooses the name filter; the device join, room
                        // and floor filters and the run loop after it are shared by all attrs.
                        QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                        switch (attr){
                            case "开关":
                                if(attrValue.equals("开")){
                                    // Power requests also try 待机, plus 开机 when switching on or 关机
                                    // when switching off.
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("打开"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("待机"),CommandInfoDao.Properties.Name.eq("开机"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("关闭"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("待机"),CommandInfoDao.Properties.Name.eq("关机"));
                                }
                                break;
                            case "频道":
                            {
                                // attrValue is parsed as an object only for Object(digital); for
                                // every other attrType weidu stays null, and the branches below
                                // read it only under Object(digital).
                                JSONObject weidu = attrType.equals("Object(digital)") ? jsonObject1.getJSONObject("attrValue") : null;//方向值
                                if(attrType.equals("Object(digital)")){
                                    if(weidu.optString("direct").equals("+")){
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("频道+"),CommandInfoDao.Properties.Name.eq("频道加"));
                                    }else if(weidu.optString("direct").equals("-")){
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("频道-"),CommandInfoDao.Properties.Name.eq("频道减"));
                                    }else{
                                        // A direct other than + or - falls back to a generic 频道
                                        // command.
                                        qb.where(CommandInfoDao.Properties.Name.eq("频道"));
                                    }
                                }else if(attrType.equals("Integer")){ //设置值
                                    // An Integer channel value selects channel-up commands and any
                                    // other attrType selects channel-down; the number itself is
                                    // never used.
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("频道+"),CommandInfoDao.Properties.Name.eq("频道加"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("频道-"),CommandInfoDao.Properties.Name.eq("频道减"));
                                }
                            }
                            break;
                            case "音量":
                            {
                                // Volume mirrors the channel rules with 声音 command names.
                                JSONObject weidu = attrType.equals("Object(digital)") ? jsonObject1.getJSONObject("attrValue") : null;//方向值
                                if(attrType.equals("Object(digital)")){
                                    if(weidu.optString("direct").equals("+")){
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("声音+"),CommandInfoDao.Properties.Name.eq("声音加"));
                                    }else if(weidu.optString("direct").equals("-")){
                                        qb.whereOr(CommandInfoDao.Properties.Name.eq("声音-"),CommandInfoDao.Properties.Name.eq("声音减"));
                                    }else{
                                        qb.where(CommandInfoDao.Properties.Name.eq("声音"));
                                    }
                                }else if(attrType.equals("Integer")){ //设置值
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("声音+"),CommandInfoDao.Properties.Name.eq("声音加"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("声音-"),CommandInfoDao.Properties.Name.eq("声音减"));
                                }
                            }
                            break;
                            case "静音":
                                qb.where(CommandInfoDao.Properties.Name.eq("静音"));
                                break;
                            case "菜单":
                                qb.where(CommandInfoDao.Properties.Name.eq("菜单"));
                                break;
                            default:
                                qb.where(CommandInfoDao.Properties.Name.eq(""));
                                break;
                        }
                        Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                        if(deviceName.isEmpty() || "所有".equals(deviceName)){
                            // The default keeps types containing 电视, the type TV_SET, and infrared
                            // devices.
                            join.whereOr(DeviceInfoDao.Properties.Type.like("%电视%"),DeviceInfoDao.Properties.Type.eq("TV_SET"),DeviceInfoDao.Properties.Type.eq("红外"));
                        }else{
                            join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                        }
                        if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                            Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                            join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                            if(!position.isEmpty()){
                                Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                join3.where(FloorInfoDao.Properties.Name.eq(position));
                            }
                        }else{
                            if(!position.isEmpty()){
                                Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                join3.where(FloorInfoDao.Properties.Name.eq(position));
                            }
                        }
                        List<CommandInfo> commandInfos =  qb.list();
                        if(commandInfos.size() > 0){
                            if(!text.isEmpty()){
                                Constant.speakText(text);
                            }
                            ControllDeviceUtil controllDeviceUtil = null;
                            for(int m = 0; m < commandInfos.size(); m++){
                                DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                if(controllDeviceUtil == null){
                                    controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                }else{
                                    controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                }
                                // For TV commands, the pause follows the command and applies only
                                // to this maker's command types 1, 3, 6 and 7.
                                if("朗迈".equals(devicetempinfo.getMaker())
                                        && (commandInfos.get(m).getType().equals("1")
                                        || commandInfos.get(m).getType().equals("3")
                                        || commandInfos.get(m).getType().equals("6")
                                        || commandInfos.get(m).getType().equals("7"))){
                                    Thread.sleep(1000);
                                }
                            }
                        }
                    }
                    break;
                    case "fan_smartHome"://风扇
                    {
                        QueryBuilder qb = com.sylanor.serialportapi.Application.daoSession.getCommandInfoDao().queryBuilder();
                        switch (attr){
                            case "开关":
                                if(attrValue.equals("开")){
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("打开"), CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"));
                                }else{
                                    qb.whereOr(CommandInfoDao.Properties.Name.eq("关闭"), CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"));
                                }
                                break;
                            case "风速":
                            {
                                JSONObject fengsu = attrType.equals("Object(digital)") ? jsonObject1.getJSONObject("attrValue") : null;
                                if(attrType.equals("Object(digital)")){
                                    // A relative speed maps + to 高速, - to 低速 and anything else to
                                    // 中速; a speed that isn't an object looks up 风量.
                                    if(fengsu.optString("direct").equals("+")){
                                        qb.where(CommandInfoDao.Properties.Name.eq("高速"));
                                    }else if(fengsu.optString("direct").equals("-")){
                                        qb.where(CommandInfoDao.Properties.Name.eq("低速"));
                                    }else{
                                        qb.where(CommandInfoDao.Properties.Name.eq("中速"));
                                    }
                                }else{
                                    qb.where(CommandInfoDao.Properties.Name.eq("风量"));
                                }
                            }
                            break;
                            case "摇头":
                                qb.where(CommandInfoDao.Properties.Name.eq("摇头"));
                                break;
                            default:
                                qb.where(CommandInfoDao.Properties.Name.eq(""));
                                break;
                        }
                        Join join = qb.join(CommandInfoDao.Properties.Deviceid, DeviceInfo.class);
                        // The same rule as the other cases, written the other way round: a real
                        // name filters by name, while an empty name or 所有 falls back to fan or
                        // infrared types.
                        if(!deviceName.isEmpty() && !"所有".equals(deviceName)){
                            join.where(DeviceInfoDao.Properties.Name.eq(deviceName));
                        }else{
                            join.whereOr(DeviceInfoDao.Properties.Type.eq("风扇"),DeviceInfoDao.Properties.Type.eq("红外"));
                        }
                        if(!room.isEmpty()){ //处理 （XX房间 or XX房间YY）
                            Join join2 = qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id);
                            join2.whereOr( RoomInfoDao.Properties.Position.like("%"+room+"%"),RoomInfoDao.Properties.Name.eq(room));
                            if(!position.isEmpty()){
                                Join join3 = qb.join(join2, RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                join3.where(FloorInfoDao.Properties.Name.eq(position));
                            }
                        }else{
                            if(!position.isEmpty()){
                                Join join3 = qb.join(qb.join(join, DeviceInfoDao.Properties.Roomid, RoomInfo.class, RoomInfoDao.Properties.Id), RoomInfoDao.Properties.Floorid, FloorInfo.class, FloorInfoDao.Properties.Id);
                                join3.where(FloorInfoDao.Properties.Name.eq(position));
                            }
                        }
                        List<CommandInfo> commandInfos =  qb.list();
                        if(commandInfos.size() > 0){
                            if(!text.isEmpty()){
                                Constant.speakText(text);
                            }
                            ControllDeviceUtil controllDeviceUtil = null;
                            for(int m = 0; m < commandInfos.size(); m++){
                                DeviceInfo devicetempinfo = com.sylanor.serialportapi.Application.daoSession.getDeviceInfoDao().load(commandInfos.get(m).getDeviceid());
                                if(controllDeviceUtil == null){
                                    controllDeviceUtil = new ControllDeviceUtil(devicetempinfo,commandInfos.get(m),null);
                                }else{
                                    controllDeviceUtil.executeCommand(devicetempinfo,commandInfos.get(m));
                                }
                                // Fans pause only after this maker's type 4 commands.
                                if(devicetempinfo != null && "朗迈".equals(devicetempinfo.getMaker())
                                        && commandInfos.get(m).getType().equals("4")){
                                    Thread.sleep(1000);
                                }
                            }
                        }
                    }
                    break;
                    case "group_smartHome": //组 情景模式
                    {
                        QueryBuilder<SceneInfo> qb = com.sylanor.serialportapi.Application.daoSession.getSceneInfoDao().queryBuilder();
                        // A scene matches when its Scenename contains attr or any of its subtitles
                        // equals attr exactly.
                        qb.whereOr(SceneInfoDao.Properties.Scenename.like("%"+attr+"%"),
                                SceneInfoDao.Properties.Subtitle1.eq(attr),
                                SceneInfoDao.Properties.Subtitle2.eq(attr),
                                SceneInfoDao.Properties.Subtitle3.eq(attr));
                        List<SceneInfo> sceneInfos = qb.list();

                        // An empty attr would make the LIKE pattern %% match every named scene, so
                        // it is refused here even when rows were returned.
                        if(!attr.isEmpty() && sceneInfos.size() > 0){
                            // The answer text is replaced by a reply that names attr.
                            text = "马上为您执行"+ attr +"场景";
                            Constant.speakText(text);
                            ControllDeviceUtil controllDeviceUtil = null;
                            for(int m = 0; m < sceneInfos.size(); m++){
                                if(controllDeviceUtil == null){
                                    controllDeviceUtil = new ControllDeviceUtil(sceneInfos.get(m),null);
                                }else{
                                    controllDeviceUtil.executeScene(sceneInfos.get(m));
                                }
                            }
                        }
                    }
                    break;
                }

            }

            // Sent after either route, or when neither matched, as long as no exception escaped
            // and the EvsaBex early return didn't fire; the background tasks may still be running
            // at this point.
            Intent updatedevicestate = new Intent("yjy.smarthome.updatedevicestate");
            com.sylanor.serialportapi.Application.application.sendBroadcast(updatedevicestate);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            // Any other exception, including a failed parseInt or date parse, also ends here after
            // printing, with no reply for the commands not yet run.
            e.printStackTrace();
        }
    }


}

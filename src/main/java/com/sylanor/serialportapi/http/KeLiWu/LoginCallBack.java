/*
 * After a successful login to the gateway SDK, waits five seconds, then copies the gateway's
 * scenes and devices into the local DAO tables. Each device is linked to a floor and a room and
 * gets a fresh set of command rows, each holding a dash-separated seven-number instruction. A
 * background task then runs the upload-sync calls and shows a toast with the result.
 * sendKLWMassage and sendKLWScene later split those stored strings and pass the seven numbers to
 * the shared SDK as an Instruction. Rows must be saved in order: floor before room, and device
 * before commands, because each child row stores its parent's generated id.
 */
package com.sylanor.serialportapi.http.KeLiWu;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.midenix.bayminsdk.ActionCallBack;
import com.midenix.bayminsdk.ActionResult;
import com.midenix.bayminsdk.ActionResultStatus;
import com.midenix.bayminsdk.BayMinSDK;
import com.midenix.bayminsdk.ILoginCallBack;
import com.midenix.bayminsdk.entity.AppDevice;
import com.midenix.bayminsdk.entity.AppScene;
import com.midenix.command.Instruction;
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

import java.util.ArrayList;
import java.util.List;

import static com.sylanor.serialportapi.http.KeLiWu.DeviceListActivity.*;

public class LoginCallBack implements ILoginCallBack {
    /**
     * One SDK instance is shared by the login callback and the static senders, so instructions go
     * through the same session that login opened.
     */
    public static final BayMinSDK sdk = BayMinSDK.getInstance();

    @Override
    public void onFinish(ActionResult result) {
        System.out.println(result);
        if (result.getStatusCode() == ActionResultStatus.SUCCESS) {

            System.out.println("登录成功");
            // The change listener only logs; scenes and devices are not fetched again when the
            // gateway reports a change.
            sdk.setSystemListener(() -> {
                System.err.println("数据有变化，重新获取列表");
            });
            //等待5秒后再获取列表
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // If the sleep is interrupted, the exception is printed and the fetch continues
                // immediately.
                e.printStackTrace();
            }

            List<AppScene> scene = sdk.getScenes();
            List<AppDevice> deviceSize = new ArrayList<AppDevice>();
            System.err.println("获取场景");

            for (AppScene lightindex : scene) {
                System.err.println(lightindex.toString());
                // A scene is matched by Sort equal to the SDK device id and Remark equal to Maker.
                // An existing row is updated in place, so logging in again does not create
                // duplicates.
                List<SceneInfo> list = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Sort.eq(lightindex.getDeviceId()), SceneInfoDao.Properties.Remark.eq(Maker)).list();
                SceneInfo sceneInfo;
                if (list != null && list.size() > 0) {
                    sceneInfo = list.get(0);
                } else {
                    sceneInfo = new SceneInfo();
                }
                sceneInfo.setScenename(lightindex.getFormalName());
                // Example: a scene whose D3, D4 and D5 are 1, 2 and 3 is stored as
                // "237-1-2-3-0-0-0". sendKLWScene parses this string back field by field, so it
                // must keep seven decimal numbers.
                sceneInfo.setSubtitle(SCENE_D1 + "-" + lightindex.getOriDevice().getD3() + "-"
                        + lightindex.getOriDevice().getD4() + "-" + lightindex.getOriDevice().getD5() + "-0-0-0");
                sceneInfo.setRemark(Maker);
                sceneInfo.setSort(lightindex.getDeviceId());
                Application.daoSession.getSceneInfoDao().save(sceneInfo);
            }

            System.err.println("获取设备信息");
            List<AppDevice> device = sdk.getDevices();
            for (AppDevice lightindex : device) {
                System.err.println(lightindex.toString());
                // saveInfo does the floor, room, device and command upserts for each device in
                // turn, still on the callback thread.
                saveInfo(lightindex);
            }
            // The upload calls run one after another on the cached pool. Toasts are posted through
            // Application.handler rather than being shown from the pool thread.
            Application.poolExecutorcach.execute(() -> {
                // An empty device list is reported as a failed sync, even though scenes may
                // already have been saved above.
                if (device.size() > 0) {
                    Constant.uploadsyncroom(null);
                    Constant.uploadsync(null);
                    Constant.uploadsyncaction(null);
                    Constant.uploadsyncscene(null);
                    Application.handler.post(() -> {
                        Toast.makeText(Application.application, "登录成功，同步设备成功！", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    Application.handler.post(() -> {
                        Toast.makeText(Application.application, "设备同步失败，请检查网关！", Toast.LENGTH_SHORT).show();
                    });
                }

            });

        } else {
            // On a failed login nothing is fetched or stored; only a toast is shown.
            Application.handler.post(() -> {
                Toast.makeText(Application.application, "登录失败，账户异常！", Toast.LENGTH_SHORT).show();
            });
        }
    }

    //发送指令
    public static void sendKLWMassage(CommandInfo commandInfo) {
        // Expects exactly seven dash-separated decimal integers. A non-number raises
        // NumberFormatException. Too few fields, or a null string, end in the generic catch. In
        // every case nothing is sent and the caller gets no signal.
        String command = commandInfo.getSendcommand();
        String[] mass = command.split("-");

        try {
            // Example: "243-154-1-2-3-0-0" becomes Instruction(243,154,1,2,3,0,0). 154 is OPEN,
            // and 1-2-3 are the device's D3-D5 address fields.
            Integer d1 = Integer.valueOf(mass[0]);
            Integer d2 = Integer.valueOf(mass[1]);
            Integer d3 = Integer.valueOf(mass[2]);
            Integer d4 = Integer.valueOf(mass[3]);
            Integer d5 = Integer.valueOf(mass[4]);
            Integer d6 = Integer.valueOf(mass[5]);
            Integer d7 = Integer.valueOf(mass[6]);
            // The outcome is only printed from the callback; the method returns before the gateway
            // answers.
            sdk.doAction(new Instruction(d1,d2,d3,d4,d5,d6,d7),new ActionCallBack() {

                @Override
                public void onTimeOut() {
                    System.out.println("指令下发超时");
                }

                @Override
                public void onSuccess() {
                    System.out.println("指令下发成功");
                }

                @Override
                public void onFail() {
                    System.out.println("指令下发失败");
                }
            });
        } catch (NumberFormatException e){
            Log.e("发送位置信息格式化错误", "sendKLWMassage: 发送位置信息字符串转数字错误！");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("发送指令异常", "sendKLWMassage: 发送指令异常");
            e.printStackTrace();
        }
    }
    //发送情景指令
    public static void sendKLWScene(SceneInfo sceneInfo) {
        // Parses the scene subtitle built in onFinish, so d2 through d4 receive the scene's D3
        // through D5 and d5 through d7 are zero.
        String command = sceneInfo.getSubtitle();
        String[] mass = command.split("-");

        try {
            Integer d1 = Integer.valueOf(mass[0]);
            Integer d2 = Integer.valueOf(mass[1]);
            Integer d3 = Integer.valueOf(mass[2]);
            Integer d4 = Integer.valueOf(mass[3]);
            Integer d5 = Integer.valueOf(mass[4]);
            Integer d6 = Integer.valueOf(mass[5]);
            Integer d7 = Integer.valueOf(mass[6]);
            sdk.doAction(new Instruction(d1,d2,d3,d4,d5,d6,d7),new ActionCallBack() {

                @Override
                public void onTimeOut() {
                    System.out.println("指令下发超时");
                }

                @Override
                public void onSuccess() {
                    System.out.println("情景指令下发成功");
                }

                @Override
                public void onFail() {
                    System.out.println("指令下发失败");
                }
            });
        } catch (NumberFormatException e){
            Log.e("发送位置信息格式化错误", "sendKLWMassage: 情景模式发送位置信息字符串转数字错误！");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("发送指令异常", "sendKLWMassage: 发送情景模式异常");
            e.printStackTrace();
        }
    }
    //初始化设备信息
    private void saveInfo(AppDevice lightindex) {
        // A null device is skipped: no floor, room, device or command rows are written.
        if (lightindex != null) {
            //查询楼层是否存在
            List<FloorInfo> floorlist = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Floor.eq(lightindex.getFloor().getFloorId())).list();
            FloorInfo floorInfo;
            if (floorlist != null && floorlist.size() > 0) {
                floorInfo = floorlist.get(0);
            } else {
                floorInfo = new FloorInfo();
                floorInfo.setName(lightindex.getFloor().getName());
                floorInfo.setFloor(lightindex.getFloor().getFloorId());
                Application.daoSession.getFloorInfoDao().save(floorInfo);
            }
            //查询房间是否存在
            List<RoomInfo> list = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Sort.eq(lightindex.getRoom().getRoomId()), RoomInfoDao.Properties.Remark.eq(Maker)).list();
            RoomInfo roomInfo;
            if (list != null && list.size() > 0) {
                roomInfo = list.get(0);
            } else {
                roomInfo = new RoomInfo();
                roomInfo.setName(lightindex.getRoom().getUsedName());
                roomInfo.setFloorid(floorInfo.getId());
                roomInfo.setPosition(lightindex.getRoom().getUsedName());
                roomInfo.setRemark(Maker);
                roomInfo.setSort(lightindex.getRoom().getRoomId());
                Application.daoSession.getRoomInfoDao().save(roomInfo);
            }

            //查询设备是否存在 不存在就创建一个新的设备
            List<DeviceInfo> deviceList = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Deviceid.eq(lightindex.getUid()), DeviceInfoDao.Properties.Maker.eq(Maker)).list();
            DeviceInfo deviceInfo;
            if (deviceList != null && deviceList.size() > 0) {
                deviceInfo = deviceList.get(0);
            } else {
                deviceInfo = new DeviceInfo();
            }
            deviceInfo.setDeviceid(lightindex.getUid());
            deviceInfo.setSendtype("485");
            deviceInfo.setRoomid(roomInfo.getId());
            deviceInfo.setMaker(Maker);
            deviceInfo.setName(lightindex.getFormalName());
            deviceInfo.setType(lightindex.getFormalName());
            deviceInfo.setMode(lightindex.getCategory() + "");
            // The device is saved before the command rows are built, because a new device gets its
            // id only here and every command row stores that id.
            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
            // All existing commands for this device id are deleted, so the regenerated table
            // replaces the old one instead of adding to it.
            List<CommandInfo> commandlist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
            Application.daoSession.getCommandInfoDao().deleteInTx(commandlist);
            // If the formal name is null, the old commands are already deleted above and no new
            // ones are created.
            if (lightindex.getFormalName() != null){
                // The branches are tried in order and the first match wins. A name containing both
                // 灯 and 窗帘 gets the light table. The four fixed service names are treated as
                // lights.
                if (lightindex.getFormalName().contains("灯") || "请勿扰".equals(lightindex.getFormalName()) || "请清扫".equals(lightindex.getFormalName()) || "请退房".equals(lightindex.getFormalName()) || "请稍后".equals(lightindex.getFormalName())) {
                    saveCommand("灯",deviceInfo,lightindex);
                } else if (lightindex.getFormalName().contains("窗帘") || lightindex.getFormalName().equals("电动窗") || lightindex.getFormalName().equals("幕布")) {//窗帘  电动窗 幕布
                    saveCommand("窗帘",deviceInfo,lightindex);
                } else if (lightindex.getFormalName().contains("空调")){
                    saveCommand("空调",deviceInfo,lightindex);
                }else if (lightindex.getFormalName().contains("地暖")){
                    saveCommand("地暖",deviceInfo,lightindex);
                }else if (lightindex.getFormalName().contains("新风")){
                    saveCommand("新风",deviceInfo,lightindex);
                }  else {
                    saveCommand("other",deviceInfo,lightindex);

                }
            }
        }

    }
    /**
     * Builds the command rows for one category. The table is lenient JSON: single quotes and
     * unquoted keys are parsed by fastjson. In each entry, value is the second instruction field
     * and the optional MA is the sixth. The deviceValue keys are never read here.
     */
    private void saveCommand(String name ,DeviceInfo deviceInfo, AppDevice lightindex) {

        String devicecommand = "{\n" +
                "'灯':[\n" +
                "{'name':'灯全开','value':" + LIGHT_OPEN_ALL + ",deviceValue:0},\n" +
                "{'name':'楼层灯全开','value':" + LIGHT_OPEN_FLOOR + ",deviceValue:0},\n" +
                "{'name':'房间灯全开','value':" + LIGHT_OPEN_ROOM + ",deviceValue:0},\n" +
                "{name:'打开',value:" + OPEN + "},\n" +
                "{name:'关闭',value:" + CLOSE + "},\n" +
                "{name:'楼层灯全关',value:" + LIGHT_CLOSE_FLOOR + ",deviceValue:0},\n" +
                "{name:'房间灯全关',value:" + LIGHT_CLOSE_ROOM + ",deviceValue:0},\n" +
                "{name:'上调',value:" + DIMMING_UP + "},\n" +
                "{name:'下调',value:" + DIMMING_DOWN + "},\n" +
                "{name:'档位',value:" + DIMING_GEAR + "}\n" +
                " ],\n" +
                "'窗帘':[\n" +
                "{name:'打开',value:" + OPEN + "},\n" +
                "{name:'关闭',value:" + CLOSE + "},\n" +
                "{name:'停',value:" + STOP + "}\n" +
                " ],\n" +
                "'空调':[\n" +
                "{name:'打开',value:" + OPEN + "},\n" +
                "{name:'关闭',value:" + CLOSE + "},\n" +
                "{name:'除湿',value:" + MODEL_SETTING + ",MA:"+DEHUMIDIFICATION+"},\n" +
                "{name:'送风',value:" + MODEL_SETTING + ",MA:"+AIR_SUPPLY+"},\n" +
                "{name:'制冷',value:" + MODEL_SETTING + ",MA:"+REFRIGERATION+"},\n" +
                "{name:'制热',value:" + MODEL_SETTING + ",MA:"+HEATING+"},\n" +
                "{name:'风速低',value:" + MODEL_SETTING + ",MA:"+WIND_SPEED_LOW+"},\n" +
                "{name:'风速中',value:" + MODEL_SETTING + ",MA:"+CENTRE+"}" +
                "{name:'风速高',value:" + MODEL_SETTING + ",MA:"+HIGH+"},\n" +
                "{name:'自动',value:" + MODEL_SETTING + ",MA:"+AUTO+"},\n" +
                "{name:'手动',value:" + MODEL_SETTING + ",MA:"+MANUAL+"},\n" +
                "{name:'20度',value:" + SET_TEMPERATURE + ",MA:0},\n" +
                "{name:'21度',value:" + SET_TEMPERATURE + ",MA:1},\n" +
                "{name:'22度',value:" + SET_TEMPERATURE + ",MA:2},\n" +
                "{name:'23度',value:" + SET_TEMPERATURE + ",MA:3},\n" +
                "{name:'24度',value:" + SET_TEMPERATURE + ",MA:4},\n" +
                "{name:'25度',value:" + SET_TEMPERATURE + ",MA:5},\n" +
                "{name:'26度',value:" + SET_TEMPERATURE + ",MA:6},\n" +
                "{name:'27度',value:" + SET_TEMPERATURE + ",MA:7},\n" +
                "{name:'28度',value:" + SET_TEMPERATURE + ",MA:8},\n" +
                "{name:'29度',value:" + SET_TEMPERATURE + ",MA:9},\n" +
                "{name:'温度上调',value:" + DIMMING_UP + "},\n" +
                "{name:'温度下调',value:" + DIMMING_DOWN + "}\n" +
                " ],\n" +
                "'地暖':[\n" +
                "{name:'打开',value:" + OPEN + "},\n" +
                "{name:'关闭',value:" + CLOSE + "},\n" +
                "{name:'15度',value:" + SET_TEMPERATURE + ",MA:0},\n" +
                "{name:'16度',value:" + SET_TEMPERATURE + ",MA:1},\n" +
                "{name:'17度',value:" + SET_TEMPERATURE + ",MA:2},\n" +
                "{name:'18度',value:" + SET_TEMPERATURE + ",MA:3},\n" +
                "{name:'19度',value:" + SET_TEMPERATURE + ",MA:4},\n" +
                "{name:'20度',value:" + SET_TEMPERATURE + ",MA:5},\n" +
                "{name:'21度',value:" + SET_TEMPERATURE + ",MA:6},\n" +
                "{name:'22度',value:" + SET_TEMPERATURE + ",MA:7},\n" +
                "{name:'23度',value:" + SET_TEMPERATURE + ",MA:8},\n" +
                "{name:'24度',value:" + SET_TEMPERATURE + ",MA:9},\n" +
                "{name:'25度',value:" + SET_TEMPERATURE + ",MA:10},\n" +
                "{name:'26度',value:" + SET_TEMPERATURE + ",MA:11},\n" +
                "{name:'27度',value:" + SET_TEMPERATURE + ",MA:12},\n" +
                "{name:'28度',value:" + SET_TEMPERATURE + ",MA:13},\n" +
                "{name:'29度',value:" + SET_TEMPERATURE + ",MA:14},\n" +
                "{name:'30度',value:" + SET_TEMPERATURE + ",MA:15},\n" +
                "{name:'上调',value:" + DIMMING_UP + "},\n" +
                "{name:'下调',value:" + DIMMING_DOWN + "}\n" +
                " ],\n" +
                "'新风':[\n" +
                "{name:'打开',value:" + OPEN + "},\n" +
                "{name:'关闭',value:" + CLOSE + "},\n" +
                "{name:'新风档位1',value:" + DIMING_GEAR + ",MA:"+FRESH_AIR_GEAR1+"},\n" +
                "{name:'新风档位2',value:" + DIMING_GEAR + ",MA:"+FRESH_AIR_GEAR2+"},\n" +
                "{name:'新风档位3',value:" + DIMING_GEAR + ",MA:"+FRESH_AIR_GEAR3+"}\n" +
                " ],\n" +
                "'other':[\n" +
                "{name:'打开',value:" + OPEN + "},\n" +
                "{name:'关闭',value:" + CLOSE + "}\n" +
                " ]\n" +
                "}";
        // The text is rebuilt and parsed on every call, once per device.
        JSONObject deviceOBJ = JSON.parseObject(devicecommand);
        // name is always one of the six keys that saveInfo passes in, so the array is present.
        JSONArray deviceIds=deviceOBJ.getJSONArray(name);
        List<CommandInfo> list = new ArrayList<>();
        for (int i=0;i<deviceIds.size();i++){
            JSONObject deviceObj= deviceIds.getJSONObject(i);
            // Only the light table has an entry named exactly 档位. It expands into fifteen rows,
            // 档位0 to 档位14, with j in the sixth field. The fresh-air gears have other names and go
            // through the MA branch below.
            if ("档位".equals(deviceObj.getString("name"))){
                for (int j = 0; j < 15; j++) {
                    CommandInfo commandInfo = new CommandInfo();
                    commandInfo.setName(deviceObj.getString("name")+j);
                    commandInfo.setDeviceid(deviceInfo.getId());
                    // Example: for a device whose D1 is 243 and D3-D5 are 1-2-3, j = 5 gives
                    // "243-165-1-2-3-5-0", where 165 is 0xa5.
                    commandInfo.setSendcommand(lightindex.getOriDevice().getD1()+"-"+ deviceObj.getInteger("value").toString()+"-"+ lightindex.getOriDevice().getD3() +"-"+ lightindex.getOriDevice().getD4() +"-"+ lightindex.getOriDevice().getD5() +"-"+j+"-0");
                    commandInfo.setType(name);
                    // Only these gear rows get a receive pattern, built from all seven of the
                    // device's original fields.
                    commandInfo.setRecevicommand(lightindex.getOriDevice().getD1()+"-"+lightindex.getOriDevice().getD2()+"-"+lightindex.getOriDevice().getD3()+"-"+lightindex.getOriDevice().getD4()+"-"+lightindex.getOriDevice().getD5()+"-"+lightindex.getOriDevice().getD6()+"-"+lightindex.getOriDevice().getD7());
                    list.add(commandInfo);
                }
            }else {
                CommandInfo commandInfo = new CommandInfo();
                commandInfo.setName(deviceObj.getString("name"));
                commandInfo.setDeviceid(deviceInfo.getId());
                // The all-lights codes clear every address field, giving "243-151-0-0-0-0-0" for
                // 灯全开 when D1 is 243.
                if (deviceObj.getInteger("value") == LIGHT_OPEN_ALL || deviceObj.getInteger("value") == LIGHT_CLOSE_ALL){
                    commandInfo.setSendcommand(lightindex.getOriDevice().getD1() + "-" + deviceObj.getInteger("value").toString() + "-" + 0 +"-"+ 0 +"-"+ 0 +"-"+ 0 +"-"+ 0);
                }else if (deviceObj.getInteger("value") == LIGHT_OPEN_FLOOR || deviceObj.getInteger("value") == LIGHT_CLOSE_FLOOR) {
                    // Floor-wide codes keep only D3, the floor field, for example
                    // "243-152-1-0-0-0-0".
                    commandInfo.setSendcommand(lightindex.getOriDevice().getD1() + "-" + deviceObj.getInteger("value").toString() + "-" + lightindex.getOriDevice().getD3() +"-"+ 0 +"-"+ 0 +"-"+ 0 +"-"+ 0);
                }else if (deviceObj.getInteger("value") == LIGHT_OPEN_ROOM || deviceObj.getInteger("value") == LIGHT_CLOSE_ROOM){
                    // Room-wide codes keep D3 and D4 and clear D5, for example
                    // "243-153-1-2-0-0-0".
                    commandInfo.setSendcommand(lightindex.getOriDevice().getD1() + "-" + deviceObj.getInteger("value").toString() + "-" + lightindex.getOriDevice().getD3() +"-"+ lightindex.getOriDevice().getD4() +"-"+ 0 +"-"+ 0 +"-"+ 0);
                }else if (deviceObj.getInteger("value") == OPEN || deviceObj.getInteger("value") == CLOSE){
                    // Open and close address the single device through D3-D5 and send zero in the
                    // sixth field.
                    commandInfo.setSendcommand(lightindex.getOriDevice().getD1() + "-" + deviceObj.getInteger("value").toString() + "-" + lightindex.getOriDevice().getD3() +"-"+ lightindex.getOriDevice().getD4() +"-"+ lightindex.getOriDevice().getD5() +"-"+ 0 +"-"+ 0);
                }else {
                    // Example: 制冷 gives "243-164-1-2-3-17-0". An air-conditioner 24度 entry gives
                    // "...-165-1-2-3-4-0", and underfloor-heating 24度 uses MA 9. The temperature
                    // is therefore sent as an offset from each table's lowest degree.
                    if (deviceObj.containsKey("MA")){
                        commandInfo.setSendcommand(lightindex.getOriDevice().getD1()+"-"+ deviceObj.getInteger("value").toString()+"-"+ lightindex.getOriDevice().getD3() +"-"+ lightindex.getOriDevice().getD4() +"-"+ lightindex.getOriDevice().getD5() +"-"+deviceObj.getInteger("MA").toString()+"-0");
                    }else {
                        // Entries without MA, such as 停 (187) or the up and down steps (160 and
                        // 161), send zero in the sixth field.
                        commandInfo.setSendcommand(lightindex.getOriDevice().getD1()+"-"+ deviceObj.getInteger("value").toString()+"-"+ lightindex.getOriDevice().getD3() +"-"+ lightindex.getOriDevice().getD4() +"-"+ lightindex.getOriDevice().getD5() +"-0-0");
                    }
                }
                commandInfo.setType(name);
                list.add(commandInfo);
            }
        }
        // All rows for the device are inserted in one transaction, after the earlier deletion of
        // its old rows.
        Application.daoSession.getCommandInfoDao().saveInTx(list);
    }
}

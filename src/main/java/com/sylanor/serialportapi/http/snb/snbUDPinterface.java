package com.sylanor.serialportapi.http.snb;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.selrelio.open.utils.Md5Utils;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each constructor call stores itself in the static snbApi, so that field always points at the
 * most recently built instance. Construction also loads the saved account, so a new instance can
 * sign requests at once when an SNB login was saved earlier.
 */
public class snbUDPinterface {
    /**
     * Vendor tag written into floor and room remarks, device maker, scene vendor and command icon
     * fields, and used again as the lookup key for those rows on the next sync, so changing it
     * makes earlier rows invisible to this class. UserInfo rows are matched by the literal "SNB"
     * rather than this constant, so the two must stay equal.
     */
    public static final String Maker="SNB";
    /** Where the gateway search goes (settings; the LAN broadcast on port 5226 when not set). */
    public static final String SETTING_SEARCH_HOST="snb_search_host";
    /**
     * Preference key for the search port, read with getInt, so the stored preference has to be an
     * int; another type makes the search thread fail before it sends anything, and that failure is
     * only printed.
     */
    public static final String SETTING_SEARCH_PORT="snb_search_port";
    /**
     * Replaced by a fresh empty list at the start of every search run and then filled with that
     * run's replies; it is the same list object that the listener receives.
     */
    List<JSONObject> lanGatewayList = new ArrayList<>();
    /**
     * Static handle set by the constructor; with several instances it holds only the last one
     * built.
     */
    public static snbUDPinterface snbApi;
    /**
     * Assigned only in getServerInfo and not cleared anywhere in this class, so later
     * updateServerInfo runs, including those started after a failed control or scene call, report
     * to the same listener.
     */
    private OnDataReceiveredListener onDataReceiverListener;
    public snbUDPinterface()
    {
        // Set before getsnbinfo so the handle exists even if loading the account fails.
        snbApi=this;
        // Fills the connection fields from the saved account; without a saved SNB account they
        // stay empty strings.
        getsnbinfo();
    }

    /**
     * Starts a gateway search without touching the listener and returns at once; any ip change
     * happens later on the search thread.
     */
    public void updateServerInfo() {
        try {
            // 发送UDP广播包,获取网关信息
            new UdpReceiveThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener first and then starts the search, so the listener is in place before the
     * first reply can arrive; replies reach it on the search thread.
     */
    public void getServerInfo(OnDataReceiveredListener onDataReceivered) {
        try {
            onDataReceiverListener=onDataReceivered;
            new UdpReceiveThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection settings shared by all request methods. They are written by getsnbinfo, by
     * getMD5Key, by the login callbacks (md5key) and by the search thread (ip), and are read on
     * caller, OkHttp callback and search threads alike.
     */
    private String ip="";
    private String port="";
    private String serverid="";
    private String serverName="";
    /**
     * Signing key returned as signKey at login; while it is empty, each request method first
     * reloads all settings from the database.
     */
    private String md5key="";
    /**
     * Reads the remark JSON of the first UserInfo with vendor SNB into the five fields and returns
     * that JSON. With no such row, or remark text that does not parse, it returns an empty
     * JSONObject and leaves the fields as they were; keys absent from the JSON become empty
     * strings through optString.
     */
    public JSONObject getsnbinfo()
    {
        List<UserInfo> userInfos = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("SNB")).list();
        JSONObject  jo = new JSONObject();
        if(userInfos!=null&&userInfos.size()>0) {
            try {
                 // The fields are assigned only after parsing succeeds, so a bad remark changes
                 // none of them.
                 jo = new JSONObject(userInfos.get(0).getRemark());
                ip = jo.optString("ip");
                port = jo.optString("port");
                serverid = jo.optString("serverId");
                serverName = jo.optString("serverName");
                md5key = jo.optString("md5key");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jo;
    }

    // 对查询参数进行URL编码
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Logs in against the gateway already held in the fields and, on success, stores the signKey
     * and the account the same way getMD5Key does, except that the saved remark is a new object
     * whose serverName is fixed to "test". It does not reload settings first, so ip, port and
     * serverid must already be set, for example by the constructor.
     */
    public void getMD5Keytest(String usename,String userpwd){
        // The login request carries no sign or token: username and password go as encoded query
        // values, serverid is appended as it stands.
        Request request = new Request.Builder()
                .url("http://" + ip + ":" + port +  "/user/validate.dhtml?acceptType=json&username="+encodeParam(usename)+"&password="+encodeParam(userpwd)+"&serverId="+serverid)
                .get()
                .build();
        // Asynchronous: the method returns before login finishes, and the code in the callback
        // runs on an OkHttp thread.
        Application.mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure is only logged; the fields, the account row and the tables
                // stay unchanged.
                Log.e("snb","获取MD5key出错");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        JSONObject obj=new JSONObject(responseBody.string());
                        Log.e("snb",obj.optString("result"));
                        // optString turns a JSON boolean true into "true" as well, so both a
                        // boolean and a string "true" count as success; any other value, or a
                        // missing key, skips every step below.
                        if(obj.optString("result").equals("true")){

                            JSONObject objs=new JSONObject();
                            // Posted through Application.handler because the Toast has to be shown
                            // from that handler's thread rather than from OkHttp's callback
                            // thread.
                            Application.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Application.application,"登录成功正在同步设备，请稍后",Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Set in the field before getDevicelist and getSence run below, so
                            // their reload check passes and they sign with the new key.
                            md5key=obj.optString("signKey");
                            objs.put("ip",ip);
                            objs.put("port",port);
                            objs.put("serverId",serverid);
                            objs.put("serverName","test");
                            objs.put("md5key",md5key);
                            // Reuses the first SNB account row when one exists and fills in a new
                            // UserInfo otherwise, so repeated logins keep updating that single
                            // row.
                            List<UserInfo> userInfo = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("SNB")).list();
                            UserInfo newUserInfo=null;
                            if(userInfo!=null&&userInfo.size()>0){
                                newUserInfo=userInfo.get(0);
                            } else {
                                newUserInfo=new UserInfo();
                            }
                            newUserInfo.setUserName(usename);
                            newUserInfo.setPassword(userpwd);
                            // The Wgpassword column holds the gateway server id here.
                            newUserInfo.setWgpassword(serverid);
                            newUserInfo.setVendor("SNB");
                            // The remark JSON is what getsnbinfo reads back, so its keys must stay
                            // ip, port, serverId, serverName and md5key.
                            newUserInfo.setRemark(objs.toString());//json保存
                            Application.daoSession.getUserInfoDao().save(newUserInfo);
                            // The device list and the scene list are requested one after the other
                            // from this callback thread, and each finishes in its own callback.
                            getDevicelist();
                            getSence();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The catch above swallows every exception, so the body is closed even when
                    // the reply is not valid JSON.
                    responseBody.close();
                }
            }
        });
    }
    /**
     * Logs in to a gateway given as a JSON object, for example one reply collected by the search
     * thread. A null argument does nothing. Its ip, port, serverId and serverName replace the
     * fields before the request is built, so the fields point at the new gateway even when the
     * login then fails.
     */
    public void getMD5Key(JSONObject jores,String usename,String userpwd){
        if(jores==null) return;
        Log.e("snb",jores.toString());
        ip=jores.optString("ip");
        port=jores.optString("port");
        serverid=jores.optString("serverId");
        serverName=jores.optString("serverName");
        Request request = new Request.Builder()
                .url("http://" + ip + ":" + port +  "/user/validate.dhtml?acceptType=json&username="+encodeParam(usename)+"&password="+encodeParam(userpwd)+"&serverId="+serverid)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("snb","获取MD5key出错");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        JSONObject obj=new JSONObject(responseBody.string());
                        Log.e("snb",obj.optString("result"));
                        if(obj.optString("result").equals("true")){
                            Application.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Application.application,"登录成功正在同步设备，请稍后",Toast.LENGTH_SHORT).show();
                                }
                            });
                            md5key=obj.optString("signKey");
                            // Adds the key to the caller's own JSONObject, so the object passed in
                            // is changed as well as saved.
                            jores.put("md5key",md5key);
                            List<UserInfo> userInfo = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("SNB")).list();
                            UserInfo newUserInfo=null;
                            if(userInfo!=null&&userInfo.size()>0){
                                newUserInfo=userInfo.get(0);
                            } else {
                                newUserInfo=new UserInfo();
                            }
                            newUserInfo.setUserName(usename);
                            newUserInfo.setPassword(userpwd);
                            newUserInfo.setWgpassword(serverid);
                            newUserInfo.setVendor("SNB");
                            // Saves the whole gateway object, now carrying md5key, as the remark
                            // that getsnbinfo loads later.
                            newUserInfo.setRemark(jores.toString());//json保存
                            Application.daoSession.getUserInfoDao().save(newUserInfo);
                            // The fields already hold the new gateway and key at this point, so
                            // both syncs go to the gateway that was just logged in to.
                            getDevicelist();
                            getSence();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    responseBody.close();
                }
            }
        });
    }

    /**
     * Fetches every device from the gateway and adds the ones not yet stored to the local tables.
     * Devices already stored under the same maker, gateway device id and room are left as they are
     * and get no new commands or state in this pass. Commands are gathered in memory and saved in
     * one transaction after the loop; then an upload runs on a new thread and a broadcast asks the
     * rest of the app to refresh.
     */
    public void getDevicelist(){
        // Reloads from the saved account only when one of the four values is empty; serverName is
        // not checked.
        if(ip.isEmpty()||port.isEmpty()||serverid.isEmpty()||md5key.isEmpty()) getsnbinfo();
        Long tt=System.currentTimeMillis();
        // The token is the current time in milliseconds, and the sign is the MD5 of key, server id
        // and that token joined as text: for key "k", server "s" and time 12345 the hashed text is
        // "ks12345".
        String sign=Md5Utils.md5(md5key+serverid+tt);
        Request request = new Request.Builder()
                .url("http://" + ip + ":" + port +  "/device/get_all_device_by_simple.dhtml?api=true&sign="+sign+"&token="+tt+"&serverId="+serverid)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("snb","获取设备列表出错：访问出错");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        // The reply must be a JSON array; anything else jumps to the outer catch,
                        // and then nothing is saved, nothing is uploaded and no broadcast is sent.
                        JSONArray obj=new JSONArray(responseBody.string());
                        Log.e("snb",obj.toString());
                        // All SNB rooms hang off one floor found by its remark; the first sync
                        // creates it as floor 1 named 家, and save gives it the id that new rooms
                        // store as floorid.
                        List<FloorInfo> lf = Application.daoSession.getFloorInfoDao().queryBuilder().where(FloorInfoDao.Properties.Remark.eq(Maker)).list();
                        FloorInfo floorInfo=new FloorInfo();
                        if(lf!=null&&lf.size()>0) {
                            floorInfo=lf.get(0);
                        } else {
                            floorInfo.setRemark(Maker);
                            floorInfo.setFloor(1);
                            floorInfo.setName("家");
                            Application.daoSession.getFloorInfoDao().save(floorInfo);
                        }
                        // Commands from every device collect here and are written together after
                        // the loop; device, room and state rows are saved one by one as they are
                        // built.
                        List<CommandInfo> commList=new ArrayList<>();
                        List<DeviceInfo> deviceinfoList=new ArrayList<>();
                        for (int i = 0; i < obj.length(); i++) {
                            // 单个设备出错时跳过，继续处理后面的设备
                            try {
                            JSONObject dinfo=obj.getJSONObject(i);
                            Log.e("snb",dinfo.toString());
                            String deviceId=dinfo.optString("id");
                            String deviceName=dinfo.optString("name");
                            String deviceMode=dinfo.optString("type");
                            String groupName=dinfo.optString("groupName");
                            String macaddress=dinfo.optString("mac");
                            String did=dinfo.optString("shortAdd");
                            String deviceGroup=dinfo.optString("deviceGroup");
                            // May be null when the gateway sends no deviceWayList; the way-based
                            // branches below then throw and this device is skipped.
                            JSONArray wayList= dinfo.optJSONArray("deviceWayList");
                            // Devices without a group are grouped into a room named 默认房间.
                            if(groupName.isEmpty()) groupName="默认房间";
                            // Rooms are matched by vendor tag and name, so two gateway groups with
                            // the same name share one room.
                            List<RoomInfo> lr = Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker),RoomInfoDao.Properties.Name.eq(groupName)).list();
                            RoomInfo roomInfo;
                            if(lr!=null&&lr.size()>0){
                                roomInfo=lr.get(0);
                            }else {
                                roomInfo =new RoomInfo();
                                roomInfo.setName(groupName);
                                roomInfo.setFloorid(floorInfo.getId());
                                // New rooms get a fixed position 客厅 and sort 0.
                                roomInfo.setPosition("客厅");
                                roomInfo.setRemark(Maker);
                                roomInfo.setSort(0);
                                Application.daoSession.getRoomInfoDao().save(roomInfo);
                            }
                            // A device is matched by maker, gateway device id and room, so a
                            // device that the gateway moves to another group is taken as new and
                            // stored again under the new room.
                            List<DeviceInfo> ld =Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),
                                    DeviceInfoDao.Properties.Deviceid.eq(deviceId),DeviceInfoDao.Properties.Roomid.eq(roomInfo.getId())).list();
                            DeviceInfo device;
                            if(ld!=null&&ld.size()>0){
                                // A matched device is used as found; none of the branches below
                                // run for it.
                                device=ld.get(0);
                            }else{
                                // A new device starts with its type set to the gateway type. The
                                // branches below overwrite the type with a display name and call
                                // save; a type that matches no branch is never saved, and a
                                // switch, dimmer or curtain with an empty way list is not saved
                                // either.
                                device = new DeviceInfo();
                                device.setRoomid(roomInfo.getId());
                                device.setDeviceid(deviceId);
                                device.setName(deviceName);
                                device.setMode(deviceMode);
                                device.setGatewayid(serverid);
                                device.setControllmode("TCP");
                                device.setMaker(Maker);
                                device.setType(deviceMode);
                                // Both switches and sockets take this branch; their rows get the
                                // display type 开关.
                                boolean issingle=deviceMode.equals("SWITCH")||deviceMode.equals("SOCKET");
                                if(issingle){//开关，每个通道一个设备
                                    // Each way (channel) becomes its own device row: way 0 uses
                                    // the row built above, later ways get new rows with the same
                                    // gateway device id and room. Commands keep the raw gateway
                                    // type in Type, which controllDevice checks to decide how to
                                    // send them.
                                    for(int j=0;j<wayList.length();j++){
                                        JSONObject jsswitch=wayList.getJSONObject(j);
                                        String wayId=jsswitch.optString("id");
                                        String statusn=jsswitch.optString("status");
                                        Long dids;
                                        // save runs before getId so the row has its generated id
                                        // when the commands and the state below refer to it.
                                        if(j==0) {
                                            device.setType("开关");
                                            device.setName(jsswitch.optString("name"));
                                            Application.daoSession.getDeviceInfoDao().save(device);
                                            dids=device.getId();
                                        }else{
                                            DeviceInfo devicesw = new DeviceInfo();
                                            devicesw.setRoomid(roomInfo.getId());
                                            devicesw.setDeviceid(deviceId);
                                            devicesw.setName(jsswitch.optString("name"));
                                            devicesw.setMode(deviceMode);
                                            devicesw.setGatewayid(serverid);
                                            devicesw.setControllmode("TCP");
                                            devicesw.setMaker(Maker);
                                            devicesw.setType("开关");
                                            Application.daoSession.getDeviceInfoDao().save(devicesw);
                                            dids=devicesw.getId();
                                        }
                                        CommandInfo com1=new CommandInfo();
                                        com1.setDeviceid(dids);
                                        com1.setName("打开");
                                        // Commands store only the path and query; controllDevice
                                        // adds host, port and the signing parameters when the
                                        // command is sent.
                                        com1.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=OPEN");
                                        com1.setType(deviceMode);
                                        com1.setSort(0);
                                        com1.setIcon(Maker);
                                        commList.add(com1);
                                        CommandInfo com2=new CommandInfo();
                                        com2.setDeviceid(dids);
                                        com2.setName("关闭");
                                        com2.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=CLOSE");
                                        com2.setType(deviceMode);
                                        com2.setSort(0);
                                        com2.setIcon(Maker);
                                        commList.add(com2);
                                        // The state row is looked up by the device id and created
                                        // when absent. Status ON stores 1 and OFF stores 0; any
                                        // other status saves the row with its state unchanged.
                                        List<Devicestate> devicestates=Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(dids)).list();
                                        Devicestate devicestate=new Devicestate();
                                        if(devicestates!=null&&devicestates.size()>0) {
                                            devicestate=devicestates.get(0);

                                        } else {
                                            devicestate.setDeviceid(dids);

                                        }
                                        switch (statusn){
                                            case "ON":
                                                devicestate.setState(1);
                                                devicestate.setRemark("打开");
                                                break;
                                            case "OFF":
                                                devicestate.setState(0);
                                                devicestate.setRemark("关闭");
                                                break;
                                        }
                                        Application.daoSession.getDevicestateDao().save(devicestate);
                                    }
                                } else if(deviceMode.equals("DIMMER")){//调光开关，每个通道一个设备
                                    for(int j=0;j<wayList.length();j++){
                                        // Same one-row-per-way layout as the switch branch, with
                                        // display type 调光开关.
                                        JSONObject jsdimmer=wayList.getJSONObject(j);
                                        String wayId=jsdimmer.optString("id");
                                        String statusn=jsdimmer.optString("status");
                                        Long dids;
                                        if(j==0) {
                                            device.setType("调光开关");
                                            device.setName(jsdimmer.optString("name"));
                                            Application.daoSession.getDeviceInfoDao().save(device);
                                            dids=device.getId();
                                        }else{
                                            DeviceInfo devicedim = new DeviceInfo();
                                            devicedim.setRoomid(roomInfo.getId());
                                            devicedim.setDeviceid(deviceId);
                                            devicedim.setType("调光开关");
                                            devicedim.setName(jsdimmer.optString("name"));
                                            devicedim.setMode(deviceMode);
                                            devicedim.setGatewayid(serverid);
                                            devicedim.setControllmode("TCP");
                                            devicedim.setMaker(Maker);
                                            Application.daoSession.getDeviceInfoDao().save(devicedim);
                                            dids=devicedim.getId();
                                        }
                                        CommandInfo com1=new CommandInfo();
                                        com1.setDeviceid(dids);
                                        com1.setName("打开");
                                        com1.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=OPEN");
                                        com1.setType(deviceMode);
                                        com1.setSort(0);
                                        com1.setIcon(Maker);
                                        commList.add(com1);
                                        CommandInfo com2=new CommandInfo();
                                        com2.setDeviceid(dids);
                                        com2.setName("关闭");
                                        com2.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=CLOSE");
                                        com2.setType(deviceMode);
                                        com2.setSort(0);
                                        com2.setIcon(Maker);
                                        commList.add(com2);
                                        CommandInfo com3=new CommandInfo();
                                        com3.setDeviceid(dids);
                                        com3.setName("调亮");
                                        // Two fixed presets, brightness 75 and 30, both sent with
                                        // colorTemp 160.
                                        com3.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=DIMMING&brightness=75&colorTemp=160");
                                        com3.setType(deviceMode);
                                        com3.setSort(0);
                                        com3.setIcon(Maker);
                                        commList.add(com3);
                                        CommandInfo com4=new CommandInfo();
                                        com4.setDeviceid(dids);
                                        com4.setName("调暗");
                                        com4.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=DIMMING&brightness=30&colorTemp=160");
                                        com4.setType(deviceMode);
                                        com4.setSort(0);
                                        com4.setIcon(Maker);
                                        commList.add(com4);
                                        //亮度限制在5到95之间
                                        for(int k=0;k<=100;k++){
                                            // Builds 101 commands named 亮度0 to 亮度100 whose sent
                                            // brightness is clamped to 5..95: k=2 sends 5, k=60
                                            // sends 60 and k=100 sends 95, so the names cover
                                            // 0..100 while every sent value stays inside the band.
                                            int brightness=k>95?95:k<5?5:k;
                                            CommandInfo com5=new CommandInfo();
                                            com5.setDeviceid(dids);
                                            com5.setName("亮度"+k);
                                            com5.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=DIMMING&colorTemp=160&brightness="+brightness);
                                            com5.setType(deviceMode);
                                            com5.setSort(0);
                                            com5.setRemark("百分比");
                                            com5.setIcon(Maker);
                                            commList.add(com5);
                                        }
                                        for(int k=0;k<=100;k++){
                                            // Builds 101 colour-temperature commands sending
                                            // colorTemp=k unclamped and without brightness;
                                            // together with the four fixed commands a dimmer way
                                            // yields 206 commands.
                                            CommandInfo com6=new CommandInfo();
                                            com6.setDeviceid(dids);
                                            com6.setName("色温"+k);
                                            com6.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=DIMMING&colorTemp="+k);
                                            com6.setType(deviceMode);
                                            com6.setSort(0);
                                            com6.setRemark("百分比");
                                            com6.setIcon(Maker);
                                            commList.add(com6);
                                        }
                                        // Dimmer status is stored the same way as for switches: ON
                                        // gives 1, OFF gives 0, anything else leaves the state as
                                        // it was.
                                        List<Devicestate> devicestates=Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(dids)).list();
                                        Devicestate devicestate=new Devicestate();
                                        if(devicestates!=null&&devicestates.size()>0) {
                                            devicestate=devicestates.get(0);
                                        } else {
                                            devicestate.setDeviceid(dids);
                                        }
                                        switch (statusn){
                                            case "ON":
                                                devicestate.setState(1);
                                                devicestate.setRemark("打开");
                                                break;
                                            case "OFF":
                                                devicestate.setState(0);
                                                devicestate.setRemark("关闭");
                                                break;
                                        }
                                        Application.daoSession.getDevicestateDao().save(devicestate);
                                    }
                                } else if(deviceMode.equals("CURTAIN")){//窗帘
                                    //这里有多个通道，会有多个wayid的
                                    for(int j=0;j<wayList.length();j++){
                                        // Each curtain way also becomes its own device row with
                                        // display type 窗帘.
                                        JSONObject jscurtain=wayList.getJSONObject(j);
                                        String wayId=jscurtain.optString("id");
                                        String statusn=jscurtain.optString("status");
                                        Long dids;
                                        if(j==0) {
                                            device.setType("窗帘");
                                            String curtainname = jscurtain.optString("name");
                                            device.setName(curtainname);
                                            Application.daoSession.getDeviceInfoDao().save(device);
                                            dids=device.getId();
                                        }else{
                                            DeviceInfo devicecu = new DeviceInfo();
                                            devicecu.setRoomid(roomInfo.getId());
                                            devicecu.setDeviceid(deviceId);
                                            String curtainname = jscurtain.optString("name");
                                            devicecu.setName(curtainname);
                                            devicecu.setMode(deviceMode);
                                            devicecu.setGatewayid(serverid);
                                            devicecu.setControllmode("TCP");
                                            devicecu.setMaker(Maker);
                                            devicecu.setType("窗帘");
                                            Application.daoSession.getDeviceInfoDao().save(devicecu);
                                            dids=devicecu.getId();
                                        }
                                        CommandInfo com3=new CommandInfo();
                                        com3.setDeviceid(dids);
                                        com3.setName("打开");
                                        com3.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=OPEN");
                                        com3.setType(deviceMode);
                                        com3.setSort(0);
                                        com3.setIcon(Maker);
                                        commList.add(com3);
                                        CommandInfo com4=new CommandInfo();
                                        com4.setDeviceid(dids);
                                        com4.setName("关闭");
                                        com4.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=CLOSE");
                                        com4.setType(deviceMode);
                                        com4.setSort(0);
                                        com4.setIcon(Maker);
                                        commList.add(com4);
                                        CommandInfo com5=new CommandInfo();
                                        com5.setDeviceid(dids);
                                        // 暂停 and 停止 send the same STOP action under two names.
                                        com5.setName("暂停");
                                        com5.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=STOP");
                                        com5.setType(deviceMode);
                                        com5.setSort(0);
                                        com5.setIcon(Maker);
                                        commList.add(com5);
                                        CommandInfo com6=new CommandInfo();
                                        com6.setDeviceid(dids);
                                        com6.setName("停止");
                                        com6.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=STOP");
                                        com6.setType(deviceMode);
                                        com6.setSort(0);
                                        com6.setIcon(Maker);
                                        commList.add(com6);
                                        //百分比指令循环插入
                                        for(int k=5;k<=95;k++){
                                            // Builds 91 position commands, 打开5% to 打开95%, each
                                            // sending OPEN with the percentage in the brightness
                                            // parameter; a curtain way yields 95 commands in all.
                                            CommandInfo com7=new CommandInfo();
                                            com7.setDeviceid(dids);
                                            com7.setName("打开"+k+"%");
                                            com7.setSendcommand("/device/change.dhtml?wayId="+wayId+"&actionType=OPEN&brightness="+k);
                                            com7.setType(deviceMode);
                                            com7.setSort(0);
                                            com7.setRemark("百分比");
                                            com7.setIcon(Maker);
                                            commList.add(com7);
                                        }
                                        // Curtain status is stored only for ON or OFF, as in the
                                        // other way-based branches.
                                        List<Devicestate> devicestates=Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(dids)).list();
                                        Devicestate devicestate=new Devicestate();
                                        if(devicestates!=null&&devicestates.size()>0) {
                                            devicestate=devicestates.get(0);
                                        } else {
                                            devicestate.setDeviceid(dids);
                                        }
                                        switch (statusn){
                                            case "ON":
                                                devicestate.setState(1);
                                                devicestate.setRemark("打开");
                                                break;
                                            case "OFF":
                                                devicestate.setState(0);
                                                devicestate.setRemark("关闭");
                                                break;
                                        }
                                        Application.daoSession.getDevicestateDao().save(devicestate);
                                    }
                                } else if(deviceMode.equals("VIRTUAL_TV_DVD_REMOTE")){//电视遥控器
                                    // A TV remote stays a single device row and each way becomes
                                    // one key command; the row is saved before the loop so its id
                                    // exists for every command.
                                    device.setType("电视");
                                    Application.daoSession.getDeviceInfoDao().save(device);
                                    for(int j=0;j<wayList.length();j++){
                                        JSONObject jstv=wayList.getJSONObject(j);
                                        String wayId=jstv.optString("id");
                                        String stv=jstv.optString("status");
                                        JSONObject remoteKey=jstv.optJSONObject("remoteKey");
                                        // A way without a remoteKey object throws here, which ends
                                        // this device; the row saved above stays, along with the
                                        // commands from earlier ways.
                                        String realKey=remoteKey.optString("key");
                                        String keyname=jstv.optString("name");
                                        // Known keys get a Chinese label as the command name; any
                                        // other key keeps the way's own name.
                                        switch (realKey){
                                            case "ON":
                                                keyname="打开";
                                                break;
                                            case "OFF":
                                                keyname="关闭";
                                                break;
                                            case "MUTE":
                                                keyname="静音";
                                                break;
                                            case "MENU":
                                                keyname="菜单";
                                                break;
                                            case "UP":
                                                keyname="上";
                                                break;
                                            case "DOWN":
                                                keyname="下";
                                                break;
                                            case "LEFT":
                                                keyname="左";
                                                break;
                                            case "RIGHT":
                                                keyname="右";
                                                break;
                                            case "OK":
                                                keyname="确定";
                                                break;
                                            case "HOME":
                                                keyname="主页";
                                                break;
                                            case "RETURN":
                                                keyname="返回";
                                                break;
                                            case "VOL_PLUS":
                                                keyname="音量加";
                                                break;
                                            case "VOL_SUB":
                                                keyname="音量减";
                                                break;
                                            case "CH_NEXT":
                                                keyname="频道加";
                                                break;
                                            case "CH_PRE":
                                                keyname="频道减";
                                                break;
                                            case "0":
                                                keyname="0";
                                                break;
                                            case "1":
                                                keyname="1";
                                                break;
                                            case "2":
                                                keyname="2";
                                                break;
                                            case "3":
                                                keyname="3";
                                                break;
                                            case "4":
                                                keyname="4";
                                                break;
                                            case "5":
                                                keyname="5";
                                                break;
                                            case "6":
                                                keyname="6";
                                                break;
                                            case "7":
                                                keyname="7";
                                                break;
                                            case "8":
                                                keyname="8";
                                                break;
                                            case "9":
                                                keyname="9";
                                                break;
                                        }
                                        CommandInfo com8=new CommandInfo();
                                        com8.setDeviceid(device.getId());
                                        com8.setName(keyname);
                                        // The sent path names the key and the gateway device id,
                                        // not the way id; the raw key is also kept in
                                        // Recevicommand.
                                        com8.setSendcommand("/sendRemoteData.dhtml?key="+realKey+"&id="+deviceId);
                                        com8.setRecevicommand(realKey);
                                        com8.setType(deviceMode);
                                        com8.setSort(0);
                                        com8.setIcon(Maker);
                                        commList.add(com8);
                                    }
                                } else if(deviceMode.equals("VIRTUAL_AIR_REMOTE")){//空调遥控器
                                    // An air-conditioner remote is one device row; each way is one
                                    // stored key, and the device state is rebuilt from the keys
                                    // below.
                                    device.setType("空调");
                                    Application.daoSession.getDeviceInfoDao().save(device);
                                    for(int j=0;j<wayList.length();j++){
                                        JSONObject jstv=wayList.getJSONObject(j);
                                        String wayId=jstv.optString("id");
                                        String stv=jstv.optString("status");
                                        JSONObject remoteKey=jstv.optJSONObject("remoteKey");
                                        String realKey=remoteKey.optString("key");
                                        boolean isselected=jstv.optBoolean("selected");
                                        // The state is taken from way 0 and from every way marked
                                        // selected; ways are handled in order, so each later one
                                        // starts from the state value saved by the one before.
                                        if(j==0||isselected){
                                            //按键格式：AIR_风速_模式_温度，据此更新空调状态
                                            try {
                                                // A key such as "AIR_VOLUME2_COOL_26" splits into
                                                // [AIR, VOLUME2, COOL, 26], giving mode slot 1 = 1,
                                                // fan slot 2 = 1 and temperature slot 5 = 26. A key
                                                // with fewer than three parts, such as "OFF", throws
                                                // at cutbuff[2] and leaves the state unchanged.
                                                String[] cutbuff=realKey.split("_");
                                                // Slot 1 takes the mode, slot 2 the fan speed and
                                                // slot 5 the temperature, the same layout
                                                // controllDevice uses; all other slots are passed to
                                                // getkongtiaovalue as -1.
                                                int[] ints={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
                                                switch (cutbuff[2]){
                                                    case "COOL":
                                                        ints[1]=1;
                                                        break;
                                                    case "WARM":
                                                        ints[1]=0;
                                                        break;
                                                    case "VENTILATE":
                                                        ints[1]=3;
                                                        break;
                                                    case "DEHUMIDIFICATION":
                                                        ints[1]=2;
                                                        break;
                                                }
                                                switch (cutbuff[1]){
                                                    case "VOLUME1":
                                                        ints[2]=0;
                                                        break;
                                                    case "VOLUME2":
                                                        ints[2]=1;
                                                        break;
                                                    case "VOLUME3":
                                                        ints[2]=2;
                                                        break;
                                                    case "VOLUME4":
                                                        ints[2]=3;
                                                        break;
                                                }
                                                try {
                                                    // A temperature part that is missing or not a number
                                                    // leaves slot 5 at -1, while mode and fan are still
                                                    // applied.
                                                    ints[5]=Integer.parseInt(cutbuff[3]);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                List<Devicestate> devicestates=Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(device.getId())).list();
                                                Devicestate devicestate=new Devicestate();
                                                int currentkongtiaovalue;
                                                if(devicestates!=null&&devicestates.size()>0) {
                                                    devicestate=devicestates.get(0);
                                                    // The previous combined value comes from State2;
                                                    // without a state row the fixed start value
                                                    // 0x11201602 is used.
                                                    currentkongtiaovalue=devicestates.get(0).getState2();
                                                } else {
                                                    devicestate.setDeviceid(device.getId());
                                                    currentkongtiaovalue=0x11201602;
                                                }
                                                int currentstatevalue = lvmiInterface.getkongtiaovalue(ints,currentkongtiaovalue);
                                                // State and State2 both get the combined value, so
                                                // State2 is the input of the next update here and in
                                                // controllDevice.
                                                devicestate.setState(currentstatevalue);
                                                devicestate.setState2(currentstatevalue);
                                                Application.daoSession.getDevicestateDao().save(devicestate);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        CommandInfo com16 = new CommandInfo();
                                        com16.setDeviceid(device.getId());
                                        // The learned key is stored with its raw key as name and
                                        // Recevicommand, which is what controllDevice searches
                                        // for; only OFF is renamed 关闭, and controllDevice sends a
                                        // 关闭 command's path unchanged.
                                        if (realKey.equals("OFF")) {
                                            com16.setName("关闭");
                                        } else {
                                            com16.setName(realKey);
                                        }
                                        com16.setSendcommand("/sendRemoteData.dhtml?key=" + realKey + "&id=" + deviceId);
                                        com16.setRecevicommand(realKey);
                                        com16.setType(deviceMode);
                                        com16.setSort(0);
                                        com16.setIcon(Maker);
                                        commList.add(com16);
                                    }
                                    // These fixed commands carry a bare word, not a path, as
                                    // sendcommand. controllDevice uses their names only to change
                                    // the stored state and then sends the learned key that matches
                                    // the new state.
                                    CommandInfo com1=new CommandInfo();
                                    com1.setDeviceid(device.getId());
                                    com1.setName("打开");
                                    com1.setSendcommand("ON");
                                    com1.setType(deviceMode);
                                    com1.setSort(0);
                                    com1.setIcon(Maker);
                                    commList.add(com1);
                                    CommandInfo com2=new CommandInfo();
                                    com2.setDeviceid(device.getId());
                                    com2.setName("制冷");
                                    com2.setSendcommand("COOL");
                                    com2.setType(deviceMode);
                                    com2.setSort(0);
                                    com2.setIcon(Maker);
                                    commList.add(com2);
                                    CommandInfo com3=new CommandInfo();
                                    com3.setDeviceid(device.getId());
                                    com3.setName("制热");
                                    com3.setSendcommand("WARM");
                                    com3.setType(deviceMode);
                                    com3.setSort(0);
                                    com3.setIcon(Maker);
                                    commList.add(com3);
                                    CommandInfo com4=new CommandInfo();
                                    com4.setDeviceid(device.getId());
                                    com4.setName("除湿");
                                    com4.setSendcommand("DEHUMIDIFICATION");
                                    com4.setType(deviceMode);
                                    com4.setSort(0);
                                    com4.setIcon(Maker);
                                    commList.add(com4);
                                    CommandInfo com5=new CommandInfo();
                                    com5.setDeviceid(device.getId());
                                    com5.setName("送风");
                                    com5.setSendcommand("VENTILATE");
                                    com5.setType(deviceMode);
                                    com5.setSort(0);
                                    com5.setIcon(Maker);
                                    commList.add(com5);
                                    // Fifteen temperature commands, 16度 to 30度; controllDevice
                                    // strips 度 from the name and parses the rest into the
                                    // temperature slot.
                                    for(int m=16;m<=30;m++){
                                        CommandInfo com7=new CommandInfo();
                                        com7.setDeviceid(device.getId());
                                        com7.setName(m+"度");
                                        com7.setSendcommand(""+m);
                                        com7.setType(deviceMode);
                                        com7.setSort(0);
                                        com7.setRemark("百分比");
                                        com7.setIcon(Maker);
                                        commList.add(com7);
                                    }
                                    //风速
                                    CommandInfo com9=new CommandInfo();
                                    // Fan commands 低风, 中风, 高风 and 自动风 map to fan values 0 to 3 in
                                    // controllDevice, which are turned back into VOLUME1 to
                                    // VOLUME4.
                                    com9.setDeviceid(device.getId());
                                    com9.setName("低风");
                                    com9.setSendcommand("VOLUME1");
                                    com9.setType(deviceMode);
                                    com9.setSort(0);
                                    com9.setIcon(Maker);
                                    commList.add(com9);
                                    CommandInfo com10=new CommandInfo();
                                    com10.setDeviceid(device.getId());
                                    com10.setName("中风");
                                    com10.setSendcommand("VOLUME2");
                                    com10.setType(deviceMode);
                                    com10.setSort(0);
                                    com10.setIcon(Maker);
                                    commList.add(com10);
                                    CommandInfo com11=new CommandInfo();
                                    com11.setDeviceid(device.getId());
                                    com11.setName("高风");
                                    com11.setSendcommand("VOLUME3");
                                    com11.setType(deviceMode);
                                    com11.setSort(0);
                                    com11.setIcon(Maker);
                                    commList.add(com11);
                                    CommandInfo com12=new CommandInfo();
                                    com12.setDeviceid(device.getId());
                                    com12.setName("自动风");
                                    com12.setSendcommand("VOLUME4");
                                    com12.setType(deviceMode);
                                    com12.setSort(0);
                                    com12.setIcon(Maker);
                                    commList.add(com12);
                                } else if(deviceMode.equals("CENTRAL_AIR_CONVERTER")){//中央空调
                                    // Central air is one device row with a fixed command set and
                                    // no way handling, and no state row is written during sync.
                                    device.setType("中央空调");
                                    Application.daoSession.getDeviceInfoDao().save(device);
                                    CommandInfo com1=new CommandInfo();
                                    com1.setDeviceid(device.getId());
                                    com1.setName("打开");
                                    // Every command except 关闭 sends the same base path;
                                    // controllDevice adds mode, wind and temp taken from the
                                    // stored state, while 关闭 goes out with key=OFF and nothing
                                    // added.
                                    com1.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com1.setType(deviceMode);
                                    com1.setSort(0);
                                    com1.setIcon(Maker);
                                    commList.add(com1);
                                    CommandInfo com2=new CommandInfo();
                                    com2.setDeviceid(device.getId());
                                    com2.setName("关闭");
                                    com2.setSendcommand("/sendRemoteData.dhtml?key=OFF&id="+deviceId);
                                    com2.setType(deviceMode);
                                    com2.setSort(0);
                                    com2.setIcon(Maker);
                                    commList.add(com2);
                                    CommandInfo com3=new CommandInfo();
                                    com3.setDeviceid(device.getId());
                                    com3.setName("制冷");
                                    com3.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com3.setType(deviceMode);
                                    com3.setSort(0);
                                    com3.setIcon(Maker);
                                    commList.add(com3);
                                    CommandInfo com4=new CommandInfo();
                                    com4.setDeviceid(device.getId());
                                    com4.setName("制热");
                                    com4.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com4.setType(deviceMode);
                                    com4.setSort(0);
                                    com4.setIcon(Maker);
                                    commList.add(com4);
                                    CommandInfo com5=new CommandInfo();
                                    com5.setDeviceid(device.getId());
                                    com5.setName("手动");
                                    com5.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com5.setType(deviceMode);
                                    com5.setSort(0);
                                    com5.setIcon(Maker);
                                    commList.add(com5);
                                    CommandInfo com6=new CommandInfo();
                                    com6.setDeviceid(device.getId());
                                    com6.setName("自动");
                                    com6.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com6.setType(deviceMode);
                                    com6.setSort(0);
                                    com6.setIcon(Maker);
                                    commList.add(com6);
                                    // Temperature commands share the base path too; controllDevice
                                    // reads the number from the name, not from the path.
                                    for(int m=16;m<=30;m++){
                                        CommandInfo com7=new CommandInfo();
                                        com7.setDeviceid(device.getId());
                                        com7.setName(m+"度");
                                        com7.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                        com7.setType(deviceMode);
                                        com7.setSort(0);
                                        com7.setRemark("百分比");
                                        com7.setIcon(Maker);
                                        commList.add(com7);
                                    }
                                    CommandInfo com9=new CommandInfo();
                                    com9.setDeviceid(device.getId());
                                    com9.setName("低风");
                                    com9.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com9.setType(deviceMode);
                                    com9.setSort(0);
                                    com9.setIcon(Maker);
                                    commList.add(com9);
                                    CommandInfo com10=new CommandInfo();
                                    com10.setDeviceid(device.getId());
                                    com10.setName("中风");
                                    com10.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com10.setType(deviceMode);
                                    com10.setSort(0);
                                    com10.setIcon(Maker);
                                    commList.add(com10);
                                    CommandInfo com11=new CommandInfo();
                                    com11.setDeviceid(device.getId());
                                    com11.setName("高风");
                                    com11.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com11.setType(deviceMode);
                                    com11.setSort(0);
                                    com11.setIcon(Maker);
                                    commList.add(com11);
                                } else if(deviceMode.equals("THERMOSTAT_FRESH_AIR")){//中央空调
                                    // Same device type label and command set as the central air
                                    // branch, so controllDevice handles both types alike.
                                    device.setType("中央空调");
                                    Application.daoSession.getDeviceInfoDao().save(device);
                                    CommandInfo com1=new CommandInfo();
                                    com1.setDeviceid(device.getId());
                                    com1.setName("打开");
                                    com1.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com1.setType(deviceMode);
                                    com1.setSort(0);
                                    com1.setIcon(Maker);
                                    commList.add(com1);
                                    CommandInfo com2=new CommandInfo();
                                    com2.setDeviceid(device.getId());
                                    com2.setName("关闭");
                                    com2.setSendcommand("/sendRemoteData.dhtml?key=OFF&id="+deviceId);
                                    com2.setType(deviceMode);
                                    com2.setSort(0);
                                    com2.setIcon(Maker);
                                    commList.add(com2);
                                    CommandInfo com3=new CommandInfo();
                                    com3.setDeviceid(device.getId());
                                    com3.setName("制冷");
                                    com3.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com3.setType(deviceMode);
                                    com3.setSort(0);
                                    com3.setIcon(Maker);
                                    commList.add(com3);
                                    CommandInfo com4=new CommandInfo();
                                    com4.setDeviceid(device.getId());
                                    com4.setName("制热");
                                    com4.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com4.setType(deviceMode);
                                    com4.setSort(0);
                                    com4.setIcon(Maker);
                                    commList.add(com4);
                                    CommandInfo com5=new CommandInfo();
                                    com5.setDeviceid(device.getId());
                                    com5.setName("手动");
                                    com5.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com5.setType(deviceMode);
                                    com5.setSort(0);
                                    com5.setIcon(Maker);
                                    commList.add(com5);
                                    CommandInfo com6=new CommandInfo();
                                    com6.setDeviceid(device.getId());
                                    com6.setName("自动");
                                    com6.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com6.setType(deviceMode);
                                    com6.setSort(0);
                                    com6.setIcon(Maker);
                                    commList.add(com6);
                                    for(int m=16;m<=30;m++){
                                        CommandInfo com7=new CommandInfo();
                                        com7.setDeviceid(device.getId());
                                        com7.setName(m+"度");
                                        com7.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                        com7.setType(deviceMode);
                                        com7.setSort(0);
                                        com7.setRemark("百分比");
                                        com7.setIcon(Maker);
                                        commList.add(com7);
                                    }
                                    CommandInfo com9=new CommandInfo();
                                    com9.setDeviceid(device.getId());
                                    com9.setName("低风");
                                    com9.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com9.setType(deviceMode);
                                    com9.setSort(0);
                                    com9.setIcon(Maker);
                                    commList.add(com9);
                                    CommandInfo com10=new CommandInfo();
                                    com10.setDeviceid(device.getId());
                                    com10.setName("中风");
                                    com10.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com10.setType(deviceMode);
                                    com10.setSort(0);
                                    com10.setIcon(Maker);
                                    commList.add(com10);
                                    CommandInfo com11=new CommandInfo();
                                    com11.setDeviceid(device.getId());
                                    com11.setName("高风");
                                    com11.setSendcommand("/sendRemoteData.dhtml?id="+deviceId);
                                    com11.setType(deviceMode);
                                    com11.setSort(0);
                                    com11.setIcon(Maker);
                                    commList.add(com11);
                                }
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // One transaction for all gathered commands; with nothing gathered the DAO
                        // is not called.
                        if(commList.size()>0) Application.daoSession.getCommandInfoDao().saveInTx(commList);//批量保存
                        //同步到服务器
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The uploads run on their own thread after the local save; the
                                // broadcast below is sent without waiting for them.
                                Constant.uploadsync(null);
                                Constant.uploadsyncaction(null);
                                Constant.uploadsyncscene(null);
                                Constant.uploadsyncroom(null);
                            }
                        }).start();
                        // Sent after every sync that parsed, even when no new device was added, so
                        // listeners can reload the home data.
                        Intent intent = new Intent("yjy.smarthome.updatehomeinfo");
                        Application.application.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached after the catch above, so the body is closed even if parsing or
                    // saving failed.
                    responseBody.close();
                }
            }
        });
    }

    /**
     * Sends one stored command to the gateway. For the three air types it first applies the
     * command's name to the stored state value and then builds the request from that state; any
     * other type sends the stored path as it is. The state is saved before the request goes out,
     * so it changes even when the request fails.
     */
    public void controllDevice(DeviceInfo diviceinfo,CommandInfo cominfo){
        // Same lazy reload as the other request methods.
        if(ip.isEmpty()||port.isEmpty()||serverid.isEmpty()||md5key.isEmpty()) getsnbinfo();
        String url=cominfo.getSendcommand();
        if(cominfo.getType().equals("CENTRAL_AIR_CONVERTER")||cominfo.getType().equals("THERMOSTAT_FRESH_AIR")||cominfo.getType().equals("VIRTUAL_AIR_REMOTE")){
            // cmdcased picks the slot of ints to change: 0 on/off, 1 mode, 2 fan, and 5, the
            // default, temperature.
            int cmdcased=5;
            int cmdvalue=-1;
            int[] ints={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
            Log.e("snb","cmdinfo.getName():"+cominfo.getName());
            // 自动 shares mode value 2 with 除湿 and 手动 shares 3 with 送风, so the same mode numbers
            // serve both the remote and the central-air command names.
            switch (cominfo.getName()){
                case "打开":
                    cmdcased=0;
                    cmdvalue=1;
                    break;
                case "关闭":
                    cmdcased=0;
                    cmdvalue=0;
                    break;
                case "制冷":
                    cmdcased=1;
                    cmdvalue=1;
                    break;
                case "制热":
                    cmdcased=1;
                    cmdvalue=0;
                    break;
                case "自动":
                case "除湿":
                    cmdcased=1;
                    cmdvalue=2;
                    break;
                case "送风":
                case "手动":
                    cmdcased=1;
                    cmdvalue=3;
                    break;
                case "自动风":
                    cmdcased=2;
                    cmdvalue=3;
                    break;
                case "低风":
                    cmdcased=2;
                    cmdvalue=0;
                    break;
                case "中风":
                    cmdcased=2;
                    cmdvalue=1;
                    break;
                case "高风":
                    cmdcased=2;
                    cmdvalue=2;
                    break;
                default:
                    // A name like "26度" becomes 26 in the temperature slot; a name that is neither
                    // listed nor a number leaves cmdvalue at -1.
                    try {
                        cmdvalue=Integer.parseInt(cominfo.getName().replace("度",""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            Devicestate devicestate=new Devicestate();
            int cuttentstatevalue;
            // Starts from State2 of the stored state, or from 0x11201602 when the device has no
            // state row yet, as during sync.
            List<Devicestate> olddevstate=Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(diviceinfo.getId())).list();
            if(olddevstate!=null&&olddevstate.size()>0) {
                devicestate=olddevstate.get(0);
                cuttentstatevalue=olddevstate.get(0).getState2();
            } else {
                devicestate.setDeviceid(diviceinfo.getId());
                cuttentstatevalue=0x11201602;

            }
            Log.e("snb","cuttentstatevalue:"+cuttentstatevalue);
            // Only one slot changes; for example 中风 sets ints[2]=1 and all other slots stay -1.
            ints[cmdcased]=cmdvalue;
            int cuttentstatevalueout=lvmiInterface.getkongtiaovalue(ints,cuttentstatevalue);
            devicestate.setState(cuttentstatevalueout);
            devicestate.setState2(cuttentstatevalueout);
            Application.daoSession.getDevicestateDao().save(devicestate);
            Log.e("snb","cuttentstatevalue:"+cuttentstatevalueout);
            // 关闭 is sent with its stored path unchanged; every other command is rebuilt from the
            // new state.
            if(!cominfo.getName().equals("关闭")){
                // t1 is bits 24 to 27 (mode), t2 bits 20 to 23 (fan) and t3 bits 8 to 15
                // (temperature); for a value 0x01101A00 this gives t1=1, t2=1 and t3=26.
                int t1=(cuttentstatevalueout&0x0FFFFFFF)>>24;
                int t2=(cuttentstatevalueout&0x00FFFFFF)>>20;
                int t3=(cuttentstatevalueout&0x0000FFFF)>>8;
                if(cominfo.getType().equals("VIRTUAL_AIR_REMOTE")){
                    // Builds the learned key name from the state; the example above gives
                    // "AIR_VOLUME2_COOL_26", the same form sync parses.
                    String controlurl="AIR_VOLUME1";
                    switch (t2){
                        case 0:
                            controlurl="AIR_VOLUME1";
                            break;
                        case 1:
                            controlurl="AIR_VOLUME2";
                            break;
                        case 2:
                            controlurl="AIR_VOLUME3";
                            break;
                        case 3:
                            controlurl="AIR_VOLUME4";
                            break;
                    }
                    switch (t1){
                        case 0:
                            controlurl+="_WARM";
                            break;
                        case 1:
                            controlurl+="_COOL";
                            break;
                        case 2:
                            controlurl+="_DEHUMIDIFICATION";
                            break;
                        case 3:
                            controlurl+="_VENTILATE";
                            break;
                        default:
                            controlurl+="_COOL";
                            break;
                    }
                    controlurl+="_"+t3;
                    // Looks for a learned command of this device whose name and Recevicommand both
                    // equal the built key, as stored during sync.
                    List<CommandInfo> comls =Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(diviceinfo.getId()),
                            CommandInfoDao.Properties.Name.eq(controlurl),CommandInfoDao.Properties.Recevicommand.eq(controlurl)).list();

                    if(comls.size()>0){
                        url=comls.get(0).getSendcommand();
                    } else {
                        String finalControlurl = controlurl;
                        Application.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Application.application,"未找到"+ finalControlurl +"这个指令，请学习后再试",Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                }else {
                    // The central types append mode, wind and temp to the base path; the example
                    // value gives "&mode=COOL&wind=3&temp=26".
                    switch (t1){
                        case 0:
                            url+="&mode=WARM";
                            break;
                        case 1:
                            url+="&mode=COOL";
                            break;
                        case 2:
                            url+="&mode=AUTO";
                            break;
                        case 3:
                            url+="&mode=MANUAL";
                            break;
                        default:
                            url+="&mode=COOL";
                            break;
                    }
                    switch (t2){
                        case 0:
                            url+="&wind=1";
                            break;
                        case 1:
                            url+="&wind=3";
                            break;
                        case 2:
                            url+="&wind=5";
                            break;
                        default:
                            // A fan value outside 0..2 is sent as wind 1.
                            url+="&wind=1";

                    }
                    // t3 is sent as read from the state, without range checks.
                    url+="&temp="+t3;
                }
            }
        }

        // Each stored path already holds a "?", so the signing parameters are joined with "&"; the
        // sign is computed the same way as in getDevicelist.
        Long tt=System.currentTimeMillis();
        String sign=Md5Utils.md5(md5key+serverid+tt);
        Log.e("snb url","http://" + ip + ":" + port +  url+"&api=true&sign="+sign+"&token="+tt+"&serverId="+serverid);

        Request request = new Request.Builder()
                .url("http://" + ip + ":" + port +  url+"&api=true&sign="+sign+"&token="+tt+"&serverId="+serverid)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A failed call starts a new gateway search, which may update ip when a reply
                // carries the saved serverId; the user is asked to retry.
                Log.e("snb","控制失败：访问失败");
                updateServerInfo();//更新网关信息
                Application.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Application.application,"网关IP变化了，正在同步网关IP，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                       // The gateway's reply is only logged; the saved state is not changed
                       // according to it.
                       String resstado= responseBody.string();
                       Log.e("snb",resstado);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    responseBody.close();
                }
            }
        });

    }

    /**
     * Fetches the gateway's scene list and writes one SceneInfo per scene, keyed by vendor and
     * gateway scene id: existing rows get the current name, new rows get name, empty subtitle, id
     * and vendor. Scenes that no longer appear in the list are kept, and all rows are saved in one
     * transaction.
     */
    public void getSence(){
        if(ip.isEmpty()||port.isEmpty()||serverid.isEmpty()||md5key.isEmpty()) getsnbinfo();
        Long tt=System.currentTimeMillis();
        String sign=Md5Utils.md5(md5key+serverid+tt);
        Request request = new Request.Builder()
                .url("http://" + ip + ":" + port +  "/scene/list.dhtml?type=simple&front=y&api=true&sign="+sign+"&token="+tt+"&serverId="+serverid)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("snb","获取场景出错");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        // A reply that is not a JSON array jumps to the catch and saves nothing.
                        JSONArray obj=new JSONArray(responseBody.string());
                        Log.e("snb",obj.toString());
                        ArrayList<SceneInfo> scList=new ArrayList<>();
                        List<SceneInfo> osclist=new ArrayList<>();
                        for(int i=0;i<obj.length();i++){
                            Log.e("snb",obj.getJSONObject(i).toString());
                            List<SceneInfo> osc = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq(Maker),SceneInfoDao.Properties.Sceneid.eq(obj.getJSONObject(i).optString("id"))).list();
                            SceneInfo sinfo=null;
                            if(osc!=null&&osc.size()>0){
                                sinfo=osc.get(0);
                                sinfo.setScenename(obj.getJSONObject(i).optString("name"));
                            }else {
                                sinfo=new SceneInfo();
                                sinfo.setScenename(obj.getJSONObject(i).optString("name"));
                                sinfo.setSubtitle("");
                                sinfo.setSceneid(obj.getJSONObject(i).optString("id"));
                                sinfo.setVendor(Maker);
                            }

                            scList.add(sinfo);
                        }
                        // Lists can hold both updated and new rows, and saveInTx handles both in
                        // one transaction.
                        if(scList.size()>0)  Application.daoSession.getSceneInfoDao().saveInTx(scList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    responseBody.close();
                }
            }
        });
    }

    /**
     * Runs a gateway scene by its gateway id, which goes into the URL without encoding. A failed
     * call restarts the gateway search as in controllDevice; the reply is only logged.
     */
    public void runscene(String sid){
        Log.e("snb","执行场景"+sid);
        // Same lazy reload and signing as the other request methods.
        if(ip.isEmpty()||port.isEmpty()||serverid.isEmpty()||md5key.isEmpty()) getsnbinfo();
        Long tt=System.currentTimeMillis();
        String sign=Md5Utils.md5(md5key+serverid+tt);
        Log.e("snb url","http://" + ip + ":" + port +  "/scene/exe.dhtml?id="+sid+"&api=true&sign="+sign+"&token="+tt+"&serverId="+serverid);
        Request request = new Request.Builder()
                .url("http://" + ip + ":" + port +  "/scene/exe.dhtml?id="+sid+"&api=true&sign="+sign+"&token="+tt+"&serverId="+serverid)
                .get()
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("snb","执行场景出错");
                updateServerInfo();
                Application.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Application.application,"网关IP变化了，正在同步网关IP，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        Log.e("snb",responseBody.string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    responseBody.close();
                }
            }
        });
    }

    //发送UDP广播包。新开线程获取网关IP
    private class UdpReceiveThread extends Thread {
        private final String TAG = "UdpReceiveThread";

        /**
         * Sends one search datagram and then collects replies until a receive fails; with the 5000
         * ms timeout the loop ends when no reply arrives within five seconds of a receive
         * starting. Every failure is caught and printed here, so callers get no error from a
         * search.
         */
        @Override
        public void run() {
            try {
                // 发送UDP广播包
                byte[] requestData = "hi".getBytes();
                // Host and port are read from the default shared preferences on every run, so a
                // changed setting applies to the next search.
                int requestPort = PreferenceManager.getDefaultSharedPreferences(Application.application).getInt(SETTING_SEARCH_PORT, 5226);
                // The fallback address is the limited broadcast address; a configured host name is
                // resolved here, on this thread.
                InetAddress requestAdress = InetAddress.getByName(PreferenceManager.getDefaultSharedPreferences(Application.application).getString(SETTING_SEARCH_HOST, "255.255.255.255"));
                DatagramPacket packet = new DatagramPacket(requestData,
                        requestData.length, requestAdress, requestPort);
                // Unbound socket on a free local port; gateways answer to that port, so the same
                // socket both sends and receives.
                DatagramSocket socket = new DatagramSocket();
                socket.setSoTimeout(5000); //设置接收超时时长

                List<JSONObject> gateways = new ArrayList<JSONObject>();//重新获取网关信息
                // Published before sending so the field points at this run's list while replies
                // arrive.
                lanGatewayList = gateways;
                try {
                    socket.send(packet);//发送广播消息
                } catch (IOException e) {
                    // A failed send closes the socket and passes the error to the outer catch,
                    // which ends the run.
                    socket.close();
                    throw e;
                }

                // 接收网关返回数据
                while (socket != null && !socket.isClosed()) {
                    try {
                        // A fresh 1024-byte buffer per receive; a longer datagram is cut to 1024
                        // bytes.
                        byte[] receiveData = new byte[1024];
                        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                        socket.receive(receivePacket);//Discover lan device

                        // Decoded with the platform default charset, using only the bytes actually
                        // received.
                        String data = new String(receiveData, 0, receivePacket.getLength());
                        // 如果网关返回数据, 则更新列表
                        System.out.println(data);
                        System.out.println("server ip=" + receivePacket.getAddress().getHostAddress());
                        // Each reply must be a JSON object; the sender's address is put into it as
                        // ip, replacing any ip the gateway sent.
                        JSONObject jose = new JSONObject(data);
                        jose.put("ip", receivePacket.getAddress().getHostAddress());
                        gateways.add(jose);
                        if (onDataReceiverListener != null)
                        {
                            // Runs on this search thread once per reply, each time with the whole
                            // list gathered so far in this run, so UI work in the listener needs
                            // its own switch to the main thread.
                            onDataReceiverListener.onDataReceiver(gateways);
                            Log.e("snb",JsonUtils.createJsonString(gateways.toString()) +" == size"+gateways.size());
                        }

                        // The saved account is reloaded per reply if settings are incomplete, so
                        // the serverId check below has a value to compare with.
                        if(ip.isEmpty()||port.isEmpty()||serverid.isEmpty()||md5key.isEmpty()) getsnbinfo();
                        if(serverid==null||serverid.isEmpty()) continue;
                        // On a serverId match only the ip field changes; the account remark is not
                        // rewritten, so a later getsnbinfo call brings back the saved ip.
                        if(serverid.equals(jose.optString("serverId"))){
                            ip=receivePacket.getAddress().getHostAddress();
                            continue;
                        }

                    } catch (Exception e) {
                        // Any failure, including the SocketTimeoutException when no reply comes in
                        // time and a reply that is not JSON, closes and nulls the socket, which
                        // ends the loop.
                        e.printStackTrace();
                        if (!socket.isClosed()) {
                            socket.close();
                            socket = null;
                        }
                    }
                }//接收超时后关闭socket，结束循环
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for search results; each call gets the list of replies from the current run, where
     * each reply is a JSON object with the gateway's fields plus ip, the form getMD5Key accepts.
     */
    public interface OnDataReceiveredListener
    {
        void onDataReceiver(List<JSONObject> ls);
    }



}

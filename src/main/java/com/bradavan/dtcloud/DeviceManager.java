/*
 * Static entry point for device work. It forwards callback registration to the notice, state and
 * dispatcher managers. It runs Wi-Fi provisioning and LAN search through a LinkManipulator picked
 * by a WIFI_* code. Cloud operations (bind, share, rename, list, timers) are built as request
 * objects carrying the user's uid and token, with listeners that report to the caller's callback.
 * Device commands are routed by the cached DeviceState: over TCP when the device is near, or
 * through DTService intents when it is remote. Static fields hold the running searcher, the last
 * chosen link module and the default packet version, so these methods share that state across
 * calls.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.callback.CallbackRegistry;
import com.bradavan.dtcloud.config.AppConstants;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.connect.LinkManipulator;
import com.bradavan.dtcloud.connect.easylink.EasyLinkManipulator;
import com.bradavan.dtcloud.device.connect.mwr.MwrLinkManipulator;
import com.bradavan.dtcloud.connect.search.SmartConfigManipulator;
import com.bradavan.dtcloud.smartlink.SmartLinkManager;
import com.bradavan.dtcloud.firmware.CommandFormatter;
import com.bradavan.dtcloud.firmware.FirmwareUpgrade;
import com.bradavan.dtcloud.firmware.PacketWrapper;
import com.bradavan.dtcloud.firmware.TcpFirmwareUpgrade;
import com.bradavan.dtcloud.firmware.TcpRequestManager;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.message.MessageDispatcher;
import com.bradavan.dtcloud.device2.DeviceSearcher;
import com.bradavan.dtcloud.net.login.BindDeviceRequest;
import com.bradavan.dtcloud.net.login.BindGprsRequest;
import com.bradavan.dtcloud.net.login.ControlGprsDeviceRequest;
import com.bradavan.dtcloud.net.login.DeleteDeviceBindUserRequest;
import com.bradavan.dtcloud.net.login.DeleteTimerRequest;
import com.bradavan.dtcloud.net.login.DeleteUserDeviceRequest;
import com.bradavan.dtcloud.net.login.GetDeviceBindUserRequest;
import com.bradavan.dtcloud.net.login.GetTimerListRequest;
import com.bradavan.dtcloud.net.login.GetUserDeviceRequest;
import com.bradavan.dtcloud.net.login.RenameDeviceRequest;
import com.bradavan.dtcloud.net.login.SaveTimerRequest;
import com.bradavan.dtcloud.net.login.SetSwitchTimerRequest;
import com.bradavan.dtcloud.net.login.ShareDeviceRequest;
import com.bradavan.dtcloud.push.DTAccountDeleteResult;
import com.bradavan.dtcloud.push.DTAccountListResult;
import com.bradavan.dtcloud.push.DTConnectWithoutLoginCallback;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.dtcloud.result.SaveTimerResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.PacketBuilder;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DeviceManager {

    private static final String TAG = "DeviceManager";

    /**
     * The single broadcast searcher currently running; startSearchDevice replaces it after
     * stopping the old one, and stopSearchDevice nulls it.
     */
    private static DeviceSearcher mDeviceSearchBroadcast;

    /**
     * The link module chosen most recently by any matching or AP-search call. The stop methods act
     * on whichever module was set last, so after startApSearch a call to stopDeviceMatchingNetwork
     * stops the LX module rather than the one used for matching.
     */
    private static LinkManipulator mLinkManipulator;

    /**
     * Codes accepted by getWifiModular: 1 selects EasyLinkManipulator, 2 SmartLinkManager, 3
     * SmartConfigManipulator and 4 MwrLinkManipulator.
     */
    public static final int WIFI_QK = 1;
    public static final int WIFI_HF = 2;
    public static final int WIFI_LX = 3;
    public static final int WIFI_MWR = 4;

    /**
     * Packet version used by the deprecated sendMessage overloads. Version 1 builds a text packet
     * with buildLongPacket and version 2 a hex packet with buildHexPacket. The field is public and
     * mutable, so a change affects every later call of those overloads.
     */
    public static int defaultVersion = 2;

    /**
     * 注册消息通知回调
     */
    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback callback) {
    	// Only this registration checks init and package validity first; the other register and
    	// unregister methods below go straight to their managers.
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
        DeviceNoticeManager.addMessageCallback(callback);
    }

    /**
     * 解注册消息通知回调
     */
    public static void unregisterDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        DeviceNoticeManager.removeMessageCallback(callback);
    }

    /**
     * 注册设备上下线通知
     */
    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        DeviceStateManager.getInstance().addCallback(callback);
    }

    /**
     * 解注册设备上下线通知
     */
    public static void unregisterDeviceStateCallback(DTIDeviceStateCallback callback) {
        DeviceStateManager.getInstance().removeCallback(callback);
    }

    /**
     * 注册固件升级通知
     */
    public static void registerFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        MessageDispatcher.getInstance().addCallback(callback);
    }

    /**
     * 解注册固件升级通知
     */
    public static void unregisterFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        MessageDispatcher.getInstance().removeCallback(callback);
    }

    /**
     * 获取设备的上下线状态
     *
     * 没有该设备的记录时返回null
     */
    public static DTDeviceState getDevicesState(String mac) {
        // Looks up the cached state by mac and converts it with DTDeviceState.instance, so the
        // caller gets the public type rather than the internal node.
        DeviceState node = DeviceStateManager.getInstance().getDevice(mac);
        if (node != null) {
            return DTDeviceState.instance(node);
        } else {
            return null;
        }
    }

    /**
     * 设置一个设备的上下线状态
     */
    public static void setDevicesState(String mac, boolean isOnline) {
        // Reuses the cached node when there is one, so its other fields are kept and only mac and
        // remote state change. An unknown mac gets a fresh node.
        DeviceState node = DeviceStateManager.getInstance().getDevice(mac);
        if (node == null) {
            node = new DeviceState();
        }
        node.setMac(mac);
        // Remote state is stored as 1 for online and 0 for offline.
        if (isOnline) {
            node.setRemoteState(1);
        } else {
            node.setRemoteState(0);
        }
        DeviceStateManager.getInstance().putDevice(mac, node);

        // A subscription is requested for both states, including when the device is marked
        // offline.
        DeviceManager.subscribeDevice(mac);
    }

    /**
     * 开始设备广播搜索
     */
    public static void startSearchDevice(int type, DTIDeviceConnectCallback connectCallback) {
        // Stopping first keeps at most one searcher alive; a second call drops the earlier
        // listener and its callback.
        stopSearchDevice();

        mDeviceSearchBroadcast = new DeviceSearcher("100");
        mDeviceSearchBroadcast.setListener(new DeviceSearchListener(type, connectCallback));
        mDeviceSearchBroadcast.start();
    }

    /**
     * 停止设备搜索
     */
    public static void stopSearchDevice() {
        if (mDeviceSearchBroadcast != null) {
            mDeviceSearchBroadcast.stop();
            mDeviceSearchBroadcast = null;
        }
    }

    /**
     * LAN variant: deviceType is passed as both the matching type and the device type, and
     * isBindDev is false.
     */
    public static void startDeviceMatchingLan(Context context, int wifiType,
                                              int deviceType,
                                              String subscribeId,
                                              String ssid, String password,
                                              DTIDeviceConnectCallback connectCallback) {
        startDeviceMatchingNetwork(context, wifiType, deviceType, deviceType, false,
                subscribeId, ssid, password, connectCallback);
    }

    /**
     * Binding variant: matchingType is passed as both type arguments and isBindDev is true.
     */
    public static void startDeviceMatchingNetwork(Context context, int wifiType,
                                                  int matchingType,
                                                  String subscribeId,
                                                  String ssid, String password,
                                                  DTIDeviceConnectCallback connectCallback) {
        startDeviceMatchingNetwork(context, wifiType, matchingType, matchingType, true,
                subscribeId, ssid, password, connectCallback);
    }

    /**
     * 无需登录即可配网
     */
    public static void matchingNetWithoutLogin(Context context, int wifiType,
                                               int deviceType,
                                               String ssid,
                                               String password,
                                               DTConnectWithoutLoginCallback connectCallback) {

        // Unlike the bound variants, this path checks neither login nor a null callback. It
        // reports through DeviceConnectionCallback instead of MatchConnectListener.
        mLinkManipulator = getWifiModular(wifiType);
        mLinkManipulator.stop();
        mLinkManipulator.configure(context, ssid, password, AppConstants.DEFAULT_VALUE);
        mLinkManipulator.setCallback(new DeviceConnectionCallback(connectCallback, deviceType));

        mLinkManipulator.start();
    }

    private static void startDeviceMatchingNetwork(Context context, int wifiType,
                                                   int matchingType,
                                                   int deviceType, boolean isBindDev,
                                                   String cloudSubscribeId,
                                                   String ssid, String password,
                                                   DTIDeviceConnectCallback connectCallback) {

        // Fails fast before any module is touched, so a null callback leaves the previous session
        // running.
        if (connectCallback == null) {
            throw new RuntimeException("callback can not been null!");
        }

        // Matching that may bind needs a logged-in user, because the listener is given the
        // subscribe id and bind flag for later use.
        UserManager.checkLogin();

        mLinkManipulator = getWifiModular(wifiType);
        // The chosen module is stopped before it is reconfigured, so an earlier run on the same
        // singleton does not continue with old credentials. The callback is attached before start
        // is called.
        mLinkManipulator.stop();
        mLinkManipulator.configure(context, ssid, password, AppConstants.DEFAULT_VALUE);
        mLinkManipulator.setCallback(new MatchConnectListener(connectCallback, matchingType, isBindDev, deviceType, cloudSubscribeId));

        mLinkManipulator.start();
    }

    /**
     * 停止配网
     */
    public static void stopDeviceMatchingNetwork() {
        if (mLinkManipulator != null) {
            mLinkManipulator.stop();
        }
    }

    /**
     * 在AP模式下,搜索同一Lan下的设备
     */
    public static void startApSearch(DTIDeviceConnectCallback connectCallback) {
        // AP search always uses the LX module (SmartConfigManipulator), whatever module was used
        // for matching.
        mLinkManipulator = getWifiModular(DeviceManager.WIFI_LX);
        mLinkManipulator.stopSearch();
        mLinkManipulator.setCallback(new ApConnectListener(connectCallback));
        mLinkManipulator.startSearch();
    }

    /**
     * 停止搜索同一lan下的设备
     */
    public static void stopApSearch() {
        if (mLinkManipulator != null) {
            mLinkManipulator.stopSearch();
        }
    }

    /**
     * Maps a WIFI_* code to the shared singleton of that module; any other value leaves the result
     * null.
     */
    private static LinkManipulator getWifiModular(int type) {
        LinkManipulator manipulator = null;
        switch (type) {
            case WIFI_QK:
                manipulator = EasyLinkManipulator.getInstance();
                break;
            case WIFI_HF:
                manipulator = SmartLinkManager.getInstance();
                break;
            case WIFI_LX:
                manipulator = SmartConfigManipulator.getInstance();
                break;
            case WIFI_MWR:
                manipulator = MwrLinkManipulator.getInstance();
                break;
        }

        return manipulator;
    }

    /**
     * Subscription, unsubscription, clearing and remote publishing are all requests to DTService
     * sent by startService. The integer under extra_key_type selects the action: 101 here with the
     * mac, 102 in unsubscribeDevice, 103 in clearSubscribeDevice with no mac, and 104 in
     * sendRemoteMsg with mac and payload.
     */
    static void subscribeDevice(String deviceId) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();

        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 101);
        intent.putExtra("extra_key_mac", deviceId);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * 停止订阅设备
     *
     * @param mac 设备标识
     */
    static void unsubscribeDevice(String mac) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 102);
        intent.putExtra("extra_key_mac", mac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Sends type 103 with no mac, so the request is not tied to a single device.
     */
    private static void clearSubscribeDevice() {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 103);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * Turns a network error into onFail. A NoConnectionError gives the connection-error text, a
     * TimeoutError the timeout text, and anything else the generic network-error text. The code is
     * always 404 and the detail is error.toString().
     */
    static void handleErrorBase(DTIOperateCallback callback, VolleyError error) {
        callback.onFail(error instanceof NoConnectionError ? "网络连接错误" : error instanceof TimeoutError ? "网络超时" : "网络错误"
                , 404, error.toString());
    }

    /**
     * Parses the JSON into the given result class with Gson and decides on errcode. For example,
     * {"errcode":0} calls onSuccess(result, 0), while {"errcode":3,"errmsg":"x"} calls onFail("x",
     * 3, rawJson). A null response fails with 404 before any parsing.
     */
    static void handleBaseResult(DTIOperateCallback callback, JSONObject response, Class<? extends BaseResult> clz) {
        if (response == null) {
            callback.onFail("网络错误", 404, "response is null");
            return;
        }
        try {
            BaseResult baseResult = new Gson().fromJson(response.toString(), clz);
            if (baseResult.getErrcode() == 0) {
                callback.onSuccess(baseResult, 0);
            } else {
                callback.onFail(baseResult.getErrmsg(), baseResult.getErrcode(), response.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail("网络错误", 404, response.toString() + ",  " + "Throwable : " + throwable.toString());
        }
    }

    static void bindDeviceByMatchingNetwork(DeviceInfo deviceInfo, int deviceType, String password,
                                            DTIDeviceConnectCallback connectCallback) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();

        // The device token from the matching result is used as the mac for the bind request and
        // for the success listener.
        String mac = deviceInfo.getToken();
        // In the fifth argument this call passes the Wi-Fi password, where bindDeviceBySearch
        // passes the node name. The last argument is "1" here and "2" there. No login check is
        // made before the uid and token are read.
        BindDeviceRequest request = new BindDeviceRequest(UserManager.getUid(), UserManager.getToken(),
                deviceType + "", mac, password, "1");
        request.setErrorListener(new DeviceConnectErrorListener(connectCallback));
        request.setSuccessListener(new DeviceConnectSuccessListener(connectCallback, deviceInfo, mac));
        request.execute();
    }

    /**
     * 搜索设备绑定
     *
     * @param deviceType  子type
     */
    public static void bindDeviceBySearch(String mac, int deviceType, String nodeName,
                                          DTIDeviceConnectCallback connectCallback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();

        // Same request type as the matching bind, but with bind flag "2" and a listener that gets
        // the mac and device type instead of the DeviceInfo.
        BindDeviceRequest request = new BindDeviceRequest(UserManager.getUid(), UserManager.getToken(),
                deviceType + "", mac, nodeName, "2");
        request.setErrorListener(new DeviceConnectErrorListener(connectCallback));
        request.setSuccessListener(new DeviceConnectMacTypeListener(connectCallback, mac, deviceType));
        request.execute();
    }

    // 搜索设备绑定
    public static void bindGprsDevBySearch(String mac, int type, String nodeName,
                                           DTIDeviceConnectCallback connectCallback) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();

        // GPRS binding uses its own request with no bind-flag argument, and its own fail and
        // success listeners.
        BindGprsRequest request = new BindGprsRequest(UserManager.getUid(), UserManager.getToken(),
                type + "", mac, nodeName);
        request.setErrorListener(new DeviceConnectFailListener(connectCallback));
        request.setSuccessListener(new DeviceConnectTypeListener(connectCallback, mac, type));
        request.execute();
    }


    public static void unbindDevice(String mac, String deviceId, DTIOperateCallback<BaseResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();
        // The server deletion is keyed by deviceId only; the mac is passed to the success
        // listener, not to the request.
        DeleteUserDeviceRequest request = new DeleteUserDeviceRequest(
                UserManager.getUid(), UserManager.getToken(), deviceId);
        request.setErrorListener(new DeviceErrorListener(callback));
        request.setSuccessListener(new DeviceUnsubscribeListener(callback, mac));

        request.execute();
    }


    /**
     * 分享设备
     *
     * @param deviceId  设备的deviceId
     * @param friendUid 被分享的用户
     * @param callback  返回
     */
    public static void shareDevice(String deviceId, String friendUid, DTIOperateCallback<BaseResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // Sharing reports success through DeviceUsersListener even though the callback is typed
        // for BaseResult.
        ShareDeviceRequest request = new ShareDeviceRequest(
                UserManager.getUid(), UserManager.getToken(), deviceId, friendUid);
        request.setErrorListener(new ShareDeviceErrorListener(callback));
        request.setSuccessListener(new DeviceUsersListener(callback));
        request.execute();
    }

    /**
     * 获取已经绑定该设备的用户
     * @param deviceId 设备deviceId
     * @param callback 返回
     */
    public static void getDeviceUsers(String deviceId, DTIOperateCallback<DeviceUsersResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // The result is delivered as DeviceUsersResult through DeviceUsersCallbackListener.
        GetDeviceBindUserRequest request = new GetDeviceBindUserRequest(
                UserManager.getUid(), UserManager.getToken(), deviceId);
        request.setErrorListener(new GenericErrorListener(callback));
        request.setSuccessListener(new DeviceUsersCallbackListener(callback));
        request.execute();
    }

    /**
     * 删除使用该设备的用户
     */
    public static void deleteDeviceUsers(String curDeviceId, String delFriendUid,
                                         DTIOperateCallback<BaseResult> callback) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // Removes the friend's binding to curDeviceId on the server; the caller's own binding is
        // not named in the request.
        DeleteDeviceBindUserRequest request = new DeleteDeviceBindUserRequest(UserManager.getUid(),
                UserManager.getToken(), curDeviceId, delFriendUid);
        request.setErrorListener(new ErrorForwardListener(callback));
        request.setSuccessListener(new DeleteDeviceUserResultListener(callback));
        request.execute();
    }

    /**
     * 设备重命名
     * @param deviceId 设备deviceId
     * @param deviceNewName 设备新名称
     * @param callback 返回
     */
    public static void renameDevice(String deviceId, String deviceNewName, DTIOperateCallback<BaseResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // The new name is sent as given; no length or empty check is made here.
        RenameDeviceRequest request = new RenameDeviceRequest(
                UserManager.getUid(), UserManager.getToken(), deviceId, deviceNewName);
        request.setErrorListener(new SimpleErrorListener(callback));
        request.setSuccessListener(new RenameDeviceResultListener(callback));
        request.execute();
    }

    /**
     * 获取用户绑定的设备
     * @param callback 返回
     */
    public static void getBindDevices(DTIOperateCallback<UserDevicesResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        GetUserDeviceRequest request = new GetUserDeviceRequest(UserManager.getUid(), UserManager.getToken(), "0");
        request.setErrorListener(new PlainErrorListener(callback));
        request.setSuccessListener(new UserDevicesListener(callback));
        request.execute();
    }


    // 向设备发送消息
    @Deprecated
    public static void sendMessage(String deviceMac, byte[] command, DTIOperateCallback callBack) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callBack);

        // The deprecated byte overload fails with -1 when there is no cached state or the device
        // is offline. It takes the bytes as they are, with no key/value packet building.
        DeviceState node = DeviceStateManager.getInstance().getDevice(deviceMac);
        if (node == null || !node.isOnline()) {
            callBack.onFail("设备不在线", -1, null);
            return;
        }

        if (node.isNear()) {

            // Command 15 is wrapped by sendNearMsg or sendRemoteMsg according to defaultVersion.
            // The callback is passed on only for the near path, because sendRemoteMsg takes none.
            sendNearMsg(deviceMac, node.getName(), 15, command, defaultVersion, callBack);
        } else {
            sendRemoteMsg(deviceMac, 15, command, defaultVersion);
        }
    }

    @Deprecated
    public static void sendMessage(String deviceMac, String key, String value, DTIOperateCallback callBack) {
        sendMessage(deviceMac, key, value, defaultVersion, callBack);
    }

    // 向设备发送消息
    public static void sendMessage(String deviceMac, String key, String value, int version, DTIOperateCallback callBack) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callBack);

        // Messaging needs a cached online state; unlike the cloud calls, it does not check login.
        DeviceState deviceState = DeviceStateManager.getInstance().getDevice(deviceMac);
        if (deviceState == null || !deviceState.isOnline()) {
            callBack.onFail("设备不在线", -1, null);
            return;
        }

        String commandHex = null;
        // Any version other than 1 or 2 leaves commandHex null, so nothing is sent.
        if(version == 1){
            commandHex = PacketBuilder.buildLongPacket(key, value);
        }else if(version == 2){
            commandHex = PacketBuilder.buildHexPacket(key, value);
        }
        if(commandHex != null){
            DebugLog.debug(TAG, "sendMessage msgType:" + key+" msgBody:"+value + " msg:" + commandHex+" mac:" + deviceMac);
            byte[] command = ByteUtils.hexToBytes(commandHex);
            if(version == 1){
                // Version 1 sends the packet string's own bytes (default charset). Version 2
                // decodes the hex text, so "0a1b" becomes the two bytes 0x0a and 0x1b.
                command = commandHex.getBytes();
            }else if(version == 2){
                command = ByteUtils.hexToBytes(commandHex);
            }

            // Near devices are reached over TCP with the callback attached; remote devices get the
            // payload through DTService.
            if (deviceState.isNear()) {

                sendNearMsg(deviceMac, deviceState.getName(), 15, command, version, callBack);
            } else {
                sendRemoteMsg(deviceMac, 15, command, version);
            }
        }
    }

    // 向设备发送消息，远程发送时按序号登记回调
    public static void sendMessageWithTimeout(String deviceMac, String msgType, String resultType, String msgBody, int version, DTIOperateCallback callBack) {

        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callBack);

        DeviceState deviceState = DeviceStateManager.getInstance().getDevice(deviceMac);
        if (deviceState == null || !deviceState.isOnline()) {
            callBack.onFail("设备不在线", -1, null);
            return;
        }

        String commandHex = null;

        if(version == 1){
            commandHex = PacketBuilder.buildLongPacket(msgType, msgBody);
        }else if(version == 2){
            commandHex = PacketBuilder.buildHexPacket(msgType, msgBody);
        }
        // The sequence is read after the packet is built and padded to an even number of hex
        // digits. For example, 10 gives "a", then "0a", and 300 gives "12c", then "012c".
        String sequenceHex = Integer.toHexString(PacketBuilder.sequence);
        if(sequenceHex.length() %2 != 0){
            sequenceHex = "0" + sequenceHex;
        }
        if (commandHex != null) {
            DebugLog.debug(TAG, "sendMessage msgType:" + msgType + " msgBody:" + msgBody + " msg:" + commandHex + " mac:" + deviceMac);
            byte[] command = ByteUtils.hexToBytes(commandHex);
            if(version == 1){
                command = commandHex.getBytes();
            }
            else if(version == 2){
                command = ByteUtils.hexToBytes(commandHex);
            }

            if (deviceState.isNear()) {
                sendNearMsg(deviceMac, deviceState.getName(), 15, command, version, callBack);
            } else {
                // Only remote sends register the callback, under the sequence key and expected
                // result type, before the publish request is made. Near sends are answered through
                // the TCP adapter instead.
                CallbackRegistry.getInstance().register(sequenceHex, resultType, callBack);
                sendRemoteMsg(deviceMac, 15, command, version);
            }
        }
    }


    // 向GPRS设备发送消息
    public static void sendGprsHttpMessage(String deviceMac, String msgType, String msgBody, DTIOperateCallback callBack) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callBack);

        // GPRS devices are controlled by an HTTP request that carries msgType and msgBody as
        // given, with no packet building. The request still needs a cached online state.
        DeviceState node = DeviceStateManager.getInstance().getDevice(deviceMac);
        if (node == null || !node.isOnline()) {
            callBack.onFail("设备不在线", -1, null);
            return;
        }
        DebugLog.debug(TAG, "sendMessage msgType:" + msgType + " msgBody:" + msgBody);
        ControlGprsDeviceRequest req = new ControlGprsDeviceRequest(UserManager.getUid(), UserManager.getToken(), deviceMac, msgType, msgBody);
        req.setErrorListener(new NetworkErrorListener(callBack));
        req.setSuccessListener(new BaseResultJsonListener(callBack));
        req.execute();
    }

    /**
     * Wraps and sends one frame over TCP. For command 15 the body is wrapped by version: 1 uses
     * buildAppPacket and 2 uses buildUidPacket. Other commands, such as 6 and 7 for accounts, keep
     * their body unchanged whatever the version.
     */
    private static void sendNearMsg(String deviceMac, String deviceName, int cmd, byte[] command, int version, DTIOperateCallback callBack) {

        if (cmd == 15) {

            if(version == 1) {
                command = PacketBuilder.buildAppPacket(command);
            }else if(version == 2){
                command = PacketBuilder.buildUidPacket(command);
            }else{
                // With command 15, any version other than 1 or 2 sets the body to null before it
                // is framed.
                command = null;
            }

        }

        // The command number is narrowed to short for the frame header field, and the framed bytes
        // come from toBytes.
        PacketWrapper packet = new PacketWrapper();
        packet.command = (short) cmd;
        packet.body = command;

        byte[] buf = packet.toBytes();
        DebugLog.debug(TAG, "final data:" + ByteUtils.bytesToHex(buf));
        DebugLog.debug(TAG, "data:" + ByteUtils.bytesToHex(command));

        // The TCP send is addressed by mac and the node name. The adapter is given the command
        // number together with the caller's callback.
        TcpRequestManager.getInstance().send(deviceMac, deviceName, buf,
                new DeviceDataCallbackAdapter(cmd, callBack));
    }

    /**
     * Applies the same command-15 wrapping as sendNearMsg, but hands the bytes to DTService as the
     * publish payload. No callback is passed here; sendMessageWithTimeout registers one
     * separately.
     */
    private static void sendRemoteMsg(String deviceMac, int cmd, byte[] command, int version) {

        if (cmd == 15) {
            if(version == 1) {
                command = PacketBuilder.buildAppPacket(command);
            }else if(version == 2){
                command = PacketBuilder.buildUidPacket(command);
            }else{
                command = null;
            }
        }

        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 104);
        intent.putExtra("extra_key_mac", deviceMac);
        intent.putExtra("extra_key_publish_data", command);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    // 查看当前设备上的账户信息
    private static void getAccounts(String deviceMac, String subscribeId, DTIOperateCallback<DTAccountListResult> callBack) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callBack);

        // A null subscribeId is replaced by the default value before it is formatted into the
        // command.
        if (subscribeId == null) {
            subscribeId = AppConstants.DEFAULT_VALUE;
        }
        DeviceState node = DeviceStateManager.getInstance().getDevice(deviceMac);
        // Account commands work only near the device; a missing or non-near device fails with -2.
        if (node == null || !node.isNear()) {
            callBack.onFail("设备近场不在线", -2, null);
            return;
        }
        String buf = CommandFormatter.formatCommand(subscribeId);
        // Command 6 is sent with version 0. Because it is not 15, sendNearMsg sends the formatted
        // string's bytes without wrapping.
        sendNearMsg(deviceMac, node.getName(), 6, buf.getBytes(), 0,
                new AccountListCallback(callBack));
    }

    // 删除设备上的账户信息
    private static void deleteAccounts(String deviceMac, String subscribeId, String delAccount, DTIOperateCallback<DTAccountDeleteResult> callBack) {

    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callBack);

        if (subscribeId == null) {
            subscribeId = AppConstants.DEFAULT_VALUE;
        }
        DeviceState node = DeviceStateManager.getInstance().getDevice(deviceMac);
        if (node == null || !node.isNear()) {
            callBack.onFail("设备近场不在线", -2, null);
            return;
        }
        // The subscribe id and the account to delete are formatted as a pair and sent as command
        // 7, again unwrapped.
        String buf = CommandFormatter.formatCommandPair(subscribeId, delAccount);
        sendNearMsg(deviceMac, node.getName(), 7, buf.getBytes(), 0,
                new AccountDeleteCallback(callBack));
    }

    // 通过TCP查询升级和开始升级
    public static void firmwareUpgrade(String deviceMac, int type, DTIOperateCallback<DTFirmwareUpgradeResult> callback) {

        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // TCP upgrade needs the device near; otherwise the call fails with -2.
        DeviceState node = DeviceStateManager.getInstance().getDevice(deviceMac);
        if (node == null || !node.isNear()) {
            callback.onFail("设备近场不在线", -2, null);
            return;
        }

        TcpFirmwareUpgrade tcpFirmwareUpgrade = new TcpFirmwareUpgrade(
                deviceMac, node.getName(), UserManager.getUid(), type);
        // Type 1 starts the upgrade; any other value only queries it.
        if (type == 1) {
            tcpFirmwareUpgrade.startUpgrade(callback);
        } else {
            tcpFirmwareUpgrade.queryUpgrade(callback);
        }
    }


    // GPRS设备查询升级和开始升级
    public static void gprsFirmwareUpgrade(String deviceMac, int type, DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // The upgrade object is built before the state check and is not used if the device is not
        // remote-online.
        FirmwareUpgrade upgrade = new FirmwareUpgrade(deviceMac, UserManager.getUid(), type);

        DeviceState node = DeviceStateManager.getInstance().getDevice(deviceMac);
        // GPRS upgrade checks remote online state rather than near state, and fails with -2.
        if (node == null || !node.isRemoteOnline()) {
            callback.onFail("设备不在线", -2, null);
            return;
        }

        if (type == 1) {
            upgrade.startUpgrade(callback);
        } else {
            upgrade.queryUpgrade(callback);
        }
    }

    /**
     * 获取设备的定时列表
     *
     * @param deviceId 设备deviceId
     * @param callback 返回
     */
    public static void getDeviceTimers(String deviceId, DTIOperateCallback<DeviceTimersResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // The timer list for deviceId is returned as DeviceTimersResult through
        // DeviceTimersListener.
        GetTimerListRequest request = new GetTimerListRequest(
                UserManager.getUid(), UserManager.getToken(), deviceId);
        request.setErrorListener(new GenericErrorListener(callback));
        request.setSuccessListener(new DeviceTimersListener(callback));
        request.execute();
    }

    /**
     * 保存(添加/修改)设备的定时
     *
     * @param callback        返回
     */
    public static void saveTimer(String timerId, String deviceId,
                                 String openTime, String openTimerValue,
                                 String closeTime, String closeTimerValue,
                                 String act, String weekDays,
                                 DTIOperateCallback<SaveTimerResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // One request covers both add and modify; timerId and the open/close times, values, act
        // and weekDays strings are all forwarded unchanged.
        SaveTimerRequest request = new SaveTimerRequest(UserManager.getUid(), UserManager.getToken(),
                timerId, deviceId, openTime, openTimerValue, closeTime, closeTimerValue, act, weekDays);
        request.setErrorListener(new BaseErrorListener(callback));
        request.setSuccessListener(new SaveTimerListener(callback));
        request.execute();
    }

    /**
     * 删除定时器
     *
     * @param timerId  定时id
     * @param callback 返回
     */
    public static void deleteTimer(String timerId, DTIOperateCallback<BaseResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // Deletion is keyed by timerId only, with no device id.
        DeleteTimerRequest request = new DeleteTimerRequest(UserManager.getUid(), UserManager.getToken(), timerId);
        request.setErrorListener(new DeleteTimerErrorListener(callback));
        request.setSuccessListener(new BaseResultListener(callback));
        request.execute();
    }

    /**
     * 设置定时器开关
     * @param timerId 定时id
     * @param on on/off
     * @param callback 返回
     */
    public static void setTimerSwitch(String timerId, String on, DTIOperateCallback<BaseResult> callback) {
    	DtCloudManager.checkInit();
    	DtCloudManager.checkPackageValid();
    	DtCloudManager.checkNullCallBack(callback);
    	UserManager.checkLogin();

        // The on value is passed as a string exactly as the caller gives it.
        SetSwitchTimerRequest request = new SetSwitchTimerRequest(UserManager.getUid(), UserManager.getToken(), timerId, on);
        request.setErrorListener(new TimerSwitchErrorListener(callback));
        request.setSuccessListener(new TimerSwitchResultListener(callback));
        request.execute();
    }
}

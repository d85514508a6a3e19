package com.ixdelor.ismartandroid2.remoteControlService;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the control server (PublishHelper.getControlServerURL): device bindings, music and
 * voice records. Each call is a form POST; the answer reaches the handler.
 */
public class RemoteDeviceControlService {
    private static volatile RemoteDeviceControlService mInstance;

    private RemoteDeviceControlService() {
    }

    public static RemoteDeviceControlService getinstance() {
        if (mInstance == null) {
            synchronized (RemoteDeviceControlService.class) {
                if (mInstance == null) {
                    mInstance = new RemoteDeviceControlService();
                }
            }
        }
        return mInstance;
    }

    public void queryDeviceBingding(String deviceMac, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceMac", String.valueOf(deviceMac));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "device/queryBinding", params, handler);
    }

    public void musicRegister(String userName, String clientId, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", String.valueOf(userName));
        params.put("clientId", String.valueOf(clientId));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "music/register", params, handler);
    }

    public void queryHotelAdvertise(String userName, int recordId, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", String.valueOf(userName));
        params.put("recordId", String.valueOf(recordId));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "hotel/advertise", params, handler);
    }

    public void uploadMusicStatus(String userName, String playState, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", String.valueOf(userName));
        params.put("playState", String.valueOf(playState));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "music/status", params, handler);
    }

    public void addLove(int platform, String userName, String songMid, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", String.valueOf(platform));
        params.put("userName", String.valueOf(userName));
        params.put("songMid", String.valueOf(songMid));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "music/addLove", params, handler);
    }

    public void getLove(int platform, String userName, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", String.valueOf(platform));
        params.put("userName", String.valueOf(userName));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "music/getLove", params, handler);
    }

    public void uploadVoiceRecognizeResult(String text, String userName, int model, AsyncHttpResponseHandler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("text", String.valueOf(text));
        params.put("userName", String.valueOf(userName));
        params.put("model", String.valueOf(model));
        HttpManager.getInstance().SendPostRequest(PublishHelper.getControlServerURL() + "voice/recognizeResult", params, handler);
    }
}

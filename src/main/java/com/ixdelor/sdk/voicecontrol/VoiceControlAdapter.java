package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.ChannelConfig;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.sdk.scene.ActionData;

/**
 * The home the voice control works on: devices, rooms, scenes and their actions, and what a
 * command needs to reach a device (gateway, IR box and keys, channels, lock user and password).
 */
public interface VoiceControlAdapter {
    int getDeviceCount();

    DeviceInfo getDeviceInfo(int index);

    /** The mac of the gateway the device is reached through. */
    String getGatewayForDevice(int deviceId);

    DeviceInfo getIRBox(DeviceInfo device);

    IRKey getIrKey(int deviceId, int keyId);

    ChannelConfig getChannelKey(int deviceId, int configId);

    int getRoomCount();

    RoomInfo getRoomInfo(int index);

    RoomInfo getRoomById(int id);

    int getSceneCount();

    SceneInfo getSceneInfo(int index);

    int getActionCount(SceneInfo scene);

    ActionData getActionData(SceneInfo scene, int index);

    String getPwd(int deviceId);

    int getUserId(int deviceId);
}

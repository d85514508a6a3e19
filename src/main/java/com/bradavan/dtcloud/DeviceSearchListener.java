/*
 * Filters devices found during discovery by model. Each match is reported to a connect callback as
 * a DTConnectedDevice built from token, serial and model, with data id "0".
 */
package com.bradavan.dtcloud;

import com.bradavan.dtcloud.device2.DiscoveryListener;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.util.StringUtils;

final class DeviceSearchListener implements DiscoveryListener {
    final int type;
    final DTIDeviceConnectCallback callback;

    DeviceSearchListener(int type, DTIDeviceConnectCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onDeviceFound(DeviceInfo info) {
        String infoType = info.getModel();
        System.out.println("onSearch type=" + infoType + ", mac=" + info.getToken());
        // Type 0 accepts every device. Any other type needs the model text to equal the type's
        // decimal form, so type 12 matches only model "12", and an empty model is rejected.
        if (type != 0 && (StringUtils.isEmpty(infoType) || !infoType.equals("" + type))) {
            return;
        }

        DTConnectedDevice device = new DTConnectedDevice();
        device.setMac(info.getToken());
        device.setDataId("0");
        device.setModuleIp(info.getSerial());
        device.setType(info.getModel());

        // Unlike the connect tasks, this path neither subscribes nor switches threads. onSuccess
        // runs on whatever thread delivers the discovery event and can fire once for each matching
        // device.
        callback.onSuccess(device);
    }
}

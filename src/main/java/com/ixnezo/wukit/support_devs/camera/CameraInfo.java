package com.ixnezo.wukit.support_devs.camera;

import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

/**
 * Data of a camera.
 */
public class CameraInfo extends BaseWifiDevInfo {
}

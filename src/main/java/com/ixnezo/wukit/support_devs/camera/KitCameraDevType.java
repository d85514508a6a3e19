/*
 * Camera device type, matched by findDevType only through its sub and ext type arrays.
 */
package com.ixnezo.wukit.support_devs.camera;

import com.ixnezo.wukit.support_devs.BaseTypeHelper;

/**
 * Device type of the cameras.
 */
public class KitCameraDevType extends BaseTypeHelper.BaseDevType {
    public KitCameraDevType(int[] st, int[][] ext) {
        super(st, ext);
    }
}

/*
 * Receives a broadcast that carries a 485 protocol type and hands it to native code in a JNI
 * library, which is loaded when the class is first used. The other methods read or write the same
 * native name, either directly or built from home and device codes.
 */
package com.solnodor.dfzt485service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcast extends BroadcastReceiver {
    /**
     * 加载文件
     */
    static {
        System.loadLibrary("485_power_on_jni");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The type is concatenated as text, so a missing extra is
        // written as "null".
        if (intent.getAction().equals("com.solnodor.485_change")) {
            String type = intent.getStringExtra("type");
            Log.e("TAG", "   485 协议的类型  = " + type );
            set485PowerName("" + type);
            Log.e("TAG", "   getName  = " + get485PowerName());
        }
    }

    public static String g485PowerName() {
        return get485PowerName();
    }

    public void set485Info(String home, String device, boolean onLine) {
        String type;
        // The leading digit records the field widths: 4-character home and device codes give "1",
        // 2-character codes give "2", and any other lengths write nothing. The final digit is 2
        // when online and 1 when offline, so home 0001, device 0002, online gives "1000100022".
        if (home.length() == 4 && device.length() == 4) {
            type = "1";
        } else if (home.length() == 2 && device.length() == 2) {
            type = "2";
        } else {
            return;
        }
        set485PowerName(type + home + device + (onLine ? "2" : "1"));
    }

    public static void set485(String name) {
        set485PowerName(name);
    }

    static native String get485PowerName();

    static native int set485PowerName(String name);
}

/*
 * Loads the native library s485_power_on_jni on first use of the class and passes the power name
 * string to and from its static native functions.
 */
package com.sylanor.serialportapi.utils;

public class lib485poweron {

    static {
        System.loadLibrary("s485_power_on_jni");
    }
    public String getPowerName(){
        return gets485PowerName();
    }
    public int setPowerName(String value){
        return sets485PowerName(value);
    }
    native static int sets485PowerName(String gpioname);
    native static String gets485PowerName();
}

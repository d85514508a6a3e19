/*
 * Same power name get and set wrapper as lib485poweron, but this class loads the native library
 * 485_power_on_jni.
 */
package com.sylanor.serialportapi.utils;

public class lib485poweronU6B {
    static {
        System.loadLibrary("485_power_on_jni");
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

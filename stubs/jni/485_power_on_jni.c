/*
 * Stand-in for the board's 485_power_on_jni library (a device driver library that can't be had),
 * loaded by com.sylanor.serialportapi.utils.lib485poweronU6B and
 * com.solnodor.dfzt485service.broadcast.BootBroadcast: set stores the 485 power name, get returns it
 * (kept in a file, see power_name.h).
 */
#include "power_name.h"

JNIEXPORT jint JNICALL Java_com_sylanor_serialportapi_utils_lib485poweronU6B_sets485PowerName(
        JNIEnv *env, jclass cls, jstring name)
{
    return power_name_set(env, name);
}

JNIEXPORT jstring JNICALL Java_com_sylanor_serialportapi_utils_lib485poweronU6B_gets485PowerName(
        JNIEnv *env, jclass cls)
{
    return power_name_get(env);
}

JNIEXPORT jint JNICALL Java_com_solnodor_dfzt485service_broadcast_BootBroadcast_set485PowerName(
        JNIEnv *env, jclass cls, jstring name)
{
    return power_name_set(env, name);
}

JNIEXPORT jstring JNICALL Java_com_solnodor_dfzt485service_broadcast_BootBroadcast_get485PowerName(
        JNIEnv *env, jclass cls)
{
    return power_name_get(env);
}

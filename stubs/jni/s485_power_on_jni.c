/*
 * Stand-in for the board's s485_power_on_jni library (a device driver library that can't be had),
 * loaded by com.sylanor.serialportapi.utils.lib485poweron: set stores the 485 power name, get returns
 * it (kept in a file, see power_name.h).
 */
#include "power_name.h"

JNIEXPORT jint JNICALL Java_com_sylanor_serialportapi_utils_lib485poweron_sets485PowerName(
        JNIEnv *env, jclass cls, jstring name)
{
    return power_name_set(env, name);
}

JNIEXPORT jstring JNICALL Java_com_sylanor_serialportapi_utils_lib485poweron_gets485PowerName(
        JNIEnv *env, jclass cls)
{
    return power_name_get(env);
}

/*
 * Shared part of the stand-ins for the RS-485 power-on JNI libraries (the board's driver libraries
 * s485_power_on_jni and 485_power_on_jni, which can't be had). The board keeps a "power name" (the
 * panel's 485 address, e.g. E0101A); here it is kept in a small file so it survives a restart: the
 * file named by the Java system property power485.file, else 485_power_name in the working directory.
 */
#ifndef POWER_NAME_H
#define POWER_NAME_H

#include <jni.h>
#include <stdio.h>
#include <string.h>

#define POWER_NAME_MAX 256

/* the store's path, from System.getProperty("power485.file", "485_power_name") */
static void power_name_path(JNIEnv *env, char *path, size_t size)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "power485.file");
    jstring def = (*env)->NewStringUTF(env, "485_power_name");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, def);
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(path, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

/* stores the name; 0 on success, -1 when the file can't be written */
static jint power_name_set(JNIEnv *env, jstring name)
{
    char path[1024];
    const char *chars;
    FILE *f;
    int ok;

    if (name == NULL) {
        return -1;
    }
    power_name_path(env, path, sizeof(path));
    f = fopen(path, "w");
    if (f == NULL) {
        return -1;
    }
    chars = (*env)->GetStringUTFChars(env, name, NULL);
    ok = fputs(chars, f) >= 0;
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return fclose(f) == 0 && ok ? 0 : -1;
}

/* the stored name, or "" while none has been stored */
static jstring power_name_get(JNIEnv *env)
{
    char path[1024];
    char name[POWER_NAME_MAX] = "";
    FILE *f;

    power_name_path(env, path, sizeof(path));
    f = fopen(path, "r");
    if (f != NULL) {
        size_t n = fread(name, 1, sizeof(name) - 1, f);
        name[n] = '\0';
        fclose(f);
    }
    return (*env)->NewStringUTF(env, name);
}

#endif

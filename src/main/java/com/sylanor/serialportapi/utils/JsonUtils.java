/*
 * Converts between objects and JSON text. One shared Gson instance does serialising, single-object
 * parsing and validity checks, while lists are parsed with fastjson's JSON.parseArray. The two
 * parsing methods print any exception and return null instead of throwing.
 */
package com.sylanor.serialportapi.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class JsonUtils {
    static Gson gson = new Gson();

    public static String createJsonString(Object paramObject) {
        return gson.toJson(paramObject);
    }

    /**
     * Json字符串转对象
     */
    public static <T> T getObject(String jsonString, Class<T> clazz) {
        T t = null;
        try {
            t = gson.fromJson(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Json字符串转对象列表
     */
    public static <T> List<T> getObjectList(String jsonString, Class<T> cls) {
        List<T> list = null;
        try {
            list = JSON.parseArray(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns false only for JsonSyntaxException; any other exception thrown by Gson reaches the
     * caller.
     */
    public static final boolean isJSONValid(String jsonInString) {
        try {
            gson.fromJson(jsonInString, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }
}
